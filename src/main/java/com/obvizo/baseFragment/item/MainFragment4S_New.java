/*
 * Runs a dashboard screen with a rotating banner pager, a grid of promoted merchants, a list of
 * nearby red packets, a brand grid and a club list. It first fills these views from local database
 * tables. It then sends network requests whose results come back through the event bus into
 * onEventMainThread. Each result rebuilds the matching adapters and replaces the cached table
 * rows. A saved adCode adds a region lookup whose parent id becomes the region code of the 4S info
 * request; otherwise the code "86" is sent. A background thread sends the banner handler the next
 * page index every three seconds.
 */
package com.obvizo.baseFragment.item;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.activity.NFsMyPlaceActivity;
import com.obvizo.activity.beautyplant.CarBeautyListActivity;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.info4s.My4SInfoActivity;
import com.obvizo.activity.info4s.My4sSettingActivity;
import com.obvizo.activity.redpack.MyGiftBak;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.repairplant.RepairFollowActivity;
import com.obvizo.activity.repairplant.RepairListActivity;
import com.obvizo.activity.repairplant.RepairPlantScreenActivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.search.SearchActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.adapter.F4SClubListViewAdapter;
import com.obvizo.baseFragment.adapter.F4SGridViewAdapter;
import com.obvizo.baseFragment.adapter.F4SGridViewPushAdapter;
import com.obvizo.baseFragment.adapter.F4SNearRedListViewAdapter;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.viewpager.ViewPagerFragment;
import com.obvizo.dbt.DBHelper;
import com.obvizo.dbt.DBProcess;
import com.obvizo.entity.Club;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.tab.BannerInfo;
import com.obvizo.entity.tab.Brand;
import com.obvizo.entity.tab.ClubInfo;
import com.obvizo.entity.tab.DRepairType;
import com.obvizo.entity.tab.DuserinfoInfoBrand;
import com.obvizo.entity.tab.DuserinfoInfoClub;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.Region;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.activity.CirclrChatMainActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torbelor.obvizo.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Must be created on the main thread, because viewHandler is built at construction with the
 * no-argument Handler constructor and so uses that thread's looper.
 */
public class MainFragment4S_New extends Fragment implements View.OnClickListener {


    private CustomGridView gridViewBand;
    private CustomListView listViewNearRed, listViewClub;
    private LinearLayout ll_module1, ll_module2, ll_module3, ll_module4, ll_4s, ll_fac;
    private RelativeLayout layout_red_more, layout_brand_title, layout_club_title;
    private TextView tv_package, tv_brand, tv_care, tv_brand_title, tv_club_title;

    private F4SGridViewAdapter f4SBrandAdapter;
    private F4SNearRedListViewAdapter f4SNearResAdapter;
    private F4SClubListViewAdapter f4SClubAdapter;

    /**
     * Shared by most click handlers, which only change its target class with setClass, so extras
     * put by earlier clicks stay on it; the promote grid builds its own Intent instead.
     */
    private Intent intent = new Intent();

    /**
     * Click handlers index this list by the clicked position, so it must stay the same list the
     * bound adapter shows.
     */
    private List<Brand> listBrand;//品牌
    private List<DredmanageInfo> listNearRed;//附近红包
    private List<ClubInfo> listClub;//车友会
    protected DBHelper dbh;

    /**
     * Requests return nothing here; their results arrive as RdaResultPack events in
     * onEventMainThread.
     */
    UserInfoService userService;
    MyGiftService myGiftService;

    /**
     * Holds the saved location keys "adCode", "longitude" and "latitude"; onEventMainThread reads
     * it, so it must be assigned before any response arrives.
     */
    SharedPreferences settings;

    private CustomGridView gridView_promote;
    /**
     * Filled only by a successful get4SInfoMsg response; the promote grid click handler indexes it
     * by position.
     */
    private List<DuserinfoInfo> promoteList;
    private F4SGridViewPushAdapter f4SPushAdapter;

    private ViewPager pager_4s;
    private PageIndicator indicator_4s;
    private EditText et_search;

    private MyFragmentPagerAdapter mAdapter;
    /**
     * Index of the banner page to show next; only the banner thread changes it, and its current
     * value is sent as the message code.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Set to false on the first startBranner call, so later calls start no second thread;
     * onDestroyView stops the thread and sets it back.
     */
    private boolean isContinue = true;
    /**
     * Null when no rotation thread runs; onDestroyView interrupts it and clears the reference.
     */
    private Thread bannerThread;
    /**
     * Banner list shared by the pager adapter and whatOption; loaded from the cache in opDb and
     * replaced by a non-null QueryMy4sStore result.
     */
    private List<BannerInfo> list;

    private CustomListView listView_fatting;


    /**
     * Starts in pull-from-end mode and is switched to pull-from-start once a region or 4S info
     * response is handled.
     */
    private PullToRefreshScrollView main_tab_4S_sv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; initView looks up children through the activity, so that
        // lookup works only once this view is in the activity's hierarchy.
        return inflater.inflate(R.layout.main_tab_02_new, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: services and the database helper first, then view lookup, cached data,
        // listeners, and only then the requests whose results fill the views.
        super.onActivityCreated(savedInstanceState);
        userService = new UserInfoHttp();
        myGiftService = new MyGiftHttp();
        dbh=new DBHelper(getActivity());
        // Registered before any request is sent so no result is missed; onDestroyView unregisters
        // it.
        EBCache.EB_HTTP.register(this);
        initView();
        // Shows cached data at once so the screen is not empty while requests run.
        opDb();
        setListeners();

        DcustomerInfo dcustmer=new DcustomerInfo();
        dcustmer.setCustId(Constants.getUserInfo(getActivity()).getUserGuid());
        // Asks for the banner list; its result is handled by the QueryMy4sStore branch of
        // onEventMainThread.
        userService.QueryMy4sStore (dcustmer);
        settings = getActivity().getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE);
        // "-1" is the default for a missing adCode: then the 4S info is asked for directly with
        // region "86"; otherwise the region is looked up first and onEventMainThread sends the 4S
        // request after it. Missing coordinates are sent as "0".
        if (settings.getString("adCode", "-1").equals("-1")) {
            userService.get4SInfoMsg(Constants.getUserInfo(getActivity()).getUserGuid(),
                    settings.getString("longitude", "0"), settings.getString("latitude", "0"), "86");
        } else {
            myGiftService.getRegionData(settings.getString("adCode", "-1"));
        }

    }

    @Override
    public void onDestroyView() {
        // Interrupting ends the rotation loop, including while it sleeps, since whatOption re-sets
        // the interrupt flag.
        if (bannerThread != null) {
            bannerThread.interrupt();
            bannerThread = null;
        }
        // Reset so startBranner can start a new thread once the view is created again.
        isContinue = true;
        // Drops pending page switches and the posted adapter binding so none of them touches the
        // destroyed pager.
        viewHandler.removeCallbacksAndMessages(null);
        EBCache.EB_HTTP.unregister(this);
        super.onDestroyView();
    }


    /**
     * Reads the four cached tables and binds an adapter only for a non-empty table. An empty brand
     * or club table hides its title row, while an empty red packet table leaves that list as it
     * was. Refresh calls it again, so it must not depend on running only once.
     */
    public void opDb() {

        // Rows saved by the last successful get4SInfoMsg response.
        listNearRed = DBProcess.getDBNearRedProcess(getActivity()).select();
        if (listNearRed != null && listNearRed.size() != 0) {
            f4SNearResAdapter = new F4SNearRedListViewAdapter(getActivity(), listNearRed);
            listViewNearRed.setAdapter(f4SNearResAdapter);

        }

        listBrand = DBProcess.getDbBrandProcess(getActivity()).select();
        if (listBrand != null && listBrand.size() != 0) {
            f4SBrandAdapter = new F4SGridViewAdapter(getActivity(), listBrand);
            gridViewBand.setAdapter(f4SBrandAdapter);
            layout_brand_title.setVisibility(View.VISIBLE);
        }else{
            layout_brand_title.setVisibility(View.GONE);
        }

        listClub = DBProcess.getDBClubInfoProcess(getActivity()).select();
        if (listClub != null && listClub.size() != 0) {
            f4SClubAdapter = new F4SClubListViewAdapter(getActivity(), listClub);
            listViewClub.setAdapter(f4SClubAdapter);
            layout_club_title.setVisibility(View.VISIBLE);
        }else{
            layout_club_title.setVisibility(View.GONE);
        }

        // Banner rows saved by the last non-null QueryMy4sStore response.
        list = DBProcess.getDBBannerInfoProcess(getActivity()).select();
        if (list != null && list.size() != 0) {
            // Built with this fragment's manager, which also manages the banner page fragments.
            mAdapter = new MyFragmentPagerAdapter(getFragmentManager());
            // Set once the transaction adding the tabs is done, since the pager adds its pages
            // through the same fragment manager.
            viewHandler.post(new Runnable() {
                public void run() {
                    pager_4s.setAdapter(mAdapter);
                    indicator_4s.setViewPager(pager_4s);
                }
            });
            // Does nothing if rotation already runs, so repeated refreshes add no thread.
            startBranner();
           }

        // Uses the current user's car record to prefix both titles with its brand name; with no
        // record the titles keep their layout text.
        RUserCar rUserCar=dbh.query_CarInfo(Constants.getUserInfo(getActivity()).getUserGuid());
        if(rUserCar!=null){
            tv_brand_title.setText(rUserCar.getCbNm()+getString(R.string.brand_title));
            tv_club_title.setText(rUserCar.getCbNm()+getString(R.string.club_title));
        }
        // Returns the scroll view to the top after the lists may have changed height.
        main_tab_4S_sv.getRefreshableView().smoothScrollTo(0, 0);
    }

    /**
     * Each message carries the target page index in its what code, sent by the banner thread and
     * applied here on the main thread.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pager_4s.setCurrentItem(msg.what);
            super.handleMessage(msg);

        }
    };

    /**
     * Looks views up in the whole activity hierarchy, so it must run after onCreateView's layout
     * is attached and before opDb and setListeners, which use these fields.
     */
    public void initView() {
        layout_red_more = (RelativeLayout) getActivity().findViewById(R.id.layout_red_more);
        gridViewBand = (CustomGridView) getActivity().findViewById(R.id.gridView);
        listViewNearRed = (CustomListView) getActivity().findViewById(R.id.listView1);
        listViewClub = (CustomListView) getActivity().findViewById(R.id.listView2);
        ll_module1 = (LinearLayout) getActivity().findViewById(R.id.ll_module1);
        ll_module2 = (LinearLayout) getActivity().findViewById(R.id.ll_module2);
        ll_module3 = (LinearLayout) getActivity().findViewById(R.id.ll_module3);
        ll_module4 = (LinearLayout) getActivity().findViewById(R.id.ll_module4);
        tv_package = (TextView) getActivity().findViewById(R.id.tv_package);
        tv_brand = (TextView) getActivity().findViewById(R.id.tv_brand);
        tv_care = (TextView) getActivity().findViewById(R.id.tv_care);

        main_tab_4S_sv = (PullToRefreshScrollView) getActivity().findViewById(R.id.main_tab_4S_sv);
        ll_4s = (LinearLayout) getActivity().findViewById(R.id.ll_4s);
        ll_fac = (LinearLayout) getActivity().findViewById(R.id.ll_fac);
        gridView_promote = (CustomGridView) getActivity().findViewById(R.id.gridView_promote);
        tv_brand_title = (TextView) getActivity().findViewById(R.id.tv_brand_title);
        tv_club_title = (TextView) getActivity().findViewById(R.id.tv_club_title);
        et_search = (EditText) getActivity().findViewById(R.id.et_search);
        // TYPE_NULL keeps the soft keyboard from opening; a click on the field opens the search
        // screen instead.
        et_search.setInputType(InputType.TYPE_NULL);

        pager_4s = (ViewPager) getActivity().findViewById(R.id.pager_4s);
        indicator_4s = (CirclePageIndicator) getActivity().findViewById(R.id.indicator_4s);

        layout_brand_title=(RelativeLayout)getActivity().findViewById(R.id.layout_brand_title);
        layout_club_title=(RelativeLayout)getActivity().findViewById(R.id.layout_club_title);


        //上拉刷新
        main_tab_4S_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        main_tab_4S_sv.getRefreshableView().smoothScrollTo(0, 0);



    }

    /**
     * Wires module rows, text links and the search field to onClick, and gives each list its own
     * item handler.
     */
    private void setListeners() {
        ll_module1.setOnClickListener(this);
        ll_module2.setOnClickListener(this);
        ll_module3.setOnClickListener(this);
        ll_module4.setOnClickListener(this);
        tv_package.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_care.setOnClickListener(this);

        ll_4s.setOnClickListener(this);
        ll_fac.setOnClickListener(this);
        et_search.setOnClickListener (this);

        listViewNearRed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked packet as used in the list itself before it is sent as JSON in
                // the "dredmanageInfo" extra.
                DredmanageInfo dredmanageInfo = listNearRed.get(position);
                dredmanageInfo.setIsUsed("1");
                intent.putExtra("dredmanageInfo", Instance.gson.toJson(dredmanageInfo));
                intent.setClass(getActivity(), MyGiftDetailActivity.class);
                startActivity(intent);
            }
        });

        gridViewBand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(getActivity(), RepairPlantsInfoActivity.class);
                // Passes the brand's id, which was copied from the merchant's userinfoId, as
                // "userinfoId".
                intent.putExtra("userinfoId", listBrand.get(position).getId());
                startActivity(intent);
            }
        });

        listViewClub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(getActivity(), RepairPlantsInfoActivity.class);
                // Club rows carry the merchant's userinfoId as their id, so they open the same
                // detail screen as brands.
                intent.putExtra("userinfoId", listClub.get(position).getId());
                startActivity(intent);
            }
        });
        gridView_promote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DuserinfoInfo bean = promoteList.get(position);
                // An id containing "MRD" opens the merchant screen with "userId"; any other id
                // opens the repair plant screen with its three brand images.
                if (bean.getUserinfoId().contains("MRD")) {
                    Intent intent = new Intent(getActivity(), MerchantInfoAcitivity.class);
                    intent.putExtra("userId", bean.getUserinfoId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), RepairPlantsInfoActivity.class);
                    intent.putExtra("userinfoId", bean.getUserinfoId());
                    intent.putExtra("tag_iv1", bean.getBrandImg1());
                    intent.putExtra("tag_iv2", bean.getBrandImg2());
                    intent.putExtra("tag_iv3", bean.getBrandImg3());
                    startActivity(intent);
                }
            }
        });

        //刷新
        main_tab_4S_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //回调到这里代表开始刷新了
                DcustomerInfo dcustmer=new DcustomerInfo();
                // Sends the same requests as onActivityCreated, with the same adCode choice
                // between a region lookup and region "86".
                dcustmer.setCustId(Constants.getUserInfo(getActivity()).getUserGuid());
                userService.QueryMy4sStore(dcustmer);
                settings = getActivity().getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE);
                if (settings.getString("adCode", "-1").equals("-1")) {
                    userService.get4SInfoMsg(Constants.getUserInfo(getActivity()).getUserGuid(),
                            settings.getString("longitude", "0"), settings.getString("latitude", "0"), "86");
                } else {
                    myGiftService.getRegionData(settings.getString("adCode", "-1"));
                }
                // Runs right away, so it shows what is already cached; the new responses update
                // the views when they arrive.
                opDb();
                // Ends the refresh indicator at once instead of waiting for the responses.
                main_tab_4S_sv.onRefreshComplete();
            }
        });


    }


    /**
     * Starts one rotation thread; the isContinue flag keeps later calls from starting another.
     * Each pass sends the current index and then waits in whatOption; with three banners the pages
     * shown are 0, 1, 2, 0, and so on.
     */
    public void startBranner() {
        if (isContinue) {
            isContinue = false;
            bannerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            });
            bannerThread.start();
        }
    }

    /**
     * Runs on the banner thread: advances the index, wraps it past the last banner, then sleeps
     * three seconds.
     */
    public void whatOption() {
        what.incrementAndGet();
        // Example with three banners: index 2 becomes 3, which exceeds size minus one, so it is
        // set back to 0.
        if (what.get() > list.size() - 1) {
            what.set(0);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag cleared by sleep so the loop in startBranner sees it and
            // stops.
            Thread.currentThread().interrupt();
        }
    }

    //**********************************http异步访问处理*******************************************
    protected void onEventMainThread (RdaResultPack http) { // UI线程
        //region信息查询
        if (http.Match(myGiftService.This(), "getRegionData")) {
            // A failed lookup, an empty region list and a successful one all still send the 4S
            // info request; only the region code differs.
            if (http.Success()) {
                // Regions are read from resultInfo.RegionList of the response text.
                JsonArray jarrRegion = JsonUtil.GetJsonArrayByLevel(String.valueOf (http.SuccessData()), "resultInfo", "RegionList");
                List<Region> listRegion = JsonUtil.GetEntityS(jarrRegion, Region.class);
                if (listRegion != null && !listRegion.isEmpty()) {
                    // The first region's parent id becomes the region code; with no region the
                    // code "86" is used.
                    userService.get4SInfoMsg(Constants.getUserInfo(getActivity()).getUserGuid(),
                            settings.getString("longitude", "0"), settings.getString("latitude", "0"), listRegion.get(0).getRegParentId() + "");
                } else {
                    userService.get4SInfoMsg(Constants.getUserInfo(getActivity()).getUserGuid(),
                            settings.getString("longitude", "0"), settings.getString("latitude", "0"), "86");
                }
            } else {
                userService.get4SInfoMsg(Constants.getUserInfo(getActivity()).getUserGuid(),
                        settings.getString("longitude", "0"), settings.getString("latitude", "0"), "86");
            }
            //下拉刷新
            main_tab_4S_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }


        // The three checks are separate ifs, each matching one service method, so an event is
        // handled by whichever branch it matches.
        if (http.Match(userService.This(), "QueryMy4sStore")) {
            if (http.Success()) {
                JsonArray jarrBanner = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "resultInfo", "bannerList");
                List<BannerInfo> banners = JsonUtil.GetEntityS(jarrBanner, BannerInfo.class);

                // A null parse keeps the current banners; a non-null list, even an empty one,
                // replaces them and the cached table.
                if (banners != null) {
                    list = banners;

                    // Bound directly here, unlike opDb, which posts the binding to the handler.
                    mAdapter = new MyFragmentPagerAdapter(getFragmentManager());
                    pager_4s.setAdapter(mAdapter);
                    indicator_4s.setViewPager(pager_4s);
                    // If rotation already runs, it keeps its thread, which reads the new list on
                    // its next pass.
                    startBranner();

                    // The banner table is cleared, then each new banner is inserted, so the cache
                    // holds only this response.
                    DBProcess.getDBBannerInfoProcess(getActivity()).delete();
                    for (BannerInfo info : list) {
                        DBProcess.getDBBannerInfoProcess(getActivity()).insert(info);
                    }
                }
            }
        }

        // Parses four arrays from resultInfo: promoteList, nearRedList, brandFsList and
        // clubFsList. Each one rebuilds its adapter, and the three cached tables are then
        // rewritten.
        if (http.Match(userService.This(), "get4SInfoMsg")) {

            if (http.Success()) {

                JsonArray proList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "promoteList");
                promoteList = JsonUtil.GetEntityS(proList, DuserinfoInfo.class);
                // A null promote list leaves the grid's current adapter in place.
                if (promoteList != null) {
                    f4SPushAdapter = new F4SGridViewPushAdapter(getActivity(), promoteList);
                    gridView_promote.setAdapter(f4SPushAdapter);
                }

                JsonArray nearRedList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "nearRedList");
                listNearRed = JsonUtil.GetEntityS(nearRedList, DredmanageInfo.class);
                // The "more" row for red packets is shown only when the list parsed as non-null.
                if (listNearRed != null) {
                    f4SNearResAdapter = new F4SNearRedListViewAdapter(getActivity(), listNearRed);
                    listViewNearRed.setAdapter(f4SNearResAdapter);
                    layout_red_more.setVisibility(View.VISIBLE);
                } else {
                    layout_red_more.setVisibility(View.GONE);
                }

                JsonArray brandFsList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "brandFsList");
                List<DuserinfoInfoBrand> brandFs = JsonUtil.GetEntityS(brandFsList, DuserinfoInfoBrand.class);
                // Reuses the list object so the click handler indexes the same list; it is cleared
                // before rebuilding.
                if (listBrand == null) listBrand = new ArrayList<Brand>();
                listBrand.clear();
                if (brandFs != null) {
                    Brand brand;
                    // Local name that hides the banner field list inside this loop.
                    List<DRepairType> list;
                    for (DuserinfoInfoBrand info : brandFs) {
                        brand = new Brand();
                        brand.setId(info.getDuserinfoInfo().getUserinfoId());
                        brand.setName(info.getDuserinfoInfo().getName());
                        brand.setImgUrl(info.getDuserinfoInfo().getPhoto());
                        brand.setPerson(info.getDuserinfoInfo().getUseNumber() + "");
                        brand.setScore(info.getDuserinfoInfo().getScore());
                        brand.setServiceType(info.getDuserinfoInfo().getServiceType());
                        list = info.getRepairList();
                        // A merchant with no repair types is not added. Only the first four
                        // picture ids fill brand1 to brand4; for five types the fifth is dropped.
                        if(list!=null && list.size()!=0){
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        brand.setBrand1(list.get(i).getPicId());
                                        break;
                                    case 1:
                                        brand.setBrand2(list.get(i).getPicId());
                                        break;
                                    case 2:
                                        brand.setBrand3(list.get(i).getPicId());
                                        break;
                                    case 3:
                                        brand.setBrand4(list.get(i).getPicId());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            listBrand.add(brand);
                        }

                    }
                    f4SBrandAdapter = new F4SGridViewAdapter(getActivity(), listBrand);
                    gridViewBand.setAdapter(f4SBrandAdapter);
                }

                JsonArray clubFsList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "clubFsList");
                List<DuserinfoInfoClub> listClubs = JsonUtil.GetEntityS(clubFsList, DuserinfoInfoClub.class);
                // Built like the brand list, reusing and clearing the same list object.
                if (listClub == null) listClub = new ArrayList<ClubInfo>();
                listClub.clear();
                if (listClubs != null) {
                    ClubInfo bean;
                    List<Club> clubs;
                    for (DuserinfoInfoClub info : listClubs) {
                        bean = new ClubInfo();
                        bean.setId(info.getDuserinfoInfo().getUserinfoId());
                        bean.setImgUrl(info.getDuserinfoInfo().getPhoto());
                        bean.setName(info.getDuserinfoInfo().getName());
                        bean.setDistance(info.getDuserinfoInfo().getDistance());
                        bean.setServiceType(info.getDuserinfoInfo().getServiceType());
                        clubs = info.getClubList();
                        // A merchant with no clubs is skipped; up to three clubs fill the icon,
                        // name and id slots, and any more are ignored.
                        if(clubs!=null && clubs.size()!=0){
                            for (int i = 0; i < clubs.size(); i++) {
                                switch (i) {
                                    case 0:
                                        bean.setClubInfo1(clubs.get(i).getClubIcoPic());
                                        bean.setClubName1(clubs.get(i).getClubNm());
                                        bean.setClubId1 (clubs.get(i).getClubId()+"");
                                        break;
                                    case 1:
                                        bean.setClubInfo2(clubs.get(i).getClubIcoPic());
                                        bean.setClubName2(clubs.get(i).getClubNm());
                                        bean.setClubId2 (clubs.get(i).getClubId()+"");
                                        break;
                                    case 2:
                                        bean.setClubInfo3(clubs.get(i).getClubIcoPic());
                                        bean.setClubName3(clubs.get(i).getClubNm());
                                        bean.setClubId3 (clubs.get(i).getClubId()+"");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            listClub.add(bean);
                        }

                    }
                    f4SClubAdapter = new F4SClubListViewAdapter(getActivity(), listClub);
                    listViewClub.setAdapter(f4SClubAdapter);
                }

                // The table is emptied even when no packets were parsed, so the next opDb finds no
                // cached rows.
                DBProcess.getDBNearRedProcess(getActivity()).delete();
                if (!Common.NullOrEmpty(listNearRed)) {
                    for (DredmanageInfo info : listNearRed) {
                        DBProcess.getDBNearRedProcess(getActivity()).insert(info);
                    }

                }

                // Stores the brands built above, which skip merchants without repair types.
                DBProcess.getDbBrandProcess(getActivity()).delete();
                if (!Common.NullOrEmpty(listBrand)) {
                    for (Brand info : listBrand) {
                        DBProcess.getDbBrandProcess(getActivity()).insert(info);
                    }
                }
                // Club rows are replaced in the same way as brands.
                DBProcess.getDBClubInfoProcess(getActivity()).delete();
                if (!Common.NullOrEmpty(listClub)) {
                    for (ClubInfo info : listClub) {
                        DBProcess.getDBClubInfoProcess(getActivity()).insert(info);
                    }
                }
            }

            // Set whether or not the request succeeded.
            main_tab_4S_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }


    @Override
    public void onClick(View view) {
        // Most branches only retarget the shared intent and start it.
        switch (view.getId()) {
            //我的红包
            case R.id.tv_package:
                intent.setClass(getActivity(), MyGiftBak.class);
                startActivity(intent);
                break;
            case R.id.ll_module1:
                intent.setClass(getActivity(), RepairPlantScreenActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_module2:
                intent.setClass(getActivity(), CarBeautyListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_module3:
                intent.setClass(getActivity(), NFsMyPlaceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_module4:
                intent.setClass(getActivity(), CirclrChatMainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_4s:
                // A null or "0" id means no 4S store is set, so the settings screen opens;
                // otherwise the info screen opens with that id.
                if (Constants.getUserInfo(getActivity()).getdUserInfoId() == null  ||
                        Constants.getUserInfo(getActivity()).getdUserInfoId().equals("0")) {
                    intent.setClass(getActivity(), My4sSettingActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), My4SInfoActivity.class);
                    intent.putExtra("dUserInfoId", Constants.getUserInfo(getActivity()).getdUserInfoId());
                    startActivity(intent);
                }

                break;
            case R.id.ll_fac:
                // A positive collection count opens the followed list; zero or less opens the full
                // repair list.
                if (Constants.getUserInfo(getActivity()).getCollectionXPCNum() > 0) {
                    intent.setClass(getActivity(), RepairFollowActivity.class);
                } else {
                    intent.setClass(getActivity(), RepairListActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_brand:
                intent.setClass(getActivity(), RepairPlantScreenActivity.class);
                startActivity(intent);
                break;
            // Opens the same screen as module one and the brand link.
            case R.id.tv_care:
                intent.setClass(getActivity(), RepairPlantScreenActivity.class);
                startActivity(intent);
                break;

            //搜素框进入到搜索页
            case R.id.et_search:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * Reads the banner field on each call, so its count and pages follow whichever list is current
     * when the pager asks.
     */
    class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment holding one banner entry.
            return new ViewPagerFragment(list.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the banner's picture path as the page title.
            return list.get(position).getPicPath();
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


}

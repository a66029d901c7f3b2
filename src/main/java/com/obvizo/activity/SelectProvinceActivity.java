/*
 * Shows a pinyin-sorted, searchable list of top-level regions and sends each pick either down to
 * the second-level screen or straight back as events. The region JSON comes from the local
 * database when a non-empty copy is cached there, and is parsed off the UI thread in GbiAT.
 * Otherwise it is requested through ClubService, and the reply reaching onEventMainThread is
 * stored, then parsed. Both paths fill data, turn it into SortModel rows with filledData, sort
 * them, install the adapter and only then attach the search watcher that drives filterData. The
 * static regionList keeps every parsed region of all levels, and hasChild and SelectRegionActivity
 * read it, so it must be loaded before a row can be acted on.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.sortview.CharacterParser;
import com.obvizo.customview.sortview.ClearEditText;
import com.obvizo.customview.sortview.PinyinComparator;
import com.obvizo.customview.sortview.SideBar;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.customview.sortview.SortNiAdapter;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.RegionSelect;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.Region;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.select_province_layout)
public class SelectProvinceActivity extends BaseActivity {

    // 区域列表
    List<HashMap<String, String>> data;
    /**
     * Built only once the region list has loaded, so it stays null until then.
     */
    SortNiAdapter adapter;

    @InjectView(R.id.select_level_a_title)
    TextView select_level_a_title;

    @InjectView(R.id.filter_edit)
    private ClearEditText mClearEditText;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full sorted row list; filterData always filters from this and never from the adapter's
     * current contents.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @InjectView(R.id.dialog)
    private TextView dialog;
    /**
     * 右侧的字母展示View
     */
    @InjectView(R.id.sidrbar)
    private SideBar sideBar;
    @InjectView(R.id.country_lvcountry)
    private ListView sortListView;
    /**
     * Static so the second-level screen can read the same parsed regions without parsing again;
     * holds regions of every level, not just the ones listed here.
     */
    static public ArrayList<Region> regionList; // 数据提供对象
    private DBHelper db;
    /**
     * 从数据库中获取的区域信息
     */
    String regionJson;

    @Inject
    ClubService clubService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds this screen to the shared list so that the second-level screen can close it with
        // finishAllPickers.
        super.onCreate(savedInstanceState);
        // Registered here so that SelectRegionActivity.finishAllPickers can close this screen along with
        // itself after the final pick.
        GParams.BM_ACTI_ARRYS.add(this); // 加入到一个管理里面进去，方便最后关闭掉
        initViews();
        select_level_a_title.setText("选择区域");
        AppUtils.setFontStyle(this, select_level_a_title, 3);
    }

    /**
     * 初始化数据库并加载区域数据.
     */
    @Override
    protected void INIT() {
        db = new DBHelper(this);
        data = new ArrayList<HashMap<String, String>>();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // 从数据库获取区域数据.

        regionJson = db.queryBrandJson().get("region");
        Log.e("数据库读取信息：===========》》》》》",String.valueOf(regionJson));

        // A null or empty cached string counts as no cache, so the regions are requested from the
        // server and shown when the reply arrives in onEventMainThread.
        if (regionJson != null && !"".equals(regionJson)) {
            // The argument is not read by doInBackground, which works from the regionJson field
            // instead.
            new GbiAT().execute(GParams.NULL);
        } else {
            // 如果数据库中没有之前的区域信息，则重新获取.
            ShowLoading("加载中......");
            System.out.println("无数据。。。。");
            clubService.GetAllRegion();
        }
    }

    /**
     * 获取所有区域的返回，首先保存到数据库，再加载到界面显示.
     */
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // Every result event reaches this method, so only the reply to this service's GetAllRegion
        // call is handled; the loading indicator is removed only for that reply.
        if (http.Match(clubService.This(), "GetAllRegion")) {
            if (http.Success()) {
                // The region array sits two levels deep in the reply, under resultInfo and then
                // RegionList; GbiAT reads the cached string by the same path.
                JsonArray jArry = JsonUtil.GetJsonArrayByLevel(
                        String.valueOf(http.SuccessData()), "resultInfo",
                        "RegionList");
                regionList = JsonUtil.GetEntityS(jArry,
                        Region.class);

                // 将区域数据保存到数据库.
                Log.e("这里是村入职：",String.valueOf(http.SuccessData()));
                // The raw reply text is stored rather than the parsed list, because the cached
                // path parses it again with the same JsonUtil calls.
                db.insertCarBrand(null, String.valueOf(http.SuccessData()));
                // 将数据加载到界面显示.
                for (Region region : regionList) {
                    // Parent id 0 marks a top-level region: a region whose parent is 12 is left
                    // out here and only appears on the second-level screen opened for region 12.
                    if (region.getRegParentId() == 0) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // filledData reads these two keys, so they must match its lookups; the
                        // numeric id is stored as text and parsed back in the click handler.
                        map.put("brand_name", region.getRegNm());
                        map.put("brand_id", region.getRegId() + "");
                        data.add(map);
                    }
                }
                // 数据
                SourceDateList = filledData(data);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortNiAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                // 根据输入框输入值的改变来过滤搜索
                mClearEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // 这里是对过滤方法的调用.
                        filterData(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else if (!http.HttpFail()) {
                // A failure that HttpFail reports as an HTTP failure gets no handling in this
                // method; only other failures go to ServerError.
                http.ServerError();
            }
            // Runs after both success and failure of the matched call, so the loading indicator
            // set in INIT never stays on screen.
            RemoveLoading();
        }
    }

    /**
     * Wires the back button, the letter side bar and row clicks; the list content itself is filled
     * later by the load paths above.
     */
    private void initViews() {
        data = new ArrayList<HashMap<String, String>>();
        ImageView select_car_brand_page_back_btn = (ImageView) findViewById(R.id.select_car_brand_page_back_btn);
        select_car_brand_page_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectProvinceActivity.this.finish();
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The side bar shows the touched letter in this dialog view while the user drags along it.
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no row's sort letter is the touched one, and the
                // list then stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 首先检测是否还有下一层区域.
                Log.e("selectFunRegion","传入参数："+GetIntentStringValue("selectFunRegion"));


                // A row opens the second level only if some region names it as parent; for
                // example, id "12" with any region whose parent id is 12 goes on, and otherwise
                // the pick ends here.
                if (hasChild(Long.parseLong(((SortModel) (adapter
                        .getItem(position))).getBrandid()))) {
                    Intent intent = new Intent();
                    intent.putExtra("bid", ((SortModel) (adapter
                            .getItem(position))).getBrandid());
                    intent.putExtra("bname", ((SortModel) (adapter
                            .getItem(position))).getName());

                    // The marker extra is passed on only when non-empty, so the second-level
                    // screen posts a RegionSelect only in that case.
                    if (!Common.NullOrEmpty(GetIntentStringValue("selectFunRegion"))) {
                        intent.putExtra("selectFunRegion", GetIntentStringValue("selectFunRegion"));
                    }
                    intent.setClass(SelectProvinceActivity.this,
                            SelectRegionActivity.class);
                    startActivity(intent);
                } else {
                    // A top-level region with no children is its own final pick: both bid and mid
                    // carry its id and the brand name is left empty.
                    CarBM cbm = new CarBM();
                    cbm.setName("SelectRegionActivity");
                    cbm.setBid(((SortModel) (adapter.getItem(position)))
                            .getBrandid());
                    cbm.setBrand_name("");
                    cbm.setMid(((SortModel) (adapter.getItem(position)))
                            .getBrandid());
                    cbm.setModelname(((SortModel) (adapter.getItem(position)))
                            .getName());
                    EBCache.EB_CAR_INFO.post(cbm);

                    // Here the extra must equal "selectFunRegion" exactly, while forwarding at the
                    // second level only needs it to be non-empty.
                    if (GetIntentStringValue("selectFunRegion")!=null&&SELECT_FUN_REGION.equals(GetIntentStringValue("selectFunRegion"))){
                        System.out.println("start----post!!!!!!");
                        RegionSelect rs = new RegionSelect();
                        rs.setName("SelectRegionActivity");
                        rs.setBid(((SortModel) (adapter.getItem(position))).getBrandid());
                        rs.setBrand_name("");
                        rs.setMid(((SortModel) (adapter.getItem(position))).getBrandid());
                        rs.setModelname(((SortModel) (adapter.getItem(position))).getName());
                        EBCache.EB_HTTP.post(rs);
                    }
                    // Only this screen closes here. The second-level path closes every registered
                    // screen through finishAllPickers.
                    SelectProvinceActivity.this.finish();
                }
            }
        });
    }

    /**
     * The same text serves both as the intent extra's key and as the value this screen compares it
     * against.
     */
    private static final String SELECT_FUN_REGION = "selectFunRegion";

    /**
     * Linear scan of the static list that stops at the first region whose parent is bid; it needs
     * regionList to be loaded, which both load paths do before rows exist.
     */
    private boolean hasChild(long bid) {
        boolean hasChild = false;
        for (Region region : regionList) {
            if (region.getRegParentId() == bid) {
                hasChild = true;
                break;
            }
        }
        return hasChild;
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<SortModel> filledData(List<HashMap<String, String>> date) {
        // Copies name and id from each map into a SortModel and takes the index letter from the
        // first character of the name's pinyin.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).get("brand_name"));
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).get(
                    "brand_name"));
            sortModel.setBrandid(date.get(i).get("brand_id"));
            // The first pinyin character is upper-cased, so a pinyin beginning with "b" files the
            // row under "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Rows whose pinyin does not start with a letter A–Z are grouped under "#".
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView，按名称或拼音前缀进行搜索.
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Empty input restores the full list. Otherwise a row stays if its name contains the text
        // or its pinyin starts with it; typing "gu" keeps names whose pinyin begins with "gu". The
        // pinyin check is case-sensitive.
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Sorts the result by pinyin before handing it to the adapter, so the side bar's letter
        // positions stay valid for filtered lists too.
        adapter.updateListView(filterDateList);
    }

    /**
     * 从本地加载区域列表数据线程.
     */
    class GbiAT extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the indicator shows while the cached
            // JSON is being parsed.
            ShowLoading("加载中...");
            System.out.println("本地数据存在。。。。");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Parsing runs off the UI thread here; data is only read later in onPostExecute, back
            // on the UI thread.
            JsonArray jArry = JsonUtil.GetJsonArrayByLevel(regionJson,
                    "resultInfo", "RegionList");

            regionList = new ArrayList<Region>();

            regionList = JsonUtil.GetEntityS(jArry,
                    Region.class);

            Log.e("数据库读取信息：22", "=====regionList:" + regionList.size());

            for (Region region : regionList) {
                // Uses the same top-level rule and map keys as the network path, so both paths
                // build identical rows.
                if (region.getRegParentId() == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("brand_name", region.getRegNm());
                    map.put("brand_id", region.getRegId() + "");
                    data.add(map);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Back on the UI thread, the rows are built, sorted and given to the adapter in the
            // same steps as after a server reply.
            SourceDateList = filledData(data);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortNiAdapter(SelectProvinceActivity.this,
                    SourceDateList);
            sortListView.setAdapter(adapter);
            RemoveLoading();

            // 根据输入框输入值的改变来过滤搜索
            mClearEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // 这里是对过滤方法的调用.
                    filterData(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent can record how long this screen stayed in
        // front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the DBHelper opened in INIT before the activity is torn down.
        db.close();
        super.onDestroy();
    }

}

/*
 * Shows one service shop's details from a CarServiceInfo passed in the intent and asks
 * RepairService for its red package list. INIT binds the listeners, fills the text fields and
 * cover image, then sends the request. The answer arrives later in onEventMainThread as an
 * RdaResultPack, matched by service and method name. On success the raw JSON is kept, the total
 * count is shown, at most three entries are listed, and the list height is set to fit them. The
 * "more" button forwards the saved JSON to RedPackageListPageActivity, but only once loading has
 * succeeded.
 */
package com.obvizo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.HomePageCouponListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.home_page_activity)
public class HomePageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.home_page_title_tv)
    TextView home_page_title_tv;
    @InjectView(R.id.home_page_back_iv)
    ImageView home_page_back_iv;

    @InjectView(R.id.home_page_cover_iv)
    ImageView home_page_cover_iv;

    @InjectView(R.id.home_page_address_tv)
    TextView home_page_address_tv;
    @InjectView(R.id.home_page_telphone_tv)
    TextView home_page_telphone_tv;
    @InjectView(R.id.home_page_open_time_tv)
    TextView home_page_open_time_tv;
    @InjectView(R.id.home_page_detail_introduction_tv)
    TextView home_page_detail_introduction_tv;
    @InjectView(R.id.home_page_red_package_list_lv)
    ListView home_page_red_package_list_lv;

    @InjectView(R.id.home_page_more_red_package_bt)
    Button home_page_more_red_package_bt;
    @InjectView(R.id.home_page_red_package_count_tv)
    TextView home_page_red_package_count_tv;
    @Inject
    private RepairService repairService;
    private CarServiceInfo serInfo;
    /**
     * Raw success response, forwarded unchanged under the key "json".
     */
    private String json;//红包列表信息
    private final int RED_PACKAGE_LIST_SHOW_NUM = 3;//首页显示的红包数量
    /**
     * Becomes true only after a successful response, so json is set before the "more" button
     * forwards it.
     */
    private boolean isLoaded=false;//是否加载完成，加载后才可以点击
    private String userinfoId="XPC1234567";

    @Override
    protected void INIT() {
        isLoaded=false;

        home_page_back_iv.setOnClickListener(this);
        home_page_more_red_package_bt.setOnClickListener(this);

        home_page_red_package_list_lv.setOnItemClickListener(this);

        //求解启动从附近列表启动使用附近列表参数
        serInfo = (CarServiceInfo) getIntent().getSerializableExtra("CarServiceInfo");
        // Without the extra, nothing is shown or requested, and isLoaded stays false.
        if(serInfo!=null) {
            initData();
            repairService.RequestNearRepairPlantInfo(serInfo.getCsiGuid());
        }


    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // Results for other requests are ignored; a failed request leaves isLoaded false.
        if (http.Match(repairService.This(), "RequestNearRepairPlantInfo")) {
            if (http.Success()) {
                json = (String) http.SuccessData();
                isLoaded=true;
                // Reads the array at resultInfo → dRedManageInfo; if parsing returns null, an
                // empty list is used, so the count shows 0.
                List<DredmanageInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "dRedManageInfo"), DredmanageInfo.class);
                if (list == null)
                    list = new ArrayList<DredmanageInfo>();
                // The count is the full total taken before trimming; 7 entries show "7" while only
                // three rows are listed.
                home_page_red_package_count_tv.setText(list.size() + "");
                if (list.size() > RED_PACKAGE_LIST_SHOW_NUM) {
                    // subList gives a view of the first three entries.
                    list = list.subList(0, RED_PACKAGE_LIST_SHOW_NUM);//只要前3条红包信息
                }
                home_page_red_package_list_lv.setAdapter(new HomePageCouponListAdapter(this, list));
                // Must come after setAdapter, because initHeight reads the rows from the list's
                // adapter.
                initHeight(home_page_red_package_list_lv);
            }
        }
    }


    private void initData() {
        home_page_title_tv.setText(serInfo.getCsiName());
        home_page_address_tv.setText(serInfo.getCsiAddress());
        home_page_telphone_tv.setText(serInfo.getCsiMobile());
        home_page_open_time_tv.setText(serInfo.getCsiTime());
        home_page_detail_introduction_tv.setText(serInfo.getCsiDistrict());

        // The image is loaded only when a picture path exists; its URL is BASE_URL followed by
        // that relative path.
        if (!Common.NullOrEmpty(serInfo.getCsiPic()))
        {
            DisplayImage(Configs.BASE_URL + serInfo.getCsiPic(), home_page_cover_iv);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_back_iv:
                finish();
                break;
            case R.id.home_page_more_red_package_bt://查看全部优惠
                // Taps before a successful load do nothing.
                if (isLoaded)
                GoTo(RedPackageListPageActivity.class, false, "json",json);
                break;
            default:
                break;
        }
    }

    private void initHeight(ListView listView){
        Adapter adapter= listView.getAdapter();
        int allHeight=0;

        // Builds every row from the adapter and adds up their measured heights; three rows of 80
        // px give 240, which is written into the list's layout params height.
        for(int i=0;i<adapter.getCount();i++){
            View listItem=adapter.getView(i,null,listView);
            // A 0 spec is UNSPECIFIED with no size limit, so each row reports its natural height.
            listItem.measure(0,0);
            allHeight+=listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params= listView.getLayoutParams();
        params.height=allHeight;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.home_page_red_package_list_lv:
                break;
        }
    }
}

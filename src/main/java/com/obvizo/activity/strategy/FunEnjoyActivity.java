/*
 * Shows a grid of recommendations of one kind, chosen by the "Type" extra and fetched from the
 * service using the stored longitude, latitude and region. The same request is sent from INIT,
 * from a refresh event, from ReloadAnime, and when the send screen returns RESULT_OK. Each result
 * lands in onEventMainThread, which replaces mUserRcmdList and pushes it into the adapter, keeping
 * the list and the grid in step. Registering with EB_FRESH_USERRECOMMEND in INIT is paired with
 * unregistering in onDestroy. Tapping an item serializes that entry to JSON and opens the detail
 * screen with it.
 */
package com.obvizo.activity.strategy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.strategy.adapter.FunEnjoyAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.FreshListUtil;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动列表
 */
@ContentView(R.layout.fun_enjoy_list)
public class FunEnjoyActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the result from the send screen.
     */
    private static final int SEND_MESSAGE = 123;
    @InjectView(R.id.fun_enjoy_back_btn)
    ImageView fun_enjoy_back_btn;
    @InjectView(R.id.fun_enjoy_title_tv)
    TextView fun_enjoy_title_tv;
    @InjectView(R.id.fun_enjoy_list_lv)
    GridView fun_enjoy_list_lv;
    @InjectView(R.id.send_message_btn)
    TextView send_message_btn;
    private String mType;

    private SharedPreferences settings;
    /**
     * Replaced as a whole by each successful response, never appended to. Item clicks index into
     * it, so it must be the same list the adapter was last given.
     */
    private List<UserRecommend> mUserRcmdList;
    FunEnjoyAdapter adapter;

    @Inject
    UserRecommendService userRcmdService;

    @Override
    protected void INIT() {

        send_message_btn.setOnClickListener(mOnClickListener);
        fun_enjoy_back_btn.setOnClickListener(mOnClickListener);
        // Missing coordinates fall back to the string "0", so the first request is still sent.
        Map<String, String> log_latMap = initSharedPrefence();
        mType = GetIntentStringValue("Type");
        // mType must be read before showTitle, which compares it.
        showTitle();
        EBCache.EB_FRESH_USERRECOMMEND.register(this);
        ShowAnimeLoading();
        // The response is not returned here; it is handled in onEventMainThread(RdaResultPack). A
        // fixed default region is used when none is saved.
        userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"),
                log_latMap.get("latitude"), mType, getSharedPreferences(
                        "longitude_and_latitude", MODE_PRIVATE).getString("region",
                        "辽宁省沈阳"));
        // The adapter is created now and given real data later through update in initData.
        adapter = new FunEnjoyAdapter(this, mUserRcmdList);
        fun_enjoy_list_lv.setAdapter(adapter);
        fun_enjoy_list_lv.setOnItemClickListener(mOnItemClickListener);

    }

    private void showTitle() {
        // Only "0" and "1" set a title; any other type leaves the layout's text. For "0", a saved
        // cityfun value, or the default city when none is saved, gets the first suffix.
        if (mType.equals("0")) {
            fun_enjoy_title_tv.setText(getSharedPreferences(
                    "longitude_and_latitude", MODE_PRIVATE).getString("cityfun", "沈阳")
                    + "必玩");
        }
        if (mType.equals("1")) {
            fun_enjoy_title_tv.setText(getSharedPreferences(
                    "longitude_and_latitude", MODE_PRIVATE).getString("cityfun", "沈阳")
                    + "必吃");
        }
    }

    private void initData() {
        // Reached only after a non-null response list.
        adapter.update(mUserRcmdList);// 接口返回数据

    }

    // 处理事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fun_enjoy_back_btn:
                    finish();
                    break;
                case R.id.send_message_btn:
                    Intent intent = new Intent(FunEnjoyActivity.this,
                            ActiRecommendSendActivity.class);
                    // Passes the current type on so the send screen posts the same kind of
                    // recommendation.
                    intent.putExtra("sendType", mType);
                    startActivityForResult(intent, SEND_MESSAGE);
                    break;
                default:
                    break;
            }

        }
    };

    // 跳转到详情界面
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The grid position indexes straight into mUserRcmdList. The entry travels as a JSON
            // string under the "UserRecommend" key.
            GoTo(FunEnjoyShowActivity.class, false, new String[][]{
                    {"UserRecommend",
                            Instance.gson.toJson(mUserRcmdList.get(position))}});

        }
    };

    /**
     * 上拉加载更多 或 下拉刷新 的回调
     */
    public void onEventMainThread(FreshListUtil refresh) {
        System.out.println("refresh==============" + refresh);
        // Only events with isFresh true trigger a refetch. A null event or one with isFresh false
        // does nothing here.
        if (refresh != null && refresh.isFresh()) {
            ShowAnimeLoading();
            Map<String, String> log_latMap = initSharedPrefence();
            userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"),
                    log_latMap.get("latitude"), mType, getSharedPreferences(
                            "longitude_and_latitude", MODE_PRIVATE).getString("region",
                            "辽宁省沈阳"));
        }
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {

        if (http.Match(userRcmdService.This(), "GetMoreFunFoodList")) {
            if (http.Success()) {
                // Success with null data keeps the previous list but still removes the loading
                // animation.
                if (http.SuccessData() != null) {
                    mUserRcmdList = (List<UserRecommend>) http.SuccessData();
                    initData();
                }
                RemoveAnime();
            } else if (http.ServerError() || http.HttpFail()) {
                // A failure that is neither a server error nor an HTTP failure leaves the loading
                // animation showing.
                ErrorAnime();
            }
        }

    }

    // 刷新重新加载请求
    @Override
    protected void ReloadAnime() {
        // 接口调用
        Map<String, String> log_latMap = initSharedPrefence();
        // Unlike the refresh path, no loading animation is started here.
        userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"),
                log_latMap.get("latitude"), mType, getSharedPreferences(
                        "longitude_and_latitude", MODE_PRIVATE).getString("region",
                        "辽宁省沈阳"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unmatched result skips the reload.
        if (requestCode == SEND_MESSAGE && resultCode == RESULT_OK) {
            Map<String, String> log_latMap = initSharedPrefence();
            userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"),
                    log_latMap.get("latitude"), mType, getSharedPreferences(
                            "longitude_and_latitude", MODE_PRIVATE).getString("region",
                            "辽宁省沈阳"));
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in INIT so the bus stops delivering events to this destroyed
        // activity.
        EBCache.EB_FRESH_USERRECOMMEND.unregister(this);
        super.onDestroy();
    }

    /* 取得经纬度 */
    public Map<String, String> initSharedPrefence() {

        // Also keeps the preferences object in the settings field; each call re-reads the current
        // values.
        settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
        String longitude = settings.getString("longitude", "0");
        String latitude = settings.getString("latitude", "0");

        Map<String, String> result = new HashMap<String, String>();
        result.put("longitude", longitude);
        result.put("latitude", latitude);
        return result;

    }

}

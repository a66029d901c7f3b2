/*
 * Shows appraisal records fetched from the server for the signed-in user. INIT shows a loading
 * overlay and requests GetAppraisedList with the user's guid. The reply arrives in
 * onEventMainThread, which parses the "appraisedInfoList" array into Appraise entities and
 * flattens each into a row map. It then binds those rows to MyAppraiseAdapter and attaches the
 * click listener, which opens MyAppraiseDetailActivity for the tapped row. onResume and onPause
 * report page start and end to analytics.
 */
package com.obvizo.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.adapter.MyAppraiseAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_appraise_list_layout)
public class MyAppraisedList2Activity extends BaseActivity {

    /**
     * Row maps handed to the adapter; this class only appends to it, once per Appraise in each
     * successful response.
     */
    ArrayList<HashMap<String, Object>> AppraisedData = new ArrayList<HashMap<String, Object>>();
    List<Appraise> appraiseInfoList;
    private UserInfoDaoImpl userInfoSqllite;
    private UserInfo userInfo;
    @InjectView(R.id.select_allappraised_list)
    ListView select_allappraised_list;
    @Inject
    MarryCarService marryCarService;
    private MyAppraiseAdapter adapter1;
    private List<Appraise> appraiseList;
    private PopupWindow pop;
    @Override
    protected void INIT() {
        userInfoSqllite = new UserInfoDaoImpl(this);
        userInfo = Constants.getUserInfo(this);
        ShowLoading("加载中...");
        // The overlay stays up until a response matched to GetAppraisedList reaches
        // onEventMainThread, which removes it on success and failure alike.
        marryCarService.GetAppraisedList(userInfo.getUserGuid());
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Both values are read back from the tapped row's views, not from appraiseInfoList, so
            // the detail screen gets whatever text the adapter put into these two TextViews.
            TextView msgId = (TextView) view.findViewById(R.id.wedding_appraise_msg_id);
            TextView appraiseTextView = (TextView) view.findViewById(R.id.wedding_appraise_flag);
            // Row text "0" gives "false"; any other text, including an empty one, leaves "true".
            String appraiseType = "true";
            if("0".equals(appraiseTextView.getText().toString())){
                appraiseType = "false";
            }
            Intent intent = new Intent();
            intent.setClass(MyAppraisedList2Activity.this, MyAppraiseDetailActivity.class);
            intent.putExtra("appraiseType",appraiseType);
            intent.putExtra("msgId",String.valueOf(msgId.getText()));
            startActivity(intent);

        }
    };
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // Only replies matched to this service and the "GetAppraisedList" method are handled;
        // every other event passes through untouched.
        if (http.Match(marryCarService.This(), "GetAppraisedList")) {
            if (http.Success()) {

                // The raw success payload is turned into a string and the array under the key
                // "appraisedInfoList" is extracted; a null entity list skips the loop and binds an
                // adapter over whatever rows are already there.
                JsonArray appraiseInfoListArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "appraisedInfoList");
                appraiseInfoList = JsonUtil.GetEntityS(appraiseInfoListArray, Appraise.class);
                HashMap<String, Object> map1 = null;
                if (appraiseInfoList != null) {
                    for (Appraise appraise : appraiseInfoList) {
                        map1 = new HashMap<String, Object>();
                        map1.put("appraise_guid", appraise.getRelationGuid());
                        map1.put("appraise_msgId",  appraise.getId());
                        map1.put("appraise_name", appraise.getAppraiseRemark2());
                        map1.put("appraise_title", appraise.getAppraiseRemark3());
                        // Every row gets the same Long 0 here; nothing from the Appraise sets this
                        // flag.
                        map1.put("appraise_flag", 0l);//评价标志
                        map1.put("appraise_status", appraise.getScore());
                        map1.put("appraise_type", appraise.getAppraiseType());
                        map1.put("appraise_content", appraise.getComments());

                        AppraisedData.add(map1);
                    }
                }
                // A fresh adapter is built on each successful reply, and the item listener is
                // attached only then, so rows cannot be tapped before data arrives.
                adapter1 = new MyAppraiseAdapter(this, AppraisedData);
                select_allappraised_list.setAdapter(adapter1);
                select_allappraised_list.setOnItemClickListener(itemClickListener);

            } else if (!http.HttpFail()) {
                http.ServerError();
            }
            RemoveLoading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the start and end events pair up.
        MobclickAgent.onPageEnd("MyAppraiseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyAppraiseActivity");
        MobclickAgent.onResume(this);
    }

}

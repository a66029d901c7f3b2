/*
 * Lists the signed-in user's clubs and shares an item to the club the user taps. onResume shows a
 * loading indicator and requests GetMyClub. The reply is parsed from resultInfo.ClubList into
 * ContactsClub entries and shown in the list. A tap builds a UserRecommend from the recGuid and
 * shareType intent extras and the club's guid, then sends it with shareClubActivity; on success
 * the screen closes.
 */
package com.obvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_my_club_list_layout)
public class NShareClubActivity extends BaseActivity {
    /**
     * Clubs from the latest GetMyClub reply; item taps index into this list by list position.
     */
    ArrayList<ContactsClub> clubList;
    UserInfo userInfo;
    @Inject
    ClubService clubServcie;
    @Inject
    ActivityService activityService;

    /**
     * Cleared on each resume.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    @InjectView(R.id.search_car_org_result_listview)
    ListView search_car_org_result_listview;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.search_car_org_resultlist_back_btn)
    ImageView search_car_org_resultlist_back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void INIT() {
        AppUtils.setFontStyle(this, title_tv, 3);
    }

    public void initView() {
        search_car_org_resultlist_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NShareClubActivity.this.finish();
            }
        });

    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // On failure the checks run in order: HTTP failure, then server error, and otherwise a
        // "not found" toast.
        if (http.Match(clubServcie.This(), "GetMyClub")) {
            if (http.Success()) {
                String jsonResult = String.valueOf(http.SuccessData()); // 取出json数据
                JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult,
                        "resultInfo", "ClubList");
                clubList = JsonUtil.GetEntityS(result,
                        ContactsClub.class);
                SelectOrgResultAdapter adapter = new SelectOrgResultAdapter(
                        this, clubList);
                search_car_org_result_listview.setAdapter(adapter);
                search_car_org_result_listview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                                String clubGuid = clubList.get(position)
                                        .getClubGuid();
                                // This loading indicator is removed when the shareClubActivity
                                // reply arrives.
                                ShowLoading("请稍后...");
                                UserRecommend userRecommend = new UserRecommend();
                                userRecommend
                                        .setRecGuid(GetIntentStringValue("recGuid"));
                                // shareType must be a decimal number string, because Long.valueOf
                                // throws NumberFormatException otherwise.
                                userRecommend.setShareType(Long
                                        .valueOf(GetIntentStringValue("shareType")));
                                userRecommend.setShareGuid(clubGuid);
                                activityService.shareClubActivity(userRecommend);
                            }
                        });
            } else if (http.HttpFail()) {
                Alert("加载失败...");
            } else if (http.ServerError()) {
                Alert("加载失败...");
            } else {
                Toast.makeText(this, "未找到相关信息", Toast.LENGTH_SHORT).show();
            }

            RemoveLoading();
        }

        if (http.Match(activityService.This(), "shareClubActivity")) {
            if (http.Success()) {
                // On success the screen closes and a confirmation alert is shown.
                finish();
                Alert("分享成功！");
            } else if (http.HttpFail()) {
                Alert("加载失败...");
            } else if (http.ServerError()) {
                Alert("加载失败...");
            }
        }

        // Runs for every event, so the loading indicator shown by a tap is cleared whatever the
        // result.
        RemoveLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowLoading("加载中......");

        if (data != null && data.size() > 0) {
            data.clear();
        }
        userInfo = Constants.getUserInfo(this);
        // A new request is sent each time the screen resumes, and its reply is handled in
        // onEventMainThread.
        clubServcie.GetMyClub(userInfo.getUserGuid(), this);
        MobclickAgent.onResume(this);
    }
}

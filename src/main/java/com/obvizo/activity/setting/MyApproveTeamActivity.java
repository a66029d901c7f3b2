package com.obvizo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.activity.MyClubOperActivity;
import com.obvizo.adapter.MyApproveAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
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

/**
 * Loads the clubs returned by GetApproveClub with type "1" and shows them as the third page of
 * MyApproveActivity. It mirrors the club page: it registers in ehList when created, reloads on
 * onLoadMethod(true), and builds MyApproveAdapter rows from the "clubInfo" array of the reply.
 * Tapping a row opens MyClubOperActivity with type "1". Both pages call the same service method
 * and match replies only by its name, so each page handles the other page's GetApproveClub replies
 * too.
 */
@ContentView(R.layout.my_approve_team_layout)
public class MyApproveTeamActivity extends BaseActivity implements
        MyApproveActivity.EventLoader {
    @InjectView(R.id.my_team_approve_list)
    ListView my_team_approve_list;

    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    MyApproveAdapter adapter;
    List<Club> listClub;
    String userGuid;
    @Inject
    ClubService clubService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host reads this page at ehList index 2, so it must register after the two earlier
        // pages.
        MyApproveActivity.ehList.add(this);
        System.out.println("cccccccccccccc");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyApproveTeamActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("MyApproveTeamActivity==========>>>>>>onResume");
        MobclickAgent.onPageStart("MyApproveTeamActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onLoadMethod(boolean isRefresh) {
        // Only a true flag reloads; false keeps the rows already shown.
        if (isRefresh) {
            if (data != null && data.size() > 0) {
                data.clear();
            }
            ShowAnimeLoading();
            // Detaches the old adapter so the cleared rows are not displayed during the request.
            my_team_approve_list.setAdapter(null);
            UserInfo userInfo = Constants.getUserInfo(this);
            userGuid = userInfo.getUserGuid();
            // Type "1" is what separates this request from the club page's "0".
            clubService.GetApproveClub(userGuid, "1");
        }
    }

    @Override
    protected void ReloadAnime() {
        // Retry uses the userGuid saved by the last onLoadMethod.
        clubService.GetApproveClub(userGuid, "1");
    }

    @Override
    protected void INIT() {

    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        if (http.Match(clubService.This(), "GetApproveClub")) {
            if (http.Success()) {
                // Here the loading animation is removed before parsing, whereas the club page
                // removes it after binding.
                RemoveAnime();
                JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
                        String.valueOf(http.SuccessData()), "clubInfo");
                if (listClub != null && listClub.size() > 0) {
                    listClub.clear();
                }
                // listClub is replaced by the new list, and rows are appended to data, which
                // onLoadMethod emptied.
                listClub = JsonUtil.GetEntityS(jsonArray, Club.class);
                HashMap<String, Object> map = null;
                if (listClub != null) {
                    for (Club club : listClub) {
                        map = new HashMap<String, Object>();
                        map.put("club_count", club.getClubFlag());
                        map.put("club_title", club.getClubNm());
                        map.put("club_clubId", club.getClubGuid());
                        data.add(map);
                    }
                }

                adapter = new MyApproveAdapter(this, data);
                my_team_approve_list.setAdapter(adapter);
                my_team_approve_list.setOnItemClickListener(itemClickListener);
            } else if (http.HttpFail()) {
                ErrorAnime();
            } else if (http.ServerError()) {
                // Server code "E003" ends the loading with an empty list; other server errors show
                // the error animation.
                if ("E003".equals(http.Message())) {
                    RemoveAnime();
                } else {
                    ErrorAnime();
                }
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Relies on data rows having been built in listClub order, so the list position maps
            // straight to the club.
            Club club = listClub.get(position);
            Intent intent = new Intent();
            intent.setClass(MyApproveTeamActivity.this, MyClubOperActivity.class);
            // Type "1" tells MyClubOperActivity the club came from this page rather than the club
            // page.
            intent.putExtra("type", "1");
            intent.putExtra("clubGuid", club.getClubGuid());
            intent.putExtra("hx_groupId", club.getHx_groupId());
            startActivity(intent);


        }
    };

    @Override
    public void onDestory() {
        // Invoked from the host's clearActi so this embedded page closes with the host.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hands the back key to the host so all pages are cleared together.
        MyApproveActivity.context.onBackPressed();
    }
}

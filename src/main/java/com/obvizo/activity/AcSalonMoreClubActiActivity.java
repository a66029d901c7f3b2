/*
 * Lists more club activities for the current user: INIT requests them by user GUID, and
 * onEventMainThread parses resultInfo.clubActivityList into Activity items for the grid. Tapping
 * an item opens ActiDetailActivity with the activity GUID and a join type derived from the
 * activity's fields. Failures show the error animation, and ReloadAnime repeats the request with
 * the same GUID.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvizo.adapter.ActiSalonActivityGridAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @Description: 更多车会活动
 * 
 */
@ContentView(R.layout.acti_salon_more_club_page)
public class AcSalonMoreClubActiActivity extends BaseActivity implements View.OnClickListener
{

    @InjectView(R.id.home_page_back_iv)
    private ImageView home_page_back_iv;

    @InjectView(R.id.club_activity_gv)
    private GridView club_activity_gv;

    @Inject
    private ActivityService activityService;

    private List<Activity> clubActivityList;

    private String userGuid;

    @Override
    protected void INIT()
    {
        userGuid = Constants.getUserInfo(this).getUserGuid();
        activityService.getMoreClubActivity(userGuid);
        home_page_back_iv.setOnClickListener(this);
        ShowAnimeLoading();
    }

    @Override
    protected void onEventMainThread(RdaResultPack http)
    {
        if (http.Match(activityService.This(), "getMoreClubActivity"))
        {
            if (http.Success())
            {
                String json = (String) http.SuccessData();
                // The array is read from resultInfo.clubActivityList in the reply JSON and mapped
                // to Activity objects.
                clubActivityList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "clubActivityList"), Activity.class);
                initData();
                RemoveAnime();
            }
            else
            {
                ErrorAnime();
            }
        }
    }

    @Override
    protected void ReloadAnime()
    {
        activityService.getMoreClubActivity(userGuid);
    }

    private void initData()
    {
        // Adapter and click listener are attached together only for a non-empty list, so an empty
        // result leaves the grid blank and without taps.
        if (clubActivityList != null && clubActivityList.size() > 0)
        {
            club_activity_gv.setAdapter(new ActiSalonActivityGridAdapter(this, clubActivityList, 0));
            club_activity_gv.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.home_page_back_iv: {
            finish();
            break;
        }
        default:
            break;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
        {
            // Positions index clubActivityList directly; it is the list the adapter was built
            // from, and a GridView adds no header rows.
            Activity info = clubActivityList.get(position);
            Long type = GetJoinTypeByActivity(info);
            // The join type travels under the "type" extra as a decimal string, e.g. "1" for a
            // club activity.
            GoTo(ActiDetailActivity.class, false, new String[] { "act_guid", info.getActGuid() }, new String[] { "type", type + "" });
        }
    };

    /**
     * Worked cases: oc type 0 gives 1 whatever the carpool type; oc type 1 with carpool type 1
     * gives 0; oc type 1 with carpool type 0 gives 2. Values are compared with Long.equals, so a
     * null oc type throws, while the carpool type is read only when oc type is not 0.
     */
    private long GetJoinTypeByActivity(Activity activity)
    {
        long joinType = 0;
        if (activity.getActOcType().equals(0l))
        {
            // 车会
            joinType = 1l;
        }
        else
        {
            if (activity.getActCarpoolType().equals(1l))
            {
                joinType = 0l;
            }
            else
            {
                joinType = 2l;
            }
        }
        return joinType;
    }
}

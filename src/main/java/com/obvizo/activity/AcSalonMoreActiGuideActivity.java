/*
 * Shows a grid of activity guides for a region passed in the intent: INIT requests the strategy
 * list, and onEventMainThread parses the JSON reply into UserStrategy items. A tap opens
 * StrategyActiDetailActivity with that item's GUID, and the send icon opens
 * StrategyActiSendActivity. A failed load shows the error animation, and ReloadAnime repeats the
 * same request.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvizo.activity.strategy.StrategyActiDetailActivity;
import com.obvizo.activity.strategy.StrategyActiSendActivity;
import com.obvizo.adapter.ActiSalonGuideGridAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserStrategy;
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
 * @Description: 更多活动指南界面
 * 
 */
@ContentView(R.layout.acti_salon_more_guide_page)
public class AcSalonMoreActiGuideActivity extends BaseActivity implements
        View.OnClickListener
{

    @InjectView(R.id.home_page_back_iv)
    private ImageView home_page_back_iv;

    @InjectView(R.id.activity_guide_gv)
    private GridView activity_guide_gv;

    @InjectView(R.id.acti_salon_send_guid_page)
    private ImageView acti_salon_send_guid_page;

    // 城市
    private String region;

    @Inject
    private ActivityService activityService;

    private List<UserStrategy> strategyList;

    private String userGuid;

    @Override
    protected void INIT()
    {
        userGuid = Constants.getUserInfo(AcSalonMoreActiGuideActivity.this).getUserGuid();
        activityService.getMoreActivityGuide(userGuid);
        // The city chosen by the caller selects which guides are requested; ReloadAnime reuses the
        // same value.
        region = GetIntentStringValue("region");
        acti_salon_send_guid_page.setOnClickListener(this);
        home_page_back_iv.setOnClickListener(this);
        ShowAnimeLoading();
        activityService.GetStrategyActiList(region, "1");
    }

    @Override
    protected void onEventMainThread(RdaResultPack http)
    {
        if (http.Match(activityService.This(), "GetStrategyActiList"))
        {
            if (http.Success())
            {
                String json = (String) http.SuccessData();
                // The array is read from resultInfo.strategyList in the reply JSON and mapped to
                // UserStrategy objects.
                strategyList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "strategyList"), UserStrategy.class);
                // The click listener is attached only for a non-empty list; with an empty or null
                // list the grid gets neither listener nor adapter, yet the loading animation is
                // still removed.
                if (strategyList != null && strategyList.size() > 0)
                {
                    activity_guide_gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
                        {
                            Intent intent = new Intent();
                            intent.setClass(AcSalonMoreActiGuideActivity.this, StrategyActiDetailActivity.class);
                            // Grid positions map straight to list indices, as a GridView adds no
                            // header rows.
                            intent.putExtra("straGuid", strategyList.get(position).getStraGuid());
                            startActivity(intent);
                        }
                    });
                }
                initData();
                RemoveAnime();
            }
            else
            {
                // Any unsuccessful result, whatever its cause, switches to the error animation.
                ErrorAnime();
            }
        }
    }

    @Override
    protected void ReloadAnime()
    {
        // Repeats the request with the region and argument used in INIT.
        activityService.GetStrategyActiList(region, "1");
    }

    private void initData()
    {
        if (strategyList != null && strategyList.size() > 0)
        {
            activity_guide_gv.setAdapter(new ActiSalonGuideGridAdapter(this, strategyList));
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
        case R.id.acti_salon_send_guid_page: {
            GoTo(StrategyActiSendActivity.class, false);
            break;
        }
        default:
            break;
        }
    }
}

/*
 * Shows a list of more plays for the current user: INIT shows the loading animation, requests the
 * plays by user GUID and binds the list's tap handler. onEventMainThread then fills the list from
 * resultInfo.playList. A tap opens PlayInfoActivity with the tapped play's GUID; a failed load
 * shows the error animation, and ReloadAnime repeats the request.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.adapter.ActiSalonPlayListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Play;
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
 * @Description: 更多玩法列表
 * 
 */
@ContentView(R.layout.acti_salon_more_play_page)
public class AcSalonMoreClubPlayActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{

    @InjectView(R.id.home_page_back_iv)
    private ImageView home_page_back_iv;

    @InjectView(R.id.club_play_lv)
    private ListView club_play_lv;

    private List<Play> playList;

    private String userGuid;

    @Inject
    private ActivityService activityService;

    @Override
    protected void INIT()
    {
        ShowAnimeLoading();
        userGuid = Constants.getUserInfo(this).getUserGuid();
        activityService.getMorePlay(userGuid);
        home_page_back_iv.setOnClickListener(this);
        // Bound before any data arrives; taps can occur only once initData has set an adapter.
        club_play_lv.setOnItemClickListener(this);
    }

    @Override
    protected void onEventMainThread(RdaResultPack http)
    {
        if (http.Match(activityService.This(), "getMorePlay"))
        {
            if (http.Success())
            {
                String json = (String) http.SuccessData();
                // The array is read from resultInfo.playList in the reply JSON and mapped to Play
                // objects.
                playList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "playList"), Play.class);
                initData();
                RemoveAnime();
            }
            else
            {
                ErrorAnime();
            }
        }
    }

    private void initData()
    {
        // With a null or empty result no adapter is set, though the loading animation is still
        // removed.
        if (playList != null && playList.size() > 0)
        {
            club_play_lv.setAdapter(new ActiSalonPlayListAdapter(this, playList));
        }
    }

    @Override
    protected void ReloadAnime()
    {
        activityService.getMorePlay(userGuid);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The tapped item is read from the adapter by position rather than from playList.
        Play play = (Play) parent.getAdapter().getItem(position);
        intent.setClass(this, PlayInfoActivity.class);
        intent.putExtra("playGuid", play.getPlayGuid());
        startActivity(intent);
    }
}

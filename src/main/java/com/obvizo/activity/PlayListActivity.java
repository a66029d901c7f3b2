/*
 * Shows either all dates that match a filter or the user's own dates, and two tabs switch between
 * them. Each load sends one of two requests, chosen by tab. onEventMainThread accepts only the
 * reply that matches the tab now selected, then builds a fresh adapter with the tab as its state.
 * The list reloads on every resume.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obvizo.adapter.PlayListAdapterN;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PlaySearchDialog;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.PlayService;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 约会列表：全部(按 "play" 里的筛选条件，PlaySearchDialog 填写)和我的约会。
 * 点一条进入 PlayInfoActivity("playGuid")，"发起"进入 PlayCreateActivity。
 */
@ContentView(R.layout.play_list)
public class PlayListActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAB_ALL = 0;
	private static final int TAB_MINE = 2;// 与 PlayListAdapterN 的 state 2(我的约会)一致

	@InjectView(R.id.play_list_back_iv) ImageView back_iv;
	@InjectView(R.id.play_list_search_tv) TextView search_tv;
	@InjectView(R.id.play_list_create_tv) TextView create_tv;
	@InjectView(R.id.play_list_all_tv) TextView all_tv;
	@InjectView(R.id.play_list_mine_tv) TextView mine_tv;
	@InjectView(R.id.play_list_lv) ListView play_lv;
	@InjectView(R.id.play_list_empty_tv) TextView empty_tv;

	@Inject PlayService playService;

	private UserInfo userInfo;
	/**
	 * Decides both which request load sends and which reply is shown.
	 */
	private int tab = TAB_ALL;
	/**
	 * Replaced with a new list on each accepted reply; item clicks read it by position.
	 */
	private List<Play> plays = new ArrayList<Play>();

	@Override
	protected void INIT() {
		userInfo = Constants.getUserInfo(this);
		back_iv.setOnClickListener(this);
		search_tv.setOnClickListener(this);
		create_tv.setOnClickListener(this);
		all_tv.setOnClickListener(this);
		mine_tv.setOnClickListener(this);
		play_lv.setEmptyView(empty_tv);
		play_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoTo(PlayInfoActivity.class, false, "playGuid", plays.get(position).getPlayGuid());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the list after returning from the detail or create page.
		load();
	}

	private void load() {
		// The active tab is drawn in the accent color and the other in gray.
		all_tv.setTextColor(tab == TAB_ALL ? Color.parseColor("#10C4B2") : Color.GRAY);
		mine_tv.setTextColor(tab == TAB_MINE ? Color.parseColor("#10C4B2") : Color.GRAY);
		ShowLoading("加载中...");
		if (tab == TAB_MINE) {
			playService.GetMyPlayInfoList(userInfo.getUserGuid());
		} else {
			playService.GetPlayInfoList(condition());
		}
	}

	/**
	 * 筛选条件："play" 没有时为空条件(全部)
	 */
	private Play condition() {
		Play play = GetIntentJsonValue("play", Play.class);
		// The filter comes from the intent's play JSON; without it an empty Play asks for
		// everything.
		return play == null ? new Play() : play;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_list_back_iv:
			finish();
			break;
		case R.id.play_list_search_tv:
			new PlaySearchDialog(this).show();
			break;
		case R.id.play_list_create_tv:
			startActivity(new Intent(this, PlayCreateActivity.class));
			break;
		case R.id.play_list_all_tv:
			tab = TAB_ALL;
			load();
			break;
		case R.id.play_list_mine_tv:
			tab = TAB_MINE;
			load();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onEventMainThread(RdaResultPack http) {
		// Example: the user taps mine while the all request is pending; when the all reply
		// arrives, tab is TAB_MINE, so that reply is dropped and only the mine reply fills the
		// list.
		boolean all = http.Match(playService.This(), "GetPlayInfoList");
		boolean mine = http.Match(playService.This(), "GetMyPlayInfoList");
		// 只处理当前页签的结果
		if ((all && tab == TAB_ALL) || (mine && tab == TAB_MINE)) {
			RemoveLoading();
			plays = new ArrayList<Play>();
			if (http.Success()) {
				// A failed reply leaves the new list empty, so the empty view shows.
				plays.addAll((List<Play>) http.SuccessData());
			}
			// The tab value is passed as the adapter state: 0 for all and 2 for mine.
			play_lv.setAdapter(new PlayListAdapterN(this, plays, userInfo, tab));
		}
	}
}

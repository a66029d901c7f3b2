/*
 * Loads the user's clubs or teams and shares a date to whichever one the user taps. ShareType
 * picks the title, the empty text, the reply list read from GetMyClub and the share type sent with
 * the request. A successful share closes the page.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.PlayService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 把约会 "PlayGuid" 分享到我的车会("ShareType" "0")或车队("1")：选一个，调用 PlayService.ShareClub。
 */
@ContentView(R.layout.play_share_club)
public class PlayShareClubActivity extends BaseActivity {

	@InjectView(R.id.play_share_club_back_iv) ImageView back_iv;
	@InjectView(R.id.play_share_club_title_tv) TextView title_tv;
	@InjectView(R.id.play_share_club_lv) ListView club_lv;
	@InjectView(R.id.play_share_club_empty_tv) TextView empty_tv;

	@Inject ClubService clubService;
	@Inject PlayService playService;

	/**
	 * "1" means team; any other value is treated as club for the texts and the list key.
	 */
	private String shareType;
	/**
	 * Replaced when GetMyClub returns; item clicks read it by position.
	 */
	private List<ContactsClub> clubs = new ArrayList<ContactsClub>();

	@Override
	protected void INIT() {
		shareType = GetIntentStringValue("ShareType");
		title_tv.setText("1".equals(shareType) ? "分享到车队" : "分享到车会");
		empty_tv.setText("1".equals(shareType) ? "未加入车队" : "未加入车会");
		// Hidden until the reply arrives, so the empty text does not show while loading.
		empty_tv.setVisibility(View.GONE);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		club_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The share request carries the date GUID from the intent, the share type as a
				// number and the tapped club's GUID.
				Play play = new Play();
				play.setPlayGuid(GetIntentStringValue("PlayGuid"));
				play.setShareType(Long.valueOf(shareType));
				play.setShareGuid(clubs.get(position).getClubGuid());
				ShowLoading("请稍后...");
				playService.ShareClub(play);
			}
		});

		ShowLoading("加载中......");
		clubService.GetMyClub(Constants.getUserInfo(this).getUserGuid(), this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubService.This(), "GetMyClub")) {
			RemoveLoading();
			if (http.Success()) {
				// 车会在 ClubList，车队在 TeamList
				JsonArray array = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()),
						"resultInfo", "1".equals(shareType) ? "TeamList" : "ClubList");
				// A missing list becomes an empty one, which shows the empty text.
				clubs = array == null ? new ArrayList<ContactsClub>() : JsonUtil.GetEntityS(array, ContactsClub.class);
				club_lv.setAdapter(new SelectOrgResultAdapter(this, clubs));
				empty_tv.setVisibility(clubs.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				Alert("加载失败...");
			}
		} else if (http.Match(playService.This(), "ShareClub")) {
			RemoveLoading();
			if (http.Success()) {
				Alert("分享成功！");
				// Closes on success; on failure the page stays open so another row can be tried.
				finish();
			} else {
				Alert("分享失败，请重试");
			}
		}
	}
}

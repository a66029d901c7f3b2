/*
 * Shows a club's member list and lets the club's creator invite or remove members. The club ids
 * come from intent extras in INIT. Members are reloaded on every onResume, and each reply rebuilds
 * the list and its adapter. Removing runs a pick dialog, then a confirm dialog, then a delete
 * request; a successful delete triggers a reload. Service replies are told apart in
 * onEventMainThread by method name.
 */
package com.obvizo.activity.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obvizo.activity.search.adapter.ClubMembersAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车会成员："clubGuid"、"clubID"、"createrGuid"。
 * 创建者可以移除成员，也可以邀请好友(ClubAddMemberActivity：clubGuid、creatorGuid、memberList)。
 */
@ContentView(R.layout.club_member)
public class ClubMemberActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.club_member_back_iv) ImageView back_iv;
	@InjectView(R.id.club_member_count_tv) TextView count_tv;
	@InjectView(R.id.club_member_add_tv) TextView add_tv;
	@InjectView(R.id.club_member_remove_tv) TextView remove_tv;
	@InjectView(R.id.club_member_lv) ListView member_lv;

	@Inject ClubService clubService;

	private String clubGuid;
	private String clubID;
	private String createrGuid;
	/**
	 * Replaced with a new list on every load reply; it is empty until the first reply arrives.
	 */
	private List<UserInfo> members = new ArrayList<UserInfo>();

	@Override
	protected void INIT() {
		clubGuid = GetIntentStringValue("clubGuid");
		clubID = GetIntentStringValue("clubID");
		createrGuid = GetIntentStringValue("createrGuid");
		// Only a non-null creator guid equal to the current user's guid shows the invite and
		// remove controls. That is also why chooseRemove can rely on createrGuid being non-null.
		boolean creator = createrGuid != null && createrGuid.equals(Constants.getUserInfo(this).getUserGuid());
		add_tv.setVisibility(creator ? View.VISIBLE : View.GONE);
		remove_tv.setVisibility(creator ? View.VISIBLE : View.GONE);
		back_iv.setOnClickListener(this);
		add_tv.setOnClickListener(this);
		remove_tv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 邀请或移除后回到这里时重新加载
		ShowLoading("加载中......");
		clubService.GetClubUsers(clubGuid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_member_back_iv:
			finish();
			break;
		case R.id.club_member_add_tv:
			// The guids come from the last loaded member list, which is empty if that load has not
			// returned yet.
			ArrayList<String> memberList = new ArrayList<String>();
			for (UserInfo u : members) {
				memberList.add(u.getUserGuid());
			}
			Intent intent = new Intent(this, ClubAddMemberActivity.class);
			intent.putExtra("clubGuid", clubGuid);
			intent.putExtra("creatorGuid", createrGuid);
			intent.putStringArrayListExtra("memberList", memberList);
			startActivity(intent);
			break;
		case R.id.club_member_remove_tv:
			chooseRemove();
			break;
		default:
			break;
		}
	}

	/**
	 * 选一个成员(创建者除外)移除
	 */
	private void chooseRemove() {
		final List<UserInfo> others = new ArrayList<UserInfo>();
		for (UserInfo u : members) {
			// The creator is left out, so they can never be offered for removal.
			if (!createrGuid.equals(u.getUserGuid())) {
				others.add(u);
			}
		}
		if (others.isEmpty()) {
			Alert("没有可移除的成员");
			return;
		}
		// The names are built in the same order as `others`, so a dialog index `which` maps
		// straight back to the chosen member.
		String[] names = new String[others.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = others.get(i).getUserNickNm();
		}
		new AlertDialog.Builder(this).setTitle("移除成员")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmRemove(others.get(which));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void confirmRemove(final UserInfo member) {
		new AlertDialog.Builder(this).setMessage("确定将" + member.getUserNickNm() + "移出车会？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ShowLoading("提交中......");
						// The loading indicator stays up until the delete reply arrives in
						// onEventMainThread.
						clubService.DeleteClubUser(clubGuid, member.getUserGuid());
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubService.This(), "GetClubUsers")) {
			RemoveLoading();
			// A fresh list is used, so the adapter from the previous load is never changed in
			// place. On failure the page shows a count of 0 and an empty list.
			members = new ArrayList<UserInfo>();
			if (http.Success()) {
				members.addAll((List<UserInfo>) http.SuccessData());
			} else if (http.HttpFail()) {
				Alert("加载失败...");
			}
			count_tv.setText("车会成员(" + members.size() + ")");
			// A new adapter is set on each load, and the club ID goes along with the member list.
			member_lv.setAdapter(new ClubMembersAdapter(this, members, clubID));
		} else if (http.Match(clubService.This(), "DeleteClubUser")) {
			if (http.Success()) {
				Alert("移除成功");
				// Loading stays visible here, because the reload's own reply removes it.
				clubService.GetClubUsers(clubGuid);
			} else {
				RemoveLoading();
				Alert("移除失败，请重试");
			}
		}
	}
}

package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

/**
 * Stand-in for the chat screens module's group chat: extras "groupId" (the chat group),
 * "chatType" 2, "clubInfo" (the club's JSON: name and guid) or "club_info" (guid, name, id).
 * "详情" opens the app's com.obvizo.activity.GroupChatDetailActivity with "clubGuid" and
 * "hx_groupId". activityInstance is the open one, else null.
 */
public class GroupChatActivity extends BaseChatActivity {

	/** The open group chat screen, or null. */
	public static GroupChatActivity activityInstance;

	private String clubGuid;

	@Override
	protected String readExtras(Intent intent) {
		group = true;
		toChatUsername = intent.getStringExtra("groupId");
		String clubInfo = intent.getStringExtra("clubInfo");
		String[] clubArr = intent.getStringArrayExtra("club_info");
		clubGuid = jsonString(clubInfo, "clubGuid");
		if (clubGuid == null && clubArr != null)
			clubGuid = clubArr[0];
		String name = jsonString(clubInfo, "clubNm");
		if (name == null && clubArr != null)
			name = clubArr[1];
		if (name == null) {
			EMGroup g = EMGroupManager.getInstance().getGroup(toChatUsername);
			name = g != null ? g.getGroupName() : toChatUsername;
		}
		return name;
	}

	@Override
	protected void addTitleButtons(LinearLayout bar) {
		TextView detail = new TextView(this);
		detail.setText("详情");
		detail.setPadding(20, 20, 20, 20);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(GroupChatActivity.this,
						"com.obvizo.activity.GroupChatDetailActivity");
				intent.putExtra("clubGuid", clubGuid);
				intent.putExtra("hx_groupId", toChatUsername);
				startActivity(intent);
			}
		});
		bar.addView(detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this)
			activityInstance = null;
		super.onDestroy();
	}
}

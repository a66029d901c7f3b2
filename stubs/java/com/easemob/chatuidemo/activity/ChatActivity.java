package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the chat screens module's one-to-one chat: extras "userId" (the other user's
 * chat name) and "remoteUserInfo" (his UserInfo JSON, for the title); or "chatType" 2 with
 * "groupId" for a group conversation. activityInstance is the open one, else null.
 */
public class ChatActivity extends BaseChatActivity {

	private static final int CHATTYPE_GROUP = 2;

	/** The open chat screen, or null. */
	public static ChatActivity activityInstance;

	/** Position of the message to send again, set by the screen that asks for a resend. */
	public static int resendPos;

	@Override
	protected String readExtras(Intent intent) {
		if (intent.getIntExtra("chatType", 1) == CHATTYPE_GROUP) {
			group = true;
			toChatUsername = intent.getStringExtra("groupId");
			return toChatUsername;
		}
		toChatUsername = intent.getStringExtra("userId");
		String nick = jsonString(intent.getStringExtra("remoteUserInfo"), "userNickNm");
		return nick != null ? nick : toChatUsername;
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

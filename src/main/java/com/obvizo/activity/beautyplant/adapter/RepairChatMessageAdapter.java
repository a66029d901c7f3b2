/*
 * Reuses the parent chat-record adapter unchanged, passing context, user name and chat type
 * straight through.
 */
package com.obvizo.activity.beautyplant.adapter;

import android.content.Context;

/**
 * 修理厂页内的环信单聊记录，与商户页的聊天记录相同。
 */
public class RepairChatMessageAdapter extends MyChatMessageAdapter {

	public RepairChatMessageAdapter(Context context, String username, int chatType) {
		super(context, username, chatType);
	}
}

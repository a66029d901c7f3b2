package com.easemob.chatuidemo.db;

import android.content.Context;

/**
 * Stand-in for the chat screens module's store of invite and friend-request messages (SQLite).
 */
public class InviteMessgeDao {

	private final DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	/** Drops the messages from this user. */
	public void deleteMessage(String from) {
		helper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, "username = ?",
				new String[] { from });
	}
}

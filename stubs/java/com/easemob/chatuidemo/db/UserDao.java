package com.easemob.chatuidemo.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

/**
 * Stand-in for the chat screens module's contact store (SQLite).
 */
public class UserDao {

	private final DbOpenHelper helper;

	public UserDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	/** Replaces the stored contacts with these. */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(DbOpenHelper.USER_TABLE, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				db.replace(DbOpenHelper.USER_TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The stored contacts by user name. */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor c = helper.getReadableDatabase().query(DbOpenHelper.USER_TABLE,
				new String[] { "username", "nick", "header" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				// The header is read back as stored here, unlike the chat module's UserDao, which
				// works it out from the nick or user name.
				User user = new User();
				user.setUsername(c.getString(0));
				user.setNick(c.getString(1));
				user.setHeader(c.getString(2));
				users.put(user.getUsername(), user);
			}
		} finally {
			c.close();
		}
		return users;
	}
}

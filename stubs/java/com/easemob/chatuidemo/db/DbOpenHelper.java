package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the chat screens module's database: contacts and invite messages.
 */
class DbOpenHelper extends SQLiteOpenHelper {

	static final String USER_TABLE = "chat_users";
	static final String INVITE_TABLE = "chat_invite_msgs";

	private static DbOpenHelper instance;

	private final Context appContext;

	private DbOpenHelper(Context appContext) {
		// This stub always opens one fixed database file, unlike the chat module, which names the
		// file after the signed-in user.
		super(appContext, "chat_module.db", null, 1);
		this.appContext = appContext;
	}

	/** One helper for the running application. */
	static synchronized DbOpenHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app)
			instance = new DbOpenHelper(app);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE
				+ " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

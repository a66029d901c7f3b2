package com.obvizo.sqllite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Constants;

import net.tsz.afinal.FinalDb;

/**
 * The store of the signed-in user (Userinfo.db, table t_UserInfo) behind Constants.getUserInfo,
 * which every screen reads and the login and profile screens write.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	private static UserInfo user(String guid, String nick) {
		UserInfo u = new UserInfo();
		u.setUserGuid(guid);
		u.setUserClid(1000L);
		u.setUserNickNm(nick);
		return u;
	}

	// The user who logged in last is the current one; logging in again with an earlier account
	// makes it current again, and a profile change replaces the stored row.
	@Test
	public void lastLoginIsTheCurrentUserAndChangesReplaceTheRow() throws InterruptedException {
		Context app = AppTestSupport.app();
		assertNull(Constants.getUserInfo(app));
		Constants.updateUserInfoOrInsert(app, user("u-1", "甲"));
		Thread.sleep(1100);
		Constants.updateUserInfoOrInsert(app, user("u-2", "乙"));
		assertEquals("u-2", Constants.getUserInfo(app).getUserGuid());

		Thread.sleep(1100);
		Constants.updateUserInfoOrInsert(app, user("u-1", "甲改"));
		assertEquals("甲改", Constants.getUserInfo(app).getUserNickNm());
		assertEquals(2, FinalDb.create(app, "Userinfo.db", false, 38, null).findAll(UserInfo.class).size());
	}

	// A store left by an older version of the app is an upgrade: the app's settings and files
	// are wiped.
	@Test
	public void olderStoreWipesSettingsAndFiles() throws IOException {
		Context app = AppTestSupport.app();
		SQLiteDatabase old = app.openOrCreateDatabase("Userinfo.db", Context.MODE_PRIVATE, null);
		old.setVersion(37);
		old.close();
		app.getSharedPreferences("jPushSetting", Context.MODE_PRIVATE).edit().putInt("pushState", 1).commit();
		File saved = new File(app.getFilesDir(), "obvizo.txt");
		new FileOutputStream(saved).close();

		assertNull(Constants.getUserInfo(app));
		assertFalse(app.getSharedPreferences("jPushSetting", Context.MODE_PRIVATE).contains("pushState"));
		assertFalse(saved.exists());
		assertTrue(app.getDatabasePath("Userinfo.db").exists());
	}
}

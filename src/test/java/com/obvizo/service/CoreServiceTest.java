package com.obvizo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obvizo.AppTestSupport;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat list and the message receiver read friends through CoreService.getDBH() while
 * MainActivityNew is still starting the service: the helper must work before onCreate, and the
 * service must keep using the same one.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	@Test
	public void getDBHWorksBeforeServiceCreated() {
		AppTestSupport.freshApp();
		// The database file exists already, as WelcomeActivity's own DBHelper creates it at start.
		DBHelper first = new DBHelper(RuntimeEnvironment.getApplication());
		first.getWritableDatabase();
		first.close();

		DBHelper dbh = CoreService.getDBH();
		assertNull(dbh.getFriendsInfo("10001"));

		UserInfo friend = new UserInfo();
		friend.setUserClid(10001L);
		friend.setUserNickNm("车友甲");
		friend.setUserGuid("friend-guid");
		dbh.insert_service_friend(friend, "my-guid", "2");
		assertEquals("车友甲", CoreService.getDBH().getFriendsInfo("10001").getUserNickNm());

		Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
		assertSame(dbh, CoreService.getDBH());
		assertEquals("车友甲", CoreService.getDBH().getFriendsInfo("10001").getUserNickNm());
	}
}

package com.obvizo.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obvizo.AppTestSupport;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.stubserver.StubServer;

import roboguice.RoboGuice;

/**
 * The chat database's friend cache (dbt.DBHelper, carloongchat.db) as the server's friend list
 * fills it on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperCacheTest {

	private static final StubServer server = AppTestSupport.server;
	private final List<RdaResultPack> packs = new ArrayList<RdaResultPack>();

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		EBCache.EB_HTTP.register(this);
	}

	@After
	public void tearDown() {
		EBCache.EB_HTTP.unregister(this);
	}

	public void onEventMainThread(RdaResultPack pack) {
		packs.add(pack);
	}

	private RdaResultPack awaitPack() {
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !packs.isEmpty();
			}
		});
		assertEquals(1, packs.size());
		return packs.get(0);
	}

	private <T> T inject(Class<T> c) {
		return RoboGuice.getInjector(AppTestSupport.app()).getInstance(c);
	}

	// The contacts tab's refresh: the friends in the reply replace the stored ones. On a fresh
	// install the first open creates the tables and the sync clears then inserts on one helper.
	@Test
	public void friendSyncStoresTheFriendsOnAFreshInstall() {
		server.answer(UserInfoHttp.METHOD_GetAllFriendList, StubServer.ok("{\"UserInfoList\":["
				+ "{\"userGuid\":\"f-1\",\"userClid\":2001,\"userNickNm\":\"老王\",\"userSex\":\"1\"},"
				+ "{\"userGuid\":\"f-2\",\"userClid\":2002,\"userNickNm\":\"小李\",\"userSex\":\" \"}]}"));
		inject(UserInfoService.class).GetAllFriendListForUpdate("u-1", AppTestSupport.app());

		assertTrue(awaitPack().Success());
		assertEquals("u-1", server.last(UserInfoHttp.METHOD_GetAllFriendList).field("params"));
		List<UserInfo> friends = new DBHelper(AppTestSupport.app()).query_friend("u-1", "0");
		assertEquals(2, friends.size());
		assertEquals("老王", friends.get(0).getUserNickNm());
		assertEquals(2002L, (long) friends.get(1).getUserClid());
		// A blank sex is stored as "0".
		assertEquals("0", friends.get(1).getUserSex());
	}

	// A later sync replaces the list instead of adding to it.
	@Test
	public void secondSyncReplacesTheFriends() {
		server.answer(UserInfoHttp.METHOD_GetAllFriendList, StubServer.ok("{\"UserInfoList\":["
				+ "{\"userGuid\":\"f-1\",\"userClid\":2001,\"userNickNm\":\"老王\",\"userSex\":\"1\"}]}"));
		UserInfoService service = inject(UserInfoService.class);
		service.GetAllFriendListForUpdate("u-1", AppTestSupport.app());
		awaitPack();
		packs.clear();
		server.answer(UserInfoHttp.METHOD_GetAllFriendList, StubServer.ok("{\"UserInfoList\":["
				+ "{\"userGuid\":\"f-3\",\"userClid\":2003,\"userNickNm\":\"阿张\",\"userSex\":\"0\"}]}"));
		service.GetAllFriendListForUpdate("u-1", AppTestSupport.app());
		awaitPack();

		List<UserInfo> friends = new DBHelper(AppTestSupport.app()).query_friend("u-1", "0");
		assertEquals(1, friends.size());
		assertEquals("f-3", friends.get(0).getUserGuid());
	}
}

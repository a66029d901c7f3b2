package com.obvizo.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.stubserver.StubServer;

import net.tsz.afinal.FinalDb;
import roboguice.RoboGuice;

/**
 * The chat database's caches (dbt.DBHelper, carloongchat.db) as the server replies fill them on
 * a fresh install: the friend list sync and the clubs of the signed-in user.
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

	// The FindFun tab and other screens open the same file through FinalDb (same name and
	// version) before DBHelper does; the club cache written from the login's GetMyClub reply must
	// still find its table.
	@Test
	public void clubCacheWorksWhenFinalDbMadeTheFileFirst() {
		FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null)
				.findAll(ContactsClub.class);
		server.answer(ClubHttp.METHOD_GetMyClub, StubServer.ok("{\"ClubList\":["
				+ "{\"clubGuid\":\"c-1\",\"clubNm\":\"越野俱乐部\"}],\"TeamList\":[]}"));
		inject(ClubService.class).GetMyClub("u-1", AppTestSupport.app());

		assertTrue(awaitPack().Success());
		DBHelper dbh = new DBHelper(AppTestSupport.app());
		List<ContactsClub> clubs = dbh.query_FleetInfo("u-1", "0");
		assertNotNull(clubs);
		assertEquals("越野俱乐部", clubs.get(0).getClubNm());
		assertEquals(0, dbh.query_FleetInfo("u-1", "1").size());
	}
}

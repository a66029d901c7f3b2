/*
 * Covers the 4S home and find-fun tabs of MainActivityNew against the stub server. Each test first
 * sets stub answers, shared preferences, the local FinalDb or the banner tables, and only then
 * builds the activity with open. The tests then await the requests to check their fields and poll
 * adapters with filled until the reply's rows appear. Row texts are read through row and texts,
 * and rows are tapped to check the intent each starts. One test changes the stored clubs and drags
 * the scroll view to refresh; another swaps the club reply and posts ClubUpdateNotice.clubUpdate.
 * setUp rebuilds the app and signs in before each test.
 */
package com.obvizo.baseFragment.item;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.strategy.FunEnjoyShowActivity;
import com.obvizo.activity.strategy.FunStrategyShowActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBProcess;
import com.obvizo.entity.tab.BannerInfo;
import com.obvizo.entity.tab.BannerInfoPush;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.http.UserRecommendHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

import net.tsz.afinal.FinalDb;

/**
 * The first two tabs of the main screen: the 4S home (region, nearby offers, promoted stores) and
 * find-fun (nearby posts, the user's clubs with their group chats).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	/**
	 * The user signed in before every test.
	 */
	private static final String GUID = "u-home";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	private static void idle() {
		// Runs the main-looper tasks that are ready now; open calls it so work posted during setup
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivityNew open() {
		// Built from an explicit intent on the test application.
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class,
				new Intent(app(), MainActivityNew.class)).setup().get();
		idle();
		return main;
	}

	/** Every text shown under v. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		// Children of an AdapterView are not walked; their rows are read through row instead.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static List<String> row(AdapterView<?> list, int position) {
		// Builds a new row view from the adapter instead of reading an attached child, so rows
		// that are off screen can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	static void tap(AdapterView<?> list, int position) {
		// The position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent next(MainActivityNew main) {
		// Pops the next started intent, so each tap must be followed by its own next call, in
		// order.
		return shadowOf(main).getNextStartedActivity();
	}

	private static boolean filled(final AdapterView<?> list, final int count) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, so the helper also waits for a list that shrinks,
				// down to 0.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void fourSHomeAsksByRegionAndOpensOffersAndStores() {
		// The stored adCode 210100 is sent as cityCode. The region reply's regParentId 2101 is
		// then sent as citycode to index.do, as the two request asserts below show.
		app().getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).edit().putString("adCode", "210100").commit();
		server.answer(MyGiftHttp.METHOD_GetRegionData, StubServer.ok("{\"RegionList\":[{\"regId\":210100,\"regParentId\":2101}]}"));
		// Promoted item 0 (userinfoId MRD01) is expected to open MerchantInfoAcitivity. Item 1
		// (FS01, with brandImg1) is expected to open RepairPlantsInfoActivity. The offer's
		// distance "1.5" is shown as "1.5公里".
		server.answer("indexController/index.do", StubServer.ok("{"
				+ "\"promoteList\":[{\"userinfoId\":\"MRD01\",\"name\":\"洗车行\"},{\"userinfoId\":\"FS01\",\"name\":\"宝马4S店\",\"brandImg1\":\"b1.png\"}],"
				+ "\"nearRedList\":[{\"redId\":\"R1\",\"redName\":\"保养红包\",\"userInfoNm\":\"宝马4S店\",\"distance\":\"1.5\"}]}"));
		MainActivityNew main = open();

		assertEquals("210100", awaitRequest(MyGiftHttp.METHOD_GetRegionData).field("cityCode"));
		assertEquals("2101", awaitRequest("indexController/index.do").field("citycode"));
		AdapterView<?> promote = (AdapterView<?>) main.findViewById(R.id.gridView_promote);
		AdapterView<?> red = (AdapterView<?>) main.findViewById(R.id.listView1);
		// The offers list is awaited before either grid is read; the promote grid is read once the
		// offers have arrived.
		assertTrue(filled(red, 1));
		assertTrue(row(promote, 1).contains("宝马4S店"));
		assertTrue(row(red, 0).contains("保养红包"));
		assertTrue(row(red, 0).contains("1.5公里"));

		tap(promote, 0);
		Intent merchant = next(main);
		assertEquals(MerchantInfoAcitivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("MRD01", merchant.getStringExtra("userId"));
		tap(promote, 1);
		Intent store = next(main);
		assertEquals(RepairPlantsInfoActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("FS01", store.getStringExtra("userinfoId"));
		assertEquals("b1.png", store.getStringExtra("tag_iv1"));
		tap(red, 0);
		Intent gift = next(main);
		assertEquals(MyGiftDetailActivity.class.getName(), gift.getComponent().getClassName());
		// The offer travels as JSON text in dredmanageInfo, so only its redId is matched.
		assertTrue(gift.getStringExtra("dredmanageInfo").contains("\"redId\":\"R1\""));
	}

	@Test
	public void findFunShowsNearbyPostsAndOpensThem() {
		// One item in each of the three lists. The food item D1 opens FunEnjoyShowActivity with
		// its JSON, and the trip T1 opens FunStrategyShowActivity with its traGuid as TraGuid.
		server.answer(UserRecommendHttp.METHOD_GetNearFunFoodList, StubServer.ok("{"
				+ "\"funList\":[{\"recGuid\":\"F1\",\"name\":\"棋盘山\",\"userNickNm\":\"小王\"}],"
				+ "\"foodList\":[{\"recGuid\":\"D1\",\"name\":\"老四季\",\"userNickNm\":\"小李\"}],"
				+ "\"travelList\":[{\"traGuid\":\"T1\",\"title\":\"自驾丹东\",\"name\":\"丹东\"}]}"));
		MainActivityNew main = open();

		assertEquals("辽宁省沈阳", awaitRequest(UserRecommendHttp.METHOD_GetNearFunFoodList).field("region"));
		AdapterView<?> fun = (AdapterView<?>) main.findViewById(R.id.main_tab_fun_list_cgv);
		AdapterView<?> food = (AdapterView<?>) main.findViewById(R.id.main_tab_food_list_cgv);
		AdapterView<?> travel = (AdapterView<?>) main.findViewById(R.id.fun_travel_list_gv);
		// Only the travel list is awaited; the fun and food rows are read right after.
		assertTrue(filled(travel, 1));
		assertTrue(row(fun, 0).contains("棋盘山"));
		assertTrue(row(food, 0).contains("老四季"));
		assertTrue(row(travel, 0).contains("自驾丹东"));

		tap(food, 0);
		Intent post = next(main);
		assertEquals(FunEnjoyShowActivity.class.getName(), post.getComponent().getClassName());
		assertTrue(post.getStringExtra("UserRecommend").contains("\"recGuid\":\"D1\""));
		tap(travel, 0);
		Intent trip = next(main);
		assertEquals(FunStrategyShowActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals("T1", trip.getStringExtra("TraGuid"));
		main.findViewById(R.id.tv_location).performClick();
		Intent region = next(main);
		assertEquals(SelectProvinceActivity.class.getName(), region.getComponent().getClassName());
		// The province picker is told its purpose by an extra whose key and value are both
		// "selectFunRegion".
		assertEquals("selectFunRegion", region.getStringExtra("selectFunRegion"));
	}

	@Test
	public void clubsFetchedByTheContactsTabShowOnFindFunAndOpenTheirGroup() {
		server.answer(ClubHttp.METHOD_GetMyCarClubMessage, StubServer.ok(
				"{\"clubInfo\":[{\"clubId\":11,\"clubNm\":\"沈阳宝马会\",\"hx_groupId\":\"hx-11\"}]}"));
		MainActivityNew main = open();

		// The gridView id is looked up under viewPager1, so the grid found is the one inside that
		// pager.
		AdapterView<?> clubs = (AdapterView<?>) main.findViewById(R.id.viewPager1).findViewById(R.id.gridView);
		assertTrue(filled(clubs, 1));
		assertTrue(row(clubs, 0).contains("沈阳宝马会"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_my_team_info).getVisibility());
		tap(clubs, 0);
		Intent chat = next(main);
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx-11", chat.getStringExtra("groupId"));
		// chatType 2 together with the club's hx_groupId is what the group chat screen receives.
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	@Test
	public void aClubLeftGoesFromTheContactsAndFindFunLists() {
		server.answer(ClubHttp.METHOD_GetMyCarClubMessage, StubServer.ok(
				"{\"clubInfo\":[{\"clubId\":11,\"clubNm\":\"沈阳宝马会\",\"hx_groupId\":\"hx-11\"}]}"));
		MainActivityNew main = open();
		AdapterView<?> clubs = (AdapterView<?>) main.findViewById(R.id.viewPager1).findViewById(R.id.gridView);
		assertTrue(filled(clubs, 1));
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.club_team_expand_list);
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));

		// the user quit the last club: its screen posts the update, and the reply has no clubs
		server.answer(ClubHttp.METHOD_GetMyCarClubMessage, StubServer.ok("{\"clubInfo\":[]}"));
		// The new empty reply is set first, so the refetch this update triggers empties both lists
		// and hides layout_my_team_info.
		ClubUpdateNotice.clubUpdate();
		assertTrue(filled(clubs, 0));
		assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(View.GONE, main.findViewById(R.id.layout_my_team_info).getVisibility());
	}

	private static ContactsClub club(long id, String name) {
		// The group id is derived from the id: club(12, …) gets "hx-12", which the pull-to-refresh
		// test expects after its tap.
		ContactsClub c = new ContactsClub();
		c.setClubId(id);
		c.setClubNm(name);
		c.setHx_groupId("hx-" + id);
		return c;
	}

	/** Drags the pull-to-refresh view down from its top and lets go. */
	private static void pullDown(View v) {
		// Every event shares this downTime. The drag starts at y 2 and moves in 12-pixel steps
		// from 12 to 1200, which makes 100 MOVE events before the UP.
		long down = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		send(v, down, MotionEvent.ACTION_DOWN, x, 2);
		for (int y = 12; y <= 1200; y += 12) {
			send(v, down, MotionEvent.ACTION_MOVE, x, y);
		}
		send(v, down, MotionEvent.ACTION_UP, x, 1200);
	}

	private static void send(View v, long down, int action, float x, float y) {
		// The event is recycled after dispatch, so none is held past this call.
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void pullToRefreshShowsTheStoredClubsAndOpensTheOneTapped() {
		// Clubs saved here before open are expected on screen: one stored club gives a grid count
		// of 1.
		FinalDb db = FinalDb.create(app(), "carloongchat.db", false, 38, null);
		db.save(club(11, "沈阳宝马会"));
		MainActivityNew main = open();
		AdapterView<?> clubs = (AdapterView<?>) main.findViewById(R.id.viewPager1).findViewById(R.id.gridView);
		assertEquals(1, clubs.getAdapter().getCount());

		// meanwhile the stored clubs changed
		db.deleteAll(ContactsClub.class);
		// Club 12 is saved before club 11 and is expected at row 0 after the refresh.
		db.save(club(12, "大连奔驰会"));
		db.save(club(11, "沈阳宝马会"));
		// The drag goes to scrollView, whose pull-to-refresh reloads the stored clubs.
		pullDown(main.findViewById(R.id.scrollView));
		assertTrue(filled(clubs, 2));
		assertTrue(row(clubs, 0).contains("大连奔驰会"));
		tap(clubs, 0);
		assertEquals("hx-12", next(main).getStringExtra("groupId"));
	}

	@Test
	public void cachedBannersKeepTurningWhenTheReplyHasNoBannerList() {
		// The table helpers are kept in statics for the process: use this test's files.
		DBProcess.dbBannerInfoProcess = null;
		// Both cached helpers are cleared so the getters below create them again against this
		// test's app.
		DBProcess.dbBannerInfoPushProcess = null;
		// Two rows go into each table, and each pager is expected to keep exactly two pages.
		for (int i = 1; i <= 2; i++) {
			BannerInfo b = new BannerInfo();
			b.setPicPath("img/b" + i + ".jpg");
			DBProcess.getDBBannerInfoProcess(app()).insert(b);
			BannerInfoPush p = new BannerInfoPush();
			p.setPicPath("img/p" + i + ".jpg");
			DBProcess.getDBBannerInfoPushProcess(app()).insert(p);
		}
		// An empty object, so the reply holds no banner list.
		server.answer(UserInfoHttp.METHOD_queryMy4sStore, StubServer.ok("{}"));
		MainActivityNew main = open();
		awaitRequest(UserInfoHttp.METHOD_queryMy4sStore);
		final ViewPager fourS = (ViewPager) main.findViewById(R.id.pager_4s);
		final ViewPager fun = (ViewPager) main.findViewById(R.id.pager);

		// the banners turn every 3 s: let both tabs turn past the reply
		final long until = System.currentTimeMillis() + 4000;
		// Wall time is polled for 4000 ms, longer than one 3 s turn, while the main looper keeps
		// running.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
		assertEquals(2, fourS.getAdapter().getCount());
		assertEquals(2, fun.getAdapter().getCount());
		// Cleared again so later tests in the same process get helpers made for their own app.
		DBProcess.dbBannerInfoProcess = null;
		DBProcess.dbBannerInfoPushProcess = null;
	}
}

/*
 * Checks that the home tab of MainActivityNew fills its brand and club lists and its two banner
 * pagers from a server reply. It then checks that a later start, with the server reset, shows the
 * same counts, and that logout from AppSettingActivity empties the brand and club tables. Each
 * test opens screens through start, which keeps every ActivityController so tearDown can pause,
 * stop and destroy them. setUp signs in on a fresh app and nulls the DBProcess statics so the
 * table helpers are built again. rows and pages read adapter counts and treat a missing adapter as
 * zero, so a section not yet filled counts as empty.
 */
package com.obvizo.dbt.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.AppSettingActivity;
import com.obvizo.activity.LoginNewActivity;
import com.obvizo.activity.specialoffer.SpecialOfferActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBProcess;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The 4S home tab keeps its last brands and clubs in the DBTAB cache tables and shows them at the
 * next start before (and without) the server's reply; logging out from the settings clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabCacheTest {

	private static final StubServer server = AppTestSupport.server;
	/**
	 * Path of the home request, used both to set its reply and to read back the fields the screen
	 * sent.
	 */
	private static final String INDEX = "indexController/index.do";

	/**
	 * Every controller started in a test, taken down in start order after it.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		// The table helpers are kept in statics for the process: start from this test's files.
		DBProcess.dbNearRedProcess = null;
		DBProcess.dbBrandProcess = null;
		DBProcess.dbClubInfoProcess = null;
		DBProcess.dbBannerInfoProcess = null;
		DBProcess.dbPromoteInfoProcess = null;
		DBProcess.dbBannerInfoPushProcess = null;
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		// Cleared after the screens are destroyed, so the next test does not begin with this
		// static pointing at an activity from this one.
		MainActivityNew.MainActivityNew_2 = null;
	}

	/**
	 * Builds the screen and runs setup, which takes it through create, start and resume, so its
	 * lists and pagers exist on return.
	 */
	private <T extends Activity> T start(Class<T> screen) {
		ActivityController<T> c = Robolectric.buildActivity(screen);
		started.add(c);
		return c.setup().get();
	}

	private static int rows(Activity main, int listId) {
		AdapterView<?> list = (AdapterView<?>) main.findViewById(listId);
		assertNotNull(list);
		// A list whose adapter is not set yet counts as 0 rows instead of throwing; the
		// assertNotNull above still fails if the layout has no such view.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void lastBrandsAndClubsShowAtTheNextStartUntilLogout() {
		// One brand entry and one club entry, so a filled home tab has one row in gridView and one
		// in listView2.
		server.answer(INDEX, StubServer.ok("{\"brandFsList\":[{\"duserinfoInfo\":{\"userinfoId\":\"4S01\","
				+ "\"name\":\"奥迪4S店\",\"photo\":\"img/audi.jpg\",\"score\":\"4.5\"},\"repairList\":[{\"picId\":\"pic1\"}]}],"
				+ "\"clubFsList\":[{\"duserinfoInfo\":{\"userinfoId\":\"4S02\",\"name\":\"宝马4S店\",\"photo\":\"img/bmw.jpg\"},"
				+ "\"clubList\":[{\"clubId\":12,\"clubNm\":\"宝马车友会\",\"clubIcoPic\":\"img/club.jpg\"}]}]}"));
		final MainActivityNew first = start(MainActivityNew.class);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(first, R.id.gridView) == 1 && rows(first, R.id.listView2) == 1;
			}
		}));
		assertEquals("u-1", server.last(INDEX).field("userGuid"));
		// The request carries the signed-in user's guid and the citycode value the test expects as
		// is.
		assertEquals("86", server.last(INDEX).field("citycode"));

		// Next start with nothing from the server: the cached sections are shown.
		server.reset();
		MainActivityNew second = start(MainActivityNew.class);
		// Checked right after setup, before any idling, so these rows come from the cache tables
		// and not from the new request.
		assertEquals(1, rows(second, R.id.gridView));
		assertEquals(1, rows(second, R.id.listView2));
		// Waits for the second start's request; the reset server has no reply set for it, and the
		// cached row must still be there afterwards.
		AppTestSupport.awaitRequest(INDEX);
		assertEquals(1, rows(second, R.id.gridView));

		// Logout from the settings clears the caches and opens the login screen.
		AppSettingActivity settings = start(AppSettingActivity.class);
		settings.findViewById(R.id.app_setting_logout_btn).performClick();
		// The next activity started from the settings screen after the logout click.
		Intent next = AppTestSupport.awaitStarted(settings);
		assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, DBProcess.getDbBrandProcess(AppTestSupport.app()).select().size());
		assertEquals(0, DBProcess.getDBClubInfoProcess(AppTestSupport.app()).select().size());
		// A third start after logout shows no brand rows, since nothing is cached and the server
		// has no reply.
		MainActivityNew third = start(MainActivityNew.class);
		assertEquals(0, rows(third, R.id.gridView));
	}

	private static int pages(Activity main, int pagerId) {
		ViewPager pager = (ViewPager) main.findViewById(pagerId);
		// Unlike rows there is no null check on the view, so a missing pager fails with a
		// NullPointerException rather than an assertion.
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Test
	public void cachedBannersShowOnBothTabsAtTheNextStartAndOpenTheirScreen() {
		// Two banners of type 5 answer the store query, and both pagers are expected to show two
		// pages from this one reply.
		server.answer(UserInfoHttp.METHOD_queryMy4sStore, StubServer.ok("{\"bannerList\":["
				+ "{\"picPath\":\"img/b1.jpg\",\"type\":5,\"target\":\"SO1\"},"
				+ "{\"picPath\":\"img/b2.jpg\",\"type\":5,\"target\":\"SO2\"}]}"));
		final MainActivityNew first = start(MainActivityNew.class);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pages(first, R.id.pager_4s) == 2 && pages(first, R.id.pager) == 2;
			}
		}));

		// Next start with the banners cached and nothing from the server.
		server.reset();
		final MainActivityNew second = start(MainActivityNew.class);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The child count condition waits until the 4S pager has built a page view, which
				// the click below needs.
				return pages(second, R.id.pager_4s) == 2 && pages(second, R.id.pager) == 2
						&& ((ViewGroup) second.findViewById(R.id.pager_4s)).getChildCount() > 0;
			}
		}));
		ViewGroup page = (ViewGroup) ((ViewGroup) second.findViewById(R.id.pager_4s)).getChildAt(0);
		// the page (support's frame around the fragment's view) holds the banner picture
		((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
		Intent offer = shadowOf(second).getNextStartedActivity();
		assertEquals(SpecialOfferActivity.class.getName(), offer.getComponent().getClassName());
		// Which banner sits at child 0 is not pinned down, so any target starting with SO is
		// accepted; the extra carries the banner's target value.
		assertTrue(offer.getStringExtra("SpecialGuid").startsWith("SO"));
	}
}

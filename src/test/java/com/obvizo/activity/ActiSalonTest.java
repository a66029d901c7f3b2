/*
 * Drives the activity salon screens under Robolectric against a StubServer. Each test registers
 * canned replies for server method names and launches a screen. It then polls until the reply is
 * bound to a list, clicks rows or buttons, and checks the Intent the screen starts next. Helpers
 * build activity JSON from the detail test's fixture, join items into a list reply, render single
 * rows through the adapter, and wait for an adapter with rows. The main thing checked is which
 * join type or type extra each screen puts on the detail Intent, since it differs from screen to
 * screen.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.awaitStarted;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.requests;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ActiDetailTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.strategy.StrategyActiDetailActivity;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.IdentifyHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * The activity salon (old and new home), its "more" pages, the two searches and the carpool list,
 * each leading to the activity detail with the join type the detail expects.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiSalonTest {

	/**
	 * Method names come from the http classes, so these stubs follow whatever those constants
	 * hold. The "more", guide and search tests use literal controller paths instead.
	 */
	private static final String IDENTITY = IdentifyHttp.METHOD_GetUserIdentfyInfo;
	private static final String MY_CLUBS = ClubHttp.METHOD_GetClubInfo;
	private static final String CLUB_ACTS = ActivityHttp.METHOD_GetClubActivity;
	private static final String OPEN_ACTS = ActivityHttp.METHOD_GetOpenActivity;
	private static final String CARPOOL = ActivityHttp.METHOD_GetCarPoolActivity;
	private static final String BY_KEY = ActivityHttp.METHOD_GetActivityByKey;
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// Every request checked for userGuid expects "u-me", the guid signed in here before each
		// test.
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/** An activity as the lists carry it: oc type 0 is a club activity, carpool type 1 a carpool. */
	private static String act(String guid, String name, long ocType, long carpool) {
		// Starts from the detail test's fixture, owned by "u-other" with offsets of 2 × DAY and 3
		// × DAY. It then overrides the fields that the list rows and click handlers read, and
		// returns Gson JSON ready to be spliced into a reply body.
		com.obvizo.rda.entity.Activity a = ActiDetailTest.act("u-other", 2 * DAY, 3 * DAY);
		a.setActGuid(guid);
		a.setActNm(name);
		a.setActOcType(ocType);
		a.setActCarpoolType(carpool);
		a.setActClubNm("沈阳车友会");
		a.setActDescInfo("沈阳出发");
		// The Java literal holds a single backslash, which Gson writes escaped in the JSON.
		a.setActBgPic("pic\\a.jpg");
		a.setActCreaterHead("head/u.jpg");
		return Instance.gson.toJson(a);
	}

	/**
	 * Removes the actBgPic key from the serialized activity, so the reply has no such member at
	 * all rather than an empty one.
	 */
	private static String withoutPicture(String act) {
		JsonObject a = json(act);
		a.remove("actBgPic");
		return a.toString();
	}

	/**
	 * Joins already-serialized items with commas inside one array. For example,
	 * list("ActivityList", x, y) gives {"ActivityList":[x,y]} before StubServer.ok wraps it. With
	 * no items the array is empty.
	 */
	private static String list(String key, String... items) {
		StringBuilder b = new StringBuilder("{\"" + key + "\":[");
		for (int i = 0; i < items.length; i++) {
			b.append(i == 0 ? "" : ",").append(items[i]);
		}
		return StubServer.ok(b.append("]}").toString());
	}

	private static String rowText(AdapterView<?> list, int position, int id) {
		// Asks the adapter for a fresh view with no convertView instead of reading a laid-out
		// child, so the row text can be read without measuring or scrolling the list.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitAdapter(final AdapterView<?> list) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A missing adapter counts as not ready, so the wait only ends once a reply with
				// at least one item has been bound.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	private static Intent clickAndGet(Activity a, AdapterView<?> list, int position) {
		// A null view and id 0 are enough: performItemClick still calls the item click listener
		// with the position. getNextStartedActivity then removes the Intent from the shadow's
		// queue.
		list.performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void salonListsOpenTheDetailAndAVerifiedClubOwnerCreatesClubActivities() {
		// A verified identity (idfBv 1) and one club c-1 are what the create button relies on
		// later: it must be visible, and the form it starts must carry that club.
		server.answer(IDENTITY, StubServer.ok("{\"Identification\":{\"idfBv\":1}}"));
		server.answer(MY_CLUBS, StubServer.ok("{\"clubInfo\":[{\"clubGuid\":\"c-1\",\"clubNm\":\"沈阳车友会\"}]}"));
		server.answer(CLUB_ACTS, list("ActivityList", act("a-club", "车会年会", 0, 0)));
		server.answer(OPEN_ACTS, list("ActivityList", act("a-pool", "拼车去丹东", 1, 1)));
		final AcSalonActivity a = launch(new Intent(app(), AcSalonActivity.class));
		assertEquals("u-me", awaitRequest(CLUB_ACTS).field("userGuid"));
		// The salon lists wrap an inner ListView, and item clicks go to that inner view.
		final ListView club = a.acti_salon_club_acti_gridview.getRefreshableView();
		final ListView open = a.acti_salon_other_acti_listview.getRefreshableView();
		// Club activities, open activities and clubs come from separate requests that can finish
		// in any order, so the wait covers all three fields.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.clubActList != null && a.carPoolActList != null && a.clubs != null;
			}
		});

		// On both salon lists the first activity sits at position 1, not 0.
		Intent detail = clickAndGet(a, club, 1);
		assertEquals("a-club", detail.getStringExtra("act_guid"));
		// A club list row gives joinType 1, and the open list row below gives 0, both as long
		// extras.
		assertEquals(1L, detail.getLongExtra("joinType", -1));
		detail = clickAndGet(a, open, 1);
		assertEquals("a-pool", detail.getStringExtra("act_guid"));
		assertEquals(0L, detail.getLongExtra("joinType", -1));

		assertEquals(View.VISIBLE, a.acti_salon_page_club_btn.getVisibility());
		a.acti_salon_page_club_btn.performClick();
		Intent create = awaitStarted(a);
		assertEquals(ActiRegisterActivity.class.getName(), create.getComponent().getClassName());
		// The form gets actType "1" and a clubList JSON string. ActiWizardTest's registerIntent
		// builds the same pair.
		assertEquals("1", create.getStringExtra("actType"));
		assertTrue(create.getStringExtra("clubList").contains("\"clubGuid\":\"c-1\""));
	}

	/** The finger pulls the list down from its top and lets go. */
	private static void pull(View list) {
		// Every event shares one downTime t. The finger goes down at y 10, moves in 20 px steps
		// from 30 to 390 (19 moves, event time t + y), and lifts at 400 after 500 ms: a 390 px
		// drag from the top.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** A pull that fails lets go of the list, and the next pull asks the server again. */
	@Test
	public void failedRefreshEndsAndTheNextPullAsksAgain() {
		server.answer(OPEN_ACTS, list("ActivityList", act("a-pool", "拼车去丹东", 1, 1)));
		final AcSalonActivity a = launch(new Intent(app(), AcSalonActivity.class));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.carPoolActList != null;
			}
		});

		// The first load has already succeeded, and from now on the reply is an error.
		server.answer(OPEN_ACTS, StubServer.error("E002"));
		pull(a.acti_salon_other_acti_listview);
		// Two requests are the launch and the failed pull. isRefreshing false shows the error path
		// ended the refresh state, which the next pull needs in order to start.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return requests(OPEN_ACTS) == 2 && !a.acti_salon_other_acti_listview.isRefreshing();
			}
		}));

		// The second pull gets a different activity, so the row text proves the list was rebuilt
		// from the new reply.
		server.answer(OPEN_ACTS, list("ActivityList", act("a-new", "周末去本溪", 1, 1)));
		pull(a.acti_salon_other_acti_listview);
		final ListView open = a.acti_salon_other_acti_listview.getRefreshableView();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "周末去本溪".equals(rowText(open, 1, R.id.acti_salon_list_item_acti_name_tv));
			}
		});
		// Three requests: the launch, the failed pull and the successful pull.
		assertEquals(3, requests(OPEN_ACTS));
		assertEquals("周末去本溪", rowText(open, 1, R.id.acti_salon_list_item_acti_name_tv));
	}

	@Test
	public void unverifiedUserIsSentToVerification() {
		// An unverified identity (idfBv 0) should hide club creation and show the verification
		// button instead.
		server.answer(IDENTITY, StubServer.ok("{\"Identification\":{\"idfBv\":0}}"));
		final AcSalonActivity a = launch(new Intent(app(), AcSalonActivity.class));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.acti_salon_page_accr_btn.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, a.acti_salon_page_club_btn.getVisibility());
		// For an unverified user the club list is never requested at all.
		assertNull(server.last(MY_CLUBS));
		a.acti_salon_page_accr_btn.performClick();
		assertEquals(IdyMainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
	}

	@Test
	public void moreClubActivitiesOpenTheDetail() {
		// The "more" screen reads its items under clubActivityList, not ActivityList.
		server.answer("activityController/getMoreClubActivity.do",
				list("clubActivityList", act("a-1", "车会年会", 0, 0), act("a-2", "拼车去丹东", 1, 1)));
		AcSalonMoreClubActiActivity a = launch(new Intent(app(), AcSalonMoreClubActiActivity.class));
		assertEquals("u-me", awaitRequest("activityController/getMoreClubActivity.do").field("userGuid"));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.club_activity_gv);
		waitAdapter(grid);
		assertEquals("拼车去丹东", rowText(grid, 1, R.id.item_fun_title_tv));
		Intent detail = clickAndGet(a, grid, 1);
		assertEquals("a-2", detail.getStringExtra("act_guid"));
		// This grid passes a string "type" extra of "0" instead of a long joinType, even for row
		// 1, whose activity has carpool type 1.
		assertEquals("0", detail.getStringExtra("type"));
	}

	@Test
	public void guidePageAsksForTheRegionItWasGiven() {
		server.answer("userStrategyController/getUserStrategyList.do",
				list("strategyList", "{\"straGuid\":\"s-1\",\"name\":\"丹东\",\"title\":\"丹东一日游\"}"));
		AcSalonMoreActiGuideActivity a = launch(new Intent(app(), AcSalonMoreActiGuideActivity.class)
				.putExtra("region", "辽宁省大连"));
		StubServer.Request sent = awaitRequest("userStrategyController/getUserStrategyList.do");
		assertEquals("辽宁省大连", sent.field("region"));
		assertEquals("1", sent.field("isMore"));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.activity_guide_gv);
		waitAdapter(grid);
		// Unlike the salon lists, this grid has no offset, so the first guide is at position 0.
		Intent next = clickAndGet(a, grid, 0);
		assertEquals(StrategyActiDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s-1", next.getStringExtra("straGuid"));
	}

	/** The region that the guides' "more" list is opened with. */
	private static String moreGuidesRegion(AcSalonNewActivity a) {
		// Clicking "more" on the new home must open the guide list. The region it carries is
		// returned so callers can compare it with the city view's tag.
		a.findViewById(R.id.activity_guide_more_tv).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(AcSalonMoreActiGuideActivity.class.getName(), more.getComponent().getClassName());
		return more.getStringExtra("region");
	}

	@Test
	public void newHomeTakesTheRegionPickedAndIgnoresOtherPicks() {
		// The region extra becomes the city view's tag, and the same value is handed to the guide
		// list.
		AcSalonNewActivity a = launch(new Intent(app(), AcSalonNewActivity.class).putExtra("region", "辽宁省鞍山"));
		TextView city = (TextView) a.findViewById(R.id.acti_salon_city);
		assertEquals("辽宁省鞍山", city.getTag());
		assertEquals("辽宁省鞍山", moreGuidesRegion(a));

		CarBM brand = new CarBM();
		brand.setName("SelectCarBrandActivity");
		brand.setBrand_name("宝马");
		brand.setModelname("X5");
		// A CarBM posted with the name "SelectCarBrandActivity" is a car pick, so the city tag
		// must not change.
		EBCache.EB_CAR_INFO.post(brand);
		assertEquals("辽宁省鞍山", city.getTag());

		// For a region pick, brand_name carries the province and modelname the city. The text
		// shows only the city, while the tag holds the two joined: "辽宁省" + "大连" gives "辽宁省大连".
		CarBM region = new CarBM();
		region.setName("SelectRegionActivity");
		region.setBrand_name("辽宁省");
		region.setModelname("大连");
		EBCache.EB_CAR_INFO.post(region);
		assertEquals("大连", city.getText().toString());
		assertEquals("辽宁省大连", city.getTag());
		assertEquals("辽宁省大连", moreGuidesRegion(a));

		// Clicking the city starts the province picker, which is where the region pick begins.
		city.performClick();
		assertEquals(SelectProvinceActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
	}

	/** The search runs from the field's right-hand icon and lists open activities. */
	@Test
	public void searchByNameListsOpenActivities() {
		server.answer("activityController/searchActivity.do",
				list("openActivityList", act("a-9", "丹东看海", 1, 0)));
		AcSalonSearchActivity a = launch(new Intent(app(), AcSalonSearchActivity.class));
		EditText field = (EditText) a.findViewById(R.id.search_car_team_org_editText);
		// The spaces around the word check the trimming: the request carries "丹东" without them.
		field.setText(" 丹东 ");
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN near the field's right edge, where the icon sits, is what starts
		// the search. No text-change event does.
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() - 10, 5, 0));
		assertEquals("丹东", awaitRequest("activityController/searchActivity.do").field("actName"));

		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.open_activity_gv);
		waitAdapter(grid);
		assertEquals("丹东看海", rowText(grid, 0, R.id.item_fun_title_tv));
		Intent detail = clickAndGet(a, grid, 0);
		assertEquals("a-9", detail.getStringExtra("act_guid"));
		// Search results open the detail with string type "2".
		assertEquals("2", detail.getStringExtra("type"));
	}

	@Test
	public void searchByNameAndDatesNeedsBothDates() {
		server.answer(BY_KEY, list("ActivityList", act("a-5", "周末自驾游", 1, 0)));
		ActiSearchActivity a = launch(new Intent(app(), ActiSearchActivity.class));
		a.acti_page_search_nm_et.setText("自驾");
		// Each date field opens a picker activity. Its result Intent carries a Date under
		// "result", and receiveResult delivers it to the screen with RESULT_OK.
		a.acti_page_search_begin_tv.performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		Date begin = new Date(System.currentTimeMillis() + DAY);
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", begin));
		// With only a begin date, submit stops at a toast asking for the end date.
		a.acti_page_search_submit_btn.performClick();
		assertEquals("请选择结束时间!", ShadowToast.getTextOfLatestToast());

		a.acti_page_search_end_tv.performClick();
		picker = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("result", new Date(begin.getTime() + DAY)));
		a.acti_page_search_submit_btn.performClick();
		// The criteria travel as one JSON string in the "params" field, so they are parsed again
		// before the fields are checked.
		JsonObject sent = json(awaitRequest(BY_KEY).field("params"));
		assertEquals("自驾", sent.get("actNm").getAsString());
		assertTrue(sent.has("actStartTime") && sent.has("actStopTime"));

		waitAdapter(a.acti_page_search_list);
		assertEquals("周末自驾游", rowText(a.acti_page_search_list, 0, R.id.acti_page_search_item_nm_tv));
		Intent detail = clickAndGet(a, a.acti_page_search_list, 0);
		assertEquals("a-5", detail.getStringExtra("act_guid"));
		// The search list gives joinType 2, unlike the salon lists' 1 and 0.
		assertEquals(2L, detail.getLongExtra("joinType", -1));
	}

	@Test
	public void carpoolListOpensTheDetailOrSaysThereIsNone() {
		// No CARPOOL reply is registered before this first launch. The screen must show the toast
		// saying there are no carpools and leave the list without an adapter.
		ActiCarPoolActivity empty = launch(new Intent(app(), ActiCarPoolActivity.class));
		awaitRequest(CARPOOL);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无拼车游信息！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The list stays without any adapter, not with an empty one.
		assertNull(empty.acti_page_carpool_activity_list.getAdapter());

		// The second carpool has no background picture: its row shows all the same.
		server.answer(CARPOOL, list("ActivityList", act("a-3", "拼车去丹东", 1, 1),
				withoutPicture(act("a-4", "拼车去本溪", 1, 1))));
		ActiCarPoolActivity a = launch(new Intent(app(), ActiCarPoolActivity.class));
		waitAdapter(a.acti_page_carpool_activity_list);
		assertEquals("拼车去丹东", rowText(a.acti_page_carpool_activity_list, 0, R.id.acti_carpool_list_item_acti_name_tv));
		assertEquals("拼车去本溪", rowText(a.acti_page_carpool_activity_list, 1, R.id.acti_carpool_list_item_acti_name_tv));
		Intent detail = clickAndGet(a, a.acti_page_carpool_activity_list, 0);
		assertEquals("a-3", detail.getStringExtra("act_guid"));
		// A carpool row gives joinType 0, the same as a row on the salon's open list.
		assertEquals(0L, detail.getLongExtra("joinType", -1));
	}
}

/*
 * Tests the activity detail screen, the sign-up it leads to, its report dialog, its schedule tab
 * and the schedule map, against the StubServer. The package-visible helpers act, count, detail and
 * json build and read fixture data and are also used by ActiApprTest. Each test answers only the
 * endpoints it needs. A missing answer makes that request fail, which
 * detailThatCannotBeReadClosesTheScreen relies on.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.awaitStarted;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvizo.AppTestSupport;
import com.obvizo.rda.entity.ActCount;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * The activity detail screen as the lists open it, the sign-up it leads to, its report and its
 * schedule map, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiDetailTest {

	/**
	 * Endpoint names taken from ActivityHttp and UserInfoHttp.
	 */
	private static final String DETAIL = ActivityHttp.METHOD_GetActIsEnrollAprNum;
	private static final String MEMBERS = ActivityHttp.METHOD_GetActivityMember;
	private static final String CAN_REPORT = UserInfoHttp.METHOD_IsAbleReport;
	private static final String REPORT = UserInfoHttp.METHOD_SetReportInfo;
	private static final String SIGN_UP = ActivityHttp.METHOD_ActivityAdd;
	private static final String POINTS = ActivityHttp.METHOD_GetActivityPointList;
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/**
	 * Builds activity id 7, guid act-1, with 10 cars and 20 people. Times are relative to now:
	 * joining opened a day ago and closes an hour before the start. For example, startIn 2*DAY
	 * closes joining in 47 hours. Negative offsets give an activity already under way or over.
	 */
	static com.obvizo.rda.entity.Activity act(String creator, long startIn, long stopIn) {
		long now = System.currentTimeMillis();
		com.obvizo.rda.entity.Activity a = new com.obvizo.rda.entity.Activity();
		a.setId(7L);
		a.setActGuid("act-1");
		a.setActNm("周末自驾游");
		a.setActCreaterGuid(creator);
		a.setActCreaterNm("张三");
		a.setActOcType(1L);
		a.setActCarpoolType(0L);
		a.setActCarCount(10L);
		a.setActPersonCount(20L);
		a.setActJoinOpenTime(new Date(now - DAY));
		a.setActJoinCloseTime(new Date(now + startIn - 3600000));
		a.setActStartTime(new Date(now + startIn));
		a.setActStopTime(new Date(now + stopIn));
		return a;
	}

	/**
	 * The seat count is always 2; only cars and persons vary.
	 */
	static ActCount count(long cars, long persons) {
		ActCount c = new ActCount();
		c.setCarCount(cars);
		c.setPersonCount(persons);
		c.setSitCount(2L);
		return c;
	}

	/** The detail reply for an activity and the user's sign-up status. */
	static String detail(com.obvizo.rda.entity.Activity a, String status) {
		return StubServer.ok("{\"ActivityInfo\":" + Instance.gson.toJson(a) + ",\"ActCount\":"
				+ Instance.gson.toJson(count(3, 5)) + ",\"status\":\"" + status + "\"}");
	}

	/**
	 * Throws if the text is not a JSON object; replies and request fields here always are.
	 */
	static JsonObject json(String text) {
		return new JsonParser().parse(text).getAsJsonObject();
	}

	/**
	 * The join type is passed under a caller-chosen key, because the detail screen is opened with
	 * "type" by the lists and with "joinType" by the sign-up screen.
	 */
	private ActiDetailActivity openDetail(String key, String joinType) {
		Intent intent = new Intent(app(), ActiDetailActivity.class);
		intent.putExtra("act_guid", "act-1");
		intent.putExtra(key, joinType);
		return launch(intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls the main looper for up to 30 s, then asserts, so a timeout fails showing the text
	 * actually on screen.
	 */
	private static void waitText(final Activity a, final int id, final String expected) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
		assertEquals(expected, text(a, id));
	}

	private static void waitToast(final String expected) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShowsActivityAndMembersAndEnrollOpensSignUp() {
		server.answer(DETAIL, detail(act("u-other", 2 * DAY, 3 * DAY), "3"));
		server.answer(MEMBERS, StubServer.ok("{\"RUserActList\":[{\"ruaUserNickNm\":\"李四\"}]}"));
		server.answer(CAN_REPORT, StubServer.ok("{\"isAccusation\":\"0\"}"));
		final ActiDetailActivity a = openDetail("type", "2");

		JsonObject sent = json(awaitRequest(DETAIL).field("params"));
		assertEquals("act-1", sent.get("ruaActGuid").getAsString());
		assertEquals("u-me", sent.get("ruaUserGuid").getAsString());
		// The "type" extra "2" reaches the server as the number ruaJoinType 2.
		assertEquals(2L, sent.get("ruaJoinType").getAsLong());
		waitText(a, R.id.acti_detail_page_actnm_txt, "周末自驾游");
		// Joined cars from the reply over capacity from the activity: 3 of 10.
		assertEquals("3 / 10 辆", text(a, R.id.acti_detail_page_carcount_txt));
		assertEquals("act-1", awaitRequest(MEMBERS).field("actGuid"));
		assertNotNull(awaitRequest(CAN_REPORT));

		// The members grid lives on page index 2 of the screen's pager views.
		GridView members = (GridView) a.viewlist.get(2).findViewById(R.id.acti_detail_page_userlist_gv);
		View row = members.getAdapter().getView(0, null, members);
		assertEquals("李四", ((TextView) row.findViewById(R.id.act_user_nick_tv)).getText().toString());

		View enroll = a.findViewById(R.id.acti_detail_enroll_btn);
		assertEquals(View.VISIBLE, enroll.getVisibility());
		enroll.performClick();
		Intent next = awaitStarted(a);
		assertEquals(ActiDetailSignUp.class.getName(), next.getComponent().getClassName());
		// The join type is handed on as the string "2", which joinTypeGivenAsTextIsSentAsIs
		// depends on.
		assertEquals("2", next.getStringExtra("joinType"));
		assertEquals("周末自驾游", json(next.getStringExtra("Activity")).get("actNm").getAsString());
	}

	/** The sign-up screen sends the user back here with joinType as text: it must not become 0. */
	@Test
	public void joinTypeGivenAsTextIsSentAsIs() {
		openDetail("joinType", "1");
		assertEquals(1L, json(awaitRequest(DETAIL).field("params")).get("ruaJoinType").getAsLong());
	}

	@Test
	public void detailThatCannotBeReadClosesTheScreen() {
		// With no DETAIL answer the request fails, and the screen toasts and finishes instead of
		// showing empty fields.
		final ActiDetailActivity a = openDetail("type", "2");
		waitToast("信息读取失败！");
		assertTrue(a.isFinishing());
	}

	@Test
	public void buttonsFollowTheSignUpStatusAndTheDates() {
		// Status "4" means an application awaiting approval, so the button shows that instead of
		// enrolling.
		server.answer(DETAIL, detail(act("u-other", 2 * DAY, 3 * DAY), "4"));
		ActiDetailActivity pending = openDetail("type", "2");
		waitText(pending, R.id.acti_detail_enroll_btn, "待审批");

		// Even for its creator, an activity that ended yesterday hides the edit button and shows
		// it has ended.
		server.answer(DETAIL, detail(act("u-me", -3 * DAY, -DAY), "3"));
		ActiDetailActivity ended = openDetail("type", "2");
		waitText(ended, R.id.acti_detail_enroll_btn, "活动已结束");
		assertEquals(View.GONE, ended.findViewById(R.id.acti_detail_edit_btn).getVisibility());
	}

	@Test
	public void runningActivityOpensDrivingMode() {
		// Started an hour ago and ending in a day, so the activity is running and the driving-mode
		// button applies.
		server.answer(DETAIL, detail(act("u-other", -3600000, DAY), "7"));
		final ActiDetailActivity a = openDetail("type", "1");
		// The button shows before the reply too: wait until the reply has filled the screen.
		waitText(a, R.id.acti_detail_page_actnm_txt, "周末自驾游");
		assertEquals(View.VISIBLE, a.findViewById(R.id.acti_detail_go_to_dm_btn).getVisibility());
		a.findViewById(R.id.acti_detail_go_to_dm_btn).performClick();
		Intent next = awaitStarted(a);
		assertEquals(DrivingMode.class.getName(), next.getComponent().getClassName());
		// actiId is the activity's numeric id from act, not its guid.
		assertEquals(7L, next.getLongExtra("actiId", 0));
	}

	@Test
	public void reportSendsAnAccusationOnTheActivity() {
		server.answer(DETAIL, detail(act("u-other", 2 * DAY, 3 * DAY), "3"));
		server.answer(CAN_REPORT, StubServer.ok("{\"isAccusation\":\"0\"}"));
		server.answer(REPORT, StubServer.ok("{}"));
		ActiDetailActivity a = openDetail("type", "2");
		// Waits for the permission check to be sent, so the report button is set up before it is
		// tapped.
		awaitRequest(CAN_REPORT);

		a.findViewById(R.id.acti_detail_report_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.report_type1)).setChecked(true);
		((EditText) dialog.findViewById(R.id.report_edit_info)).setText("虚假活动");
		dialog.findViewById(R.id.report_submit_btn).performClick();

		JsonObject sent = json(awaitRequest(REPORT).field("params"));
		// targetType 3 marks an activity as the reported target; the title is the label of the
		// first radio option.
		assertEquals(3L, sent.get("targetType").getAsLong());
		assertEquals("act-1", sent.get("targetGuid").getAsString());
		assertEquals("色情低俗", sent.get("title").getAsString());
		assertEquals("虚假活动", sent.get("accusationComment").getAsString());
		waitToast("感谢您的举报，我们会尽快核实，及时处理！");
	}

	/** A detail reply whose schedule holds the given items, in order. */
	private static String withSchedule(String... items) {
		// Joins the items with commas, for example two items give "a,b" and none gives an empty
		// array.
		StringBuilder nodes = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			nodes.append(i == 0 ? "" : ",").append(items[i]);
		}
		return StubServer.ok("{\"ActivityInfo\":" + Instance.gson.toJson(act("u-other", 2 * DAY, 3 * DAY))
				+ ",\"ActCount\":" + Instance.gson.toJson(count(3, 5)) + ",\"status\":\"3\",\"NodeInfo\":["
				+ nodes + "]}");
	}

	/**
	 * Builds a leisure stop (beanType 1) that begins and ends at the same time.
	 */
	private static String amusement(String name, String begin) {
		return "{\"beanType\":1,\"amusementName\":\"" + name + "\",\"beginTime\":\"" + begin
				+ "\",\"endTime\":\"" + begin + "\"}";
	}

	/** The schedule tab of the detail, once the detail has arrived. */
	private static ListView schedule(ActiDetailActivity a) {
		// The detail must have arrived before switching to the fourth tab, whose list sits on page
		// index 3 and gets its adapter later.
		waitText(a, R.id.acti_detail_page_actnm_txt, "周末自驾游");
		a.findViewById(R.id.acti_detail_page_vp_btn4).performClick();
		final ListView list = (ListView) a.viewlist.get(3).findViewById(R.id.acti_page_detail_drag_list);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	private static String row(ListView list, int position, int id) {
		// Builds the row fresh, so it reflects the adapter's current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Another detail opens its schedule on day 1, and afternoon items show their 24-hour time. */
	@Test
	public void scheduleOpensOnTheFirstDayWithAfternoonTimes() {
		server.answer(DETAIL, withSchedule(amusement("故宫", "2030-05-01 09:00:00"),
				amusement("棋盘山", "2030-05-02 09:00:00")));
		ActiDetailActivity first = openDetail("type", "2");
		ListView days = schedule(first);
		// After the tap on position 2, that position shows the second day's item; the second
		// detail then checks that this choice does not carry over.
		days.getAdapter().getView(2, null, days).findViewById(R.id.drag_list_item_text).performClick();
		assertEquals("棋盘山", row(days, 2, R.id.acti_page_show_amusement_viewname_txt));
		// Closes the first detail before the second opens from its own reply.
		first.findViewById(R.id.acti_detail_page_back_btn).performClick();

		server.answer(DETAIL, withSchedule("{\"beanType\":0,\"accommodationName\":\"如家\","
				+ "\"beginTime\":\"2030-05-01 14:00:00\",\"endTime\":\"2030-05-02 10:00:00\"}",
				amusement("方特", "2030-05-01 16:30:00")));
		ListView next = schedule(openDetail("type", "2"));
		// Two stops on the first day give three rows, with the lodging at position 1 and the later
		// stop at position 2.
		assertEquals(3, next.getAdapter().getCount());
		// Afternoon times show as 24-hour HH:mm, such as 14:00 rather than a 12-hour form.
		assertEquals("14:00", row(next, 1, R.id.acti_page_show_item_date_txt));
		assertEquals("16:30", row(next, 2, R.id.acti_page_show_item_date_txt));
	}

	private ActiDetailSignUp openSignUp() {
		Intent intent = new Intent(app(), ActiDetailSignUp.class);
		intent.putExtra("Activity", Instance.gson.toJson(act("u-other", 2 * DAY, 3 * DAY)));
		// 18 of the activity's 20 places are taken, leaving 2.
		intent.putExtra("ActCount", Instance.gson.toJson(count(3, 18)));
		intent.putExtra("joinType", "2");
		return launch(intent);
	}

	@Test
	public void signUpWithAMeetingPointReturnsToTheDetail() {
		server.answer(POINTS, StubServer.ok("{\"ActPointList\":[{\"apGuid\":\"p-1\",\"apNm\":\"北陵公园\"}]}"));
		// A sign-up reply of isSuccess "8" is treated as success by the screen.
		server.answer(SIGN_UP, StubServer.ok("{\"isSuccess\":\"8\"}"));
		ActiDetailSignUp a = openSignUp();
		// 20 places minus 18 taken gives 2 left.
		assertEquals("剩余名额:2人", text(a, R.id.acti_detail_signup_person_txt));

		a.findViewById(R.id.acti_detail_signup_point_txt).performClick();
		// Tapping the meeting point field opens the point list for this activity.
		Intent pick = awaitStarted(a);
		assertEquals("act-1", pick.getStringExtra("actGuid"));
		final ActiPointListActivity points = launch(pick);
		assertEquals("act-1", awaitRequest(POINTS).field("params"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return points.acti_detail_pointlist_list.getAdapter() != null;
			}
		});
		// Choosing row 0 sets the list's result intent, which is then handed back to the sign-up
		// screen as on return.
		points.acti_detail_pointlist_list.performItemClick(null, 0, 0);
		Intent chosen = shadowOf(points).getResultIntent();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals("北陵公园", text(a, R.id.acti_detail_signup_point_txt));

		((EditText) a.findViewById(R.id.acti_detail_signup_personnum_txt)).setText("2");
		a.findViewById(R.id.acti_detail_signup_submit_btn).performClick();
		JsonObject sent = json(awaitRequest(SIGN_UP).field("params"));
		// RUserAct and SysFlowInfo are JSON strings nested inside params, so each is parsed a
		// second time.
		JsonObject rua = json(sent.get("RUserAct").getAsString());
		assertEquals(2L, rua.get("ruaPersonCount").getAsLong());
		assertEquals("p-1", rua.get("ruaApGuid").getAsString());
		assertEquals(2L, rua.get("ruaJoinType").getAsLong());
		// fiTypeId 4 is the flow type sent with a sign-up.
		assertEquals(4L, json(sent.get("SysFlowInfo").getAsString()).get("fiTypeId").getAsLong());
		waitToast("报名成功！");
		// On success the screen reopens the detail with the same join type.
		Intent back = awaitStarted(a);
		assertEquals(ActiDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("2", back.getStringExtra("joinType"));
	}

	@Test
	public void signUpRefusesMorePeopleThanPlacesLeft() {
		ActiDetailSignUp a = openSignUp();
		a.findViewById(R.id.acti_detail_signup_submit_btn).performClick();
		// An empty person count is refused first; then 3 people against 2 places left is refused,
		// and neither sends a request.
		assertEquals("人数不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.acti_detail_signup_personnum_txt)).setText("3");
		a.findViewById(R.id.acti_detail_signup_submit_btn).performClick();
		assertEquals("报名人数不能大于剩余报名人数！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(SIGN_UP));
	}

	/** Items saved without a picked place have no location: they get no marker, the rest do. */
	@Test
	public void scheduleMapMarksTheItemsThatHaveAPlace() {
		Intent intent = new Intent(app(), ActPointMapActivity.class);
		// Days are keyed by index "0". The second stop has no location field, and locations read
		// latitude first.
		intent.putExtra("ActivityDays", "{\"0\":[{\"beanType\":4,\"apNm\":\"集合\",\"apLocation\":\"41.8,123.4\"},"
				+ "{\"beanType\":7,\"viewName\":\"故宫\"},"
				+ "{\"beanType\":2,\"cateringName\":\"老边饺子\",\"cateringLocation\":\"41.79,123.41\"}]}");
		ActPointMapActivity map = launch(intent);
		List<Marker> markers = map.aMap.getMapScreenMarkers();
		// Three stops, one without a place, give two markers, the first at the meeting point.
		assertEquals(2, markers.size());
		assertEquals(41.8, markers.get(0).getPosition().latitude, 1e-9);
	}

	/** A schedule row gives back the stop of its own kind as that kind, and nothing for another. */
	@Test
	public void scheduleRowGivesBackItsStopAsItsKind() {
		ActivityDay day = Instance.gson.fromJson("{\"beanType\":7,\"viewName\":\"故宫\"}", ActivityDay.class);
		// beanType 7 matches ActView, so the stop comes back as that class; asking for ActTraffic
		// gives null.
		ActView view = day.GetActivity(ActView.class);
		assertEquals("故宫", view.getViewName());
		assertNull(day.GetActivity(ActTraffic.class));
	}
}

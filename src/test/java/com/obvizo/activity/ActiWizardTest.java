/*
 * Tests creating an activity under Robolectric. It covers the register form started as a club
 * activity, the ActiShowActivity preview with its day schedule, and the point and amusement item
 * screens. Tests set form fields directly and answer date pickers through the shadow's
 * receiveResult. After submitting, they read the JSON the StubServer received (each entity arrives
 * as a JSON string field) and the Intent started next. Some screens share static fields
 * (ActiShowActivity.actiGuid, PoiAutoComplete.item, Common.progressDialog) that tests set or
 * inspect directly. Two tests drive lifecycles through an ActivityController to check behaviour
 * after back, restart and destroy.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * Creating an activity: the form, its preview with the day schedule, and the schedule item
 * screens, as the salon's "create" entries open them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiWizardTest {

	private static final String ADD = ActivityHttp.METHOD_AddActivity;
	private static final String UPDATE = ActivityHttp.METHOD_UpdateActivity;
	private static final String PREVIEW = ActivityHttp.METHOD_GetActIsEnrollAprNum;
	private static final String RELOAD = ActivityHttp.METHOD_GetActivity;
	private static final String DELETE_POINT = ActivityHttp.METHOD_DeleteActivityPoint;
	private static final String GET_POINT = ActivityHttp.METHOD_GetActivityPoint;
	private static final String UPDATE_POINT = ActivityHttp.METHOD_UpdateActivityPoint;
	private static final String ADD_AMUSEMENT = ActivityHttp.METHOD_AddActivityAmusement;
	private static final String GET_AMUSEMENT = ActivityHttp.METHOD_GetActivityAmusement;
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	private static Intent registerIntent() {
		// These are the same extras the salon's create button starts the form with: a club
		// activity with one club c-1, which the form should send as actClubGuid.
		Intent intent = new Intent(app(), ActiRegisterActivity.class);
		intent.putExtra("actType", "1");
		intent.putExtra("clubList", "[{\"clubGuid\":\"c-1\",\"clubNm\":\"沈阳车友会\"}]");
		return intent;
	}

	/** Answers a date picker the screen opened from view id with the given date. */
	private static void pickDate(Activity a, int id, Date date) {
		// The picker Intent has to be taken right after the click, because getNextStartedActivity
		// consumes it. Its result carries the Date under "result".
		a.findViewById(id).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", date));
	}

	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void fillForm(ActiRegisterActivity a) {
		// The four dates are a day apart, at now + 1, 2, 3 and 4 days, so every start comes before
		// its end and all dates lie in the future.
		long now = System.currentTimeMillis();
		setText(a, R.id.acti_page_register_actinm_txt, "周末自驾游");
		pickDate(a, R.id.acti_page_register_begintime_txt, new Date(now + DAY));
		pickDate(a, R.id.acti_page_register_stoptime_txt, new Date(now + 2 * DAY));
		pickDate(a, R.id.acti_page_register_actibegintime_txt, new Date(now + 3 * DAY));
		pickDate(a, R.id.acti_page_register_actistoptime_txt, new Date(now + 4 * DAY));
		// The person count is typed as text and comes back as the number actPersonCount 20.
		setText(a, R.id.acti_page_register_personnum_txt, "20");
		setText(a, R.id.acti_page_register_carcount_txt, "8");
	}

	@Test
	public void clubActivityIsAddedAndOpensItsPreview() {
		// ok(null) is a success reply with no body, so the form has to rely on the guid it
		// generated itself.
		server.answer(ADD, StubServer.ok(null));
		ActiRegisterActivity a = launch(registerIntent());
		fillForm(a);
		a.findViewById(R.id.acti_page_register_submit_btn).performClick();

		JsonObject sent = json(awaitRequest(ADD).field("activity"));
		assertEquals("周末自驾游", sent.get("actNm").getAsString());
		assertEquals("c-1", sent.get("actClubGuid").getAsString());
		// actType "1" in the Intent turns into actOcType 0 in the entity, the value that act() in
		// the salon test uses for a club activity.
		assertEquals(0L, sent.get("actOcType").getAsLong());
		assertEquals(20L, sent.get("actPersonCount").getAsLong());
		Intent next = awaitStarted(a);
		assertEquals(ActiShowActivity.class.getName(), next.getComponent().getClassName());
		// The preview must receive the same guid the form put in the add request.
		assertEquals(sent.get("actGuid").getAsString(), next.getStringExtra("actGuid"));
		assertEquals("1", next.getStringExtra("actType"));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formRulesStopTheSubmit() {
		ActiRegisterActivity a = launch(registerIntent());
		// On an empty form the name is the first rule checked.
		a.findViewById(R.id.acti_page_register_submit_btn).performClick();
		assertEquals("请填写活动名称！", ShadowToast.getTextOfLatestToast());

		long now = System.currentTimeMillis();
		setText(a, R.id.acti_page_register_actinm_txt, "周末自驾游");
		// The sign-up start is set a day after its end, which is the order the date rule rejects.
		pickDate(a, R.id.acti_page_register_begintime_txt, new Date(now + 2 * DAY));
		pickDate(a, R.id.acti_page_register_stoptime_txt, new Date(now + DAY));
		a.findViewById(R.id.acti_page_register_submit_btn).performClick();
		assertEquals("报名开始时间必须小于结束时间！", ShadowToast.getTextOfLatestToast());
		// Neither rejected submit reached the server.
		assertNull(server.last(ADD));
	}

	/** The form's back button only closes it: a club activity does not turn into a carpool. */
	@Test
	public void backButtonClosesTheFormAsItIs() {
		ActiRegisterActivity a = launch(registerIntent());
		a.findViewById(R.id.acti_page_register_back_btn).performClick();
		// Back only finishes the form: the club chooser stays visible and the carpool section
		// hidden.
		assertTrue(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.acti_page_register_club_choose_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.acti_page_register_carpool_layout).getVisibility());
	}

	/**
	 * Back from the preview keeps editing the same activity; once that form is gone, the next
	 * "create" is a new activity again.
	 */
	@Test
	public void backFromPreviewUpdatesTheSameActivityAndTheNextFormAddsANewOne() {
		server.answer(ADD, StubServer.ok(null));
		server.answer(UPDATE, StubServer.ok(null));
		// A controller is used instead of launch so that this form can be destroyed later in the
		// test.
		ActivityController<ActiRegisterActivity> first = Robolectric
				.buildActivity(ActiRegisterActivity.class, registerIntent()).setup();
		fillForm(first.get());
		first.get().findViewById(R.id.acti_page_register_submit_btn).performClick();
		String guid = json(awaitRequest(ADD).field("activity")).get("actGuid").getAsString();
		ActiShowActivity preview = launch(awaitStarted(first.get()));
		preview.findViewById(R.id.acti_page_show_back_btn).performClick();

		// The same form instance submits again after back from the preview. This time it must send
		// UPDATE with the guid of the first add.
		first.get().findViewById(R.id.acti_page_register_submit_btn).performClick();
		assertEquals(guid, json(awaitRequest(UPDATE).field("activity")).get("actGuid").getAsString());
		// Destroying the first form before opening the second shows the edited guid does not
		// outlive that form.
		first.pause().stop().destroy();

		ActiRegisterActivity second = launch(registerIntent());
		fillForm(second);
		second.findViewById(R.id.acti_page_register_submit_btn).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return requests(ADD) == 2;
			}
		});
		assertEquals(2, requests(ADD));
		assertEquals(1, requests(UPDATE));
		// The second form adds again, now with a guid different from the first.
		assertNotEquals(guid, json(server.last(ADD).field("activity")).get("actGuid").getAsString());
	}

	private static String activityWith(String... points) {
		StringBuilder nodes = new StringBuilder();
		for (int i = 0; i < points.length; i++) {
			// Point i gets guid "p-i" and a time whose hour is a literal "0" followed by i + 1
			// (01, 02, …), so the points sort in the given order.
			nodes.append(i == 0 ? "" : ",").append("{\"beanType\":4,\"apGuid\":\"p-").append(i)
					.append("\",\"apNm\":\"").append(points[i]).append("\",\"apTime\":\"2030-05-01 0")
					.append(i + 1).append(":00:00\"}");
		}
		// The reply has the fixture activity as ActivityInfo, zero counts, status "3" and the
		// point list as NodeInfo.
		return StubServer.ok("{\"ActivityInfo\":"
				+ Instance.gson.toJson(ActiDetailTest.act("u-me", 2 * DAY, 3 * DAY))
				+ ",\"ActCount\":{\"carCount\":0,\"personCount\":0,\"sitCount\":0},\"status\":\"3\","
				+ "\"NodeInfo\":[" + nodes + "]}");
	}

	private static Intent previewIntent() {
		Intent intent = new Intent(app(), ActiShowActivity.class);
		intent.putExtra("actGuid", "act-1");
		intent.putExtra("actType", "1");
		return intent;
	}

	/**
	 * The schedule has one row more than the points: two points give 3 rows, and point i sits at
	 * row i + 1.
	 */
	private static void waitRows(final ActiShowActivity a, final int rows) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter list = a.acti_page_show_drag_list.getAdapter();
				return list != null && list.getCount() == rows;
			}
		});
		assertEquals(rows, a.acti_page_show_drag_list.getAdapter().getCount());
	}

	private static String pointName(ActiShowActivity a, int row) {
		ListAdapter list = a.acti_page_show_drag_list.getAdapter();
		// Renders the row fresh from the adapter, so the text always follows the current data.
		TextView name = (TextView) list.getView(row, null, a.acti_page_show_drag_list)
				.findViewById(R.id.acti_page_show_point_am_txt);
		return name.getText().toString();
	}

	/** The preview's schedule follows a delete, and an item added on its own screen. */
	@Test
	public void previewScheduleReloadsAfterADeleteAndOnReturn() {
		// PREVIEW answers the first load only. Later reloads go through RELOAD.
		server.answer(PREVIEW, activityWith("北陵公园", "棋盘山"));
		ActivityController<ActiShowActivity> c = Robolectric
				.buildActivity(ActiShowActivity.class, previewIntent()).setup();
		ActiShowActivity a = c.get();
		waitRows(a, 3);
		assertEquals("北陵公园", pointName(a, 1));

		server.answer(DELETE_POINT, StubServer.ok(null));
		server.answer(RELOAD, activityWith("棋盘山"));
		// The delete icon on row 1 belongs to the first point, so the request must carry p-0.
		a.acti_page_show_drag_list.getAdapter().getView(1, null, a.acti_page_show_drag_list)
				.findViewById(R.id.acti_page_show_item_del).performClick();
		assertEquals("p-0", awaitRequest(DELETE_POINT).field("guidPoint"));
		waitRows(a, 2);
		assertEquals("棋盘山", pointName(a, 1));
		// After the delete, the preview reloads its activity by guid, and the one-point reply
		// leaves 2 rows.
		assertEquals("act-1", server.last(RELOAD).field("guidActivity"));

		server.answer(RELOAD, activityWith("棋盘山", "方特"));
		// Stopping and restarting the preview, as when coming back from an item screen, triggers
		// another reload that now has two points.
		c.pause().stop().restart().start().resume();
		waitRows(a, 3);
		assertEquals("方特", pointName(a, 2));
	}

	@Test
	public void confirmedPreviewClosesTheWizardAndOpensSignUp() {
		server.answer(PREVIEW, activityWith("北陵公园"));
		// The form is opened first so the test can see that confirming the preview also finishes
		// it.
		ActiRegisterActivity form = launch(registerIntent());
		ActiShowActivity a = launch(previewIntent());
		waitRows(a, 2);
		a.findViewById(R.id.acti_page_show_btn_preview).performClick();
		// The confirmation dialog's positive button is what closes the wizard.
		ShadowDialog.getLatestDialog().findViewById(R.id.sx_dialog_positive_btn).performClick();

		assertTrue(form.isFinishing());
		assertTrue(a.isFinishing());
		Intent next = awaitStarted(a);
		assertEquals(ActiDetailSignUp.class.getName(), next.getComponent().getClassName());
		// ActiDetailSignUp receives the whole activity as a JSON string under "Activity".
		assertEquals("act-1", json(next.getStringExtra("Activity")).get("actGuid").getAsString());
	}

	/** Editing a meeting point keeps its time when the time is not picked again. */
	@Test
	public void editedPointKeepsItsTime() {
		// The item screens are started with no activity guid extra, so the static field is set
		// directly before launch.
		ActiShowActivity.actiGuid = "act-1";
		server.answer(GET_POINT, StubServer.ok("{\"actPointInfo\":{\"apGuid\":\"p-1\",\"apNm\":\"北陵公园\","
				+ "\"apTime\":\"2030-05-01 08:00:00\"}}"));
		server.answer(UPDATE_POINT, StubServer.ok(null));
		final ActiPointActivity a = launch(new Intent(app(), ActiPointActivity.class).putExtra("point_guid", "p-1"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "北陵公园".equals(a.acti_page_point_name_text.getText().toString());
			}
		});
		a.acti_page_point_remark_txt.setText("8点集合");
		a.findViewById(R.id.acti_page_point_btn_edit).performClick();

		JsonObject sent = json(awaitRequest(UPDATE_POINT).field("actPoint"));
		assertEquals("p-1", sent.get("apGuid").getAsString());
		// No time was picked again, so the time sent is the one from the GET reply.
		assertEquals("2030-05-01 08:00:00", sent.get("apTime").getAsString());
		assertEquals("8点集合", sent.get("remark1").getAsString());
	}

	/** An item whose record cannot be read closes, rather than offering an edit with no record. */
	@Test
	public void itemThatCannotBeReadClosesItsEditScreen() {
		// Reading the item fails with an error reply, so the screen has no record to edit.
		server.answer(GET_AMUSEMENT, StubServer.error("E003"));
		ActiAmusementActivity a = launch(new Intent(app(), ActiAmusementActivity.class)
				.putExtra("amusement_guid", "m-1"));
		assertEquals("m-1", awaitRequest(GET_AMUSEMENT).field("guidAmusement"));
		// The finish is checked only once the progress dialog is gone or was never created.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Common.progressDialog == null || !Common.progressDialog.isShowing();
			}
		});
		assertTrue(a.isFinishing());
	}

	/** A place picked on an earlier item screen must not replace what is typed on this one. */
	@Test
	public void newScheduleItemSendsWhatIsTyped() {
		// A PoiItem is left in the static field, as if picked on an earlier screen. The new item
		// must ignore it.
		PoiAutoComplete.item = new PoiItem("poi-1", new LatLonPoint(41.8, 123.4), "中街", "");
		ActiShowActivity.actiGuid = "act-1";
		server.answer(ADD_AMUSEMENT, StubServer.ok(null));
		ActiAmusementActivity a = launch(new Intent(app(), ActiAmusementActivity.class));
		long now = System.currentTimeMillis();
		setText(a, R.id.acti_page_amusement_name_txt, "方特欢乐世界");
		pickDate(a, R.id.acti_page_amusement_begintime_txt, new Date(now + DAY));
		// The end time is two hours after the start: DAY + 7,200,000 ms.
		pickDate(a, R.id.acti_page_amusement_endtime_txt, new Date(now + DAY + 7200000));
		a.findViewById(R.id.acti_page_amusement_btn_submit).performClick();

		JsonObject sent = json(awaitRequest(ADD_AMUSEMENT).field("actAmusement"));
		assertEquals("方特欢乐世界", sent.get("amusementName").getAsString());
		assertEquals("act-1", sent.get("actGuid").getAsString());
		// The key is absent altogether, so the earlier POI was not copied in.
		assertFalse(sent.has("amusementLocation"));
		// The screen shows the success toast and then finishes.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(a.isFinishing());
	}
}

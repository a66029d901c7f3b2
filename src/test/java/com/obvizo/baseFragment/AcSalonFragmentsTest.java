/*
 * Drives the activity salon screen as a signed-in user. Each test first queues JSON replies with
 * server.answer, then opens the screen through open(), which passes a region extra. It then waits
 * for the screen's requests with awaitRequest and checks views and the intents that taps start.
 * filled() idles the main looper until a list has rows, and tap() clicks one row and returns the
 * next started activity, so any tap on a list must come after filled(). The user signed in by
 * setUp is the one whose guid the salon and my-activity requests must carry.
 */
package com.obvizo.baseFragment;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.AcSalonNewActivity;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.ActiRegisterActivity;
import com.obvizo.activity.strategy.StrategyActiSendActivity;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The activity salon as find-fun opens it (with the user's region): the home page's sections and
 * its publish dialog, and the "my activities" page.
 */
@RunWith(RobolectricTestRunner.class)
public class AcSalonFragmentsTest {

	/**
	 * The guid signed in by setUp; the salon and my-activity requests are checked for it in their
	 * userGuid field.
	 */
	private static final String GUID = "u-salon";
	/**
	 * Request paths that server.answer and awaitRequest match on; the club request uses the
	 * ClubHttp constant instead.
	 */
	private static final String SALON = "activityController/getActivitySalonInfo.do";
	private static final String MINE = "activityController/getMyActivityInfo.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	private static AcSalonNewActivity open() {
		// The region extra is expected back, unchanged, as the region field of the guide-list
		// request.
		Intent intent = new Intent(app(), AcSalonNewActivity.class);
		intent.putExtra("region", "辽宁省大连");
		// setup() runs the lifecycle through resume, so the screen has begun its requests by the
		// time the test reads views.
		return Robolectric.buildActivity(AcSalonNewActivity.class, intent).setup().get();
	}

	/**
	 * Builds one activity as a JSON object; only guid, name, actOcType and actCarpoolType vary.
	 * For example act("R1", ..., 0, 0) gives actGuid R1 with both types 0, and R1 is what the
	 * detail intent's act_guid must echo.
	 */
	private static String act(String guid, String name, int ocType, int carpool) {
		return "{\"actGuid\":\"" + guid + "\",\"actNm\":\"" + name + "\",\"actOcType\":" + ocType
				+ ",\"actCarpoolType\":" + carpool + ",\"actDescInfo\":\"大连\",\"actStartTime\":\"2015-05-01 08:00:00\","
				+ "\"actCreaterNm\":\"小王\",\"actCreaterHead\":\"h.png\",\"remark2\":\"3\",\"actPersonCount\":20}";
	}

	private static boolean filled(final AdapterView<?> list) {
		// Returns what idleUntil returns, so callers wrap it in assertTrue to fail when the list
		// never fills.
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may be unset until the reply arrives, hence the null check before
				// counting.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	private static Intent tap(AcSalonNewActivity salon, AdapterView<?> list, int position) {
		// The row view comes from the adapter, not from the list's children, so the click works
		// even if the grid was never laid out. Position is also passed as the id. The result is
		// null if the click started nothing.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(salon).getNextStartedActivity();
	}

	@Test
	public void homePageShowsTheSectionsAndOpensTheActivityTapped() {
		// Queued before open() so the first salon request gets one open activity (O1) and one
		// recommended (R1).
		server.answer(SALON, StubServer.ok("{\"openActivityList\":[" + act("O1", "环湖骑行", 1, 1) + "],"
				+ "\"recommendActivityList\":[" + act("R1", "自驾长白山", 0, 0) + "]}"));
		AcSalonNewActivity salon = open();
		assertEquals("辽宁省大连", awaitRequest("userStrategyController/getUserStrategyList.do").field("region"));
		assertEquals(GUID, awaitRequest(SALON).field("userGuid"));

		AdapterView<?> recommended = (AdapterView<?>) salon.findViewById(R.id.recommend_activity_gv);
		AdapterView<?> open = (AdapterView<?>) salon.findViewById(R.id.open_activity_gv);
		// Once the recommended grid has rows its section is visible, while the club section stays
		// gone because the reply has no club list.
		assertTrue(filled(recommended));
		assertEquals(View.VISIBLE, salon.findViewById(R.id.recommend_activity_area).getVisibility());
		assertEquals(View.GONE, salon.findViewById(R.id.club_activity_area).getVisibility());

		Intent detail = tap(salon, recommended, 0);
		assertEquals(ActiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("R1", detail.getStringExtra("act_guid"));
		// type does not follow actOcType: R1 has ocType 0 yet gets "1", and O1 below has ocType 1
		// yet gets "0", so type marks the section that was tapped.
		assertEquals("1", detail.getStringExtra("type"));
		// The open grid is not awaited on its own; it is read right after the recommended one,
		// relying on the same reply having filled both.
		detail = tap(salon, open, 0);
		assertEquals("O1", detail.getStringExtra("act_guid"));
		assertEquals("0", detail.getStringExtra("type"));

		// no guides yet: the button asks the user to write one
		View noGuides = salon.findViewById(R.id.acti_salon_activity_no_data);
		assertEquals(View.VISIBLE, noGuides.getVisibility());
		noGuides.performClick();
		assertEquals(StrategyActiSendActivity.class.getName(),
				shadowOf(salon).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishingAClubActivityNeedsAClub() {
		AcSalonNewActivity salon = open();
		// No club reply is queued, so the user has no club; waiting for the request lets the
		// screen see that before the button is pressed.
		awaitRequest(ClubHttp.METHOD_GetClubInfo);
		salon.findViewById(R.id.acti_salon_create_activity_bt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse("no club: club activities are off", dialog.findViewById(R.id.acti_salon_create_club_activity).isEnabled());
		dialog.findViewById(R.id.acti_salon_create_open_activity).performClick();
		Intent open = shadowOf(salon).getNextStartedActivity();
		assertEquals(ActiRegisterActivity.class.getName(), open.getComponent().getClassName());
		// actType "2" is the open kind, against "1" for a club activity in the next test.
		assertEquals("2", open.getStringExtra("actType"));
	}

	@Test
	public void clubMembersPublishWithTheirClubs() {
		server.answer(ClubHttp.METHOD_GetClubInfo, StubServer.ok("{\"clubInfo\":[{\"clubGuid\":\"C1\",\"clubNm\":\"大连车友会\"}]}"));
		AcSalonNewActivity salon = open();
		awaitRequest(ClubHttp.METHOD_GetClubInfo);
		final View create = salon.findViewById(R.id.acti_salon_create_activity_bt);
		// The click repeats inside the poll so that each check reads a newly built dialog, which
		// reflects whatever club reply has arrived by then.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				create.performClick();
				return ShadowDialog.getLatestDialog().findViewById(R.id.acti_salon_create_club_activity).isEnabled();
			}
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.acti_salon_create_club_activity).performClick();
		Intent publish = shadowOf(salon).getNextStartedActivity();
		assertEquals(ActiRegisterActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("1", publish.getStringExtra("actType"));
		// The user's clubs are forwarded as JSON in the clubList extra.
		assertTrue(publish.getStringExtra("clubList").contains("\"clubNm\":\"大连车友会\""));
	}

	/** A tap on the row at the list's flat position. */
	private static void click(ExpandableListView list, int position) {
		// Flat positions count group headers and the child rows of expanded groups. With group 0
		// collapsed, position 1 is group 1; once group 0 expands, position 1 becomes group 0's
		// first child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void myActivitiesAreGroupedAndOpenTheirDetail() {
		// Only the created list is filled, so group 0 gets M1 and the other groups are empty.
		server.answer(MINE, StubServer.ok("{\"createActivityList\":[" + act("M1", "周末烧烤", 1, 2) + "]}"));
		AcSalonNewActivity salon = open();
		assertEquals(GUID, awaitRequest(MINE).field("userGuid"));
		final ExpandableListView mine = (ExpandableListView) salon.findViewById(R.id.acti_salon_my_activity_list);
		assertTrue(filled(mine));
		// All three groups exist even though two of them have no rows.
		assertEquals(3, mine.getExpandableListAdapter().getGroupCount());
		assertEquals("我发起的活动", mine.getExpandableListAdapter().getGroup(0).toString());

		// an empty group does not open; the first one does
		click(mine, 1);
		assertFalse(mine.isGroupExpanded(1));
		click(mine, 0);
		assertTrue(mine.isGroupExpanded(0));
		// Group 0 is now expanded, so flat position 1 is M1's row and the tap opens its detail.
		click(mine, 1);
		Intent detail = shadowOf(salon).getNextStartedActivity();
		assertEquals(ActiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("M1", detail.getStringExtra("act_guid"));
		// Rows from the my-activities page carry type "2", unlike the home page's "0" and "1".
		assertEquals("2", detail.getStringExtra("type"));
	}
}

package com.obvizo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.strategy.FunStrategyAddAcitivity;
import com.obvizo.entity.TravelPojo;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

import net.tsz.afinal.FinalDb;

/**
 * "保存行程" on an activity's page (ActiDetailActivity): ActivityProcessUtil stores the activity
 * and its day plan as the user's own travel and trips, and the strategy editor opens on them.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveItineraryTest {

	private static final StubServer server = AppTestSupport.server;

	// An activity of another user over two days: a meeting point on day one, a drive on day two.
	private static final String DETAIL = StubServer.ok("{\"status\":\"0\","
			+ "\"ActivityInfo\":{\"actGuid\":\"act-7\",\"actNm\":\"草原自驾\",\"actClubNm\":\"越野俱乐部\","
			+ "\"actDescInfo\":\"锡林郭勒\",\"actBgPic\":\"act\\\\bg.jpg\",\"actCreaterGuid\":\"u-9\",\"actCreaterNm\":\"老王\","
			+ "\"actStartTime\":\"2030-07-01 08:00:00\",\"actStopTime\":\"2030-07-02 20:00:00\"},"
			+ "\"ActCount\":{\"carCount\":0,\"personCount\":0,\"sitCount\":0},"
			+ "\"NodeInfo\":[{\"beanType\":4,\"apNm\":\"奥体中心\",\"remark1\":\"准时\","
			+ "\"apTime\":\"2030-07-01 08:00:00\"},"
			+ "{\"beanType\":6,\"departCity\":\"北京\",\"arriveCity\":\"锡林浩特\",\"remark\":\"自驾\","
			+ "\"departTime\":\"2030-07-02 07:00:00\",\"arriveTime\":\"2030-07-02 15:00:00\"}]}");

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		server.answer(ActivityHttp.METHOD_GetActIsEnrollAprNum, DETAIL);
	}

	/** The activity's page as the activity lists open it, loaded. */
	private ActiDetailActivity openActivity() {
		Intent intent = new Intent(AppTestSupport.app(), ActiDetailActivity.class);
		intent.putExtra("act_guid", "act-7");
		intent.putExtra("joinType", "0");
		final ActiDetailActivity page = AppTestSupport.launch(intent);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "草原自驾".equals(((TextView) page.findViewById(R.id.acti_detail_page_actnm_txt))
						.getText().toString());
			}
		}));
		return page;
	}

	/** Taps 保存行程: the strategy editor is opened on the saved travel. */
	private Intent saveTrip(ActiDetailActivity page) {
		page.findViewById(R.id.acti_detail_traffic_btn).performClick();
		Intent next = AppTestSupport.awaitStarted(page);
		assertEquals(FunStrategyAddAcitivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("TraGuid"));
		return next;
	}

	@Test
	public void savedItineraryOpensInTheStrategyEditorByDay() {
		Intent next = saveTrip(openActivity());
		String traGuid = next.getStringExtra("TraGuid");

		List<TravelPojo> days = new ActivityProcessUtil(AppTestSupport.app()).SelectTrip(traGuid);
		assertEquals(2, days.size());
		assertEquals("2030-07-01", days.get(0).getStartTime());
		assertTrue(days.get(0).getList().get(0).getUserTrip().getIntroduce().startsWith("集结点：奥体中心"));
		assertTrue(days.get(1).getList().get(0).getUserTrip().getIntroduce().startsWith("出发地点：北京"));

		// The user is in the activity's club: the contacts tab has cached it.
		ContactsClub club = new ContactsClub();
		club.setClubGuid("c-1");
		club.setClubNm("越野俱乐部");
		FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null).save(club);
		FunStrategyAddAcitivity editor = AppTestSupport.launch(next);
		assertEquals("草原自驾", ((TextView) editor.findViewById(R.id.fun_strategy_title_et)).getText().toString());
		assertEquals(2, ((ListView) editor.findViewById(R.id.fun_raiders_list_lv)).getAdapter().getCount());
	}

	// The day plan keeps the afternoon arrival as the activity gives it (15:00, not 03:00).
	@Test
	public void savedDriveKeepsItsAfternoonArrival() {
		String traGuid = saveTrip(openActivity()).getStringExtra("TraGuid");

		List<TravelPojo> days = new ActivityProcessUtil(AppTestSupport.app()).SelectTrip(traGuid);
		assertTrue(days.get(1).getList().get(0).getUserTrip().getIntroduce()
				.contains("锡林浩特 2030-07-02 15:00"));
	}

	// Saving the same activity again replaces the earlier travel and its trips.
	@Test
	public void savingAgainReplacesTheEarlierSave() {
		ActiDetailActivity page = openActivity();
		String first = saveTrip(page).getStringExtra("TraGuid");
		String second = saveTrip(page).getStringExtra("TraGuid");

		FinalDb db = FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null);
		List<UserTravel> travels = db.findAllByWhere(UserTravel.class, "remark1='act-7'");
		assertEquals(1, travels.size());
		assertEquals(second, travels.get(0).getTraGuid());
		assertEquals(0, db.findAllByWhere(UserTrip.class, "traGuid='" + first + "'").size());
		assertEquals(2, db.findAllByWhere(UserTrip.class, "traGuid='" + second + "'").size());
	}

	private static ContactsClub club(String guid, String name) {
		ContactsClub club = new ContactsClub();
		club.setClubGuid(guid);
		club.setClubNm(name);
		return club;
	}

	// An activity without cover of 大连车友会: the editor ticks that club only when the phone has it.
	@Test
	public void tripOfAnActivityWithoutCoverOpensWithItsClubOrNone() {
		server.answer(ActivityHttp.METHOD_GetActIsEnrollAprNum, DETAIL.replace("\"actBgPic\":\"act\\\\bg.jpg\",", "")
				.replace("越野俱乐部", "大连车友会"));
		ActiDetailActivity page = openActivity();
		FunStrategyAddAcitivity editor = AppTestSupport.launch(saveTrip(page));
		assertFalse(((CheckBox) editor.findViewById(R.id.fun_strategy_add_club)).isChecked());

		FinalDb db = FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null);
		db.save(club("c-1", "沈阳车友会"));
		db.save(club("c-2", "大连车友会"));
		editor = AppTestSupport.launch(saveTrip(page));
		assertTrue(((CheckBox) editor.findViewById(R.id.fun_strategy_add_club)).isChecked());
		Spinner clubs = (Spinner) editor.findViewById(R.id.fun_select_club_spinner);
		assertEquals("大连车友会", ((ContactsClub) clubs.getSelectedItem()).getClubNm());
		// the travel handed on to the editor's next step carries that club
		editor.findViewById(R.id.update_travel_btn).performClick();
		String travel = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity().getStringExtra("userTravel");
		assertEquals("大连车友会", JsonUtil.GetStringByLevel(travel, "clubNm"));
		assertEquals("c-2", JsonUtil.GetStringByLevel(travel, "carId"));
	}
}

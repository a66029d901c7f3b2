/*
 * Tests the club-finding screens: ClubSearchResultActivity, the model pickers that read the local
 * car table and open it, the recommended-club grid, and the model and team-type choices of
 * SearchCarOrgActivity. Each test either scripts replies on the stub server or saves rows to the
 * local database, then launches a screen and checks the intent it starts or what its adapters
 * hold. pickAudiA4L and answerAudiA4L are package-level helpers that ClubTest also uses.
 * answerAudiA4L must run before a brand screen loads, so that its list holds the two entries
 * pickAudiA4L waits for.
 */
package com.obvizo.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.SelectCarModelActivity;
import com.obvizo.activity.SelectCarModelSCbActivity;
import com.obvizo.activity.SelectCarTeamModelActivity;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

import net.tsz.afinal.FinalDb;

/**
 * The club finder (SearchCarOrgActivity): a car model from its hot list or from the brand and model
 * pickers drives its club and team searches. Clubs of a car model (ClubSearchResultActivity, opened from the model list with bid, bname,
 * mid, mname): the regions come first (GetAllRegion posts its raw reply), then the clubs of the
 * model, each shown with its region's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSearchRegionTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// Signs in a different user (guid u-1, id 1001) from the one in the other test classes.
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void clubsOfAModelShowWithTheirRegion() {
		// The reply has two regions, 北京 (18) and its child 海淀 (40), plus one club in region 40.
		// The club's row must therefore resolve region id 40 to its name.
		AppTestSupport.server.answer(ClubHttp.METHOD_GetAllRegion, StubServer.ok("{\"RegionList\":["
				+ "{\"regId\":18,\"regNm\":\"北京\",\"regParentId\":17},"
				+ "{\"regId\":40,\"regNm\":\"海淀\",\"regParentId\":18}]}"));
		AppTestSupport.server.answer(ClubHttp.METHOD_GetClubByCarBrand, StubServer.ok("{\"ClubList\":["
				+ "{\"clubId\":3,\"clubNm\":\"A4L车友会\",\"clubRegionId\":40,\"remark1\":\"周末自驾\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), ClubSearchResultActivity.class);
		intent.putExtra("bid", "5");
		intent.putExtra("bname", "奥迪");
		intent.putExtra("mid", "12");
		intent.putExtra("mname", "A4L");
		ClubSearchResultActivity screen = AppTestSupport.launch(intent);

		final ListView list = (ListView) screen.findViewById(R.id.club_list_view);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		// The club search sends the model id (mid 12) as carBrandId, not the brand id 5.
		assertEquals("12", AppTestSupport.server.last(ClubHttp.METHOD_GetClubByCarBrand).field("carBrandId"));
		HashMap<String, Object> row = (HashMap<String, Object>) list.getAdapter().getItem(0);
		assertEquals("A4L车友会", row.get("club_name"));
		assertEquals("海淀", row.get("club_location"));
		Spinner regions = (Spinner) screen.findViewById(R.id.club_search_result_posi_setting_spinner);
		// The region spinner holds two entries, with 北京 at position 1; what sits at position 0 is
		// not asserted.
		assertEquals(2, regions.getAdapter().getCount());
		assertEquals("北京", regions.getAdapter().getItem(1));
	}

	@Test
	public void modelsOfABrandFromTheLocalTableOpenTheirClubs() {
		// Opens the local database by name and version and saves model A4L (31) under parent 3.
		// Its parent id matches the bid extra that both pickers are given.
		FinalDb db = FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null);
		CarBrand model = new CarBrand();
		model.setCbId(31L);
		model.setCbNm("A4L");
		model.setCbParentId(3L);
		db.save(model);
		// Both model pickers are checked the same way. Given bid 3, each must list the one saved
		// model and, on a tap, start the club results with the model's name and the brand id.
		for (Class<? extends Activity> screen : Arrays.asList(SelectCarModelSCbActivity.class, SelectCarTeamModelActivity.class)) {
			Activity models = AppTestSupport.launch(new Intent(AppTestSupport.app(), screen).putExtra("bid", "3")
					.putExtra("bname", "奥迪"));
			ListView list = (ListView) models.findViewById(R.id.obvizo_select_car_model_listview);
			assertEquals(1, list.getAdapter().getCount());
			// The row view is passed as null; the tap carries only position 0.
			list.performItemClick(null, 0, 0);
			Intent clubs = shadowOf(models).getNextStartedActivity();
			assertEquals(ClubSearchResultActivity.class.getName(), clubs.getComponent().getClassName());
			assertEquals("A4L", clubs.getStringExtra("mname"));
			assertEquals("3", clubs.getStringExtra("bid"));
		}
	}

	@Test
	public void recommendedClubCellReusedForAnotherClubShowsThatClub() {
		// The reply has two recommended clubs; the second has officialFlag 1 and 30 members in
		// remark2.
		AppTestSupport.server.answer(ClubHttp.METHOD_GetJoinClubSearch, StubServer.ok("{\"recommendClub\":["
				+ "{\"clubGuid\":\"c-1\",\"clubNm\":\"奥迪会\",\"officialFlag\":\"0\",\"vipFlag\":\"1\",\"remark2\":\"12\"},"
				+ "{\"clubGuid\":\"c-2\",\"clubNm\":\"大众会\",\"officialFlag\":\"1\",\"vipFlag\":\"1\",\"remark2\":\"30\"}]}"));
		SearchCarOrgActivity finder = AppTestSupport.launch(new Intent(AppTestSupport.app(), SearchCarOrgActivity.class));
		final GridView grid = (GridView) finder.findViewById(R.id.car_search_grid_item);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		}));
		// The cell built for position 0 is handed back as convertView for position 1. The checks
		// therefore prove that a reused cell is refilled with the second club: its name, its count
		// of 30, and the badge view gone.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("大众会", ((TextView) cell.findViewById(R.id.recommend_car_club_name1)).getText().toString());
		assertEquals("30", ((TextView) cell.findViewById(R.id.recommend_car_club_people1)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.offical_flag_tv).getVisibility());
	}

	/**
	 * Taps the model field and returns the dialog it opened, the latest one shown.
	 */
	private static Dialog modelDialog(SearchCarOrgActivity finder) {
		finder.findViewById(R.id.search_car_club_org_allClub).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Taps a search button and returns the carMid extra of the screen it started; reading the next
	 * started intent consumes it.
	 */
	private static String searchedModel(SearchCarOrgActivity finder, int searchButton) {
		finder.findViewById(searchButton).performClick();
		return shadowOf(finder).getNextStartedActivity().getStringExtra("carMid");
	}

	/** The brand screen that caller started: 奥迪 (3), then its model A4L (31), picked as a user does. */
	static void pickAudiA4L(Activity caller) {
		// Launches the brand screen from the intent that caller queued, then waits for both
		// entries from answerAudiA4L before tapping one.
		SelectCarBrandActivity brands = AppTestSupport.launch(shadowOf(caller).getNextStartedActivity());
		final ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		}));
		// Position 1 is picked with id 0. The model screen the brand screen then starts is
		// launched by hand.
		list.performItemClick(null, 1, 0);
		Intent pick = shadowOf(brands).getNextStartedActivity();
		SelectCarModelActivity models = AppTestSupport.launch(pick);
		ListView modelList = (ListView) models.findViewById(R.id.obvizo_select_car_model_listview);
		// Position 1 of the model list is picked. The model screen's result intent is then
		// delivered to the brand screen through receiveResult, which lets the brand screen report
		// the pick to caller.
		modelList.performItemClick(null, 1, 0);
		shadowOf(brands).receiveResult(pick, Activity.RESULT_OK, shadowOf(models).getResultIntent());
	}

	/**
	 * Scripts the brand reply with brand 奥迪 (cbId 3, parent 0) and its model A4L (cbId 31, parent
	 * 3).
	 */
	static void answerAudiA4L() {
		AppTestSupport.server.answer(UserInfoHttp.METHOD_GetCarBrand, StubServer.ok("{\"CarBrandList\":["
				+ "{\"cbId\":3,\"cbNm\":\"奥迪\",\"cbParentId\":0,\"remark1\":\"A\",\"remark3\":\"A\"},"
				+ "{\"cbId\":31,\"cbNm\":\"A4L\",\"cbParentId\":3,\"remark1\":\"A4L\"}]}"));
	}

	@Test
	public void hotModelOrOneFromMoreModelsIsSearchedFor() {
		answerAudiA4L();
		SearchCarOrgActivity finder = AppTestSupport.launch(new Intent(AppTestSupport.app(), SearchCarOrgActivity.class));
		TextView model = (TextView) finder.findViewById(R.id.search_car_club_org_allClub);

		// The hot-list entry's text must become the model field's text, and its tag is the model
		// id that the search then sends as carMid.
		TextView hot = (TextView) modelDialog(finder).findViewById(R.id.top_3_car);
		hot.performClick();
		// Idles the main looper so the work posted by the tap runs before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(hot.getText().toString(), model.getText().toString());
		assertEquals(hot.getTag(), searchedModel(finder, R.id.search_car_club_imageView));

		// The more-models button leads into the brand and model pickers. After A4L is picked, both
		// the club search and the team search send its id 31.
		modelDialog(finder).findViewById(R.id.more_car_button).performClick();
		pickAudiA4L(finder);
		assertEquals("A4L", model.getText().toString());
		assertEquals("31", searchedModel(finder, R.id.search_car_club_imageView));
		assertEquals("31", searchedModel(finder, R.id.search_small_team_imageView));
	}

	@Test
	public void teamTypeCheckedThenUncheckedIsNotSearchedFor() {
		SearchCarOrgActivity finder = AppTestSupport.launch(new Intent(AppTestSupport.app(), SearchCarOrgActivity.class));
		// Opens the team-type dialog. ZJ_checkbox is ticked and then unticked, with the looper
		// idled after each tap so its handler runs.
		finder.findViewById(R.id.search_small_team_tag).performClick();
		CheckBox type = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.ZJ_checkbox);
		type.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		finder.findViewById(R.id.search_small_team_imageView).performClick();

		// A type that was checked and then unchecked must leave clubTagCode empty in the team
		// search intent.
		assertEquals("", shadowOf(finder).getNextStartedActivity().getStringExtra("clubTagCode"));
	}
}

/*
 * Checks the car screens against the stub server. These are the brand picker and the model picker
 * it opens, the car page that adds or shows the signed-in user's car, and the violation query that
 * reads that car. Pickers pass their results back as JSON strings in the carBrand and carModel
 * extras, which the tests read with JsonUtil. One screen's result intent is handed to another
 * through receiveResult. In the test data, brands and models share one list and are told apart by
 * cbParentId, which is 0 for a brand and the brand's cbId for a model.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.customview.CarInfoUpdateDialog;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.http.MyCarInfoHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * My car (MyCarActivity), the brand and model pickers it and the registration use
 * (SelectCarBrandActivity, SelectCarModelActivity), and the traffic-violation query for the car
 * (PeccancyQryActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

	/**
	 * This is the request that loads the user's current car; a RUserCar reply fills the car page
	 * with that car.
	 */
	private static final String MY_CAR = MyCarInfoHttp.METHOD_GetMyCarBrand;
	/**
	 * Holds two brands and two models of brand 3. The brand list shows the generic entry plus the
	 * two brands, 3 rows. Brand 3's model list shows the generic entry plus A4L and Q5, also 3
	 * rows.
	 */
	private static final String BRANDS = "{\"CarBrandList\":["
			+ "{\"cbId\":3,\"cbNm\":\"奥迪\",\"cbParentId\":0,\"remark1\":\"A\",\"remark3\":\"A\"},"
			+ "{\"cbId\":5,\"cbNm\":\"宝马\",\"cbParentId\":0,\"remark1\":\"B\",\"remark3\":\"B\"},"
			+ "{\"cbId\":31,\"cbNm\":\"A4L\",\"cbParentId\":3,\"remark1\":\"A4L\"},"
			+ "{\"cbId\":32,\"cbNm\":\"Q5\",\"cbParentId\":3,\"remark1\":\"Q5\"}]}";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the list has an adapter with exactly n rows; n also forms the label of the wait.
	 */
	private static void awaitRows(final ListView list, final int n) {
		ScreenSteps.until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	@Test
	public void brandThenModelIsPickedAndReturnedTogether() {
		server.answer(UserInfoHttp.METHOD_GetCarBrand, StubServer.ok(BRANDS));
		SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		awaitRows(list, 3);
		assertEquals("通用车型", ((CarBrand) list.getAdapter().getItem(0)).getCbNm());

		// Position 1 is the first real brand, cbId 3, because position 0 is the generic entry; the
		// picker passes that id on as CAR_PARENT_ID.
		list.performItemClick(null, 1, 0);
		Intent pick = shadowOf(brands).getNextStartedActivity();
		assertEquals("3", pick.getStringExtra(SelectCarModelActivity.CAR_PARENT_ID));
		SelectCarModelActivity models = launch(pick);
		ListView modelList = (ListView) models.findViewById(R.id.obvizo_select_car_model_listview);
		assertEquals("通用车型 and the two models", 3, modelList.getAdapter().getCount());
		// Position 2 is Q5: the generic entry is at 0, A4L at 1 and Q5 at 2; the model picker sets
		// its result and finishes.
		modelList.performItemClick(null, 2, 0);

		Intent model = shadowOf(models).getResultIntent();
		assertTrue(models.isFinishing());
		// The model screen's result is handed to the brand screen by hand, and the brand screen
		// then returns the brand and the model together.
		shadowOf(brands).receiveResult(pick, Activity.RESULT_OK, model);
		Intent result = shadowOf(brands).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
		assertEquals("奥迪", JsonUtil.GetStringByLevel(result.getStringExtra("carBrand"), "cbNm"));
		assertEquals("Q5", JsonUtil.GetStringByLevel(result.getStringExtra("carModel"), "cbNm"));
	}

	@Test
	public void brandFilterAndTheGenericEntry() {
		server.answer(UserInfoHttp.METHOD_GetCarBrand, StubServer.ok(BRANDS));
		SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		awaitRows(list, 3);
		((TextView) brands.findViewById(R.id.filter_edit)).setText("宝");
		// Filtering on a character found in one brand name leaves 1 row, so the generic entry does
		// not survive the filter; clearing the text brings all 3 back.
		awaitRows(list, 1);
		((TextView) brands.findViewById(R.id.filter_edit)).setText("");
		awaitRows(list, 3);

		// 通用车型 ends the pick at once, as brand and model both
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(brands).getResultIntent();
		// The generic entry reports cbId -1 for both the brand and the model.
		assertEquals("-1", JsonUtil.GetStringByLevel(result.getStringExtra("carBrand"), "cbId"));
		assertEquals("-1", JsonUtil.GetStringByLevel(result.getStringExtra("carModel"), "cbId"));
	}

	@Test
	public void firstCarIsPickedFilledAndAdded() {
		// Only the add request is answered, so the car load before it finds nothing.
		server.answer(MyCarInfoHttp.METHOD_AddCarInfo, StubServer.ok(null));
		MyCarActivity page = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		request(MY_CAR);
		// no car yet ("no data"): the submit button shows and the brand picker must open
		awaitSubmitShown(page);
		page.findViewById(R.id.my_car_page_cb_txt).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertNotNull("the brand picker opens", pick);
		assertEquals(SelectCarBrandActivity.class.getName(), pick.getComponent().getClassName());
		Intent picked = new Intent();
		picked.putExtra("carBrand", "{\"cbId\":3,\"cbNm\":\"奥迪\"}");
		picked.putExtra("carModel", "{\"cbId\":31,\"cbNm\":\"A4L\"}");
		// The picker is not run here; its result, brand 3 with model 31, is delivered to the page
		// directly.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
		((TextView) page.findViewById(R.id.my_car_page_lp_txt)).setText("a12345");
		((TextView) page.findViewById(R.id.my_car_page_vl_txt)).setText("ab12");
		page.findViewById(R.id.my_car_page_submit_btn).performClick();

		String car = request(MyCarInfoHttp.METHOD_AddCarInfo).field("params");
		assertEquals("u-1", JsonUtil.GetStringByLevel(car, "rucUserGuid"));
		// The model id 31 comes from the picked carModel. Body number and plate are sent
		// upper-cased, and the plate has something in front of the typed part, so only its ending
		// is checked.
		assertEquals("31", JsonUtil.GetStringByLevel(car, "rucModelId"));
		assertEquals("AB12", JsonUtil.GetStringByLevel(car, "rucCarVl"));
		assertTrue(JsonUtil.GetStringByLevel(car, "rucCarLpNum").endsWith("A12345"));
		ScreenSteps.toast("提交成功！");
		// After the success toast, the car is also in the local database under the user's guid, so
		// a new DBHelper reads model A4L.
		assertEquals("A4L", new DBHelper(page).query_CarInfo("u-1").getRucModelNm());
	}

	private static void awaitSubmitShown(final MyCarActivity page) {
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.my_car_page_submit_btn).getVisibility() == android.view.View.VISIBLE;
			}
		});
	}

	@Test
	public void carOnceChangedKeepsItsBrandLocked() {
		// rucModifyNum 1 marks a car that was already changed once. The stored plate has a leading
		// character that the plate field drops.
		server.answer(MY_CAR, StubServer.ok("{\"RUserCar\":{\"rucUserGuid\":\"u-1\",\"cbNm\":\"奥迪\","
				+ "\"rucModelNm\":\"A4L\",\"rucCarLpNum\":\"辽A12345\",\"rucModifyNum\":1}}"));
		final MyCarActivity page = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "A12345".equals(text(page, R.id.my_car_page_lp_txt));
			}
		});
		assertEquals("奥迪", text(page, R.id.my_car_page_cb_txt));
		page.findViewById(R.id.my_car_page_cb_txt).performClick();
		// The brand tap only shows a toast; no picker starts, so the next started intent is null.
		assertEquals("您已经修改过了", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void violationsAreListedWithTotalsAndClearedWhenNoneAreLeft() {
		// The car carries a body number and a plate, the two values the query needs.
		server.answer(MY_CAR, StubServer.ok("{\"RUserCar\":{\"rucUserGuid\":\"u-1\",\"rucCarVl\":\"AB12\","
				+ "\"rucCarLpNum\":\"辽A12345\"}}"));
		server.answer(MyCarInfoHttp.METHOD_GetTrafficViolation, StubServer.ok("{\"violationInfo\":["
				+ "{\"violationLocation\":\"青年大街\",\"violationAction\":\"超速\",\"deductMarks\":6,\"amerce\":200},"
				+ "{\"violationLocation\":\"北陵大街\",\"violationAction\":\"闯红灯\",\"deductMarks\":6,\"amerce\":200}]}"));
		final PeccancyQryActivity page = Robolectric.buildActivity(PeccancyQryActivity.class).setup().get();

		// The query is sent on start. It carries the body number, the plate without its leading
		// character, and a province name.
		String query = request(MyCarInfoHttp.METHOD_GetTrafficViolation).field("params");
		assertEquals("AB12", JsonUtil.GetStringByLevel(query, "bodyNum"));
		assertEquals("A12345", JsonUtil.GetStringByLevel(query, "licensePlateNum"));
		assertEquals("辽宁省", JsonUtil.GetStringByLevel(query, "province"));
		awaitRows((ListView) page.findViewById(R.id.n_pq_traffic_listview), 2);
		// Totals add up over both rows: 200 plus 200 gives 400元, and 6 plus 6 points gives 12分.
		assertEquals("400元", text(page, R.id.n_pq_traffic_total_money));
		assertEquals("12分", text(page, R.id.n_pq_traffic_points));
		assertEquals("辽A12345", text(page, R.id.n_pq_plate_number_tv));

		// another city with nothing on record: the list and both totals are emptied
		server.answer(MyCarInfoHttp.METHOD_GetTrafficViolation, StubServer.ok("{}"));
		Spinner city = (Spinner) page.findViewById(R.id.n_pq_city_sp);
		// Choosing the second city sends a new query, which is now answered with an empty object.
		city.setSelection(1);
		awaitRows((ListView) page.findViewById(R.id.n_pq_traffic_listview), 0);
		assertEquals("0元", text(page, R.id.n_pq_traffic_total_money));
		assertEquals("0分", text(page, R.id.n_pq_traffic_points));
	}

	/** A car stored without its body number is not queried: the car's details are asked for. */
	@Test
	public void carWithoutBodyNumberAsksForTheCarsDetails() {
		server.answer(MY_CAR, StubServer.ok("{\"RUserCar\":{\"rucUserGuid\":\"u-1\",\"rucCarLpNum\":\"辽A12345\"}}"));
		// Only the car load is answered, and its car has no rucCarVl.
		Robolectric.buildActivity(PeccancyQryActivity.class).setup();
		ScreenSteps.until("car details dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof CarInfoUpdateDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The progress dialog is a shared static and must not be left showing behind the details
		// dialog; no violation query may have been recorded either.
		assertFalse(Common.progressDialog != null && Common.progressDialog.isShowing());
		assertNull(server.last(MyCarInfoHttp.METHOD_GetTrafficViolation));
	}
}

/*
 * Drives the province and city pickers under Robolectric with a stub region list. Picks is
 * registered on two event buses, so the tests can count what each screen posts when a choice is
 * made. A province that has cities opens the city picker, whose choice is then posted; a province
 * without cities is posted at once. The second test shows that the region list is served from a
 * local copy after the first fetch.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import android.content.Intent;
import android.widget.ListView;

import com.obvizo.AppTestSupport;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.RegionSelect;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Picking a region (SelectProvinceActivity, then SelectRegionActivity for a province with
 * cities), as the club, activity and find-fun screens open it: the choice is announced on the
 * car-info bus and, for the find-fun tab, on the HTTP bus.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickTest {

	/**
	 * Two top-level regions (regParentId 0) and one city under 辽宁省 (regId 21), so the province
	 * list shows 2 rows.
	 */
	private static final String REGIONS = StubServer.ok("{\"RegionList\":["
			+ "{\"regId\":21,\"regNm\":\"辽宁省\",\"regParentId\":0},"
			+ "{\"regId\":2101,\"regNm\":\"沈阳市\",\"regParentId\":21},"
			+ "{\"regId\":11,\"regNm\":\"北京市\",\"regParentId\":0}]}");

	/** Listens as the screens that open the picker do. */
	public static class Picks {
		final List<CarBM> cars = new ArrayList<CarBM>();
		final List<RegionSelect> regions = new ArrayList<RegionSelect>();

		public void onEventMainThread(CarBM bm) {
			cars.add(bm);
		}

		public void onEventMainThread(RegionSelect rs) {
			regions.add(rs);
		}
	}

	private final Picks picks = new Picks();

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		// Registered on both buses so that both the CarBM and the RegionSelect posts are caught.
		EBCache.EB_CAR_INFO.register(picks);
		EBCache.EB_HTTP.register(picks);
	}

	@After
	public void tearDown() {
		// The buses are shared and static, so the listener is removed to keep it from collecting
		// later tests' events.
		EBCache.EB_CAR_INFO.unregister(picks);
		EBCache.EB_HTTP.unregister(picks);
	}

	private static ListView provinces(SelectProvinceActivity page) {
		final ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
		// Waits for the two top-level regions; the city is not listed among the provinces.
		until("provinces", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		return list;
	}

	private static int position(ListView list, String name) {
		// Rows are looked up by name because the list's order is decided by the sort model, not by
		// the reply.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		// A missing name fails the test with that name as the message.
		throw new AssertionError(name);
	}

	@Test
	public void provinceThenCityIsPickedAndAnnounced() {
		server.answer(ClubHttp.METHOD_GetAllRegion, REGIONS);
		SelectProvinceActivity page = launch(new Intent(AppTestSupport.app(), SelectProvinceActivity.class)
				.putExtra("selectFunRegion", "selectFunRegion"));
		request(ClubHttp.METHOD_GetAllRegion);
		ListView list = provinces(page);
		list.performItemClick(null, position(list, "辽宁省"), 0);

		Intent cities = shadowOf(page).getNextStartedActivity();
		// The city picker is given the province's regId, 21, as "bid".
		assertEquals("21", cities.getStringExtra("bid"));
		SelectRegionActivity city = launch(cities);
		ListView rows = (ListView) city.findViewById(R.id.obvizo_select_car_model_listview);
		// Only 沈阳市 has 21 as its parent.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// Gives the main-thread event delivery time to run before the counts are checked.
		ScreenSteps.settle(200);

		assertEquals(1, picks.cars.size());
		assertEquals("辽宁省", picks.cars.get(0).getBrand_name());
		// In the posted CarBM the province fills the brand name, while mid and modelname carry the
		// city's id and name.
		assertEquals("2101", picks.cars.get(0).getMid());
		assertEquals("沈阳市", picks.cars.get(0).getModelname());
		assertEquals(1, picks.regions.size());
		assertEquals("沈阳市", picks.regions.get(0).getModelname());
		// Choosing a city closes the province picker as well as the city picker.
		assertTrue("both pickers close", page.isFinishing() && city.isFinishing());
	}

	@Test
	public void provinceWithoutCitiesIsPickedAtOnceFromTheCachedList() {
		server.answer(ClubHttp.METHOD_GetAllRegion, REGIONS);
		// The first launch fetches the region list and keeps a local copy of it.
		provinces(Robolectric.buildActivity(SelectProvinceActivity.class).setup().get());
		// Reset drops the recorded fetch, so the null check below proves the second launch made no
		// request.
		server.reset();

		// the second time the list comes from the local copy
		SelectProvinceActivity page = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
		ListView list = provinces(page);
		assertNull(server.last(ClubHttp.METHOD_GetAllRegion));
		// 北京市 has no cities, so it is picked without opening the city picker.
		list.performItemClick(null, position(list, "北京市"), 0);
		ScreenSteps.settle(200);

		assertEquals(1, picks.cars.size());
		// With no city, mid and modelname carry the province's own id and name.
		assertEquals("11", picks.cars.get(0).getMid());
		assertEquals("北京市", picks.cars.get(0).getModelname());
		// Launched without the selectFunRegion extra, so no RegionSelect is posted.
		assertEquals("no find-fun announcement", 0, picks.regions.size());
		assertTrue(page.isFinishing());
	}
}

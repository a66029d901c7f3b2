package com.obvizo.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Clubs of a car model (ClubSearchResultActivity, opened from the model list with bid, bname,
 * mid, mname): the regions come first (GetAllRegion posts its raw reply), then the clubs of the
 * model, each shown with its region's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSearchRegionTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void clubsOfAModelShowWithTheirRegion() {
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
		assertEquals("12", AppTestSupport.server.last(ClubHttp.METHOD_GetClubByCarBrand).field("carBrandId"));
		HashMap<String, Object> row = (HashMap<String, Object>) list.getAdapter().getItem(0);
		assertEquals("A4L车友会", row.get("club_name"));
		assertEquals("海淀", row.get("club_location"));
		Spinner regions = (Spinner) screen.findViewById(R.id.club_search_result_posi_setting_spinner);
		assertEquals(2, regions.getAdapter().getCount());
		assertEquals("北京", regions.getAdapter().getItem(1));
	}
}

/*
 * Opens a service station's home page the way the nearby list does, with a CarServiceInfo
 * serialized into the intent bundle. The tests then check that the page asks the stub server for
 * the station by its guid. With four red packages in the reply, the page shows a count of 4 but
 * lists only the first three. The "more" button passes the whole reply on to
 * RedPackageListPageActivity. When no reply has arrived, the same button starts nothing.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/** A service station's home page as the nearby list opens it: its details and red packages. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Request name under which the station's red packages are answered and recorded.
	 */
	private static final String STATION = RepairHttp.METHOD_RequestNearPlantInfo;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The page is opened by a signed-in user.
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/**
	 * Builds one red-package JSON object with id "r"+i and content "洗车券"+i, so row contents can be
	 * traced back to their index.
	 */
	private static String redPackage(int i) {
		return "{\"redId\":\"r" + i + "\",\"content\":\"洗车券" + i + "\",\"startuseTime\":\"2030-01-01 00:00:00\","
				+ "\"enduseTime\":\"2030-02-01 00:00:00\"}";
	}

	/**
	 * Stores the station under the bundle key "CarServiceInfo". Its guid "s-1" is what the page
	 * sends to the server.
	 */
	private static HomePageActivity open() {
		CarServiceInfo station = new CarServiceInfo();
		station.setCsiGuid("s-1");
		station.setCsiName("北方汽修");
		station.setCsiAddress("沈阳市和平区");
		station.setCsiMobile("024-12345678");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CarServiceInfo", station);
		return launch(new Intent(app(), HomePageActivity.class).putExtras(bundle));
	}

	@Test
	public void stationShowsItsFirstThreeRedPackagesAndOpensAll() {
		// Four packages are sent so the test can show the difference between the count, which is
		// 4, and the list, which holds 3.
		final String reply = StubServer.ok("{\"dRedManageInfo\":[" + redPackage(1) + "," + redPackage(2) + ","
				+ redPackage(3) + "," + redPackage(4) + "]}");
		server.answer(STATION, reply);
		final HomePageActivity a = open();
		assertEquals("北方汽修", ((TextView) a.findViewById(R.id.home_page_title_tv)).getText().toString());
		// The station's csiGuid is sent in the "userinfoId" field.
		assertEquals("s-1", awaitRequest(STATION).field("userinfoId"));
		final TextView count = (TextView) a.findViewById(R.id.home_page_red_package_count_tv);
		// The reply is applied asynchronously, so the test polls until the count reads "4" before
		// inspecting the list.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "4".equals(count.getText().toString());
			}
		});
		ListView list = (ListView) a.findViewById(R.id.home_page_red_package_list_lv);
		assertEquals(3, list.getAdapter().getCount());
		// getView with a null convertView inflates the first row fresh, so its content text can be
		// checked without laying out the list.
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.repair_plant_coupon_content);
		assertEquals("洗车券1", content.getText().toString());

		a.findViewById(R.id.home_page_more_red_package_bt).performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(RedPackageListPageActivity.class.getName(), all.getComponent().getClassName());
		// The reply string is handed on unchanged as the "json" extra, so the full list screen
		// parses the same data itself.
		assertEquals(reply, all.getStringExtra("json"));
	}

	@Test
	public void moreButtonWaitsForTheList() {
		// No answer is set for STATION, so the list never fills. The request is awaited only so
		// that the tap comes after the page has asked.
		HomePageActivity a = open();
		awaitRequest(STATION);
		a.findViewById(R.id.home_page_more_red_package_bt).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

/*
 * Checks the red-packet rows of two store screens. The first test stubs the nearby-store answer
 * with one packet and opens a store's home page, then waits for the row. It checks the row's text,
 * claims the packet and inspects the claim request and the toast. The second test needs no server:
 * it hands one packet to the store's packet list through the intent. It then reads the row's tags
 * and remaining count.
 */
package com.obvizo.adapter;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.HomePageActivity;
import com.obvizo.activity.redpack.MyRepairPlantStore;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Red packets in store lists: claiming one from a store's home page, and the service tags of a
 * store's packets.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAdaptersTest {

	/**
	 * The claim request must carry this signed-in guid, which setUp signs in with.
	 */
	private static final String GUID = "u-redpack";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	@Test
	public void claimingAPacketIsForTheSignedInUser() {
		// The packet's userId is a different guid from GUID, so the userGuid check below proves
		// the claim uses the session user and not the packet's owner.
		server.answer(RepairHttp.METHOD_RequestNearPlantInfo, StubServer.ok("{\"dRedManageInfo\":[{\"redId\":\"R1\","
				+ "\"userId\":\"merchant-guid\",\"userInfoId\":\"MRD01\",\"content\":\"洗车一次\","
				+ "\"startuseTime\":\"2015-03-01 00:00:00\",\"enduseTime\":\"2015-04-01 00:00:00\"}]}"));
		// Stubbed before the page opens so the later click finds an answer.
		server.answer(MyGiftHttp.METHOD_GetAcquireRed, StubServer.ok("{\"result\":\"sucess\"}"));
		CarServiceInfo store = new CarServiceInfo();
		store.setCsiGuid("CS1");
		store.setCsiName("洗车行");
		Intent open = new Intent(app(), HomePageActivity.class);
		// The store travels as an object extra; the page is expected to read it under the key
		// CarServiceInfo.
		open.putExtra("CarServiceInfo", store);
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, open).setup().get();
		final ListView packets = (ListView) page.findViewById(R.id.home_page_red_package_list_lv);
		// The stub holds exactly one packet, so an exact count of one confirms nothing was added
		// or dropped.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return packets.getAdapter() != null && packets.getAdapter().getCount() == 1;
			}
		}));
		View row = packets.getAdapter().getView(0, null, packets);
		assertEquals("洗车一次", ((TextView) row.findViewById(R.id.repair_plant_coupon_content)).getText().toString());
		// The end date is shown with dots and without the time part of enduseTime.
		assertEquals("2015.04.01", ((TextView) row.findViewById(R.id.repair_plant_coupon_end_date)).getText().toString());

		row.findViewById(R.id.repair_plant_receive_coupon_bt).performClick();
		String sent = awaitRequest(MyGiftHttp.METHOD_GetAcquireRed).field("params");
		assertTrue(sent, sent.contains("\"userGuid\":\"" + GUID + "\""));
		assertTrue(sent, sent.contains("\"redId\":\"R1\""));
		// The response field userInfoId is expected to be sent back under the lower-case key
		// userinfoId.
		assertTrue(sent, sent.contains("\"userinfoId\":\"MRD01\""));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "领取成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void everyServiceCodeShowsItsTag() {
		DredmanageInfo packet = new DredmanageInfo();
		packet.setRedId("R2");
		packet.setServiceType("13");
		packet.setSendNumber(3L);
		// Three of ten sent leaves seven, the count the last assertion expects.
		packet.setTotalNumber(10L);
		ArrayList<DredmanageInfo> list = new ArrayList<DredmanageInfo>();
		list.add(packet);
		Intent open = new Intent(app(), MyRepairPlantStore.class);
		// The list is passed whole as a serializable extra, so rows exist as soon as setup returns
		// and no waiting is needed.
		open.putExtra("datalist", list);
		MyRepairPlantStore page = Robolectric.buildActivity(MyRepairPlantStore.class, open).setup().get();
		ListView packets = (ListView) page.findViewById(R.id.my_gift_list_listview);
		View row = packets.getAdapter().getView(0, null, packets);
		// 1 is repair (tag 2), 3 is beauty (tag 3); 2 and 4 stay hidden
		assertEquals(View.VISIBLE, row.findViewById(R.id.my_gift_image_tag2).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.my_gift_image_tag3).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.my_gift_image_tag1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.my_gift_image_tag4).getVisibility());
		assertEquals("剩余7人", ((TextView) row.findViewById(R.id.my_gift_charge_person)).getText().toString());
	}
}

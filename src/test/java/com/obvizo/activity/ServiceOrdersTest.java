/*
 * Tests the purchased-service screens against the stub server with user u-1 signed in. Each test
 * scripts the answers it needs, opens one screen, then reads back the request the screen sent
 * through ScreenSteps.request, or what it shows through awaitRows, until and text. The detail
 * tests share purchase, which answers the detail request with one service item and waits until the
 * page shows the shop name, so booking starts from a loaded page. The last two tests write push
 * messages through DBHelper and check how the discount page and QueryApproveMsg count them.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.text;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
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
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.repairplant.RepairOrderInfoActivity;
import com.obvizo.activity.setting.MyCouponActivity;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.SetiingNotif;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Purchased services and their orders: my costs (MyCostActivity), one purchase and its booking
 * (MyServiceDetailInfoActivity), rating an order (discussInfoActivity), a merchant's reviews
 * (MRDAppraiseActivity), red packets (RedPackageListPageActivity) and my discounts
 * (MyDiscountMainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {

	/**
	 * The detail request path, answered in purchase and read back there.
	 */
	private static final String DETAIL = MyGiftHttp.METHOD_selectService;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The signed-in guid u-1 is what the list, review and count checks below expect to see in
		// requests and queries.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	/**
	 * Waits until the list has an adapter with exactly n rows; a null adapter, before the screen
	 * has loaded, counts as not ready, and any other count keeps waiting until the wait fails.
	 */
	private static ListView awaitRows(Activity a, int id, final int n) {
		final ListView list = (ListView) a.findViewById(id);
		until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		return list;
	}

	@Test
	public void myCostsAskForAllFourLists() {
		MyCostActivity page = Robolectric.buildActivity(MyCostActivity.class).setup().get();
		// The pager must hold four pages, one for each list request checked below.
		assertEquals(4, ((ViewPager) page.findViewById(R.id.my_cost_view_pager)).getAdapter().getCount());
		String[] lists = { MyGiftHttp.METHOD_getAllServiceInfoList, MyGiftHttp.METHOD_getPayServiceInfoList,
				MyGiftHttp.METHOD_getNoPayServiceInfoList, MyGiftHttp.METHOD_getDisabledServiceInfo };
		// Waits for each list request in turn; each must carry the signed-in guid, and the path is
		// the assert message so a failure names the list.
		for (String path : lists) {
			assertEquals(path, "u-1", request(path).field("userGuid"));
		}
	}

	private MyServiceDetailInfoActivity purchase() {
		// The answer holds the purchase and one service item, rs-1, with serviceNum 3 and useNum
		// 1, and prices 500 before and 398 after.
		server.answer(DETAIL, StubServer.ok("{\"DUserServiceDetailInfo\":{\"serviceGuid\":\"sv-1\",\"userinfoId\":\"s-5\","
				+ "\"name\":\"东风4S店\",\"serviceName\":\"保养套餐\",\"oldTotalPrice\":\"500\",\"newTotalPrice\":\"398\","
				+ "\"startDate\":\"2024-01-01 00:00:00\",\"endDate\":\"2030-01-01 00:00:00\"},"
				+ "\"RUserServiceInfo\":[{\"rusGuid\":\"rs-1\",\"purchaseGuid\":\"pg-1\",\"serviceItem\":\"洗车\","
				+ "\"serviceNum\":3,\"useNum\":1}]}"));
		// Opens the page with the purchaseGuid and status extras; the request must send the same
		// purchaseGuid.
		final MyServiceDetailInfoActivity page = launch(new Intent(AppTestSupport.app(), MyServiceDetailInfoActivity.class)
				.putExtra("purchaseGuid", "pg-1").putExtra("status", "1"));
		assertEquals("pg-1", request(DETAIL).field("purchaseGuid"));
		// The shop name appears only after the detail answer is applied, so the page is returned
		// once it shows.
		until("purchase shown", new Callable<Boolean>() {
			public Boolean call() {
				return "东风4S店".equals(text(page, R.id.my_service_detail_name));
			}
		});
		return page;
	}

	@Test
	public void purchasedServiceIsBookedAndTheOrderOpens() {
		// The booking answer returns result 2 with suGuid su-8 and payGuid pay-8, which the opened
		// order must carry.
		server.answer(MyGiftHttp.METHOD_useService, StubServer.ok("{\"result\":\"2\",\"suGuid\":\"su-8\",\"payGuid\":\"pay-8\"}"));
		MyServiceDetailInfoActivity page = purchase();
		// The price shown is newTotalPrice, 398, with the yen sign, not the old 500.
		assertEquals("￥398", text(page, R.id.my_service_detail_price));
		ListView use = (ListView) page.findViewById(R.id.my_service_detail_use_service);
		// Builds the first row's view through the adapter and clicks its plus button once, which
		// is expected to choose one use of rs-1.
		use.getAdapter().getView(0, null, use).findViewById(R.id.my_service_detail_use_plus_bt).performClick();
		page.findViewById(R.id.my_service_submit_bt).performClick();

		String booked = request(MyGiftHttp.METHOD_useService).field("params");
		// The booking params must carry the chosen count and the item's rusGuid; a substring check
		// on the JSON, so field order does not matter.
		assertTrue(booked, booked.contains("\"useNum\":1") && booked.contains("\"rusGuid\":\"rs-1\""));
		until("QR code", new Callable<Boolean>() {
			public Boolean call() {
				// the loading dialog shows first: wait for the QR dialog itself
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != null && latest.isShowing()
						&& latest.findViewById(R.id.my_service_detail_dialog_goto_order_bt) != null;
			}
		});
		// The QR dialog was awaited above, so the latest dialog is now that one and not the
		// loading dialog.
		Dialog qr = ShadowDialog.getLatestDialog();
		qr.findViewById(R.id.my_service_detail_dialog_goto_order_bt).performClick();
		Intent order = shadowOf(page).getNextStartedActivity();
		assertEquals(RepairOrderInfoActivity.class.getName(), order.getComponent().getClassName());
		// The order screen gets a serialized ServiceUseInfo whose serviceContents joins the item
		// name and the chosen count with x, here a count of 1.
		ServiceUseInfo info = (ServiceUseInfo) order.getSerializableExtra("serviceInfo");
		assertEquals("su-8", info.getSuGuid());
		assertEquals("pay-8", info.getPayGuid());
		assertEquals("洗车x1", info.getServiceContents());
	}

	@Test
	public void bookingWithNothingChosenIsRefused() {
		MyServiceDetailInfoActivity page = purchase();
		// No plus was clicked, so submit must be refused with a toast.
		page.findViewById(R.id.my_service_submit_bt).performClick();
		assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
		// settle gives any stray request 300 ms to arrive before the check that none was sent.
		ScreenSteps.settle(300);
		assertEquals(null, server.last(MyGiftHttp.METHOD_useService));
	}

	@Test
	public void finishedOrderIsRatedOnce() {
		// The rating request gets an empty success, which is enough for the page to finish.
		server.answer(MyGiftHttp.METHOD_addApprais, StubServer.ok(null));
		// The order comes as a serinfo JSON extra, and appraiseStatus 0 in the appraise extra lets
		// this order be rated.
		discussInfoActivity page = launch(new Intent(AppTestSupport.app(), discussInfoActivity.class)
				.putExtra("serinfo", "{\"suGuid\":\"su-8\",\"rusGuid\":\"rs-1\",\"duserinfoId\":\"s-5\",\"duserinfoName\":\"东风4S店\","
						+ "\"serviceName\":\"保养套餐\",\"payGuid\":\"pay-8\",\"remark3\":\"ap-1\",\"utime\":\"2024-05-01 10:00:00\"}")
				.putExtra("appraise", "{\"appraiseStatus\":\"0\"}"));
		// The finish label shows only the date part of utime, followed by the finished text.
		assertEquals("2024-05-01 完成", text(page, R.id.order_time_tv));
		page.findViewById(R.id.bt_harvest).performClick();
		// Submit with no comment is refused with a toast, before any request is sent.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) page.findViewById(R.id.discuss_content_et)).setText("服务很好");
		((RatingBar) page.findViewById(R.id.ratingbar)).setRating(4);
		// With a comment and 4 stars set, submit sends the rating.
		page.findViewById(R.id.bt_harvest).performClick();
		String appraise = request(MyGiftHttp.METHOD_addApprais).field("params");
		assertEquals("服务很好", JsonUtil.GetStringByLevel(appraise, "comments"));
		// The rating goes out as the float's string form, so 4 stars arrive as 4.0.
		assertEquals("4.0", JsonUtil.GetStringByLevel(appraise, "score"));
		// The shop from duserinfoId is the one appraised, and the signed-in guid is the appraiser.
		assertEquals("s-5", JsonUtil.GetStringByLevel(appraise, "appraisedGuid"));
		assertEquals("u-1", JsonUtil.GetStringByLevel(appraise, "appraiserGuid"));
		// After sending, the page must finish with RESULT_OK and the fresh extra set to true.
		ScreenSteps.finished(page);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("fresh", false));
	}

	@Test
	public void merchantReviewsAreListed() {
		// One review is answered, so the list should end with a single row.
		server.answer(MyGiftHttp.METHOD_selectDUserRedAndComment, StubServer.ok("{\"serviceAppraiseList\":["
				+ "{\"userNickNm\":\"老王\",\"score\":\"5\",\"comments\":\"很专业\",\"appraiseCTime\":\"2024-05-01\"}]}"));
		MRDAppraiseActivity page = launch(new Intent(AppTestSupport.app(), MRDAppraiseActivity.class)
				.putExtra("userinfoId", "s-5"));
		// The userinfoId extra is sent as userId.
		assertEquals("s-5", request(MyGiftHttp.METHOD_selectDUserRedAndComment).field("userId"));
		ListView list = awaitRows(page, R.id.mrd_listview, 1);
		// Builds the row view through the adapter to read the comment the row shows.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("很专业", ((TextView) row.findViewById(R.id.evaluation_comments_tv)).getText().toString());
	}

	@Test
	public void redPacketsOfTheReplyAreListed() {
		// The packets arrive in the json extra, wrapped in the same form StubServer.ok gives
		// server replies, so no answer is scripted here.
		RedPackageListPageActivity page = launch(new Intent(AppTestSupport.app(), RedPackageListPageActivity.class)
				.putExtra("json", StubServer.ok("{\"dRedManageInfo\":[{\"redId\":\"rd-1\",\"content\":\"洗车券10元\",\"startuseTime\":\"2024-01-01 00:00:00\",\"enduseTime\":\"2030-01-01 00:00:00\"},"
						+ "{\"redId\":\"rd-2\",\"content\":\"保养九折\",\"startuseTime\":\"2024-01-01 00:00:00\",\"enduseTime\":\"2030-01-01 00:00:00\"}]}")));
		// Two packets were passed, so the list must reach 2 rows; the second row must show the
		// second packet's content.
		ListView list = awaitRows(page, R.id.home_page_red_package_list_lv, 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("保养九折", ((TextView) row.findViewById(R.id.repair_plant_coupon_content)).getText().toString());
	}

	@Test
	public void discountsShowTheUnreadCountsAndOpenMyCoupons() {
		// Stores an unread push of type 87 with content 3 for u-1; the discount page is expected
		// to show 3 as its red packet count.
		SetiingNotif red = new SetiingNotif();
		red.setPush_type("87");
		red.setPush_content("3");
		red.setPush_msg_status("0");
		new DBHelper(AppTestSupport.app()).insertApproveMsg(red, "u-1");
		MyDiscountMainActivity page = Robolectric.buildActivity(MyDiscountMainActivity.class).setup().get();
		assertEquals("3", text(page, R.id.my_discount_red_tv));
		// No message of the other kind was stored, so its count label stays empty rather than
		// showing 0.
		assertEquals("", text(page, R.id.my_discount_soinfo_tv));

		// The red packet row opens MyCouponActivity.
		page.findViewById(R.id.my_discount_red_layout).performClick();
		assertEquals(MyCouponActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadApprovalsOfAUserAreCountedOverAllTypes() {
		// One message of type 3 with status 0, stored for u-1, must give a count of 1 from
		// QueryApproveMsg.
		SetiingNotif approval = new SetiingNotif();
		approval.setPush_type("3");
		approval.setPush_msg_status("0");
		DBHelper db = new DBHelper(AppTestSupport.app());
		db.insertApproveMsg(approval, "u-1");
		assertEquals(1, db.QueryApproveMsg("u-1"));
	}
}

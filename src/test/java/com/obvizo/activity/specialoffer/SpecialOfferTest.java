/*
 * Robolectric tests for the special-offer screens, run against the shared stub server. Each test
 * follows the same pattern: canned replies are registered, a screen is launched, its request
 * fields are checked, and the looper is idled until data is bound. Then a click is driven and the
 * resulting Intent, dialog, toast or absence of a request is checked. The offer helper builds an
 * offer reply in which only the dates and stock vary. openOffer launches the offer page and
 * returns once its title is bound. coveredByLoadingPage checks that the loading overlay is gone
 * after rows arrive. One test steps the activity lifecycle by hand and counts replies on the HTTP
 * event bus to reproduce a late reply to the first tab.
 */
package com.obvizo.activity.specialoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.base.BaseLoadingPage;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Special offers: an offer's page (joining it, its shops, its comments), my offer coupons and
 * commenting on a used one.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialOfferTest {

	private static final StubServer server = AppTestSupport.server;

	/**
	 * MORE serves both the shops list and the comment list, told apart by which guid the params
	 * carry; MINE serves both coupon tabs, told apart by useState.
	 */
	private static final String OFFER = "specialOfferController/getSpecialOffer.do";
	private static final String JOIN = "specialOfferController/joinSpecialOffer.do";
	private static final String MORE = "duserInfoController/getMoreInfoNewV2.do";
	private static final String MINE = "specialOfferController/getMySpecialOffer.do";
	private static final String APPRAISE = "appraiseController/appraiseBroker.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * Builds an OFFER reply for sp-1. The start/end pair decides whether the submit button offers
	 * joining or reports the offer as ended, and stock drops from 5 to 4 for the reload after a
	 * join.
	 */
	private static String offer(String start, String end, int stock) {
		return StubServer.ok("{\"SpecialOffer\":{\"specialGuid\":\"sp-1\",\"specialName\":\"春季保养特惠\","
				+ "\"specialIntro\":\"机油八折\",\"specialContent\":\"详情\",\"specialPrice\":99.0,\"oldPrice\":199.0,"
				+ "\"stockNum\":" + stock + ",\"startDate\":\"" + start + "\",\"endDate\":\"" + end + "\"},"
				+ "\"carBrandlist\":[{\"cbNm\":\"大众\"}],\"duserinfoInfoList\":[],\"appraiseUserInfo\":[]}");
	}

	/**
	 * Returns only after the title shows the name from the reply, so callers get a bound page; the
	 * extra key here is "SpecialGuid" with a capital S, while the shops page uses lower-case
	 * "specialGuid".
	 */
	private static SpecialOfferActivity openOffer() {
		Intent intent = new Intent(AppTestSupport.app(), SpecialOfferActivity.class);
		intent.putExtra("SpecialGuid", "sp-1");
		final SpecialOfferActivity page = AppTestSupport.launch(intent);
		final TextView title = (TextView) page.findViewById(R.id.special_title_tv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "春季保养特惠".equals(title.getText().toString());
			}
		}));
		return page;
	}

	/**
	 * Only direct children are examined, so the frame passed must be the one that directly hosts
	 * the BaseLoadingPage overlay.
	 */
	private static boolean coveredByLoadingPage(ViewGroup frame) {
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BaseLoadingPage) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void joiningAnOfferShowsItsCodeAndRefreshes() throws Exception {
		server.answer(OFFER, offer("2015-01-01 00:00:00", "2099-01-01 00:00:00", 5));
		server.answer(JOIN, StubServer.ok("{\"rSoInfo\":{\"rsoGuid\":\"rso-1\"}}"));
		SpecialOfferActivity page = openOffer();
		// The offer request wraps its guid in a JSON params string.
		assertEquals("sp-1", new JSONObject(server.last(OFFER).field("params")).getString("specialGuid"));
		TextView submit = (TextView) page.findViewById(R.id.special_fixed_submit_tv);
		assertEquals("马上参与", submit.getText().toString());
		// Both replies are registered again after the reset, and the awaits below then see only
		// what the join triggers.
		server.reset();
		server.answer(OFFER, offer("2015-01-01 00:00:00", "2099-01-01 00:00:00", 4));
		server.answer(JOIN, StubServer.ok("{\"rSoInfo\":{\"rsoGuid\":\"rso-1\"}}"));

		// A join is expected to send JOIN, then request the offer again and leave a dialog
		// showing.
		submit.performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(JOIN).field("params"));
		assertEquals("sp-1", sent.getString("specialGuid"));
		assertEquals("u-1", sent.getString("userGuid"));
		assertNotNull(AppTestSupport.awaitRequest(OFFER));
		Dialog qr = ShadowDialog.getLatestDialog();
		assertNotNull(qr);
		assertTrue(qr.isShowing());
	}

	@Test
	public void endedOfferCannotBeJoined() throws Exception {
		// Both dates lie in the past, so the page shows the ended label and the click must send
		// nothing.
		server.answer(OFFER, offer("2014-01-01 00:00:00", "2014-02-01 00:00:00", 5));
		SpecialOfferActivity page = openOffer();
		TextView submit = (TextView) page.findViewById(R.id.special_fixed_submit_tv);
		assertEquals("活动已结束", submit.getText().toString());

		submit.performClick();
		// Idling the main looper lets any request queued by the click go out before the check.
		shadowOf(Looper.getMainLooper()).idle();

		// last yields null here because no request on JOIN was recorded.
		assertNull(server.last(JOIN));
	}

	@Test
	public void offerShopsOpenTheShopPage() throws Exception {
		// The row's userinfoId is what the shop page must receive as its extra.
		server.answer(MORE, StubServer.ok("{\"duserinfoInfoList\":[{\"userinfoId\":\"XPC3\",\"name\":\"洁亮洗车\","
				+ "\"photo\":\"p.png\",\"address\":\"北陵\",\"distance\":\"1\",\"score\":\"4\",\"brandImg1\":\"\","
				+ "\"brandImg2\":\"\",\"brandImg3\":\"\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), SpecialOfferRepairActivity.class);
		intent.putExtra("specialGuid", "sp-1");
		SpecialOfferRepairActivity shops = AppTestSupport.launch(intent);

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(MORE).field("params"));
		assertEquals("sp-1", sent.getString("specialGuid"));
		// The list is found as android.R.id.list inside the special_repair_info_lv container.
		final ListView lv = (ListView) shops.findViewById(R.id.special_repair_info_lv).findViewById(android.R.id.list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		}));
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);

		Intent next = AppTestSupport.awaitStarted(shops);
		assertEquals(RepairPlantsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("XPC3", next.getStringExtra("userinfoId"));
	}

	@Test
	public void commentListIsShownUncovered() throws Exception {
		server.answer(MORE, StubServer.ok("{\"duserinfoAppraise\":[{\"userNickNm\":\"小王\",\"comments\":\"划算\","
				+ "\"score\":\"5\",\"userHeadPic\":\"h.png\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), SpecialOfferCommentActivity.class);
		intent.putExtra("relationGuid", "sp-1");
		SpecialOfferCommentActivity comments = AppTestSupport.launch(intent);

		// Comments are requested on the same MORE path, but with relationGuid in place of
		// specialGuid.
		assertEquals("sp-1", new JSONObject(AppTestSupport.awaitRequest(MORE).field("params")).getString("relationGuid"));
		final ListView lv = (ListView) comments.findViewById(R.id.special_comment_info_lv).findViewById(android.R.id.list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		}));
		// Rows being present is not enough; the loading overlay must also have been removed from
		// fl_loading.
		assertFalse(coveredByLoadingPage((ViewGroup) comments.findViewById(R.id.fl_loading)));
	}

	@Test
	public void myCouponsListTheFirstTabUncoveredAndOpenOne() throws Exception {
		server.answer(MINE, StubServer.ok("{\"RSoInfoList\":[{\"rsoGuid\":\"rso-1\",\"specialGuid\":\"sp-1\","
				+ "\"userGuid\":\"u-1\",\"remark1\":\"春季保养特惠\",\"remark2\":\"机油八折\",\"remark3\":\"3月\","
				+ "\"appraiseStatus\":\"0\",\"userinfoId\":\"XPC1\"}]}"));
		MySpecialOfferActivity mine = AppTestSupport.launch(new Intent(AppTestSupport.app(), MySpecialOfferActivity.class));

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(MINE).field("params"));
		assertEquals("u-1", sent.getString("userGuid"));
		// The first tab asks with useState "0"; the second tab uses "1".
		assertEquals("0", sent.getString("useState"));
		ViewPager pager = (ViewPager) mine.findViewById(R.id.my_special_list_vp);
		// Page 0 is the first tab; both the list and the loading frame are searched within it.
		final View page0 = pager.getChildAt(0);
		final ListView lv = (ListView) page0.findViewById(R.id.special_special_offer_info_lv)
				.findViewById(android.R.id.list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		}));
		assertFalse(coveredByLoadingPage((ViewGroup) page0.findViewById(R.id.fl_loading)));

		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		Intent next = AppTestSupport.awaitStarted(mine);
		assertEquals(MySpecailOfferDetailActivity.class.getName(), next.getComponent().getClassName());
		// The chosen coupon is passed on whole as a JSON string under the RSoInfo extra.
		assertEquals("rso-1", new JSONObject(next.getStringExtra("RSoInfo")).getString("rsoGuid"));
	}

	@Test
	public void secondTabListsOnlyItsOwnCouponsWhenTheFirstTabsReplyComesLate() throws Exception {
		// One reply serves both tabs, so each tab should show exactly one row; a second row in tab
		// 2 would mean it also took tab 1's reply.
		server.answer(MINE, StubServer.ok("{\"RSoInfoList\":[{\"rsoGuid\":\"rso-1\",\"specialGuid\":\"sp-1\","
				+ "\"userGuid\":\"u-1\",\"remark1\":\"春季保养特惠\",\"appraiseStatus\":\"0\"}]}"));
		// Only create runs here, so the first tab's request is sent but its reply stays queued on
		// the main looper.
		ActivityController<MySpecialOfferActivity> screen = Robolectric.buildActivity(MySpecialOfferActivity.class,
				new Intent(AppTestSupport.app(), MySpecialOfferActivity.class)).create();
		final List<RdaResultPack> replies = new ArrayList<RdaResultPack>();
		// Records every pack on EB_HTTP whose method is getMySpecialOffer; two such packs mean
		// both tabs' replies have been delivered.
		Object counter = new Object() {
			public void onEventMainThread(RdaResultPack pack) {
				if (pack.Method("getMySpecialOffer")) {
					replies.add(pack);
				}
			}
		};
		EBCache.EB_HTTP.register(counter);
		MySpecialOfferActivity mine = screen.get();

		// The first tab's request is out, its reply not yet taken (the main looper has not run).
		assertTrue(replies.isEmpty());
		// The second tab is selected before start, resume and visible, so its request goes out
		// while the first reply is still waiting.
		mine.findViewById(R.id.my_gift_head_02_pon).performClick();
		screen.start().postCreate(null).resume().visible();

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return replies.size() == 2;
			}
		}));
		// Unregistered so the anonymous subscriber does not stay on the shared bus after the test.
		EBCache.EB_HTTP.unregister(counter);
		// the two requests may reach the server in either order
		boolean secondTabAsked = false;
		for (StubServer.Request r : server.requests()) {
			// All recorded requests are scanned, not just the last, because either tab's request
			// may arrive last.
			secondTabAsked |= r.path.equals(MINE) && "1".equals(new JSONObject(r.field("params")).getString("useState"));
		}
		assertTrue(secondTabAsked);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.my_special_list_vp);
		// Page 1 is taken from the adapter's list of page views rather than from the pager's
		// children.
		View page1 = ((MySpecialOfferActivity.MyPagerAdapter) pager.getAdapter()).list.get(1);
		ListView lv = (ListView) page1.findViewById(R.id.special_special_offer_info_lv).findViewById(android.R.id.list);
		// After header and footer views are subtracted, exactly one data row must remain: the
		// second tab's own reply.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void commentingAUsedCouponMarksItCommented() throws Exception {
		// The detail screen gets its coupon from the RSoInfo extra, so only the rating post needs
		// a canned reply.
		server.answer(APPRAISE, StubServer.ok("{}"));
		String rso = "{\"rsoGuid\":\"rso-1\",\"specialGuid\":\"sp-1\",\"userGuid\":\"u-1\",\"remark1\":\"春季保养特惠\","
				+ "\"remark2\":\"机油八折\",\"remark3\":\"3月\",\"appraiseStatus\":\"0\",\"userinfoId\":\"XPC1\"}";
		Intent intent = new Intent(AppTestSupport.app(), MySpecailOfferDetailActivity.class);
		intent.putExtra("RSoInfo", rso);
		MySpecailOfferDetailActivity detail = AppTestSupport.launch(intent);
		// Kept final because the later wait reads this button's text on the detail screen.
		final TextView btn = (TextView) detail.findViewById(R.id.my_special_comment_btn);

		btn.performClick();
		Intent next = AppTestSupport.awaitStarted(detail);
		assertEquals(SpecialOfferAddCommentActivity.class.getName(), next.getComponent().getClassName());
		// Launching the captured Intent carries whatever extras the detail screen put into it.
		final SpecialOfferAddCommentActivity add = AppTestSupport.launch(next);
		((RatingBar) add.findViewById(R.id.fun_appraise_score_rb)).setRating(4f);
		((EditText) add.findViewById(R.id.fun_appraise_content_et)).setText("服务很好");
		add.findViewById(R.id.fun_appraise_add_tv).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(APPRAISE).field("params"));
		// Offer comments are posted with appraiseType 6 on the same path the broker rating uses
		// with type 0.
		assertEquals(6, sent.getInt("appraiseType"));
		assertEquals("rso-1", sent.getString("relationGuid"));
		assertEquals("服务很好", sent.getString("comments"));
		// The waited-for change is on the detail screen's button, not on the add screen.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已评价".equals(btn.getText().toString());
			}
		}));
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooShortCommentIsNotSent() throws Exception {
		Intent intent = new Intent(AppTestSupport.app(), SpecialOfferAddCommentActivity.class);
		// A minimal RSoInfo holding only rsoGuid is enough, because the input is rejected before
		// any request.
		intent.putExtra("RSoInfo", "{\"rsoGuid\":\"rso-1\"}");
		SpecialOfferAddCommentActivity add = AppTestSupport.launch(intent);
		((EditText) add.findViewById(R.id.fun_appraise_content_et)).setText("好");

		add.findViewById(R.id.fun_appraise_add_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// A one-character comment gets the fill-in-comment toast, and no request is recorded on
		// APPRAISE.
		assertEquals("请填写评论！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(APPRAISE));
	}
}

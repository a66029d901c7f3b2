/*
 * Robolectric tests for the settings-tab screens, run against the shared stub server. Each test
 * registers canned replies for request paths and then launches an activity. It waits for that
 * screen's request and checks its fields, idles the main looper until the reply is bound to views,
 * and then clicks a row or button to inspect the started Intent, dialog or toast. Replies are
 * registered before launch because the screens send their requests as they come up. setUp gives
 * every test a fresh app, a signed-in user "u-1" and an empty MyApproveActivity.ehList.
 */
package com.obvizo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * The "mine" screens of the settings tab: the coupon wallet, the approvals inbox, the appraisals
 * hub and rating a wedding-car broker.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Shared with AppTestSupport: the screens under test send their requests here, and the tests
	 * both register replies and read recorded requests through it.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Request paths as matched by answer and awaitRequest; both approval tests use APPROVE_CLUB
	 * and are told apart only by the type field they send.
	 */
	private static final String MY_COUPON = "redManageController/getMyCoupon.do";
	private static final String APPROVE_CLUB = "rUserClubController/selectMyCreateClub.do";
	private static final String ALL_APPRAISE = "appraiseController/getAllAppraiseList.do";
	private static final String APPRAISE_DETAIL = "appraiseController/getMarryCarAppraise.do";
	private static final String APPRAISE = "appraiseController/appraiseBroker.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The guid "u-1" given here is what the tests later expect in each request's userGuid
		// field.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
		// ehList is static, so it is emptied here to keep entries from one test out of the next.
		MyApproveActivity.ehList.clear();
	}

	@Test
	public void couponWalletOpensAnUnusedCouponAsMine() throws Exception {
		// One unused coupon; redStatus "true" and isUsed "1", asserted later, are not in this
		// JSON, so the wallet must set them for the unused tab.
		server.answer(MY_COUPON, StubServer.ok("{\"noUseRedList\":[{\"logoPhoto\":\"l.png\",\"userInfoNm\":\"顺达修理厂\","
				+ "\"distance\":\"2\",\"serviceType\":\"1\",\"redName\":\"洗车红包\",\"sendNumber\":\"3\",\"totalNumber\":\"10\","
				+ "\"surplusDay\":\"4\",\"startuseTime\":\"2015-01-01 00:00:00\",\"enduseTime\":\"2015-02-01 00:00:00\",\"content\":\"免费洗车\","
				+ "\"redId\":\"r-1\",\"userInfoId\":\"XPC1\"}]}"));
		MyCouponActivity wallet = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyCouponActivity.class));

		assertEquals("u-1", AppTestSupport.awaitRequest(MY_COUPON).field("userGuid"));
		// The list lives inside the ViewPager's first page, hence getChildAt(0) before looking up
		// android.R.id.list.
		final ListView lv = (ListView) ((ViewPager) wallet.findViewById(R.id.my_gift_viewpager_pon)).getChildAt(0)
				.findViewById(android.R.id.list);
		// The adapter may still be null while the reply is pending; the wait ends once at least
		// one real row exists beyond header and footer views.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null
						&& lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		}));
		// The first data row follows any headers, so its adapter position equals the header count:
		// with one header the click goes to position 1.
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);

		Intent next = AppTestSupport.awaitStarted(wallet);
		assertEquals(MyGiftDetailActivity.class.getName(), next.getComponent().getClassName());
		// The coupon travels as a Gson JSON string extra and is parsed back with the app's shared
		// Gson.
		DredmanageInfo coupon = Instance.gson.fromJson(next.getStringExtra("dredmanageInfo"), DredmanageInfo.class);
		assertEquals("r-1", coupon.getRedId());
		assertEquals("true", coupon.getRedStatus());
		assertEquals("1", coupon.getIsUsed());
	}

	// MyApproveActivity hosts its pages through LocalActivityManager, which cannot start activities
	// under Robolectric (ActivityThread.startActivityNow has no context there), so the pages are
	// started on their own and driven as the host drives them: onLoadMethod when shown.

	@Test
	public void clubApprovalsListClubsWithPendingRequests() throws Exception {
		server.answer(APPROVE_CLUB, StubServer.ok("{\"clubInfo\":[{\"clubGuid\":\"c-1\",\"clubNm\":\"沈阳奥迪会\","
				+ "\"clubFlag\":2,\"hx_groupId\":\"g-1\"}]}"));
		MyApproveClubActivity page = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyApproveClubActivity.class));
		// Called as the host calls it when showing the page; the request is awaited only after
		// this.
		page.onLoadMethod(true);

		StubServer.Request clubs = AppTestSupport.awaitRequest(APPROVE_CLUB);
		// The club page asks with type "0"; the team page below sends "1" on the same path.
		assertEquals("0", clubs.field("type"));
		assertEquals("u-1", clubs.field("userGuid"));
		final ListView lv = (ListView) page.findViewById(R.id.my_club_approve_list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// An exact count of one, with row 0 clicked directly, means this list is used
				// without header views.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
			}
		}));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

		Intent next = AppTestSupport.awaitStarted(page);
		assertEquals(com.obvizo.activity.MyClubOperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c-1", next.getStringExtra("clubGuid"));
	}

	@Test
	public void teamApprovalsRetryAfterAnError() throws Exception {
		// An error reply with code E002 puts the page into its error state instead of showing a
		// list.
		server.answer(APPROVE_CLUB, StubServer.error("E002"));
		MyApproveTeamActivity team = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyApproveTeamActivity.class));
		team.onLoadMethod(true);
		assertEquals("1", AppTestSupport.awaitRequest(APPROVE_CLUB).field("type"));
		final TextView status = (TextView) team.findViewById(R.id.loading_con_tv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The status text leaves the loading message once the error reply has been
				// handled.
				return !"努力加载中..".equals(status.getText().toString());
			}
		}));
		// The count is taken after the first request is handled, so any growth after the click is
		// the retry.
		final int before = server.requests().size();

		// Tapping the loading image must send the same type "1" request again.
		team.findViewById(R.id.loading_img_iv).performClick();

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests().size() > before;
			}
		}));
		assertEquals("1", server.last(APPROVE_CLUB).field("type"));
	}

	@Test
	public void unratedWeddingAppraisalOpensTheRatingForm() throws Exception {
		// appraiseType 0 with appraiseStatus "0" is the unrated wedding-car case; relationGuid
		// becomes the detail screen's msgId extra.
		server.answer(ALL_APPRAISE, StubServer.ok("{\"appraiseInfoList\":[{\"id\":11,\"appraiseType\":0,"
				+ "\"relationGuid\":\"rmc-1\",\"appraiseStatus\":\"0\",\"appraiseRemark1\":\"王经纪\","
				+ "\"appraiseRemark3\":\"婚车求租\"}]}"));
		MyTotalAppraiseActivity hub = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyTotalAppraiseActivity.class));

		StubServer.Request asked = AppTestSupport.awaitRequest(ALL_APPRAISE);
		assertEquals("u-1", asked.field("userGuid"));
		final ListView lv = (ListView) hub.findViewById(R.id.my_total_appraise_listview);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		}));
		View row = lv.getAdapter().getView(0, null, lv);
		// Status "0" is rendered as the not-rated label.
		assertEquals("未评价", ((TextView) row.findViewById(R.id.wedding_appraise_list_status)).getText().toString());

		lv.performItemClick(row, 0, 0);

		Intent next = AppTestSupport.awaitStarted(hub);
		assertEquals(MyAppraiseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("rmc-1", next.getStringExtra("msgId"));
		// appraiseType is passed as the string "true", and the next test launches the detail
		// screen with this same pair of extras.
		assertEquals("true", next.getStringExtra("appraiseType"));
	}

	@Test
	public void ratingAWeddingBrokerSendsTheScore() throws Exception {
		// The reply holds the car request (rmcGuid, title) and the broker (userGuid b-1); the
		// rating later posts b-1 as appraisedGuid and rmc-1 as relationGuid.
		server.answer(APPRAISE_DETAIL, StubServer.ok("{\"marryCarInfo\":{\"rmcGuid\":\"rmc-1\",\"rmcTitle\":\"五一婚车\","
				+ "\"rmcRemark\":\"六辆奥迪\",\"rmcCTime\":\"2015-03-07 10:00:00\",\"teamCarNum\":6},"
				+ "\"userInfo\":{\"userGuid\":\"b-1\",\"userNickNm\":\"王经纪\",\"remark2\":\"4\"}}"));
		server.answer(APPRAISE, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), MyAppraiseDetailActivity.class);
		intent.putExtra("msgId", "rmc-1");
		intent.putExtra("appraiseType", "true");
		final MyAppraiseDetailActivity detail = AppTestSupport.launch(intent);
		// Here the msgId goes out as a bare params field, not wrapped in JSON.
		assertEquals("rmc-1", AppTestSupport.awaitRequest(APPRAISE_DETAIL).field("params"));
		final TextView title = (TextView) detail.findViewById(R.id.wedding_myappraise_detail_title);
		// The shown title means the reply is bound and the broker guid is held for the rating.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "五一婚车".equals(title.getText().toString());
			}
		}));

		// The send button opens a score dialog, which ShadowDialog returns as the newest one.
		detail.findViewById(R.id.wedding_myappraise_detail_confirm_send_btn).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((RatingBar) dlg.findViewById(R.id.my_appraise_set_score_ratingbar)).setRating(5f);
		dlg.findViewById(R.id.my_appraise_set_score_submit_btn).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(APPRAISE).field("params"));
		assertEquals(0, sent.getInt("appraiseType"));
		assertEquals("b-1", sent.getString("appraisedGuid"));
		assertEquals("rmc-1", sent.getString("relationGuid"));
		// The score is sent as the float's string form, so a rating of 5f arrives as "5.0".
		assertEquals("5.0", sent.getString("score"));
		// On success the screen finishes itself and then shows the thank-you toast.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		}));
		assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
	}
}

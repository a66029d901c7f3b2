/*
 * Robolectric tests for red packets: the grab list, a packet's detail page and rating a used
 * packet, all against canned stub server replies. The grab list sends a search for the signed-in
 * user, fills its rows, and filters those rows by name as the search box changes. Picking a sort
 * option sends the search again, and the name filter then works on the new results. Claiming from
 * a row or from the detail page sends the user, packet and merchant ids. The reply decides whether
 * a dialog, a toast or a changed button follows. The rating page loads the packet by appraisal id
 * and sends the score, then finishes.
 */
package com.obvizo.activity.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.customview.ViewLeft;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * Red packets: the grab list from the 4S home (search, name filter, claim, detail), a packet's
 * detail with claiming, and rating a used packet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackTest {

	/**
	 * Shared stub backend; the tests register replies on it and read back what was sent.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Search, claim, appraisal-load and appraisal-send paths, matched by both replies and awaited
	 * requests.
	 */
	private static final String SEARCH = "redManageController/getRedListByCondition.do";
	private static final String CLAIM = "redManageController/acquireRed.do";
	private static final String RED_APPRAISE = "appraiseController/getRedAppraise.do";
	private static final String APPRAISE = "appraiseController/appraiseBroker.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * Builds one packet's JSON with the given id and name. sendNumber 12 of totalNumber 50 is what
	 * a row shows as "剩余38人" (50 − 12 = 38), and userInfoId "XPC1" is the merchant id a claim must
	 * send.
	 */
	private static String red(String id, String name) {
		return "{\"redId\":\"" + id + "\",\"redName\":\"" + name + "\",\"content\":\"满100减20\",\"logoPhoto\":\"l.png\","
				+ "\"userInfoId\":\"XPC1\",\"userInfoNm\":\"顺达修理厂\",\"userId\":\"shop-user\",\"serviceType\":\"12\","
				+ "\"distance\":\"3\",\"sendNumber\":12,\"totalNumber\":50,\"surplusDay\":5}";
	}

	/**
	 * Joins the packets with commas, putting one only before the second and later entries; with no
	 * arguments the list array is empty.
	 */
	private static String list(String... reds) {
		StringBuilder sb = new StringBuilder();
		for (String r : reds) {
			sb.append(sb.length() == 0 ? "" : ",").append(r);
		}
		return StubServer.ok("{\"dredManageInfoList\":[" + sb + "]}");
	}

	/**
	 * Waits until the adapter holds exactly count rows, so a stale longer or shorter list fails;
	 * the message names the expected count.
	 */
	private static ListView awaitRows(MyGiftBak grab, final int count) {
		final ListView lv = (ListView) grab.findViewById(R.id.gift_list_listview);
		assertTrue("rows: " + count, AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == count;
			}
		}));
		return lv;
	}

	@Test
	public void grabListSearchesForTheUserAndFiltersByName() throws Exception {
		server.answer(SEARCH, list(red("r-1", "洗车红包"), red("r-2", "保养红包")));
		MyGiftBak grab = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyGiftBak.class));

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(SEARCH).field("params"));
		assertEquals("u-1", sent.getString("customerGuid"));
		// The first search goes out with order "0"; the sort test checks that picking another
		// option changes it.
		assertEquals("0", sent.getString("order"));
		ListView lv = awaitRows(grab, 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("剩余38人", ((TextView) row.findViewById(R.id.my_gift_charge_person)).getText().toString());

		((EditText) grab.findViewById(R.id.search_car_team_org_editText)).setText("保养");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("保养红包", ((DredmanageInfo) lv.getAdapter().getItem(0)).getRedName());
	}

	@Test
	public void nameFilterKeepsOnlyTheLatestSearchResults() throws Exception {
		server.answer(SEARCH, list(red("r-1", "洗车红包"), red("r-2", "保养红包")));
		MyGiftBak grab = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyGiftBak.class));
		awaitRows(grab, 2);

		// Picking "离我最近" in the sort tab searches again.
		server.reset();
		server.answer(SEARCH, list(red("r-3", "轮胎红包")));
		// The sort tab's view is a private field, reached by reflection; its first child is the
		// option list.
		Field f = MyGiftBak.class.getDeclaredField("viewLeft04");
		f.setAccessible(true);
		ListView sort = (ListView) ((ViewLeft) f.get(grab)).getChildAt(0);
		// Clicking option 1 must send order "1" and reload the rows with the new reply.
		sort.performItemClick(null, 1, 1);
		assertEquals("1", new JSONObject(AppTestSupport.awaitRequest(SEARCH).field("params")).getString("order"));
		ListView lv = awaitRows(grab, 1);

		((EditText) grab.findViewById(R.id.search_car_team_org_editText)).setText("红包");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("轮胎红包", ((DredmanageInfo) lv.getAdapter().getItem(0)).getRedName());
	}

	@Test
	public void grabListClaimsAPacketAndOpensItsDetail() throws Exception {
		server.answer(SEARCH, list(red("r-1", "洗车红包")));
		server.answer(CLAIM, StubServer.ok("{\"result\":\"sucess\",\"userRed\":{\"redId\":\"r-1\",\"userGuid\":\"u-1\"}}"));
		MyGiftBak grab = AppTestSupport.launch(new Intent(AppTestSupport.app(), MyGiftBak.class));
		ListView lv = awaitRows(grab, 1);

		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.my_gift_sure_btn).performClick();
		JSONObject claim = new JSONObject(AppTestSupport.awaitRequest(CLAIM).field("params"));
		assertEquals("u-1", claim.getString("userGuid"));
		assertEquals("r-1", claim.getString("redId"));
		// The claim carries the packet's merchant id "XPC1" as userinfoId, alongside the user and
		// packet ids.
		assertEquals("XPC1", claim.getString("userinfoId"));
		// A successful claim shows a dialog, which is polled for because the reply is handled
		// asynchronously.
		assertTrue("the QR dialog", AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		// The dialog is dismissed and the claim reply swapped so the second click on the same row
		// gets the already-claimed result.
		ShadowDialog.getLatestDialog().dismiss();
		server.answer(CLAIM, StubServer.ok("{\"result\":\"isAcquired\"}"));
		row.findViewById(R.id.my_gift_sure_btn).performClick();
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经抢过了该红包".equals(ShadowToast.getTextOfLatestToast());
			}
		}));

		// A row click opens the detail page, passing the packet as a JSON string that Gson reads
		// back.
		lv.performItemClick(row, 0, 0);
		Intent next = AppTestSupport.awaitStarted(grab);
		assertEquals(MyGiftDetailActivity.class.getName(), next.getComponent().getClassName());
		DredmanageInfo passed = Instance.gson.fromJson(next.getStringExtra("dredmanageInfo"), DredmanageInfo.class);
		assertEquals("r-1", passed.getRedId());
	}

	@Test
	public void detailClaimsThePacketAndThenShowsItsCode() throws Exception {
		server.answer(CLAIM, StubServer.ok("{\"result\":\"sucess\",\"userRed\":{\"redId\":\"r-1\",\"userGuid\":\"u-1\"}}"));
		Intent intent = new Intent(AppTestSupport.app(), MyGiftDetailActivity.class);
		// The detail page takes the packet as a raw JSON string extra, so red() output is passed
		// unchanged.
		intent.putExtra("dredmanageInfo", red("r-1", "洗车红包"));
		MyGiftDetailActivity detail = AppTestSupport.launch(intent);
		final TextView btn = (TextView) detail.findViewById(R.id.my_gift_detail_btn);
		assertEquals("领取", btn.getText().toString());
		assertEquals("洗车红包", ((TextView) detail.findViewById(R.id.my_gift_detail_name_tv)).getText().toString());

		btn.performClick();

		JSONObject claim = new JSONObject(AppTestSupport.awaitRequest(CLAIM).field("params"));
		assertEquals("u-1", claim.getString("userGuid"));
		assertEquals("r-1", claim.getString("redId"));
		// After a successful claim the button text changes to show the code, and a dialog is open.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "出示二维码".equals(btn.getText().toString());
			}
		}));
		Dialog qr = ShadowDialog.getLatestDialog();
		assertNotNull(qr);
		assertTrue(qr.isShowing());
	}

	@Test
	public void detailTellsWhenThePacketIsGone() throws Exception {
		server.answer(CLAIM, StubServer.ok("{\"result\":\"noRed\"}"));
		Intent intent = new Intent(AppTestSupport.app(), MyGiftDetailActivity.class);
		intent.putExtra("dredmanageInfo", red("r-1", "洗车红包"));
		MyGiftDetailActivity detail = AppTestSupport.launch(intent);

		detail.findViewById(R.id.my_gift_detail_btn).performClick();

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "红包已经被抢光了".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// A claim that finds no packet left shows a toast and leaves the button at its unclaimed
		// text.
		assertEquals("领取", ((TextView) detail.findViewById(R.id.my_gift_detail_btn)).getText().toString());
	}

	@Test
	public void ratingAUsedPacketSendsTheScore() throws Exception {
		// The appraisal reply has sendNumber 2 of totalNumber 10, shown as "剩余:8"; the user info's
		// userinfoId "XPC1" is who gets rated.
		server.answer(RED_APPRAISE, StubServer.ok("{\"redManageInfo\":{\"redId\":\"r-1\",\"redName\":\"洗车红包\","
				+ "\"content\":\"满100减20\",\"startTime\":\"2015-01-01 00:00\",\"startuseTime\":\"\","
				+ "\"endTime\":\"2015-02-01 00:00\",\"enduseTime\":\"\",\"userId\":\"x\",\"sendNumber\":2,"
				+ "\"totalNumber\":10},\"userinfo\":{\"photo\":\"p.png\",\"userinfoId\":\"XPC1\",\"name\":\"顺达修理厂\"},"
				+ "\"score\":\"4\"}"));
		server.answer(APPRAISE, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), MyRedPackageDetailActi.class);
		intent.putExtra("appraise_msgId", "a-1");
		intent.putExtra("appraise_comments", "");
		intent.putExtra("appraiseType", "true");
		final MyRedPackageDetailActi detail = AppTestSupport.launch(intent);
		// The "appraise_msgId" extra is sent as appraiseId when the page loads.
		assertEquals("a-1", AppTestSupport.awaitRequest(RED_APPRAISE).field("appraiseId"));
		final TextView charge = (TextView) detail.findViewById(R.id.my_red_detail_charge);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "剩余:8".equals(charge.getText().toString());
			}
		}));

		// The confirm button opens the score dialog, which is taken as the latest dialog and given
		// 4 stars before submitting.
		detail.findViewById(R.id.red_myappraise_detail_confirm_send_btn).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((RatingBar) dlg.findViewById(R.id.my_appraise_set_score_ratingbar)).setRating(4f);
		dlg.findViewById(R.id.my_appraise_set_score_submit_btn).performClick();

		// appraiseType goes out as the integer 2, with the rated merchant and the packet's id as
		// relationGuid.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(APPRAISE).field("params"));
		assertEquals(2, sent.getInt("appraiseType"));
		assertEquals("XPC1", sent.getString("appraisedGuid"));
		assertEquals("r-1", sent.getString("relationGuid"));
		// The page finishes only after the appraisal reply is handled, and the thank-you toast is
		// read after that.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		}));
		assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
	}
}

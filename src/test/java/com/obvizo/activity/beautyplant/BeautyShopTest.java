/*
 * Robolectric tests that drive the car beauty screens against a stub backend. Each test registers
 * canned replies on the shared server by controller path and launches an activity through
 * AppTestSupport. It then waits with awaitRequest for the request the app sends, checks its
 * fields, and polls with idleUntil until the views show the reply. setUp gives every test a fresh
 * app signed in as "u-1" and an empty static package list on the package page. pkg builds the JSON
 * for one package and washPackage parses it into the DUserService that openPackage hands to the
 * page.
 */
package com.obvizo.activity.beautyplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SlidingDrawer;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.entity.DUserService;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Car beauty: the package list from the 4S home, a package's page with buying, and the merchant
 * page its merchant row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyShopTest {

	/**
	 * One stub backend shared by every test; replies are registered on it by path, and the
	 * requests the app sent are read back from it.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Controller paths that both server.answer and awaitRequest key on, so a reply and the request
	 * it answers use the same constant.
	 */
	private static final String GROUP_LIST = "dUserServiceInfoController/selectDUserServiceGroupList.do";
	private static final String OTHER_SERVICES = "dUserServiceInfoController/selectOtherServiceAndComment.do";
	private static final String BUY = "dUserServiceInfoController/addRUserService.do";
	private static final String MERCHANT = "dUserServiceInfoController/selectDUserRedAndComment.do";

	@Before
	public void setUp() {
		// The app is reset before signing in, so the signed-in user "u-1" is the one every request
		// below is expected to carry.
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
		// dinfoList is static, so rows added by an earlier test would otherwise still be there;
		// the merchant test waits for it to hold exactly one entry.
		CarBeautyServiceInfoActivity.dinfoList.clear();
	}

	/**
	 * Builds one package's JSON by plain concatenation, so guid, name and content must not contain
	 * quotes. content fills both serviceName and serviceContent. The merchant id "MRD1" is fixed,
	 * and the merchant test expects it as the userId of its request. distance "1.5" is what the
	 * list row renders as "1.5公里".
	 */
	private static String pkg(String guid, String name, String content) {
		return "{\"serviceGuid\":\"" + guid + "\",\"userId\":\"MRD1\",\"userinfoId\":\"MRD1\",\"name\":\"" + name
				+ "\",\"serviceName\":\"" + content + "\",\"photo\":\"p.jpg\",\"distance\":\"1.5\",\"score\":\"4\",\"serviceContent\":\"" + content
				+ "\",\"oldPrice\":\"80\",\"newPrice\":\"50\",\"total\":\"1\",\"oldTotalPrice\":\"80\""
				+ ",\"newTotalPrice\":\"50\",\"startDate\":\"2015-01-01 00:00:00\",\"endDate\":\"2015-12-31 00:00:00\""
				+ ",\"useTime\":\"全天\",\"remind\":\"无\",\"useRule\":\"一次\",\"address\":\"北陵大街\""
				+ ",\"openHours\":\"9-18\",\"frontPhone\":\"\",\"latitude\":\"\",\"longitude\":\"\""
				+ ",\"img1\":\"\",\"img2\":\"\",\"img3\":\"\",\"img4\":\"\",\"collectionFlag\":\"1\",\"plaqueName\":\"店\"}";
	}

	private static DUserService washPackage() {
		// Parses the same JSON the list test serves for "s-1" with the app's own Gson, so the page
		// sees the field mapping it would get from the network.
		return com.obvizo.utils.Instance.gson.fromJson(pkg("s-1", "洁亮洗车", "精洗"), DUserService.class);
	}

	private static CarBeautyServiceInfoActivity openPackage() {
		Intent intent = new Intent(AppTestSupport.app(), CarBeautyServiceInfoActivity.class);
		// Same extra key that a list row click is checked to send, so this launches the page the
		// way the list does.
		intent.putExtra("DUserService", washPackage());
		return AppTestSupport.launch(intent);
	}

	/**
	 * Looks only at the most recent dialog; a missing or dismissed one yields false before any
	 * text is searched.
	 */
	private static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search of the view tree that matches a TextView's whole text exactly, not a
	 * substring, and stops at the first hit.
	 */
	private static boolean findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (findText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void packageListShowsRowsAndOpensThePackage() throws Exception {
		server.answer(GROUP_LIST, StubServer.ok("{\"groupList\":[" + pkg("s-1", "洁亮洗车", "精洗") + "]}"));
		final CarBeautyListActivity list = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				CarBeautyListActivity.class));

		// The request's "params" field carries a JSON string, so it is parsed again; pagenum "1"
		// shows the list starts at the first page.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(GROUP_LIST).field("params"));
		assertEquals("u-1", sent.getString("userGuid"));
		assertEquals("1", sent.getString("pagenum"));
		// The ListView is looked up inside the plant_listview container by the platform list id.
		final ListView lv = (ListView) list.findViewById(R.id.plant_listview).findViewById(android.R.id.list);
		// The adapter count includes header and footer views, so the count must exceed both
		// together before at least one data row exists.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		}));
		// The first data row sits right after the header views; a null convertView makes the
		// adapter inflate a fresh row.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("洁亮洗车", ((TextView) row.findViewById(R.id.plant_name_tv)).getText().toString());
		assertEquals("1.5公里", ((TextView) row.findViewById(R.id.distance_tv)).getText().toString());

		row.performClick();
		// awaitStarted only yields the Intent the click produced; the detail activity is not
		// actually opened here.
		Intent next = AppTestSupport.awaitStarted(list);
		assertEquals(CarBeautyServiceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s-1", ((DUserService) next.getSerializableExtra("DUserService")).getServiceGuid());
	}

	@Test
	public void buyingAPackageShowsTheOrderState() throws Exception {
		// The buy reply is registered before the page opens, so the click below is answered at
		// once.
		server.answer(BUY, StubServer.ok("{\"isAddRUserService\":\"2\"}"));
		final CarBeautyServiceInfoActivity page = openPackage();
		assertEquals("洁亮洗车", ((TextView) page.findViewById(R.id.tv_repair_name)).getText().toString());

		page.findViewById(R.id.tv_buy).performClick();

		StubServer.Request buy = AppTestSupport.awaitRequest(BUY);
		assertEquals("s-1", buy.field("serviceGuid"));
		assertEquals("u-1", buy.field("userGuid"));
		// The success text sits in a DialogFragment whose view exists only after the fragment
		// transaction runs, so both null checks are polled.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment f = (DialogFragment) page.getFragmentManager().findFragmentByTag("");
				return f != null && f.getView() != null && findText(f.getView(), "抢购成功");
			}
		}));
	}

	@Test
	public void appraisalRowStarsCannotBeChangedByTouch() throws Exception {
		View row = appraisalRow("2015-03-01");
		RatingBar stars = (RatingBar) row.findViewById(R.id.ratingbar);
		// The reply's score "3" must arrive as a 3-star rating, and an indicator bar does not let
		// the user change it.
		assertEquals(3f, stars.getRating(), 0.01);
		assertTrue(stars.isIndicator());
	}

	@Test
	public void appraisalWithoutATimeStillShowsItsRow() throws Exception {
		View row = appraisalRow("");
		// An empty appraiseCTime must not stop the row from being built; the comment shows and the
		// time field stays blank.
		assertEquals("很好", ((TextView) row.findViewById(R.id.comments_tv)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.send_time_tv)).getText().toString());
	}

	@Test
	public void merchantOpenedFromAPackageBuysThePackageItShows() throws Exception {
		// The package page lists the merchant's other package "打蜡"; the merchant reply lists "镀晶".
		server.answer(OTHER_SERVICES, StubServer.ok("{\"serviceUseAppraiseList\":[],\"dUserServiceInfoList\":["
				+ pkg("s-2", "洁亮洗车", "打蜡") + "]}"));
		server.answer(MERCHANT, StubServer.ok("{\"dUserInfo\":{\"userinfoId\":\"MRD1\",\"name\":\"洁亮洗车\","
				+ "\"collectionFlag\":\"1\"},\"dUserServiceInfoList\":[" + pkg("s-9", "洁亮洗车", "镀晶")
				+ "],\"picAlbumList\":[]}"));
		final CarBeautyServiceInfoActivity page = openPackage();
		// Waits until the other-services reply has put the single "打蜡" package into the static
		// list; the poll's result is not asserted.
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return CarBeautyServiceInfoActivity.dinfoList.size() == 1;
			}
		});

		page.findViewById(R.id.merchant_info_rl).performClick();
		Intent next = AppTestSupport.awaitStarted(page);
		assertEquals(MerchantInfoAcitivity.class.getName(), next.getComponent().getClassName());
		final MerchantInfoAcitivity merchant = AppTestSupport.launch(next);
		// The merchant request's userId is the "MRD1" from the package the page was opened with.
		assertEquals("MRD1", AppTestSupport.awaitRequest(MERCHANT).field("userId"));
		final ListView services = (ListView) merchant.findViewById(R.id.listView_service);
		// Polls until the merchant reply has been recorded and the services list has an adapter,
		// so getView below has data.
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.last(MERCHANT) != null && services.getAdapter() != null;
			}
		});
		View row = services.getAdapter().getView(0, null, services);
		// The row shows "打蜡", the package page's entry, and not "镀晶" from the merchant reply, so
		// which list the merchant page renders is what this pins.
		assertEquals("打蜡", ((TextView) row.findViewById(R.id.service_name_tv)).getText().toString());

		row.findViewById(R.id.service_detil_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// The detail dialog lists the chosen package; its first line must hold "打蜡" before buying.
		ListView lines = (ListView) dialog.findViewById(R.id.mrd_listView_service);
		View first = lines.getAdapter().getView(0, null, lines);
		assertTrue(findText(first, "打蜡"));
		// The buy reply is registered only now, right before the confirm click that sends it.
		server.answer(BUY, StubServer.ok("{\"isAddRUserService\":\"2\"}"));
		dialog.findViewById(R.id.sure_button).performClick();
		// The buy carries "s-2", the guid of the "打蜡" package shown in the dialog, not the page's
		// own "s-1".
		assertEquals("s-2", AppTestSupport.awaitRequest(BUY).field("serviceGuid"));
	}

	@Test
	public void chatDrawerHandleClosesTheDrawer() throws Exception {
		Intent intent = new Intent(AppTestSupport.app(), MerchantInfoAcitivity.class);
		intent.putExtra("userId", "MRD1");
		MerchantInfoAcitivity merchant = AppTestSupport.launch(intent);
		SlidingDrawer drawer = (SlidingDrawer) merchant.findViewById(R.id.slidingdrawer);
		// Opening the drawer in code first gives the handle click something to close.
		drawer.open();
		assertTrue(drawer.isOpened());

		merchant.findViewById(R.id.tv_handle).performClick();
		// Advances the paused main looper by two seconds so the drawer's close can run before its
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(drawer.isOpened());
	}

	/** The package page's first appraisal row, for an appraisal (3 stars, 很好) made at the given time. */
	private View appraisalRow(String time) throws Exception {
		// The reply has no other packages and one appraisal, so row 0 of the appraisal list is
		// that appraisal.
		server.answer(OTHER_SERVICES, StubServer.ok("{\"dUserServiceInfoList\":[],\"serviceUseAppraiseList\":"
				+ "[{\"userNickNm\":\"小王\",\"userHeadPic\":\"h.jpg\",\"comments\":\"很好\",\"score\":\"3\","
				+ "\"appraiseCTime\":\"" + time + "\"}]}"));
		CarBeautyServiceInfoActivity page = openPackage();

		final ListView appraise = (ListView) page.findViewById(R.id.listView_appraise);
		// The page sets the appraisal adapter only after the reply arrives, so the test waits for
		// a non-null adapter.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return appraise.getAdapter() != null;
			}
		}));
		return appraise.getAdapter().getView(0, null, appraise);
	}
}

/*
 * Exercises the wedding car screens under Robolectric against the shared stub server: the home
 * lists, posting a request through its pickers, a request's detail and chat, the route dialog and
 * map, and the club list, joined-club list and club creation screens. Each test answers the
 * endpoints it needs, launches a screen, drives clicks and activity results, then checks request
 * fields, started intents, toasts or finishing state. Picker replies are fed back with
 * receiveResult using the result codes the screens check. Regions arrive as an event posted on
 * EBCache.EB_CAR_INFO rather than as an activity result. setUp resets the app and signs in u-1
 * before each test.
 */
package com.obvizo.activity.weddinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.PersonInfoWeddingActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.ClubInfoWeddingActivity;
import com.obvizo.entity.CarBM;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.eventbus.EBCache;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;

/**
 * Free wedding cars: the home lists, posting a request, a request's detail and chat, the route
 * map, wedding-car clubs (joining, creating).
 */
@RunWith(RobolectricTestRunner.class)
public class WeddingTest {

	/**
	 * Answers registered on this shared stub are what the launched screens receive.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Endpoint paths matched by the stub server; tests that leave one unanswered get the server's
	 * error reply instead.
	 */
	private static final String HOME = "marryCarController/getMarryCarIndexList.do";
	private static final String IDENTIFY = "identificationController/selectIdentification.do";
	private static final String SEND = "marryCarController/addRequestMarryCar.do";
	private static final String DETAIL = "marryCarController/getRMCInfo.do";
	private static final String REL = "relationshipController/getRelInfo.do";
	private static final String CHAT_BROKER = "captainRUserController/addCRUser.do";
	private static final String USER_BY_GUID = "userInfoController/getUserInfoByGuid.do";
	private static final String JOIN_LIST = "clubController/selectMarryCarClubList.do";
	private static final String UPLOAD = "uploadImageController/uploadPicture.do";
	private static final String ADD_CLUB = "clubController/add.do";

	/**
	 * Runs before each test so the send and chat requests can be checked for the signed-in guid
	 * u-1.
	 */
	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * Both home lists must fill from one HOME reply; a request row opens its detail and a broker
	 * row opens the person page.
	 */
	@Test
	public void homeListsRequestsAndBrokersAndOpensThem() throws Exception {
		// The identification answer is registered with the list answer; the test below waits for
		// the request list to get its click listener before tapping a row.
		server.answer(IDENTIFY, StubServer.ok("{\"Identification\":{\"idfMc\":1}}"));
		server.answer(HOME, StubServer.ok("{\"isCreate\":\"1\",\"marryCarList\":[{\"rmcGuid\":\"rmc-1\","
				+ "\"headerCarBrandName\":\"奥迪\",\"teamCarBrandName\":\"大众\",\"teamCarNum\":5,\"rmcProvince\":\"辽宁\","
				+ "\"rmcCity\":\"沈阳\",\"rmcRemark2\":\"h.jpg\",\"rmcRemark3\":\"小王\",\"startTime\":\"2015-05-01 00:00:00\"}],"
				+ "\"userInfoList\":[{\"userGuid\":\"b-1\",\"userNickNm\":\"王经纪\",\"userHeadPic\":\"b.jpg\",\"remark2\":\"4\","
				+ "\"remark3\":\"12\"}]}"));
		WeddingCarMainListActivity home = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				WeddingCarMainListActivity.class));
		assertEquals("u-1", AppTestSupport.awaitRequest(HOME).field("userGuid"));
		ListView posts = awaitRows((ListView) home.findViewById(R.id.wedding_car_seek_msg_list), 1);
		ListView brokers = awaitRows((ListView) home.findViewById(R.id.wedding_car_seek_person_list), 1);
		// A final copy so the anonymous Callable can read the list.
		final ListView certified = posts;
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return certified.getOnItemClickListener() != null;
			}
		}));

		// A request row passes rmcGuid as msgGuid; a broker row passes userGuid as remUserID.
		posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
		Intent detail = AppTestSupport.awaitStarted(home);
		assertEquals(WeddingDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("rmc-1", detail.getStringExtra("msgGuid"));
		brokers.performItemClick(brokers.getAdapter().getView(0, null, brokers), 0, 0);
		Intent broker = AppTestSupport.awaitStarted(home);
		assertEquals(PersonInfoWeddingActivity.class.getName(), broker.getComponent().getClassName());
		assertEquals("b-1", broker.getStringExtra("remUserID"));
	}

	/**
	 * After pause and resume the page loads again; when that load fails, no rows from the first
	 * load may stay on screen.
	 */
	@Test
	public void homeBackFromAnotherPageShowsNoStaleRowsToTap() throws Exception {
		server.answer(IDENTIFY, StubServer.ok("{\"Identification\":{\"idfMc\":1}}"));
		server.answer(HOME, StubServer.ok("{\"isCreate\":\"1\",\"marryCarList\":[{\"rmcGuid\":\"rmc-1\","
				+ "\"headerCarBrandName\":\"奥迪\",\"teamCarBrandName\":\"大众\",\"teamCarNum\":5,\"rmcProvince\":\"辽宁\","
				+ "\"rmcCity\":\"沈阳\",\"rmcRemark2\":\"h.jpg\",\"rmcRemark3\":\"小王\",\"startTime\":\"2015-05-01 00:00:00\"}]}"));
		// Built through ActivityController instead of launch so the test can drive pause and
		// resume itself.
		ActivityController<WeddingCarMainListActivity> c = Robolectric.buildActivity(WeddingCarMainListActivity.class,
				new Intent(AppTestSupport.app(), WeddingCarMainListActivity.class)).setup();
		final ListView posts = awaitRows((ListView) c.get().findViewById(R.id.wedding_car_seek_msg_list), 1);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getChildCount counts laid-out row views rather than adapter items, so this
				// checks what is actually on screen.
				return posts.getChildCount() == 1 && posts.getOnItemClickListener() != null;
			}
		}));

		// Back on the page; the reload brings no rows.
		server.answer(HOME, StubServer.error("E003"));
		// The error answer is registered before resume so the reload that resume triggers receives
		// it.
		c.pause().resume();
		// Drains queued main-looper work so the failed reload has been handled before the row
		// count is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, posts.getChildCount());
	}

	/**
	 * Polls until the list has an adapter with exactly rows items, failing the test otherwise, and
	 * returns the same list for chaining.
	 */
	private static ListView awaitRows(final ListView lv, final int rows) {
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		}));
		return lv;
	}

	/**
	 * Opens the car picker from the given button and answers with code as the result code, which
	 * is how the send screen tells head car from team car; mid becomes the brand id sent later (31
	 * and 41 below).
	 */
	private static void pickCar(WeddingCarSendMsgActivity send, int button, int code, String brand, String mid) {
		send.findViewById(button).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(WeddingSelectCarActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(send).receiveResult(pick, code, new Intent().putExtra("carBrand", brand).putExtra("carColor", "白色")
				.putExtra("carCount", "5").putExtra("carBrandMid", mid));
	}

	/**
	 * Fills every field a request needs (title, remark, a future date, a two-stop route, head and
	 * team cars, a region) and returns the screen unsent.
	 */
	private static WeddingCarSendMsgActivity fillRequest() {
		WeddingCarSendMsgActivity send = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				WeddingCarSendMsgActivity.class));
		((EditText) send.findViewById(R.id.wedding_car_seek_create_tx_name)).setText("五一婚车");
		((EditText) send.findViewById(R.id.wedding_car_seek_create_et_info)).setText("六辆白色奥迪");
		send.findViewById(R.id.wedding_car_seek_time).performClick();
		Intent date = shadowOf(send).getNextStartedActivityForResult().intent;
		shadowOf(send).receiveResult(date, Activity.RESULT_OK,
				new Intent().putExtra("result", new Date(System.currentTimeMillis() + 86400000L * 30)));
		send.findViewById(R.id.wedding_car_seek_route_layout).performClick();
		Intent route = shadowOf(send).getNextStartedActivityForResult().intent;
		// The route screen is answered with result code 2; pointJson carries two ordered stops,
		// later sent as MarryWayPoint.
		shadowOf(send).receiveResult(route, 2, new Intent()
				.putExtra("pointJson", "[{\"mcwpName\":\"北陵\",\"mcwpOrder\":0},{\"mcwpName\":\"中街\",\"mcwpOrder\":1}]")
				.putExtra("pointText", "").putExtra("startPoint", "北陵").putExtra("endPoint", "中街"));
		pickCar(send, R.id.wedding_car_head_set_pop_dialog, WeddingCarSendMsgActivity.HEAD_POP_DIALOG, "奥迪", "31");
		pickCar(send, R.id.wedding_car_team_set_pop_dialog, WeddingCarSendMsgActivity.TEAM_POP_DIALOG, "大众", "41");
		// The region is delivered as an event whose name is SelectRegionActivity; modelname 沈阳 is
		// what the request later sends as rmcCity.
		CarBM region = new CarBM();
		region.setName("SelectRegionActivity");
		region.setBrand_name("辽宁");
		region.setMid("7");
		region.setModelname("沈阳");
		EBCache.EB_CAR_INFO.post(region);
		return send;
	}

	@Test
	public void postingARequestSendsTheCarsRouteAndRemark() throws Exception {
		server.answer(SEND, StubServer.ok("{}"));
		final WeddingCarSendMsgActivity send = fillRequest();

		send.findViewById(R.id.wedding_car_confirm_send_btn).performClick();

		StubServer.Request req = AppTestSupport.awaitRequest(SEND);
		// MarryCar is a JSON string field; the brands come from the mid extras 31 and 41, and
		// ruserGuid from the signed-in user.
		JSONObject car = new JSONObject(req.field("MarryCar"));
		assertEquals("五一婚车", car.getString("rmcTitle"));
		assertEquals("六辆白色奥迪", car.getString("rmcRemark"));
		assertEquals(31, car.getInt("headerCarBrand"));
		assertEquals(41, car.getInt("teamCarBrand"));
		assertEquals("沈阳", car.getString("rmcCity"));
		assertEquals("u-1", car.getString("ruserGuid"));
		// Two stops in pointJson must give two waypoints.
		assertEquals(2, new JSONArray(req.field("MarryWayPoint")).length());
		// The screen finishes only after the send reply is handled, so it is polled.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		}));
	}

	@Test
	public void backingOutOfThePickersKeepsEarlierChoices() throws Exception {
		server.answer(SEND, StubServer.ok("{}"));
		WeddingCarSendMsgActivity send = fillRequest();
		TextView headBrand = (TextView) send.findViewById(R.id.wedding_car_seek_head_brand);
		TextView time = (TextView) send.findViewById(R.id.wedding_car_seek_time);
		// Captured before backing out, so the later check proves the cancelled pickers left the
		// chosen date unchanged.
		String chosenDay = time.getText().toString();

		// Back from the car picker returns showData false; back from the date picker returns nothing.
		send.findViewById(R.id.wedding_car_head_set_pop_dialog).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		shadowOf(send).receiveResult(pick, WeddingCarSendMsgActivity.HEAD_POP_DIALOG,
				new Intent().putExtra("showData", false));
		send.findViewById(R.id.wedding_car_seek_time).performClick();
		Intent date = shadowOf(send).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED with null data stands for backing out of the date picker; the date text
		// must stay as chosen.
		shadowOf(send).receiveResult(date, Activity.RESULT_CANCELED, null);

		assertEquals("奥迪", headBrand.getText().toString());
		assertEquals(chosenDay, time.getText().toString());
		send.findViewById(R.id.wedding_car_confirm_send_btn).performClick();
		// The sent request must still carry head brand 31 from fillRequest.
		assertEquals(31, new JSONObject(AppTestSupport.awaitRequest(SEND).field("MarryCar")).getInt("headerCarBrand"));
	}

	@Test
	public void chattingAboutARequestOpensTheOwnersChatAccount() throws Exception {
		server.answer(DETAIL, StubServer.ok("{\"rmcInfo\":{\"rmcGuid\":\"rmc-1\",\"ruserGuid\":\"owner\",\"rmcTitle\":\"五一婚车\","
				+ "\"rmcRemark\":\"六辆\",\"startTime\":\"2015-05-01 00:00:00\",\"teamCarNum\":5},\"marryWayPointList\":[]}"));
		server.answer(REL, StubServer.ok("{\"Rel\":0}"));
		server.answer(CHAT_BROKER, StubServer.ok("{}"));
		server.answer(USER_BY_GUID, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"owner\",\"userClid\":55,"
				+ "\"userNickNm\":\"王先生\"}}"));
		Intent intent = new Intent(AppTestSupport.app(), WeddingDetailActivity.class);
		intent.putExtra("msgGuid", "rmc-1");
		WeddingDetailActivity detail = AppTestSupport.launch(intent);
		// The detail request carries the msgGuid as its params field.
		assertEquals("rmc-1", AppTestSupport.awaitRequest(DETAIL).field("params"));
		final TextView title = (TextView) detail.findViewById(R.id.wedding_detail_title);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "五一婚车".equals(title.getText().toString());
			}
		}));

		detail.findViewById(R.id.wedding_detail_chat_btn).performClick();

		// Chat first records the pairing, with the current user as cuserGuid and the request owner
		// as ruserGuid.
		JSONObject broker = new JSONObject(AppTestSupport.awaitRequest(CHAT_BROKER).field("params"));
		assertEquals("u-1", broker.getString("cuserGuid"));
		assertEquals("owner", broker.getString("ruserGuid"));
		Intent chat = AppTestSupport.awaitStarted(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat id joins the prefix carlong_ with the owner's userClid 55 from USER_BY_GUID,
		// giving carlong_55.
		assertEquals("carlong_55", chat.getStringExtra("userId"));
	}

	@Test
	public void aRequestThatFailsToLoadSaysSoAndCloses() throws Exception {
		// No DETAIL answer: the server says E003.
		Intent intent = new Intent(AppTestSupport.app(), WeddingDetailActivity.class);
		intent.putExtra("msgGuid", "rmc-1");
		WeddingDetailActivity detail = AppTestSupport.launch(intent);
		assertEquals("rmc-1", AppTestSupport.awaitRequest(DETAIL).field("params"));
		// Passes whether the progress dialog was never created or has closed, so the failed load
		// has been handled.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Common.progressDialog == null || !Common.progressDialog.isShowing();
			}
		}));

		// After the failed load, tapping preview must start nothing, and the load-failure toast
		// and finishing state are checked after the tap.
		detail.findViewById(R.id.wdding_car_seek_preview).performClick();

		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void routeWithOnlyAnEndPointAsksForTheStart() throws Exception {
		// Only the end point is filled, so submit must show the fill-in toast and keep the dialog
		// open.
		WeddingCarRouteDialog route = AppTestSupport.launch(new Intent(AppTestSupport.app(), WeddingCarRouteDialog.class));
		((EditText) route.findViewById(R.id.wedding_car_end_point)).setText("中街");

		route.findViewById(R.id.wedding_car_dialog_submit).performClick();

		assertEquals("请填写信息后在点击确认！", ShadowToast.getTextOfLatestToast());
		assertFalse(route.isFinishing());
	}

	/**
	 * Three stops must give two polylines, one per consecutive pair.
	 */
	@Test
	public void routeMapJoinsEveryStopToTheNext() throws Exception {
		Intent intent = new Intent(AppTestSupport.app(), WeddingPointMapActivity.class);
		intent.putExtra("MarryWayPoint", "{\"marryWayPointList\":[{\"mcwpLatitude\":\"41.80\",\"mcwpLongitude\":\"123.40\"},"
				+ "{\"mcwpLatitude\":\"41.81\",\"mcwpLongitude\":\"123.41\"},{\"mcwpLatitude\":\"41.82\",\"mcwpLongitude\":\"123.42\"}]}");
		WeddingPointMapActivity map = AppTestSupport.launch(intent);

		List<Polyline> lines = ((MapView) map.findViewById(R.id.map)).getMap().getPolylines();
		assertEquals(2, lines.size());
		assertEquals(41.81, lines.get(1).getPoints().get(0).latitude, 1e-6);
		assertEquals(41.82, lines.get(1).getPoints().get(1).latitude, 1e-6);
	}

	@Test
	public void weddingClubListOpensAClub() throws Exception {
		server.answer(JOIN_LIST, StubServer.ok("{\"clubInfo\":[{\"clubGuid\":\"wclub-1\",\"clubId\":2001,"
				+ "\"clubNm\":\"喜事车队\",\"clubIcoPic\":\"c.png\",\"remark1\":\"婚车\",\"remark2\":\"8\",\"remark3\":\"s.png\","
				+ "\"clubTagCode\":\"2\",\"officialFlag\":\"1\",\"vipFlag\":\"1\"}]}"));
		WeddingJoinClubActivity list = AppTestSupport.launch(new Intent(AppTestSupport.app(), WeddingJoinClubActivity.class));
		// The join-club answer holds one club, so the list must reach exactly one row before it is
		// tapped.
		ListView lv = awaitRows((ListView) list.findViewById(R.id.wedding_join_club_listview), 1);

		// The row tap must open the wedding club page with clubGuid passed as clubid.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

		Intent next = AppTestSupport.awaitStarted(list);
		assertEquals(ClubInfoWeddingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wclub-1", next.getStringExtra("clubid"));
	}

	@Test
	public void joinedClubListOpensTheTappedClub() throws Exception {
		server.answer(ClubHttp.METHOD_SelectJoinClub, StubServer.ok("{\"clubInfo\":[{\"clubGuid\":\"wclub-2\",\"clubId\":2002,"
				+ "\"clubNm\":\"喜庆车友会\",\"clubIcoPic\":\"c.png\",\"remark1\":\"婚车\",\"remark2\":\"8\",\"remark3\":\"s.png\","
				+ "\"clubTagCode\":\"2\",\"officialFlag\":\"1\",\"vipFlag\":\"1\"}]}"));
		WddingCarJoinActivity list = AppTestSupport.launch(new Intent(AppTestSupport.app(), WddingCarJoinActivity.class));
		// nothing in the app sends this screen's query, so it goes out through the screen's own service
		list.clubServcie.SelectJoinClub(new Club());
		// The joined-club answer holds one club, so the list must show exactly one row.
		ListView lv = awaitRows((ListView) list.findViewById(R.id.wedding_car_join_listview), 1);

		// A joined club opens the general club detail page, again with clubGuid as clubid.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

		Intent next = AppTestSupport.awaitStarted(list);
		assertEquals(ClubDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wclub-2", next.getStringExtra("clubid"));
	}

	@Test
	public void emptyWeddingClubListSaysSo() throws Exception {
		// A reply with total 0 and no clubInfo list must produce the empty-data toast.
		server.answer(JOIN_LIST, StubServer.ok("{\"total\":0}"));
		AppTestSupport.launch(new Intent(AppTestSupport.app(), WeddingJoinClubActivity.class));
		AppTestSupport.awaitRequest(JOIN_LIST);

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "服务器数据为空".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void creatingAWeddingClubKeepsTheChosenJoinRule() throws Exception {
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"club/w.jpg\"}"));
		server.answer(ADD_CLUB, StubServer.ok("{\"Club\":{\"clubId\":2002}}"));
		final WeddingCarCreateActivity create = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				WeddingCarCreateActivity.class));
		File file = new File(AppTestSupport.app().getFilesDir(), "w.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The picture goes through a choice dialog, the album result and the crop result, each
		// answered with the same JPEG file.
		create.findViewById(R.id.wedding_car_club_create_img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		create.findViewById(R.id.wedding_car_club_create_tx_band).performClick();
		Intent brand = shadowOf(create).getNextStartedActivityForResult().intent;
		// Brand and model come back as JSON strings carrying cbId and cbNm.
		shadowOf(create).receiveResult(brand, Activity.RESULT_OK, new Intent()
				.putExtra("carBrand", "{\"cbId\":3,\"cbNm\":\"奥迪\"}").putExtra("carModel", "{\"cbId\":31,\"cbNm\":\"A4L\"}"));
		CarBM region = new CarBM();
		region.setName("SelectRegionActivity");
		region.setBrand_name("辽宁");
		region.setMid("7");
		region.setModelname("沈阳");
		// The region arrives as an event like the one posted in fillRequest.
		EBCache.EB_CAR_INFO.post(region);
		((EditText) create.findViewById(R.id.wedding_car_club_create_tx_name)).setText("喜事车队");
		// Selects the brand-limit join rule; the test expects it in the sent club as clubIdfType
		// 3, with clubType 2.
		create.findViewById(R.id.wedding_car_club_create_rd_band_limit).performClick();

		create.findViewById(R.id.wedding_car_club_create_submit_btn).performClick();

		// The picture upload is awaited first, then the add-club request whose params JSON holds
		// the club.
		assertNotNull(AppTestSupport.awaitRequest(UPLOAD));
		JSONObject club = new JSONObject(AppTestSupport.awaitRequest(ADD_CLUB).field("params"));
		assertEquals(3, club.getInt("clubIdfType"));
		assertEquals(2, club.getInt("clubType"));
		assertEquals("喜事车队", club.getString("clubNm"));
		// The screen finishes only after the add reply is handled, so it is polled.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return create.isFinishing();
			}
		}));
	}
}

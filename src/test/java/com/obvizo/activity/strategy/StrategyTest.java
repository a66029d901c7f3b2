/*
 * Drives the strategy screens under Robolectric against the shared stub HTTP server. Each test
 * registers answers for the endpoints it needs, then launches one screen with the extras that
 * screen reads. It then clicks views or feeds activity results, and asserts on the request fields
 * sent, the next activity started, toasts or whether the screen is finishing. setUp resets the app
 * and signs in user u-1 before every test, so requests can be checked for that user guid. Rows,
 * titles and toasts appear only after a response is handled, so tests poll with idleUntil,
 * awaitRequest or awaitStarted before reading views.
 */
package com.obvizo.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.SendMsgTOWxActivity;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.AlbumHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * Strategies: the fun/food picks and a pick's page (interest, comments), travel notes, and
 * activity guides (writing one, reading one).
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

	/**
	 * Answers registered on this shared stub are what the launched screens receive, and they stay
	 * in place until server.reset() is called within a test.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Endpoint paths the stub server matches on; the same list path serves both fun/food picks and
	 * travel notes, told apart by the type field (0 and 2 in the tests below).
	 */
	private static final String FUN_LIST = "userRecommendController/getMoreFunFoodList.do";
	private static final String FUN_DETAIL = "userRecommendController/getFunDetail.do";
	private static final String ADD_INTEREST = "userRecommendController/addRUserRec.do";
	private static final String ADD_APPRAISE = "userRecommendController/addAppraise.do";
	private static final String GUIDE_DETAIL = "userStrategyController/getStrategyDetail.do";
	private static final String TRAVEL_DETAIL = "userRecommendController/getTravelDetail.do";

	/**
	 * Runs before each test so every screen starts from a fresh app with user u-1 signed in; that
	 * guid is what the interest record is checked against.
	 */
	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * One pick as the server sends it, reused both as a list row and as the UserRecommend extra,
	 * so recGuid rec-1 and the title checked later both come from here.
	 */
	private static final String PICK = "{\"recGuid\":\"rec-1\",\"name\":\"棋盘山\",\"introduce\":\"登山看枫叶\","
			+ "\"address\":\"沈阳东陵\",\"latitude\":\"41.9\",\"longitude\":\"123.6\",\"region\":\"辽宁省沈阳\",\"type\":0,"
			+ "\"picPath\":\"p.jpg\",\"userGuid\":\"u-2\",\"userNickNm\":\"小李\",\"userHeadPic\":\"h.jpg\",\"distance\":\"12\","
			+ "\"partNum\":3,\"appraiseNum\":1,\"ongoNum\":0,\"inputTime\":\"2015-03-01 10:00:00\"}";

	/**
	 * Type extra 0 must reach the list request as type 0, and tapping the single row must start
	 * the pick page with the whole pick as a JSON extra.
	 */
	@Test
	public void funPicksListOpensAPick() throws Exception {
		server.answer(FUN_LIST, StubServer.ok("{\"funFoodList\":[" + PICK + "]}"));
		Intent intent = new Intent(AppTestSupport.app(), FunEnjoyActivity.class);
		intent.putExtra("Type", "0");
		FunEnjoyActivity list = AppTestSupport.launch(intent);

		StubServer.Request asked = AppTestSupport.awaitRequest(FUN_LIST);
		assertEquals("0", asked.field("type"));
		final AbsListView lv = (AbsListView) list.findViewById(R.id.fun_enjoy_list_lv);
		// The adapter fills only after the list response is handled; clicking a row before that
		// would find no item at position 0.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		}));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

		Intent next = AppTestSupport.awaitStarted(list);
		assertEquals(FunEnjoyShowActivity.class.getName(), next.getComponent().getClassName());
		// The extra is a JSON string, so it is parsed and its recGuid compared rather than
		// matching the PICK text exactly.
		assertEquals("rec-1", new JSONObject(next.getStringExtra("UserRecommend")).getString("recGuid"));
	}

	/**
	 * Builds a detail response around PICK; interestState fills isAddRUerRec, letting one test
	 * answer 0 on the first load and 1 on the reload.
	 */
	private static String funDetail(String interestState) {
		return StubServer.ok("{\"userRecommend\":" + PICK + ",\"rUserRecList\":[],\"MyPlayList\":[],\"appraiseList\":[],"
				+ "\"picList\":[{\"picPath\":\"p.jpg\"}],\"isAddPlay\":\"0\",\"isAddRUerRec\":\"" + interestState + "\","
				+ "\"isAddAppraise\":\"0\",\"isUpdate\":\"0\"}");
	}

	/**
	 * Tapping interest must post an rUserRec pairing the pick with the signed-in user, request the
	 * pick's detail again and show the success toast.
	 */
	@Test
	public void interestInAPickReloadsThatPick() throws Exception {
		server.answer(FUN_DETAIL, funDetail("0"));
		server.answer(ADD_INTEREST, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), FunEnjoyShowActivity.class);
		intent.putExtra("UserRecommend", PICK);
		FunEnjoyShowActivity page = AppTestSupport.launch(intent);
		assertEquals("rec-1", AppTestSupport.awaitRequest(FUN_DETAIL).field("recGuid"));
		final View interest = page.findViewById(R.id.fun_enjoy_add_userrec_layout);
		final TextView title = (TextView) page.findViewById(R.id.fun_enjoy_title_tv);
		// Waiting for the title proves the first detail response has been applied before the
		// answers are swapped below.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "棋盘山".equals(title.getText().toString());
			}
		}));
		// Clears the first answers so the reload after the interest call gets isAddRUerRec 1;
		// ADD_INTEREST is registered again because reset drops it as well.
		server.reset();
		server.answer(FUN_DETAIL, funDetail("1"));
		server.answer(ADD_INTEREST, StubServer.ok("{}"));

		interest.performClick();

		// rUserRec travels as a JSON string field, so it is parsed before recGuid and the
		// signed-in userGuid are read.
		JSONObject rec = new JSONObject(AppTestSupport.awaitRequest(ADD_INTEREST).field("rUserRec"));
		assertEquals("rec-1", rec.getString("recGuid"));
		assertEquals("u-1", rec.getString("userGuid"));
		assertEquals("rec-1", AppTestSupport.awaitRequest(FUN_DETAIL).field("recGuid"));
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addPlayOnAPickThatFailedToLoadOpensNothing() throws Exception {
		// No FUN_DETAIL answer: the server says E003 and the page stays open.
		Intent intent = new Intent(AppTestSupport.app(), FunEnjoyShowActivity.class);
		intent.putExtra("UserRecommend", PICK);
		FunEnjoyShowActivity page = AppTestSupport.launch(intent);
		AppTestSupport.awaitRequest(FUN_DETAIL);
		// Passes whether the progress dialog was never created or has closed, so the failed load
		// has been handled before the click.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Common.progressDialog == null || !Common.progressDialog.isShowing();
			}
		}));

		page.findViewById(R.id.fun_enjoy_add_play_tv).performClick();

		// Null here means the play button started no screen at all on a page whose detail never
		// loaded.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/**
	 * The comment text must go out inside an appraise JSON field with appraiseType 4 and the
	 * RecGuid extra as appraisedGuid.
	 */
	@Test
	public void commentingOnAPickSendsTheComment() throws Exception {
		server.answer(ADD_APPRAISE, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), FunAppraiseActivity.class);
		intent.putExtra("RecGuid", "rec-1");
		final FunAppraiseActivity comment = AppTestSupport.launch(intent);
		((EditText) comment.findViewById(R.id.fun_appraise_content_et)).setText("风景很好");

		comment.findViewById(R.id.fun_appraise_add_tv).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ADD_APPRAISE).field("appraise"));
		assertEquals(4, sent.getInt("appraiseType"));
		assertEquals("rec-1", sent.getString("appraisedGuid"));
		assertEquals("风景很好", sent.getString("comments"));
		// The toast appears only after the response, so it is polled instead of read once.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "添加成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/**
	 * Submit must upload the cover and send the pick, then show the share dialog with the screen
	 * still open; only the share button tap finishes it.
	 */
	@Test
	public void sentPickStaysOpenWithTheShareDialogUntilWeChatIsPicked() throws Exception {
		// The upload answer returns the cover path, the image answer lists it, and the send answer
		// carries no body.
		server.answer(UploadHttp.METHOD_UploadJmagic, StubServer.ok("{\"picPath\":\"upload/cover.jpg\"}"));
		server.answer(AlbumHttp.METHOD_SetActiImage, StubServer.ok("{\"picInfo\":[{\"picPath\":\"upload/cover.jpg\"}]}"));
		server.answer(ActivityHttp.METHOD_SendActiMessage, StubServer.ok(null));
		// The place is supplied through PoiAutoComplete's static item before launch, since no
		// intent extra carries it.
		PoiAutoComplete.item = new PoiItem("poi-1", new LatLonPoint(41.9, 123.6), "棋盘山", "");
		Intent intent = new Intent(AppTestSupport.app(), ActiRecommendSendActivity.class);
		intent.putExtra("sendType", "0");
		ActiRecommendSendActivity send = AppTestSupport.launch(intent);
		((TextView) send.findViewById(R.id.acti_recommend_region_txt)).setText("辽宁省沈阳");
		((EditText) send.findViewById(R.id.acti_page_remark_txt)).setText("登山看枫叶");
		// the cover from the album, then the cropper
		File cover = new File(AppTestSupport.app().getFilesDir(), "cover.jpg");
		FileOutputStream out = new FileOutputStream(cover);
		// Writes a real 40x30 JPEG so the file that the album and cropper results point at can be
		// decoded.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		send.findViewById(R.id.acti_recommend_send_image_iv).performClick();
		// The image button opens a choice dialog; its negative button takes the album route, which
		// is the next started activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent album = shadowOf(send).getNextStartedActivity();
		// Feeding the album result starts the cropper, whose result hands back the file as the
		// path extra.
		shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
		Intent crop = shadowOf(send).getNextStartedActivity();
		shadowOf(send).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", cover.getPath()));

		send.findViewById(R.id.acti_recommend_submit_btn).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ActivityHttp.METHOD_SendActiMessage)
				.field("userRecommend"));
		assertEquals("登山看枫叶", sent.getString("introduce"));
		// A one-element array lets the anonymous Callable store the dialog it found for use after
		// polling ends.
		final Dialog[] share = new Dialog[1];
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				share[0] = ShadowDialog.getLatestDialog();
				// The latest dialog may still be the image choice dialog, so the check requires
				// the share button view as well as isShowing.
				return share[0].findViewById(R.id.share_weixin_btn) != null && share[0].isShowing();
			}
		}));
		assertFalse("the screen stays while the share dialog shows", send.isFinishing());

		share[0].findViewById(R.id.share_weixin_btn).performClick();

		Intent next = shadowOf(send).getNextStartedActivity();
		assertEquals(SendMsgTOWxActivity.class.getName(), next.getComponent().getClassName());
		// The recGuid passed on to the next screen must equal the one the screen put in the pick
		// it sent.
		assertEquals(sent.getString("recGuid"), next.getStringExtra("recGuid"));
		assertTrue(send.isFinishing());
	}

	/**
	 * Builds a guide item with its text in introduce and a picture path in remark1; an empty pic
	 * makes a text-only item.
	 */
	private static UserContent item(String text, String pic) {
		UserContent c = new UserContent();
		c.setIntroduce(text);
		c.setRemark1(pic);
		return c;
	}

	/** Adds an item to the guide as the item screen returns it. */
	private static void addItem(StrategyActiSendActivity send, UserContent c) {
		// Add starts the item screen for a result, and the reply hands the item back as Gson JSON
		// under uContent, the form the guide screen parses.
		send.findViewById(R.id.strategy_acti_send_add_btn).performClick();
		Intent add = shadowOf(send).getNextStartedActivityForResult().intent;
		shadowOf(send).receiveResult(add, Activity.RESULT_OK,
				new Intent().putExtra("uContent", Instance.gson.toJson(c)));
	}

	/**
	 * Delete pressed in the second row's own view must remove that row, leaving only the first
	 * item at position 0.
	 */
	@Test
	public void guideItemDeleteRemovesTheRowTapped() throws Exception {
		StrategyActiSendActivity send = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				StrategyActiSendActivity.class));
		addItem(send, item("第一站", ""));
		addItem(send, item("第二站", ""));
		ListView lv = (ListView) send.findViewById(R.id.strategy_acti_send_list);
		assertEquals(2, lv.getAdapter().getCount());

		// The row view is built fresh through getView with position 1, so its buttons are the ones
		// the adapter binds to that row.
		View second = lv.getAdapter().getView(1, null, lv);
		second.findViewById(R.id.strategy_acti_send_item_delete).performClick();

		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("第一站", ((UserContent) lv.getAdapter().getItem(0)).getIntroduce());
	}

	@Test
	public void guideItemEditOpensTheRowTapped() throws Exception {
		StrategyActiSendActivity send = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				StrategyActiSendActivity.class));
		addItem(send, item("第一站", ""));
		addItem(send, item("第二站", ""));
		ListView lv = (ListView) send.findViewById(R.id.strategy_acti_send_list);

		// Edit on row 1 must start the item screen for a result, with that row's item as the
		// updateEntry JSON extra.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.strategy_acti_send_item_update).performClick();

		Intent edit = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(StrategyActiAddItemActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("第二站", new JSONObject(edit.getStringExtra("updateEntry")).getString("introduce"));
	}

	/**
	 * Tapping the third row, whose picture is b.jpg, must open the album with a picture list and a
	 * position that point at b.jpg.
	 */
	@Test
	public void guidePictureOpensAtThatPicture() throws Exception {
		server.answer(GUIDE_DETAIL, StubServer.ok("{\"userStrategy\":{\"straGuid\":\"st-1\",\"title\":\"千山一日\","
				+ "\"name\":\"千山\",\"introduce\":\"路线\",\"picPath\":\"c.jpg\",\"appraiseNum\":0,\"userGuid\":\"u-2\","
				+ "\"userNickNm\":\"小李\",\"userHeadPic\":\"h.jpg\",\"userSex\":\"1\",\"userAge\":\"30\",\"userRemark\":\"\","
				+ "\"cbNm\":\"\",\"isGroup\":0},\"contentList\":[{\"introduce\":\"出发\",\"remark1\":\"a.jpg\"},"
				+ "{\"introduce\":\"午饭\",\"remark1\":\"\"},{\"introduce\":\"登顶\",\"remark1\":\"b.jpg\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), StrategyActiDetailActivity.class);
		intent.putExtra("straGuid", "st-1");
		StrategyActiDetailActivity detail = AppTestSupport.launch(intent);
		assertEquals("st-1", AppTestSupport.awaitRequest(GUIDE_DETAIL).field("straGuid"));
		final ListView lv = (ListView) detail.findViewById(R.id.strategy_detail_list_lv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 3;
			}
		}));

		// The middle item has an empty remark1, so picList may hold three or two entries; the
		// assertion reads picList at the sent position, which holds either way as long as the
		// index matches.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);

		Intent album = shadowOf(detail).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		ArrayList<String> pics = album.getStringArrayListExtra("picList");
		assertEquals("b.jpg", pics.get(album.getIntExtra("position", -1)));
	}

	/**
	 * The travel list must ask with type 2, open the note page on a row tap, and that page must
	 * load and show the note's title and day count.
	 */
	@Test
	public void travelNotesListOpensANote() throws Exception {
		server.answer(FUN_LIST, StubServer.ok("{\"travelList\":[{\"traGuid\":\"tr-1\",\"title\":\"丹东三日\",\"name\":\"丹东\","
				+ "\"picPath\":\"t.jpg\",\"userGuid\":\"u-2\",\"userNickNm\":\"小李\",\"userHeadPic\":\"h.jpg\","
				+ "\"userSex\":\"1\",\"userAge\":\"30\",\"appraiseNum\":0,\"tripDays\":3,\"isGroup\":0,"
				+ "\"inputTime\":\"2015-03-01 10:00:00\",\"userRemark\":\"\",\"cbNm\":\"\",\"clubNm\":\"\"}]}"));
		server.answer(TRAVEL_DETAIL, StubServer.ok("{\"userTravel\":{\"traGuid\":\"tr-1\",\"title\":\"丹东三日\","
				+ "\"name\":\"丹东\",\"picPath\":\"t.jpg\",\"userGuid\":\"u-2\",\"userNickNm\":\"小李\",\"userHeadPic\":\"h.jpg\","
				+ "\"userSex\":\"1\",\"userAge\":\"30\",\"appraiseNum\":0,\"tripDays\":3,\"isGroup\":0,"
				+ "\"inputTime\":\"2015-03-01 10:00:00\",\"userRemark\":\"\",\"cbNm\":\"\",\"clubNm\":\"\"},\"tripList\":[]}"));
		FunTravelActivity list = AppTestSupport.launch(new Intent(AppTestSupport.app(), FunTravelActivity.class));
		// Travel notes share the pick list endpoint and are asked for with type 2.
		assertEquals("2", AppTestSupport.awaitRequest(FUN_LIST).field("type"));
		final AbsListView lv = (AbsListView) list.findViewById(R.id.fun_enjoy_list_lv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
			}
		}));

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent next = AppTestSupport.awaitStarted(list);
		assertEquals(FunStrategyShowActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records a started intent without creating the activity, so the note
		// page is launched by hand from it.
		FunStrategyShowActivity note = AppTestSupport.launch(next);

		assertEquals("tr-1", AppTestSupport.awaitRequest(TRAVEL_DETAIL).field("traGuid"));
		final TextView title = (TextView) note.findViewById(R.id.fun_travel_title_tv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "丹东三日".equals(title.getText().toString());
			}
		}));
		// tripDays 3 in the detail answer must be shown with the day suffix as 3天.
		assertEquals("3天", ((TextView) note.findViewById(R.id.fun_travel_daynum_tv)).getText().toString());
	}
}

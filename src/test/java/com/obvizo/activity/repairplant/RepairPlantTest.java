/*
 * Drives the repair-plant screens under Robolectric against the stub server that AppTestSupport
 * exposes. Each test registers replies for one or more endpoint paths with server.answer and
 * launches an activity with the extras it reads. It then checks two things: the request the screen
 * posted, read back through last or awaitRequest, and what the screen rendered or started. setUp
 * signs in user u-1 (id 7) before every test, so the guid seen in requests comes from there, and
 * so does the stored UserInfo whose collected-plant count some tests adjust. shop and plantReply
 * build the JSON bodies, and openPlant is the common way into a plant page that has applied its
 * reply.
 */
package com.obvizo.activity.repairplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.obvizo.AppTestSupport;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.obvizo.v2.activity.NFsActivity;
import com.torbelor.obvizo.R;

/**
 * Repair plants: a plant's page (collecting it, chatting with its service), the followed list,
 * the filtered plant finder, a club's recommended stores and an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairPlantTest {

	/**
	 * The same server object the app under test talks to: tests register replies on it and read
	 * back the requests the screens sent.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Endpoint paths serve as keys both for the scripted replies and for looking up the request a
	 * screen sent to that path.
	 */
	private static final String PLANT = "duserInfoController/getDRepairInfo.do";
	private static final String COLLECT = "dCustomerController/editDCustomer.do";
	private static final String FS_LIST = "FsInfoController/selectFsList.do";
	private static final String CANDIDATES = "carServiceInfoController/getCarServiceInfo.do";
	private static final String RECOMMENDED = "clubRecommendController/seleteRecommendDUserinfo.do";
	private static final String ADD_RECOMMEND = "clubRecommendController/addRecommend.do";
	private static final String ORDER_DETAIL = "dUserServiceInfoController/getServiceUseDetail.do";

	/**
	 * Tests change this user's collected-plant count and write it back through
	 * Constants.updateUserInfoOrInsert before launching a screen. That way the stored user, which
	 * the assertions later read with Constants.getUserInfo, starts from a known count.
	 */
	private UserInfo me;

	@Before
	public void setUp() {
		// freshApp runs before signIn. signIn then stores user u-1 with id 7, and the plant
		// request is later checked to carry the guid u-1.
		AppTestSupport.freshApp();
		me = AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * Builds one shop record in the reply's JSON shape; only the id and name vary. openHours and
	 * most texts are empty, so the page's own fallbacks show, for example the 7:00-21:00 hours
	 * asserted below.
	 */
	private static String shop(String id, String name) {
		return "{\"userinfoId\":\"" + id + "\",\"name\":\"" + name + "\",\"address\":\"青年大街1号\",\"photo\":\"s.jpg\","
				+ "\"openHours\":\"\",\"frontPhone\":\"024-1\",\"introduce\":\"\",\"userinfoService\":\"\","
				+ "\"latitude\":\"\",\"longitude\":\"\",\"score\":\"4\",\"distance\":\"2\",\"collectionFlag\":\"1\","
				+ "\"redNumber\":0,\"useNumber\":3,\"brandImg1\":\"\",\"brandImg2\":\"\",\"brandImg3\":\"\"}";
	}

	/**
	 * Wraps shop XPC1 as the plant-detail reply, with empty lists. withService adds a userInfo
	 * block for the shop's chat account with userClid 99, and the chat test expects that to become
	 * the conversation id carlong_99.
	 */
	private static String plantReply(boolean withService) {
		return StubServer.ok("{\"dUserinfoInfo\":" + shop("XPC1", "顺达修理厂") + ",\"collectionStatus\":\"1\","
				+ "\"appraiseAvg\":\"4\",\"dRedManageInfo\":[],\"duserinfoAppraise\":[],\"MasterList\":[],"
				+ "\"mapDrtuiList\":[],\"recommendClubList\":[],\"picAlbumList\":[]"
				+ (withService ? ",\"userInfo\":{\"userGuid\":\"s-9\",\"userClid\":99,\"userNickNm\":\"客服\",\"userHeadPic\":\"\"}"
						: "")
				+ "}");
	}

	/**
	 * Launches the plant page for XPC1 and returns only once the name view shows the shop name
	 * from the reply, so callers get a page that has applied it. The caller must answer PLANT
	 * first, or the idleUntil assertion fails.
	 */
	private RepairPlantsInfoActivity openPlant() {
		Intent intent = new Intent(AppTestSupport.app(), RepairPlantsInfoActivity.class);
		intent.putExtra("userinfoId", "XPC1");
		final RepairPlantsInfoActivity page = AppTestSupport.launch(intent);
		final TextView name = (TextView) page.findViewById(R.id.tv_repair_name);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "顺达修理厂".equals(name.getText().toString());
			}
		}));
		return page;
	}

	@Test
	public void plantPageShowsTheShopAsked() throws Exception {
		server.answer(PLANT, plantReply(false));
		RepairPlantsInfoActivity page = openPlant();

		// The detail request must carry the plant id from the intent extra and the guid of the
		// user signed in by setUp.
		StubServer.Request req = server.last(PLANT);
		assertEquals("XPC1", req.field("userinfoId"));
		assertEquals("u-1", req.field("userGuid"));
		// The address is shown behind a label. The open time must read 7:00-21:00 even though the
		// reply's openHours is empty.
		assertEquals("地址: 青年大街1号", ((TextView) page.findViewById(R.id.tv_addr)).getText().toString());
		assertEquals("7:00-21:00", ((TextView) page.findViewById(R.id.tv_openTime)).getText().toString());
	}

	@Test
	public void collectingAPlantCountsItOnce() throws Exception {
		server.answer(PLANT, plantReply(false));
		server.answer(COLLECT, StubServer.ok("{\"collectionResult\":\"success\"}"));
		// The count starts at 0, so one successful collect must leave exactly 1 in storage.
		me.setCollectionXPCNum(0L);
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
		RepairPlantsInfoActivity page = openPlant();

		page.findViewById(R.id.tv_addPlants).performClick();

		// The collect call posts its data as a JSON params field, with the plant id as userId and
		// friendFlag 2.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(COLLECT).field("params"));
		assertEquals("XPC1", sent.getString("userId"));
		assertEquals(2, sent.getInt("friendFlag"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// Read back from storage: the page must have stored the count incremented from 0 to 1.
		assertEquals(Long.valueOf(1), Constants.getUserInfo(AppTestSupport.app()).getCollectionXPCNum());
	}

	@Test
	public void plantTappedBeforeItsDetailsNeitherCollectsNorCalls() throws Exception {
		Intent intent = new Intent(AppTestSupport.app(), RepairPlantsInfoActivity.class);
		intent.putExtra("userinfoId", "XPC1");
		RepairPlantsInfoActivity page = AppTestSupport.launch(intent);
		// This test registers no reply for PLANT, so the page has sent its request but holds no
		// shop details when the two taps arrive.
		AppTestSupport.awaitRequest(PLANT);

		page.findViewById(R.id.tv_addPlants).performClick();
		page.findViewById(R.id.img_phone).performClick();

		// With no phone number known, the phone tap only toasts, and the collect tap records no
		// request at all.
		assertEquals("暂无商户电话", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(COLLECT));
	}

	@Test
	public void chatDrawerSendsTypedTextToTheShopService() throws Exception {
		server.answer(PLANT, plantReply(true));
		RepairPlantsInfoActivity page = openPlant();

		((EditText) page.findViewById(R.id.chat_msg_input_et_group)).setText("请问几点开门");
		// The send button posts the typed text as one message in conversation carlong_99, built
		// from userClid 99 in plantReply(true), and the input box is then cleared.
		page.findViewById(R.id.chatting_setmode_biaoqing_send).performClick();

		List<EMMessage> sent = EMChatManager.getInstance().getConversation("carlong_99").getAllMessages();
		assertEquals(1, sent.size());
		assertEquals("请问几点开门", ((TextMessageBody) sent.get(0).getBody()).getMessage());
		assertEquals("", ((EditText) page.findViewById(R.id.chat_msg_input_et_group)).getText().toString());
	}

	@Test
	public void faceTabsSwitchThePanels() throws Exception {
		server.answer(PLANT, plantReply(true));
		RepairPlantsInfoActivity page = openPlant();

		// The emoji button opens the face area. Each tab then shows its own pager, and the gif
		// preview is visible for the car faces but gone for the deer faces.
		page.findViewById(R.id.chatting_setmode_biaoqing_btn).performClick();
		page.findViewById(R.id.car_face_tv).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.vp_face_fig).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_image_gif).getVisibility());
		page.findViewById(R.id.deer_face_tv).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.vp_deer_face_vp).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.iv_image_gif).getVisibility());
		page.findViewById(R.id.emoji_face_tv).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.vp_contains).getVisibility());
	}

	@Test
	public void followedListUnfollowsAShop() throws Exception {
		// The count starts at 2, so the unfollow below must leave 1.
		me.setCollectionXPCNum(2L);
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
		server.answer(FS_LIST, StubServer.ok("{\"FsList\":[" + shop("XPC1", "顺达修理厂") + "]}"));
		final RepairFollowActivity follow = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				RepairFollowActivity.class));

		// The followed list asks for its shops with collectionFlag 0.
		JSONObject asked = new JSONObject(AppTestSupport.awaitRequest(FS_LIST).field("params"));
		assertEquals("0", asked.getString("collectionFlag"));
		final ListView list = (ListView) follow.findViewById(R.id.swipeListView);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		// Row 0 is built straight from the adapter, with a null convertView, to reach its name and
		// action views without a laid-out list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("顺达修理厂", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		TextView unfollow = (TextView) row.findViewById(R.id.example_row_b_action_2);
		assertEquals("取消关注", unfollow.getText().toString());

		// The reply is registered just before the tap; the cancel result is what the page reports
		// as the unfollow toast.
		server.answer(COLLECT, StubServer.ok("{\"collectionResult\":\"cancel\"}"));
		unfollow.performClick();
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(COLLECT).field("params"));
		// deleteFlag 1 marks this collect call as an unfollow.
		assertEquals("1", sent.getString("deleteFlag"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已经取消收藏".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(Long.valueOf(1), Constants.getUserInfo(AppTestSupport.app()).getCollectionXPCNum());
	}

	/** The closed list's adapter no longer listens on EB_HTTP: registering it anew is allowed. */
	@Test
	public void closedFollowListLetsGoOfItsAdapter() throws Exception {
		me.setCollectionXPCNum(1L);
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
		server.answer(FS_LIST, StubServer.ok("{\"FsList\":[" + shop("XPC1", "顺达修理厂") + "]}"));
		// Built with a controller rather than launch, so the test can drive pause, stop and
		// destroy itself.
		ActivityController<RepairFollowActivity> screen = Robolectric.buildActivity(RepairFollowActivity.class).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.swipeListView);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		}));
		ListAdapter adapter = list.getAdapter();
		// After destroy, the adapter must no longer be registered on the static EB_HTTP bus. The
		// test passes only if registering it anew is accepted, and the unregister that follows
		// leaves the bus without it for later tests.
		screen.pause().stop().destroy();
		EBCache.EB_HTTP.register(adapter);
		EBCache.EB_HTTP.unregister(adapter);
	}

	@Test
	public void fourSShopsRepairTileOpensThePlantFinder() {
		// Tapping the repair tile on NFsActivity must start the plant finder; awaitStarted hands
		// back that intent.
		NFsActivity shop = AppTestSupport.launch(new Intent(AppTestSupport.app(), NFsActivity.class));
		shop.findViewById(R.id.fs_repair_linearlayout).performClick();
		Intent next = AppTestSupport.awaitStarted(shop);
		assertEquals(RepairPlantScreenActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void plantFinderRowOpensThePlant() throws Exception {
		// The finder reuses the FS_LIST endpoint and must ask with userInfoIdHead XPC.
		server.answer(FS_LIST, StubServer.ok("{\"FsList\":[" + shop("XPC5", "捷通汽修") + "]}"));
		RepairPlantScreenActivity finder = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				RepairPlantScreenActivity.class));

		JSONObject asked = new JSONObject(AppTestSupport.awaitRequest(FS_LIST).field("params"));
		assertEquals("XPC", asked.getString("userInfoIdHead"));
		// The finder's list is nested under repair_plant_page_list_lv and carries the platform
		// list id.
		final ListView list = (ListView) finder.findViewById(R.id.repair_plant_page_list_lv)
				.findViewById(android.R.id.list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter count includes header and footer views, so data has arrived only
				// once the count exceeds them.
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		}));
		// The first data row sits right after the headers, and that index is passed as both
		// position and id.
		int pos = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, pos);

		Intent next = AppTestSupport.awaitStarted(finder);
		assertEquals(RepairPlantsInfoActivity.class.getName(), next.getComponent().getClassName());
		// The plant page is opened with the tapped shop's id as userinfoId.
		assertEquals("XPC5", next.getStringExtra("userinfoId"));
	}

	@Test
	public void clubAdminAddsAStoreWhenNoneIsRecommendedYet() throws Exception {
		// With an empty recommended list and one candidate, the club's own list starts empty and
		// the add button sits on candidate row 0.
		server.answer(RECOMMENDED, StubServer.ok("{\"recommendList\":[]}"));
		server.answer(CANDIDATES, StubServer.ok("{\"DuserinfoInfoList\":[" + shop("XPC7", "友谊汽修") + "]}"));
		Intent intent = new Intent(AppTestSupport.app(), ManagerRecommendeStoreActivity.class);
		intent.putExtra("clubGuid", "club-1");
		ManagerRecommendeStoreActivity admin = AppTestSupport.launch(intent);
		final ListView candidates = (ListView) admin.findViewById(R.id.store_list);
		final ListView mine = (ListView) admin.findViewById(R.id.my_store_list);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return candidates.getAdapter() != null && mine.getAdapter() != null;
			}
		}));
		assertEquals(0, mine.getAdapter().getCount());

		// Written out in full rather than through StubServer.ok, with resultInfo carrying the new
		// record's id.
		server.answer(ADD_RECOMMEND, "{\"success\":true,\"errorCode\":\"\",\"resultType\":\"0\",\"resultInfo\":{\"id\":\"5\"}}");
		View row = candidates.getAdapter().getView(0, null, candidates);
		row.findViewById(R.id.add_TV_normal).performClick();

		// The add request names the club from the clubGuid extra and the candidate's id as
		// recommendedId.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ADD_RECOMMEND).field("params"));
		assertEquals("club-1", sent.getString("clubGuid"));
		assertEquals("XPC7", sent.getString("recommendedId"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// After success the added store appears in the club's own list.
				return mine.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailShowsItsUsageRecords() throws Exception {
		server.answer(ORDER_DETAIL, StubServer.ok("{\"rUserServiceInfoList\":[{\"serviceItem\":\"精洗\",\"useNum\":2}]}"));
		// The order travels in the intent as serviceInfo. useState 0 is expected to show as the
		// pending-use state text, and both dates are the epoch.
		ServiceUseInfo order = new ServiceUseInfo();
		order.setRusGuid("rus-1");
		order.setSuGuid("su-1");
		order.setPayGuid("P100");
		order.setDuserinfoName("洁亮洗车");
		order.setServiceName("精洗套餐");
		order.setServiceContents("精洗一次");
		order.setUseState(0L);
		order.setStartDate(new Date(0));
		order.setEndDate(new Date(0));
		Intent intent = new Intent(AppTestSupport.app(), RepairOrderInfoActivity.class);
		intent.putExtra("serviceInfo", order);
		RepairOrderInfoActivity detail = AppTestSupport.launch(intent);

		// The detail request is keyed by the order's rusGuid.
		assertEquals("rus-1", AppTestSupport.awaitRequest(ORDER_DETAIL).field("rusGuid"));
		assertEquals("待使用", ((TextView) detail.findViewById(R.id.bt_state)).getText().toString());
		final ListView records = (ListView) detail.findViewById(R.id.listView_info);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return records.getAdapter() != null;
			}
		}));
		View row = records.getAdapter().getView(0, null, records);
		// Each usage record row shows its useNum (2 here) inside a count sentence.
		assertEquals("已使用2次", ((TextView) row.findViewById(R.id.repair_order_info_use_num_tv)).getText().toString());
		assertNotNull(row);
	}
}

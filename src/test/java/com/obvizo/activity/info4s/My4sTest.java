/*
 * Robolectric tests for choosing a 4S dealer and for the dealer's page, run against canned replies
 * from the shared stub server. On the settings screen, typing a name sends a query whose results
 * fill the suggestions. The binding request goes out only after a suggestion is picked, and
 * success closes the screen, shows a toast and saves the dealer id in the stored user info. The
 * dealer page sends the id from its Intent, shows the dealer's name and address, puts a single
 * marker on the map, and dials the front phone when its contact row is clicked.
 */
package com.obvizo.activity.info4s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obvizo.AppTestSupport;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

/**
 * My 4S dealer: binding one by picking a suggestion, and the dealer's page with its map and call.
 */
@RunWith(RobolectricTestRunner.class)
public class My4sTest {

	/**
	 * Shared stub backend; replies are registered by path, and sent requests are read back from
	 * it.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Search, bind and dealer-detail paths used both to answer and to await requests.
	 */
	private static final String QUERY = "FsInfoController/getFsInfoByFsInfo.do";
	private static final String ADD = "rUserFsController/attentionRUserFsInfo.do";
	private static final String INFO = "FsInfoController/getInfoById.do";

	@Before
	public void setUp() {
		// A fresh app is signed in as "u-1", who appears as custId in the bind request.
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	@Test
	public void bindingADealerPickedFromTheSuggestions() throws Exception {
		// The query reply holds one dealer, "FS1", so the suggestion list must end with exactly
		// one entry.
		server.answer(QUERY, StubServer.ok("{\"FsList\":[{\"userinfoId\":\"FS1\",\"name\":\"华晨宝马4S店\"}]}"));
		server.answer(ADD, StubServer.ok("{}"));
		final My4sSettingActivity setting = AppTestSupport.launch(new Intent(AppTestSupport.app(),
				My4sSettingActivity.class));
		final AutoCompleteTextView box = (AutoCompleteTextView) setting.findViewById(R.id.my_4s_setting_storename);

		// Setting the text alone must send the query; the request's params carry the typed name.
		box.setText("宝马");
		assertEquals("宝马", new JSONObject(AppTestSupport.awaitRequest(QUERY).field("params")).getString("name"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return box.getAdapter() != null && box.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("华晨宝马4S店", box.getAdapter().getItem(0));
		// Calls the suggestion listener directly for position 0 with null views, so picking must
		// rely only on the position.
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);
		setting.findViewById(R.id.my_4s_submit_btn).performClick();

		// custId is the signed-in user and userId is the picked dealer's userinfoId.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ADD).field("params"));
		assertEquals("u-1", sent.getString("custId"));
		assertEquals("FS1", sent.getString("userId"));
		// The screen finishes only after the bind reply is handled; the toast and the saved dealer
		// id are checked after that.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		}));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("FS1", Constants.getUserInfo(AppTestSupport.app()).getdUserInfoId());
	}

	@Test
	public void typedNameWithoutPickingIsNotSent() throws Exception {
		My4sSettingActivity setting = AppTestSupport.launch(new Intent(AppTestSupport.app(), My4sSettingActivity.class));
		((TextView) setting.findViewById(R.id.my_4s_setting_storename)).setText("宝马");

		setting.findViewById(R.id.my_4s_submit_btn).performClick();
		// Runs whatever the click posted to the main looper before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请从下拉列表中选择您关注的4s店。", ShadowToast.getTextOfLatestToast());
		// No bind request may reach the server when the name was only typed.
		assertNull(server.last(ADD));
	}

	@Test
	public void dealerPageShowsTheDealerOnTheMapAndCallsIt() throws Exception {
		// The dealer reply nests its fields under "4SInfo"; latitude and longitude arrive as
		// strings.
		server.answer(INFO, StubServer.ok("{\"4SInfo\":{\"userinfoId\":\"FS1\",\"name\":\"华晨宝马4S店\","
				+ "\"introduce\":\"授权经销商\",\"photo\":\"fs.png\",\"address\":\"浑南大道8号\",\"frontPhone\":\"024-8888\","
				+ "\"latitude\":\"41.7\",\"longitude\":\"123.4\"}}"));
		Intent intent = new Intent(AppTestSupport.app(), My4SInfoActivity.class);
		intent.putExtra("dUserInfoId", "FS1");
		My4SInfoActivity page = AppTestSupport.launch(intent);

		// The Intent's "dUserInfoId" is sent as the request's userInfoId field.
		assertEquals("FS1", AppTestSupport.awaitRequest(INFO).field("userInfoId"));
		final TextView name = (TextView) page.findViewById(R.id.tv_name);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "华晨宝马4S店".equals(name.getText().toString());
			}
		}));
		assertEquals("浑南大道8号", ((TextView) page.findViewById(R.id.tv_addr)).getText().toString());
		// Exactly one marker, at latitude 41.7 parsed from the reply's string, shows the dealer on
		// the map.
		List<Marker> markers = ((MapView) page.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		assertEquals(1, markers.size());
		assertEquals(41.7, markers.get(0).getPosition().latitude, 1e-6);

		page.findViewById(R.id.ll_client).performClick();
		// The shadow records the started Intent without running a dialer, so its action and tel:
		// URI can be read.
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:024-8888", call.getData().toString());
	}
}

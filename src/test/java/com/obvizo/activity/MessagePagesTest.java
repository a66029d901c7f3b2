/*
 * Drives the message and web screens under Robolectric against the shared stub server. Each test
 * starts from a fresh, signed-in app, registers the replies it needs and starts a screen. It then
 * checks the requests the screen sent, the views it filled and the intents it started. Intents are
 * read from the screen's shadow and passed to AppTestSupport.launch to follow a flow into the next
 * screen, in the order a user would tap through it.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.text;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.rda.http.MyPushMsgHttp;
import com.obvizo.receiver.JPushReceiver;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Configs;
import com.torbelor.obvizo.R;

/**
 * Pages that show messages and web content: my push messages and one message
 * (MyPushMsgListActivity, MyPushMsgConActivity), a pushed web message (showWebViewActi, opened by
 * JPushReceiver), the generic web page (WebViewActivity), the update download (NFriendActivity)
 * and the agreement links of the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePagesTest {

	@Before
	public void setUp() {
		// The user is signed in with guid u-1 and client id 7; that 7 is what the message list
		// later sends as userClid.
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	@Test
	public void pushMessagesAreListedAndOneOpensItsSender() {
		// The reply holds a single push row, and its sender fields ride along so the detail screen
		// and its shop link can be checked.
		server.answer(MyPushMsgHttp.METHOD_GetMyPushList, StubServer.ok("{\"pushList\":[{\"puContent\":"
				+ "\"保养八折\",\"name\":\"东风4S店\",\"address\":\"青年大街1号\",\"userinfoId\":\"s-5\"}]}"));
		MyPushMsgListActivity list = Robolectric.buildActivity(MyPushMsgListActivity.class).setup().get();
		assertEquals("7", request(MyPushMsgHttp.METHOD_GetMyPushList).field("userClid"));
		final ListView rows = (ListView) list.findViewById(R.id.my_push_msg_list_lv);
		// The reply is handled asynchronously, so the test polls until the adapter exists and
		// holds exactly the one row.
		until("rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
			}
		});
		View row = rows.getAdapter().getView(0, null, rows);
		// The row is expected to show the push content behind a fixed label, while the detail
		// screen shows the bare content.
		assertEquals("推送信息：保养八折", ((TextView) row.findViewById(R.id.repair_msg_con)).getText().toString());

		rows.performItemClick(row, 0, 0);
		MyPushMsgConActivity detail = launch(shadowOf(list).getNextStartedActivity());
		assertEquals("保养八折", text(detail, R.id.repair_msg_con));
		assertEquals("东风4S店", text(detail, R.id.repair_msg_name_tv));
		// The sender's image opens the shop page, keyed by the userinfoId from the push row, here
		// s-5.
		detail.findViewById(R.id.repair_msg_image_iv).performClick();
		Intent shop = shadowOf(detail).getNextStartedActivity();
		assertEquals(RepairPlantsInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s-5", shop.getStringExtra("userinfoId"));
	}

	@Test
	public void failedMessageLoadCanBeRetried() {
		final MyPushMsgListActivity list = Robolectric.buildActivity(MyPushMsgListActivity.class).setup().get();
		// No reply is registered, so the load fails; the request is looked up only to confirm that
		// it went out.
		request(MyPushMsgHttp.METHOD_GetMyPushList);
		until("error shown", new Callable<Boolean>() {
			public Boolean call() {
				return "网络请求不畅通..".equals(text(list, R.id.loading_con_tv));
			}
		});
		// The stub server is reset before the retry tap, so the request looked up next belongs to
		// the retry and not to the failed load.
		server.reset();
		list.findViewById(R.id.loading_img_iv).performClick();
		request(MyPushMsgHttp.METHOD_GetMyPushList);
	}

	@Test
	public void pushedWebMessageOpensItsPage() {
		// The notification-opened broadcast carries the push fields as a JSON extra; pushType 8
		// with a puId is expected to route to showWebViewActi.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"8\",\"puId\":\"pu-9\"}");
		new JPushReceiver().onReceive(AppTestSupport.app(), push);
		Intent opened = shadowOf(AppTestSupport.app()).getNextStartedActivity();
		assertEquals(showWebViewActi.class.getName(), opened.getComponent().getClassName());

		showWebViewActi page = launch(opened);
		// The page URL is the base URL, then the push-info path, then the puId (here pu-9); the
		// browser must be given the same URL.
		String url = Configs.BASE_URL + "wapPageController/getDPushInfoWap.do?puId=pu-9";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.my_4s_webview_store)).getLastLoadedUrl());
		page.findViewById(R.id.my_4s_open_oper_btn).performClick();
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void webPageShowsItsTitleAndOpensInTheBrowser() {
		String url = Configs.BASE_URL + "wapPageController/help.do";
		WebViewActivity page = launch(new Intent(AppTestSupport.app(), WebViewActivity.class)
				.putExtra("url", url).putExtra("title", "使用帮助"));
		assertEquals("使用帮助", text(page, R.id.title_tv));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		page.findViewById(R.id.web_view_menu_btn).performClick();
		// The menu is a popup added to the window manager, not part of the activity's own view
		// tree. So the test scans every view attached there for the open-browser button, and the
		// last match wins.
		ShadowWindowManagerImpl windows = Shadow.extract(page.getWindowManager());
		View open = null;
		for (View v : windows.getViews()) {
			if (v.findViewById(R.id.web_view_open_browser) != null) {
				open = v.findViewById(R.id.web_view_open_browser);
			}
		}
		assertNotNull("the menu shows", open);
		open.performClick();
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void updateIsShownAndTheDownloadAsked() {
		String apk = Configs.BASE_URL + "downloads/obvizo.apk";
		// The upinfo extra is JSON: up_info is the text shown, and up_downUrl is the file that the
		// download button asks for.
		NFriendActivity page = launch(new Intent(AppTestSupport.app(), NFriendActivity.class)
				.putExtra("upinfo", "{\"up_info\":\"修复了若干问题\",\"up_downUrl\":\"" + apk + "\"}"));
		assertEquals("修复了若干问题", text(page, R.id.textView1));

		page.findViewById(R.id.button1).performClick();
		// Only the path is matched, so the check holds whatever BASE_URL is; after the request the
		// page must close.
		assertEquals("GET", request("downloads/obvizo.apk").method);
		ScreenSteps.finished(page);
	}

	@Test
	public void registrationAgreementLinksOpenTheirPages() {
		RegActivity1 reg = Robolectric.buildActivity(RegActivity1.class).setup().get();
		// Each agreement link starts its own page, and both intents are read in tap order from the
		// same shadow.
		reg.findViewById(R.id.reg_page_1_sevcamt_txt).performClick();
		assertEquals(ServiceAgreement.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		reg.findViewById(R.id.reg_page_1_privpro_txt).performClick();
		assertEquals(PrivacyProtection.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		// the next step needs the agreement ticked as well as a phone number
		((TextView) reg.findViewById(R.id.reg_page_1_phoneno_edittext)).setText("13800000000");
		assertTrue(!reg.findViewById(R.id.reg_page_1_next_step_btn).isEnabled());
		((CheckBox) reg.findViewById(R.id.reg_page_1_info_chk)).setChecked(true);
		assertTrue(reg.findViewById(R.id.reg_page_1_next_step_btn).isEnabled());
	}
}

/*
 * Checks the WeChat share round trip under Robolectric. The recommend screen's WeChat-friend
 * button starts the sending activity, which records one session-scene SendMessageToWX request and
 * finishes. answer then starts WXEntryActivity with an error code and a transaction as extras, as
 * WeChat's callback would. Each test reads the toast that this leaves. setUp resets the app and
 * signs a user in first.
 */
package com.torbelor.obvizo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.RectofriendActivity;
import com.obvizo.activity.SendMsgTOWxFriendsActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbelor.obvizo.R;

/**
 * Recommending the app to a WeChat friend: the share goes to WeChat, which then calls the app's
 * WXEntryActivity back with the result; it shows the result as a toast and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		// sentRequests is static and outlives a test, so without clearing it the size check of 1
		// could count an earlier test's send.
		WXAPIFactory.sentRequests.clear();
	}

	/** WeChat's answer to the share, delivered to WXEntryActivity as WeChat starts it. */
	private WXEntryActivity answer(int errCode, String transaction) {
		Intent callback = new Intent(AppTestSupport.app(), WXEntryActivity.class);
		callback.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
		callback.putExtra(WXAPIFactory.EXTRA_TRANSACTION, transaction);
		// setup() runs create, start and resume, so WXEntryActivity has read the extras and shown
		// its toast by the time this returns.
		return Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
	}

	@Test
	public void shareToAFriendShowsWeChatsResult() {
		RectofriendActivity recommend = Robolectric.buildActivity(RectofriendActivity.class).setup().get();
		recommend.findViewById(R.id.send_to_wxfriends).performClick();
		Intent next = AppTestSupport.awaitStarted(recommend);
		assertEquals(SendMsgTOWxFriendsActivity.class.getName(), next.getComponent().getClassName());

		SendMsgTOWxFriendsActivity send = AppTestSupport.launch(next);
		assertTrue(send.isFinishing());
		assertEquals(1, WXAPIFactory.sentRequests.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.transaction.startsWith("webpage"));

		WXEntryActivity entry = answer(0, req.transaction);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void cancelledDeniedAndOtherAnswersHaveTheirOwnText() {
		// Each answer starts a new WXEntryActivity, and the latest toast is read after each one:
		// -2 gives the cancelled text, -4 the failed text and -3 the error text.
		answer(-2, "webpage1");
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		answer(-4, "webpage2");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		WXEntryActivity entry = answer(-3, "webpage3");
		assertEquals("分享异常", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}

/*
 * Broadcasts notification taps to the app with a JSON extra and checks which screen, if any, is
 * started for each pushType, with which extras and flags. setUp saves
 * MainActivityNew.MainActivityNew_2 and clears it, and tearDown puts it back, because whether the
 * receiver opens the main screen depends on that static.
 */
package com.obvizo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.MyPushMsgConActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.setting.MyApproveActivity;
import com.obvizo.activity.showWebViewActi;
import com.obvizo.baseFragment.MainActivityNew;
import com.torbelor.obvizo.R;

/**
 * A tap on a push notification: JPush broadcasts NOTIFICATION_OPENED with the push's JSON in
 * EXTRA_EXTRA to the manifest's JPushReceiver, which opens the screen that pushType names.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

	/**
	 * The static's value before the test, restored in tearDown so other tests see it unchanged.
	 */
	private FragmentActivity mainBefore;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		mainBefore = MainActivityNew.MainActivityNew_2;
		MainActivityNew.MainActivityNew_2 = null;
	}

	@After
	public void tearDown() {
		MainActivityNew.MainActivityNew_2 = mainBefore;
	}

	/** Broadcasts the tap as JPush does and returns the screen the app starts, or null. */
	private Intent tap(String pushJson) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The package name goes in as category, and the JSON in EXTRA_EXTRA is where the receiver
		// reads pushType and the other keys.
		push.addCategory(AppTestSupport.app().getPackageName());
		push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		push.putExtra(JPushInterface.EXTRA_EXTRA, pushJson);
		AppTestSupport.app().sendBroadcast(push);
		// Idling the main looper runs the receiver before the started activity is read; null means
		// it started nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(AppTestSupport.app()).getNextStartedActivity();
	}

	@Test
	public void clubPushOpensTheClubWithItsId() {
		// pushType is a string here and a number in the next test, and both forms are accepted.
		Intent started = tap("{\"pushType\":\"90\",\"clubid\":\"c-88\"}");
		assertEquals(ClubDetailInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("c-88", started.getStringExtra("clubid"));
		// The intent carries NEW_TASK, since it is started from a receiver rather than an
		// activity, and CLEAR_TOP as well.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void approvalPushPassesTheClubType() {
		Intent started = tap("{\"pushType\":3,\"clubType\":\"1\"}");
		assertEquals(MyApproveActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("clubType"));
	}

	// pushType 100 opens the class named in pushTarget, every other key passed on as an extra.
	@Test
	public void targetPushOpensTheNamedScreenWithTheOtherKeys() {
		Intent started = tap("{\"pushType\":\"100\",\"pushTarget\":\""
				+ MyPushMsgConActivity.class.getName() + "\",\"flag\":\"2\",\"msgId\":\"m-5\"}");
		assertEquals(MyPushMsgConActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("flag"));
		assertEquals("m-5", started.getStringExtra("msgId"));
		// pushTarget itself is not copied into the extras.
		assertNull(started.getStringExtra("pushTarget"));
		// A pushTarget naming no class starts nothing.
		assertNull(tap("{\"pushType\":\"100\",\"pushTarget\":\"com.obvizo.NoSuchScreen\"}"));
	}

	// pushType 8: the message page opens on the push's puId.
	@Test
	public void webPushShowsThePushPage() {
		Intent started = tap("{\"pushType\":\"8\",\"puId\":\"p-42\"}");
		assertEquals(showWebViewActi.class.getName(), started.getComponent().getClassName());

		showWebViewActi page = AppTestSupport.launch(started);
		WebView web = (WebView) page.findViewById(R.id.my_4s_webview_store);
		// The URL is the failure message; only its ending is checked, so any base address passes.
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				shadowOf(web).getLastLoadedUrl().endsWith("wapPageController/getDPushInfoWap.do?puId=p-42"));
	}

	// Any other type opens the main screen, unless it is already running.
	@Test
	public void otherPushOpensTheMainScreenOnlyWhenItIsNotRunning() {
		Intent started = tap("{\"pushType\":\"55\"}");
		assertEquals(MainActivityNew.class.getName(), started.getComponent().getClassName());

		// Any non-null activity in the static counts as the main screen running.
		MainActivityNew.MainActivityNew_2 = new FragmentActivity();
		assertNull(tap("{\"pushType\":\"55\"}"));
	}
}

package com.obvizo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.repairplant.RepairFollowActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

/**
 * The screens' shared frame: BaseActivity's loading page with its retry tap, and Back twice to
 * leave the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenFrameworkTest {

	private static final StubServer server = AppTestSupport.server;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// A user who follows two plants: RepairListActivity sends such users to their follows.
		UserInfo user = AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		user.setCollectionXPCNum(2L);
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), user);
	}

	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private <T extends Activity> T start(ActivityController<T> controller) {
		started.add(controller);
		return controller.setup().get();
	}

	// Screens left alive would still answer the retry posted on EB_HTTP in later tests.
	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	private int requests(String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	// A failed request turns the loading page into its error state; a tap on the error image
	// asks the screen (by its class name on EB_HTTP) to request again, a second tap while that
	// runs does nothing, and a good reply removes the page.
	@Test
	public void loadingPageRetriesAfterAFailure() {
		RepairFollowActivity screen = start(Robolectric.buildActivity(RepairFollowActivity.class));
		final FrameLayout frame = (FrameLayout) screen.findViewById(R.id.fl_loading);
		AppTestSupport.awaitRequest(RepairHttp.Method_selectFsList);
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "网络异常,请求失败！".equals(text(frame, R.id.tv_loading));
			}
		});
		assertEquals("网络异常,请求失败！", text(frame, R.id.tv_loading));
		assertTrue(server.last(RepairHttp.Method_selectFsList).field("params").contains("\"userGuid\":\"u-1\""));

		server.answer(RepairHttp.Method_selectFsList, StubServer.ok("{\"FsList\":[]}"));
		frame.findViewById(R.id.img_loading).performClick();
		frame.findViewById(R.id.img_loading).performClick();
		assertEquals("努力加载中...", text(frame, R.id.tv_loading));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return frame.findViewById(R.id.img_loading) == null;
			}
		}));
		assertEquals(server.requests().toString(), 2, requests(RepairHttp.Method_selectFsList));
	}

	// The first Back on the main screen only warns; one more than 2 s later warns again.
	@Test
	public void backOnTheMainScreenWarnsFirst() throws InterruptedException {
		MainActivityNew main = start(Robolectric.buildActivity(MainActivityNew.class));
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出车龙九州", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		ShadowToast.reset();
		Thread.sleep(2100);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出车龙九州", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	// On an open screen, losing the network shows the exit prompt; its return dismisses it.
	@Test
	public void networkLossPromptsToExitUntilTheNetworkIsBack() {
		Activity screen = start(Robolectric.buildActivity(RepairFollowActivity.class));
		Intent watch = shadowOf(AppTestSupport.app()).getNextStartedService();
		assertEquals(NetworkStateService.class.getName(), watch.getComponent().getClassName());
		Robolectric.buildService(NetworkStateService.class, watch).create();
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();

		shadowOf(cm).setActiveNetworkInfo(null);
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("网络连接已断开", ((TextView) prompt.findViewById(R.id.net_change_content1)).getText().toString());
		assertEquals("请检查网络设置，点击确定退出程序",
				((TextView) prompt.findViewById(R.id.net_change_content2)).getText().toString());

		shadowOf(cm).setActiveNetworkInfo(wifi);
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
	}

	private static String text(FrameLayout frame, int id) {
		TextView tv = (TextView) frame.findViewById(id);
		assertNotNull(tv);
		return tv.getText().toString();
	}
}

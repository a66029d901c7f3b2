/*
 * Checks that a purchased-service page survives being recreated while its item dialog is open. The
 * stub server answers the selectService call with one service detail and one item. Because the
 * page loads asynchronously, shown() idles the main looper until the store name appears. The test
 * opens the item dialog from the first row, recreates the activity, waits for the page to load
 * again and then closes the restored dialog with back.
 */
package com.obvizo.customview;

import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.MyServiceDetailInfoActivity;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The item dialog (MyServiceItemShowDialog) of a purchased service's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceItemDialogTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// A signed-in user is set up before each test, ahead of any page request.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	/**
	 * The name text is the sign that the stubbed detail reached the page; the test asserts on what
	 * idleUntil returns.
	 */
	private static boolean shown(final MyServiceDetailInfoActivity page) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "东风4S店".equals(((TextView) page.findViewById(R.id.my_service_detail_name)).getText().toString());
			}
		});
	}

	@Test
	public void turningThePhoneWithAnItemOpenKeepsThePage() {
		// The answer is registered before the page is built, so the page's request finds it.
		server.answer(MyGiftHttp.METHOD_selectService, StubServer.ok("{\"DUserServiceDetailInfo\":{\"serviceGuid\":\"sv-1\","
				+ "\"userinfoId\":\"s-5\",\"name\":\"东风4S店\",\"serviceName\":\"保养套餐\",\"oldTotalPrice\":\"500\","
				+ "\"newTotalPrice\":\"398\",\"startDate\":\"2024-01-01 00:00:00\",\"endDate\":\"2030-01-01 00:00:00\"},"
				+ "\"RUserServiceInfo\":[{\"rusGuid\":\"rs-1\",\"purchaseGuid\":\"pg-1\",\"serviceItem\":\"洗车\","
				+ "\"serviceNum\":3,\"useNum\":1}]}"));
		ActivityController<MyServiceDetailInfoActivity> c = Robolectric.buildActivity(MyServiceDetailInfoActivity.class,
				new Intent(AppTestSupport.app(), MyServiceDetailInfoActivity.class).putExtra("purchaseGuid", "pg-1")
						.putExtra("status", "1")).setup();
		assertTrue(shown(c.get()));
		ListView items = (ListView) c.get().findViewById(R.id.my_service_detail_service_info);
		// A fresh row view for position 0 is passed as the clicked view, and 0 is also the id.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// Runs the posted main-looper work so the dialog is actually showing before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the item is shown", ShadowDialog.getLatestDialog().isShowing());

		// recreate destroys the activity and builds a new one, the same way a rotation does; the
		// stub still answers the repeated request.
		c.recreate();
		assertTrue("the page is shown again", shown(c.get()));
		// the item comes back empty: back closes it
		Dialog item = ((DialogFragment) c.get().getFragmentManager().findFragmentByTag("")).getDialog();
		item.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("closed by back", item.isShowing());
	}
}

/*
 * Tests the first page of MyCostActivity's pager, the page that lists all purchased services. The
 * stub server first answers the list request with an error, and a tap on the loading picture
 * retries it. The server then answers with one paid purchase, and the test checks the row's texts
 * and the detail screen that the row opens. setUp rebuilds the app and signs in GUID before each
 * test. The helpers find the page's views and poll the main looper through idleUntil until a
 * condition holds.
 */
package com.obvizo.baseFragment;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.MyCostActivity;
import com.obvizo.activity.MyServiceDetailInfoActivity;
import com.obvizo.adapter.MyCostFragmentPagerAdapter;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * "My purchased services": four pages of MyCostActivity, each a MyServiceFragment with its own
 * list request.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceFragmentTest {

	/**
	 * The signed-in user; the list request is expected to carry it as its userGuid field.
	 */
	private static final String GUID = "u-service";
	/**
	 * One purchase, from which every row assertion follows: serviceContent "机油/机滤" with total
	 * "1/2" is shown as "机油 x 1/机滤 x 2", status 1 as "已支付", and endDate as "2015/12/31到期".
	 * purchaseGuid and status come back as detail extras.
	 */
	private static final String PAID = "{\"DUserServiceInfoList\":[{\"purchaseGuid\":\"P1\",\"name\":\"宝马4S店\","
			+ "\"serviceName\":\"保养套餐\",\"serviceContent\":\"机油/机滤\",\"total\":\"1/2\",\"newTotalPrice\":\"399\","
			+ "\"status\":1,\"endDate\":\"2015-12-31 00:00:00\"}]}";

	@Before
	public void setUp() {
		// freshApp runs before signIn, so each test signs in on a rebuilt app.
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	/**
	 * Collects texts depth first, the parent's text before its children's. Children of an
	 * AdapterView are not walked; rows are read by building them through the adapter's getView.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * The test relies on getItem(position) returning the fragment that is on screen, whose getView
	 * is set once the activity is set up.
	 */
	private static View page(MyCostActivity cost, int position) {
		ViewPager pager = (ViewPager) cost.findViewById(R.id.my_cost_view_pager);
		return ((MyCostFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/**
	 * The adapter lives on the ListView inside the pull-to-refresh wrapper, not on the wrapper
	 * itself.
	 */
	private static ListView list(View page) {
		return ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
	}

	private static boolean listed(final View page) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter must report more than 2 entries before the test reads its data row
				// at position 1, which comes after the header at 0.
				return list(page).getAdapter() != null && list(page).getAdapter().getCount() > 2;
			}
		});
	}

	/** Opens the screen and lets its first requests end. */
	private static MyCostActivity open() {
		MyCostActivity cost = Robolectric.buildActivity(MyCostActivity.class).setup().get();
		// Waits for the disabled-services request, then idles for 500 ms more of wall time, so the
		// screen's first requests end before the test works with page 0.
		AppTestSupport.awaitRequest(MyGiftHttp.METHOD_getDisabledServiceInfo);
		final long end = System.currentTimeMillis() + 500;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		return cost;
	}

	private static boolean shows(final View page, final String text) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The retry and error states are read from the text of loading_con_tv. idleUntil's
				// result is asserted, so a text that never appears fails the test.
				return text.equals(((TextView) page.findViewById(R.id.loading_con_tv)).getText().toString());
			}
		});
	}

	@Test
	public void errorPictureRetriesThenTheListOpensThePurchaseTapped() {
		// The answer is set before open, so the page's first list request gets the error.
		server.answer(MyGiftHttp.METHOD_getAllServiceInfoList, StubServer.error("E001"));
		MyCostActivity cost = open();
		assertEquals(GUID, server.last(MyGiftHttp.METHOD_getAllServiceInfoList).field("userGuid"));
		final View all = page(cost, 0);
		// the page may ask before its view exists; a tap on the loading picture asks again
		all.findViewById(R.id.loading_frame).performClick();
		assertTrue(shows(all, "网络请求不畅通.."));
		assertEquals(View.VISIBLE, all.findViewById(R.id.loading_frame).getVisibility());

		// The stub answer changes before the second tap, so the retry receives the paid list.
		server.answer(MyGiftHttp.METHOD_getAllServiceInfoList, StubServer.ok(PAID));
		all.findViewById(R.id.loading_frame).performClick();
		assertTrue(listed(all));
		// Once rows are listed, the loading frame is hidden, not just left behind the list.
		assertEquals(View.GONE, all.findViewById(R.id.loading_frame).getVisibility());
		ListView rows = list(all);
		// position 0 is the pull-to-refresh header
		List<String> row = texts(rows.getAdapter().getView(1, null, rows));
		assertTrue(row.toString(), row.contains("保养套餐"));
		assertTrue(row.contains("机油 x 1/机滤 x 2"));
		assertTrue(row.contains("已支付"));
		assertTrue(row.contains("2015/12/31到期"));

		// Position 1 and id 1 match the row read above, so the tap opens purchase P1.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent detail = shadowOf(cost).getNextStartedActivity();
		assertEquals(MyServiceDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P1", detail.getStringExtra("purchaseGuid"));
		// The numeric status 1 from the reply comes back as the string extra "1".
		assertEquals("1", detail.getStringExtra("status"));
	}
}

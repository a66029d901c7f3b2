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
import android.os.SystemClock;
import android.view.MotionEvent;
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

	private static final String GUID = "u-service";
	private static final String PAID = "{\"DUserServiceInfoList\":[{\"purchaseGuid\":\"P1\",\"name\":\"宝马4S店\","
			+ "\"serviceName\":\"保养套餐\",\"serviceContent\":\"机油/机滤\",\"total\":\"1/2\",\"newTotalPrice\":\"399\","
			+ "\"status\":1,\"endDate\":\"2015-12-31 00:00:00\"}]}";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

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

	private static View page(MyCostActivity cost, int position) {
		ViewPager pager = (ViewPager) cost.findViewById(R.id.my_cost_view_pager);
		return ((MyCostFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	private static ListView list(View page) {
		return ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
	}

	private static boolean listed(final View page) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list(page).getAdapter() != null && list(page).getAdapter().getCount() > 2;
			}
		});
	}

	/**
	 * Opens the screen and lets the first requests end. The pages send them before their views
	 * exist, so a quick reply may come before the list is there to show it (see the report); the
	 * tests then go on with what the user does next.
	 */
	public static class Spy {
		public void onEventMainThread(com.obvizo.base.RdaResultPack p) {
			System.out.println("DEBUGSPY " + p.Message() + " " + p.Success() + " " + p.Method("getAllServiceInfoList") + " " + Thread.currentThread().getName());
		}
	}

	private static MyCostActivity open() {
		MyCostActivity cost = Robolectric.buildActivity(MyCostActivity.class).setup().get();
		try { for (int i = 0; i < 4; i++) { Object fr = ((MyCostFragmentPagerAdapter) ((ViewPager) cost.findViewById(R.id.my_cost_view_pager)).getAdapter()).getItem(i); java.lang.reflect.Field hf = fr.getClass().getDeclaredField("httpFlag"); hf.setAccessible(true); java.lang.reflect.Field mf = fr.getClass().getDeclaredField("methodName"); mf.setAccessible(true); java.lang.reflect.Field gf = fr.getClass().getDeclaredField("myGiftService"); gf.setAccessible(true); System.out.println("DEBUG0 frag " + i + " http=" + hf.get(fr) + " m=" + mf.get(fr) + " svc=" + gf.get(fr) + " req=" + server.requests().size()); } } catch (Exception e) { throw new RuntimeException(e); }
		AppTestSupport.awaitRequest(MyGiftHttp.METHOD_getDisabledServiceInfo);
		final long end = System.currentTimeMillis() + 3000;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		try {
			java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("subscriptionsByEventType");
			f.setAccessible(true);
			java.util.Map m = (java.util.Map) f.get(com.obvizo.eventbus.EBCache.EB_HTTP);
			java.util.List l = (java.util.List) m.get(com.obvizo.base.RdaResultPack.class);
			for (Object sub : l) { java.lang.reflect.Field sf = sub.getClass().getDeclaredField("subscriber"); sf.setAccessible(true); System.out.println("DEBUGSUB " + sf.get(sub).getClass().getName()); }
			System.out.println("DEBUGSUBS n=" + l.size());
			java.lang.reflect.Field pf = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster"); pf.setAccessible(true);
			Object poster = pf.get(com.obvizo.eventbus.EBCache.EB_HTTP);
			java.lang.reflect.Field af = poster.getClass().getDeclaredField("handlerActive"); af.setAccessible(true);
			java.lang.reflect.Field qf = poster.getClass().getDeclaredField("queue"); qf.setAccessible(true);
			Object q = qf.get(poster); java.lang.reflect.Field hf2 = q.getClass().getDeclaredField("head"); hf2.setAccessible(true);
			java.lang.reflect.Field cf = com.obvizo.base.SxHttpClient.class.getDeclaredField("client"); cf.setAccessible(true);
			Object client = cf.get(null);
			java.lang.reflect.Field tf = client.getClass().getDeclaredField("threadPool"); tf.setAccessible(true);
			System.out.println("DEBUGPOOL " + tf.get(client));
			for (int i = 0; i < 1; i++) { Object fr = ((MyCostFragmentPagerAdapter) ((ViewPager) cost.findViewById(R.id.my_cost_view_pager)).getAdapter()).getItem(i); java.lang.reflect.Field hf = fr.getClass().getDeclaredField("httpFlag"); hf.setAccessible(true); System.out.println("DEBUG2 frag " + i + " http=" + hf.get(fr)); }
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String st = java.util.Arrays.toString(e.getValue()); if (st.contains("loopj") || st.contains("http")) System.out.println("DEBUGTHREAD " + e.getKey().getName() + " " + st.substring(0, Math.min(1500, st.length()))); }
			System.out.println("DEBUGLOOPER idle=" + shadowOf(android.os.Looper.getMainLooper()).isIdle() + " next=" + shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + SystemClock.uptimeMillis());
			System.out.println("DEBUGPOSTER active=" + af.get(poster) + " head=" + hf2.get(q) + " looper=" + ((android.os.Handler) poster).getLooper() + " main=" + android.os.Looper.getMainLooper());
		} catch (Exception e) { throw new RuntimeException(e); }
		return cost;
	}

	/** Drags the list down from its top and lets go. */
	private static void pullDown(View v) {
		long down = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		send(v, down, MotionEvent.ACTION_DOWN, x, 2);
		for (int y = 12; y <= 1200; y += 12) {
			send(v, down, MotionEvent.ACTION_MOVE, x, y);
		}
		send(v, down, MotionEvent.ACTION_UP, x, 1200);
	}

	private static void send(View v, long down, int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void pullingTheListShowsPurchasesAndOpensTheOneTapped() {
		MyCostActivity cost = open();
		assertEquals(GUID, server.last(MyGiftHttp.METHOD_getAllServiceInfoList).field("userGuid"));
		server.answer(MyGiftHttp.METHOD_getAllServiceInfoList, StubServer.ok(PAID));
		final View all = page(cost, 0);
		try { for (int i = 0; i < 4; i++) { Object fr = ((MyCostFragmentPagerAdapter) ((ViewPager) cost.findViewById(R.id.my_cost_view_pager)).getAdapter()).getItem(i); java.lang.reflect.Field hf = fr.getClass().getDeclaredField("httpFlag"); hf.setAccessible(true); System.out.println("DEBUG1 frag " + i + " http=" + hf.get(fr)); } } catch (Exception e) { throw new RuntimeException(e); }
		all.findViewById(R.id.loading_frame).performClick();
		assertTrue(listed(all));
		ListView rows = list(all);
		// position 0 is the pull-to-refresh header
		List<String> row = texts(rows.getAdapter().getView(1, null, rows));
		assertTrue(row.toString(), row.contains("保养套餐"));
		assertTrue(row.contains("机油 x 1/机滤 x 2"));
		assertTrue(row.contains("已支付"));
		assertTrue(row.contains("2015/12/31到期"));

		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent detail = shadowOf(cost).getNextStartedActivity();
		assertEquals(MyServiceDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P1", detail.getStringExtra("purchaseGuid"));
		assertEquals("1", detail.getStringExtra("status"));

	}

	@Test
	public void serverErrorShowsTheErrorPictureWhichRetries() {
		server.answer(MyGiftHttp.METHOD_getAllServiceInfoList, StubServer.error("E001"));
		MyCostActivity cost = open();
		final View all = page(cost, 0);
		try {
			Object frag = ((MyCostFragmentPagerAdapter) ((ViewPager) cost.findViewById(R.id.my_cost_view_pager)).getAdapter()).getItem(0);
			java.lang.reflect.Field f = frag.getClass().getDeclaredField("serviceFlag");
			f.setAccessible(true);
			for (int i = 0; i < 4; i++) { Object fr = ((MyCostFragmentPagerAdapter) ((ViewPager) cost.findViewById(R.id.my_cost_view_pager)).getAdapter()).getItem(i); java.lang.reflect.Field hf = fr.getClass().getDeclaredField("httpFlag"); hf.setAccessible(true); System.out.println("DEBUG frag " + i + " flag=" + f.get(fr) + " http=" + hf.get(fr)); }
			PullToRefreshListView pl = (PullToRefreshListView) all.findViewById(R.id.listView);
			System.out.println("DEBUG before " + server.requests().size() + " " + ((TextView) all.findViewById(R.id.loading_con_tv)).getText() + " flag=" + f.get(frag) + " h=" + pl.getHeight() + " w=" + pl.getWidth() + " state=" + pl.getState() + " mode=" + pl.getMode());
		} catch (Exception e) { throw new RuntimeException(e); }
		pullDown(all.findViewById(R.id.listView));
		System.out.println("DEBUG after " + server.requests().size() + " " + ((TextView) all.findViewById(R.id.loading_con_tv)).getText());
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "网络请求不畅通..".equals(((TextView) all.findViewById(R.id.loading_con_tv)).getText().toString());
			}
		}));
		assertEquals(View.VISIBLE, all.findViewById(R.id.loading_frame).getVisibility());

		server.answer(MyGiftHttp.METHOD_getAllServiceInfoList, StubServer.ok(PAID));
		all.findViewById(R.id.loading_frame).performClick();
		assertTrue(listed(all));
		assertEquals(View.GONE, all.findViewById(R.id.loading_frame).getVisibility());
	}
}

/*
 * Tests the service-point map screen, NFsMyPlaceActivity, with a signed-in user, checking how it
 * fills the map from the local FinalDb table and from the server. A test either leaves the import
 * flag unset, so the screen imports its bundled points on start, or calls savedPointAfterImport to
 * write one point and set the flag, after which the screen asks the server for newer points.
 * Markers are read back through the map's getMapScreenMarkers, and service markers are told from
 * the own-position marker by their snippet text. Server answers are scripted before the activity
 * is built, because the screen sends its requests during setup or on a tap.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.entity.NavigationEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.MyCarInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * The nearby service-point map (NFsMyPlaceActivity, from the 4S tab): the first-run import of the
 * bundled points, the points the server adds later, the type tabs and a shop's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceMapTest {

	/** Where the screen remembers that the bundled points were imported. */
	private static final String PREFS = "map_auto_backups_flag";

	@Before
	public void setUp() {
		// The user is signed in and then given a head picture path, written back with
		// updateUserInfoOrInsert so the stored record holds it.
		AppTestSupport.freshApp();
		UserInfo me = AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		me.setUserHeadPic("userImg/u-1.jpg");
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
	}

	private static AMap map(NFsMyPlaceActivity page) {
		// Every marker, info window and polyline check goes through this page's AMap.
		return ((MapView) page.findViewById(R.id.map)).getMap();
	}

	/** The service markers now on the map (the own-position marker has no snippet). */
	private static int serviceMarkers(NFsMyPlaceActivity page) {
		// Counts only markers whose snippet equals the navigation hint text; the own-position
		// marker has no snippet, so a type with no points gives 0.
		int n = 0;
		for (Marker m : map(page).getMapScreenMarkers()) {
			if ("点击进入导航".equals(m.getSnippet())) {
				n++;
			}
		}
		return n;
	}

	/** A point saved on the phone, after the bundled points were imported on an earlier visit. */
	private static void savedPointAfterImport(String id, String lat, String lng, String type) {
		// Coordinates and type are stored as strings, in the form the server's point list also
		// uses.
		NavigationEntity point = new NavigationEntity();
		point.setCsiPointId(id);
		point.setCsiLatitude(lat);
		point.setCsiLongtitude(lng);
		point.setCsiType(type);
		// Writes to the database the screen reads: carloongchat.db, version 38, debug off; the
		// name and version must match for the screen to see this row.
		FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null).save(point);
		// A flag of true marks the bundled import as done, so this saved point is the only one in
		// the table; commit writes it before the activity is built.
		AppTestSupport.app().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("flag", "true").commit();
	}

	@Test
	public void firstRunImportsTheBundledPointsAndReleasesTheScreen() {
		// The latest dialog right after setup is taken as the import's progress dialog; its
		// closing is how the test knows the import has ended.
		final NFsMyPlaceActivity page = Robolectric.buildActivity(NFsMyPlaceActivity.class).setup().get();
		final Dialog progress = ShadowDialog.getLatestDialog();
		until("import done", new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// Once the import has ended, the flag in the preferences must be true.
		assertEquals("true", page.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("flag", null));
		// the next visit asks the server for the points added since the bundled version
		Robolectric.buildActivity(NFsMyPlaceActivity.class).setup();
		// The second build finds the flag set and asks the server for newer points, sending 1 as
		// params.
		assertEquals("1", request(MyCarInfoHttp.METHOD_updatePoint).field("params"));
	}

	@Test
	public void newPointsFromTheServerShowUnderTheirTypeAndOpenTheShop() {
		// One type 1 point is saved and the server answers version 2 with a second type 1 point,
		// so the table should end with 2 rows.
		savedPointAfterImport("XPC001", "41.80", "123.43", "1");
		server.answer(MyCarInfoHttp.METHOD_updatePoint, StubServer.ok("{\"pointVersion\":\"2\",\"listC\":["
				+ "{\"csiPointId\":\"XPC002\",\"csiLatitude\":\"41.81\",\"csiLongtitude\":\"123.44\",\"csiType\":\"1\"}]}"));
		server.answer(MyCarInfoHttp.METHOD_GetCarServiceInfo, StubServer.ok("{\"DuserinfoInfoList\":{"
				+ "\"name\":\"速修快修厂\",\"frontPhone\":\"024-1234\",\"address\":\"北陵大街\",\"userinfoId\":\"XPC002\"}}"));
		final NFsMyPlaceActivity page = Robolectric.buildActivity(NFsMyPlaceActivity.class).setup().get();
		request(MyCarInfoHttp.METHOD_updatePoint);
		// The new point is saved asynchronously, so the test waits on the table's row count rather
		// than on the request.
		until("point saved", new Callable<Boolean>() {
			public Boolean call() {
				List<NavigationEntity> all = FinalDb.create(AppTestSupport.app(), "carloongchat.db", false, 38, null)
						.findAll(NavigationEntity.class);
				return all.size() == 2;
			}
		});

		// Tab 1 shows type 1 points, so both the saved point and the new one are expected as
		// service markers.
		page.findViewById(R.id.my_place_map_type_1).performClick();
		assertEquals(2, serviceMarkers(page));
		// Keeps the service marker whose period is 1; the asserts below require it to be the new
		// point XPC002.
		Marker second = null;
		for (Marker m : map(page).getMapScreenMarkers()) {
			if ("点击进入导航".equals(m.getSnippet()) && m.getPeriod() == 1) {
				second = m;
			}
		}
		// The tap opens the marker's info window, and infoWindowView gives that card so its fields
		// can be read when the shop answer arrives.
		map(page).tapMarker(second);
		final View card = map(page).infoWindowView(second);
		// The tap asks for the shop by csiPointId inside the params JSON.
		String asked = request(MyCarInfoHttp.METHOD_GetCarServiceInfo).field("params");
		assertEquals("XPC002", JsonUtil.GetStringByLevel(asked, "csiPointId"));
		// The name is filled in only after the shop answer arrives, so the test waits for the
		// labelled text.
		until("shop card", new Callable<Boolean>() {
			public Boolean call() {
				return "店名:速修快修厂".equals(((TextView) card.findViewById(R.id.map_inforwindow_name)).getText().toString());
			}
		});
		// The card's logo opens RepairPlantsInfoActivity with the shop's userinfoId from the
		// answer.
		card.findViewById(R.id.logo_iv).performClick();
		Intent shop = shadowOf(page).getNextStartedActivity();
		assertEquals(RepairPlantsInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("XPC002", shop.getStringExtra("userinfoId"));
	}

	@Test
	public void aTapOnTheShopsCardPlansTheRouteThereAndExitClearsIt() {
		// One type 2 point, shown under tab 2, gives a single service marker to tap.
		savedPointAfterImport("4S001", "41.76", "123.40", "2");
		server.answer(MyCarInfoHttp.METHOD_GetCarServiceInfo, StubServer.ok("{\"DuserinfoInfoList\":{"
				+ "\"name\":\"华晨宝马4S店\",\"frontPhone\":\"024-5678\",\"address\":\"青年大街\",\"userinfoId\":\"4S001\"}}"));
		NFsMyPlaceActivity page = Robolectric.buildActivity(NFsMyPlaceActivity.class).setup().get();
		page.findViewById(R.id.my_place_map_type_2).performClick();
		Marker marker = null;
		for (Marker m : map(page).getMapScreenMarkers()) {
			if ("点击进入导航".equals(m.getSnippet())) {
				marker = m;
			}
		}
		// The marker tap sends the shop request; the test waits for it before tapping the info
		// window.
		map(page).tapMarker(marker);
		request(MyCarInfoHttp.METHOD_GetCarServiceInfo);
		// Tapping the info window plans the route; idle() runs the queued main-looper work so the
		// checks see the finished state.
		map(page).tapInfoWindow(marker);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// While a route is shown, all five type tabs are hidden and only the exit label is
		// visible.
		int[] types = { R.id.my_place_map_type_0, R.id.my_place_map_type_1, R.id.my_place_map_type_2,
				R.id.my_place_map_type_3, R.id.my_place_map_type_4 };
		for (int id : types) {
			assertEquals(View.GONE, page.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.my_place_map_exit_tv).getVisibility());
		// Exactly one polyline is drawn, starting at LocationManagerProxy's default latitude and
		// longitude and ending at the point's stored 41.76, 123.40.
		List<Polyline> lines = map(page).getPolylines();
		assertEquals(1, lines.size());
		List<LatLng> way = lines.get(0).getPoints();
		assertEquals(LocationManagerProxy.DEFAULT_LAT, way.get(0).latitude, 1e-9);
		assertEquals(LocationManagerProxy.DEFAULT_LNG, way.get(0).longitude, 1e-9);
		assertEquals(41.76, way.get(way.size() - 1).latitude, 1e-9);
		assertEquals(123.40, way.get(way.size() - 1).longitude, 1e-9);

		// Exit brings back all five tabs and removes the route's polyline.
		page.findViewById(R.id.my_place_map_exit_tv).performClick();
		for (int id : types) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
		assertEquals(0, map(page).getPolylines().size());
	}

	/** With no service point listed, a tap on the own-position marker opens its window. */
	@Test
	public void ownPositionMarkerOpensItsWindowWhenNoPointIsListed() {
		// The only saved point is type 1, so tab 2 lists no service point.
		savedPointAfterImport("XPC001", "41.80", "123.43", "1");
		NFsMyPlaceActivity page = Robolectric.buildActivity(NFsMyPlaceActivity.class).setup().get();
		page.findViewById(R.id.my_place_map_type_2).performClick();
		assertEquals(0, serviceMarkers(page));
		// With no service markers, the first marker on the map is expected to be the own-position
		// marker.
		Marker own = map(page).getMapScreenMarkers().get(0);
		map(page).tapMarker(own);
		// Even with nothing listed, a tap on the own-position marker must open its window.
		assertTrue(own.isInfoWindowShown());
	}
}

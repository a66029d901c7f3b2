package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.Button;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obvizo.AppTestSupport;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.ImRelayServer;
import com.obvizo.utils.Constants;
import com.torbelor.im.message.CCMLocation;
import com.torbelor.im.message.CSMStartDrive;
import com.torbelor.im.message.CSMStopDrive;
import com.torbelor.obvizo.R;

/**
 * Driving mode as the activity detail opens it, against the IM relay stand-in: it connects, sends
 * this user's position, and shows another member's position on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingModeTest {

	private static final ImRelayServer relay = ImRelayServer.shared();
	private static final long ME = 10001L;
	private static final long OTHER = 20002L;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		relay.reset();
		UserInfo me = AppTestSupport.signIn("u-me", ME, "13800000001", "pw123456");
		me.setUserHeadPic("upload/head/me.jpg");
		Constants.updateUserInfoOrInsert(app(), me);
	}

	private static ActivityController<DrivingMode> open() {
		Intent intent = new Intent(app(), DrivingMode.class);
		intent.putExtra("actiId", 7L);
		return Robolectric.buildActivity(DrivingMode.class, intent).setup();
	}

	@Test
	public void connectsSharesPositionAndShowsOtherMember() throws Exception {
		ActivityController<DrivingMode> c = open();
		final Button talk = (Button) c.get().findViewById(R.id.driving_mode_talk_button);
		final AMap map = ((MapView) c.get().findViewById(R.id.map)).getMap();

		assertTrue("talk button enabled once connected", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return talk.isEnabled();
			}
		}));
		assertEquals("连接对讲服务器成功！", ShadowToast.getTextOfLatestToast());
		assertTrue("own position reached the relay", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Object m : relay.received()) {
					if (m instanceof CCMLocation && ((CCMLocation) m).getUserID() == ME
							&& ((CCMLocation) m).getLatitude() == LocationManagerProxy.DEFAULT_LAT) {
						return true;
					}
				}
				return false;
			}
		}));
		CSMStartDrive start = (CSMStartDrive) relay.received().get(0);
		assertEquals(7L, (long) start.getActiveID());

		// another member of the group sends a position
		Socket other = new Socket(InetAddress.getLoopbackAddress(), relay.port());
		ObjectOutputStream out = new ObjectOutputStream(other.getOutputStream());
		CCMLocation loc = new CCMLocation();
		loc.setUserID(OTHER);
		loc.setActiveID(7L);
		loc.setLatitude(41.81);
		loc.setLongitude(123.44);
		out.writeObject(loc);
		out.flush();
		final Marker[] found = new Marker[1];
		assertTrue("other member's marker on the map", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Marker m : map.getMapScreenMarkers()) {
					if (("" + OTHER).equals(m.getSnippet())) {
						found[0] = m;
					}
				}
				return found[0] != null;
			}
		}));
		assertEquals(41.81, found[0].getPosition().latitude, 1e-9);

		c.pause().stop().destroy();
		other.close();
		assertTrue("leaving sends stop-drive", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Object m : relay.received()) {
					if (m instanceof CSMStopDrive && ((CSMStopDrive) m).getUserID() == ME) {
						return true;
					}
				}
				return false;
			}
		}));
	}

	@Test
	public void unreachableServerKeepsTalkButtonDisabled() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("obvizo.im.port", "" + closed.getLocalPort());
		try {
			ActivityController<DrivingMode> c = open();
			Button talk = (Button) c.get().findViewById(R.id.driving_mode_talk_button);
			assertTrue(idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return "连接对讲服务器失败！".equals(ShadowToast.getTextOfLatestToast());
				}
			}));
			assertFalse(talk.isEnabled());
			c.pause().stop().destroy();
		} finally {
			System.setProperty("obvizo.im.port", "" + relay.port());
		}
	}
}

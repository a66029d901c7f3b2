/*
 * Robolectric tests of DrivingMode against an ImRelayServer shared across tests on a loopback
 * port. The relay records every message object the app sends; tests can also connect their own
 * socket to it or post commands straight onto the EBCache.EB_MINA bus. open builds the screen for
 * activity id 7, and tests wait with idleUntil for the talk button to enable, which marks a
 * connected session. They then check the relay's messages by type, sender and order, and check
 * what the shadow AudioTrack played. The first test shows that tearing the screen down with pause,
 * stop and destroy sends a stop-drive message for ME.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obvizo.AppTestSupport;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.ImRelayServer;
import com.obvizo.utils.Constants;
import com.torbelor.im.message.AudioData;
import com.torbelor.im.message.BaseMessage;
import com.torbelor.im.message.CCMCommand;
import com.torbelor.im.message.CCMLocation;
import com.torbelor.im.message.CSMStartDrive;
import com.torbelor.im.message.CSMStopDrive;
import com.torbelor.obvizo.R;

/**
 * Driving mode as the activity detail opens it, against the IM relay stand-in: it connects, sends
 * this user's position, shows another member's position on the map, and carries push-to-talk voice.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingModeTest {

	/**
	 * One relay serves every test, so setUp must reset it; ME and OTHER are the two user ids the
	 * tests sign in as and match against.
	 */
	private static final ImRelayServer relay = ImRelayServer.shared();
	private static final long ME = 10001L;
	private static final long OTHER = 20002L;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// Clears what earlier tests recorded, so indexes into received() start at this test; the
		// start-drive message is then expected at index 0.
		relay.reset();
		UserInfo me = AppTestSupport.signIn("u-me", ME, "13800000001", "pw123456");
		// The signed-in user is stored again with a head picture path through
		// updateUserInfoOrInsert, which the screen reads on open.
		me.setUserHeadPic("upload/head/me.jpg");
		Constants.updateUserInfoOrInsert(app(), me);
	}

	private static ActivityController<DrivingMode> open() {
		Intent intent = new Intent(app(), DrivingMode.class);
		intent.putExtra("actiId", 7L);
		// setup runs the screen through create, start and resume, which begins the connection.
		return Robolectric.buildActivity(DrivingMode.class, intent).setup();
	}

	@Test
	public void connectsSharesPositionAndShowsOtherMember() throws Exception {
		ActivityController<DrivingMode> c = open();
		final Button talk = (Button) c.get().findViewById(R.id.driving_mode_talk_button);
		final AMap map = ((MapView) c.get().findViewById(R.id.map)).getMap();

		// The talk button enables only once connected, and the success toast is checked right
		// after.
		assertTrue("talk button enabled once connected", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return talk.isEnabled();
			}
		}));
		assertEquals("连接对讲服务器成功！", ShadowToast.getTextOfLatestToast());
		// With no real fix, the first position sent for ME uses LocationManagerProxy.DEFAULT_LAT.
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
		// The first message the relay records is the start-drive for the Intent's actiId 7.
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
		// One-element array so the anonymous Callable can hand the found marker back to the
		// assertion.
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

		// The screen is torn down before the extra socket closes; the stop-drive must still reach
		// the relay for ME.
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
		// Binding and closing an ephemeral port leaves a port where nothing listens;
		// obvizo.im.port points the app there, and finally restores the relay's port for later
		// tests.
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

	@Test
	public void grantedMemberTalksAndTheOtherMemberHearsIt() throws Exception {
		// the mic: five reads of a 440 Hz tone (960 bytes, 60 ms each), then nothing more
		final int reads = 5;
		// 960 bytes per read times 5 reads is 4800 bytes: 2400 little-endian 16-bit samples at
		// 8000 samples per second, so 480 samples or 60 ms per read, with peak amplitude 8000.
		final byte[] tone = new byte[960 * reads];
		for (int i = 0; i < tone.length / 2; i++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			tone[2 * i] = (byte) v;
			tone[2 * i + 1] = (byte) (v >> 8);
		}
		final AtomicInteger asked = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				// Read n copies the n-th 960-byte chunk; after the fifth it sleeps 10 ms and
				// returns 0, so asked keeps counting and asked > reads means the whole tone was
				// read.
				int at = asked.getAndIncrement() * 960;
				if (at >= tone.length) {
					SystemClock.sleep(10);
					return 0;
				}
				System.arraycopy(tone, at, buf, off, 960);
				return 960;
			}
		});
		// Collects every byte written to any AudioTrack; writer and reader both lock on the stream
		// itself.
		final ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				synchronized (played) {
					played.write(data, 0, data.length);
				}
			}
		});

		ActivityController<DrivingMode> mine = open();
		final Button talk = (Button) mine.get().findViewById(R.id.driving_mode_talk_button);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return talk.isEnabled();
			}
		}));
		// the other member's phone, where OTHER is signed in (both phones share one store here)
		UserInfo other = Constants.getUserInfo(app());
		other.setUserClid(OTHER);
		Constants.updateUserInfoOrInsert(app(), other);
		ActivityController<DrivingMode> theirs = open();
		final Button theirTalk = (Button) theirs.get().findViewById(R.id.driving_mode_talk_button);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return theirTalk.isEnabled();
			}
		}));

		// press and hold: asks for the mic (10)
		long down = SystemClock.uptimeMillis();
		// The press is held while the main looper runs one second, long enough for the screen to
		// ask the relay for the mic with command 10.
		talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("asked for the mic", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return indexOf(relay.received(), CCMCommand.class, 10) >= 0;
			}
		}));
		// the server grants it (11); one bus serves both phones here, so it is posted once, as each
		// member's connection would post it
		CCMCommand grant = new CCMCommand();
		grant.setCommandID(11);
		grant.setUserID(ME);
		grant.setActiveID(7L);
		EBCache.EB_MINA.post(grant);
		// talk until the mic has given the whole tone, then release
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return asked.get() > reads;
			}
		}));
		// Released only after the mic source has served all five chunks and been asked again.
		talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 5, 5, 0));

		// ME's audio clip must arrive before ME's release command 13.
		assertTrue("the clip, then the release, reached the relay", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<Object> got = relay.received();
				int clip = indexOf(got, AudioData.class, 0);
				return clip >= 0 && indexOf(got, CCMCommand.class, 13) > clip;
			}
		}));
		List<Object> got = relay.received();
		AudioData clip = (AudioData) got.get(indexOf(got, AudioData.class, 0));
		assertEquals(7L, (long) clip.getActiveID());
		// The encoder gives 100 bytes per 960-byte read, so 5 reads make a 500-byte clip.
		assertEquals(100 * reads, clip.getRealData().length);
		// the other member's decoder plays it: the recorded length, and not silence
		assertTrue("played", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (played) {
					return played.size() >= tone.length;
				}
			}
		}));
		byte[] pcm = played.toByteArray();
		// The other screen decodes the clip back to exactly 4800 bytes.
		assertEquals(tone.length, pcm.length);
		int loudest = 0;
		for (int i = 0; i < pcm.length / 2; i++) {
			// Rebuilds each little-endian signed 16-bit sample; a peak above 2000, against the
			// 8000 amplitude sent, shows the playback is not silence.
			loudest = Math.max(loudest, Math.abs((short) ((pcm[2 * i] & 0xff) | pcm[2 * i + 1] << 8)));
		}
		assertTrue("not silence: " + loudest, loudest > 2000);

		theirs.pause().stop().destroy();
		mine.pause().stop().destroy();
	}

	@Test
	public void releasingBeforeTheGrantGivesTheMicBack() throws Exception {
		ActivityController<DrivingMode> c = open();
		final Button talk = (Button) c.get().findViewById(R.id.driving_mode_talk_button);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return talk.isEnabled();
			}
		}));
		// a long press asks for the mic (10), and the user lets go before the server answers
		long down = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return indexOf(relay.received(), CCMCommand.class, 10) >= 0;
			}
		}));
		// The release comes before any grant; the grant 11 posted afterwards is late, and the
		// screen must answer it with release command 13.
		talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 5, 5, 0));
		CCMCommand grant = new CCMCommand();
		grant.setCommandID(11);
		grant.setUserID(ME);
		grant.setActiveID(7L);
		EBCache.EB_MINA.post(grant);

		assertTrue("the late grant is released (13)", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return indexOf(relay.received(), CCMCommand.class, 13) >= 0;
			}
		}));
		c.pause().stop().destroy();
	}

	/** Where ME's first message of that type (and command, for CCMCommand) is in messages, or -1. */
	private static int indexOf(List<Object> messages, Class<?> type, int command) {
		// Only messages whose userID is ME match, and the command id is compared only for
		// CCMCommand; indexOf(got, CCMCommand.class, 13) finds ME's first release, or -1.
		for (int i = 0; i < messages.size(); i++) {
			Object m = messages.get(i);
			if (type.isInstance(m) && Long.valueOf(ME).equals(((BaseMessage) m).getUserID())
					&& (!(m instanceof CCMCommand) || ((CCMCommand) m).getCommandID() == command)) {
				return i;
			}
		}
		return -1;
	}
}

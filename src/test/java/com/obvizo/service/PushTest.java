/*
 * Signs in, starts MainActivityNew and the CoreService it asks for, and waits before each test
 * until that service reports its push connection open on EB_PUSH. push then sends one serialized
 * object through the relay from a separate socket, as the server would. Each test checks what
 * reaches the screens: the update prompt and its download request, a toast, or the end of the
 * connection.
 */
package com.obvizo.service;

import static com.obvizo.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.lanbelix.message.CL_Update;
import com.lanbelix.message.LanbeLixCommand;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.NFriendActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.eventbus.EBCache;
import com.obvizo.stubserver.ImRelayServer;
import com.torbelor.obvizo.R;

/**
 * The server's pushes reach the main screen through CoreService's push connection: an update
 * opens the update prompt, whose confirm downloads the new version; command 23 says the account
 * was signed in on another device. The push server is the relay stand-in, and the test's own
 * client sends through it as the server would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final ImRelayServer pushServer = ImRelayServer.shared();

	private ActivityController<MainActivityNew> main;
	private ServiceController<CoreService> core;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
		// Set before the service is created below, so its push connection uses the relay's port.
		System.setProperty("obvizo.push.port", "" + pushServer.port());
		main = Robolectric.buildActivity(MainActivityNew.class).setup();
		// Robolectric only records the service start, so the test takes that intent and builds
		// CoreService from it itself.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
		// the push connection posts 1 on EB_PUSH once it is open
		final AtomicBoolean connected = new AtomicBoolean();
		EBCache.EB_PUSH.register(new Object() {
			public void onEvent(Integer status) {
				// Holds true only while the last status posted was 1, so any later status reads as
				// not connected.
				connected.set(status == 1);
			}
		});
		core = Robolectric.buildService(CoreService.class, started).create();
		assertTrue("push connection open", AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return connected.get();
			}
		}));
	}

	@After
	public void tearDown() {
		// The service goes first, then the main screen's controller is taken down in order.
		core.destroy();
		main.pause().stop().destroy();
	}

	private static void push(Object message) throws Exception {
		// A separate client socket to the relay, carrying one object written with Java
		// serialization.
		Socket server = new Socket(InetAddress.getLoopbackAddress(), pushServer.port());
		ObjectOutputStream out = new ObjectOutputStream(server.getOutputStream());
		out.writeObject(message);
		out.flush();
		// The wait returns once the relay's received list is longer than when counted here, and
		// the socket closes only after that.
		final int before = pushServer.received().size();
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pushServer.received().size() > before;
			}
		});
		server.close();
	}

	@Test
	public void updatePushOpensThePromptWhoseConfirmDownloadsIt() throws Exception {
		CL_Update update = new CL_Update();
		update.setUp_info("新版本：修复了已知问题");
		// The download address is on the HTTP server, so the confirm's request can be awaited
		// there.
		update.setUp_downUrl(AppTestSupport.server.baseUrl() + "download/obvizo.apk");
		push(update);

		Intent prompt = AppTestSupport.awaitStarted(main.get());
		assertEquals(NFriendActivity.class.getName(), prompt.getComponent().getClassName());
		NFriendActivity page = AppTestSupport.launch(prompt);
		assertEquals("新版本：修复了已知问题", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
		// button1 is the confirm, and a request for the apk path shows that the download started.
		page.findViewById(R.id.button1).performClick();
		assertNotNull(AppTestSupport.awaitRequest("download/obvizo.apk"));
	}

	@Test
	public void signedInElsewhereIsTold() throws Exception {
		LanbeLixCommand command = new LanbeLixCommand();
		command.setCommandID(23);
		push(command);

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "账号在其它设备登陆".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void anObjectThatIsNoMessageIsNotReadAndEndsTheConnection() throws Exception {
		// The list can be read by the loop below while events are still being added to it.
		final List<Object> posted = new CopyOnWriteArrayList<Object>();
		Object listener = new Object() {
			public void onEvent(Object event) {
				posted.add(event);
			}
		};
		EBCache.EB_PUSH.register(listener);
		// A Date is serializable but is not a message object.
		push(new Date());

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A 0 on EB_PUSH follows the connection ending, as 1 follows it opening.
				return posted.contains(0);
			}
		}));
		// The Date itself must never be posted as an event.
		for (Object event : posted) {
			assertFalse(event instanceof Date);
		}
		EBCache.EB_PUSH.unregister(listener);
	}
}

/*
 * Calls services injected by RoboGuice, has the shared StubServer answer them, and checks the
 * RdaResultPack each call posts on EBCache.EB_HTTP and the fields each request carried. The test
 * instance registers itself on EB_HTTP in setUp and collects every pack in onEventMainThread.
 * awaitPack idles the main looper until exactly one pack matches the asking service instance and
 * method name. setUp resets the server and uses the Robolectric application as context, without
 * AppTestSupport's fresh app or sign-in.
 */
package com.obvizo.rda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import com.obvizo.base.BaseService;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.MyDEmployeeInfo;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.DEmployeeInfoHttp;
import com.obvizo.rda.http.PlayHttp;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.DEmployeeInfoService;
import com.obvizo.rda.service.PlayRefService;
import com.obvizo.rda.service.PlayService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.obvizo.utils.JsonUtil;

import roboguice.RoboGuice;

/**
 * Requests through the Http classes as RoboGuice injects them, answered by the server stand-in;
 * results are taken from EBCache.EB_HTTP as the screens take them.
 */
@RunWith(RobolectricTestRunner.class)
public class RdaHttpTest {

	// Started before any app class loads, so Configs points at it.
	private static final StubServer server = StubServer.shared();

	/**
	 * Login path, the key both for the reply and for reading back the last login request.
	 */
	private static final String LOGIN = "userInfoController/login.do";

	/**
	 * Every pack delivered since setUp, in delivery order; awaitPack and matching only read it.
	 */
	private final List<RdaResultPack> packs = new ArrayList<RdaResultPack>();
	private Context context;

	@Before
	public void setUp() {
		server.reset();
		context = RuntimeEnvironment.getApplication();
		// Registered per test and unregistered in tearDown, so a finished test's instance stops
		// collecting packs.
		EBCache.EB_HTTP.register(this);
	}

	@After
	public void tearDown() {
		EBCache.EB_HTTP.unregister(this);
	}

	public void onEventMainThread(RdaResultPack pack) {
		packs.add(pack);
	}

	private <T> T inject(Class<T> service) {
		return RoboGuice.getInjector(context).getInstance(service);
	}

	/**
	 * Idles the main looper until the pack for this service instance and method arrives (loopj
	 * calls back there); replies to earlier tests' requests are passed over, as screens do.
	 */
	private RdaResultPack awaitPack(BaseService service, String method) throws InterruptedException {
		// Gives up after 10 seconds, idling the main looper every 20 ms so the callbacks posted
		// there run.
		long end = System.currentTimeMillis() + 10000;
		while (matching(service, method).isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails both when nothing arrived by the deadline (0) and when the same call posted twice
		// (2 or more).
		assertEquals("one result on EB_HTTP", 1, matching(service, method).size());
		return matching(service, method).get(0);
	}

	private List<RdaResultPack> matching(BaseService service, String method) {
		List<RdaResultPack> found = new ArrayList<RdaResultPack>();
		for (RdaResultPack pack : packs) {
			// Match compares against the asking instance's This() as well as the method, so a pack
			// for another instance of the same service class is not counted, as
			// replyBelongsToTheInstanceThatAsked checks.
			if (pack.Match(service.This(), method)) {
				found.add(pack);
			}
		}
		return found;
	}

	@Test
	public void loginSuccessCarriesTheUserFromResultInfo() throws Exception {
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userNickNm\":\"小李\"}}"));
		UserInfoService service = inject(UserInfoService.class);

		service.SetUserLogin(context, "13800000000", "secret", "0");
		RdaResultPack pack = awaitPack(service, "SetUserLogin");

		assertTrue(pack.Success());
		assertFalse(pack.ServerError() || pack.HttpFail());
		UserInfo user = (UserInfo) pack.SuccessData();
		assertEquals("u-1", user.getUserGuid());
		assertEquals("小李", user.getUserNickNm());

		StubServer.Request req = server.last(LOGIN);
		// The phone number goes as id in plain text, aesFlag 1 marks the password as encrypted,
		// and decrypting pwd with the key passed to AES.decrypt gives back the typed password.
		assertEquals("13800000000", req.field("id"));
		assertEquals("1", req.field("aesFlag"));
		assertEquals("secret", AES.decrypt("AES_KEY_16_BYTES", req.field("pwd")));
	}

	@Test
	public void failedLoginArrivesAsServerErrorWithItsCode() throws Exception {
		// The error envelope's code comes back as the pack's message.
		server.answer(LOGIN, StubServer.error("E002"));
		UserInfoService service = inject(UserInfoService.class);

		service.SetUserLogin(context, "13800000000", "wrong", "0");
		RdaResultPack pack = awaitPack(service, "SetUserLogin");

		assertTrue(pack.ServerError());
		assertFalse(pack.Success() || pack.HttpFail());
		assertEquals("E002", pack.Message());
	}

	@Test
	public void serverDownGivesHttpFail() throws Exception {
		UserInfoService service = inject(UserInfoService.class);
		// The server stays down only inside the try; finally brings it back so the following
		// tests, which share this server, can reach it.
		server.down();
		try {
			service.SetUserLogin(context, "13800000000", "secret", "0");
			RdaResultPack pack = awaitPack(service, "SetUserLogin");

			assertTrue(pack.HttpFail());
			assertFalse(pack.Success() || pack.ServerError());
			// An HTTP failure still carries a non-empty message.
			assertFalse(pack.Message().isEmpty());
		} finally {
			server.up();
		}
	}

	@Test
	public void replyBelongsToTheInstanceThatAsked() throws Exception {
		UserInfoService asking = inject(UserInfoService.class);
		// A second injected instance; the assertions below rely on it being a different object
		// from asking.
		UserInfoService other = inject(UserInfoService.class);

		asking.SetUserLogin(context, "13800000000", "secret", "0");
		RdaResultPack pack = awaitPack(asking, "SetUserLogin");

		// unanswered path: the stand-in's "no data" envelope
		assertEquals(JsonUtil.ERROR_NO_DATA, pack.Message());
		assertFalse(pack.Match(other.This(), "SetUserLogin"));
		assertFalse(pack.Match(asking.This(), "SetUserRegister"));
		// Method checks the method name alone, without the instance.
		assertTrue(pack.Method("SetUserLogin"));
	}

	@Test
	public void commonRecommendedClubsArriveAsClubs() throws Exception {
		server.answer(ClubHttp.METHOD_GetCommonRecommendClubs, StubServer.ok("{\"ClubList\":[{\"clubGuid\":\"c-1\",\"clubNm\":\"奥迪会\"}]}"));
		ClubService service = inject(ClubService.class);

		service.GetCommonRecommendClubs();
		RdaResultPack pack = awaitPack(service, "GetCommonRecommendClubs");

		assertTrue(pack.Success());
		// For this method SuccessData is a list whose entries are Club objects.
		List<?> clubs = (List<?>) pack.SuccessData();
		assertEquals("奥迪会", ((Club) clubs.get(0)).getClubNm());
	}

	@Test
	public void addPlayInfoPostsOneResult() throws Exception {
		server.answer(PlayHttp.METHOD_AddPlayInfo, StubServer.ok("{\"isAdd\":\"1\",\"playGuid\":\"p-9\"}"));
		PlayService service = inject(PlayService.class);

		service.AddPlayInfo(new Play());
		RdaResultPack pack = awaitPack(service, "AddPlayInfo");
		// Waits and idles once more after the first pack, so a second delivery of the same call
		// would show in the count below.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, matching(service, "AddPlayInfo").size());
		// SuccessData is a map, read under the key PlayGuid although the reply's field is
		// playGuid.
		assertEquals("p-9", ((Map<?, ?>) pack.SuccessData()).get("PlayGuid"));
		// The PlayRefService binding resolves to a PlayHttp instance.
		assertTrue(inject(PlayRefService.class) instanceof PlayHttp);
	}

	// A shop without staff may answer with an empty list: the staff screens get the one entry
	// without shop that they read as "no staff", with the pending request count.
	@Test
	public void emptyStaffListArrivesAsOneEntryWithTheCount() throws Exception {
		// aprCount arrives as the string "2" and is read back as the int 2 on the single entry,
		// whose duserinfoInfo stays null because the list had no shop.
		server.answer(DEmployeeInfoHttp.METHOD_SelectDEmployeeInfoList,
				StubServer.ok("{\"aprCount\":\"2\",\"MyDEmployeeInfoList\":[]}"));
		DEmployeeInfoService service = inject(DEmployeeInfoService.class);

		service.SelectDEmployeeInfoList(context, "u-1", "2");
		RdaResultPack pack = awaitPack(service, "SelectDEmployeeInfoList");

		assertTrue(pack.Success());
		@SuppressWarnings("unchecked")
		List<MyDEmployeeInfo> staff = (List<MyDEmployeeInfo>) pack.SuccessData();
		assertEquals(1, staff.size());
		assertNull(staff.get(0).getDuserinfoInfo());
		assertEquals(2, staff.get(0).getAprCount());
	}

	// An activity's cover goes up under the activity's guid.
	@Test
	public void activityCoverUploadCarriesTheActivityGuid() throws Exception {
		// A real three-byte file in the cache directory, so the upload has a readable path to
		// send.
		File cover = new File(context.getCacheDir(), "cover.jpg");
		FileOutputStream out = new FileOutputStream(cover);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		server.answer(ActivityHttp.METHOD_UploadIconImg, StubServer.ok("{\"iconPath\":\"act/c.jpg\"}"));
		ActivityService service = inject(ActivityService.class);

		service.UploadIconImg("act-7", cover.getAbsolutePath());
		RdaResultPack pack = awaitPack(service, "UploadIconImg");

		// SuccessData is the iconPath string from the reply, and the request carries the activity
		// guid in its guid field.
		assertEquals("act/c.jpg", pack.SuccessData());
		assertEquals("act-7", server.last(ActivityHttp.METHOD_UploadIconImg).field("guid"));
	}
}

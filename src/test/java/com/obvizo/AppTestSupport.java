package com.obvizo;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;

/**
 * What the job tests share: the server stand-in (started before any app class loads), a clean
 * start for the app's static caches, a signed-in user, and waiting on the main looper.
 */
public final class AppTestSupport {

	public static final StubServer server = StubServer.shared();

	private AppTestSupport() {
	}

	/**
	 * Robolectric keeps one class loader for all tests, so the app's static caches would carry the
	 * previous test's application and database into the next one: clear them.
	 */
	public static void freshApp() {
		server.reset();
		// Screens of earlier tests stay registered on the buses: give this test new ones.
		for (Field f : EBCache.class.getFields()) {
			if (f.getType() == EventBus.class) {
				try {
					f.set(null, new EventBus());
				} catch (IllegalAccessException e) {
					throw new AssertionError(f.getName(), e);
				}
			}
		}
		clearStatic("com.obvizo.utils.Constants", "userInfoSqllite");
		clearStatic("com.obvizo.utils.Constants", "curUser");
		clearStatic("com.obvizo.sqllite.UserInfoDaoImpl", "dbHelper");
		clearStatic("com.obvizo.service.CoreService", "dbh");
	}

	private static void clearStatic(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new AssertionError(className + "." + field, e);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a user as the login screens do, so Constants.getUserInfo returns it. */
	public static UserInfo signIn(String guid, long clid, String mobile, String pwd) {
		UserInfo user = new UserInfo();
		user.setUserGuid(guid);
		user.setUserClid(clid);
		user.setUserMobileNum(mobile);
		user.setUserPwd(pwd);
		user.setUserNickNm("测试用户");
		Constants.updateUserInfoOrInsert(app(), user);
		return user;
	}

	/** Idles the main looper (where loopj and AsyncTask call back) until cond holds, at most 30 s. */
	public static boolean idleUntil(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the server stand-in has received a request for path. */
	public static StubServer.Request awaitRequest(final String path) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.last(path) != null;
			}
		});
		return server.last(path);
	}

	/** How many requests for path the server stand-in has received. */
	public static int requests(String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	/** The next activity that a started, as its intent, waiting for it on the main looper. */
	public static Intent awaitStarted(final Activity a) {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** A content provider standing in for the phone's own (contacts, gallery): only query answers. */
	public abstract static class QueryOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Creates, starts and resumes the activity that intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}

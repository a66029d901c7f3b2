package com.obvizo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;

/**
 * Steps shared by the login, register, settings and profile screen tests: typing, reading, and
 * waiting on the main looper.
 */
final class ScreenSteps {

	private ScreenSteps() {
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Idles the main looper until cond holds, failing after AppTestSupport's wait. */
	static void until(String what, Callable<Boolean> cond) {
		if (!AppTestSupport.idleUntil(cond)) {
			throw new AssertionError("waited for " + what);
		}
	}

	/** The latest request to path, waiting for it. */
	static StubServer.Request request(final String path) {
		until(path, new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.server.last(path) != null;
			}
		});
		StubServer.Request r = AppTestSupport.server.last(path);
		assertNotNull(path, r);
		return r;
	}

	/** The next activity that a started, waiting for it. */
	static android.content.Intent started(final Activity a) {
		final android.content.Intent[] next = new android.content.Intent[1];
		until(a.getClass().getSimpleName() + " starting a screen", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static void toast(final String text) {
		until("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void finished(final Activity a) {
		until(a.getClass().getSimpleName() + " finishing", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Lets the looper and the server run for ms more. */
	static void settle(long ms) {
		final long end = System.currentTimeMillis() + ms;
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	static boolean loadingShown() {
		return Common.progressDialog != null && Common.progressDialog.isShowing();
	}

	static void assertLoadingGone() {
		assertTrue("the loading is gone", !loadingShown());
	}
}

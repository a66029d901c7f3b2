package com.obvizo;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.activity.GuideActivity;
import com.torbelor.obvizo.R;

/**
 * The start: ObviZoApplication and the launcher as Robolectric starts them, against the server
 * stand-in as a fresh install finds it (every path "no data"), following each screen the app opens
 * and printing its name and visible texts. The normal test run skips it:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	// Surefire sends System.out to a file: print on the console's own stream.
	private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

	@Test
	public void start() {
		AppTestSupport.freshApp();
		Intent launcher = AppTestSupport.app().getPackageManager()
				.getLaunchIntentForPackage(AppTestSupport.app().getPackageName());
		Activity screen = AppTestSupport.launch(launcher);
		for (int step = 0; screen != null && step < 10; step++) {
			shadowOf(Looper.getMainLooper()).idle();
			out.println("== " + screen.getClass().getName());
			print(screen.getWindow().getDecorView());
			if (screen instanceof GuideActivity) {
				tapLastPage((ViewPager) screen.findViewById(R.id.viewpager));
			}
			Intent next = AppTestSupport.awaitStarted(screen);
			screen = next == null ? null : AppTestSupport.launch(next);
		}
	}

	private void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString().trim();
			if (text.length() > 0) {
				out.println(text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** As a user does: swipe to the last page and tap it. */
	private void tapLastPage(ViewPager pager) {
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
	}
}

/*
 * Tests the tap behaviour of ViewPagerFragment banners. Each test builds a banner with a numeric
 * type and a target string. tap() hosts the fragment in a bare FragmentActivity, clicks the first
 * ImageView found depth-first and returns the intent that was started. Type 2 splits its target at
 * "|" into an activity guid and an int flag, and the push variant does the same; type 0 opens the
 * web view with the target as its url, and type 3 opens the club page.
 */
package com.obvizo.customview.viewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.WebViewActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.entity.tab.BannerInfo;
import com.obvizo.entity.tab.BannerInfoPush;

/**
 * A banner page of the 4S and find-fun tabs: a tap opens what the banner's type and target name.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPageTest {

	@Before
	public void setUp() {
		// Resets app state so no earlier test affects the banners.
		AppTestSupport.freshApp();
	}

	/** Shows the page in a host screen, taps its picture and returns the screen started. */
	private static Intent tap(ViewPagerFragment page) {
		// A new host for each tap, so getNextStartedActivity only sees the start caused by this
		// tap.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Runs the commit at once so the fragment's view exists before getView is read.
		host.getSupportFragmentManager().executePendingTransactions();
		picture(page.getView()).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/** The banner's picture, the view that answers taps. */
	private static ImageView picture(View v) {
		// Depth-first search that returns the first ImageView in child order, or null if there is
		// none, in which case the click throws.
		if (v instanceof ImageView) {
			return (ImageView) v;
		}
		// The instanceof check is part of the loop condition, so a leaf that is not an ImageView
		// skips the loop and yields null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImageView found = picture(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static BannerInfo banner(long type, String target) {
		BannerInfo b = new BannerInfo();
		b.setType(type);
		b.setTarget(target);
		// The picture path is fixed; only the type and target vary between tests.
		b.setPicPath("banner/1.jpg");
		return b;
	}

	@Test
	public void activityBannerOpensTheActivityWithItsFlag() {
		// The target "A1|2" splits into the guid A1 and the flag 2.
		Intent detail = tap(new ViewPagerFragment(banner(2, "A1|2")));
		assertEquals(ActiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A1", detail.getStringExtra("act_guid"));
		// ActiDetailActivity reads it with getIntExtra
		assertEquals(2, detail.getIntExtra("dm_flag", 0));

		// A push banner with the same type and target format must open the same detail.
		BannerInfoPush push = new BannerInfoPush();
		push.setType(2L);
		push.setTarget("A2|1");
		detail = tap(new ViewPagerFragment(push));
		assertEquals("A2", detail.getStringExtra("act_guid"));
		assertEquals(1, detail.getIntExtra("dm_flag", 0));
	}

	@Test
	public void otherBannersOpenTheirPage() {
		// Type 0 passes the whole target on as the "url" extra.
		Intent web = tap(new ViewPagerFragment(banner(0, "http://127.0.0.1/a.html")));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a.html", web.getStringExtra("url"));
		// Type 3 passes the target on unchanged as "clubid".
		Intent club = tap(new ViewPagerFragment(banner(3, "C9")));
		assertEquals(ClubDetailInfoActivity.class.getName(), club.getComponent().getClassName());
		assertEquals("C9", club.getStringExtra("clubid"));
	}
}

package com.obvizo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvizo.activity.GuideActivity;
import com.obvizo.activity.LoginNewActivity;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The welcome guide as WelcomeActivity (first start, no user) and AppSettingActivity open it:
 * only a tap on the last page ends it; on a first start it goes on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

	// Started before any app class loads, so Configs points at it.
	private static final StubServer server = StubServer.shared();

	@Before
	public void setUp() {
		server.reset();
	}

	private GuideActivity open(String isFromSetting) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
		intent.putExtra("isFromSetting", isFromSetting);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return guide;
	}

	/** Swipes to the given page and returns the page view that answers taps, if any. */
	private View tappablePage(GuideActivity guide, int position) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.hasOnClickListeners()) {
				return page;
			}
		}
		return null;
	}

	private int lastPage(GuideActivity guide) {
		return ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount() - 1;
	}

	@Test
	public void firstStartLastPageGoesToLogin() {
		GuideActivity guide = open("false");
		// The pages before the last one do not end the guide.
		assertNull(tappablePage(guide, 1));

		View last = tappablePage(guide, lastPage(guide));
		assertNotNull("the last page answers a tap", last);
		last.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertNotNull("a screen follows the guide", next);
		assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void fromSettingsLastPageOnlyCloses() {
		GuideActivity guide = open("true");
		View last = tappablePage(guide, lastPage(guide));
		assertNotNull("the last page answers a tap", last);
		assertFalse(guide.isFinishing());
		last.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull("back to settings, nothing new opens", shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}
}

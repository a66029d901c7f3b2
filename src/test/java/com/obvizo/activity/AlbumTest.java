/*
 * Checks the photo viewer as it is reached through the grid click listener. A picture grid on a
 * bare host activity is tapped, and the intent the listener starts is then launched as the album.
 * The tests read the page counter and the pager to see which picture shows first, and check that
 * an empty list closes the viewer.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.torbelor.obvizo.R;

/** The photo viewer as a picture grid opens it: the tapped picture first, with a page counter. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/**
	 * Builds the intent the way the app does, so the album receives whatever extras the listener
	 * puts in rather than hand-written ones; position is zero-based.
	 */
	private static Intent tapPicture(int position, String... pictures) {
		// the screen holding the picture grid
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(host);
		grid.setOnItemClickListener(new ImageItemGoToAlbumListener(host, Arrays.asList(pictures),
				ImageItemGoToAlbumListener.TYPE_INTERNET));
		grid.performItemClick(null, position, 0);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void opensOnTheTappedPictureAndCountsPages() {
		// Tapping position 1 of three pictures shows 2/3, which is position plus one over the
		// count, and the counter moves to 3/3 when the pager goes to index 2.
		AlbumActivity album = launch(tapPicture(1, "pic/1.jpg", "pic/2.jpg", "pic/3.jpg"));
		TextView page = (TextView) album.findViewById(R.id.tv_page);
		ViewPager pager = (ViewPager) album.findViewById(R.id.viewPager);
		assertEquals("2/3", page.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", page.getText().toString());
	}

	@Test
	public void closesWhenThereIsNothingToShow() {
		AlbumActivity album = launch(new Intent(app(), AlbumActivity.class)
				.putStringArrayListExtra("picList", new ArrayList<String>()));
		// An empty picList finishes the activity while it starts, so nothing is shown.
		assertTrue(album.isFinishing());
	}
}

/*
 * Opens a post whose reply lists three pictures, taps the second cell of its picture grid, and
 * checks the intent that reaches AlbumActivity and the page that viewer then shows.
 */
package com.obvizo.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.rda.http.CircleHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.v2.activity.CircleMessageInfoActivity;
import com.torbelor.obvizo.R;

/**
 * A tap on a picture of a post (CircleMessageInfoActivity's picture grid, through
 * ImageItemGoToAlbumListener) opens the full-screen viewer AlbumActivity on that picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
	}

	@Test
	public void tapOnAPostPictureOpensTheViewerOnIt() {
		// postPic is one comma-separated string of three paths with backslash separators, escaped
		// once for JSON and once for Java; postPicNum matches its three entries.
		AppTestSupport.server.answer(CircleHttp.METHOD_CircleSelectReply, StubServer.ok("{\"post\":{"
				+ "\"postId\":5,\"postTitle\":\"周末去坝上\",\"postCreaterGuid\":\"u-9\",\"postCreaterClid\":1009,"
				+ "\"postCreaterNicNm\":\"老王\",\"postCreaterSex\":\"1\",\"commentCount\":0,\"postGoodNum\":0,"
				+ "\"postEssence\":0,\"postTopicText\":\"出发\",\"postPicNum\":3,"
				+ "\"postPic\":\"post\\\\a.jpg,post\\\\b.jpg,post\\\\c.jpg\"},\"PostList\":[]}"));
		Intent intent = new Intent(AppTestSupport.app(), CircleMessageInfoActivity.class);
		// The extra carries only the post id; the details shown come from the reply above.
		intent.putExtra("Post", "{\"postId\":5}");
		final CircleMessageInfoActivity post = AppTestSupport.launch(intent);
		final AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.circle_info_images_list_lv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		}));

		// Clicks position 1, the second picture, with a freshly built cell view as the clicked
		// view.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent viewer = AppTestSupport.awaitStarted(post);
		assertEquals(AlbumActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(3, viewer.getStringArrayListExtra("picList").size());
		// Using -1 as the default makes a missing extra fail these checks instead of matching 0.
		assertEquals(1, viewer.getIntExtra("position", -1));
		assertEquals(ImageItemGoToAlbumListener.TYPE_INTERNET, viewer.getIntExtra("localFlag", -1));

		AlbumActivity album = AppTestSupport.launch(viewer);
		// The page label is position plus one over the picture count: 1 + 1 = 2 of 3 gives 2/3.
		assertEquals("2/3", ((TextView) album.findViewById(R.id.tv_page)).getText().toString());
		assertEquals(1, ((ViewPager) album.findViewById(R.id.viewPager)).getCurrentItem());
	}
}

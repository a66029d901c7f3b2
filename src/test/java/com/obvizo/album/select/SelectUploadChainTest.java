/*
 * Runs the gallery pick-and-upload chain one screen at a time and checks what reaches the stub
 * server and what is posted back. setUp writes three JPEGs into one camera folder and exposes them
 * through a fake media-store provider. It builds the caller's uploadParams, allowing two pictures,
 * and registers the test on EB_BACK_PIC_JSON. Each test launches a screen and waits for the intent
 * it starts, then launches that intent in turn. At the end it asserts on the toasts, on the
 * requests the stub recorded and on the lists collected in backPics.
 */
package com.obvizo.album.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.AlbumHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Picking pictures from the phone's gallery and uploading them for a strategy, as the strategy
 * screens start it: folder list (SelectImgFileListActivity) with the caller's "uploadParams",
 * pictures of a folder (SelectImgsActivity), review (SelectUploadImageActivity), then one upload
 * and one registration per picture (SelectUploadListActivity), the pictures posted back on
 * EB_BACK_PIC_JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectUploadChainTest {

	private static final StubServer server = AppTestSupport.server;

	/** The phone's gallery: the media store's rows (_data = file path). */
	public static class Gallery extends AppTestSupport.QueryOnlyProvider {
		/**
		 * Static because Robolectric creates the provider itself; setUp clears and refills it
		 * before each test.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Only the file-path column is offered, and the selection and sort are ignored, so
			// every query returns all three pictures.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}
	}

	/**
	 * Each list posted on EB_BACK_PIC_JSON is added here, so its size counts the posts.
	 */
	private final List<List<?>> backPics = new ArrayList<List<?>>();
	private String uploadParams;

	@Before
	public void setUp() throws IOException {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		// All three files share one directory, which is why the folder list holds exactly one row.
		File camera = new File(AppTestSupport.app().getFilesDir(), "DCIM/Camera");
		camera.mkdirs();
		Gallery.paths.clear();
		for (String name : new String[] { "p1.jpg", "p2.jpg", "p3.jpg" }) {
			File f = new File(camera, name);
			// Real 40 by 30 JPEG data is written rather than empty files, so image loading has
			// something to read.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
			Gallery.paths.add(f.getPath());
		}
		// Registered under the media-store authority before any screen opens, so the folder query
		// reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// As FunStrategyItemActivity asks: two more pictures for album a-1 of message m-1.
		uploadParams = Instance.gson.toJson(new UploadEntry(2, "a-1", "m-1", "1", "3"));
		// Unregistered in tearDown so a finished test instance stops collecting posts.
		EBCache.EB_BACK_PIC_JSON.register(this);
	}

	@After
	public void tearDown() {
		EBCache.EB_BACK_PIC_JSON.unregister(this);
	}

	public void onEventMainThread(List<?> pics) {
		backPics.add(pics);
	}

	/** The folder list as the strategy screens open it, and a tap on its only folder. */
	private SelectImgsActivity openCameraFolder(String params) {
		Intent intent = new Intent(AppTestSupport.app(), SelectImgFileListActivity.class);
		intent.putExtra("uploadParams", params);
		SelectImgFileListActivity folders = AppTestSupport.launch(intent);
		ListView list = (ListView) folders.findViewById(R.id.img_file_list_lv);
		assertEquals(1, list.getAdapter().getCount());
		// Clicking row 0 opens the folder's picture grid.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = AppTestSupport.awaitStarted(folders);
		assertEquals(SelectImgsActivity.class.getName(), next.getComponent().getClassName());
		return AppTestSupport.launch(next);
	}

	/**
	 * The cell must already exist as a laid-out child; idling the main looper lets work posted by
	 * the click run before the next assertion.
	 */
	private void tapCell(GridView grid, int position) {
		assertNotNull(grid.getChildAt(position));
		grid.getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SelectUploadListActivity awaitUploadScreen(Activity from) {
		Intent next = AppTestSupport.awaitStarted(from);
		assertEquals(SelectUploadListActivity.class.getName(), next.getComponent().getClassName());
		return AppTestSupport.launch(next);
	}

	@Test
	public void pickUntickAndUploadPostsThePicturesBack() {
		server.answer(UploadHttp.METHOD_UploadJmagic, StubServer.ok("{\"picPath\":\"upload/x2.jpg\"}"));
		server.answer(AlbumHttp.METHOD_SetActiImage, StubServer.ok(
				"{\"picName\":\"p2.jpg\",\"picInfo\":[{\"picPath\":\"upload/x2.jpg\",\"abmGuid\":\"a-1\"}]}"));

		SelectImgsActivity pictures = openCameraFolder(uploadParams);
		// The remaining count comes from uploadParams, here 2.
		assertEquals("还可以选2张", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) pictures.findViewById(R.id.gridView1);
		tapCell(grid, 0);
		tapCell(grid, 1);
		tapCell(grid, 2);
		// With two picked, the third tap is refused, so the review receives two files.
		assertEquals("最多只能选择2张！", ShadowToast.getTextOfLatestToast());
		pictures.findViewById(R.id.button3).performClick();
		Intent review = AppTestSupport.awaitStarted(pictures);
		assertEquals(2, review.getStringArrayListExtra("files").size());

		// In the review the first picture is unticked: only p2 goes up.
		SelectUploadImageActivity chosen = AppTestSupport.launch(review);
		GridView reviewGrid = (GridView) chosen.findViewById(R.id.grid_club_pic_selected);
		// Tapping the first cell unticks p1, which is why only one upload is sent.
		reviewGrid.performItemClick(reviewGrid.getChildAt(0), 0, 0);
		chosen.findViewById(R.id.n_upload_sumit_btn).performClick();
		final SelectUploadListActivity upload = awaitUploadScreen(chosen);

		// The upload screen finishes itself once every picture is done.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return upload.isFinishing();
			}
		}));
		assertEquals("全部上传完毕", ShadowToast.getTextOfLatestToast());
		assertNotNull(server.last(UploadHttp.METHOD_UploadJmagic).field("file"));
		// Each field comes from the caller's UploadEntry (a-1, m-1, type 3) or from the upload
		// answer (picPath), and remark1 holds the picked file's name.
		JsonObject pic = JsonUtil.GetJsonObjByLevel(server.last(AlbumHttp.METHOD_SetActiImage).field("params"));
		assertEquals("a-1", pic.get("abmGuid").getAsString());
		assertEquals("upload/x2.jpg", pic.get("picPath").getAsString());
		assertEquals("3", pic.get("picType").getAsString());
		assertEquals("m-1", pic.get("traGuid").getAsString());
		assertEquals("p2.jpg", pic.get("remark1").getAsString());
		assertEquals(1, requests(UploadHttp.METHOD_UploadJmagic));
		assertEquals(1, backPics.size());
		assertEquals("upload/x2.jpg", ((PicAlbumEntity) backPics.get(0).get(0)).getPicPath());
	}

	// "Pick more" from the review goes back to the folders with the caller's uploadParams, so the
	// next folder's pictures still know how many may be picked.
	@Test
	public void pickMoreKeepsTheCallersUploadParams() {
		SelectImgsActivity pictures = openCameraFolder(uploadParams);
		tapCell((GridView) pictures.findViewById(R.id.gridView1), 0);
		pictures.findViewById(R.id.button3).performClick();
		SelectUploadImageActivity chosen = AppTestSupport.launch(AppTestSupport.awaitStarted(pictures));

		chosen.findViewById(R.id.upload_select_image_btn).performClick();
		Intent more = AppTestSupport.awaitStarted(chosen);
		assertEquals(SelectImgFileListActivity.class.getName(), more.getComponent().getClassName());
		// One picture is already chosen, yet the count is still 2, showing the caller's params go
		// back unchanged.
		assertEquals(2, Instance.gson.fromJson(more.getStringExtra("uploadParams"), UploadEntry.class)
				.getUploadCount());
		// Cleared so the next check sees only the toast raised by reopening the folder.
		ShadowToast.reset();
		openCameraFolder(more.getStringExtra("uploadParams"));
		assertEquals("还可以选2张", ShadowToast.getTextOfLatestToast());
	}

	// A failed upload says so and closes the upload screen; nothing is registered.
	@Test
	public void failedUploadClosesTheScreen() {
		server.answer(UploadHttp.METHOD_UploadJmagic, StubServer.error("E001"));
		Intent intent = new Intent(AppTestSupport.app(), SelectUploadListActivity.class);
		intent.putExtra("uploadParams", uploadParams);
		// Two files are queued, but one upload request is expected, so the screen stops after the
		// first failure.
		ArrayList<String> files = new ArrayList<String>(Gallery.paths.subList(0, 2));
		intent.putStringArrayListExtra("uploadList", files);
		final SelectUploadListActivity upload = AppTestSupport.launch(intent);

		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return upload.isFinishing();
			}
		}));
		// The toast shows the error code from the stub as is.
		assertEquals("E001", ShadowToast.getTextOfLatestToast());
		assertEquals(1, requests(UploadHttp.METHOD_UploadJmagic));
		assertNull(server.last(AlbumHttp.METHOD_SetActiImage));
		assertTrue(backPics.isEmpty());
	}

	/**
	 * Counts the recorded requests whose path equals path exactly.
	 */
	private int requests(String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}
}

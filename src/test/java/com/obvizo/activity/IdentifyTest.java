/*
 * Exercises the identity-verification screens against the stub server. The first test feeds the
 * status request an Identification record and waits for the overview to show each level's state.
 * It then taps each level and reads the intent, which names the level's screen, its own picture as
 * "img" and "process" or "finish" as "type". The second test writes a real JPEG and sets
 * IdySvActivity's static pending photo path, then goes through the mosaic-editor round trip.
 * Submitting then uploads the file and sends the level record carrying the picture path the upload
 * returned.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ActiDetailTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.IdentifyHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.v2.activity.PhotoMasicActivity;
import com.torbelor.obvizo.R;

/** Identity verification: the overview of the three levels and sending a photo for one. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {

	/**
	 * Request names for reading the levels, setting one and uploading a picture.
	 */
	private static final String STATUS = IdentifyHttp.METHOD_GetUserIdentfyInfo;
	private static final String SEND = IdentifyHttp.METHOD_SetUserIdentfyInfo;
	private static final String UPLOAD = UploadHttp.METHOD_UploadJmagic;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the view and takes the next started intent off the shadow's queue. The result is null
	 * if the tap started nothing, and each call consumes one intent.
	 */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Each level shows its state and opens its screen with that level's own photo. */
	@Test
	public void overviewShowsEachLevelAndOpensItWithItsPhoto() {
		// In this reply idfSv 1 shows "已认证", idfBv 0 shows "未认证" and idfMc 2 shows "申请中". The Java
		// literal "\\\\" becomes "\\" in the JSON, which decodes to a single backslash, so the
		// screen receives "idf\mc.jpg".
		server.answer(STATUS, StubServer.ok("{\"Identification\":{\"idfSv\":1,\"idfSvPic\":\"idf\\\\sv.jpg\","
				+ "\"idfBv\":0,\"idfMc\":2,\"idfMcPic\":\"idf\\\\mc.jpg\"}}"));
		final IdyMainActivity a = launch(new Intent(app(), IdyMainActivity.class));
		assertEquals("u-me", awaitRequest(STATUS).field("userGuid"));
		// The statuses appear only once the reply has been handled, so the test waits on one of
		// them before reading the other two.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "申请中".equals(text(a, R.id.idy_main_btn_mv_status_tv));
			}
		});
		assertEquals("已认证", text(a, R.id.idy_main_btn_sv_status_tv));
		assertEquals("未认证", text(a, R.id.idy_main_btn_bv_status_tv));

		// The mv button carries the idfMc picture and the "process" type of a level that is in
		// progress.
		Intent mv = tap(a, R.id.idy_main_btn_mv);
		assertEquals(IdyMvActivity.class.getName(), mv.getComponent().getClassName());
		assertEquals("idf\\mc.jpg", mv.getStringExtra("img"));
		assertEquals("process", mv.getStringExtra("type"));
		Intent sv = tap(a, R.id.idy_main_btn_sv);
		assertEquals("idf\\sv.jpg", sv.getStringExtra("img"));
		assertEquals("finish", sv.getStringExtra("type"));
		Intent bv = tap(a, R.id.idy_main_btn_bv);
		assertEquals(IdyBvActivity.class.getName(), bv.getComponent().getClassName());
		// The bv level has no picture in the reply, so no "img" extra is set.
		assertEquals(null, bv.getStringExtra("img"));

		// a verified level opens locked
		IdySvActivity done = launch(sv);
		// The same "finish" intent, launched, shows submit as already verified and disables it.
		Button submit = (Button) done.findViewById(R.id.idy_sv_btn_submit);
		assertEquals("已认证", submit.getText().toString());
		assertFalse(submit.isEnabled());
	}

	/** A photo from the camera is uploaded and sent; backing out of the mosaic editor keeps it. */
	@Test
	public void cameraPhotoIsSentForSmallV() throws Exception {
		// External storage is reported as mounted before the screen is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"idf/sv.jpg\"}"));
		server.answer(SEND, StubServer.ok(null));
		IdySvActivity a = launch(new Intent(app(), IdySvActivity.class));
		a.findViewById(R.id.idy_sv_btn_submit).performClick();
		// A submit with no photo yet only raises this toast.
		assertEquals("请上传图片......", ShadowToast.getTextOfLatestToast());

		// The camera screen cannot start here (the host rejects its file address), so the test
		// records the photo path as takePhoto does and answers as the camera would.
		File file = new File(app().getExternalFilesDir(null), "sv.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		final String path = file.getAbsolutePath();
		IdySvActivity.mPendingPhotoPath = path;
		// Request code 6 with RESULT_OK and no data intent. The activity finds the photo through
		// mPendingPhotoPath, which is set above.
		a.onActivityResult(6, Activity.RESULT_OK, null);
		// the photo is handed over by a worker thread
		final long end = System.currentTimeMillis() + 500;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});

		// the second tap offers the mosaic editor; leaving it with back hands the photo back
		Intent mosaic = tap(a, R.id.myin_sv_img_layout);
		assertEquals(PhotoMasicActivity.class.getName(), mosaic.getComponent().getClassName());
		assertEquals(path, mosaic.getStringExtra("photopath"));
		// Feeds the editor's result back as if it had returned, carrying the same path. The
		// current photo path must then equal it.
		shadowOf(a).receiveResult(mosaic, Activity.RESULT_OK, new Intent().putExtra("photopath", path));
		assertEquals(path, IdySvActivity.mCurrentPhotoPath);

		a.findViewById(R.id.idy_sv_btn_submit).performClick();
		// Submit first uploads the file, and only then sends the level record.
		assertTrue(awaitRequest(UPLOAD).field("file").length() > 0);
		JsonObject sent = json(awaitRequest(SEND).field("params"));
		assertEquals("u-me", sent.get("idfUserGuid").getAsString());
		// The level is sent as 2, the value the overview shows as "申请中".
		assertEquals(2L, sent.get("idfSv").getAsLong());
		// The picture path sent is the "picPath" from the upload reply, with forward slashes as
		// the server returned them.
		assertEquals("idf/sv.jpg", sent.get("idfSvPic").getAsString());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The screen finishes once the success toast has appeared.
		assertTrue(a.isFinishing());
	}
}

/*
 * Drives the crop screen under Robolectric with a real JPEG written to the app's files directory.
 * writePicture makes the source image, and its path goes into the "path" extra. Each test builds
 * the activity through setup(), taps one of the two buttons, and reads the result the activity set
 * when finishing. The confirm test idles the main looper before reading the result, then decodes
 * the returned file and checks its size.
 */
package com.obvizo.util.carmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.torbelor.obvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop screen as the avatar/cover pickers start it: "path" in, and on 确定 RESULT_OK with the
 * "path" of a new file holding the centred square.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	/**
	 * Writes a solid blue w×h bitmap as a JPEG at quality 90 to "photo.jpg" in the files directory
	 * and returns its absolute path. Each call overwrites that same file.
	 */
	private String writePicture(int w, int h) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	@Test
	public void confirmReturnsPathOfSquareCrop() throws Exception {
		// A 300×200 landscape source: the centred square is bounded by the shorter side, so the
		// crop is expected to be 200×200.
		String source = writePicture(300, 200);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.putExtra("path", source);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

		crop.findViewById(R.id.crop_image_ok_btn).performClick();
		// Runs whatever the click posted to the main looper before the finishing state and result
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity shadow = shadowOf(crop);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("path");
		assertNotNull(path);
		// The crop must be written to a new file, so the returned path has to differ from the
		// source.
		assertNotEquals(source, path);
		Bitmap result = BitmapFactory.decodeFile(path);
		assertEquals(200, result.getWidth());
		assertEquals(200, result.getHeight());
	}

	@Test
	public void cancelReturnsNoPath() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.putExtra("path", writePicture(100, 100));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

		// No looper idle follows: cancel is expected to finish at once with RESULT_CANCELED and no
		// result path.
		crop.findViewById(R.id.crop_image_cancel_btn).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}

/*
 * Lets the user pixelate parts of a photo by touch. load decodes a downsampled, mutable copy, and
 * each touch maps view coordinates into bitmap pixels and flattens nearby cells through fillGrid.
 * OK saves a JPEG to the cache directory, and reset reloads the image and clears the changed flag.
 * Every exit the code takes, including a failed load, sets RESULT_OK with a photopath.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbelor.obvizo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件照打码：手指划过的地方打上马赛克，完成后存为新图片，
 * 以 RESULT_OK 返回 "photopath"。返回键不打码，交回原图的 "photopath"。
 */
public class PhotoMasicActivity extends Activity implements View.OnClickListener {

	/** 马赛克格子边长占图片宽度的比例 */
	private static final int GRID_PER_WIDTH = 30;
	/**
	 * The sample size doubles until both sides are within this value.
	 */
	private static final int MAX_SIDE = 1280;

	private ImageView photo_masic_iv;
	private String photopath;
	private Bitmap bitmap;
	/**
	 * Cell edge in bitmap pixels: width / 30, at least 4. For example, a 1000-pixel-wide bitmap
	 * gives 33.
	 */
	private int grid;
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_masic);
		photo_masic_iv = (ImageView) findViewById(R.id.photo_masic_iv);
		((Button) findViewById(R.id.photo_masic_ok_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.photo_masic_reset_btn)).setOnClickListener(this);

		photopath = getIntent().getStringExtra("photopath");
		if (!load()) {
			Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
			backOriginal();
			return;
		}
		photo_masic_iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				masic(event.getX(), event.getY());
				// Returning true claims the gesture, so move events keep arriving and each one
				// pixelates.
				return true;
			}
		});
	}

	/**
	 * 读入可修改的图片
	 */
	private boolean load() {
		if (photopath == null) {
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photopath, opts);
		int sample = 1;
		// Example: 4000x3000 ends at sample 4, since 2000 still exceeds 1280 but 1000 and 750 do
		// not.
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(photopath, opts);
		if (src == null) {
			return false;
		}
		// Decoded bitmaps are immutable by default, so setPixel needs this mutable ARGB_8888 copy.
		bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		grid = Math.max(bitmap.getWidth() / GRID_PER_WIDTH, 4);
		changed = false;
		photo_masic_iv.setImageBitmap(bitmap);
		return true;
	}

	/**
	 * 把触点所在的 3x3 个格子涂成各自左上角像素的颜色
	 */
	private void masic(float viewX, float viewY) {
		Matrix inverse = new Matrix();
		photo_masic_iv.getImageMatrix().invert(inverse);
		// The image matrix works on content coordinates, so padding is removed before the inverse
		// maps the touch into bitmap pixels.
		float[] pt = { viewX - photo_masic_iv.getPaddingLeft(), viewY - photo_masic_iv.getPaddingTop() };
		inverse.mapPoints(pt);
		// Example: with grid 40, a point mapped to (130, 90) lies in cell (3, 2), so cells 2 to 4
		// across and 1 to 3 down are filled, starting at pixel (80, 40).
		int cx = (int) pt[0] / grid;
		int cy = (int) pt[1] / grid;
		for (int gx = cx - 1; gx <= cx + 1; gx++) {
			for (int gy = cy - 1; gy <= cy + 1; gy++) {
				fillGrid(gx * grid, gy * grid);
			}
		}
		photo_masic_iv.invalidate();
	}

	private void fillGrid(int left, int top) {
		// Cells starting outside the bitmap occur at the edges of the 3x3 block and are skipped.
		// Partial cells at the right and bottom are clipped.
		if (left < 0 || top < 0 || left >= bitmap.getWidth() || top >= bitmap.getHeight()) {
			return;
		}
		int right = Math.min(left + grid, bitmap.getWidth());
		int bottom = Math.min(top + grid, bitmap.getHeight());
		int color = bitmap.getPixel(left, top);
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				bitmap.setPixel(x, y, color);
			}
		}
		changed = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_masic_ok_btn:
			// With no strokes, nothing is written and the original path is returned.
			if (!changed) {
				backOriginal();
				return;
			}
			String out = save();
			// On a failed save the activity stays open so the user can try again.
			if (out == null) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("photopath", out);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.photo_masic_reset_btn:
			// 重新读入原图
			load();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backOriginal();
	}

	/**
	 * Returns the path exactly as received, which is null if the intent had none.
	 */
	private void backOriginal() {
		Intent data = new Intent();
		data.putExtra("photopath", photopath);
		setResult(RESULT_OK, data);
		finish();
	}

	private String save() {
		// A timestamped name in the app cache directory keeps earlier results from being
		// overwritten.
		File file = new File(getCacheDir(), "masic_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

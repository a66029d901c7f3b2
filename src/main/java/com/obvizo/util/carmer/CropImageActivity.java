/*
 * Activity that loads an image from the path in its start intent and shows a centered square crop
 * of it. On confirm it writes that square as a JPEG into a crop folder under the app cache
 * directory and hands the new path back as the result. decode downsamples while reading. crop runs
 * once for the preview and again on confirm, both times from the same full bitmap field. save
 * reports failure with null, which onClick turns into RESULT_CANCELED.
 */
package com.obvizo.util.carmer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
 * 图片裁剪：取 "path" 的图片，裁出居中的正方形，存到应用缓存目录，
 * 以 RESULT_OK 返回裁剪后文件的 "path"；取消则 RESULT_CANCELED。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	/** 读入时的最大边长，避免大图占用过多内存 */
	private static final int MAX_SIDE = 1024;

	private ImageView crop_image_iv;
	/**
	 * Holds the decoded, uncropped image that both preview and save crop from. onCreate finishes
	 * the activity when it stays null.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image);
		crop_image_iv = (ImageView) findViewById(R.id.crop_image_iv);
		Button ok = (Button) findViewById(R.id.crop_image_ok_btn);
		Button cancel = (Button) findViewById(R.id.crop_image_cancel_btn);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		// A missing extra skips decoding and falls into the not-found branch below.
		if (path != null) {
			bitmap = decode(path);
		}
		// Covers both a missing path and a file BitmapFactory could not decode. The return stops
		// crop from running on null.
		if (bitmap == null) {
			Toast.makeText(this, "图片没有找到", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		crop_image_iv.setImageBitmap(crop(bitmap));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_image_ok_btn:
			// Crops again from the full bitmap rather than reusing the preview, which produces a
			// second bitmap of the same square.
			String out = save(crop(bitmap));
			if (out == null) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			} else {
				Intent data = new Intent();
				data.putExtra("path", out);
				setResult(RESULT_OK, data);
			}
			// Both outcomes end the activity after setting their result.
			finish();
			break;
		case R.id.crop_image_cancel_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 按 MAX_SIDE 缩小读入
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the width and height into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size until both sides divided by it fit within MAX_SIDE. A 4000 by
		// 3000 image tries 1, 2, then 4, stopping at 1000 by 750. If the bounds could not be read,
		// the sizes are -1, the loop never runs, and the second decode returns null.
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// A fresh Options object resets inJustDecodeBounds to false, so this pass returns real
		// pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 居中的正方形
	 */
	private Bitmap crop(Bitmap src) {
		// Uses the shorter side as the square and splits the excess evenly: 1000 by 750 gives side
		// 750, x 125, y 0. Odd excess rounds down, leaving the extra pixel on the right or bottom.
		int side = Math.min(src.getWidth(), src.getHeight());
		int x = (src.getWidth() - side) / 2;
		int y = (src.getHeight() - side) / 2;
		return Bitmap.createBitmap(src, x, y, side, side);
	}

	/**
	 * 存为 JPEG，返回文件路径，失败返回 null
	 */
	private String save(Bitmap bmp) {
		// The mkdirs result is ignored. If the folder cannot be made, opening the stream throws
		// and the method returns null.
		File dir = new File(getCacheDir(), "crop");
		dir.mkdirs();
		// The millisecond timestamp gives each saved crop a new name. Earlier files are not
		// removed here.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is 90. A false return from compress counts as failure, and the finally block
			// still closes the stream.
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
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

/*
 * Supports the camera flow. createImageFile gives a target file in the public Pictures directory,
 * and galleryAddPic announces a finished photo to the media scanner. getsaveimage writes a reduced
 * JPEG copy beside the original, decoded by getSmallBitmap at a sample size derived from the
 * 480x800 bounds.
 */
package com.obvizo.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

/**
 * 拍照图片的处理：建文件、加入相册、压缩
 */
public class ImageProcess {

	/**
	 * These are the bounds for sampling only. Reduction is by whole factors, so the result can
	 * stay larger than these.
	 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 在相册目录新建拍照用的图片文件
	 */
	public static File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// createTempFile adds random characters after the prefix, so two photos in the same second
		// still get distinct names.
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
	}

	/**
	 * 通知媒体库，让照片出现在相册里
	 */
	public static void galleryAddPic(Context context, String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * 按屏幕大小缩小读取图片
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, and the second decodes with the
		// computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 压缩图片另存为同目录的 small_ 文件，返回其路径；图片不存在或无法读取时返回 null
	 */
	public static String getsaveimage(String path) throws IOException {
		File src = new File(path);
		if (!src.exists() || src.length() == 0) {
			return null;
		}
		Bitmap bitmap = getSmallBitmap(path);
		if (bitmap == null) {
			return null;
		}
		// The copy goes beside the source with a small_ prefix, and an existing file of that name
		// is overwritten.
		File out = new File(src.getParentFile(), "small_" + src.getName());
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
		} finally {
			fos.close();
		}
		return out.getAbsolutePath();
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Example: 1920 wide by 2560 high gives round(2560/800) = 3 and round(1920/480) = 4. The
		// smaller ratio, 3, is used, so the image shrinks by the lesser factor.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}

/*
 * Prepares an image file for upload as a Base64 JPEG string. bitmapToString calls getSmallBitmap,
 * which reads the image bounds, works out a target size with the longer side capped at 1024, picks
 * a subsample factor from the file size and decodes. zoomImg then scales the decoded bitmap to the
 * target size. The target size passes between these calls in the static img_width and img_hight
 * fields, so they must run in this order; bitmapToString resets both fields to -1 afterwards.
 */
package com.obvizo.v2.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class UploadHelper {
	static int compareSize = 1024;
	static int util = 1024;
	static int img_width;
	static int img_hight;

	/**
	 * Despite its name, it sets no sample size: it writes target dimensions into outWidth,
	 * outHeight and the static fields. For example, 4000x3000 with a limit of 1024 becomes
	 * 1024x768, because the wider side is capped and the other is scaled by the integer division
	 * 1024*3000/4000. A 800x600 image stays as it is.
	 */
	public static BitmapFactory.Options calculateInSampleSize(
			BitmapFactory.Options options, int dCompareSize) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		boolean isRect = (height < width) ? true : false;
		if (height > compareSize || width > compareSize) {
			if (isRect) {
				width = (width >= dCompareSize) ? dCompareSize : width;
				if (width == dCompareSize) {
					height = Math.round(dCompareSize * height
							/ options.outWidth);
				}
			} else {
				height = (height >= dCompareSize) ? dCompareSize : height;
				if (height == dCompareSize) {
					width = Math.round(dCompareSize * width
							/ options.outHeight);
				}
			}

		}
		options.outHeight = height;
		options.outWidth = width;

		img_width = width;
		img_hight = height;

		return options;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Calculate inSampleSize
		options = calculateInSampleSize(options, compareSize);
		int inSampleSize = 1;
		long size = 0;
		if (0 < getImageSize(filePath))
			size = getImageSize(filePath) / 1024;
		// Subsample by file size in KB: under 1024 gives 0, which decodes like 1; under 3072 gives
		// 2; under 5120 gives 3; anything larger gives 4. A missing file keeps 1.
		if (getImageSize(filePath) > 0) {
			if (size < util) {
				inSampleSize = 0;
			} else if (size >= 1 && size < util * 3) {
				inSampleSize = 2;
			} else if (size >= 3 && size < util * 5) {
				inSampleSize = 3;
			} else {
				inSampleSize = 4;
			}
		}

		// Decode bitmap with inSampleSize set
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeFile(filePath, options);
		System.out.println("高：" + img_hight);
		System.out.println("宽：" + img_width);
		return b;
	}

	public static String bitmapToString(String filePath) {
		Bitmap small = getSmallBitmap(filePath);
		if (small == null)
			return null;
		// Rescales the subsampled bitmap to the target size; for example, a 4000x3000 image
		// decoded at sample size 2 (2000x1500) is scaled by 0.512 both ways to 1024x768.
		Bitmap bm = zoomImg(small, img_width, img_hight);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		img_width = -1;
		img_hight = -1;
		// Base64.DEFAULT wraps its output, so the string contains line breaks.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}

	/**
	 * 取得图片大小
	 */
	public static long getImageSize(String path) {
		// Returns 0 for a missing path or a directory, which getSmallBitmap treats as an unknown
		// size.
		File f = new File(path);
		long size = 0;

		if (f.exists() && f.isFile())
			size = f.length();

		return size;
	}
}

/*
 * Decodes an image file, retrying with coarser sampling when memory runs out.
 */
package com.obvizo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取图片，内存不足时逐步缩小
 */
public class ImgHelper {

	/**
	 * 以 RGB_565 读取图片，内存不足时按2倍缩小重试，仍失败返回 null
	 */
	public static Bitmap readBitmapInCaseOOM(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Tries sample sizes 1, 2, 4, 8 and 16. A null from decodeFile, e.g. for a missing file,
		// is returned at once without retrying.
		for (int sample = 1; sample <= 16; sample *= 2) {
			opts.inSampleSize = sample;
			try {
				return BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return null;
	}
}

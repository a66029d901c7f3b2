package com.obvizo.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成的回调, on the main thread.
 */
public interface ImgCallBack {
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}

package com.obvizo.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 
 * @ClassName: ImageViewDownLoad
 * @Description: 图片根据URL获取图片Class
 *
 */
public class ImageViewDownLoad {
	private	ImageLoader imageLoader;
	
	private Context context;
	
	public ImageViewDownLoad(Context context){
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
	}
	
	/**
	 * @Title: addImageByUrl
	 * @Description:ListView中使用
	 * @param ImageUrl
	 * @param defaultRId
	 * @return
	 */
	public View addImageByUrl(String ImageUrl,Integer defaultRId){
		ImageView iv = new ImageView(context);
		loadBitmap(ImageUrl, iv, defaultRId);
		iv.setScaleType(ScaleType.FIT_XY);
		return iv;
	}
	
	/**
	 * 先显示默认图片，再把下载任务交给 ImageLoader
	 * 
	 * @param imageUrl
	 * @param iv
	 * @param defaultRId
	 */
	public void loadBitmap(String imageUrl,ImageView iv,Integer defaultRId) {
		// The default image goes on first so the view shows it until the loader delivers;
		// defaultRId is unboxed here, so a null id throws NullPointerException.
		iv.setImageResource(defaultRId);
		imageLoader.addTask(imageUrl, iv);
	}
	
	/**
	 * 直接把ImageUrl 加载到 ImageView中
	 *@param img
	 *@param imageurl
	 *@param rid 
	 */
	public void loadImage(ImageView img,String imageurl,Integer rid){
		loadBitmap(imageurl, img, rid);
		// CENTER_INSIDE keeps the whole image inside the view without enlarging it; loadImageFitXY
		// stretches it instead.
		img.setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	/**
	 * 直接把ImageUrl 加载到 ImageView中
	 * @param img
	 * @param imageurl
	 * @param rid
	 */
	public void loadImageFitXY(ImageView img,String imageurl,Integer rid){
		loadBitmap(imageurl, img, rid);
		img.setScaleType(ScaleType.FIT_XY);
	}
	
	/**
	 * 如果图片没有则返回NULL
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String url){
		return imageLoader.getImgBitmap(url);
	}
	
	
	public Bitmap getBitmapTitle(String url){
		return imageLoader.getBitmap(url);
	}
	
}

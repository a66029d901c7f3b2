/*
 * Holds process-wide shared objects: one Gson set to the server's date format, the ImageLoader
 * singleton, and DisplayImageOptions for different kinds of image. Every options object starts
 * from build, which sets one placeholder for loading, empty and failed loads and turns on memory
 * and disk caching. Some then add a rounded or circular displayer before building.
 */
package com.obvizo.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torbelor.obvizo.R;

/**
 * 全局共用的单例：Gson 和图片加载器及其显示参数
 */
public class Instance {

	/** 与服务器交换的日期格式 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * JsonUtil converts entities with this instance, so Date fields in parsed JSON must follow
	 * DATE_FORMAT.
	 */
	public static Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/** 默认图片 */
	public static DisplayImageOptions options = build(R.drawable.obvizo_image_default_bg_class5).build();

	/**
	 * The number given to RoundedBitmapDisplayer is the corner radius in pixels: 10 here, 6 below,
	 * and 8 and 4 for the square avatars.
	 */
	public static DisplayImageOptions options2_img = build(R.drawable.obvizo_image_default_bg_class5)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	public static DisplayImageOptions options3_img = build(R.drawable.obvizo_image_default_bg_class5)
			.displayer(new RoundedBitmapDisplayer(6)).build();

	/**
	 * Uses the default avatar as placeholder instead of the generic background.
	 */
	public static DisplayImageOptions customOptions = build(R.drawable.n_obvizo_default_header_defult).build();

	/** 活动图片 */
	public static DisplayImageOptions options_acti = build(R.drawable.obvizo_image_default_bg_class5).build();

	/** 相册图片 */
	public static DisplayImageOptions options_album = build(R.drawable.n_album_default_img_bg).build();

	/** 品牌图标 */
	public static DisplayImageOptions options_brand = build(R.drawable.obvizo_image_default_bg_class5).build();

	/** 车队头像 */
	public static DisplayImageOptions options_club = build(R.drawable.n_obvizo_default_header_team).build();

	/** 圆形用户头像 */
	public static DisplayImageOptions option_circle_user_img = build(R.drawable.n_obvizo_default_header_defult)
			.displayer(new CircleBitmapDisplayer()).build();

	/** 方形用户头像(大) */
	public static DisplayImageOptions option_square_user_img_b = build(R.drawable.n_obvizo_default_header_defult)
			.displayer(new RoundedBitmapDisplayer(8)).build();

	/** 方形用户头像(小) */
	public static DisplayImageOptions option_square_user_img_s = build(R.drawable.n_obvizo_default_header_defult)
			.displayer(new RoundedBitmapDisplayer(4)).build();

	/** 大图 */
	public static DisplayImageOptions option_max_img = build(R.drawable.obvizo_image_default_bg_class5).build();

	/** 广告图 */
	public static DisplayImageOptions banner_img = build(R.drawable.obvizo_image_default_bg_class5).build();

	/** 红包图 */
	public static DisplayImageOptions red_pack_img_b = build(R.drawable.obvizo_image_default_bg_class5).build();

	/**
	 * Returns the unfinished Builder so each field can add a displayer before build().
	 */
	private static DisplayImageOptions.Builder build(int defImg) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defImg)
				.showImageForEmptyUri(defImg).showImageOnFail(defImg)
				.cacheInMemory(true).cacheOnDisk(true);
	}
}

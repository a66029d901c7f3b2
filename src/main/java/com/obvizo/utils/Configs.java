/*
 * Holds server base addresses, read once from system properties when the class loads, plus fixed
 * timeout, debug and default map position values.
 */
package com.obvizo.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 服务器地址等配置。地址取自系统属性 obvizo.base.url / obvizo.upload.url / obvizo.small.url，
 * 未设置时用本机地址。都以"/"结尾，接口名直接拼在后面。
 * 不是编译期常量：SxHttpClient 在类加载时复制 BASE_URL，所以属性要在此之前设好。
 */
public class Configs {

	/**
	 * Fallback when obvizo.base.url is unset: a loopback address, so an unconfigured build calls a
	 * server on the device itself. The upload and thumbnail addresses default to whatever BASE_URL
	 * resolved to.
	 */
	private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/obvizo/";

	/** 接口地址 */
	public static final String BASE_URL = System.getProperty("obvizo.base.url", DEFAULT_BASE_URL);

	/** 图片上传地址 */
	public static final String BASE_UPLOAD_URL = System.getProperty("obvizo.upload.url", BASE_URL);

	/** 缩略图地址 */
	public static final String BASE_SMALL_URL = System.getProperty("obvizo.small.url", BASE_URL);

	/** 请求超时(毫秒) */
	public static final int HTTP_TIMEOUT = 15 * 1000;

	/** 调试日志开关 */
	public static final boolean DEBUG = true;

	/** 定位不到时的默认坐标：沈阳 */
	public static final LatLng SHENYANG = new LatLng(41.796767, 123.429096);

}

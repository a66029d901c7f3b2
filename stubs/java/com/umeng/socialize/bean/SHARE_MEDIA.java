package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform names (those the app names).
 */
public enum SHARE_MEDIA {
	RENREN, DOUBAN, TENCENT, SINA
}

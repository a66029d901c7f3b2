package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QQ share content.
 */
public class QQShareContent extends BaseShareContent {

	public QQShareContent(UMImage image) {
		super(image);
	}
}

package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat SDK's shared message: title, description, thumbnail and the web page it
 * links.
 */
public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** As the SDK: the bitmap as JPEG (quality 85) into thumbData; a null bitmap leaves it as it was. */
	public final void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		this.thumbData = out.toByteArray();
	}
}

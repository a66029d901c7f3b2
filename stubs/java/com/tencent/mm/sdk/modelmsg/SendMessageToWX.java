package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's send-message request.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** To one chat. */
		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;
	}
}

package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request: what the app asks WeChat to do.
 */
public abstract class BaseReq {

	/** Lets the answer be matched to this request. */
	public String transaction;
}

package com.easemob;

/**
 * Stand-in for the chat service SDK's callback of login, logout and sending. The stand-in calls
 * it on the caller's own thread, before the call that took it returns.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}

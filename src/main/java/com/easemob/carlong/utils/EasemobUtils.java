/*
 * Logs a user in to the chat service synchronously: the asynchronous login callback fills a shared
 * two-element result and releases a latch that the calling thread waits on.
 */
package com.easemob.carlong.utils;

import java.util.concurrent.CountDownLatch;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.obvizo.base.ObviZoApplication;

/**
 * 环信登录
 */
public class EasemobUtils {

	/**
	 * Logs the user with this clid in to the chat service and waits for the answer. Returns
	 * {"true", ""} on success, {"false", "code: message"} on failure.
	 */
	public String[] loginEasemobUser(Context context, String clid) {
		// The chat account name is the shared prefix plus the clid, and the password is one
		// constant for every account.
		final String username = ObviZoApplication.CHAT_EASEMOB_ID + clid;
		final String password = ObviZoApplication.CHAT_EASEMOB_PWD;
		final String[] result = { "false", "" };
		final CountDownLatch done = new CountDownLatch(1);
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				ObviZoApplication.getInstance().setUserName(username);
				ObviZoApplication.getInstance().setPassword(password);
				// 加载本地群和会话
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				// Each callback counts down once, and the latch makes these writes visible to the
				// waiting thread after await returns.
				result[0] = "true";
				done.countDown();
			}

			@Override
			public void onError(int code, String message) {
				result[1] = code + ": " + message;
				done.countDown();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			// On interruption the first element stays false and the second holds the exception
			// message.
			result[1] = e.getMessage();
		}
		return result;
	}
}

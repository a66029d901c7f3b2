package com.easemob.chatuidemo;

import java.util.Map;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

/**
 * Stand-in for the chat screens module's SDK helper: starts the chat service, keeps the chat
 * user name, password and contacts of the signed-in user, and logs out.
 */
public class DemoHXSDKHelper {

	private Context appContext;
	private String hxId;
	private String password;
	private Map<String, User> contactList;

	/** Starts the chat service for this application; nobody is signed in yet. */
	public synchronized void onInit(Context context) {
		appContext = context;
		hxId = null;
		password = null;
		contactList = null;
		EMChat.getInstance().init(context);
	}

	/** The contacts in memory, else those stored by UserDao. */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null && appContext != null)
			contactList = new UserDao(appContext).getContactList();
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Logs out of the chat service; the callback, if any, hears onSuccess. */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		setContactList(null);
		if (callback != null)
			callback.onSuccess();
	}
}

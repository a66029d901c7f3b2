package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the chat service SDK's entry point. init(context) hands it the app's context;
 * a new application starts a fresh in-memory service (accounts, conversations, groups), so each
 * app start (each test here) begins empty. Broadcasts of incoming messages wait until the app
 * calls setAppInited (its receivers are then registered).
 */
public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context context;
	private boolean appInited;
	private final List<Intent> held = new ArrayList<Intent>();

	public static EMChat getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (app == null)
			app = context;
		if (app != this.context) {
			this.context = app;
			appInited = false;
			held.clear();
			EMChatManager.getInstance().reset();
			EMGroupManager.getInstance().reset();
			EMContactManager.getInstance().reset();
		}
	}

	/** The app is ready for the new-message broadcasts: sends those that waited. */
	public synchronized void setAppInited() {
		appInited = true;
		for (Intent intent : held)
			context.sendOrderedBroadcast(intent, null);
		held.clear();
	}

	synchronized void sendOrderedBroadcast(Intent intent) {
		if (!appInited || context == null)
			held.add(intent);
		else
			context.sendOrderedBroadcast(intent, null);
	}
}

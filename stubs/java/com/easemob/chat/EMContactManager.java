package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the chat service SDK's roster: the contact names and the black list that the
 * service keeps (the app's friends come from its own server, so the roster starts empty).
 */
public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final List<String> contacts = new ArrayList<String>();
	private final List<String> blackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contacts);
	}

	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blackList);
	}

	public synchronized void saveBlackList(List<String> names) {
		blackList.clear();
		blackList.addAll(names);
	}

	synchronized void reset() {
		contacts.clear();
		blackList.clear();
	}
}

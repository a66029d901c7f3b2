package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat service SDK's conversation with one user or one group: its messages in
 * the order they were added, and its unread count.
 */
public class EMConversation {

	private final String username;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	/** The other user's name, or the group id. */
	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId))
				return m;
		}
		return null;
	}

	/** Appends the message; one already here is not added twice. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null)
			messages.add(message);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	/**
	 * Older messages than startMsgId that are not yet in this conversation. Every message is
	 * kept here in memory, so there are none.
	 */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	synchronized void addUnread() {
		unreadMsgCount++;
	}

	synchronized void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}
}

package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the chat service SDK's chat manager: an in-memory service for one device.
 * Accounts: login succeeds for any non-empty user name and password (the account is made if
 * new); createAccountOnServer refuses a name already taken (-1015). Callbacks run on the
 * caller's thread before the call returns. sendMessage appends to the receiver's conversation
 * and calls back onSuccess. Unread counts per conversation and in total.
 *
 * Test calls:
 * - deliverIncoming(message): an incoming message (EMMessage.createReceiveMessage, setFrom,
 *   setReceipt, setChatType(GroupChat) for a group) is appended to its conversation (the sender's,
 *   or the group's), bumps its unread count, and is sent as the ordered broadcast
 *   getNewMessageBroadcastAction() with extras "msgid", "from" (the sender) and "type" (the
 *   Type's ordinal), through the context given to EMChat.init, once the app called
 *   EMChat.setAppInited. Messages of a blocked group are dropped.
 * - disconnect(error): tells the connection listeners onDisconnected(error) (-1014 another
 *   device logged in, -1023 account removed).
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public static void deliverIncoming(EMMessage message) {
		instance.receive(message);
	}

	public static void disconnect(int error) {
		for (EMConnectionListener l : instance.listeners())
			l.onDisconnected(error);
	}

	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
			throw new EaseMobException(-1, "用户名或密码不能为空");
		synchronized (this) {
			if (accounts.containsKey(username))
				throw new EaseMobException(-1015, "用户已存在");
			accounts.put(username, password);
		}
	}

	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(-1005, "用户名或密码不能为空");
			return;
		}
		synchronized (this) {
			if (!accounts.containsKey(username))
				accounts.put(username, password);
		}
		currentUser = username;
		callback.onSuccess();
		for (EMConnectionListener l : listeners())
			l.onConnected();
	}

	public void logout() {
		currentUser = null;
	}

	/** The signed-in user's name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** The nick is taken and not kept: nothing here shows it. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Conversations are kept in memory, so they are always loaded. */
	public void loadAllConversations() {
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with this user or group, made empty if there is none yet. */
	public EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c != null)
			return c;
		return conversation(username, EMGroupManager.getInstance().isGroup(username));
	}

	public synchronized boolean deleteConversation(String username, boolean isGroup) {
		return conversations.remove(username) != null;
	}

	/** Empties the conversation's messages. */
	public synchronized boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null)
			return false;
		c.clear();
		return true;
	}

	/** The message with this id in any conversation, or null. */
	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null)
				return m;
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : conversations.values())
			count += c.getUnreadMsgCount();
		return count;
	}

	/** Sends as the signed-in user: the message joins its receiver's conversation. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String user = currentUser;
		if (user == null) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1, "未登录");
			return;
		}
		message.setFrom(user);
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		conversation(message.getTo(), group).addMessage(message);
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "com.easemob.chat.DELIVERY_ACK_MESSAGE";
	}

	private void receive(EMMessage message) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		String key = group ? message.getTo() : message.getFrom();
		if (group && EMGroupManager.getInstance().isBlocked(key))
			return;
		if (!group && message.getTo() == null)
			message.setReceipt(currentUser);
		message.direct = EMMessage.Direct.RECEIVE;
		message.status = EMMessage.Status.SUCCESS;
		EMConversation c = conversation(key, group);
		c.addMessage(message);
		c.addUnread();
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		intent.putExtra("type", message.getType().ordinal());
		EMChat.getInstance().sendOrderedBroadcast(intent);
	}

	private synchronized EMConversation conversation(String username, boolean group) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username, group);
			conversations.put(username, c);
		}
		return c;
	}

	private synchronized List<EMConnectionListener> listeners() {
		return new ArrayList<EMConnectionListener>(connectionListeners);
	}

	synchronized void reset() {
		accounts.clear();
		conversations.clear();
		connectionListeners.clear();
		currentUser = null;
	}
}

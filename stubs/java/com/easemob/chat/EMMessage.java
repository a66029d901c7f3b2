package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the chat service SDK's message: type, sender, receiver (user or group id), one
 * body, string attributes, time and id. A test builds an incoming one with
 * createReceiveMessage, setFrom, setReceipt (and setChatType for a group) and hands it to
 * EMChatManager.deliverIncoming.
 */
public class EMMessage {

	public enum Type {
		TXT, VOICE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong SEQ = new AtomicLong();

	private final Type type;
	private final String msgId;
	private final long msgTime;
	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isDelivered;
	public boolean isAcked;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
		this.msgId = msgTime + "-" + SEQ.incrementAndGet();
	}

	/** A message that the signed-in user sends. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message that comes in to the signed-in user. */
	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/** The receiver: a user name, or the group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** Throws when the message has no such attribute. */
	public String getStringAttribute(String key) throws EaseMobException {
		if (!attributes.containsKey(key))
			throw new EaseMobException("attribute " + key + " not found");
		return attributes.get(key);
	}
}

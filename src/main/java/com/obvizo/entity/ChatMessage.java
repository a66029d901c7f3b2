/*
 * Holds one chat message with its direction, user info, content and a date string taken from
 * AppUtils.getDate() at construction. The String constructor makes a TYPE_TEXT message and the
 * byte[] constructor makes a TYPE_VOICE one. The no-argument constructor leaves chatType at 0,
 * which matches no ChatType TYPE_ constant, and leaves date null until it is set.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.AppUtils;

/**
 * 消息实体
 * 
 */
public class ChatMessage {
	/**
	 * Values for direction; a default-constructed message has direction 0, which is MESSAGE_FROM.
	 */
	public static final int MESSAGE_FROM = 0;
	public static final int MESSAGE_TO = 1;
	private int direction;
	private String content;
	private String date;
	private UserInfo userInfo;
	private int chatType;
	private byte[] byteContent;
	/**
	 * Both start at 0 and change only through their setters.
	 */
	private int msgStatus = 0;
	private int msgScene = 0;
	private String _id;
	private int target_type;// 目标类型

	public ChatMessage() {
	}

	/**
	 * 文字消息
	 * 
	 * @param direction
	 * @param userInfo
	 * @param content
	 */
	public ChatMessage(int direction, UserInfo userInfo, String content) {
		this.direction = direction;
		this.userInfo = userInfo;
		this.content = content;
		date = AppUtils.getDate();
		this.chatType = ChatType.TYPE_TEXT;
	}

	/**
	 * 字节内容消息
	 * 
	 * @param direction
	 * @param userInfo
	 * @param content
	 */
	public ChatMessage(int direction, UserInfo userInfo, byte[] content) {
		this.direction = direction;
		// The byte array is kept by reference, not copied, so later changes to it alter this
		// message.
		this.byteContent = content;
		this.userInfo = userInfo;
		date = AppUtils.getDate();
		this.chatType = ChatType.TYPE_VOICE;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public byte[] getByteContent() {
		return byteContent;
	}

	public void setByteContent(byte[] byteContent) {
		this.byteContent = byteContent;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getMsgScene() {
		return msgScene;
	}

	public void setMsgScene(int msgScene) {
		this.msgScene = msgScene;
	}

}

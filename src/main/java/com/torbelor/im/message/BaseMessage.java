/*
 * Serializable base for instant messages: an int type plus sender and activity IDs. msgType stays
 * 0 until a subclass constructor or caller sets it, and the boxed IDs may be null.
 */
package com.torbelor.im.message;

import java.io.Serializable;

/**
 * 即时消息基类：消息类型、发送用户和所属活动
 * @see MessageType
 */
public class BaseMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 消息类型，子类在构造时设置
	 */
	private int msgType;
	/**
	 * 发送用户ID
	 */
	private Long userID;
	/**
	 * 活动ID
	 */
	private Long activeID;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public Long getActiveID() {
		return activeID;
	}

	public void setActiveID(Long activeID) {
		this.activeID = activeID;
	}

}

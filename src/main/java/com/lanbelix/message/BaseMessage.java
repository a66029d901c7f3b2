/*
 * Serializable base for push messages that holds only an integer type code, with a fixed serial
 * version.
 */
package com.lanbelix.message;

import java.io.Serializable;

/**
 * 推送消息基类
 * @see MessageType
 */
public class BaseMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 消息类型，子类在构造时设置
	 */
	private int msgType;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

}

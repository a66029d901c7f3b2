package com.lanbelix.message;

/**
 * Separate from com.torbelor.im.message.MessageType; the two share no constants.
 */
public interface MessageType {

	// 推送消息指令
	public static final int CC_PUSHCOMMAND = 400010;
}

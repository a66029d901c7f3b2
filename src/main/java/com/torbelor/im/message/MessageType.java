/*
 * Integer type codes the message classes set in their constructors. CS_DRIVING_JOIN equals
 * com.lanbelix.message.MessageType.CC_PUSHCOMMAND (400010), so the code alone cannot tell those
 * two apart.
 */
package com.torbelor.im.message;

public interface MessageType {

	/** 登录消息类型 */
	public static final int CS_LOGIN = 100010;
	/** 登录返回消息类型 */
	public static final int SC_LOGIN = 100011;
	/** 文本信息（CS） */
	public static final int CS_MESSAGE_TEXT = 200010;
	/** 声音信息（CS） */
	public static final int CS_MESSAGE_SOUND = 200011;

	public static final int CC_COMMAND=300010;

	// 驾驶安全

	/** 出行开始 */
	public static final int CS_DRIVING_JOIN = 400010;
	/** 出行结束 */
	public static final int CS_DRIVING_OUT = 400011;
	/** 出行中位置上报 */
	public static final int CC_DRIVING_LOCATION=400012;

}

/*
 * Message that carries encoded voice bytes; the constructor stamps it with CS_MESSAGE_SOUND so
 * receivers can tell it apart.
 */
package com.torbelor.im.message;

/**
 * 声音信息：编码后的语音数据
 * @see MessageType#CS_MESSAGE_SOUND
 */
public class AudioData extends BaseMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * 编码后的语音数据
	 */
	private byte[] realData;

	public AudioData() {
		this.setMsgType(MessageType.CS_MESSAGE_SOUND);
	}

	public byte[] getRealData() {
		return realData;
	}

	public void setRealData(byte[] realData) {
		this.realData = realData;
	}

}

/*
 * Start-of-drive message tagged with CS_DRIVING_JOIN on construction; inType defaults to 0, the
 * in-place trigger, unless set.
 */
package com.torbelor.im.message;

/**
 * 开始驾驶消息
 * @see MessageType#CS_DRIVING_JOIN
 */
public class CSMStartDrive extends BaseMessage {

	private static final long serialVersionUID = 1L;
	// inType 0原地触发，1周边触发， 2，无指定
	private int inType;

	public CSMStartDrive() {
		this.setMsgType(MessageType.CS_DRIVING_JOIN);
	}

	public int getInType() {
		return inType;
	}

	public void setInType(int inType) {
		this.inType = inType;
	}

}

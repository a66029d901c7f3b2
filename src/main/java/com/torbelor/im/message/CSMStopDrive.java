/*
 * Stop message tagged with CS_DRIVING_OUT on construction, carrying an outType code that stays 0
 * until set.
 */
package com.torbelor.im.message;

/**
 * 停车消息
 * @see MessageType#CS_DRIVING_OUT
 * 
 */
public class CSMStopDrive extends BaseMessage {

	private static final long serialVersionUID = 1L;
	private int outType;
	
	public CSMStopDrive(){
		this.setMsgType(MessageType.CS_DRIVING_OUT);
	}

	public int getOutType() {
		return outType;
	}

	public void setOutType(int outType) {
		this.outType = outType;
	}
}

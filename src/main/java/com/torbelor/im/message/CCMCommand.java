/*
 * Command message that tags itself with CC_COMMAND on construction and carries a single boxed
 * command ID, null until set.
 */
package com.torbelor.im.message;

/**
 * 驾驶安全CC指令
 * @see MessageType#CC_COMMAND
 */
public class CCMCommand extends BaseMessage {
	
	private static final long serialVersionUID = 1L;
	private Integer commandID;
	
	public CCMCommand(){
		this.setMsgType(MessageType.CC_COMMAND);
	}

	public Integer getCommandID() {
		return commandID;
	}

	public void setCommandID(Integer commandID) {
		this.commandID = commandID;
	}


}

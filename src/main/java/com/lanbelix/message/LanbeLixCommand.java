/*
 * Push-command message whose constructor tags itself with CC_PUSHCOMMAND through the inherited
 * setMsgType; callers then fill a command ID and a JSON string of structure IDs.
 */
package com.lanbelix.message;

/**
 * 智能推送消息CC命令
 * 
 * @see MessageType#CC_PUSHCOMMAND
 */
public class LanbeLixCommand extends BaseMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Integer commandID;
	// 结构体IDS JSON串形式
	private String commandInfo;

	public LanbeLixCommand() {
		this.setMsgType(MessageType.CC_PUSHCOMMAND);
	}

	/**
	 * 命令信息
	 */
	public String getCommandInfo() {
		return commandInfo;
	}

	/**
	 * 命令信息
	 */
	public void setCommandInfo(String commandInfo) {
		this.commandInfo = commandInfo;
	}

	public Integer getCommandID() {
		return commandID;
	}

	public void setCommandID(Integer commandID) {
		this.commandID = commandID;
	}
}

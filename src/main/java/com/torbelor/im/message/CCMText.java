/*
 * Text message tagged with CS_MESSAGE_TEXT in its constructor, carrying the receiver's user ID and
 * the content string; the ID stays 0 and the content null until the setters are called.
 */
package com.torbelor.im.message;

/***
 * 文本消息
 * @see MessageType#CS_MESSAGE_TEXT
 *
 */
public class CCMText  extends BaseMessage{
	private static final long serialVersionUID = 1L;
	/***
	 * 即接收方用户id
	 */
	private long destUserID;
	/***
	 * 消息内容
	 */
	private String content;
	
	public long getDestUserID() {
		return destUserID;
	}


	public String getContent() {
		return content;
	}


	public void setDestUserID(long destUserID) {
		this.destUserID = destUserID;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public CCMText(){
		this.setMsgType(MessageType.CS_MESSAGE_TEXT);
	}

}

/*
 * A serializable record of one club message, holding the writer's display data next to the message
 * ids, text and time. Accessors only, with no checks or copying.
 */
package com.obvizo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 车会留言
 */
public class ClubMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The message's own id and its club's id are separate strings; nothing here checks they are
	 * set.
	 */
	private String messageGuid;//留言guid
	private String messageClubGuid;//车会guid
	private String messageContent;//留言内容
	private String messageCreaterGuid;//留言人guid
	/**
	 * The getter returns the stored mutable Date, so changes made through it affect this record.
	 */
	private Date messageCreateTime;//留言时间
	private String userNickName;//留言人昵称
	private String userHeadPic;//留言人头像
	/**
	 * Compare as text, e.g. "0".equals(userSex), which handles null.
	 */
	private String userSex;//留言人性别（0 女）
	/**
	 * Text; parse before numeric use.
	 */
	private String userAge;//留言人年龄
	private String userCarBrandName;//留言人车辆品牌

	public String getMessageGuid() {
		return messageGuid;
	}

	public void setMessageGuid(String messageGuid) {
		this.messageGuid = messageGuid;
	}

	public String getMessageClubGuid() {
		return messageClubGuid;
	}

	public void setMessageClubGuid(String messageClubGuid) {
		this.messageClubGuid = messageClubGuid;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageCreaterGuid() {
		return messageCreaterGuid;
	}

	public void setMessageCreaterGuid(String messageCreaterGuid) {
		this.messageCreaterGuid = messageCreaterGuid;
	}

	public Date getMessageCreateTime() {
		return messageCreateTime;
	}

	public void setMessageCreateTime(Date messageCreateTime) {
		this.messageCreateTime = messageCreateTime;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getUserCarBrandName() {
		return userCarBrandName;
	}

	public void setUserCarBrandName(String userCarBrandName) {
		this.userCarBrandName = userCarBrandName;
	}
}

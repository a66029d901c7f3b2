/*
 * Holds one friend-circle post for display. Every field, the counts included, is a string passed
 * unchanged through its getter and setter.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 朋友圈消息
 */
public class FriendCirecleMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//发布人
	/**
	 * Avatar and brand-icon addresses are stored as given; loading the images is left to whatever
	 * renders the post.
	 */
	private String iConURL;//头像地址
	private String tagURL;//品牌图标地址
	/**
	 * Publish time is text, so any date ordering or relative display needs parsing elsewhere.
	 */
	private String time;//发布时间
	private String messageTitle;//标题
	private String message;//内容
	/**
	 * Like and comment counts are strings, so bumping one means parsing, adding one and writing
	 * back, for example "12" becoming "13".
	 */
	private String praiseNumber;//点赞数
	private String discussNnumber;//评论数

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIConURL() {
		return iConURL;
	}

	public void setIConURL(String iConURL) {
		this.iConURL = iConURL;
	}

	public String getTagURL() {
		return tagURL;
	}

	public void setTagURL(String tagURL) {
		this.tagURL = tagURL;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getDiscussNnumber() {
		return discussNnumber;
	}

	public void setDiscussNnumber(String discussNnumber) {
		this.discussNnumber = discussNnumber;
	}
}

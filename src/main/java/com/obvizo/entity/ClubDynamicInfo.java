/*
 * A serializable record of one club feed entry, holding the publisher's nickname, avatar, sex, age
 * and car brand next to the entry's own id, type and times. dynamicType decides what
 * dynamicContentGuid refers to, so readers branch on it first. Accessors only.
 */
package com.obvizo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 车会动态
 *
 * dynamicType: 1 约会，2 心得，3 急问。
 */
public class ClubDynamicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dynamicContentGuid;//动态内容guid（约会为playGuid，心得、急问为帖子编号）
	/**
	 * A String, so compare with equals, e.g. "1".equals(type), which is also safe when the field
	 * is null.
	 */
	private String dynamicType;//动态类型
	/**
	 * Date is mutable and the getter returns the stored object, so a caller that changes it
	 * changes this record.
	 */
	private Date dynamicCreateTime;//创建时间
	private Date endTime;//约会结束时间
	private String userNickName;//发布人昵称
	private String userHeadPic;//发布人头像
	/**
	 * Text rather than a number, so "0" must be matched with equals.
	 */
	private String userSex;//发布人性别（0 女）
	/**
	 * Text; parse before comparing ages.
	 */
	private String userAge;//发布人年龄
	private String userCarBrandName;//发布人车辆品牌

	public String getDynamicContentGuid() {
		return dynamicContentGuid;
	}

	public void setDynamicContentGuid(String dynamicContentGuid) {
		this.dynamicContentGuid = dynamicContentGuid;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public Date getDynamicCreateTime() {
		return dynamicCreateTime;
	}

	public void setDynamicCreateTime(Date dynamicCreateTime) {
		this.dynamicCreateTime = dynamicCreateTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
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

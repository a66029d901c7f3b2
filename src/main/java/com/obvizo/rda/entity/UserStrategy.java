/*
 * Serializable activity guide post. It holds title, place, body text, picture, region, entry time
 * and comment count, plus a snapshot of the author's profile: sex, age, signature, car brand and
 * the group-leader marker. Fields are only stored and returned.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动攻略
 */
public class UserStrategy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String straGuid;//攻略guid
	private String title;//标题
	private String name;//地点
	private String introduce;//内容
	private String picPath;//图片
	private String region;//区域
	private Date inputTime;//录入时间
	private Long appraiseNum;//评论数
	private String userGuid;//用户guid
	private String userNickNm;//昵称
	private String userHeadPic;//头像
	/**
	 * "1".equals(userSex) tests for male without a null check; any other value, including null,
	 * falls through.
	 */
	private String userSex;//性别（1 男）
	/**
	 * Age is text, so parse it before comparing numbers.
	 */
	private String userAge;//年龄
	private String userRemark;//签名
	private String cbNm;//车辆品牌
	/**
	 * A leader is any value above 0, so test isGroup != null && isGroup > 0, because unboxing a
	 * null would throw.
	 */
	private Long isGroup;//是否会长（大于0 是）

	public String getStraGuid() {
		return straGuid;
	}

	public void setStraGuid(String straGuid) {
		this.straGuid = straGuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Date getInputTime() {
		return inputTime;
	}

	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
	}

	public Long getAppraiseNum() {
		return appraiseNum;
	}

	public void setAppraiseNum(Long appraiseNum) {
		this.appraiseNum = appraiseNum;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getUserNickNm() {
		return userNickNm;
	}

	public void setUserNickNm(String userNickNm) {
		this.userNickNm = userNickNm;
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

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public String getCbNm() {
		return cbNm;
	}

	public void setCbNm(String cbNm) {
		this.cbNm = cbNm;
	}

	public Long getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Long isGroup) {
		this.isGroup = isGroup;
	}
}

/*
 * Serializable travel-note bean used both for server data and for local drafts. Besides the note's
 * id, title, place, address, region, cover, linked club, trip length and comment count, it carries
 * the author's profile snapshot. It also has three remarks that mark the source activity, club
 * position and draft state. Trip segments are separate UserTrip objects that carry the same
 * traGuid.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 游记（车酷），本地草稿也用FinalDb保存
 *
 * joinFlag: 0 关联车会，1 不关联。remark1为来源活动guid，remark2为所选车会位置，remark3为草稿标志（1 未提交，0 已提交）。
 */
public class UserTravel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive int, so it is 0 until assigned, while every other non-String field reads
	 * null until set.
	 */
	private int id;//本地编号
	private String traGuid;//游记guid
	private String title;//标题
	private String name;//地点
	private String address;//地址
	private String region;//区域
	private String picPath;//封面
	/**
	 * carId and clubNm describe the linked club. joinFlag says whether a link is used, so read
	 * them only when it is 0.
	 */
	private String carId;//关联车会guid
	private String clubNm;//关联车会名称
	/**
	 * Long wrapper. Compare with Long.valueOf(0).equals(joinFlag) to avoid unboxing a null.
	 */
	private Long joinFlag;//关联标志
	/**
	 * tripDays is stored as given and is not derived from the UserTrip start and end times.
	 */
	private Long tripDays;//天数
	private Long appraiseNum;//评论数
	private Date inputTime;//录入时间
	private String userGuid;//用户guid
	private String userNickNm;//昵称
	private String userHeadPic;//头像
	private String userSex;//性别（1 男）
	private String userAge;//年龄
	private String userRemark;//签名
	private String cbNm;//车辆品牌
	/**
	 * A leader is any value above 0; check for null before the comparison.
	 */
	private Long isGroup;//是否会长（大于0 是）
	private String remark1;//备注1
	private String remark2;//备注2
	/**
	 * The draft flag is text, "1" before submit and "0" after, so test it with
	 * "1".equals(remark3), which also treats null as submitted.
	 */
	private String remark3;//备注3

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTraGuid() {
		return traGuid;
	}

	public void setTraGuid(String traGuid) {
		this.traGuid = traGuid;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getClubNm() {
		return clubNm;
	}

	public void setClubNm(String clubNm) {
		this.clubNm = clubNm;
	}

	public Long getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(Long joinFlag) {
		this.joinFlag = joinFlag;
	}

	public Long getTripDays() {
		return tripDays;
	}

	public void setTripDays(Long tripDays) {
		this.tripDays = tripDays;
	}

	public Long getAppraiseNum() {
		return appraiseNum;
	}

	public void setAppraiseNum(Long appraiseNum) {
		this.appraiseNum = appraiseNum;
	}

	public Date getInputTime() {
		return inputTime;
	}

	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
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

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
}

/*
 * Holds one user's profile together with activity, club and rescue counters, and can hand back
 * just the profile part as a UserInfo. Every field is a nullable object reference that its getter
 * and setter read and write directly, with no trimming or checks. getUserInfo builds a fresh
 * UserInfo from the sixteen profile fields and leaves the six counters behind, so callers that
 * need both must keep this object as well.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

public class RelationshipInfo implements Serializable {
	
	/**
	 * Fixed version id for Java serialization; keep it unchanged while the field set stays
	 * compatible, or older serialized forms will no longer read back.
	 */
	private static final long serialVersionUID = 6226574740466964684L;

	
	/**
	 * User id, copied into the UserInfo made by getUserInfo; null is allowed and passes through as
	 * null.
	 */
	private Long userClid;
	
	/**用户名*/
	private String userNm;
	/**手机号码*/
	private String userMobileNum;
	/**昵称*/
	private String userNickNm;
	/**用户等级*/
	private Long userList;
    /**用户性别*/
	private String userSex;
	/**头像*/
	private String userHeadPic;
	/**用户标示*/
	private Long userFlag;
	/**用户全局id*/
	private String userGuid;
	/**用户地区id*/
	private Long userRegionId;
	/**常驻地*/
	private String userOffenLocation;
	/**出生日期*/
	private Date userBirth;
	/**备注*/
	private String userRemark;
	/**常用名称*/
	private String userOffenNm;
	/**社会诚信度*/
	private Long userIdfSv;
	/**商业信任度*/
	private Long userIdfBv;
	 
	/**道路救援order*/
	private Long rucCbId;
	/**活动发起总数*/
	private Long actOrgNum;
	/**活动参与总数*/
	private Long actJoinNum;
	/**俱乐部总数*/
	private Long clubNum;
	/**活动报名总数*/
	private Long actSignNum;
	/**活动完成总数*/
	private Long actFinisheNum;


	public Long getUserClid() {
		return userClid;
	}

	public void setUserClid(Long userClid) {
		this.userClid = userClid;
	}

	public String getUserNm() {
		return userNm;
	}

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public String getUserMobileNum() {
		return userMobileNum;
	}

	public void setUserMobileNum(String userMobileNum) {
		this.userMobileNum = userMobileNum;
	}

	public String getUserNickNm() {
		return userNickNm;
	}

	public void setUserNickNm(String userNickNm) {
		this.userNickNm = userNickNm;
	}

	public Long getUserList() {
		return userList;
	}

	public void setUserList(Long userList) {
		this.userList = userList;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public Long getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(Long userFlag) {
		this.userFlag = userFlag;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public Long getUserRegionId() {
		return userRegionId;
	}

	public void setUserRegionId(Long userRegionId) {
		this.userRegionId = userRegionId;
	}

	public String getUserOffenLocation() {
		return userOffenLocation;
	}

	public void setUserOffenLocation(String userOffenLocation) {
		this.userOffenLocation = userOffenLocation;
	}

	public Date getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(Date userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public String getUserOffenNm() {
		return userOffenNm;
	}

	public void setUserOffenNm(String userOffenNm) {
		this.userOffenNm = userOffenNm;
	}

	public Long getUserIdfSv() {
		return userIdfSv;
	}

	public void setUserIdfSv(Long userIdfSv) {
		this.userIdfSv = userIdfSv;
	}

	public Long getUserIdfBv() {
		return userIdfBv;
	}

	public void setUserIdfBv(Long userIdfBv) {
		this.userIdfBv = userIdfBv;
	}

	public Long getRucCbId() {
		return rucCbId;
	}

	public void setRucCbId(Long rucCbId) {
		this.rucCbId = rucCbId;
	}

	public Long getActOrgNum() {
		return actOrgNum;
	}

	public void setActOrgNum(Long actOrgNum) {
		this.actOrgNum = actOrgNum;
	}

	public Long getActJoinNum() {
		return actJoinNum;
	}

	public void setActJoinNum(Long actJoinNum) {
		this.actJoinNum = actJoinNum;
	}

	public Long getClubNum() {
		return clubNum;
	}

	public void setClubNum(Long clubNum) {
		this.clubNum = clubNum;
	}

	public Long getActSignNum() {
		return actSignNum;
	}

	public void setActSignNum(Long actSignNum) {
		this.actSignNum = actSignNum;
	}

	public Long getActFinisheNum() {
		return actFinisheNum;
	}

	public void setActFinisheNum(Long actFinisheNum) {
		this.actFinisheNum = actFinisheNum;
	}

	
	/**
	 * Copies each profile field through the UserInfo setters, several of which trim, so a mobile
	 * number, head picture, guid, usual location, remark or usual name such as " abc " comes back
	 * as "abc", while name, nickname and sex are copied untouched.
	 */
	public UserInfo getUserInfo() {
		
		// A new object on each call, so the fields the copy does not set, such as password, age
		// and creation time, stay null and isToBeClub stays false.
		UserInfo us = new UserInfo();
		
		us.setUserClid(userClid);
		us.setUserNm(userNm);
		us.setUserMobileNum(userMobileNum);
		us.setUserNickNm(userNickNm);
		us.setUserList(userList);
		us.setUserSex(userSex);
		us.setUserHeadPic(userHeadPic);
		us.setUserFlag(userFlag);
		us.setUserGuid(userGuid);
		us.setUserRegionId(userRegionId);
		us.setUserOffenLocation(userOffenLocation);
		// The birth Date is passed by reference, so the returned UserInfo and this object share
		// one Date and a change to it shows in both.
		us.setUserBirth(userBirth);
		us.setUserRemark(userRemark);
		us.setUserOffenNm(userOffenNm);
		us.setUserIdfSv(userIdfSv);
		us.setUserIdfBv(userIdfBv);
		
		return us;
	}
    
}

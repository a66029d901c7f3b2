/*
 * Serializable user record shared by the club review list and the member list. Fields are stored
 * and returned unchanged, so the same slots carry different meanings depending on which list
 * filled the object.
 */
package com.obvizo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 车会审核、成员列表里的用户
 *
 * 审核列表里remark1为车会guid，remark2为申请的车会名，remark3为申请留言，userPwd为流程guid，userOffenNm为审核状态。
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A user has two ids, a string guid and a numeric clid, and the class does not keep them in
	 * step.
	 */
	private String userGuid;//用户guid
	private Long userClid;//用户clid
	private String userNickNm;//昵称
	private String userHeadPic;//头像
	/**
	 * Sex is a string code, so "0".equals(userSex) is the check, and a null value does not match.
	 */
	private String userSex;//性别（0 女）
	/**
	 * The birth date is a mutable Date returned as stored, so altering the returned object changes
	 * this user.
	 */
	private Date userBirth;//生日
	private String userMobileNum;//手机号
	/**
	 * In review rows this slot holds a process guid, so code reading it must know which list
	 * produced the object.
	 */
	private String userPwd;//密码
	private String userOffenLocation;//常去地点
	/**
	 * In review rows this slot carries the review status rather than a name.
	 */
	private String userOffenNm;//常用名
	private String userRegionName;//地区
	private String userRemark;//签名
	/**
	 * Outside review rows nothing in this class gives these remark slots a meaning, so check where
	 * the object came from before reading them.
	 */
	private String remark1;//备注1
	private String remark2;//备注2
	private String remark3;//备注3

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public Long getUserClid() {
		return userClid;
	}

	public void setUserClid(Long userClid) {
		this.userClid = userClid;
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

	public Date getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(Date userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserMobileNum() {
		return userMobileNum;
	}

	public void setUserMobileNum(String userMobileNum) {
		this.userMobileNum = userMobileNum;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserOffenLocation() {
		return userOffenLocation;
	}

	public void setUserOffenLocation(String userOffenLocation) {
		this.userOffenLocation = userOffenLocation;
	}

	public String getUserOffenNm() {
		return userOffenNm;
	}

	public void setUserOffenNm(String userOffenNm) {
		this.userOffenNm = userOffenNm;
	}

	public String getUserRegionName() {
		return userRegionName;
	}

	public void setUserRegionName(String userRegionName) {
		this.userRegionName = userRegionName;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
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

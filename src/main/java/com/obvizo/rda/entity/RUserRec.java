/*
 * Serializable summary of one user who showed interest in a recommendation, keyed by
 * recommendation and user ids and carrying the profile values shown in a list. It only stores
 * values.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 对推荐感兴趣的用户
 */
public class RUserRec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recGuid;//推荐guid
	private String userGuid;//用户guid
	private String userNickNm;//昵称
	private String userHeadPic;//头像
	/**
	 * Sex and age are strings. Test sex with "1".equals(userSex) so that null never counts as
	 * male, and parse age before any numeric use, treating "-1" as not filled in.
	 */
	private String userSex;//性别（0 女，1 男）
	private String userAge;//年龄（-1 未填）
	private String userRemark;//签名
	private String cbNm;//车辆品牌
	/**
	 * This is a Long wrapper, so null is possible. Check for null before unboxing for the 0 test.
	 */
	private Long isGroup;//是否会长（0 否）

	public String getRecGuid() {
		return recGuid;
	}

	public void setRecGuid(String recGuid) {
		this.recGuid = recGuid;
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

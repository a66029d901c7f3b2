/*
 * Describes one recommendation of a user for a club: the recommended user's id, name, address and
 * picture, the club guid, and the recommendation's type, flag, comment, level and dates. Every
 * field is a String or Date with pass-through accessors, so values such as level and type are kept
 * as text and nothing here checks or converts them.
 */
package com.obvizo.entity;

import java.util.Date;

public class DRecommendUserInfo {
	/**
	 * The id is a String here, whereas Club keys its id as a Long, so code copying between the two
	 * must convert.
	 */
	private String id;

	private String clubGuid;

	private String userinfoId;

	private String userinfoName;

	private String userinfoAddress;

	private String recommendType;

	private String flag;

	private String remark1;

	private String remark2;

	private String remark3;

	private String userinfoPic;

	private String recommendComment;

	private String recommendLevel;

	/**
	 * Both Date fields keep and return the caller's instance, and nothing here requires cancelDate
	 * to follow recommendDate or to be set at all.
	 */
	private Date recommendDate;

	private Date cancelDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClubGuid() {
		return clubGuid;
	}

	public void setClubGuid(String clubGuid) {
		// No trimming, so a club guid with surrounding spaces would not equal the trimmed value
		// that Club stores.
		this.clubGuid = clubGuid;
	}

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getUserinfoName() {
		return userinfoName;
	}

	public void setUserinfoName(String userinfoName) {
		this.userinfoName = userinfoName;
	}

	public String getUserinfoAddress() {
		return userinfoAddress;
	}

	public void setUserinfoAddress(String userinfoAddress) {
		this.userinfoAddress = userinfoAddress;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRecommendComment() {
		return recommendComment;
	}

	public void setRecommendComment(String recommendComment) {
		this.recommendComment = recommendComment;
	}

	public String getRecommendLevel() {
		return recommendLevel;
	}

	public void setRecommendLevel(String recommendLevel) {
		this.recommendLevel = recommendLevel;
	}

	public Date getRecommendDate() {
		return recommendDate;
	}

	public void setRecommendDate(Date recommendDate) {
		this.recommendDate = recommendDate;
	}

	public Date getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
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

	public String getUserinfoPic() {
		return userinfoPic;
	}

	public void setUserinfoPic(String userinfoPic) {
		this.userinfoPic = userinfoPic;
	}
}

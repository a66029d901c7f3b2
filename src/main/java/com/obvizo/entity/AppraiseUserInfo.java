/*
 * Carries the same appraisal fields and trimming rules as Appraise, plus userNickNm and
 * userHeadPic. None of this code is shared with Appraise, so a change to one class's fields or
 * setter rules is not reflected in the other. Trimmed setters keep null as null; the others store
 * their argument unchanged.
 */
package com.obvizo.entity;

import java.util.Date;

public class AppraiseUserInfo {
	private Long id;

	private String appraiseGuid;

	private String appraiserGuid;

	private String appraisedGuid;

	private Long appraiseType;

	private String score;

	private String comments;

	private String relationGuid;

	private Long appraiseFlag;

	private String appraiseRemark1;

	private String appraiseRemark2;

	private String appraiseRemark3;

	/**
	 * Both Date fields keep the passed object by reference, not a copy, so later changes to that
	 * Date show through here.
	 */
	private Date appraiseCTime;

	private Date appraiseUTime;

	private String userNickNm;

	private String userHeadPic;

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAppraiseGuid() {
		return appraiseGuid;
	}

	public void setAppraiseGuid(String appraiseGuid) {
		// Trims surrounding whitespace, so "  a1 " is stored as "a1"; null stays null instead of
		// throwing.
		this.appraiseGuid = appraiseGuid == null ? null : appraiseGuid.trim();
	}

	public String getAppraiserGuid() {
		return appraiserGuid;
	}

	public void setAppraiserGuid(String appraiserGuid) {
		this.appraiserGuid = appraiserGuid == null ? null : appraiserGuid.trim();
	}

	public String getAppraisedGuid() {
		return appraisedGuid;
	}

	public void setAppraisedGuid(String appraisedGuid) {
		this.appraisedGuid = appraisedGuid == null ? null : appraisedGuid.trim();
	}

	public Long getAppraiseType() {
		return appraiseType;
	}

	public void setAppraiseType(Long appraiseType) {
		this.appraiseType = appraiseType;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		// Score is stored untrimmed, unlike the GUID fields.
		this.score = score;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		// Trimmed like the GUID fields; an all-space input becomes an empty string, not null.
		this.comments = comments == null ? null : comments.trim();
	}

	public String getRelationGuid() {
		return relationGuid;
	}

	public void setRelationGuid(String relationGuid) {
		this.relationGuid = relationGuid == null ? null : relationGuid.trim();
	}

	public Long getAppraiseFlag() {
		return appraiseFlag;
	}

	public void setAppraiseFlag(Long appraiseFlag) {
		this.appraiseFlag = appraiseFlag;
	}

	public String getAppraiseRemark1() {
		return appraiseRemark1;
	}

	public void setAppraiseRemark1(String appraiseRemark1) {
		this.appraiseRemark1 = appraiseRemark1 == null ? null : appraiseRemark1.trim();
	}

	public String getAppraiseRemark2() {
		return appraiseRemark2;
	}

	public void setAppraiseRemark2(String appraiseRemark2) {
		// Not trimmed, unlike appraiseRemark1.
		this.appraiseRemark2 = appraiseRemark2;
	}

	public String getAppraiseRemark3() {
		return appraiseRemark3;
	}

	public void setAppraiseRemark3(String appraiseRemark3) {
		this.appraiseRemark3 = appraiseRemark3;
	}

	public Date getAppraiseCTime() {
		return appraiseCTime;
	}

	public void setAppraiseCTime(Date appraiseCTime) {
		this.appraiseCTime = appraiseCTime;
	}

	public Date getAppraiseUTime() {
		return appraiseUTime;
	}

	public void setAppraiseUTime(Date appraiseUTime) {
		this.appraiseUTime = appraiseUTime;
	}

	public String getUserNickNm() {
		return userNickNm;
	}

	public void setUserNickNm(String userNickNm) {
		// Stored as given, without the trimming the GUID setters apply.
		this.userNickNm = userNickNm;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		// Also stored untrimmed.
		this.userHeadPic = userHeadPic;
	}
}

/*
 * Holds one record's fields as a mutable JavaBean with a default constructor and a getter and
 * setter for each field; nothing is validated, defaulted or derived. Six String setters
 * (appraiseGuid, appraiserGuid, appraisedGuid, comments, relationGuid and appraiseRemark1) trim
 * their input and pass null through. Every other setter stores its argument unchanged. A caller
 * can therefore read back a different string from the one it set, so identifier comparisons should
 * use the trimmed form.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class Appraise {
    private Long id;

    private String appraiseGuid;

    private String appraiserGuid;

    private String appraisedGuid;

    private Long appraiseType;

    /**
     * Kept as a String rather than a number, so no range or format check happens here; any numeric
     * handling is left to the caller.
     */
    private String score;

    private String comments;

    private Date endDate;

    private String appraiseStatus;

    public String getAppraiseStatus() {
		return appraiseStatus;
	}

	/**
	 * Stores the value as given, without the trimming the guid setters apply.
	 */
	public void setAppraiseStatus(String appraiseStatus) {
		this.appraiseStatus = appraiseStatus;
	}

	/**
	 * Although it sits below the status accessors, it is an ordinary field; its setter at the end
	 * of the class does not trim.
	 */
	private String payGuid;

	private String relationGuid;

    private Long appraiseFlag;

    private String appraiseRemark1;

    private String appraiseRemark2;

    private String appraiseRemark3;

    private Date appraiseCTime;

    private Date appraiseUTime;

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
        // Trims surrounding whitespace, so "  ab12 " is stored as "ab12". A blank string becomes
        // "" rather than null, and null stays null.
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
        this.score = score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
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
        // Unlike appraiseRemark1, remarks 2 and 3 are stored untrimmed, so leading and trailing
        // spaces survive a set and get.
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
        // The Date is stored by reference, so later changes to the caller's Date object also show
        // up here; the same holds for every other Date field.
        this.appraiseCTime = appraiseCTime;
    }

    public Date getAppraiseUTime() {
        return appraiseUTime;
    }

    public void setAppraiseUTime(Date appraiseUTime) {
        this.appraiseUTime = appraiseUTime;
    }

	public String getPayGuid() {
		return payGuid;
	}

	public void setPayGuid(String payGuid) {
		this.payGuid = payGuid;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}

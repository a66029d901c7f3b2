/*
 * Serializable record of one user's participation in a special offer. It links offer, user and
 * merchant ids with an appraisal state and three free-text remarks. Times are held as String here,
 * so they reach callers unparsed. Each accessor touches only its own field.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 用户参加的特价活动
 *
 * appraiseStatus: ""未评价，0 可评价，1 已评价（carLpNum为"评分|评论内容"）。
 * remark1为标题，remark2为内容，remark3为时间。
 */
public class RSoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rsoGuid;//编号
	private String specialGuid;//特价guid
	private String userGuid;//用户guid
	private String userinfoId;//商户编号
	/**
	 * When this holds "score|comment", split it with "\\|", because String.split takes a regex and
	 * a bare "|" splits between every character. A limit of 2, as in split("\\|", 2), keeps any
	 * "|" inside the comment: "5|ok|thanks" gives "5" and "ok|thanks".
	 */
	private String carLpNum;//车牌号（已评价时为评分|评论）
	/**
	 * Held as text, so the empty-string state and null are different values.
	 * "0".equals(appraiseStatus) tests for the appraisable state without a separate null check.
	 */
	private String appraiseStatus;//评价状态
	private String ctime;//参加时间
	private String remark1;//备注1
	private String remark2;//备注2
	private String remark3;//备注3

	public String getRsoGuid() {
		return rsoGuid;
	}

	public void setRsoGuid(String rsoGuid) {
		this.rsoGuid = rsoGuid;
	}

	public String getSpecialGuid() {
		return specialGuid;
	}

	public void setSpecialGuid(String specialGuid) {
		this.specialGuid = specialGuid;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getCarLpNum() {
		return carLpNum;
	}

	public void setCarLpNum(String carLpNum) {
		this.carLpNum = carLpNum;
	}

	public String getAppraiseStatus() {
		return appraiseStatus;
	}

	public void setAppraiseStatus(String appraiseStatus) {
		this.appraiseStatus = appraiseStatus;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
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

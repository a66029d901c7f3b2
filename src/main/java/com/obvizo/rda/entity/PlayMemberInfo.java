/*
 * Carries one member's profile values: identifiers, mobile number, nickname, sex, head picture,
 * location, birth date and remark. It also holds a sign flag and a sign time. Each is a plain
 * field with a getter and setter, with no validation. Unlike several setters in Play, none of
 * these String setters trims its input, so surrounding whitespace is kept exactly as given.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class PlayMemberInfo {
	private Long memberClid;

	private String memberMobileNum;

	private String memberNickNm;

	/**
	 * Held as a String, whereas Play keeps its creator's sex as a Long, so copying a value between
	 * the two needs a conversion.
	 */
	private String memberSex;
	
	private String memberHeadPic;
	
	private Long memberFlag;
	
	private String memberGuid;
	
	private String memberOffenLocation;
	
	private Date memberBirth;
	
	private String memberRemark;
	
	private String memberOffenNm;
	
	/**
	 * signFlag and signTime both stay null until set. Nothing here ties one to the other, so each
	 * has to be set on its own.
	 */
	private Long signFlag;
	
	private Date signTime;

	public Date getSignTime() {
		return signTime;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getSignTime; setMemberBirth behaves the same way.
	 */
	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public Long getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(Long signFlag) {
		this.signFlag = signFlag;
	}

	public Long getMemberClid() {
		return memberClid;
	}

	public void setMemberClid(Long memberClid) {
		this.memberClid = memberClid;
	}

	public String getMemberMobileNum() {
		return memberMobileNum;
	}

	public void setMemberMobileNum(String memberMobileNum) {
		this.memberMobileNum = memberMobileNum;
	}

	public String getMemberNickNm() {
		return memberNickNm;
	}

	public void setMemberNickNm(String memberNickNm) {
		this.memberNickNm = memberNickNm;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}

	public String getMemberHeadPic() {
		return memberHeadPic;
	}

	public void setMemberHeadPic(String memberHeadPic) {
		this.memberHeadPic = memberHeadPic;
	}

	public Long getMemberFlag() {
		return memberFlag;
	}

	public void setMemberFlag(Long memberFlag) {
		this.memberFlag = memberFlag;
	}

	public String getMemberGuid() {
		return memberGuid;
	}

	public void setMemberGuid(String memberGuid) {
		this.memberGuid = memberGuid;
	}

	public String getMemberOffenLocation() {
		return memberOffenLocation;
	}

	public void setMemberOffenLocation(String memberOffenLocation) {
		this.memberOffenLocation = memberOffenLocation;
	}

	public Date getMemberBirth() {
		return memberBirth;
	}

	public void setMemberBirth(Date memberBirth) {
		this.memberBirth = memberBirth;
	}

	public String getMemberRemark() {
		return memberRemark;
	}

	public void setMemberRemark(String memberRemark) {
		this.memberRemark = memberRemark;
	}

	public String getMemberOffenNm() {
		return memberOffenNm;
	}

	public void setMemberOffenNm(String memberOffenNm) {
		this.memberOffenNm = memberOffenNm;
	}

	
}

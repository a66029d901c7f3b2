/*
 * Describes one merchant red packet. The afinal @Table annotation maps it to the NEEARRED_TABLE
 * SQLite table, which serves as a local cache, and redId is the key. Because the ORM maps this
 * class's fields, renaming or retyping a field changes what is stored. Getters and setters store
 * and return values unchanged.
 */
package com.obvizo.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 商户红包（优惠券），也缓存在NEEARRED_TABLE
 */
@Table(name = "NEEARRED_TABLE")
public class DredmanageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String redId;//红包编号
	private String redName;//红包名称
	private String content;//红包内容
	private String logoPhoto;//商户logo
	private String userInfoId;//商户编号
	private String userInfoNm;//商户名称
	private String userId;//商户用户guid
	private String serviceType;//服务类型
	/**
	 * Distance in kilometres is kept as text, so sorting needs parsing; as strings, "10" sorts
	 * before "9".
	 */
	private String distance;//距离（公里）
	/**
	 * The counts are boxed Long and null until set, so arithmetic such as totalNumber - sendNumber
	 * must guard against null before unboxing. With 100 and 30 that gives 70.
	 */
	private Long sendNumber;//已领取数
	private Long totalNumber;//总数
	private Long surplusDay;//剩余天数
	/**
	 * These are mutable java.util.Date objects, and each getter returns the stored object itself,
	 * so changing a returned date changes this entity.
	 */
	private Date startTime;//开始时间
	private Date startuseTime;//开始使用时间
	private Date enduseTime;//结束使用时间
	/**
	 * Both status fields are strings, so "1".equals(isUsed) tests for used and also handles null
	 * without error.
	 */
	private String isUsed;//使用标志（1 已使用）
	private String redStatus;//领取状态

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}

	public String getRedName() {
		return redName;
	}

	public void setRedName(String redName) {
		this.redName = redName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoPhoto() {
		return logoPhoto;
	}

	public void setLogoPhoto(String logoPhoto) {
		this.logoPhoto = logoPhoto;
	}

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserInfoNm() {
		return userInfoNm;
	}

	public void setUserInfoNm(String userInfoNm) {
		this.userInfoNm = userInfoNm;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Long getSendNumber() {
		return sendNumber;
	}

	public void setSendNumber(Long sendNumber) {
		this.sendNumber = sendNumber;
	}

	public Long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(Long totalNumber) {
		this.totalNumber = totalNumber;
	}

	public Long getSurplusDay() {
		return surplusDay;
	}

	public void setSurplusDay(Long surplusDay) {
		this.surplusDay = surplusDay;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStartuseTime() {
		return startuseTime;
	}

	public void setStartuseTime(Date startuseTime) {
		this.startuseTime = startuseTime;
	}

	public Date getEnduseTime() {
		return enduseTime;
	}

	public void setEnduseTime(Date enduseTime) {
		this.enduseTime = enduseTime;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getRedStatus() {
		return redStatus;
	}

	public void setRedStatus(String redStatus) {
		this.redStatus = redStatus;
	}
}

/*
 * Holds one activity point's fields as a plain data bean with getters and setters. The GUID and
 * remark setters trim surrounding whitespace and keep null as null. Name, location, and the
 * numeric and date setters store values as given. getBeanType reports a fixed 4, and getBeginTime
 * returns apTime.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 *活动点实体类
 */
public class ActPoint {
	/**
	 * Numeric id, separate from the string apGuid; its setter stores the value as given, null
	 * included.
	 */
	private Long id;
	/**
	 *活动点id
	 */
	private String apGuid;
	/**
	 *活动guid
	 */
	private String apActGuid;
	/**
	 *活动点名称
	 */
	private String apNm;
	/**
	 * 活动点时间
	 */
	private Date apTime;
	private Date beginTime;
	/**
	 *实际地址
	 */
	private String apLocation;
	/**
	 *顺序
	 */
	private Long apOrder;
	/**
	 *有效标志
	 */
	private Long apFlag;
	/**
	 *创建时间
	 */
	private Date apCtime;
	/**
	 *更新时间
	 */
	private Date apUtime;
	/**
	 *备注1
	 */
	private String remark1;
	/**
	 *备注2
	 */
	private String remark2;
	/**
	 *备注3
	 */
	private String remark3;

	/**
	 * Fixed at 4 with no setter, so every instance reports 4; Activity reports 3 instead.
	 */
	private int beanType = 4;

	public int getBeanType() {
		return this.beanType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getApActGuid() {
		return apActGuid;
	}

	public void setApActGuid(String apActGuid) {
		// Example: " abc " is stored as "abc", and null stays null rather than throwing.
		this.apActGuid = apActGuid == null ? null : apActGuid.trim();
	}

	public String getApNm() {
		return apNm;
	}

	public void setApNm(String apNm) {
		// Stored untrimmed, unlike the GUID and remark setters.
		this.apNm = apNm;
	}

	public Date getApTime() {
		return apTime;
	}

	public void setApTime(Date apTime) {
		this.apTime = apTime;
	}

	public String getApLocation() {
		return apLocation;
	}

	public void setApLocation(String apLocation) {
		this.apLocation = apLocation;
	}

	public Long getApOrder() {
		return apOrder;
	}

	public void setApOrder(Long apOrder) {
		this.apOrder = apOrder;
	}

	public Long getApFlag() {
		return apFlag;
	}

	public void setApFlag(Long apFlag) {
		this.apFlag = apFlag;
	}

	public Date getApCtime() {
		return apCtime;
	}

	public void setApCtime(Date apCtime) {
		this.apCtime = apCtime;
	}

	public Date getApUtime() {
		return apUtime;
	}

	public void setApUtime(Date apUtime) {
		this.apUtime = apUtime;
	}

	public String getApGuid() {
		return apGuid;
	}

	public void setApGuid(String apGuid) {
		this.apGuid = apGuid == null ? null : apGuid.trim();
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1 == null ? null : remark1.trim();
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2 == null ? null : remark2.trim();
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3 == null ? null : remark3.trim();
	}

	/**
	 * Returns apTime, so it always gives the same value as getApTime().
	 */
	public Date getBeginTime() {
		return apTime;
	}

}

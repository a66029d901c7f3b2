/*
 * A serializable record of one accommodation stop in an activity's schedule, tied to the activity
 * by actGuid. It holds the hotel's name and location, a cost, the begin and end times of the stay,
 * creation and update times, a deletion flag and a free-text remark. It only holds values: no
 * field is checked or derived, so any rule about them is applied elsewhere.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动住宿
 */
public class ActAccommodation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id and the text accommodationGuid are independent fields, and nothing here
	 * keeps them in step.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String accommodationGuid;//住宿guid
	private String accommodationName;//酒店名称
	private String accommodationLocation;//酒店位置
	/**
	 * This is a boxed Long, so it is null when unset. Unboxing a null cost in long arithmetic
	 * throws NullPointerException, so check for null before summing.
	 */
	private Long accommodationCost;//费用
	private Date accommodationCtime;//创建时间
	private Date accommodationUtime;//更新时间
	/**
	 * Together with endTime this bounds the stay, but nothing in this class keeps the beginning
	 * before the end.
	 */
	private Date beginTime;//开始时间
	private Date endTime;//结束时间
	/**
	 * This is a boxed Long, so it can be null as well as any code. Compare it with equals, not ==.
	 */
	private Long delFlag;//删除标志
	private String remark;//补充说明

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getActGuid() {
		return actGuid;
	}

	public void setActGuid(String actGuid) {
		this.actGuid = actGuid;
	}

	public String getAccommodationGuid() {
		return accommodationGuid;
	}

	public void setAccommodationGuid(String accommodationGuid) {
		this.accommodationGuid = accommodationGuid;
	}

	public String getAccommodationName() {
		return accommodationName;
	}

	public void setAccommodationName(String accommodationName) {
		this.accommodationName = accommodationName;
	}

	public String getAccommodationLocation() {
		return accommodationLocation;
	}

	public void setAccommodationLocation(String accommodationLocation) {
		this.accommodationLocation = accommodationLocation;
	}

	public Long getAccommodationCost() {
		return accommodationCost;
	}

	public void setAccommodationCost(Long accommodationCost) {
		this.accommodationCost = accommodationCost;
	}

	public Date getAccommodationCtime() {
		return accommodationCtime;
	}

	public void setAccommodationCtime(Date accommodationCtime) {
		this.accommodationCtime = accommodationCtime;
	}

	public Date getAccommodationUtime() {
		return accommodationUtime;
	}

	public void setAccommodationUtime(Date accommodationUtime) {
		this.accommodationUtime = accommodationUtime;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(Long delFlag) {
		this.delFlag = delFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

/*
 * A serializable record of one meal stop in an activity's schedule, tied to the activity by
 * actGuid. It holds the restaurant's name and location, a cost, begin and end times, creation and
 * update times, a deletion flag and a remark. Like the other schedule entries, it has only getters
 * and setters and checks nothing.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动餐饮
 */
public class ActCatering implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id lives alongside cateringGuid, and nothing links the two values.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String cateringGuid;//餐饮guid
	private String cateringName;//餐厅名称
	private String cateringLocation;//餐厅位置
	/**
	 * This is a boxed Long, so it can be null. Guard against null before unboxing it into any
	 * arithmetic.
	 */
	private Long cateringCost;//费用
	private Date cateringCtime;//创建时间
	private Date cateringUtime;//更新时间
	/**
	 * This and endTime give the meal's span, and this class does not check their order.
	 */
	private Date beginTime;//开始时间
	private Date endTime;//结束时间
	/**
	 * This is a boxed code that may be null. Compare it with equals rather than ==.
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

	public String getCateringGuid() {
		return cateringGuid;
	}

	public void setCateringGuid(String cateringGuid) {
		this.cateringGuid = cateringGuid;
	}

	public String getCateringName() {
		return cateringName;
	}

	public void setCateringName(String cateringName) {
		this.cateringName = cateringName;
	}

	public String getCateringLocation() {
		return cateringLocation;
	}

	public void setCateringLocation(String cateringLocation) {
		this.cateringLocation = cateringLocation;
	}

	public Long getCateringCost() {
		return cateringCost;
	}

	public void setCateringCost(Long cateringCost) {
		this.cateringCost = cateringCost;
	}

	public Date getCateringCtime() {
		return cateringCtime;
	}

	public void setCateringCtime(Date cateringCtime) {
		this.cateringCtime = cateringCtime;
	}

	public Date getCateringUtime() {
		return cateringUtime;
	}

	public void setCateringUtime(Date cateringUtime) {
		this.cateringUtime = cateringUtime;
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

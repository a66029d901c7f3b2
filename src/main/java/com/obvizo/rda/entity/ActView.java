/*
 * A serializable record of one sightseeing stop in an activity's schedule, tied to the activity by
 * actGuid. It holds the sight's name and location, a cost, begin and end times, creation and
 * update times, a deletion flag and a remark. It has the same layout as the other schedule entries
 * and only holds values.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动景点
 */
public class ActView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id and viewGuid are separate fields, set independently.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String viewGuid;//景点guid
	private String viewName;//景点名称
	private String viewLocation;//景点位置
	/**
	 * This is a boxed Long, so it can be null. Check it before unboxing it into a sum.
	 */
	private Long viewCost;//费用
	private Date viewCtime;//创建时间
	private Date viewUtime;//更新时间
	/**
	 * This and endTime bound the visit, and their order is not checked here.
	 */
	private Date beginTime;//开始时间
	private Date endTime;//结束时间
	/**
	 * This is a boxed code that can be null. Use equals, not ==.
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

	public String getViewGuid() {
		return viewGuid;
	}

	public void setViewGuid(String viewGuid) {
		this.viewGuid = viewGuid;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewLocation() {
		return viewLocation;
	}

	public void setViewLocation(String viewLocation) {
		this.viewLocation = viewLocation;
	}

	public Long getViewCost() {
		return viewCost;
	}

	public void setViewCost(Long viewCost) {
		this.viewCost = viewCost;
	}

	public Date getViewCtime() {
		return viewCtime;
	}

	public void setViewCtime(Date viewCtime) {
		this.viewCtime = viewCtime;
	}

	public Date getViewUtime() {
		return viewUtime;
	}

	public void setViewUtime(Date viewUtime) {
		this.viewUtime = viewUtime;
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

/*
 * A serializable record of one entertainment stop in an activity's schedule, tied to the activity
 * by actGuid. It holds a name, a location, a cost, begin and end times, creation and update times,
 * a deletion flag and a remark. It has the same shape as the accommodation, catering and sight
 * entries, and it only stores values.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动娱乐
 */
public class ActAmusement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id is separate from amusementGuid; the two fields are set independently.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String amusementGuid;//娱乐guid
	private String amusementName;//娱乐名称
	private String amusementLocation;//娱乐位置
	/**
	 * This is a boxed Long, so a null cost must be handled before adding it to a total, because
	 * unboxing null throws.
	 */
	private Long amusementCost;//费用
	private Date amusementCtime;//创建时间
	private Date amusementUtime;//更新时间
	/**
	 * This and endTime mark the entry's span, and no ordering between them is enforced here.
	 */
	private Date beginTime;//开始时间
	private Date endTime;//结束时间
	/**
	 * This is a boxed Long that is null when unset, so use equals rather than == to test it.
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

	public String getAmusementGuid() {
		return amusementGuid;
	}

	public void setAmusementGuid(String amusementGuid) {
		this.amusementGuid = amusementGuid;
	}

	public String getAmusementName() {
		return amusementName;
	}

	public void setAmusementName(String amusementName) {
		this.amusementName = amusementName;
	}

	public String getAmusementLocation() {
		return amusementLocation;
	}

	public void setAmusementLocation(String amusementLocation) {
		this.amusementLocation = amusementLocation;
	}

	public Long getAmusementCost() {
		return amusementCost;
	}

	public void setAmusementCost(Long amusementCost) {
		this.amusementCost = amusementCost;
	}

	public Date getAmusementCtime() {
		return amusementCtime;
	}

	public void setAmusementCtime(Date amusementCtime) {
		this.amusementCtime = amusementCtime;
	}

	public Date getAmusementUtime() {
		return amusementUtime;
	}

	public void setAmusementUtime(Date amusementUtime) {
		this.amusementUtime = amusementUtime;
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

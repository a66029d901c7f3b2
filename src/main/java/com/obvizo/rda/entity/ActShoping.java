/*
 * A serializable record of one shopping stop in an activity's schedule, tied to the activity by
 * actGuid. It has a name, a location, begin and end times, creation and update times, a deletion
 * flag and a remark. Unlike the accommodation, catering, entertainment and sight entries, it has
 * no cost field.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动购物
 */
public class ActShoping implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id is kept apart from shopingGuid, and the two are set independently.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String shopingGuid;//购物guid
	private String shopingName;//购物地点名称
	private String shopingLocation;//购物地点位置
	private Date shopingCtime;//创建时间
	private Date shopingUtime;//更新时间
	/**
	 * This and endTime give the stop's span, and nothing here requires the beginning to come
	 * first.
	 */
	private Date beginTime;//开始时间
	private Date endTime;//结束时间
	/**
	 * This is a boxed Long that can be null, so test it with equals, not ==.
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

	public String getShopingGuid() {
		return shopingGuid;
	}

	public void setShopingGuid(String shopingGuid) {
		this.shopingGuid = shopingGuid;
	}

	public String getShopingName() {
		return shopingName;
	}

	public void setShopingName(String shopingName) {
		this.shopingName = shopingName;
	}

	public String getShopingLocation() {
		return shopingLocation;
	}

	public void setShopingLocation(String shopingLocation) {
		this.shopingLocation = shopingLocation;
	}

	public Date getShopingCtime() {
		return shopingCtime;
	}

	public void setShopingCtime(Date shopingCtime) {
		this.shopingCtime = shopingCtime;
	}

	public Date getShopingUtime() {
		return shopingUtime;
	}

	public void setShopingUtime(Date shopingUtime) {
		this.shopingUtime = shopingUtime;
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

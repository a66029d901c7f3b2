/*
 * A serializable record of one travel leg in an activity's schedule, tied to the activity by
 * actGuid. It pairs a departure city, location and time with an arrival city, location and time,
 * and adds a mode-of-travel code, creation and update times, a deletion flag and a remark. It
 * stores values only; no leg is validated against another.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动交通
 *
 * trafficType为交通方式，未选为-1。
 */
public class ActTraffic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This numeric id is independent of trafficGuid.
	 */
	private Long id;
	private String actGuid;//活动guid
	private String trafficGuid;//交通guid
	/**
	 * This is boxed, so check it for null as well as for -1 before treating it as a chosen mode.
	 */
	private Long trafficType;//交通方式
	private String departCity;//出发城市
	/**
	 * This location goes with departCity, just as acityLocation goes with arriveCity. Each city
	 * name has its own location string.
	 */
	private String dcityLocation;//出发城市位置
	/**
	 * Nothing here keeps this time earlier than arriveTime.
	 */
	private Date departTime;//出发时间
	private String arriveCity;//到达城市
	private String acityLocation;//到达城市位置
	private Date arriveTime;//到达时间
	private Date trafficCtime;//创建时间
	private Date trafficUtime;//更新时间
	/**
	 * This is a boxed Long and may be null, so compare it with equals.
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

	public String getTrafficGuid() {
		return trafficGuid;
	}

	public void setTrafficGuid(String trafficGuid) {
		this.trafficGuid = trafficGuid;
	}

	public Long getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(Long trafficType) {
		this.trafficType = trafficType;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public String getDcityLocation() {
		return dcityLocation;
	}

	public void setDcityLocation(String dcityLocation) {
		this.dcityLocation = dcityLocation;
	}

	public Date getDepartTime() {
		return departTime;
	}

	public void setDepartTime(Date departTime) {
		this.departTime = departTime;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getAcityLocation() {
		return acityLocation;
	}

	public void setAcityLocation(String acityLocation) {
		this.acityLocation = acityLocation;
	}

	public Date getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(Date arriveTime) {
		this.arriveTime = arriveTime;
	}

	public Date getTrafficCtime() {
		return trafficCtime;
	}

	public void setTrafficCtime(Date trafficCtime) {
		this.trafficCtime = trafficCtime;
	}

	public Date getTrafficUtime() {
		return trafficUtime;
	}

	public void setTrafficUtime(Date trafficUtime) {
		this.trafficUtime = trafficUtime;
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

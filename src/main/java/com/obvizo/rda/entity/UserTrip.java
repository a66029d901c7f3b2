/*
 * Serializable segment of a travel note, matched to its note by traGuid and holding text plus
 * start, end and entry times. The afinal @Table annotation maps the class to the local SQLite
 * table user_trip_cache, where these fields are stored.
 */
package com.obvizo.rda.entity;

import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 游记中的一段行程，本地保存在user_trip_cache
 */
@Table(name = "user_trip_cache")
public class UserTrip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int local key, 0 until set, whereas the other fields start as null.
	 */
	private int id;//本地编号
	private String tripGuid;//行程guid
	private String traGuid;//游记guid
	private String introduce;//内容
	/**
	 * Nothing here keeps tripStartTime before tripEndTime, and the getters return the stored Date
	 * objects themselves.
	 */
	private Date tripStartTime;//开始时间
	private Date tripEndTime;//结束时间
	private Date inputTime;//录入时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTripGuid() {
		return tripGuid;
	}

	public void setTripGuid(String tripGuid) {
		this.tripGuid = tripGuid;
	}

	public String getTraGuid() {
		return traGuid;
	}

	public void setTraGuid(String traGuid) {
		this.traGuid = traGuid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public Date getTripStartTime() {
		return tripStartTime;
	}

	public void setTripStartTime(Date tripStartTime) {
		this.tripStartTime = tripStartTime;
	}

	public Date getTripEndTime() {
		return tripEndTime;
	}

	public void setTripEndTime(Date tripEndTime) {
		this.tripEndTime = tripEndTime;
	}

	public Date getInputTime() {
		return inputTime;
	}

	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
	}
}

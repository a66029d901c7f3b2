/*
 * Serializable special-offer record. It carries offer and owner ids, a participation record id, a
 * location, descriptive text, special and original prices, remaining stock and a start-to-end
 * window. Unlike the service totals in DUserServiceDetailInfo, both prices here are Double, while
 * the coordinates stay as text.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 特价活动
 */
public class SpecialOffer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String specialGuid;//特价guid
	private String userGuid;//用户guid
	/**
	 * Holds the same kind of id as RSoInfo.rsoGuid, the id of a participation record.
	 */
	private String rsoGuid;//参加记录编号
	/**
	 * Coordinates are strings. Double.parseDouble throws NumberFormatException on non-numeric text
	 * and NullPointerException on null, so handle both before any distance maths.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String specialName;//名称
	private String specialIntro;//简介
	private String specialContent;//详情
	/**
	 * Double arithmetic is binary, so oldPrice minus specialPrice can carry tiny errors, just as
	 * 0.1 + 0.2 yields 0.30000000000000004. Round before display. Both prices are wrappers and can
	 * be null.
	 */
	private Double specialPrice;//特价
	private Double oldPrice;//原价
	/**
	 * stockNum is a wrapper, so null and 0 are distinct states.
	 */
	private Long stockNum;//剩余数量
	/**
	 * The getters return the stored Date objects, so callers that change them change this offer.
	 */
	private Date startDate;//开始时间
	private Date endDate;//结束时间
	private String remark1;//图片

	public String getSpecialGuid() {
		return specialGuid;
	}

	public void setSpecialGuid(String specialGuid) {
		this.specialGuid = specialGuid;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getRsoGuid() {
		return rsoGuid;
	}

	public void setRsoGuid(String rsoGuid) {
		this.rsoGuid = rsoGuid;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getSpecialIntro() {
		return specialIntro;
	}

	public void setSpecialIntro(String specialIntro) {
		this.specialIntro = specialIntro;
	}

	public String getSpecialContent() {
		return specialContent;
	}

	public void setSpecialContent(String specialContent) {
		this.specialContent = specialContent;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public Double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public Long getStockNum() {
		return stockNum;
	}

	public void setStockNum(Long stockNum) {
		this.stockNum = stockNum;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
}

/*
 * Holds one record with a title, a ruserGuid, start and end times, header-car and team-car brand
 * ids, names and colours, a team car count, a province and city, a status, a flag, remarks and
 * timestamps. It is a mutable bean: each setter stores one field, some trimming their string
 * first, and nothing checks that fields agree, such as endTime following startTime.
 */
package com.obvizo.entity;

import java.util.Date;

public class MarryCar {
	
	/**
	 * 车头车辆名称
	 */
	private String headerCarBrandName;
	
	/**
	 * Like headerCarBrandName above, this text name sits beside a numeric brand id; the setters
	 * never derive one from the other, so whoever sets the id must also set the matching name.
	 */
	private String teamCarBrandName;
	
    /**
     * Province and city are stored untrimmed, unlike rmcGuid and rmcTitle.
     */
    private String rmcProvince;

    private String rmcCity;

    public String getRmcProvince() {
		return rmcProvince;
	}

	public void setRmcProvince(String rmcProvince) {
		this.rmcProvince = rmcProvince;
	}

	public String getRmcCity() {
		return rmcCity;
	}

	public void setRmcCity(String rmcCity) {
		this.rmcCity = rmcCity;
	}

	private Long id;

    private String rmcGuid;

    private String rmcTitle;

    private String ruserGuid;

    private Date startTime;

    private Date endTime;

    private Long headerCarBrand;

    private String headerCarColour;

    private Long teamCarBrand;

    private String teamCarColour;

    /**
     * A Long with no range check, so zero, negative or null counts are all accepted.
     */
    private Long teamCarNum;

    private Long rmcStatus;

    private Long rmcFlag;

    private String rmcRemark1;

    private String rmcRemark2;

    private String rmcRemark3;

    private String rmcRemark;

    private Date rmcCTime;

    private Date rmcUTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRmcGuid() {
        return rmcGuid;
    }

    public void setRmcGuid(String rmcGuid) {
        // Null stays null; otherwise surrounding whitespace is removed, so " g1 " is stored as
        // "g1". The same rule holds for rmcTitle, ruserGuid, both colour fields, rmcRemark1 and
        // rmcRemark.
        this.rmcGuid = rmcGuid == null ? null : rmcGuid.trim();
    }

    public String getRmcTitle() {
        return rmcTitle;
    }

    public void setRmcTitle(String rmcTitle) {
        this.rmcTitle = rmcTitle == null ? null : rmcTitle.trim();
    }

    public String getRuserGuid() {
        return ruserGuid;
    }

    public void setRuserGuid(String ruserGuid) {
        this.ruserGuid = ruserGuid == null ? null : ruserGuid.trim();
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        // The time fields keep the caller's Date instance, and the getters return that same
        // instance, so mutating it later changes this record.
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getHeaderCarBrand() {
        return headerCarBrand;
    }

    public void setHeaderCarBrand(Long headerCarBrand) {
        this.headerCarBrand = headerCarBrand;

    }

    public String getHeaderCarColour() {
        return headerCarColour;
    }

    public void setHeaderCarColour(String headerCarColour) {
        this.headerCarColour = headerCarColour == null ? null : headerCarColour.trim();
    }

    public Long getTeamCarBrand() {
        return teamCarBrand;
    }

    public void setTeamCarBrand(Long teamCarBrand) {
        this.teamCarBrand = teamCarBrand;
    }


    public String getTeamCarColour() {
        return teamCarColour;
    }

    public void setTeamCarColour(String teamCarColour) {
        this.teamCarColour = teamCarColour == null ? null : teamCarColour.trim();
    }

    public Long getTeamCarNum() {
        return teamCarNum;
    }

    public void setTeamCarNum(Long teamCarNum) {
        this.teamCarNum = teamCarNum;
    }

    public Long getRmcStatus() {
        return rmcStatus;
    }

    public void setRmcStatus(Long rmcStatus) {
        this.rmcStatus = rmcStatus;
    }

    public Long getRmcFlag() {
        return rmcFlag;
    }

    public void setRmcFlag(Long rmcFlag) {
        this.rmcFlag = rmcFlag;
    }

    public String getRmcRemark1() {
        return rmcRemark1;
    }

    public void setRmcRemark1(String rmcRemark1) {
        this.rmcRemark1 = rmcRemark1 == null ? null : rmcRemark1.trim();
    }

    public String getRmcRemark2() {
        return rmcRemark2;
    }

    public void setRmcRemark2(String rmcRemark2) {
        // Stored without trimming, unlike rmcRemark1 and rmcRemark, so whitespace in remark2 and
        // remark3 survives.
        this.rmcRemark2 = rmcRemark2;
    }

    public String getRmcRemark3() {
        return rmcRemark3;
    }

    public void setRmcRemark3(String rmcRemark3) {
        this.rmcRemark3 = rmcRemark3;
    }

    public String getRmcRemark() {
        return rmcRemark;
    }

    public void setRmcRemark(String rmcRemark) {
        this.rmcRemark = rmcRemark == null ? null : rmcRemark.trim();
    }

    public Date getRmcCTime() {
        return rmcCTime;
    }

    public void setRmcCTime(Date rmcCTime) {
        this.rmcCTime = rmcCTime;
    }

    public Date getRmcUTime() {
        return rmcUTime;
    }

    public void setRmcUTime(Date rmcUTime) {
        this.rmcUTime = rmcUTime;
    }

	public String getHeaderCarBrandName() {
		return headerCarBrandName;
	}

	public void setHeaderCarBrandName(String headerCarBrandName) {
		this.headerCarBrandName = headerCarBrandName;
	}

	public String getTeamCarBrandName() {
		return teamCarBrandName;
	}

	public void setTeamCarBrandName(String teamCarBrandName) {
		this.teamCarBrandName = teamCarBrandName;
	}
}

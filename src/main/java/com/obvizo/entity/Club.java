/*
 * Holds one club record as a mutable bean: each field starts null and is read and written only
 * through its own getter and setter, with no validation or cross-field checks. Some string setters
 * trim their input and others store it as given, so the same raw text can end up with or without
 * surrounding spaces depending on the field. Numeric fields are Long wrappers, so an unset value
 * is null rather than 0, and unboxing one to long at a call site throws NullPointerException.
 */
package com.obvizo.entity;

import java.util.Date;

public class Club {
	
	/**
	 * 用户身份标识
	 */
	private String officialFlag;
	
	/**
	 * 俱乐部vip标识
	 */
	private String vipFlag;
	
	/**
	 * 推荐俱乐部类型
	 */
	private Long rucbType;
	
	
    /**
     * These three pairs pass values through unchanged; unlike setClubGuid they do not trim, so "
     * 1" and "1" stay distinct flags.
     */
    public String getOfficialFlag() {
		return officialFlag;
	}

	public void setOfficialFlag(String officialFlag) {
		this.officialFlag = officialFlag;
	}

	public String getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}

	public Long getRucbType() {
		return rucbType;
	}

	public void setRucbType(Long rucbType) {
		this.rucbType = rucbType;
	}

	private Long id;

	private String clubGuid;

	/**
	 * clubId is a separate Long from id and from the string clubGuid; nothing in the class keeps
	 * any of them in step.
	 */
	private Long clubId;

	private String clubNm;

	private String clubCreaterGuid;

	private String clubBgPic;

	private String clubIcoPic;

	private Long clubCbId;

	private Long clubRegionId;

	private String clubRegionName;

	private Long clubLevel;

	private Long clubIdfType;

	private Long clubFlag;

	/**
	 * Both Date fields keep the caller's instance, and the getters return that same instance, so
	 * mutating a returned Date changes this record too.
	 */
	private Date clubCtime;

	private Date clubUtime;

	private String remark1;

	private String remark2;

	private String remark3;
	
	/**
	 * 经度
	 */
	private String longitude;
	
	/**
	 * 纬度
	 */
	private String latitude;
	
	/**
	 * 俱乐部类型
	 */
	private Long clubType;
	
	/**
	 * 俱乐部地域属性
	 */
	private String clubTagName;
	
	/**
	 * 俱乐部地域属性编码
	 */
	private String clubTagCode;
	
	/**
	 * 车队号码
	 */
	private String clubTeamPlace;
	
	/**
	 * 俱乐部详情
	 */
	private String clubDetail;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClubGuid() {
		return clubGuid;
	}

	public void setClubGuid(String clubGuid) {
		// Null stays null and any other value is trimmed, so " abc " is stored as "abc"; the
		// creator guid, both picture fields and the three remarks follow the same rule.
		this.clubGuid = clubGuid == null ? null : clubGuid.trim();
	}

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getClubNm() {
		return clubNm;
	}

	public void setClubNm(String clubNm) {
		// Stored as given, without trimming; clubRegionName, the tag fields, clubTeamPlace,
		// clubDetail and the coordinates behave the same way.
		this.clubNm = clubNm;
	}

	public String getClubCreaterGuid() {
		return clubCreaterGuid;
	}

	public void setClubCreaterGuid(String clubCreaterGuid) {
		this.clubCreaterGuid = clubCreaterGuid == null ? null : clubCreaterGuid
				.trim();
	}

	public String getClubBgPic() {
		return clubBgPic;
	}

	public void setClubBgPic(String clubBgPic) {
		this.clubBgPic = clubBgPic == null ? null : clubBgPic.trim();
	}

	public String getClubIcoPic() {
		return clubIcoPic;
	}

	public void setClubIcoPic(String clubIcoPic) {
		this.clubIcoPic = clubIcoPic == null ? null : clubIcoPic.trim();
	}

	public Long getClubCbId() {
		return clubCbId;
	}

	public void setClubCbId(Long clubCbId) {
		this.clubCbId = clubCbId;
	}

	public Long getClubRegionId() {
		return clubRegionId;
	}

	public void setClubRegionId(Long clubRegionId) {
		this.clubRegionId = clubRegionId;
	}

	public String getClubRegionName() {
		return clubRegionName;
	}

	public void setClubRegionName(String clubRegionName) {
		this.clubRegionName = clubRegionName;
	}

	public Long getClubLevel() {
		return clubLevel;
	}

	public void setClubLevel(Long clubLevel) {
		this.clubLevel = clubLevel;
	}

	public Long getClubIdfType() {
		return clubIdfType;
	}

	public void setClubIdfType(Long clubIdfType) {
		this.clubIdfType = clubIdfType;
	}

	public Long getClubFlag() {
		return clubFlag;
	}

	public void setClubFlag(Long clubFlag) {
		this.clubFlag = clubFlag;
	}

	public Date getClubCtime() {
		return clubCtime;
	}

	public void setClubCtime(Date clubCtime) {
		this.clubCtime = clubCtime;
	}

	public Date getClubUtime() {
		return clubUtime;
	}

	public void setClubUtime(Date clubUtime) {
		this.clubUtime = clubUtime;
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

	public Long getClubType() {
		return clubType;
	}

	public void setClubType(Long clubType) {
		this.clubType = clubType;
	}

	public String getClubTagName() {
		return clubTagName;
	}

	public void setClubTagName(String clubTagName) {
		this.clubTagName = clubTagName;
	}

	public String getClubTagCode() {
		return clubTagCode;
	}

	public void setClubTagCode(String clubTagCode) {
		this.clubTagCode = clubTagCode;
	}

	public String getClubTeamPlace() {
		return clubTeamPlace;
	}

	public void setClubTeamPlace(String clubTeamPlace) {
		this.clubTeamPlace = clubTeamPlace;
	}

	public String getClubDetail() {
		return clubDetail;
	}

	public void setClubDetail(String clubDetail) {
		this.clubDetail = clubDetail;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		// Coordinates stay strings exactly as passed; nothing here parses them or checks their
		// range, so numeric use must handle malformed text itself.
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}

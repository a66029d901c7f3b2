/*
 * Mutable bean for a record's name, creator guid, pictures, clubCbId, clubRegionId, level, type
 * fields, flags, tag name and code, place text, coordinates, detail text, hx_groupId and
 * carmodelId. Fields are scattered between the accessors, which has no effect on behavior.
 * clubGuid, clubCreaterGuid, clubBgPic, clubIcoPic and remark1 to remark3 are trimmed on set.
 * Every other setter stores its argument unchanged, and nothing is validated.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class Club {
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

	/**
	 * Both flags are Strings, so how yes and no are encoded is up to callers; no parsing or
	 * defaulting happens here.
	 */
	private String officialFlag;// 官方车队
	private String vipFlag;//vip车队
	/**
	 * Latitude and longitude are Strings here, not Doubles, so they are kept exactly as given and
	 * no numeric range is checked.
	 */
	private String latitude;
	private String longitude;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	private String clubTeamPlace;// 车队所在地区

	public String getClubTeamPlace() {
		return clubTeamPlace;
	}

	public void setClubTeamPlace(String clubTeamPlace) {
		this.clubTeamPlace = clubTeamPlace;
	}

	private String clubTagName;

	public String getClubTagName() {
		return clubTagName;
	}

	public void setClubTagName(String clubTagName) {
		this.clubTagName = clubTagName;
	}

	private String clubTagCode;// 车队标签

	public String getClubTagCode() {
		return clubTagCode;
	}

	public void setClubTagCode(String clubTagCode) {
		this.clubTagCode = clubTagCode;
	}

	/**
	 * clubType and rucbType are separate fields with their own accessors. Neither is derived from
	 * the other or from clubIdfType.
	 */
	private Long clubType;

	public Long getClubType() {
		return clubType;
	}

	public void setClubType(Long clubType) {
		this.clubType = clubType;
	}

	private Long rucbType;

	public Long getRucbType() {
		return rucbType;
	}

	public void setRucbType(Long rucbType) {
		this.rucbType = rucbType;
	}

	private Long id;

	private String clubGuid;

	private Long clubId;

	private String clubNm;

	private String clubCreaterGuid;

	private String clubBgPic;

	private String clubIcoPic;

	private Long clubCbId;

	private Long clubRegionId;

	private Long clubLevel;

	private Long clubIdfType;

	private Long clubFlag;

	private Date clubCtime;

	private Date clubUtime;

	private String remark1;

	private String remark2;

	private String remark3;

	private String clubDetail;
	/**
	 * This is a primitive long, unlike the other ids, so it starts at 0 instead of null and
	 * getCarmodelId never returns null. As a result, an unset value cannot be told apart from a
	 * real 0.
	 */
	private long carmodelId;
	
	/**
	 * Because of the underscore, the accessors are getHx_groupId and setHx_groupId, and bean
	 * introspection reports the property as hx_groupId.
	 */
	private String hx_groupId;

	public String getHx_groupId() {
		return hx_groupId;
	}

	public void setHx_groupId(String hx_groupId) {
		this.hx_groupId = hx_groupId;
	}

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
		// " c1 " is stored as "c1", and a blank guid becomes an empty string, so equality checks
		// see only the trimmed form.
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
		// The name is stored untrimmed, unlike the guid and picture setters.
		this.clubNm = clubNm;
	}

	public String getClubCreaterGuid() {
		return clubCreaterGuid;
	}

	public void setClubCreaterGuid(String clubCreaterGuid) {
		this.clubCreaterGuid = clubCreaterGuid == null ? null : clubCreaterGuid.trim();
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
		// Keeps the caller's Date object itself, so mutating that object later also changes this
		// field; clubUtime behaves the same way.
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

	public String getClubDetail() {
		return clubDetail;
	}

	public void setClubDetail(String clubDetail) {
		this.clubDetail = clubDetail;
	}

	public long getCarmodelId() {
		return carmodelId;
	}

	/**
	 * The parameter is a primitive long, so passing a null Long here throws NullPointerException
	 * during auto-unboxing.
	 */
	public void setCarmodelId(long carmodelId) {
		this.carmodelId = carmodelId;
	}

	
}

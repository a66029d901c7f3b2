/*
 * Carries a compact club summary of ids, image, name, people count and remark as a mutable bean,
 * with plain pass-through accessors and a toString that lists every field.
 */
package com.obvizo.entity;

public class ClubPojo {

	private Long id;

	private Long clubId;

	private String clubGuid;

	private String clubImage;
	
	private String clubName;
	
	/**
	 * Held as a String, so no arithmetic or range check happens here; a caller needing the count
	 * as a number must parse it.
	 */
	private String clubPeopleNum;
	
	private String clubRemark;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getClubGuid() {
		return clubGuid;
	}

	public void setClubGuid(String clubGuid) {
		// Unlike the trimming setter in Club, the value is stored untouched.
		this.clubGuid = clubGuid;
	}

	public String getClubImage() {
		return clubImage;
	}

	public void setClubImage(String clubImage) {
		this.clubImage = clubImage;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getClubPeopleNum() {
		return clubPeopleNum;
	}

	public void setClubPeopleNum(String clubPeopleNum) {
		this.clubPeopleNum = clubPeopleNum;
	}

	public String getClubRemark() {
		return clubRemark;
	}

	public void setClubRemark(String clubRemark) {
		this.clubRemark = clubRemark;
	}

	@Override
	public String toString() {
		// Each field is concatenated directly, so unset fields print as null, e.g. "ClubPojo
		// [id=null, clubId=7, ...".
		return "ClubPojo [id=" + id + ", clubId=" + clubId + ", clubGuid="
				+ clubGuid + ", clubImage=" + clubImage + ", clubName="
				+ clubName + ", clubPeopleNum=" + clubPeopleNum
				+ ", clubRemark=" + clubRemark + "]";
	}

}

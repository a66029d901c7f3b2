/*
 * Carries paging query values for a comment list. Both constructors set a row number and a mark
 * name. One adds a relation guid and a mark id; the other adds a special guid, a page number, a
 * user guid and coordinates. There is no no-argument constructor, so every instance starts from
 * one of these two field sets.
 */
package com.obvizo.entity;

/**
 * 分页封装实体
 */
public class SpecialOfferCommentPageEntity {

	private String rownum ;
	private String marknm ;
	private String userGuid ;
	private String specialGuid ;
	private String longitude ;
	private String latitude ;
	/**
	 * pagenum is a primitive int, so it reads 0 when the four-argument constructor is used and the
	 * setter is never called.
	 */
	private int pagenum ;
	private String relationGuid ;
	private String markid ;

	public String getRownum() {
		return rownum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public String getMarknm() {
		return marknm;
	}

	public void setMarknm(String marknm) {
		this.marknm = marknm;
	}

	public String getRelationGuid() {
		return relationGuid;
	}

	public void setRelationGuid(String relationGuid) {
		this.relationGuid = relationGuid;
	}

	public String getMarkid() {
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}
	
	public String getSpecialGuid() {
		return specialGuid;
	}

	public void setSpecialGuid(String specialGuid) {
		this.specialGuid = specialGuid;
	}
	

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

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	/**
	 * Leaves specialGuid, userGuid, longitude and latitude null and pagenum at 0.
	 */
	public SpecialOfferCommentPageEntity (String rownum, String marknm ,String relationGuid ,String markid){
		super();
		this.rownum = rownum;
		this.marknm = marknm;
		this.relationGuid = relationGuid;
		this.markid = markid;
	}

	/**
	 * pagenum sits fourth, between specialGuid and userGuid. The relationGuid and markid fields
	 * stay null.
	 */
	public SpecialOfferCommentPageEntity(String rownum, String marknm, String specialGuid,
			int pagenum, String userGuid, String longitude, String latitude) {
		super();
		this.rownum = rownum;
		this.marknm = marknm;
		this.specialGuid = specialGuid;
		this.pagenum = pagenum;
		this.userGuid = userGuid;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
}

/*
 * Carries one push record as a plain bean of twenty-one String fields, each with a getter and
 * setter that store and return the value unchanged. Nothing is validated, trimmed or parsed, so
 * ids, flags, types and the puCtime and puUtime timestamps arrive and leave as text. Every field
 * is null until it is set.
 */
package com.obvizo.rda.entity;

public class DPush {
	/**
	 * The identifier is text here, unlike the Long id in FeedBack, so numeric ordering or
	 * arithmetic needs explicit parsing by the caller.
	 */
	private String id;
	private String puUserClid;
	private String puContent;
	private String puFiGuid;
	private String puType;
	private String puFlag;
	/**
	 * Times are held as strings with no enforced format, so comparing two of them as strings
	 * orders them correctly only if both use the same fixed-width layout.
	 */
	private String puCtime;
	private String puUtime;
	private String remark1;
	private String puTitle;
	private String puClass;
	private String puUserGuid;
	private String puResult;
	private String puUserId;
	private String puEmpId;
	private String remark2;
	private String remark3;
	/**
	 * name, photo, userinfoId and address sit beside the pu-prefixed fields and are handled the
	 * same way, and this class enforces no link between them and the other fields.
	 */
	private String name;
	private String photo;
	private String userinfoId;
	private String address;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPuUserClid() {
		return puUserClid;
	}
	public void setPuUserClid(String puUserClid) {
		this.puUserClid = puUserClid;
	}
	public String getPuContent() {
		return puContent;
	}
	public void setPuContent(String puContent) {
		this.puContent = puContent;
	}
	public String getPuFiGuid() {
		return puFiGuid;
	}
	public void setPuFiGuid(String puFiGuid) {
		this.puFiGuid = puFiGuid;
	}
	public String getPuType() {
		return puType;
	}
	public void setPuType(String puType) {
		this.puType = puType;
	}
	public String getPuFlag() {
		return puFlag;
	}
	public void setPuFlag(String puFlag) {
		this.puFlag = puFlag;
	}
	public String getPuCtime() {
		return puCtime;
	}
	public void setPuCtime(String puCtime) {
		this.puCtime = puCtime;
	}
	public String getPuUtime() {
		return puUtime;
	}
	public void setPuUtime(String puUtime) {
		this.puUtime = puUtime;
	}
	public String getRemark1() {
		return remark1;
	}
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
	public String getPuTitle() {
		return puTitle;
	}
	public void setPuTitle(String puTitle) {
		this.puTitle = puTitle;
	}
	public String getPuClass() {
		return puClass;
	}
	public void setPuClass(String puClass) {
		this.puClass = puClass;
	}
	public String getPuUserGuid() {
		return puUserGuid;
	}
	public void setPuUserGuid(String puUserGuid) {
		this.puUserGuid = puUserGuid;
	}
	public String getPuResult() {
		return puResult;
	}
	public void setPuResult(String puResult) {
		this.puResult = puResult;
	}
	public String getPuUserId() {
		return puUserId;
	}
	public void setPuUserId(String puUserId) {
		this.puUserId = puUserId;
	}
	public String getPuEmpId() {
		return puEmpId;
	}
	public void setPuEmpId(String puEmpId) {
		this.puEmpId = puEmpId;
	}
	public String getRemark2() {
		return remark2;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	public String getRemark3() {
		return remark3;
	}
	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getUserinfoId() {
		return userinfoId;
	}
	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
}

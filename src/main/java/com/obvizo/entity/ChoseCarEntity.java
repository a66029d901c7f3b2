/*
 * Plain holder of String values for a car list entry: names, IDs, a photo URL, sort letters and
 * several message fields. Each field has a getter and a setter that store values unchanged.
 */
package com.obvizo.entity;

public class ChoseCarEntity {

	private String CarName;
	private String CarId;
	private String sortLetters;
	private String PhotoUrl;
	private String CarTypeName, carGuid;
	/**
	 * Every field is a String, including msgNumber and ChangedNumber, so any numeric use needs
	 * parsing and an unset value is null.
	 */
	private String msgNumber,msgFlag,cbParentId,ChangedNumber;
	
	
	public String getChangedNumber() {
		return ChangedNumber;
	}


	public void setChangedNumber(String changedNumber) {
		// The field is capitalized and the parameter is not, so the bare assignment writes the
		// field. Renaming either one to match would make it assign the parameter to itself.
		ChangedNumber = changedNumber;
	}


	public String getCbParentId() {
		return cbParentId;
	}


	public void setCbParentId(String cbParentId) {
		this.cbParentId = cbParentId;
	}


	public String getMsgNumber() {
		return msgNumber;
	}


	public void setMsgNumber(String msgNumber) {
		this.msgNumber = msgNumber;
	}


	public String getMsgFlag() {
		return msgFlag;
	}


	public void setMsgFlag(String msgFlag) {
		this.msgFlag = msgFlag;
	}


	public String getCarGuid() {
		return carGuid;
	}


	public void setCarGuid(String carGuid) {
		this.carGuid = carGuid;
	}


	public String getCarTypeName() {
		return CarTypeName;
	}


	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}


	public String getSortLetters() {
		return sortLetters;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	public String getPhotoUrl() {
		return PhotoUrl;
	}


	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}


	public String getCarName() {
		return CarName;
	}


	public void setCarName(String carName) {
		CarName = carName;
	}


	public String getCarId() {
		return CarId;
	}


	public void setCarId(String carId) {
		CarId = carId;
	}


	
}

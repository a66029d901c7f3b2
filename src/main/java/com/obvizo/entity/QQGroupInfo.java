/*
 * Carries a QQ group's number, name and area together with the brand and car model chosen for it,
 * all as strings passed through unchanged.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * QQ群信息（用于从QQ群创建车会）
 */
public class QQGroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qqGroupNum;//群号
	private String groupName;//群名称
	private String address;//地区
	/**
	 * Brand and model each come as an id-name pair. The class does not check that a name matches
	 * its id or that the model belongs to the brand, so callers must set both halves together.
	 */
	private String brandId;//品牌编号
	private String brandName;//品牌名称
	private String carmodelId;//车型编号
	private String carmodelName;//车型名称

	public String getQqGroupNum() {
		return qqGroupNum;
	}

	public void setQqGroupNum(String qqGroupNum) {
		this.qqGroupNum = qqGroupNum;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCarmodelId() {
		return carmodelId;
	}

	public void setCarmodelId(String carmodelId) {
		this.carmodelId = carmodelId;
	}

	public String getCarmodelName() {
		return carmodelName;
	}

	public void setCarmodelName(String carmodelName) {
		this.carmodelName = carmodelName;
	}
}

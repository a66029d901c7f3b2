/*
 * Serializable holder for the car details a traffic-violation lookup needs: plate number, last
 * four body-number characters, province and city.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 违章查询的车辆信息
 */
public class ViolationCarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Text fields with no format check, so a body number longer than four characters is stored as
	 * given.
	 */
	private String licensePlateNum;//车牌号（不含省简称）
	private String bodyNum;//车身号后4位
	/**
	 * province and city are plain strings, and nothing here ties them to Region ids.
	 */
	private String province;//省
	private String city;//市

	public String getLicensePlateNum() {
		return licensePlateNum;
	}

	public void setLicensePlateNum(String licensePlateNum) {
		this.licensePlateNum = licensePlateNum;
	}

	public String getBodyNum() {
		return bodyNum;
	}

	public void setBodyNum(String bodyNum) {
		this.bodyNum = bodyNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}

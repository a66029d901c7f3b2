/*
 * Carries the filters for a red-packet search as strings. Each one is null until set and passes
 * unchanged through its getter and setter.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 红包查询条件
 */
public class DredSearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customerGuid;//用户guid
	/**
	 * Coordinates are strings, so any numeric parsing or range check happens outside this class.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String type;//类型
	private String area;//区域
	private String assortment;//分类
	/**
	 * Stored as text, so the default ordering is the string "0", not a number, and checks must use
	 * equals.
	 */
	private String order;//排序（0 默认）

	public String getCustomerGuid() {
		return customerGuid;
	}

	public void setCustomerGuid(String customerGuid) {
		this.customerGuid = customerGuid;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAssortment() {
		return assortment;
	}

	public void setAssortment(String assortment) {
		this.assortment = assortment;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}

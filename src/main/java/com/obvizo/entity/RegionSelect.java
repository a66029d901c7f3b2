/*
 * Event payload carrying a chosen province and city, each as an id and a name, plus the name of
 * the screen that sent it.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 发现页的省市选择结果，经EventBus发给发现页
 *
 * 字段含义同CarBM：brand_name为省，modelname为市。
 */
public class RegionSelect implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//来源界面
	private String bid;//省编号
	/**
	 * The accessors keep the underscore, as in getBrand_name, so callers reading the province name
	 * must use that exact method.
	 */
	private String brand_name;//省名称
	private String mid;//市编号
	private String modelname;//市名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}
}

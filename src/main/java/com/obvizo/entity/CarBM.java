/*
 * A serializable carrier for one selection result. The same fields hold either brand and model or
 * province and city, so readers must check name and type before reading the rest. Accessors only.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 品牌车型或省市选择结果，经EventBus发给发起选择的界面
 *
 * name为"SelectRegionActivity"时是省市选择：brand_name为省，modelname为市，mid为市编号。
 * type为"10"时是车型选择。
 */
public class CarBM implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//来源界面
	private String bid;//品牌（省）编号
	private String brand_name;//品牌（省）名称
	private String mid;//车型（市）编号
	private String modelname;//车型（市）名称
	/**
	 * Compare name and type with equals, because == on strings compares references.
	 */
	private String type;//选择类型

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

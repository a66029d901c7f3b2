/*
 * A serializable row of four text fields, with no parsing or validation.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 美容服务明细的一行：服务名、数量、原价、现价（均为显示用文本）
 */
public class CarServiceInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceName;//服务名称
	private String number;//数量
	private String oldPrice;//原价
	/**
	 * Prices stay text; any sum needs parsing by the caller, which fails on non-numeric text.
	 */
	private String newPrice;//现价

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
}

/*
 * One row of the repair-shop list: ids, name, photo, address, distance, service codes and like
 * state, all strings with plain accessors.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 维修厂列表行
 *
 * serviceType里含1到5表示提供的服务。
 */
public class RepairPlantEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userinfoId;//商户编号
	private String userguid;//商户用户guid
	private String name;//名称
	private String photo;//图片
	private String address;//地址
	/**
	 * Distance as text; as strings, "10" sorts before "9", so parse it before ordering rows.
	 */
	private String distance;//距离（公里）
	/**
	 * Services are codes inside one string, so callers test membership with a substring check such
	 * as contains("3"); nothing here parses it.
	 */
	private String serviceType;//服务类型
	/**
	 * The like state is text, so "1".equals(ifPraise) reads a null value as not liked.
	 */
	private String ifPraise;//是否已点赞（1 已点赞）

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getUserguid() {
		return userguid;
	}

	public void setUserguid(String userguid) {
		this.userguid = userguid;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getIfPraise() {
		return ifPraise;
	}

	public void setIfPraise(String ifPraise) {
		this.ifPraise = ifPraise;
	}
}

/*
 * A serializable repair item a merchant offers at a special price. It records the car model and
 * style it fits, the service name and content, and an original price next to the discounted one.
 */
package com.obvizo.entity.tab;

import java.io.Serializable;

/**
 * 商户的维修项目（特价）
 *
 * fsprice为0时没有原价。
 */
public class DRepairType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyNo;//编号
	private String picId;//品牌图片
	private String carmodelName;//车型名称
	private String carStyle;//车款
	private String serviceName;//服务名称
	private String serviceContent;//服务内容
	/**
	 * This is a boxed Long, so besides 0 it can also be null when unset. Check both cases before
	 * showing an original price.
	 */
	private Long fsprice;//原价
	/**
	 * This is only worth comparing with fsprice when fsprice is non-zero. For example, an fsprice
	 * of 200 and a price of 150 mean a saving of 50 in the same unit.
	 */
	private Long price;//优惠价

	public String getKeyNo() {
		return keyNo;
	}

	public void setKeyNo(String keyNo) {
		this.keyNo = keyNo;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getCarmodelName() {
		return carmodelName;
	}

	public void setCarmodelName(String carmodelName) {
		this.carmodelName = carmodelName;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public Long getFsprice() {
		return fsprice;
	}

	public void setFsprice(Long fsprice) {
		this.fsprice = fsprice;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}
}

/*
 * Serializable bean that carries the details of one bought service for a merchant: ids, names,
 * original and current totals, a validity window and up to four image references. It only stores
 * values through plain getters and setters. Nothing checks, converts or links the fields, so
 * callers fill and read it as a whole.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 已购买服务的详情
 */
public class DUserServiceDetailInfo implements Serializable {

	/**
	 * The fixed version id lets serialized copies still load after fields are added, while renamed
	 * or removed fields are silently dropped on load.
	 */
	private static final long serialVersionUID = 1L;

	private String serviceGuid;//服务guid
	private String userinfoId;//商户编号
	private String name;//商户名称
	private String serviceName;//服务名称
	/**
	 * Both totals are text, so any sum or difference has to parse them first and decide what to do
	 * with null or non-numeric values.
	 */
	private String oldTotalPrice;//原价合计
	private String newTotalPrice;//现价合计
	/**
	 * getStartDate and getEndDate return the stored Date objects themselves, so a caller that
	 * modifies one also changes this bean.
	 */
	private Date startDate;//有效期开始
	private Date endDate;//有效期结束
	/**
	 * The images sit in four fixed slots rather than a list, so a fifth image has no place and
	 * unused slots stay null.
	 */
	private String img1;//服务图片1
	private String img2;//服务图片2
	private String img3;//服务图片3
	private String img4;//服务图片4

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getOldTotalPrice() {
		return oldTotalPrice;
	}

	public void setOldTotalPrice(String oldTotalPrice) {
		this.oldTotalPrice = oldTotalPrice;
	}

	public String getNewTotalPrice() {
		return newTotalPrice;
	}

	public void setNewTotalPrice(String newTotalPrice) {
		this.newTotalPrice = newTotalPrice;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}
}

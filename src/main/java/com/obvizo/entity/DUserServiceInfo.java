/*
 * Holds one merchant service offer as a serializable bean of plain strings, each read and written
 * through a matching getter and setter that store and return the value unchanged. Nothing here
 * parses, validates or derives one field from another.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 商户的服务项目
 *
 * 服务内容、原价、现价、数量用"/"分隔多个项目。
 */
public class DUserServiceInfo implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized under the old value no
	 * longer deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String serviceGuid;//服务guid
	private String userId;//商户用户编号
	private String serviceName;//服务名称
	/**
	 * The "/"-separated entries are kept as one raw string, so "Wash/Wax" holds two items;
	 * splitting on "/" and matching entries across serviceContent, oldPrice, newPrice and total is
	 * left to callers.
	 */
	private String serviceContent;//服务内容
	private String oldPrice;//各项原价
	private String newPrice;//各项现价
	private String total;//各项数量
	/**
	 * Totals are stored on their own; nothing here computes them from oldPrice, newPrice and total
	 * or checks them against those fields.
	 */
	private String oldTotalPrice;//原价合计
	private String newTotalPrice;//现价合计
	/**
	 * Validity dates are plain strings, so neither their format nor the order of start and end is
	 * enforced here.
	 */
	private String startDate;//有效期开始
	private String endDate;//有效期结束
	private String useTime;//使用时间
	private String useRule;//使用规则
	private String remind;//温馨提示

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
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

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}
}

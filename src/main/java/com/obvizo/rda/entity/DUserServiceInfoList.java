/*
 * Serializable row for a list of a user's bought services. It holds the purchase id, merchant name
 * and picture, service name, the item list with its counts, the current total, a numeric status
 * and three timestamps. Values are only stored and returned, and no field is derived from another.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的服务列表行
 *
 * status为服务状态，服务内容和数量用"/"分隔多个项目。
 */
public class DUserServiceInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String purchaseGuid;//购买guid
	private String name;//商户名称
	private String photo;//商户图片
	private String serviceName;//服务名称
	/**
	 * serviceContent and total are read together. Splitting each on "/" gives parts that pair by
	 * index, e.g. "A/B" with "2/1" means two of A and one of B.
	 */
	private String serviceContent;//服务内容
	private String total;//各项数量
	/**
	 * Kept as text, so arithmetic needs parsing first.
	 */
	private String newTotalPrice;//现价合计
	/**
	 * This is a Long wrapper and may be null. Comparing it to a number with == unboxes it and
	 * throws NullPointerException on null, whereas Long.valueOf(x).equals(status) does not.
	 */
	private Long status;//状态
	/**
	 * The getters return the stored Date objects, so callers that modify one change this row.
	 */
	private Date ctime;//购买时间
	private Date utime;//更新时间
	private Date endDate;//有效期结束

	public String getPurchaseGuid() {
		return purchaseGuid;
	}

	public void setPurchaseGuid(String purchaseGuid) {
		this.purchaseGuid = purchaseGuid;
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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNewTotalPrice() {
		return newTotalPrice;
	}

	public void setNewTotalPrice(String newTotalPrice) {
		this.newTotalPrice = newTotalPrice;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}

/*
 * A serializable record of one service booking. It names the order and the purchased items the
 * booking draws on, the merchant and the service, a state code, a validity window and any review
 * left afterwards. The class only holds values: nothing is checked or derived here, so callers
 * must read the state codes and split the item list themselves.
 */
package com.obvizo.entity.repair;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务预约单
 *
 * useState: 0 待确认，1 已确认，2 已使用。
 */
public class ServiceUseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String suGuid;//预约guid
	private String payGuid;//订单号
	/**
	 * Several item numbers share this one string. For example, "a/b/c" split on "/" gives three
	 * items, and a single item has no separator.
	 */
	private String rusGuid;//服务项目编号（多个用"/"分隔）
	private String serviceGuid;//服务guid
	private String duserinfoId;//商户编号
	private String duserinfoName;//商户名称
	private String serviceName;//服务名称
	private String serviceContents;//预约内容
	/**
	 * This count is stored on its own, so nothing here keeps it equal to the number of
	 * "/"-separated entries in rusGuid.
	 */
	private Long itemNum;//项目数
	/**
	 * This is a boxed Long, so it is null when unset. Compare it with the 0/1/2 codes through
	 * equals or longValue, never with ==.
	 */
	private Long useState;//状态
	/**
	 * Together with endDate this bounds the validity window, but nothing in this class requires
	 * the start to come before the end.
	 */
	private Date startDate;//有效期开始
	private Date endDate;//有效期结束
	private Date utime;//更新时间
	private String comments;//评价内容
	private String remark3;//评价guid

	public String getSuGuid() {
		return suGuid;
	}

	public void setSuGuid(String suGuid) {
		this.suGuid = suGuid;
	}

	public String getPayGuid() {
		return payGuid;
	}

	public void setPayGuid(String payGuid) {
		this.payGuid = payGuid;
	}

	public String getRusGuid() {
		return rusGuid;
	}

	public void setRusGuid(String rusGuid) {
		this.rusGuid = rusGuid;
	}

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

	public String getDuserinfoId() {
		return duserinfoId;
	}

	public void setDuserinfoId(String duserinfoId) {
		this.duserinfoId = duserinfoId;
	}

	public String getDuserinfoName() {
		return duserinfoName;
	}

	public void setDuserinfoName(String duserinfoName) {
		this.duserinfoName = duserinfoName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceContents() {
		return serviceContents;
	}

	public void setServiceContents(String serviceContents) {
		this.serviceContents = serviceContents;
	}

	public Long getItemNum() {
		return itemNum;
	}

	public void setItemNum(Long itemNum) {
		this.itemNum = itemNum;
	}

	public Long getUseState() {
		return useState;
	}

	public void setUseState(Long useState) {
		this.useState = useState;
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

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
}

package com.obvizo.entity.repair;

import java.io.Serializable;

/**
 * 购买的服务项目（使用记录）
 */
public class RUserServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rusGuid;//编号
	private String purchaseGuid;//购买guid
	private String serviceGuid;//服务guid
	private String userGuid;//用户guid
	private String duserinfoId;//商户编号
	private String serviceItem;//服务项目
	private Long serviceNum;//数量
	private Long useNum;//使用数量
	private String remark1;//车牌号

	public String getRusGuid() {
		return rusGuid;
	}

	public void setRusGuid(String rusGuid) {
		this.rusGuid = rusGuid;
	}

	public String getPurchaseGuid() {
		return purchaseGuid;
	}

	public void setPurchaseGuid(String purchaseGuid) {
		this.purchaseGuid = purchaseGuid;
	}

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getDuserinfoId() {
		return duserinfoId;
	}

	public void setDuserinfoId(String duserinfoId) {
		this.duserinfoId = duserinfoId;
	}

	public String getServiceItem() {
		return serviceItem;
	}

	public void setServiceItem(String serviceItem) {
		this.serviceItem = serviceItem;
	}

	public Long getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(Long serviceNum) {
		this.serviceNum = serviceNum;
	}

	public Long getUseNum() {
		return useNum;
	}

	public void setUseNum(Long useNum) {
		this.useNum = useNum;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
}

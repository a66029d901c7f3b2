/*
 * Pairs a region id with its display name for filter lists. Both are strings passed through their
 * getters and setters unchanged.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 筛选用的区域
 */
public class GetRegionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regId;//区域编号
	private String reginName;//区域名称

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public String getReginName() {
		return reginName;
	}

	public void setReginName(String reginName) {
		this.reginName = reginName;
	}
}

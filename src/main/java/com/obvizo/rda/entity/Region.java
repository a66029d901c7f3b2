/*
 * Serializable node of a province-and-city tree. Each region names its parent through regParentId,
 * so the children of a node are the regions whose regParentId equals its regId.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 省市区域
 *
 * 省的regParentId为0。
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long regId;//区域编号
	private String regNm;//区域名称
	/**
	 * Compare ids with equals. Using == on Long objects matches reliably only for cached values
	 * from -128 to 127.
	 */
	private Long regParentId;//上级编号

	public Long getRegId() {
		return regId;
	}

	public void setRegId(Long regId) {
		this.regId = regId;
	}

	public String getRegNm() {
		return regNm;
	}

	public void setRegNm(String regNm) {
		this.regNm = regNm;
	}

	public Long getRegParentId() {
		return regParentId;
	}

	public void setRegParentId(Long regParentId) {
		this.regParentId = regParentId;
	}
}

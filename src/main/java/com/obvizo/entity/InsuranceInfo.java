/*
 * Keeps one user's insurance company, its phone and the policy number as strings, tied to the user
 * by a numeric clid.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 用户的保险信息
 */
public class InsuranceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long and null until set, so code that unboxes it to find the user must check for null
	 * first.
	 */
	private Long userClid;//用户clid
	private String insCompany;//保险公司
	private String insPhone;//保险公司电话
	private String insCode;//保单号

	public Long getUserClid() {
		return userClid;
	}

	public void setUserClid(Long userClid) {
		this.userClid = userClid;
	}

	public String getInsCompany() {
		return insCompany;
	}

	public void setInsCompany(String insCompany) {
		this.insCompany = insCompany;
	}

	public String getInsPhone() {
		return insPhone;
	}

	public void setInsPhone(String insPhone) {
		this.insPhone = insPhone;
	}

	public String getInsCode() {
		return insCode;
	}

	public void setInsCode(String insCode) {
		this.insCode = insCode;
	}
}

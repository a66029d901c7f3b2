/*
 * Records one relation between a user and a merchant as four strings with plain accessors.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 用户与商户的关系
 *
 * relationType: 2 点赞。
 */
public class RCustomerUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;//用户编号
	private String userinfoId;//商户编号
	private String customerId;//商户用户guid
	/**
	 * The type is a string code, so a like is written as setRelationType("2"), the text and not a
	 * number, and read back with equals.
	 */
	private String relationType;//关系类型

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
}

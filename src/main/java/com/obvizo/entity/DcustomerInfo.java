/*
 * Serializable bean linking a merchant to one customer; its setters and getters store and return
 * values unchanged.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 商户客户关系
 *
 * friendFlag、deleteFlag: 收藏/取消标志。
 */
public class DcustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer is identified two ways, by a numeric clid and by a string guid, and the class
	 * does not keep the two consistent.
	 */
	private Long custClid;//客户clid
	private String custId;//客户guid
	private String custName;//客户名称
	private String custPhone;//客户电话
	private String userId;//商户编号
	/**
	 * The two flags differ in type, Long versus String, so checks must compare against a Long and
	 * a String respectively. Either one is null until it is set.
	 */
	private Long friendFlag;//好友标志
	private String deleteFlag;//删除标志

	public Long getCustClid() {
		return custClid;
	}

	public void setCustClid(Long custClid) {
		this.custClid = custClid;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(Long friendFlag) {
		this.friendFlag = friendFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}

/*
 * Collects the four text fields of a QQ-group leader application, with no format checks on the
 * numbers or the phone.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * QQ群会长申请
 */
public class QQGroupApply implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numbers are held as strings, so leading zeros survive, no numeric overflow can occur, and
	 * comparisons need equals.
	 */
	private String groupNum;//群号
	private String groupName;//群名称
	private String leaderNum;//会长QQ号
	private String phone;//手机号

	public String getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLeaderNum() {
		return leaderNum;
	}

	public void setLeaderNum(String leaderNum) {
		this.leaderNum = leaderNum;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

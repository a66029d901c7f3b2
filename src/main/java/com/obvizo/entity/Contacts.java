/*
 * A serializable contact record tagged with its owner and an operation marker. Accessors only.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 手机通讯录联系人（同步到本地库obvizo_contacts）
 *
 * operateType: 本地保存为"1"，上传为"0"。
 */
public class Contacts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userGuid;//所属用户guid
	private String contactsName;//联系人姓名
	private String contactsTel;//联系人电话
	/**
	 * Stored as text, so compare "1" or "0" with equals; == on strings compares references.
	 */
	private String operateType;//操作类型

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsTel() {
		return contactsTel;
	}

	public void setContactsTel(String contactsTel) {
		this.contactsTel = contactsTel;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}

/*
 * A serializable record of one red packet a user has received. It links the packet's number to the
 * user's guid and to the merchant's number, and it only stores and returns these three text
 * values.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 用户领取的红包
 */
public class UserRedInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String redId;//红包编号
	private String userGuid;//用户guid
	private String userinfoId;//商户编号

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}
}

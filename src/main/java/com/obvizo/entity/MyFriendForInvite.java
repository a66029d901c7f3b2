/*
 * Wraps a UserInfo with two selection states for an invite list. Because choosed and joined are
 * primitive booleans, both start false and are never null.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserInfo;

import java.io.Serializable;

/**
 * 邀请入会时的好友行
 */
public class MyFriendForInvite implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo user;//好友
	private boolean choosed;//是否选中
	private boolean joined;//是否已在会中

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}
}

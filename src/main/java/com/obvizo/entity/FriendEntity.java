/*
 * Pairs a UserInfo with a sortLetters string kept beside it, so that string can be set and read
 * without changing UserInfo itself.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserInfo;

public class FriendEntity {

	private UserInfo userinfo;

	private String sortLetters; // 字母id

	public String getSortLetters() {
		return sortLetters;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	
	
}

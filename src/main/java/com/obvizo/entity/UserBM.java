/*
 * Event payload pairing a source-screen name with a list of UserInfo friends. The setter stores
 * the caller's list itself, so later changes to that list show through getData.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表事件，经EB_CHAT_INTENT发出
 */
public class UserBM implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//来源界面
	private List<UserInfo> data;//好友列表

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<UserInfo> getData() {
		return data;
	}

	public void setData(List<UserInfo> data) {
		this.data = data;
	}
}

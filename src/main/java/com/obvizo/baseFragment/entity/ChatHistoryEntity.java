/*
 * Pairs one chat conversation with the other party's stored friend info for a recent-chat row;
 * EasemobRecentChatAdapter reads the conversation for title, last message and unread count, and
 * falls back to message data when userInfo is null.
 */
package com.obvizo.baseFragment.entity;

import com.easemob.chat.EMConversation;
import com.obvizo.rda.entity.UserInfo;

/**
 * 最近聊天列表的一行：会话和对方的好友信息
 *
 * 群聊或本地没有该好友时userInfo为null。
 */
public class ChatHistoryEntity {

	private UserInfo userInfo;//对方好友信息
	private EMConversation emConversation;//环信会话

	public ChatHistoryEntity(UserInfo userInfo, EMConversation emConversation) {
		this.userInfo = userInfo;
		this.emConversation = emConversation;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public EMConversation getEmConversation() {
		return emConversation;
	}

	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}
}

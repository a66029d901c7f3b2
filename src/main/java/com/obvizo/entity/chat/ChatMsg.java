/*
 * It has no fields, so any two instances are interchangeable and only the type matters.
 */
package com.obvizo.entity.chat;

import java.io.Serializable;

/**
 * 聊天消息提醒（EventBus事件，无内容），收到后刷新未读数和会话列表
 */
public class ChatMsg implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * A fieldless serializable type; receivers react to its class alone.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 聊天消息到达通知（EventBus事件，无内容）
 */
public class ChatNoti implements Serializable {

	private static final long serialVersionUID = 1L;
}

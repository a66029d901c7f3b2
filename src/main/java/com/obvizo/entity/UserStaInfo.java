/*
 * It declares no fields, so an instance carries no data of its own.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 车主报修、预约信息，整体转为JSON发送
 */
public class UserStaInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * It declares no fields, so an instance carries no data of its own.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 关注车辆信息的查询条件，整体转为JSON发送
 */
public class CarInformation implements Serializable {

	private static final long serialVersionUID = 1L;
}

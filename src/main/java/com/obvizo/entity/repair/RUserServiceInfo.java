/*
 * It adds no fields or methods; it only gives the inherited structure a class name in this
 * package.
 */
package com.obvizo.entity.repair;

/**
 * 购买的服务项目（使用记录），与 rda.entity.RUserServiceInfo 同一结构
 */
public class RUserServiceInfo extends com.obvizo.rda.entity.RUserServiceInfo {

	private static final long serialVersionUID = 1L;
}

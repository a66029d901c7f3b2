/*
 * Base type whose only method, GetActView, always returns null.
 */
package com.obvizo.rda.entity;

/**
 *
 * 活动点 基类
 *
 */
public class ActPointBase {
	public ActView GetActView() {
		return null;
	}
}

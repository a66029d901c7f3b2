/*
 * Defines the numeric report target kinds 0 to 4 as long constants; the final class only holds
 * them.
 */
package com.obvizo.entity;

public final class ReportTypeParams {

	/**
	 * 个人
	 */
	public static final long REPOTR_PERSON = 0;

	/**
	 * 车友会
	 */
	public static final long REPOTR_CAR_CLUB = 1;

	/**
	 * 车队
	 */
	public static final long REPOTR_CAR_TEAM = 2;

	/**
	 * 活动
	 */
	public static final long REPOTR_ACTIVITY = 3;

	/**
	 * 约玩
	 */
	public static final long REPOTR_INVITE_TO_PLAY = 4;
}

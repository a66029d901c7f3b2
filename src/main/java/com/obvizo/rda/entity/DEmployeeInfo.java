/*
 * A serializable profile of one merchant employee. It holds an employee number, the employee's
 * user guid, a nickname, a photo, years of experience, expertise and an introduction, all stored
 * as text.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 商户员工（客户经理、师傅）
 *
 * employeeId为十进制数字文本。
 */
public class DEmployeeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is decimal digits kept as text. For example, Long.parseLong("42") gives 42, while text
	 * that is not a number makes it throw NumberFormatException.
	 */
	private String employeeId;//员工编号
	private String userId;//员工用户guid
	private String nickname;//昵称
	private String employeePhoto;//照片
	/**
	 * This is text, so a value such as "5" must be parsed before any numeric comparison.
	 */
	private String experience;//从业年限
	private String expertise;//技术专长
	private String introduce;//简介

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmployeePhoto() {
		return employeePhoto;
	}

	public void setEmployeePhoto(String employeePhoto) {
		this.employeePhoto = employeePhoto;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExpertise() {
		return expertise;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}

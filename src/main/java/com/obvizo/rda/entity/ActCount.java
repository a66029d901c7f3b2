/*
 * A serializable summary of sign-ups for one activity: how many cars and people have signed up,
 * and how many seats are free. All three values are boxed Longs, so any of them can be null when
 * the sender leaves it out.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 活动已报名的车辆、人数和座位数
 */
public class ActCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long carCount;//已报名车辆数
	private Long personCount;//已报名人数
	private Long sitCount;//空余座位数

	public Long getCarCount() {
		return carCount;
	}

	public void setCarCount(Long carCount) {
		this.carCount = carCount;
	}

	public Long getPersonCount() {
		return personCount;
	}

	public void setPersonCount(Long personCount) {
		this.personCount = personCount;
	}

	public Long getSitCount() {
		return sitCount;
	}

	public void setSitCount(Long sitCount) {
		this.sitCount = sitCount;
	}
}

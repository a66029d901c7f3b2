/*
 * Groups TravelEntry items under one start time held as text. The no-argument constructor leaves
 * both fields null, and the list is kept by reference.
 */
package com.obvizo.entity;

import java.util.List;

public class TravelPojo {

	private String startTime;

	private List<TravelEntry> list;

	public TravelPojo(String startTime, List<TravelEntry> list) {
		this.startTime = startTime;
		this.list = list;
	}

	public TravelPojo() {
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public List<TravelEntry> getList() {
		return list;
	}

	public void setList(List<TravelEntry> list) {
		this.list = list;
	}

}

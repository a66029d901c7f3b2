/*
 * Bundles one activity's detail: the activity itself, its schedule grouped by day, the sign-up
 * counts and a status text. It does not implement Serializable, and it stores every value exactly
 * as the setters receive it.
 */
package com.obvizo.rda.entity;

import java.util.List;
import java.util.Map;

/**
 * 活动详情：活动、按天分组的日程、报名统计和状态
 *
 * actions的键为第几天（"1"、"2"…）。
 */
public class ActivityList {

	private Activity activity;//活动
	/**
	 * The keys are day numbers stored as text, so sorting the keys as strings puts "10" before
	 * "2". Parse them when the day order matters.
	 */
	private Map<String, List<ActivityDay>> actions;//日程
	private ActCount actCount;//报名统计
	private String actStatus;//活动状态

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Map<String, List<ActivityDay>> getActions() {
		return actions;
	}

	public void setActions(Map<String, List<ActivityDay>> actions) {
		this.actions = actions;
	}

	public ActCount getActCount() {
		return actCount;
	}

	public void setActCount(ActCount actCount) {
		this.actCount = actCount;
	}

	public String getActStatus() {
		return actStatus;
	}

	public void setActStatus(String actStatus) {
		this.actStatus = actStatus;
	}
}

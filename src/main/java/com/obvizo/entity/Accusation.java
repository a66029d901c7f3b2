/*
 * A serializable holder for one report: reporter, target, target kind, title and text. Accessors
 * only, with no checks.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 举报信息
 *
 * targetType: 1 车会，2 车队，4 约玩，活动和个人为3。
 */
public class Accusation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userGuid;//举报人guid
	private String targetGuid;//被举报对象guid
	/**
	 * Boxed, so null until set. Unboxing null throws NullPointerException, and Long values should
	 * be compared with equals, since == only matches cached values from -128 to 127.
	 */
	private Long targetType;//被举报对象类型
	private String title;//举报标题
	private String accusationComment;//举报内容

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getTargetGuid() {
		return targetGuid;
	}

	public void setTargetGuid(String targetGuid) {
		this.targetGuid = targetGuid;
	}

	public Long getTargetType() {
		return targetType;
	}

	public void setTargetType(Long targetType) {
		this.targetType = targetType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccusationComment() {
		return accusationComment;
	}

	public void setAccusationComment(String accusationComment) {
		this.accusationComment = accusationComment;
	}
}

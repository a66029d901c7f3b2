/*
 * Carries one evaluation for display: the author's nickname and head picture, a score, the comment
 * text, a creation time, a redName value and an id, all as Strings with pass-through accessors.
 */
package com.obvizo.entity;

public class EvaluationEntity {

	private String userNickNm;
	
	private String userHeadPic;
	
	/**
	 * Kept as text, so any numeric comparison or averaging must parse it first; the time field
	 * below is likewise a String, not a Date.
	 */
	private String score;
	
	private String comments;
	
	private String appraiseCTime;
	
	private String redName;
	
	private String id;

	public String getUserNickNm() {
		return userNickNm;
	}

	public void setUserNickNm(String userNickNm) {
		this.userNickNm = userNickNm;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getAppraiseCTime() {
		return appraiseCTime;
	}

	public void setAppraiseCTime(String appraiseCTime) {
		this.appraiseCTime = appraiseCTime;
	}

	public String getRedName() {
		return redName;
	}

	public void setRedName(String redName) {
		this.redName = redName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

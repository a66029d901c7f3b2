/*
 * Bundles the data for one club in a single object: the club record from the rda package, its
 * activities, its creator, its members, a user identification, a rel number and an isIdf string.
 * Each setter stores its argument as is and each getter returns it, with no cross-field checks.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.UserInfo;

import java.util.List;

public class ClubTotal {

	/**
	 * Uses the rda Club type, named in full since this package has its own Club class with
	 * different fields.
	 */
	private com.obvizo.rda.entity.Club clubInfo;
	
	private List<Activity> actList;

	private UserInfo createrInfo;

	private List<UserInfo> membersInfos;
	
	private Identification userIdentification;
	
	/**
	 * Primitive long, so it reads 0 until setRel is called, and 0 cannot be told apart from an
	 * unset value.
	 */
	private long rel;
	
	private String isIdf;
	
	public List<Activity> getActList() {
		return actList;
	}

	public void setActList(List<Activity> actList) {
		this.actList = actList;
	}

	public com.obvizo.rda.entity.Club getClubInfo() {
		return clubInfo;
	}

	public void setClubInfo(com.obvizo.rda.entity.Club clubInfo) {
		this.clubInfo = clubInfo;
	}

	public UserInfo getCreaterInfo() {
		return createrInfo;
	}

	public void setCreaterInfo(UserInfo createrInfo) {
		this.createrInfo = createrInfo;
	}

	public List<UserInfo> getMembersInfos() {
		return membersInfos;
	}

	public void setMembersInfos(List<UserInfo> membersInfos) {
		this.membersInfos = membersInfos;
	}

	public Identification getUserIdentification() {
		return userIdentification;
	}

	public void setUserIdentification(Identification userIdentification) {
		this.userIdentification = userIdentification;
	}

	public long getRel() {
		return rel;
	}

	public void setRel(long rel) {
		this.rel = rel;
	}

	public String getIsIdf() {
		return isIdf;
	}

	public void setIsIdf(String isIdf) {
		this.isIdf = isIdf;
	}

	
}

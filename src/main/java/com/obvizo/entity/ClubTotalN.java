/*
 * Holds a club record, its creator, an identification, a member list, an activity list and an
 * isRel number, the same kind of aggregate as ClubTotal under differently named properties. All
 * accessors pass values through unchanged.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.UserInfo;

import java.util.List;

public class ClubTotalN {

	/**
	 * Fully qualified because com.obvizo.entity.Club exists in this package.
	 */
	private com.obvizo.rda.entity.Club Club;

	private UserInfo Creator;
	
	private Identification Identification;

	private List<UserInfo> UserInfoList;
	
	private List<Activity> clubActivityInfo;
	
	
	public List<Activity> getClubActivityInfo() {
		return clubActivityInfo;
	}


	public void setClubActivityInfo(List<Activity> clubActivityInfo) {
		this.clubActivityInfo = clubActivityInfo;
	}


	public long getIsRel() {
		return isRel;
	}


	public void setIsRel(long isRel) {
		this.isRel = isRel;
	}


	/**
	 * Declared after its accessors, but as a primitive long field it still starts at 0 in every
	 * new instance, so an unset value reads as 0.
	 */
	private long isRel;

	
	public com.obvizo.rda.entity.Club getClub() {
		return Club;
	}


	public void setClub(com.obvizo.rda.entity.Club club) {
		// Assigns the field named Club; in this expression the unqualified name resolves to the
		// field, not to a Club type.
		Club = club;
	}


	public UserInfo getCreator() {
		return Creator;
	}


	public void setCreator(UserInfo creator) {
		Creator = creator;
	}


	public Identification getIdentification() {
		return Identification;
	}


	public void setIdentification(Identification identification) {
		Identification = identification;
	}


	public List<UserInfo> getUserInfoList() {
		return UserInfoList;
	}


	public void setUserInfoList(List<UserInfo> userInfoList) {
		UserInfoList = userInfoList;
	}
	
}

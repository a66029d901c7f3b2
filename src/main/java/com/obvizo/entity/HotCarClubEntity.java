/*
 * Holds a club's id, name and picture URL as Strings; it implements Serializable, and since every
 * field is a String, instances can pass through Java serialization.
 */
package com.obvizo.entity;

import java.io.Serializable;

public class HotCarClubEntity implements Serializable {



	private String ClubId;

	private String ClubName;
	
	private String ClubPicUrl;

	public String getClubName() {
		return ClubName;
	}

	public void setClubName(String clubName) {
		ClubName = clubName;
	}

	public String getClubPicUrl() {
		return ClubPicUrl;
	}

	public void setClubPicUrl(String clubPicUrl) {
		ClubPicUrl = clubPicUrl;
	}

	public String getClubId() {
		return ClubId;
	}

	public void setClubId(String clubId) {
		ClubId = clubId;
	}

}

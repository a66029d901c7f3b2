/*
 * Pairs a club identity type from Enums.ClubIdfType with the isSvNeeded flag; the flag is a
 * primitive boolean, so it reads false until setSvNeeded is called.
 */
package com.obvizo.entity;

import com.obvizo.utils.Enums;

public class ClubIdyInfo {

	/**
	 * 俱乐部身份类型
	 */
	private Enums.ClubIdfType clubidfyType;

	private boolean isSvNeeded;

	public Enums.ClubIdfType getClubidfyType() {
		return clubidfyType;
	}

	public void setClubidfyType(Enums.ClubIdfType clubidfyType) {
		this.clubidfyType = clubidfyType;
	}

	public boolean isSvNeeded() {
		return isSvNeeded;
	}

	public void setSvNeeded(boolean isSvNeeded) {
		this.isSvNeeded = isSvNeeded;
	}

}

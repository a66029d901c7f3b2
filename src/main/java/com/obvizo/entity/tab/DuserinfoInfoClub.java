/*
 * Pairs one merchant with the clubs under it. It does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.obvizo.entity.tab;

import com.obvizo.entity.Club;
import com.obvizo.entity.DuserinfoInfo;

import java.util.List;

/**
 * 商户与其车会列表
 */
public class DuserinfoInfoClub {

	private DuserinfoInfo duserinfoInfo;//商户
	/**
	 * The setter stores the given list reference as it is, so a null value means no list was set.
	 */
	private List<Club> clubList;//车会列表

	public DuserinfoInfo getDuserinfoInfo() {
		return duserinfoInfo;
	}

	public void setDuserinfoInfo(DuserinfoInfo duserinfoInfo) {
		this.duserinfoInfo = duserinfoInfo;
	}

	public List<Club> getClubList() {
		return clubList;
	}

	public void setClubList(List<Club> clubList) {
		this.clubList = clubList;
	}
}

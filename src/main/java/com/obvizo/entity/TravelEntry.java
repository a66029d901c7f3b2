/*
 * Pairs one UserTrip with the list of PicAlbumEntity pictures that belongs to it. The list is
 * stored by reference, so later changes to the caller's list show up here.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserTrip;

import java.util.List;

public class TravelEntry {

	private UserTrip userTrip;

	private List<PicAlbumEntity> picList;

	public TravelEntry(UserTrip userTrip, List<PicAlbumEntity> picList) {
		this.userTrip = userTrip;
		this.picList = picList;
	}

	public TravelEntry() {
	}

	public UserTrip getUserTrip() {
		return userTrip;
	}

	public void setUserTrip(UserTrip userTrip) {
		this.userTrip = userTrip;
	}

	public List<PicAlbumEntity> getPicList() {
		return picList;
	}

	public void setPicList(List<PicAlbumEntity> picList) {
		this.picList = picList;
	}
}

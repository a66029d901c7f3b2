/*
 * Pairs a list of UserTrip records with a list of PicAlbumEntity pictures, where TravelEntry holds
 * a single trip. Both lists are stored by reference and start null with the no-argument
 * constructor.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.UserTrip;

import java.util.List;

/**
 * 旅行轨迹实体
 */
public class UserTripEntry {

    private List<UserTrip> userTripList;

    private List<PicAlbumEntity> picList;

    public UserTripEntry() {
        super();
    }

    public UserTripEntry(List<UserTrip> userTripList, List<PicAlbumEntity> picList) {
        super();
        this.userTripList = userTripList;
        this.picList = picList;
    }

    public List<UserTrip> getUserTripList() {
        return userTripList;
    }

    public void setUserTripList(List<UserTrip> userTripList) {
        this.userTripList = userTripList;
    }

    public List<PicAlbumEntity> getPicList() {
        return picList;
    }

    public void setPicList(List<PicAlbumEntity> picList) {
        this.picList = picList;
    }

}

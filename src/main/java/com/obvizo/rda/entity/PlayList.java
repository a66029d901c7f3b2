/*
 * Groups three independent lists of Play records, each stored and returned as the same List
 * reference with no copying or filtering. The capitalised field names are ordinary instance
 * fields, not constants.
 */
package com.obvizo.rda.entity;

import java.util.List;


/**
 * 【我发布的】【我报名的】【剩下的】 活动
 */
public class PlayList {
	private List<Play> MyPlayList;
	private List<Play> SurplusPlayList;
	private List<Play> MySignedPlayList;
	
	public List<Play> getMyPlayList() {
		return MyPlayList;
	}
	public void setMyPlayList(List<Play> myPlayList) {
		MyPlayList = myPlayList;
	}
	public List<Play> getSurplusPlayList() {
		return SurplusPlayList;
	}
	public void setSurplusPlayList(List<Play> surplusPlayList) {
		SurplusPlayList = surplusPlayList;
	}
	public List<Play> getMySignedPlayList() {
		return MySignedPlayList;
	}
	public void setMySignedPlayList(List<Play> mySignedPlayList) {
		MySignedPlayList = mySignedPlayList;
	}
	
}

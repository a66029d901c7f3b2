/*
 * Bundles one Play with two lists of RUserPlay entries, one for previews and one for sign-ups. It
 * also holds string markers for the current user's relation to that activity. All of these are set
 * and read through plain accessors.
 */
package com.obvizo.rda.entity;

import java.util.List;


/**
 * 获取【某个】活动信息，包括活动本身，预览报名者信息，已报名者列表信息
 */
public class PlayInfoList {
	private Play play;
	private List<RUserPlay> rupPreviewList;
	private String status;
	private String isPreaview;//用来表示【某个】活动 当前用户是否预览
	private String isSigned;//用来表示【某个】活动 当前用户是否已经报名
	private String isClose;//用来表示【某个】活动 当前用户有没有关闭 默认为  0  不关闭  
	private List<RUserPlay> rupSignedList;
	public Play getPlay() {
		return play;
	}
	public void setPlay(Play play) {
		this.play = play;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<RUserPlay> getRupPreviewList() {
		return rupPreviewList;
	}
	public void setRupPreviewList(List<RUserPlay> rupPreviewList) {
		this.rupPreviewList = rupPreviewList;
	}
	public String getIsPreaview() {
		return isPreaview;
	}
	public void setIsPreaview(String isPreaview) {
		this.isPreaview = isPreaview;
	}
	public List<RUserPlay> getRupSignedList() {
		return rupSignedList;
	}
	public void setRupSignedList(List<RUserPlay> rupSignedList) {
		this.rupSignedList = rupSignedList;
	}
	public String getIsSigned() {
		return isSigned;
	}
	public void setIsSigned(String isSigned) {
		this.isSigned = isSigned;
	}
	public String getIsClose() {
		return isClose;
	}
	/**
	 * A null argument is stored as "0", the default named on the field, so this setter cannot
	 * clear the marker back to null. Before this setter is first called, the field is still null,
	 * because the "0" default is applied only here.
	 */
	public void setIsClose(String isClose) {
		if (isClose == null) {
			this.isClose = "0";
		}else{
			this.isClose = isClose;
		}
	}
	
}

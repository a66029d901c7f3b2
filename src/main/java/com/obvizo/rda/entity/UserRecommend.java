/*
 * Serializable recommendation of a place. It combines place details, location and distance,
 * counters, a share target with its type, the entry time, and the posting user's nickname and
 * avatar. Every field is independent, and nothing here computes distance or counts, so they hold
 * whatever the producer set.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户推荐（好玩的地方）
 *
 * type为推荐类型，shareType为分享类型。
 */
public class UserRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recGuid;//推荐guid
	/**
	 * type and shareType are Long wrappers with no range check here. Compare them with equals and
	 * expect null.
	 */
	private Long type;//推荐类型
	private String name;//名称（地点）
	private String introduce;//介绍
	private String address;//地址
	private String region;//区域
	private String picPath;//图片
	/**
	 * Coordinates and distance are text. The distance is shown as given and is not recomputed from
	 * latitude and longitude in this class.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String distance;//距离（公里）
	/**
	 * The three counters are Long wrappers, where null means unset rather than zero. Add to them
	 * only after a null check.
	 */
	private Long appraiseNum;//评论数
	private Long ongoNum;//进行中数
	private Long partNum;//想去人数
	/**
	 * shareGuid is read together with shareType, which says what kind of object the guid points
	 * to.
	 */
	private String shareGuid;//分享到的对象guid
	private Long shareType;//分享类型
	/**
	 * getInputTime returns the stored Date itself, not a copy.
	 */
	private Date inputTime;//录入时间
	/**
	 * The author's nickname and avatar are plain fields, so a bean shows whatever was set when it
	 * was filled.
	 */
	private String userGuid;//用户guid
	private String userNickNm;//昵称
	private String userHeadPic;//头像

	public String getRecGuid() {
		return recGuid;
	}

	public void setRecGuid(String recGuid) {
		this.recGuid = recGuid;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Long getAppraiseNum() {
		return appraiseNum;
	}

	public void setAppraiseNum(Long appraiseNum) {
		this.appraiseNum = appraiseNum;
	}

	public Long getOngoNum() {
		return ongoNum;
	}

	public void setOngoNum(Long ongoNum) {
		this.ongoNum = ongoNum;
	}

	public Long getPartNum() {
		return partNum;
	}

	public void setPartNum(Long partNum) {
		this.partNum = partNum;
	}

	public String getShareGuid() {
		return shareGuid;
	}

	public void setShareGuid(String shareGuid) {
		this.shareGuid = shareGuid;
	}

	public Long getShareType() {
		return shareType;
	}

	public void setShareType(Long shareType) {
		this.shareType = shareType;
	}

	public Date getInputTime() {
		return inputTime;
	}

	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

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
}

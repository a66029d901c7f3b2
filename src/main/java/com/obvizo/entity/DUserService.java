/*
 * A flat serializable record joining one shop with one of its service packages. Every field is a
 * String, including coordinates, score, counts and prices, so any numeric use needs parsing by the
 * caller. Getters return stored values, which are null until set. There is no validation or
 * derived data: totals, dates and images are kept exactly as given.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 美容服务（商户与服务项目）
 *
 * 服务内容、原价、现价、数量用"/"分隔多个项目。
 */
public class DUserService implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Two separate shop ids; nothing here links one to the other.
	 */
	private String userinfoId;//商户编号
	private String userId;//商户用户编号
	private String name;//商户名称
	private String plaqueName;//商户牌匾名称
	private String photo;//商户图片
	private String address;//地址
	private String openHours;//营业时间
	private String frontPhone;//前台电话
	/**
	 * Text here, while DClubRecommendInfo uses Double. Converting with Double.parseDouble throws
	 * NumberFormatException on bad text and NullPointerException on null.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	/**
	 * Text, so comparing as strings misorders values, e.g. "10" before "9".
	 */
	private String distance;//距离（公里）
	/**
	 * Text; parse before any numeric use.
	 */
	private String score;//评分
	private String introduce;//商户介绍
	private String userInfoService;//商户服务
	/**
	 * Compare with "1".equals(collectionFlag) so a null flag is treated as not collected without
	 * throwing.
	 */
	private String collectionFlag;//收藏标志（1 已收藏）
	private String serviceGuid;//服务guid
	private String serviceName;//服务名称
	/**
	 * To split on "/", note that String.split takes a regex; "/" has no special meaning, so
	 * split("/") works. Trailing empty items are dropped, e.g. "a/b/" gives two items.
	 */
	private String serviceContent;//服务内容
	/**
	 * Holds several values split by "/", e.g. "10/20" split on "/" gives "10" and "20". A count
	 * that differs from the other lists is not detected here.
	 */
	private String oldPrice;//各项原价
	private String newPrice;//各项现价
	/**
	 * Text; each item must be parsed on its own before use.
	 */
	private String total;//各项数量
	/**
	 * Kept as given, not computed from the item prices, so nothing here keeps the totals in line
	 * with oldPrice and newPrice.
	 */
	private String oldTotalPrice;//原价合计
	private String newTotalPrice;//现价合计
	/**
	 * Dates kept as text; comparing them needs parsing by the caller.
	 */
	private String startDate;//有效期开始
	private String endDate;//有效期结束
	private String useTime;//使用时间
	/**
	 * Free text for display.
	 */
	private String remind;//温馨提示
	private String useRule;//使用规则
	/**
	 * Exactly four image slots; any more images have no field.
	 */
	private String img1;//服务图片1
	private String img2;//服务图片2
	private String img3;//服务图片3
	private String img4;//服务图片4

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlaqueName() {
		return plaqueName;
	}

	public void setPlaqueName(String plaqueName) {
		this.plaqueName = plaqueName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOpenHours() {
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public String getFrontPhone() {
		return frontPhone;
	}

	public void setFrontPhone(String frontPhone) {
		this.frontPhone = frontPhone;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getUserInfoService() {
		return userInfoService;
	}

	public void setUserInfoService(String userInfoService) {
		this.userInfoService = userInfoService;
	}

	public String getCollectionFlag() {
		return collectionFlag;
	}

	public void setCollectionFlag(String collectionFlag) {
		this.collectionFlag = collectionFlag;
	}

	public String getServiceGuid() {
		return serviceGuid;
	}

	public void setServiceGuid(String serviceGuid) {
		this.serviceGuid = serviceGuid;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getOldTotalPrice() {
		return oldTotalPrice;
	}

	public void setOldTotalPrice(String oldTotalPrice) {
		this.oldTotalPrice = oldTotalPrice;
	}

	public String getNewTotalPrice() {
		return newTotalPrice;
	}

	public void setNewTotalPrice(String newTotalPrice) {
		this.newTotalPrice = newTotalPrice;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}
}

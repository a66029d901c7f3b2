/*
 * Serializable bean for one merchant shop's profile, covering location, contact, rating, service
 * and display data. Every value is held as given and returned unchanged by its getter; nothing
 * here parses, validates or derives one field from another. Numeric-looking data such as distance,
 * score and coordinates is stored as text, and only redNumber and useNumber are Long.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 商户（4S店、维修厂、美容店）信息
 *
 * userinfoId里含"4S"、"XPC"、"MRD"区分商户类型。
 */
public class DuserinfoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers find the merchant kind by a substring test on this id, for example whether it
	 * contains "XPC"; the class itself performs no such test.
	 */
	private String userinfoId;//商户编号
	private String name;//名称
	private String plaqueName;//牌匾名称
	private String province;//省
	private String region;//区域
	private String address;//地址
	private String photo;//图片
	/**
	 * Kilometres as text, so compare only after parsing; as strings, "12.5" sorts before "9".
	 */
	private String distance;//距离（公里）
	private String frontPhone;//前台电话
	private String openHours;//营业时间
	/**
	 * Coordinates are text and are not range-checked, so a caller plotting the shop must parse
	 * them and handle null or malformed values.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	/**
	 * The score is text, so any averaging or star rounding happens in callers.
	 */
	private String score;//评分
	private String introduce;//介绍
	private String userinfoService;//上门服务
	private String serviceType;//服务类型
	private String managerJob;//客户经理职务
	/**
	 * A "1".equals(collectionFlag) check reads null or any value other than "1" as not collected.
	 */
	private String collectionFlag;//收藏标志（1 已收藏）
	/**
	 * Boxed and null until set, so unboxing either count into a long before a value arrives throws
	 * NullPointerException.
	 */
	private Long redNumber;//红包数
	private Long useNumber;//服务人数
	/**
	 * Repair service name and price travel as two separate strings; nothing ties them together
	 * beyond being on the same object.
	 */
	private String repairServiceName;//维修服务名称
	private String repairServicePrice;//维修服务价格
	/**
	 * Three fixed slots rather than a list, so a fourth brand image would need a new field plus
	 * its getter and setter.
	 */
	private String brandImg1;//品牌图片1
	private String brandImg2;//品牌图片2
	private String brandImg3;//品牌图片3

	public String getUserinfoId() {
		return userinfoId;
	}

	public void setUserinfoId(String userinfoId) {
		this.userinfoId = userinfoId;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFrontPhone() {
		return frontPhone;
	}

	public void setFrontPhone(String frontPhone) {
		this.frontPhone = frontPhone;
	}

	public String getOpenHours() {
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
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

	public String getUserinfoService() {
		return userinfoService;
	}

	public void setUserinfoService(String userinfoService) {
		this.userinfoService = userinfoService;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getManagerJob() {
		return managerJob;
	}

	public void setManagerJob(String managerJob) {
		this.managerJob = managerJob;
	}

	public String getCollectionFlag() {
		return collectionFlag;
	}

	public void setCollectionFlag(String collectionFlag) {
		this.collectionFlag = collectionFlag;
	}

	public Long getRedNumber() {
		return redNumber;
	}

	public void setRedNumber(Long redNumber) {
		this.redNumber = redNumber;
	}

	public Long getUseNumber() {
		return useNumber;
	}

	public void setUseNumber(Long useNumber) {
		this.useNumber = useNumber;
	}

	public String getRepairServiceName() {
		return repairServiceName;
	}

	public void setRepairServiceName(String repairServiceName) {
		this.repairServiceName = repairServiceName;
	}

	public String getRepairServicePrice() {
		return repairServicePrice;
	}

	public void setRepairServicePrice(String repairServicePrice) {
		this.repairServicePrice = repairServicePrice;
	}

	public String getBrandImg1() {
		return brandImg1;
	}

	public void setBrandImg1(String brandImg1) {
		this.brandImg1 = brandImg1;
	}

	public String getBrandImg2() {
		return brandImg2;
	}

	public void setBrandImg2(String brandImg2) {
		this.brandImg2 = brandImg2;
	}

	public String getBrandImg3() {
		return brandImg3;
	}

	public void setBrandImg3(String brandImg3) {
		this.brandImg3 = brandImg3;
	}
}

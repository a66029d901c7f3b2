/*
 * A serializable record of one recommended shop that also carries the querying user's coordinates.
 * Ids, distance and hours are text, and coordinates are boxed doubles. Accessors only, with no
 * checks.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 车会推荐商户
 */
public class DClubRecommendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, null until set; compare with equals.
	 */
	private Long id;//编号
	private String clubGuid;//车会guid
	private String recommendType;//推荐类型
	private String recommendedId;//被推荐商户编号（userinfoId）
	private String recommendedName;//商户名称
	private String recommendedPic;//商户图片
	private String recommendedAddress;//商户地址
	/**
	 * Text, so sorting by distance needs parsing; "10" sorts before "9" as a string.
	 */
	private String distance;//距离（公里）
	private String openHours;//营业时间
	/**
	 * Boxed; unboxing a null latitude or longitude throws NullPointerException.
	 */
	private Double latitude;//查询者纬度
	private Double longitude;//查询者经度
	/**
	 * Read under this field name even though it holds other data; renaming it changes the getter
	 * and setter names.
	 */
	private String remark2;//商户电话

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClubGuid() {
		return clubGuid;
	}

	public void setClubGuid(String clubGuid) {
		this.clubGuid = clubGuid;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public String getRecommendedId() {
		return recommendedId;
	}

	public void setRecommendedId(String recommendedId) {
		this.recommendedId = recommendedId;
	}

	public String getRecommendedName() {
		return recommendedName;
	}

	public void setRecommendedName(String recommendedName) {
		this.recommendedName = recommendedName;
	}

	public String getRecommendedPic() {
		return recommendedPic;
	}

	public void setRecommendedPic(String recommendedPic) {
		this.recommendedPic = recommendedPic;
	}

	public String getRecommendedAddress() {
		return recommendedAddress;
	}

	public void setRecommendedAddress(String recommendedAddress) {
		this.recommendedAddress = recommendedAddress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOpenHours() {
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
}

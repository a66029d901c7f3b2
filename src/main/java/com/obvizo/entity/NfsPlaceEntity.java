/*
 * Holds one place with the same point id, coordinate, type and customer fields as
 * NavigationEntity, plus name, address, mobile and picture text. It carries no table annotation,
 * and every setter stores its argument as given, null included.
 */
package com.obvizo.entity;

/**
 * 存放导航实体
 */
public class NfsPlaceEntity {
	private String csiPointId;
	/**
	 * Longitude and latitude are text here, just as in NavigationEntity, so values copied between
	 * the two types need no conversion.
	 */
	private String csiLongtitude;
	private String csiLatitude;
	private String csiType;
	private String csiCustomer;
	/**
	 * The name, address, mobile and picture fields have no counterpart in NavigationEntity, so a
	 * copy into that type drops them.
	 */
	private String csiName;
	private String csiAddress;
	private String csiMobile;
	private String csiPic;

	public String getCsiPointId() {
		return csiPointId;
	}

	public void setCsiPointId(String csiPointId) {
		this.csiPointId = csiPointId;
	}

	public String getCsiLongtitude() {
		return csiLongtitude;
	}

	public void setCsiLongtitude(String csiLongtitude) {
		this.csiLongtitude = csiLongtitude;
	}

	public String getCsiLatitude() {
		return csiLatitude;
	}

	public void setCsiLatitude(String csiLatitude) {
		this.csiLatitude = csiLatitude;
	}

	public String getCsiType() {
		return csiType;
	}

	public void setCsiType(String csiType) {
		this.csiType = csiType;
	}

	public String getCsiCustomer() {
		return csiCustomer;
	}

	public void setCsiCustomer(String csiCustomer) {
		this.csiCustomer = csiCustomer;
	}

	public String getCsiName() {
		return csiName;
	}

	public void setCsiName(String csiName) {
		this.csiName = csiName;
	}

	public String getCsiAddress() {
		return csiAddress;
	}

	public void setCsiAddress(String csiAddress) {
		this.csiAddress = csiAddress;
	}

	public String getCsiMobile() {
		return csiMobile;
	}

	public void setCsiMobile(String csiMobile) {
		this.csiMobile = csiMobile;
	}

	public String getCsiPic() {
		return csiPic;
	}

	public void setCsiPic(String csiPic) {
		this.csiPic = csiPic;
	}

}

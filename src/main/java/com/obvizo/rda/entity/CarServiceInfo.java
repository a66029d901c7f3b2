/*
 * Serializable mutable bean holding a record's name, picture, address, mobile, coordinates, region
 * fields, time text, type, flag, timestamps, remarks, a club guid, an introduction and a customer
 * number. Each field has a plain getter and setter. Only csiGuid, csiMobile and remark1 to remark3
 * are trimmed on set; all other values are stored unchanged. Because the class implements
 * Serializable, every field is written out on serialization, and every field type used here is
 * itself serializable.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that value, and instances serialized under the old shape
 * will then fail to deserialize.
 */
public class CarServiceInfo implements Serializable{
	
	private Long id;
	
	private String csiGuid;
	
	private String csiName;
	
	private String csiPic;
	
	private String csiAddress;
	
	private String csiMobile;
	
	/**
	 * The coordinates are boxed Doubles and are null until set, so arithmetic on them must check
	 * for null first or unboxing throws NullPointerException.
	 */
	private Double csiLongtitude;
	
	private Double csiLatitude;
	
	private String csiDistrict;
	
	
	private Long csiProvince;
	
	private Long csiCity;
	
	private String csiTime;
	
	private Long csiType;
	
	/**
	 * This flag is a Short, unlike the Long flags in the other classes, so a literal has to be
	 * cast, for example setFlag((short) 1).
	 */
	private Short flag;
	
	private Date ctime;
	
	private Date utime;
	
	private String remark1;
	
	private String remark2;
	
	private String remark3;
	
	private Long remark4;
	
	private String clubGuid;
	
	private String introduce;

	public String getClubGuid() {
		return clubGuid;
	}

	public void setClubGuid(String clubGuid) {
		this.clubGuid = clubGuid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCsiDistrict() {
		return csiDistrict;
	}

	public void setCsiDistrict(String csiDistrict) {
		this.csiDistrict = csiDistrict;
	}

	public String getCsiTime() {
		return csiTime;
	}

	public void setCsiTime(String csiTime) {
		this.csiTime = csiTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCsiGuid() {
		return csiGuid;
	}

	public void setCsiGuid(String csiGuid) {
		this.csiGuid = csiGuid == null ? null : csiGuid.trim();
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
		// Trimming means " 138 " is stored as "138", and an all-space value becomes an empty
		// string rather than null.
		this.csiMobile = csiMobile == null ? null : csiMobile.trim();
	}

	public Double getCsiLongtitude() {
		return csiLongtitude;
	}

	public void setCsiLongtitude(Double csiLongtitude) {
		this.csiLongtitude = csiLongtitude;
	}

	public Double getCsiLatitude() {
		return csiLatitude;
	}

	public void setCsiLatitude(Double csiLatitude) {
		this.csiLatitude = csiLatitude;
	}

	public Long getCsiProvince() {
		return csiProvince;
	}

	public void setCsiProvince(Long csiProvince) {
		this.csiProvince = csiProvince;
	}

	public Long getCsiCity() {
		return csiCity;
	}

	public void setCsiCity(Long csiCity) {
		this.csiCity = csiCity;
	}

	public Long getCsiType() {
		return csiType;
	}

	public void setCsiType(Long csiType) {
		this.csiType = csiType;
	}

	public Short getFlag() {
		return flag;
	}

	public void setFlag(Short flag) {
		this.flag = flag;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1 == null ? null : remark1.trim();
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2 == null ? null : remark2.trim();
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3 == null ? null : remark3.trim();
	}

	public Long getRemark4() {
		return remark4;
	}

	public void setRemark4(Long remark4) {
		this.remark4 = remark4;
	}

	public Long getCsiCustomer() {
		return csiCustomer;
	}

	public void setCsiCustomer(Long csiCustomer) {
		this.csiCustomer = csiCustomer;
	}

	public String getCsiPic() {
		return csiPic;
	}

	public void setCsiPic(String csiPic) {
		this.csiPic = csiPic;
	}

	/**
	 * Declared after its accessors; as a boxed Long it reads as null until setCsiCustomer is
	 * called.
	 */
	private Long csiCustomer;
}

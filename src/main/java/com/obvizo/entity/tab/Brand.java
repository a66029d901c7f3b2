/*
 * One row of the afinal table BRAND_TABLE, holding one cached brand shop for the home page, keyed
 * by the merchant number. Every field is text, counts and scores included, so values display as
 * they are but must be parsed before any arithmetic or sorting.
 */
package com.obvizo.entity.tab;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 4S首页品牌店，缓存在BRAND_TABLE
 */
@Table(name = "BRAND_TABLE")
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;//商户编号
	private String name;//名称
	private String imgUrl;//图片
	/**
	 * This is text, not a number. A value such as "120" must be parsed before it can be compared
	 * or added.
	 */
	private String person;//服务人数
	/**
	 * Because this is text, sorting by it compares strings, so "10" would come before "9". Parse
	 * it first when ordering shops by score.
	 */
	private String score;//评分
	private String serviceType;//服务类型
	/**
	 * There are four fixed slots instead of a list, so this entity holds at most four brand
	 * pictures, and any slot that is never set stays null.
	 */
	private String brand1;//品牌图片1
	private String brand2;//品牌图片2
	private String brand3;//品牌图片3
	private String brand4;//品牌图片4

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getBrand1() {
		return brand1;
	}

	public void setBrand1(String brand1) {
		this.brand1 = brand1;
	}

	public String getBrand2() {
		return brand2;
	}

	public void setBrand2(String brand2) {
		this.brand2 = brand2;
	}

	public String getBrand3() {
		return brand3;
	}

	public void setBrand3(String brand3) {
		this.brand3 = brand3;
	}

	public String getBrand4() {
		return brand4;
	}

	public void setBrand4(String brand4) {
		this.brand4 = brand4;
	}
}

package com.obvizo.customview.sortview;

/**
 * 排序列表的一行: a name with its pinyin initial (sortLetters, "#" when not A-Z). Brand and region
 * lists also carry an id (brandid); the phone-contact list carries the number and whether the
 * contact is already a friend in the app.
 */
public class SortModel {

	private String name;
	private String brandid;
	private String sortLetters;
	private String phonenumber;
	private String isObvizoFriend;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getIsObvizoFriend() {
		return isObvizoFriend;
	}

	public void setIsObvizoFriend(String isObvizoFriend) {
		this.isObvizoFriend = isObvizoFriend;
	}
}

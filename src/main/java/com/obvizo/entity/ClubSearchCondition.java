/*
 * A serializable search filter. The three-argument constructor leaves bid null; the four-argument
 * one chains to it and then sets bid. There is no no-argument constructor.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 车会搜索条件
 *
 * type: 0 车会类型，1 标签，2 品牌车型（value为车型编号，bid为品牌编号）。
 */
public class ClubSearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//显示名称
	private String value;//条件值
	/**
	 * Set by both constructors. Readers switch on it to know how to read value and bid.
	 */
	private int type;//条件类型
	private String bid;//品牌编号

	public ClubSearchCondition(String name, String value, int type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public ClubSearchCondition(String name, String value, int type, String bid) {
		// Chaining keeps the shared assignments in one constructor.
		this(name, value, type);
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
}

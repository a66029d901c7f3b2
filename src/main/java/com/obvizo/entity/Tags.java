/*
 * Describes one club tag with a numeric id and code, a name and an image address.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 车会标签
 */
public class Tags implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both id and code are boxed Long and null until set. Compare them with equals, since == on
	 * Long holds reliably only for small cached values.
	 */
	private Long id;//编号
	private Long clubTagCode;//标签编码
	private String clubTagName;//标签名称
	private String clubTagImg;//标签图片

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClubTagCode() {
		return clubTagCode;
	}

	public void setClubTagCode(Long clubTagCode) {
		this.clubTagCode = clubTagCode;
	}

	public String getClubTagName() {
		return clubTagName;
	}

	public void setClubTagName(String clubTagName) {
		this.clubTagName = clubTagName;
	}

	public String getClubTagImg() {
		return clubTagImg;
	}

	public void setClubTagImg(String clubTagImg) {
		this.clubTagImg = clubTagImg;
	}
}

/*
 * One row of the afinal SQLite table BANNER_INFO, holding one cached home banner. It stores a
 * picture path, a numeric type code and a target string whose meaning depends on that code.
 */
package com.obvizo.entity.tab;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 4S首页广告，缓存在BANNER_INFO
 *
 * type: 0 网页，1 商户，2 活动（target为"活动guid|标志"），3 车会，5 特价。
 */
@Table(name = "BANNER_INFO")
public class BannerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;//本地编号
	private String picPath;//图片路径
	private Long type;//类型
	/**
	 * For type 2 the string holds two parts joined by "|". For example, "g1|x" splits into the
	 * guid g1 and the flag x.
	 */
	private String target;//目标

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}

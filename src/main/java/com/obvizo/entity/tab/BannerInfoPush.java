/*
 * One row of the afinal table BANNER_INFOPUSH, holding one cached banner for the discovery page.
 * Its shape matches BannerInfo, but it is stored in a separate table.
 */
package com.obvizo.entity.tab;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 发现页广告，缓存在BANNER_INFOPUSH
 *
 * type含义同BannerInfo。
 */
@Table(name = "BANNER_INFOPUSH")
public class BannerInfoPush implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;//本地编号
	private String picPath;//图片路径
	/**
	 * This is a boxed Long, so it can be null as well as any of the type codes. Compare it with
	 * equals, not ==.
	 */
	private Long type;//类型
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

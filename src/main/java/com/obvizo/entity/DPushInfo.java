/*
 * A serializable holder for one id string.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 推送信息，网页页面按puId显示
 */
public class DPushInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String puId;//推送编号

	public String getPuId() {
		return puId;
	}

	public void setPuId(String puId) {
		this.puId = puId;
	}
}

/*
 * A serializable wrapper for a single update flag. The flag is kept as text, so a check against
 * "1" must compare strings.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 版本信息
 *
 * updateFlag: 1 此版本需要更新。
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String updateFlag;//更新标志

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}
}

/*
 * Serializable data holder for one upgrade notice: a description, a download path, a version
 * number, the file length, a file type code and a status flag. Setters store values as given, so
 * numbers stay 0 and strings null until set.
 */
package com.lanbelix.message;

import java.io.Serializable;

/**
 * 升级信息类
 */
public class CL_Update implements Serializable {

	private static final long serialVersionUID = 1L;

	public CL_Update() {

	}

	private long id;// 信息ID

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	private String up_info;// 升级信息

	public String getUp_info() {
		return up_info;
	}

	public void setUp_info(String up_info) {
		this.up_info = up_info;
	}

	private String up_downUrl;// 下载路径

	public String getUp_downUrl() {
		return up_downUrl;
	}

	public void setUp_downUrl(String up_downUrl) {
		this.up_downUrl = up_downUrl;
	}

	/**
	 * Kept as a long, so versions compare numerically: 12 sorts after 9, unlike the strings "12"
	 * and "9".
	 */
	private long up_version;// 版本号

	public long getUp_version() {
		return up_version;
	}

	public void setUp_version(long up_version) {
		this.up_version = up_version;
	}

	private long up_fileLength;// 文件长度

	public long getUp_fileLength() {
		return up_fileLength;
	}

	public void setUp_fileLength(long up_fileLength) {
		this.up_fileLength = up_fileLength;
	}

	/**
	 * Only 10 and 20 carry meaning per the code list, and nothing rejects other values.
	 */
	private long up_type;// 文件类型，10：apk,20：map

	public long getUp_type() {
		return up_type;
	}

	public void setUp_type(long up_type) {
		this.up_type = up_type;
	}

	private long up_flag;// 升级状态（10：用户已确认）

	public long getUp_flag() {
		return up_flag;
	}

	public void setUp_flag(long up_flag) {
		this.up_flag = up_flag;
	}

}

/*
 * Serializable holder for one update record's text, download URL, file length, version, type and
 * flag. Each field has a plain getter and setter with no checks.
 */
package com.obvizo.entity;

import java.io.Serializable;

public class CL_Update implements Serializable {

	/**
	 * Fixed at 1L so serialized forms stay compatible across compatible field changes; changing it
	 * makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * All numeric fields are primitive long, so an unset value reads as 0 rather than null.
	 */
	private long id;

	private String up_info;

	private String up_downUrl;

	private long up_fileLength;

	private long up_version;

	
	private long up_type;

	private long up_flag;


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUp_info() {
		return up_info;
	}

	public void setUp_info(String up_info) {
		this.up_info = up_info;
	}

	public String getUp_downUrl() {
		return up_downUrl;
	}

	public void setUp_downUrl(String up_downUrl) {
		this.up_downUrl = up_downUrl;
	}

	public long getUp_version() {
		return up_version;
	}

	public void setUp_version(long up_version) {
		this.up_version = up_version;
	}

	public long getUp_fileLength() {
		return up_fileLength;
	}

	public void setUp_fileLength(long up_fileLength) {
		this.up_fileLength = up_fileLength;
	}

	public long getUp_type() {
		return up_type;
	}

	public void setUp_type(long up_type) {
		this.up_type = up_type;
	}

	public long getUp_flag() {
		return up_flag;
	}

	public void setUp_flag(long up_flag) {
		this.up_flag = up_flag;
	}  
	
	
}

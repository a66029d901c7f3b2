/*
 * Immutable description of one file to upload: the name to send, the local file, the form field it
 * goes under, and its content type.
 */
package com.obvizo.v2.upload;

import java.io.File;

/**
 * 上传的文件：文件名、文件、表单字段名和内容类型
 */
public class FormFile {
	/**
	 * 上传后的文件名
	 */
	private String filname;
	/**
	 * 要上传的文件
	 */
	private File file;
	/**
	 * 表单字段名
	 */
	private String parameterName;
	/**
	 * 内容类型，未指定时为application/octet-stream
	 */
	private String contentType = "application/octet-stream";

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		// A null content type keeps the octet-stream default, so callers may pass null when the
		// type is unknown.
		if (contentType != null)
			this.contentType = contentType;
	}

	public String getFilname() {
		return filname;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

}

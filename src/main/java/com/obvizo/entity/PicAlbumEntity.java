/*
 * Describes one album picture: a local int id, owner and travel-note guids, name, path and type
 * flags, all passed unchanged through getters and setters.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 相册图片，本地行程图片也用FinalDb保存
 *
 * picType为上传类型，coverFlag为封面标志，remark1为文件名。
 */
public class PicAlbumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a picture whose id was never set reads 0 rather than null; code telling
	 * saved from unsaved rows cannot rely on null here.
	 */
	private int id;//本地编号
	private String abmGuid;//相册（所属对象）guid
	private String traGuid;//游记guid
	private String picName;//图片名称
	private String picPath;//图片路径
	private String picType;//图片类型
	/**
	 * Type and cover status are strings whose codes this class does not interpret.
	 */
	private String coverFlag;//封面标志
	/**
	 * The file name is kept apart from picName and picPath, so the three can disagree unless
	 * callers set them together.
	 */
	private String remark1;//文件名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAbmGuid() {
		return abmGuid;
	}

	public void setAbmGuid(String abmGuid) {
		this.abmGuid = abmGuid;
	}

	public String getTraGuid() {
		return traGuid;
	}

	public void setTraGuid(String traGuid) {
		this.traGuid = traGuid;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
}

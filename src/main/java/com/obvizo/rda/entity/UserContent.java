/*
 * Holds a content entry: its guid, straGuid, introduce text, input time, a String delete flag and
 * three remarks, each read and written directly without trimming or checks.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class UserContent {
    private String contGuid;
    private String straGuid;
    private String introduce;
    /**
     * Input time is not set automatically, and the Date is kept by reference.
     */
    private Date inputTime;
    /**
     * Delete flag is a free String with no allowed values enforced here, and null is accepted.
     */
    private String deleteFlag;
    private String remark1;
    private String remark2;
    private String remark3;
	public String getContGuid() {
		return contGuid;
	}
	public void setContGuid(String contGuid) {
		this.contGuid = contGuid;
	}
	public String getStraGuid() {
		return straGuid;
	}
	public void setStraGuid(String straGuid) {
		this.straGuid = straGuid;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public Date getInputTime() {
		return inputTime;
	}
	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public String getRemark1() {
		return remark1;
	}
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
	public String getRemark2() {
		return remark2;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	public String getRemark3() {
		return remark3;
	}
	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
	

}

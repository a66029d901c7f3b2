/*
 * Holds one traffic violation record: time, location, action, deducted points, fine and handling
 * status, with plain getters and setters that store values as given.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class ViolationInfo {
    /**
     * Record id, null until set; nothing here generates it.
     */
    private Long id;
    private Date violationTime; // 违章时间
    private String violationLocation; // 违章地点
    private String violationAction; // 违章行为
    /**
     * Points and fine are nullable Longs with no range check, so a missing value reads as null,
     * not 0.
     */
    private Long deductMarks; // 扣分
    private Long amerce; // 罚款
    private String dealCase; // 处理情况
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getViolationTime() {
		return violationTime;
	}
	public void setViolationTime(Date violationTime) {
		this.violationTime = violationTime;
	}
	public String getViolationLocation() {
		return violationLocation;
	}
	public void setViolationLocation(String violationLocation) {
		this.violationLocation = violationLocation;
	}
	public String getViolationAction() {
		return violationAction;
	}
	public void setViolationAction(String violationAction) {
		this.violationAction = violationAction;
	}
	public Long getDeductMarks() {
		return deductMarks;
	}
	public void setDeductMarks(Long deductMarks) {
		this.deductMarks = deductMarks;
	}
	public Long getAmerce() {
		return amerce;
	}
	public void setAmerce(Long amerce) {
		this.amerce = amerce;
	}
	public String getDealCase() {
		return dealCase;
	}
	public void setDealCase(String dealCase) {
		this.dealCase = dealCase;
	}

	
}

/*
 * Holds one activity's fields as a Serializable data bean, so instances can be written to and read
 * from Java object streams. The setters for the GUIDs, the name and remark1 trim surrounding
 * whitespace and pass null through; all other setters store values as given. getBeanType reports a
 * fixed 3. Unlike the other entities here, remark2 is a Long and remark3 a Date. The combine-time
 * accessors are spelt ComBine, while their fields use Combine.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

/**
 *
 * 活动实体类
 * 
 */
public class Activity implements Serializable{
	/**
	 * Pinned stream version id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6037582586116946361L;

	/**
	 * Numeric id, separate from the string actGuid; both are held without checks.
	 */
	private Long id;
	
	/** 活动guid */
	private String actGuid;

	/** 活动名称 */
	private String actNm;

	/** 活动描述 */
	private String actDescInfo;

	/** 开始报名时间 */
	private Date actJoinOpenTime;

	/** 停止报名时间 */
	private Date actJoinCloseTime;
	
	/** 合拼报名开始时间*/
	private Date actCombineStartTime;
	
	/** 合拼报名结束时间*/
	private Date actCombineEndTime;

	/** 活动开始时间 */
	private Date actStartTime;

	/** 活动结束时间 */
	private Date actStopTime;

	/** 身份类型 */
	private Long actIdfType;

	/** 开放类型 */
	private Long actOcType;

	/** 活动分类id */
	private Long actClassId;

	/** 创建者guid */
	private String actCreaterGuid;

	/** 活动状态 */
	private Long actFlag;

	/** 创建时间 */
	private Date actCtime;

	/** 最后修改时间 */
	private Date actUtime;

	/** 费用说明 */
	private String actCostInfo;

	/** 活动路线描述 */
	private String actLineInfo;

	/** 活动提示信息 */
	private String actNoticeInfo;

	/** 拼车类型 */
	private Long actCarpoolType;

	/** 拼车车辆数 */
	private Long actCarCount;

	/** 拼车席位信息 */
	private Long actCarpoolSitCount;

	/** 拼车人数 */
	private Long actPersonCount;

	/** 限制类型 */
	private Long actLimitType;

	/** 活动终点描述 */
	private String actDest;

	/** 俱乐部guid */
	private String actClubGuid;

	/** 备注 */
	private String remark1;

	/** 备注 */
	private Long remark2;

	/** 备注 */
	private Date remark3;

	/** 车队名字 */
	private String actClubNm;
	
	/** 创建者名字 */
	private String actCreaterNm;
	
	/** 活动延误人数 */
	private Long delayNum;
	/** 活动预算*/
	private Long actPlanFare;
	
	// 活动背景
	private String actBgPic;
	
	/**
	 * A Long kept apart from actFlag; it may be null and is stored as given.
	 */
	private Long actClubFlag;
	
	/** 车辆预算*/
	private Long actCarFare;
	//用车成员是否超员标志
	private Long exceed;
	
	/**
	 * A separate Long from actFlag; neither field is derived from the other in this class.
	 */
	private Long actStatus;
	
	/**
	 * Fixed at 3 with no setter; ActPoint uses 4, so the value distinguishes the two bean kinds.
	 */
	private int beanType=3;
	
	private String actCreaterHead; 
	
	public int getBeanType(){
		return this.beanType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getActGuid() {
		return actGuid;
	}

	public void setActGuid(String actGuid) {
		// Example: " a1 " becomes "a1", and null is kept rather than causing a
		// NullPointerException.
		this.actGuid = actGuid == null ? null : actGuid.trim();
	}

	public String getActNm() {
		return actNm;
	}

	public void setActNm(String actNm) {
		// The name is trimmed here, whereas the description and info texts below keep their
		// whitespace.
		this.actNm = actNm == null ? null : actNm.trim();
	}

	public String getActDescInfo() {
		return actDescInfo;
	}

	public void setActDescInfo(String actDescInfo) {
		this.actDescInfo = actDescInfo;
	}

	public Date getActJoinOpenTime() {
		return actJoinOpenTime;
	}

	public void setActJoinOpenTime(Date actJoinOpenTime) {
		this.actJoinOpenTime = actJoinOpenTime;
	}

	public Date getActJoinCloseTime() {
		return actJoinCloseTime;
	}

	public void setActJoinCloseTime(Date actJoinCloseTime) {
		this.actJoinCloseTime = actJoinCloseTime;
	}

	public Date getActStartTime() {
		return actStartTime;
	}

	public void setActStartTime(Date actStartTime) {
		this.actStartTime = actStartTime;
	}

	public Date getActStopTime() {
		return actStopTime;
	}

	public void setActStopTime(Date actStopTime) {
		this.actStopTime = actStopTime;
	}

	public Long getActIdfType() {
		return actIdfType;
	}

	public void setActIdfType(Long actIdfType) {
		this.actIdfType = actIdfType;
	}

	public Long getActOcType() {
		return actOcType;
	}

	public void setActOcType(Long actOcType) {
		this.actOcType = actOcType;
	}

	public Long getActClassId() {
		return actClassId;
	}

	public void setActClassId(Long actClassId) {
		this.actClassId = actClassId;
	}

	public String getActCreaterGuid() {
		return actCreaterGuid;
	}

	public void setActCreaterGuid(String actCreaterGuid) {
		// Same null-safe trim as the other GUID setters.
		this.actCreaterGuid = actCreaterGuid == null ? null : actCreaterGuid
				.trim();
	}

	public Long getActFlag() {
		return actFlag;
	}

	public void setActFlag(Long actFlag) {
		this.actFlag = actFlag;
	}

	public Date getActCtime() {
		return actCtime;
	}

	public void setActCtime(Date actCtime) {
		this.actCtime = actCtime;
	}

	public Date getActUtime() {
		return actUtime;
	}

	public void setActUtime(Date actUtime) {
		this.actUtime = actUtime;
	}

	public String getActCostInfo() {
		return actCostInfo;
	}

	public void setActCostInfo(String actCostInfo) {
		this.actCostInfo = actCostInfo;
	}

	public String getActLineInfo() {
		return actLineInfo;
	}

	public void setActLineInfo(String actLineInfo) {
		this.actLineInfo = actLineInfo;
	}

	public String getActNoticeInfo() {
		return actNoticeInfo;
	}

	public void setActNoticeInfo(String actNoticeInfo) {
		this.actNoticeInfo = actNoticeInfo;
	}

	public Long getActCarpoolType() {
		return actCarpoolType;
	}

	public void setActCarpoolType(Long actCarpoolType) {
		this.actCarpoolType = actCarpoolType;
	}

	public Long getActCarCount() {
		return actCarCount;
	}

	public void setActCarCount(Long actCarCount) {
		this.actCarCount = actCarCount;
	}

	public Long getActPersonCount() {
		return actPersonCount;
	}

	public void setActPersonCount(Long actPersonCount) {
		this.actPersonCount = actPersonCount;
	}

	public Long getActLimitType() {
		return actLimitType;
	}

	public void setActLimitType(Long actLimitType) {
		this.actLimitType = actLimitType;
	}

	public String getActDest() {
		return actDest;
	}

	public void setActDest(String actDest) {
		this.actDest = actDest;
	}

	public String getActClubGuid() {
		return actClubGuid;
	}

	public void setActClubGuid(String actClubGuid) {
		this.actClubGuid = actClubGuid == null ? null : actClubGuid.trim();
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1 == null ? null : remark1.trim();
	}

	public Long getRemark2() {
		return remark2;
	}

	/**
	 * remark2 is a Long here, not a String as in the other entities, so there is nothing to trim.
	 */
	public void setRemark2(Long remark2) {
		this.remark2 = remark2;
	}

	public Date getRemark3() {
		return remark3;
	}

	/**
	 * remark3 is a Date, stored by reference as given.
	 */
	public void setRemark3(Date remark3) {
		this.remark3 = remark3;
	}

	public String getActClubNm() {
		return actClubNm;
	}

	public void setActClubNm(String actClubNm) {
		this.actClubNm = actClubNm;
	}

	public String getActCreaterNm() {
		return actCreaterNm;
	}

	public void setActCreaterNm(String actCreaterNm) {
		this.actCreaterNm = actCreaterNm;
	}

	public Long getDelayNum() {
		return delayNum;
	}

	public void setDelayNum(Long delayNum) {
		this.delayNum = delayNum;
	}

	public Long getActPlanFare() {
		return actPlanFare;
	}

	public void setActPlanFare(Long actPlanFare) {
		this.actPlanFare = actPlanFare;
	}

	public String getActBgPic() {
		return actBgPic;
	}

	public void setActBgPic(String actBgPic) {
		this.actBgPic = actBgPic;
	}

	public Long getActClubFlag() {
		return actClubFlag;
	}

	public void setActClubFlag(Long actClubFlag) {
		this.actClubFlag = actClubFlag;
	}

	public Long getActCarFare() {
		return actCarFare;
	}

	public void setActCarFare(Long actCarFare) {
		this.actCarFare = actCarFare;
	}
	
	/**
	 * Reads actCombineStartTime; because the accessor is spelt ComBine, code that maps by
	 * JavaBeans property name sees actComBineStartTime rather than the field name.
	 */
	public Date getActComBineStartTime() {
		return actCombineStartTime;
	}

	public void setActComBineStartTime(Date actComBineStartTime) {
		this.actCombineStartTime = actComBineStartTime;
	}

	/**
	 * Counterpart for actCombineEndTime, with the same ComBine spelling.
	 */
	public Date getActComBineEndTime() {
		return actCombineEndTime;
	}

	public void setActComBineEndTime(Date actComBineEndTime) {
		this.actCombineEndTime = actComBineEndTime;
	}

	//用车成员是否超员标志
	public Long getExceed() {
		return exceed;
	}

	public void setExceed(Long exceed) {
		this.exceed = exceed;
	}

	/**
	 * The seat count is a Long with no range check; null or negative values are stored unchanged.
	 */
	public Long getActCarpoolSitCount() {
		return actCarpoolSitCount;
	}

	public void setActCarpoolSitCount(Long actCarpoolSitCount) {
		this.actCarpoolSitCount = actCarpoolSitCount;
	}
	
	public Long getActStatus() {
		return actStatus;
	}

	/**
	 * Stored as given, independent of actFlag.
	 */
	public void setActStatus(Long actStatus) {
		this.actStatus = actStatus;
	}

	public String getActCreaterHead() {
		return actCreaterHead;
	}

	/**
	 * Stored untrimmed, like the other name and picture fields.
	 */
	public void setActCreaterHead(String actCreaterHead) {
		this.actCreaterHead = actCreaterHead;
	}
	
}

/*
 * Holds, in one flat object, the fields of eight kinds of trip records: accommodation, amusement,
 * catering, activity, pass points, shopping, traffic and sights. The int beanType says which kind
 * a given instance carries. Plain getters and setters fill and read the fields; the get<Kind>
 * methods then copy the matching subset into a new typed object. GetActivity picks one of those
 * converters only when the requested class and beanType agree, and returns null otherwise.
 * getBeginTime and setDepartTime are the only accessors that reach past their own field, so begin
 * times depend on beanType and on setter order.
 */
package com.obvizo.rda.entity;

import java.util.Date;
import java.util.List;

/**
 * One instance normally carries a single kind of record, so the fields of the other kinds stay
 * null; nothing here enforces that.
 */
public class ActivityDay {
	    /**
	     * Shared key: every converter below copies id into the object it builds, whatever the
	     * kind.
	     */
	    private Long id;
	    /**
	     * Reachable only through getExceed/setExceed; none of the converters copies it into a
	     * typed object.
	     */
	    private Long exceed;
	    //餐饮消费
	    private Long cateringCost;
	    //餐饮创建时间
	    private Date cateringCtime;
	    //逻辑删除标志1为删除
	    private Long delFlag;
	    /**
	     * Kind selector read by getBeginTime and GetActivity: 0 accommodation, 1 amusement, 2
	     * catering, 3 activity, 4 point, 5 shopping, 6 traffic, 7 view, as paired in GetActivity.
	     * Being a primitive int it starts at 0, so an instance whose type was never set acts as
	     * accommodation.
	     */
	    private int beanType;
	    
	    /**
	     * Activity link for the point kind; getActPoint copies this field, and only that converter
	     * does, while the other kinds, including activity itself, use actGuid.
	     */
	    private String apActGuid;

	    //活动同行点名称
	    private String apNm;

	    //到达时间
	    private Date apTime;

	    //同行点坐标
	    private String apLocation;

	    //同行点在活动中的顺序
	    private Long apOrder;

	    //逻辑删除标志 1为删除
	    private Long apFlag;

	    //创建时间
	    private Date apCtime;

	    //更新时间
	    private Date apUtime;

	    //同行点GUID
	    private String apGuid;

	    //备用字段1
	    private String remark1;

	    //备用字段2
	    private String remark2;

	    //备用字段3
	    private String remark3;
	    
	    public String getApActGuid() {
			return apActGuid;
		}

		public void setApActGuid(String apActGuid) {
			this.apActGuid = apActGuid;
		}

		public String getApNm() {
			return apNm;
		}

		public void setApNm(String apNm) {
			this.apNm = apNm;
		}

		public Date getApTime() {
			return apTime;
		}

		public void setApTime(Date apTime) {
			this.apTime = apTime;
		}

		public String getApLocation() {
			return apLocation;
		}

		public void setApLocation(String apLocation) {
			this.apLocation = apLocation;
		}

		public Long getApOrder() {
			return apOrder;
		}

		public void setApOrder(Long apOrder) {
			this.apOrder = apOrder;
		}

		public Long getApFlag() {
			return apFlag;
		}

		public void setApFlag(Long apFlag) {
			this.apFlag = apFlag;
		}

		public Date getApCtime() {
			return apCtime;
		}

		public void setApCtime(Date apCtime) {
			this.apCtime = apCtime;
		}

		public Date getApUtime() {
			return apUtime;
		}

		public void setApUtime(Date apUtime) {
			this.apUtime = apUtime;
		}

		public String getApGuid() {
			return apGuid;
		}

		public void setApGuid(String apGuid) {
			this.apGuid = apGuid;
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

		public int getBeanType() {
			return beanType;
		}

		public void setBeanType(int beanType) {
			this.beanType = beanType;
		}

		/**
		 * dayDate is also a public field, so code may set it directly without this setter; both
		 * reach the same storage.
		 */
		public Date getDayDate() {
			return dayDate;
		}

		public void setDayDate(Date dayDate) {
			this.dayDate = dayDate;
		}

		/**
		 * Returns the held list itself, so changes made by the caller show up in this object;
		 * actPoints is public as well.
		 */
		public List<ActPointBase> getActPoints() {
			return actPoints;
		}

		public void setActPoints(List<ActPointBase> actPoints) {
			this.actPoints = actPoints;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		//住宿GUID
	    private String accommodationGuid;
	    
	    //活动GUID
	    private String actGuid;
	    
	    private String accommodationName;
	    
	    /**
	     * Start time shared by the accommodation, amusement, catering, shopping and view
	     * converters; setDepartTime also writes it, so a later setDepartTime call replaces a value
	     * set here.
	     */
	    private Date beginTime;

	    /**
	     * End time copied by the same five converters; traffic uses arriveTime instead, and point
	     * has no end time.
	     */
	    private Date endTime;



	    //住宿消费
	    private Long accommodationCost;

	    //住宿地址
	    private String accommodationLocation;

	    

	    //住宿创建时间
	    private Date accommodationCtime;

	    //住宿更新时间
	    private Date accommodationUtime;

	    //住宿备注
	    private String remark;
	    
	    
	    
		public String getAccommodationGuid() {
			return accommodationGuid;
		}

		public void setAccommodationGuid(String accommodationGuid) {
			this.accommodationGuid = accommodationGuid;
		}

		public String getActGuid() {
			return actGuid;
		}

		public void setActGuid(String actGuid) {
			this.actGuid = actGuid;
		}

		public String getAccommodationName() {
			return accommodationName;
		}

		public void setAccommodationName(String accommodationName) {
			this.accommodationName = accommodationName;
		}

		
		/**
		 * Chooses the start time by kind instead of always returning the field: traffic (6)
		 * answers departTime, point (4) answers apTime, and every other value answers beginTime.
		 * Example: beanType 4 with apTime 09:00 and beginTime 08:00 returns 09:00. The converters
		 * read the beginTime field directly, not this getter, so this switch does not affect what
		 * they copy.
		 */
		public Date getBeginTime() {
			if(beanType==6){
				return departTime;
			} else if(beanType==4){
				return apTime;
			}
			return beginTime;
		}

		/**
		 * Writes only the field; while beanType is 4 or 6, getBeginTime ignores the value, though
		 * the converters still copy it.
		 */
		public void setBeginTime(Date beginTime) {
			this.beginTime = beginTime;
		}

		/**
		 * Unlike getBeginTime there is no switch by kind; traffic and point records keep their end
		 * moments in arriveTime and in no field at all.
		 */
		public Date getEndTime() {
			return endTime;
		}

		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}

		public Long getAccommodationCost() {
			return accommodationCost;
		}

		public void setAccommodationCost(Long accommodationCost) {
			this.accommodationCost = accommodationCost;
		}

		public String getAccommodationLocation() {
			return accommodationLocation;
		}

		public void setAccommodationLocation(String accommodationLocation) {
			this.accommodationLocation = accommodationLocation;
		}

		public Date getAccommodationCtime() {
			return accommodationCtime;
		}

		public void setAccommodationCtime(Date accommodationCtime) {
			this.accommodationCtime = accommodationCtime;
		}

		public Date getAccommodationUtime() {
			return accommodationUtime;
		}

		public void setAccommodationUtime(Date accommodationUtime) {
			this.accommodationUtime = accommodationUtime;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * Deletion flag shared by the accommodation, amusement, catering, shopping, traffic and
		 * view converters; points carry apFlag and activities carry actFlag instead.
		 */
		public Long getDelFlag() {
			return delFlag;
		}

		public void setDelFlag(Long delFlag) {
			this.delFlag = delFlag;
		}

		
		//娱乐GUID
	    private String amusementGuid;

	    

	    //娱乐名称
	    private String amusementName;

	    

	    //娱乐消费
	    private Long amusementCost;

	    //娱乐地址
	    private String amusementLocation;

	    

	    //娱乐创建时间
	    private Date amusementCtime;

	    //娱乐更新时间
	    private Date amusementUtime;

		public String getAmusementGuid() {
			return amusementGuid;
		}

		public void setAmusementGuid(String amusementGuid) {
			this.amusementGuid = amusementGuid;
		}

		public String getAmusementName() {
			return amusementName;
		}

		public void setAmusementName(String amusementName) {
			this.amusementName = amusementName;
		}

		public Long getAmusementCost() {
			return amusementCost;
		}

		public void setAmusementCost(Long amusementCost) {
			this.amusementCost = amusementCost;
		}

		public String getAmusementLocation() {
			return amusementLocation;
		}

		public void setAmusementLocation(String amusementLocation) {
			this.amusementLocation = amusementLocation;
		}

		public Date getAmusementCtime() {
			return amusementCtime;
		}

		public void setAmusementCtime(Date amusementCtime) {
			this.amusementCtime = amusementCtime;
		}

		public Date getAmusementUtime() {
			return amusementUtime;
		}

		public void setAmusementUtime(Date amusementUtime) {
			this.amusementUtime = amusementUtime;
		}

		//餐饮GUID
	    private String cateringGuid;

	    

	    //餐饮名称
	    private String cateringName;

	    

	    

	    //餐饮地址
	    private String cateringLocation;

	    

	    //餐饮更新时间
	    
	    private Date cateringUtime;

		public String getCateringGuid() {
			return cateringGuid;
		}

		public void setCateringGuid(String cateringGuid) {
			this.cateringGuid = cateringGuid;
		}

		public String getCateringName() {
			return cateringName;
		}

		public void setCateringName(String cateringName) {
			this.cateringName = cateringName;
		}

		public Long getCateringCost() {
			return cateringCost;
		}

		public void setCateringCost(Long cateringCost) {
			this.cateringCost = cateringCost;
		}

		public String getCateringLocation() {
			return cateringLocation;
		}

		public void setCateringLocation(String cateringLocation) {
			this.cateringLocation = cateringLocation;
		}

		public Date getCateringCtime() {
			return cateringCtime;
		}

		public void setCateringCtime(Date cateringCtime) {
			this.cateringCtime = cateringCtime;
		}

		public Date getCateringUtime() {
			return cateringUtime;
		}

		public void setCateringUtime(Date cateringUtime) {
			this.cateringUtime = cateringUtime;
		}

		//购物GUID
	    private String shopingGuid;

	    

	    //购物名称
	    private String shopingName;

	    //购物地址
	    private String shopingLocation;

	    

	    //购物创建时间
	    private Date shopingCtime;

	    //购物更新时间
	    private Date shopingUtime;

		public String getShopingGuid() {
			return shopingGuid;
		}

		public void setShopingGuid(String shopingGuid) {
			this.shopingGuid = shopingGuid;
		}

		public String getShopingName() {
			return shopingName;
		}

		public void setShopingName(String shopingName) {
			this.shopingName = shopingName;
		}

		public String getShopingLocation() {
			return shopingLocation;
		}

		public void setShopingLocation(String shopingLocation) {
			this.shopingLocation = shopingLocation;
		}

		public Date getShopingCtime() {
			return shopingCtime;
		}

		public void setShopingCtime(Date shopingCtime) {
			this.shopingCtime = shopingCtime;
		}

		public Date getShopingUtime() {
			return shopingUtime;
		}

		public void setShopingUtime(Date shopingUtime) {
			this.shopingUtime = shopingUtime;
		}

		//交通GUID
	    private String trafficGuid;

	    //交通类型 0航空 1铁路 2出租车 3客运 4船运
	    private Long trafficType;

	    

	    //出发时间
	    private Date departTime;

	    //到达城市
	    private String arriveCity;

	    

	    //到达时间
	    private Date arriveTime;

	    //交通创建时间
	    private Date trafficCtime;

	    //交通修改时间
	    private Date trafficUtime;

		public String getTrafficGuid() {
			return trafficGuid;
		}

		public void setTrafficGuid(String trafficGuid) {
			this.trafficGuid = trafficGuid;
		}

		public Long getTrafficType() {
			return trafficType;
		}

		public void setTrafficType(Long trafficType) {
			this.trafficType = trafficType;
		}

		/**
		 * departCity, dcityLocation and acityLocation are declared further down with the sight
		 * fields, but they belong to the traffic kind and only getActTraffic copies them.
		 */
		public String getDepartCity() {
			return departCity;
		}

		public void setDepartCity(String departCity) {
			this.departCity = departCity;
		}

		public String getDcityLocation() {
			return dcityLocation;
		}

		public void setDcityLocation(String dcityLocation) {
			this.dcityLocation = dcityLocation;
		}

		public Date getDepartTime() {
			return departTime;
		}

		/**
		 * Mirrors the departure into beginTime, so departTime and beginTime stay equal unless
		 * setBeginTime runs later. Order matters: setBeginTime(A) then setDepartTime(B) leaves
		 * beginTime B; the reverse order leaves beginTime A and departTime B.
		 */
		public void setDepartTime(Date departTime) {
			this.departTime = departTime;
			this.beginTime=departTime;
		}

		public String getArriveCity() {
			return arriveCity;
		}

		public void setArriveCity(String arriveCity) {
			this.arriveCity = arriveCity;
		}

		public String getAcityLocation() {
			return acityLocation;
		}

		public void setAcityLocation(String acityLocation) {
			this.acityLocation = acityLocation;
		}

		public Date getArriveTime() {
			return arriveTime;
		}

		public void setArriveTime(Date arriveTime) {
			this.arriveTime = arriveTime;
		}

		public Date getTrafficCtime() {
			return trafficCtime;
		}

		public void setTrafficCtime(Date trafficCtime) {
			this.trafficCtime = trafficCtime;
		}

		public Date getTrafficUtime() {
			return trafficUtime;
		}

		public void setTrafficUtime(Date trafficUtime) {
			this.trafficUtime = trafficUtime;
		}

		//出发城市
	    private String departCity;

	    //出发地址
	    private String dcityLocation;

	    

	    //到达地址
	    private String acityLocation;

	    //景点GUID
	    private String viewGuid;

	    //景点名称
	    private String viewName;

	    

	    //景点消费
	    private Long viewCost;

	    //景点地址
	    private String viewLocation;

	    //景点创建时间
	    private Date viewCtime;

	    //景点修改时间
	    private Date viewUtime;

		public String getViewGuid() {
			return viewGuid;
		}

		public void setViewGuid(String viewGuid) {
			this.viewGuid = viewGuid;
		}

		public String getViewName() {
			return viewName;
		}

		public void setViewName(String viewName) {
			this.viewName = viewName;
		}

		public Long getViewCost() {
			return viewCost;
		}

		public void setViewCost(Long viewCost) {
			this.viewCost = viewCost;
		}

		public String getViewLocation() {
			return viewLocation;
		}

		public void setViewLocation(String viewLocation) {
			this.viewLocation = viewLocation;
		}

		public Date getViewCtime() {
			return viewCtime;
		}

		public void setViewCtime(Date viewCtime) {
			this.viewCtime = viewCtime;
		}

		public Date getViewUtime() {
			return viewUtime;
		}

		public void setViewUtime(Date viewUtime) {
			this.viewUtime = viewUtime;
		}

		//活动名称
	    private String actNm;

	    //活动简介
	    private String actDescInfo;

	    //活动报名时间
	    private Date actJoinOpenTime;

	    //活动报名设置截止时间
	    private Date actJoinCloseTime;

	    //活动开始时间
	    private Date actStartTime;

	    //活动结束时间
	    private Date actStopTime;

	    //报名方式：0，需要报名 1，报名 2.活动
	    private Long actIdfType;

	    //活动所构成方式：0，由活动发起的 1.由俱乐部发起的
	    private Long actOcType;

	    //活动分类
	    private Long actClassId;

	    //活动发起人GUID
	    private String actCreaterGuid;

	    //逻辑删除标志 0,1
	    private Long actFlag;

	    //活动添加时间
	    private Date actCtime;

	    //活动更新时间
	    private Date actUtime;

	    

	    

	    //活动参加人数上限
	    private Long actPersonCount;

	    //报名限制 1，活动开始前均可报名 ,0,满员后不可报名
	    private Long actLimitType;

	    //目的地
	    private String actDest;

	    //俱乐部GUID
	    private String actClubGuid;

	    //发起人姓名
	    private String actCreaterNm;

	    /**
	     * Kept only on this object: getActivity does not pass delayNum on.
	     */
	    private Long delayNum;    //晚到人数
	    
	    
		
		
		public String getActNm() {
			return actNm;
		}

		public void setActNm(String actNm) {
			this.actNm = actNm;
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
			this.actCreaterGuid = actCreaterGuid;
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

		/**
		 * actCostInfo and the other activity fields read from here down are declared near the end
		 * of the class; getActivity copies cost, line, notice, carpool type and car count.
		 */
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
			this.actClubGuid = actClubGuid;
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

		/**
		 * Setter for actCarFare; its getter sits near the end, next to getExceed.
		 */
		public void setActCarFare(Long actCarFare) {
			this.actCarFare = actCarFare;
		}

		/**
		 * The ComBine and Combine accessor pairs read and write the same two fields, so whichever
		 * setter runs last decides the value; getActivity copies neither field.
		 */
		public Date getActComBineStartTime() {
			return actCombineStartTime;
		}

		public void setActComBineStartTime(Date actCombineStartTime) {
			this.actCombineStartTime = actCombineStartTime;
		}

		public Date getActComBineEndTime() {
			return actCombineEndTime;
		}

		public void setActComBineEndTime(Date actCombineEndTime) {
			this.actCombineEndTime = actCombineEndTime;
		}

		public Date getActCombineStartTime() {
			return actCombineStartTime;
		}

		public void setActCombineStartTime(Date actCombineStartTime) {
			this.actCombineStartTime = actCombineStartTime;
		}

		public Date getActCombineEndTime() {
			return actCombineEndTime;
		}

		public void setActCombineEndTime(Date actCombineEndTime) {
			this.actCombineEndTime = actCombineEndTime;
		}

		public String getActClubNm() {
			return actClubNm;
		}

		public void setActClubNm(String actClubNm) {
			this.actClubNm = actClubNm;
		}

		//活动收费详情
	    private String actCostInfo;

	    //活动行程详情
	    private String actLineInfo;

	    //活动注意事项
	    private String actNoticeInfo;

	    //拼车类型：0，拼车 1.不拼车
	    private Long actCarpoolType;

	    

		//本次活动参加用车数量
	    private Long actCarCount;
	    
	    /**
	     * Like actBgPic, actClubFlag and the combine times below, this value is not copied into
	     * the Activity built by getActivity.
	     */
	    private Long actPlanFare;    //计划用车费用
	    
	    private String actBgPic;    //活动封面
	    
	    private Long actClubFlag; 
	    
	    private String actClubNm;
	    
	    
	    private Date actCombineStartTime;
	    
	    private Date actCombineEndTime;

	    
	    /**
	     * Copied into Activity by getActivity through setActCarFare.
	     */
	    private Long actCarFare;    //人车合吉用车费用
	    
	   
	    /**
	     * Public and also exposed through getActPoints/setActPoints; none of the converters uses
	     * it, so it travels only with this object.
	     */
	    public List<ActPointBase> actPoints;

	    /**
	     * Public field with its own accessors; no converter reads it.
	     */
	    public Date dayDate;


		public Long getActCarFare() {
			return actCarFare;
		}

		public Long getExceed() {
			return exceed;
		}

		public void setExceed(Long exceed) {
			this.exceed = exceed;
		}
		/**
		 * Builds a new ActAccommodation on every call from the accommodation fields plus the
		 * shared id, actGuid, delFlag, remark, beginTime and endTime. It does not check beanType,
		 * and it reads the raw beginTime field, so the beanType switch in getBeginTime does not
		 * apply here.
		 */
		public ActAccommodation getActAccommodation(){
			ActAccommodation actAccommodation=new ActAccommodation();
			actAccommodation.setAccommodationCost(accommodationCost);
			actAccommodation.setAccommodationCtime(accommodationCtime);
			actAccommodation.setAccommodationGuid(accommodationGuid);
			actAccommodation.setAccommodationLocation(accommodationLocation);
			actAccommodation.setAccommodationName(accommodationName);
			actAccommodation.setAccommodationUtime(accommodationUtime);
			actAccommodation.setActGuid(actGuid);
			actAccommodation.setBeginTime(beginTime);
			actAccommodation.setDelFlag(delFlag);
			actAccommodation.setEndTime(endTime);
			actAccommodation.setId(id);
			actAccommodation.setRemark(remark);
	        return actAccommodation;
	    }
		/**
		 * Same pattern as getActAccommodation: a new ActAmusement from the amusement fields plus
		 * the shared id, actGuid, delFlag, remark, beginTime and endTime, with no beanType check.
		 */
		public ActAmusement getActAmusement(){
			ActAmusement actAmusement=new ActAmusement();
			actAmusement.setActGuid(actGuid);
			actAmusement.setAmusementCost(amusementCost);
			actAmusement.setAmusementCtime(amusementCtime);
			actAmusement.setAmusementGuid(amusementGuid);
			actAmusement.setAmusementLocation(amusementLocation);
			actAmusement.setAmusementName(amusementName);
			actAmusement.setAmusementUtime(amusementUtime);
			actAmusement.setBeginTime(beginTime);
			actAmusement.setDelFlag(delFlag);
			actAmusement.setEndTime(endTime);
			actAmusement.setId(id);
			actAmusement.setRemark(remark);
	        return actAmusement;
	    }
		/**
		 * A new ActCatering from the catering fields, including cateringCost, plus the shared id,
		 * actGuid, delFlag, remark and time window.
		 */
		public ActCatering getActCatering(){
			ActCatering actCatering=new ActCatering();
			actCatering.setActGuid(actGuid);
			actCatering.setBeginTime(beginTime);
			actCatering.setCateringCost(cateringCost);
			actCatering.setCateringCtime(cateringCtime);
			actCatering.setCateringGuid(cateringGuid);
			actCatering.setCateringLocation(cateringLocation);
			actCatering.setCateringUtime(cateringUtime);
			actCatering.setCateringName(cateringName);
			actCatering.setDelFlag(delFlag);
			actCatering.setEndTime(endTime);
			actCatering.setId(id);
			actCatering.setRemark(remark);
			actCatering.setEndTime(endTime);			
	        return actCatering;
	    }
		/**
		 * Point records use their own set: the ap* fields, the shared id and remark1 to remark3.
		 * actGuid, delFlag, remark, beginTime and endTime are left out, so the activity link comes
		 * from apActGuid and the deletion flag from apFlag.
		 */
		public ActPoint getActPoint(){
			ActPoint actPoint=new ActPoint();
			actPoint.setApActGuid(apActGuid);
			actPoint.setApCtime(apCtime);
			actPoint.setApFlag(apFlag);
			actPoint.setApGuid(apGuid);
			actPoint.setApLocation(apLocation);
			actPoint.setApNm(apNm);
			actPoint.setApOrder(apOrder);
			actPoint.setApTime(apTime);
			actPoint.setApUtime(apUtime);
			actPoint.setId(id);
			actPoint.setRemark1(remark1);
			actPoint.setRemark2(remark2);
			actPoint.setRemark3(remark3);			
	        return actPoint;
	    }
		/**
		 * A new ActShoping from the shopping fields plus the shared id, actGuid, delFlag, remark
		 * and time window; no shopping cost field exists on this class to copy.
		 */
		public ActShoping getActShoping(){
			ActShoping actShoping=new ActShoping();
			actShoping.setActGuid(actGuid);
			actShoping.setBeginTime(beginTime);
			actShoping.setDelFlag(delFlag);
			actShoping.setEndTime(endTime);
			actShoping.setId(id);
			actShoping.setRemark(remark);
			actShoping.setShopingCtime(shopingCtime);
			actShoping.setShopingGuid(shopingGuid);
			actShoping.setShopingLocation(shopingLocation);
			actShoping.setShopingName(shopingName);
			actShoping.setShopingUtime(shopingUtime);
	        return actShoping;
	    }
		/**
		 * Traffic carries its times as departTime and arriveTime rather than beginTime and
		 * endTime, together with the city and location pairs, the trafficType code and the shared
		 * id, actGuid, delFlag and remark.
		 */
		public ActTraffic getActTraffic(){
			ActTraffic actTraffic=new ActTraffic();
			actTraffic.setAcityLocation(acityLocation);
			actTraffic.setActGuid(actGuid);
			actTraffic.setArriveCity(arriveCity);
			actTraffic.setArriveTime(arriveTime);
			actTraffic.setDcityLocation(dcityLocation);
			actTraffic.setDelFlag(delFlag);
			actTraffic.setDepartCity(departCity);
			actTraffic.setDepartTime(departTime);
			actTraffic.setId(id);
			actTraffic.setRemark(remark);
			actTraffic.setTrafficCtime(trafficCtime);
			actTraffic.setTrafficGuid(trafficGuid);
			actTraffic.setTrafficType(trafficType);
			actTraffic.setTrafficUtime(trafficUtime);
	        return actTraffic;
	    }
		public ActView getActView(){
			ActView actView=new ActView();
			actView.setActGuid(actGuid);
			actView.setBeginTime(beginTime);
			actView.setDelFlag(delFlag);
			actView.setEndTime(endTime);
			actView.setId(id);
			actView.setRemark(remark);
			actView.setViewCost(viewCost);
			actView.setViewCtime(viewCtime);
			actView.setViewGuid(viewGuid);
			actView.setViewLocation(viewLocation);
			actView.setViewName(viewName);
			actView.setViewUtime(viewUtime);
	        return actView;
	    }
		/**
		 * Builds an Activity from the act* fields plus id, actGuid, remark1 (not remark),
		 * actClubNm and actCarFare. actPlanFare, actBgPic, actClubFlag, the combine times,
		 * delayNum and exceed stay only on this object.
		 */
		public Activity getActivity(){
			Activity activity=new Activity();
			 activity.setActCarCount(actCarCount);
			 activity.setId(id);
			 activity.setActGuid(actGuid);
			 activity.setActNm(actNm);
			 activity.setActDescInfo(actDescInfo);
			 activity.setActJoinOpenTime(actJoinOpenTime);
			 activity.setActJoinCloseTime(actJoinCloseTime);
			 activity.setActStartTime(actStartTime);
			 activity.setActStopTime(actStopTime);
			 activity.setActIdfType(actIdfType);
			 activity.setActOcType(actOcType);
			 activity.setActClassId(actClassId);
			 activity.setActCreaterGuid(actCreaterGuid);
			 activity.setActFlag(actFlag);
			 activity.setActCtime( actCtime);
			 activity.setActUtime(actUtime);
			 activity.setActCostInfo(actCostInfo);
			 activity.setActLineInfo(actLineInfo);
			 activity.setActNoticeInfo(actNoticeInfo);
			 activity.setActCarpoolType(actCarpoolType);
			 activity.setActCarCount(actCarCount);
			 activity.setActPersonCount(actPersonCount);
			 activity.setActLimitType(actLimitType);
			 activity.setActDest( actDest);
			 activity.setActClubGuid(actClubGuid);
			 activity.setRemark1(remark1);
			 activity.setActClubNm(actClubNm);
			 activity.setActCarFare(actCarFare);
	        return activity;
	    }
		/**
		 * Typed entry point: returns the converter result only when the requested class is exactly
		 * the one paired with the current beanType. Example: with beanType 6,
		 * GetActivity(ActTraffic.class) returns a fresh ActTraffic, while
		 * GetActivity(ActView.class) returns null. Classes are compared with ==, so a subclass of
		 * a paired class never matches. The (T) casts are unchecked, but each branch returns an
		 * instance of the class it just compared against.
		 */
		public   <T> T GetActivity(Class<T> type){
			// Because beanType defaults to 0, an instance whose type was never set answers only
			// ActAccommodation.class here.
			if(type==ActAccommodation.class && beanType==0){
				return (T) getActAccommodation();
			}else if (type==ActAmusement.class && beanType==1){
				return (T) getActAmusement();
			}else if(type==ActCatering.class && beanType==2){
				return (T) getActCatering();
			}else if(type==Activity.class && beanType==3){
				return (T) getActivity();
			}else if(type==ActPoint.class && beanType==4){
				return (T) getActPoint();
			}else if(type==ActShoping.class && beanType==5){
				return (T) getActShoping();
			}else if(type==ActTraffic.class && beanType==6){
				return (T) getActTraffic();
			}else if(type==ActView.class && beanType==7){
				return (T) getActView(); 
			}
	        // Reached when the class is not one of the eight, or when it does not agree with
	        // beanType; callers must handle null.
	        return null;
	    }	

}

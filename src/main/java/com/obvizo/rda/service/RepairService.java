package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.RCustomerUserInfo;
import com.obvizo.entity.SpecialOfferCommentPageEntity;
import com.obvizo.entity.UserStaInfo;
import com.obvizo.rda.entity.SpecialOffer;
import com.obvizo.rda.http.RepairHttp;
import com.google.inject.ImplementedBy;

import java.util.List;

/**
 * Doc：附近的养护相关信息 Service
 * 
 */
@ImplementedBy( RepairHttp.class )
public interface RepairService extends BaseService{
	/**
	 * 查询附近的服务站
	 * @param geoLat
	 * @param geoLng
	 * @param userGuid
	 */
	void RequestNearRepairPlant(String geoLat, String geoLng, String userGuid);

	/**
	 * Coordinates arrive as Strings, so callers must format latitude and longitude themselves
	 * before calling.
	 */
	void getNearFsInfo(String userGuid,String longitude,String latitude);
	/**
	 * 查询附近服务站的详细信息
	 * @param repaiePlantId
	 */
	void RequestNearRepairPlantInfo(String repaiePlantId);
	
	/**
	 * 查询服务站内的人员状态
	 * @param repairPlantId
	 */
	void RequestNearRepairPlantInfo(String repairPlantId, String userId);

	/**
	 * 服务
	 * @param staList
	 */
	void RepairsendtoMy4s(UserStaInfo staList);
	
	/**
	 * 将多个信息状态数据添加同时
	 * @param staList
	 */
	void addStaInfoList(List<UserStaInfo> staList);
	


	/**
	 * Takes a page entity rather than separate page Strings, unlike getMySpecialOffer.
	 */
	void getSpecialOfferRepairList(SpecialOfferCommentPageEntity offerComment);

	//获取我的预约单
	void getMySpecialOffer(String userId, String useState,String rownum,String pagenum);

    //发起预约维修
	void getSpecialOffer(SpecialOffer SpecialOffer);

    //加入预约维修
    void joinSpecialOffer(SpecialOffer specialOffer);

    /**
     * flag is a boxed Long, so null can be passed, unlike the String ids used elsewhere in
     * this interface.
     */
    void collectionRepair(Context mContext,Long flag, String repairId);

    void selectFsList(Context mContext,String userInfoIdHead, String type, String rownum);

    void getShopServiceInfo(Context mContext,String keyWord, int flag, String province, int rownum);//店铺服务列表

    void getRepairList(Context mContext,String userinfoId, String rownum, String marknm, String markid);//维修厂列表
    /**
     * dUserInfoName, rownum and pagenum are all Strings, so argument order is not checked by the compiler.
     */
    void getRepairPlantInfoListByType(Context mContext,String area,String type, String order, String dUserInfoName, String rownum, String pagenum);//按类型获取维修厂列表
    void updateDCustomer(RCustomerUserInfo user);//修改会员。
}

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
	 * @param user_record
	 * @param user_infomation
	 * @param region_id
	 */
	void RequestNearRepairPlant(String user_record, String user_infomation, String region_id);

	/**
	 * Coordinates arrive as Strings, so callers must format latitude and longitude themselves
	 * before calling.
	 */
	void getNearFsInfo(String lat_val,String lng_val,String region_id);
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
	void getMySpecialOffer(String userId, String repair_id,String page,String page_size);

    //发起预约维修
	void getSpecialOffer(SpecialOffer offerComment);

    //加入预约维修
    void joinSpecialOffer(SpecialOffer specialOffer);

    /**
     * repair_id is a boxed Long, so null can be passed, unlike the String ids used elsewhere in
     * this interface.
     */
    void collectionRepair(Context mContext,Long repair_id, String user_id);

    void selectFsList(Context mContext,String user_id, String type, String region);

    void getShopServiceInfo(Context mContext,String Url, int selectPage, String ServiceName, int i);//店铺服务列表

    /**
     * The caller supplies the request address as Url, so the interface does not fix which endpoint
     * is used.
     */
    void getRepairList(Context mContext,String Url, String lat, String lng, String page);//维修厂列表
    /**
     * lat, lng and selectPage are all Strings, so argument order is not checked by the compiler.
     */
    void getRepairPlantInfoListByType(Context mContext,String Url,String type, String serviceId, String lat, String lng, String selectPage);//按类型获取维修厂列表
    void updateDCustomer(RCustomerUserInfo user);//修改会员。
}

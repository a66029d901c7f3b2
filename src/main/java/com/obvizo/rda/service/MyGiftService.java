/*
 * Declares void coupon, service and order calls, with MyGiftHttp as the class Guice injects by
 * default. Paging arguments come in mixed forms: Strings, primitive longs and boxed Longs.
 */
package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.DUserServiceInfo;
import com.obvizo.entity.DredSearchCondition;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.RUserServiceInfo;
import com.obvizo.rda.http.MyGiftHttp;
import com.google.inject.ImplementedBy;

import java.util.List;

/**
 * Doc:实体类CURD接口
 *
 */
@ImplementedBy( MyGiftHttp.class )
public interface MyGiftService extends BaseService{
	//领取的有限次数
	void GetAcquireRed(UserRedInfo info);

	//button（全部 已经使用 失效 申请评论 评论->请求）
	void GetMyGiftList(String recipientUserId, String geoLat, String geoLng, String pageNm);
	//select（全部 门店 类型 ->请求）
	void SearcheRedCoupon(DredSearchCondition serach);

	void GetRedAppraise(String guid);
    //加载用户个人平均评分
	void selectDUserRedAndComment(String user_id);
	//加载其他提供商的商品
	void selectOtherServiceAndComment(DUserServiceInfo pojo);
	//评论
	void addAppraise(Appraise pojo);
	//查询商品加入我的订单
	void selectService(String serviceGid);

	void getRegionData(String AdCode);
	//加入订单
    void useService(List<RUserServiceInfo> serviceInfoList);

	void getPayServiceInfoList(String userId);//获取已支付的订单信息

	void getNoPayServiceInfoList(String userId);//获取未支付的订单信息


	//查询订单
	void selectOrderInfo(String rusGuid);

	void getDisabledServiceInfo(String user_id);//加載作廢的訂單

	/**
	 * guids arrives as one String, while useService takes a List of RUserServiceInfo.
	 */
	void bugGoods(String guids,String user_id);//立即购买

    //获取服务订单。
    void getAllServiceInfoList(String user_id);

    //获取全部符合条件的服务
    void selectByRegion();

    /**
     * Six String arguments follow the Context, so swapping any two still compiles.
     */
    void selectDUserServiceGroupList(Context c, String area, String condition, String order, String dUserInfoName, String rownum, String pagenum);

    /**
     * page and page_size are primitive longs and cannot be null; the final on page does not carry
     * over to implementations.
     */
    void selectOrderList(String user_id, String status, final long page, long page_size);
    void getCount(String user_id,Context c);
	/**
	 * page and page_size are boxed Long here, as in getOrderList, so null can be passed.
	 */
	void getAlreadyOrderList(String user_id, String isAppraise, Long page, Long page_size);

	//获取订单列表
	void getOrderList(String user_id, String isAppraise, Long page, Long pageSize);

    /**
     * Coordinates are passed as Strings, as in GetMyGiftList.
     */
    void getMyCoupon(String userId,String geoLat,String geoLng);
}

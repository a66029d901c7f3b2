/*
 * Declares the app's activity operations as void methods. Guice's @ImplementedBy makes
 * ActivityHttp the class injected when no other binding exists. Since nothing is returned, any
 * result of a call has to reach the caller by some route other than the return value. Each of the
 * seven activity sub-records (points, accommodation, views, amusement, shopping, catering and
 * traffic) follows one pattern: add and update take the entity, delete takes a String guid, and
 * the getter takes a single String key. The approval calls ActivityAdd and ActivityApr pass flow
 * entities rather than ids.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.ActAccommodation;
import com.obvizo.rda.entity.ActAmusement;
import com.obvizo.rda.entity.ActCatering;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.entity.ActShoping;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.http.ActivityHttp;
import com.google.inject.ImplementedBy;

import java.util.List;

/**
 * Doc：活动类接口
 *
 */
@ImplementedBy( ActivityHttp.class )
public interface ActivityService extends BaseService{

	//活动创建、修改
	void AddActivity(Activity act);
	/**
	 * Update takes the whole Activity, as AddActivity does, while delete and fetch below need only
	 * the String guid.
	 */
	void UpdateActivity(Activity act);
	void DeleteActivity(String guid);
	/**
	 * GetActivity is keyed by a guid string, while GetActivityByKey below takes an Activity object
	 * as its lookup key.
	 */
	void GetActivity(String guid);
	void GetActivityByKey(Activity act);
	/**
	 * GetDoingActivity and GetFinishedActivity take the same single userId, so the arguments alone
	 * do not tell the two apart.
	 */
	void GetDoingActivity(String userId);
	void GetFinishedActivity(String userId);

	void GetAllActivity(String userId);

	//管家
	void GetFinishedActivityTopSix(String userId);
	/**
	 * No size argument is passed, so any limit on what comes back is not set by the caller.
	 */
	void GetMySignActivityTopSix(String userId);

	//活动图片上传
	void UploadIconImg(String guid, String devicePath);

	//我的车队 - 说走就走
	void GetCarPoolActivity();
	//附近活动
	void GetOpenActivity();
	//我的俱乐部的活动
	void GetMyClubActivity(String userId);

	//获取某个活动明细内容
	void GetActivityContent(int activity_id);

	//添加活动主题
	void AddActivityPoint(ActPoint point);
	//删除活动主题
	void DeleteActivityPoint(String guid);
	//修改活动主题
	void UpdateActivityPoint(ActPoint point);
	//查询活动主题列表
	void GetActivityPoint(String guidPoint);
	/**
	 * A separate method from GetActivityPoint even though both take a single guid. Changing
	 * one leaves the other untouched.
	 */
	void GetActivityPointList(String activityGuid);

	//添加住宿信息
	void AddActivityAccommodation(ActAccommodation act);
	//删除住宿信息
	void DeleteActivityAccommodation(String guid);
	//修改住宿信息
	void UpdateActivityAccommodation(ActAccommodation act);
	//查询住宿地点列表信息
	void GetActivityAccommodation(String guidAccommodation);

	//查询车手人员列表
	void GetActivityMember(String activityGuid);

	//添加景点信息
	void AddActivityView(ActView view);
	//删除景点信息
	void DeleteActivityView(String guid);
	//修改景点信息
	void UpdateActivityView(ActView view);
	//查询景点列表信息
	void GetActivityView(String guidView);

	//添加娱乐信息
	void AddActivityAmusement(ActAmusement play);
	//删除娱乐信息
	void DeleteActivityAmusement(String guid);
	//修改娱乐信息
	void UpdateActivityAmusement(ActAmusement play);
	//查询娱乐列表信息
	void GetActivityAmusement(String guidAmusement);

	//添加购物信息
	void AddActivityShoping(ActShoping shoping);
	//删除购物信息
	void DeleteActivityShoping(String guid);
	//修改购物信息
	void UpdateActivityShoping(ActShoping shoping);
	//查询购物列表信息
	void GetActivityShoping(String guidShoping);

	//添加用餐信息
	void AddActivityCatering(ActCatering catering);
	//删除用餐信息
	void DeleteActivityCatering(String guid);
	//修改用餐信息
	void UpdateActivityCatering(ActCatering catering);
	//查询用餐列表信息
	void GetActivityCatering(String guidCatering);

	//添加交通信息
	void AddActivityTraffic(ActTraffic traffic);
	//删除交通信息
	void DeleteActivityTraffic(String guid);
	//修改交通信息
	void UpdateActivityTraffic(ActTraffic traffic);
	//查询交通列表信息
	void GetActivityTraffic(String guidTraffic);

	//发起人审批流程
	void ActivityAdd(SysFlowInfo flowInfo,	List<SysFlowDetail> sysFlowDetails,RUserAct pojo);
	/**
	 * Acts on a single SysFlowDetail plus a userId, while ActivityAdd above takes the SysFlowInfo,
	 * its whole detail list and an RUserAct in one call.
	 */
	void ActivityApr(SysFlowDetail info,String userId);
	/**
	 * Takes an RUserAct, the same type ActivityAdd receives as its third argument.
	 */
	void ActivityQuit(RUserAct info);

	/**
	 * Also takes an RUserAct, the same record type that ActivityAdd and ActivityQuit use.
	 */
	void IsEnrollActivity(RUserAct pojo);
	void GetWillActivity(String userId);

	/***延期申请***/
	void DelayActivity(Activity pojo);
	/***获取申请审批人的信息****/
	void GetFiGuid(String userGuid,String actGuid);
	/***是否有审批记录***/
	void GetSitPerCount(String actGuid);
	/**
	 * Takes the same String actGuid argument as GetSitPerCount, but the two are separate calls.
	 */
	void GetAprSitPerCount(String actGuid);

	//审批流程状态查询
	void GetSysFlowInfoStatus1(String userId);
	/**
	 * Status1 and Status3 are separate methods with identical userId arguments, and there is no
	 * status parameter.
	 */
	void GetSysFlowInfoStatus3(String userId);

	void GetActIsEnrollAprNum(RUserAct pojo);
	//活动人员，是否审核
	void GetUserActivityApr(String actGuid);
	//我的活动
	void GetUserActivityInfo(String userGuid, String actGuid);
	//获取我的待审核会员申请
	void GetWillApr(String userId);

	//获取活动的报名签到列表
	void GetSignInfoList(String activityId);

    //获取更多开放活动
    void getMoreOpenActivity(String userId);
    //获取更多攻略活动
    void getMoreActivityGuide(String userId);
    //获取更多俱乐部活动
    void getMoreClubActivity(String userId);
    //获取攻略内的活动信息
    void GetStrategyActiList(String region,String isMore);
    //获取获取攻略内的 游记 景点 玩法 美食信息
    void GetStrategyActiDetail(String straGuid,String userGuid);
    // 发起攻略活动
    void SendStrategyActi(UserStrategy userstrategy,List<UserContent> members);
    //活动经理人推荐活动
    void SendActiMessage(UserRecommend pojo);
    //获取活动圈信息
    void getActivitySalonInfo(String userId);
    //获取我参加的活动信息
    void getMyActivityInfo(String userId);
    //搜索活动
    void searchActivity(String search);

    //获取更多推荐活动
    void getMoreRecommendActivity(String userId);

    /**
     * Takes a UserRecommend, the same type SendActiMessage uses.
     */
    void shareClubActivity(UserRecommend pojo);

    //更多玩法
    void getMorePlay(String user_id);

    //游记 转 活动  - 添加 玩法 - 请求  游记。
    void GetTravelDetail(String yiji);
    //游记转活动，添加活动.
    void SendFunStrategyMsg(UserTravel yiji,List<UserTrip> userTripList);
    //玩法推荐.
    void SendFunStrategyItem(UserTrip play);

    //编辑 游记 玩法内容 - 修改。
    void UpdateFunStrategyActi(UserTravel yiji, List<UserTrip> userTrip);
}

package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.RUserRec;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.http.UserRecommendHttp;
import com.google.inject.ImplementedBy;

/**
 * 车主用户相关接口
 */
@ImplementedBy(UserRecommendHttp.class)
public interface UserRecommendService extends BaseService
{
    //获取众测信息
    void getNearRecommendPlace(String longitude, String latitude);
    
    //获取众测信息以分页形式
    void getNearRecommendPlaceByPage(String longitude, String latitude,int pageIndex);
        
    //获取最新评论
    void GetAllAppraiseList(String userGuid,String appraiseType,String isAppraise);
    
    //获取功能信息
    void GetFunDetail(String FunId,String UserGuid);
    
    //取的附近的评语和评测
    void GetNearFunFoodList(String longitude,String latitude,String region);
    //回退后加载更多
    void GetMoreFunFoodList(String longitude,String latitude,String type,String region);
    //获取附近卡券活动
    void GetTravelAppraise(String traGuid,String UserGuid);
    
    //添加评论
    void AddRUserRec(RUserRec rUserRec);
	
// 添加评测
	void AddAppraise(Appraise appraise);
    
  //更新推荐点 功能
    void UpdateFun(UserRecommend appraise);
 
}

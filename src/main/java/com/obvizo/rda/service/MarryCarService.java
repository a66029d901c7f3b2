package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.entity.MarryCar;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.CaptainRUser;
import com.obvizo.rda.http.MarryCarHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：找经纪人接口
 *
 */
@ImplementedBy( MarryCarHttp.class )
public interface MarryCarService extends BaseService{
    //加入客服群
    void SelectJoinMarryClub();
    /**
     * @param carMarry 对象:找车信息。
     * @param marryWayPoint:途经点信息。
     */
    void SendSeekMarryCar(MarryCar carMarry,String marryWayPoint);

    //更多找车
    void GetMoreSeekInfo();
    //我的预约更多
    void GetMoreBrokerInfo();
    //预约列表
    void GetBrokerList(String rmcGuid);
    //车圈咨询列表
    void GetAppraisedList(String u_id);
    //找经纪人 。
    void SetBroker(Appraise pojo);
    //添加评价信息。
    void SetAppraiseBroker(Appraise pojo);
    //查询评价列表信息。
    void GetAppraiseList(String u_id);
    //查看评价内容接口。
    void GetAppraiseDetail(String guid);

    //发起聊天 - 经纪人咨询 。
    void SubmitChatBroker(CaptainRUser userClub);

    //查询所以找经纪人信息。
    void GetSeekInfoDetail(String seekId);
    //抢单。
    void SetSeekMessageStatus(MarryCar pojo);
    /**
     * userGuid and city are both Strings, so swapped arguments compile without error. The
     * method is void, so the message is not returned by this call.
     */
    void GetMessageInfo(String userGuid,String city);//查询消息

}

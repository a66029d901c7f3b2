/*
 * Declares void friend and approval calls that Guice resolves to FriendInfoHttp by default;
 * ApprovalFriend also needs an Android Context from its caller.
 */
package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.http.FriendInfoHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：好友模块接口
 *	
 */
@ImplementedBy( FriendInfoHttp.class )
public interface FriendInfoService extends  BaseService{
	//4s店好友审批
	void ApprovalFriend4S(DcustomerInfo pojo,int position);
    // 同意加入俱乐部 service
	void ApprovalFriend(SysFlowDetail pojo, Context mContext, String user_id);
    //俱乐部 拒绝流程
	void ApprovalClub(SysFlowDetail info);
	//好友
	void GetRelation(String user_id);

	//查询4s店下的员工
	void Get4SFriend(String u_id,  String type);
	/**
	 * Takes only user_id, like GetRelation, but is a separate call.
	 */
	void GetRelationPerson(String user_id);
}

package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.http.ClubHttp;
import com.google.inject.ImplementedBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Doc：俱乐部业务逻辑接口
 * 
 */
@ImplementedBy( ClubHttp.class )
public interface ClubService extends BaseService {
	/**
	 * Every method returns void, so club data is not handed back through the return value.
	 */
	void GetAllClub();
	void GetAllRegion();
	void QueryIsCreateClub(String user_id, String fital_club_type);

	void SetClub(Club pojo);
	/**
	 * Requires an ArrayList rather than any List. A caller holding another List implementation
	 * must copy it into an ArrayList first.
	 */
	void SetJoinClub(SysFlowInfo sysInfo, ArrayList<SysFlowDetail> sysdetail);
	void SetUserInClub(Club pojo);


	/**
	 * Both image setters take the club id first and the file path second. Swapping them still
	 * compiles because both are Strings.
	 */
	void SetClubBackImg(String clubId,String filePath);
	void SetClubHeadImg(String clubId,String filePath);
	
	//获取俱乐部用户
	void GetClubUsers(String pID);
	//查询俱乐部用户关系
	void GetUserClubRelation(String clubbID, String userId);
	//查询俱乐部信息
	void GetClubTotalInfo(String club_id, String userId);
	/**
	 * Queries by a whole Club object, unlike GetClubTotalInfo, which takes club_id and userId as
	 * Strings.
	 */
	void GetClubInfo(Club pojo);

	void getClubMessageList(String clubId);
	void sendClubMessage(ClubMessageInfo param);
	//更新俱乐部
	void UpdateClub(Club club);
	//获取俱乐部加入审批申请人信息
	void GetApprovalDrafter(String clubId);
	//基于俱乐部的审批请求
	void GetApproveClub(String userGuid, String type);
	//群组创建俱乐部
	void createClubByGroupInfo(Club club,String groupId);
	/**
	 * Like GetClubInfo and GetOperationClub, this query takes a Club rather than an id.
	 */
	void GetCheckClubList(Club pojo);

	// 馆长审批同意结构体
	void SetApprovaled(String approInfoDetail);

	//俱乐部审批  - 获取流程审批人id信息
	void GetFiGuid(String repGuid,String clubID);


	//获取我的俱乐部推荐列表群 - 根据视频车型获取俱乐部列表。
	void GetClubByCarBrand(int fital_car_type_id);

	//俱乐部根据地区推荐俱乐部信息。
	void GetClubByRegion(int region_id);
	//俱乐部运营信息
	void GetOperationClub(Club pojo);

	//推荐司酋(车队长)
	void SelectBeClubMember(String clubID);
	void SelectJoinClub(Club club);

	//推荐俱乐部列表  -- 根据品牌信息
	void GetBrandRecommendClubs(int brand_id);
	//推荐俱乐部列表  -- 根据地区信息
	void GetRegionRecommendClubs(int region_id);
	//推荐俱乐部列表  -- 获取普通俱乐部信息
	void GetCommonRecommendClubs();

	/**
	 * 邀请会员加入俱乐部
	 *
	 * @param userGuid
	 * @param clubGuid
	 * @param addlist
	 * @param custom 可以选择
	 */
	void clubAddMember(String userGuid, String clubGuid,List<String> addlist,String custom);
	/**
	 * 被邀请人同意加入俱乐部
	 * @param inviteCode
	 * @param u_id
	 */
	void JoinClubByInvite(String inviteCode, String u_id);
	/**
	 * 被邀请人删除同意加入俱乐部
	 * @param inviteCode
	 * @param u_id
	 */
	void Invalite(String inviteCode, String u_id);
	/**
	 * 会员踢出俱乐部
	 * @param club_id
	 * @param u_id
	 */
	void DeleteClubUser(String club_id, String u_id);
	/**
	 * 获取俱乐部受邀请加入的会员
	 * @param userGuid
	 */
	void GetClubInviteList(String userGuid);
	//获取我的车友圈俱乐部
	void GetMyCarTeam(String club_id);

	//我的活动 - 获取俱乐部下的活动信息
	void GetMyCarClubMessage(String userId);

	//删除聊天消息。
	void deleteClubMessage(String guid);

    //推荐更多车圈俱乐部
    void GetMoreNearClub(String longitude, String latitude);


	// 根据In的条件查询俱乐部
	void GetJoinClubSearch(String userGuid, String latitude,	String longitude);

	// 查询关闭或逾期俱乐部审批
	void GetPushApproveType(String pufiGuid);

    void SelectMyCarClubTopSix(String user_id);//获取加入的所有俱乐部4个

	/**
	 * All three arguments are Strings, so the compiler does not check their order.
	 */
	void exitClub(String club_id, String user_id, String fire_desc);

	//获取俱乐部动态列表
	void getClubDynamicList(String param);

	/**
	 * Needs an Android Context, so it can only be called where one is available.
	 */
	void GetMyClub(String userGuid, Context context);

}

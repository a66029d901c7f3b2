/*
 * Declares void play calls with PlayHttp as the class Guice injects by default. PlayRefService
 * declares most of the same signatures on the same class. This interface adds QuitPlay, ClosePlay,
 * ShareClub and a Play argument to GetPlayPreviewSignedInfo.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.http.PlayHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc:轻松玩
 */
@ImplementedBy( PlayHttp.class )
public interface PlayService extends BaseService{
	/**
	 * Takes a user_id alongside a Play, unlike AddPlayInfo, which takes only the Play.
	 */
	void GetCreateSignedFinishInfo(String user_id,Play pojo);
	void GetMyPlayInfoList(String user_id);
	void AddPlayInfo(Play pojo);
	//获取体验首页的轻松约内容
	void GetPlayInfoList(Play pojo);
	//获取报名列表
	void GetMySignedUserList(String user_id);
	//根据玩ID，和盟主ID，获取已报名的人信息。
	void GetPlaySignedList(String playGuid);


	void GetPreviewListInfo(String playGuid);

	/**
	 * Takes play_id, like GetPlaySignedList above.
	 */
	void GetSignedUserList(String play_id);
	void AddPlayUser(RUserPlay pojo);
	/**
	 * Takes the same RUserPlay type as AddPlayUser.
	 */
	void ApprPlayUser(RUserPlay pojo);

	////获取玩详情
	void GetPlayInfo(String playGuid,String userGuid);
	//退出体验。
	void QuitPlay(String playGuid, String userGuid);
	//关闭体验
	void ClosePlay(String play_id);

	//分享轻松约到俱乐部
	void ShareClub(Play pojo);

	//预览轻松玩
	void GetPlayPreviewSignedInfo(String playGuid,	String u_id, Play mPlay);
}

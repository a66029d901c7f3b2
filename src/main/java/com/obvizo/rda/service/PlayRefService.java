/*
 * Declares void play calls bound by default to PlayHttp, the same class PlayService names in its
 * @ImplementedBy. Most signatures match PlayService's, but GetPlayPreviewSignedInfo here takes two
 * Strings where PlayService's version also takes a Play.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.http.PlayHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：轻松约车玩
 *	
 */
@ImplementedBy( PlayHttp.class )
public interface PlayRefService extends BaseService{
	void GetCreateSignedFinishInfo(String user_id,Play pojo);
	void GetMyPlayInfoList(String user_id);
	void AddPlayInfo(Play pojo);
	void GetPlayInfoList(Play pojo);
	void GetMySignedUserList(String user_id);
	void GetPlaySignedList(String playGuid);
	void GetPreviewListInfo(String playGuid);

	void GetSignedUserList(String play_id);
	void AddPlayUser(RUserPlay pojo);
	void ApprPlayUser(RUserPlay pojo);
	void GetPlayInfo(String playGuid,String userGuid);
	void GetPlayPreviewSignedInfo(String playGuid,String userGuid);
}

/*
 * Shows the members who signed up for one play event and handles the server results for that
 * screen. INIT reads "playGuid" from the launching intent, shows a loading message and asks
 * PlayService for the signed-user list. Each answer comes back through onEventMainThread, where
 * the RdaResultPack is matched by service and method name. A successful list gets a new ListView
 * adapter, which is handed both services, the event id and the current user. Approval results show
 * a message and reload the list, and relationship results open a chat with that member.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.PlaySignedListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.PlayMemberInfo;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.PlayService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.play_signed_user_list)
public class PlaySignedUserActivity extends BaseActivity{
	/**
	 * Codes that a successful ApprPlayUser call returns as a numeric string; the switch in
	 * onEventMainThread compares against them.
	 */
	private static final int PLAY_APR_RESULT_OK = 0; // 审批成功
	private static final int PLAY_APR_RESULT_OVERMAN = 1; // 约你玩超员
	private static final int PLAY_APR_RESULT_CLOSED = 2; // 活动过期或已关闭

	@InjectView(R.id.play_signed_back_iv) ImageView play_signed_back_iv;
	@InjectView(R.id.title_tv)            TextView title_tv;
	@InjectView(R.id.play_signed_list_lv) ListView play_signed_list_lv;
	
	@Inject UserInfoService userInfoService;
	@Inject PlayService playService;
	
	/**
	 * Event id from the intent; it is sent with every list reload and is given to the adapter and
	 * to GetRUserPlay.
	 */
	String playGuid;
	UserInfo userInfo;
	PlaySignedListAdapter adapter;
	
	List<PlayMemberInfo> memberList;
	
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		userInfo = Constants.getUserInfo(this);
		
		playGuid = GetIntentStringValue("playGuid");
		// Without an event id nothing can be loaded, so the screen alerts and closes; the back
		// listener is set only on the loading path.
		if(!Common.NullOrEmpty(playGuid)){
			ShowLoading("加载中......");
			loadSignUserList();
			play_signed_back_iv.setOnClickListener(onClickListener);
		}else{
			Alert("未读取到信息!");
			finish();
		}
	}
	
	public void loadSignUserList(){
		playService.GetSignedUserList(playGuid);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
		/*提取所报名的成员列表*/
		if(http.Match(playService.This(), "GetSignedUserList")){
			if(http.Success()){
				// Unchecked cast: the payload must be a List, and its items are not type-checked
				// here.
				memberList = (List<PlayMemberInfo>) http.SuccessData();
				this.fillPlayList();
			}else if(!http.HttpFail()){
				if(http.ServerError()){
					finish();
				}
			}
			this.RemoveLoading();
		}
		
		/*审核一个用户*/
		if(http.Match(playService.This(), "ApprPlayUser")){
			if(http.Success()){
				// The payload is a String holding a number, and text that is not an integer makes
				// parseInt throw. Any code other than 0, 1 or 2 shows no message but still
				// reloads.
				int isApr = Integer.parseInt((String)http.SuccessData());
				switch (isApr) {
				case PLAY_APR_RESULT_OK:
					Alert("审核成功！");
					break;
				case PLAY_APR_RESULT_OVERMAN:
					Alert("约你玩超员，无法审批！");
					break;
				case PLAY_APR_RESULT_CLOSED:
					Alert("约你活动过期或已关闭，无法审批！");
					break;

				default:
					break;
				}
				// On success the loading message stays up because the reload shows it again, and
				// the list result above removes it; only failures remove it below.
				ShowLoading("加载中......");
				loadSignUserList();
			}else if(!http.HttpFail()){
				if(http.ServerError()){
					this.loadSignUserList();
				}
			}
			if(!http.Success()){
				this.RemoveLoading();
			}
		}
		
		/*打开与该用户的聊天*/
		if(http.Match(userInfoService.This(), "GetInfoAndRel")){
			if(http.Success()){
				Object[] objs = (Object[]) http.SuccessData();
				// Only the second element, the RelationshipInfo, is read; the chat partner is
				// built from its clid, nickname, head picture and guid.
				RelationshipInfo relationshipInfo = (RelationshipInfo) objs[1];
				Intent iMessage = new Intent();
				UserInfo chatUser=new UserInfo();
				chatUser.setUserClid(relationshipInfo.getUserClid());
				chatUser.setUserNickNm(relationshipInfo.getUserNickNm());
				chatUser.setUserHeadPic(relationshipInfo.getUserHeadPic());
				chatUser.setUserGuid(relationshipInfo.getUserGuid());
				iMessage.putExtra("userInfo",Instance.gson.toJson(chatUser));
				   // ChatActivity gets the chat account (CHAT_EASEMOB_ID + clid) as "userId", and the
				   // same JSON under both "userInfo" and "remoteUserInfo".
				   String toChatUsername = ObviZoApplication.CHAT_EASEMOB_ID + chatUser.getUserClid();
				    iMessage.setClass(getBaseContext(),ChatActivity.class);
				    iMessage.putExtra("userId", toChatUsername);
				    iMessage.putExtra("remoteUserInfo",Instance.gson.toJson(chatUser));
					iMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iMessage);
			}else{
				if(!http.HttpFail()){
					if(http.ServerError()){
						this.loadSignUserList();
					}
				}
			}
			this.RemoveLoading();
		}
	
	}
	
	private void fillPlayList(){
		// Each load builds a new adapter instead of updating the old one, so any state held by the
		// previous adapter is dropped.
		adapter = new PlaySignedListAdapter(getApplicationContext(), memberList, this.playGuid, userInfo, playService, userInfoService);
		play_signed_list_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.play_signed_back_iv: // 返回
				finish();
				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * Builds the link record between this event and the given user, with status and sign flag both
	 * set to 1.
	 */
	public RUserPlay GetRUserPlay(UserInfo userInfo){
		RUserPlay rUserPlay=new RUserPlay();
        rUserPlay.setRupPlayGuid(this.playGuid);
        rUserPlay.setRupUserClid(userInfo.getUserClid());
        rUserPlay.setRupUserGuid(userInfo.getUserGuid());
        rUserPlay.setRupStatus(1l);
        rUserPlay.setRupSignFlag(1l);
        return rUserPlay;
      
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟数据分析
		MobclickAgent.onPause(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟数据分析
		MobclickAgent.onResume(this);
	}
}

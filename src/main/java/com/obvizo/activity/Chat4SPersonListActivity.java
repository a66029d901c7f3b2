/*
 * Shows the 4S store staff the current user can chat with, and lets the user open a chat, delete a
 * contact or view pending friend requests. Each onResume sends SelectDEmployeeInfoList for the
 * current user guid. onEventMainThread turns the reply into one flat list for the adapter and a
 * badge showing the request count. Tapping a row opens ChatActivity, and a long press opens a
 * popup whose button sends DeleteDcustomerInfo; a successful delete sends the same list query
 * again. mUserGuid, set in onResume, is shared by the query, the delete request and the reload.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.adapter.ChatPersonListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.rda.entity.DEmployeeInfoChange;
import com.obvizo.rda.entity.MyDEmployeeInfo;
import com.obvizo.rda.service.DEmployeeInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.v2.activity.chat4snewfriend.Chat4SNewFriend_Activity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @description: 加载所属4S店员工在线(好友)聊天列表信息
 */
@ContentView(R.layout.chat_4s_person_list)
public class Chat4SPersonListActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.chat_4s_page_person_list)
	ListView chat_person_list;//加载员工好友列表
	
	@InjectView(R.id.my_request_friend)
	TextView my_request_friend;//加载好友申请
	
	@InjectView(R.id.my_request_friend_layout)
	RelativeLayout my_request_friend_layout;//加载好友申请条目
	
	@InjectView(R.id.my_request_tv)
	TextView my_request_tv;
	
	@InjectView(R.id.chat_page_back_iv)
	ImageView chat_page_back_iv;//回退按钮
	
	@Inject(optional = false)
	DEmployeeInfoService service;
	
	//默认传值
	private String CHAT_FRIEND_TYPE = "1";
	/**
	 * Filled in onResume from the stored user info and stays empty until then; the long-press
	 * handler and the reload after a delete read it.
	 */
	private String mUserGuid = "";
	@Override
	protected void INIT() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, so coming back from a chat or the new-friend
		// screen shows current data; the loading view is removed when the reply arrives.
		ShowLoadingDisable("加载中...");
		my_request_friend.setOnClickListener(this);
		mUserGuid = Constants.getUserInfo(this).getUserGuid();
		// CHAT_FRIEND_TYPE "1" goes with every list query and is also passed as the flag to the
		// new-friend screen.
		service.SelectDEmployeeInfoList(this,mUserGuid	,CHAT_FRIEND_TYPE 	);
		chat_page_back_iv.setOnClickListener(this);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(service.This(), "SelectDEmployeeInfoList")){
			if(http.Success()){
				List<MyDEmployeeInfo> rDEmpInfoList =  (List<MyDEmployeeInfo>) http.SuccessData();
				// A reply with one entry whose user info is null counts as having no staff, and
				// the list is cleared.
				if(rDEmpInfoList.size()==1 &&  rDEmpInfoList.get(0).getDuserinfoInfo()==null){
					Alert("暂无4S店员工信息！");
					chat_person_list.setAdapter(null);
				}else{
					List<DEmployeeInfoChange> changeInfoList = new ArrayList<DEmployeeInfoChange>();
					// Each entry carries its own DEmployeeChange list; these lists are joined in
					// reply order into the single list the adapter shows.
					for(MyDEmployeeInfo empInfo:rDEmpInfoList){
						changeInfoList.addAll(empInfo.getDEmployeeChange());
					}
					
					initDate(changeInfoList);
				}
				
				// The pending request count comes from the first entry only. Above zero, a badge
				// on my_request_tv shows it and the request row is shown and enabled; otherwise
				// the row is hidden and disabled.
				if(rDEmpInfoList.get(0).getAprCount() > 0 ){
					BadgeView bv = new BadgeView(this, my_request_tv);
					bv.setText(rDEmpInfoList.get(0).getAprCount() + "");
					bv.show();
					my_request_friend.setEnabled(true);
					my_request_friend_layout.setVisibility(View.VISIBLE);
				}else{
					my_request_friend.setEnabled(false);
					my_request_friend_layout.setVisibility(View.GONE);
				}
				
			}else if(http.HttpFail()){
				Alert("服务器连接失败，请稍后再试！");
			}else if(http.ServerError()){
				// E003 is reported as having no staff and also disables the request row; every
				// server error clears the list.
				if (http.Message().toString().trim().equals("E003")) {
                    Alert("暂无 4S 店员工信息！");
                    my_request_friend.setEnabled(false);
                } else {
                    Alert("服务器请求失败，请稍后再试！");
                }
				chat_person_list.setAdapter(null);
			}
			RemoveLoading();
		}
		
		if(http.Match(service.This(), "DeleteDcustomerInfo")){
			if(http.Success()){
				Alert("删除成功!");
				// Querying again after a delete is what removes the deleted person from the list.
				service.SelectDEmployeeInfoList(this,mUserGuid	,CHAT_FRIEND_TYPE 	);
				
			}else if(http.HttpFail()){
				Alert("服务器连接失败，请稍后再试！");
			}else if(http.ServerError()){
				Alert("服务器请求失败，请稍后再试！");
			}
			RemoveLoading();
		}
	}
	/**
	 * 员工信息初始化
	 * @param list
	 */
	private void initDate(List<DEmployeeInfoChange> list){
		final ChatPersonListAdapter adapter = new ChatPersonListAdapter(this, list);
		chat_person_list.setAdapter(adapter);
		
		//监听事件更改
		chat_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			    // arg2 indexes the same list the adapter was built from. The chat id is
			    // CHAT_EASEMOB_ID followed by the person's clid, and the person's info goes along
			    // as JSON.
			    DEmployeeInfoChange infoChange = list.get(arg2);
				Intent intent = new Intent(Chat4SPersonListActivity.this, ChatActivity.class);
				intent.putExtra("userId",ObviZoApplication.CHAT_EASEMOB_ID +infoChange.getChangeUserInfo().getUserClid() );
				intent.putExtra("remoteUserInfo", Instance.gson.toJson(infoChange.getChangeUserInfo()));
				startActivity(intent);
				
			}
		});
		
		//删除4s
		chat_person_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				DEmployeeInfoChange infoChange = list.get(arg2);
				// The delete request pairs the current user as custId with the employee's userId;
				// nothing is sent until the popup button is pressed.
				DcustomerInfo dcustomerInfo = new DcustomerInfo();
				dcustomerInfo.setCustId(mUserGuid);
				dcustomerInfo.setUserId(infoChange.getDEmployeeInfo().getUserId());
				//弹出提示框
				InitPopupWindow(infoChange.getDUserinfoInfo().getPlaqueName(),arg1,dcustomerInfo);
				// Returning true reports the long press as handled.
				return true;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.chat_page_back_iv:
				finish();
				break;
			
			case R.id.my_request_friend:
				// Opens the request screen with the same type value that the list query uses.
				GoTo(Chat4SNewFriend_Activity.class, false, "flag", CHAT_FRIEND_TYPE);
				break;
		}
	}
	
	/**
	 * 删除4S店员弹出框
	 * @param userName
	 * @param viewParent
	 */
	private void InitPopupWindow(String userName,View viewParent,final DcustomerInfo dcustomerInfo) {
		View view = LayoutInflater.from(this).inflate(R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so touches outside the popup can dismiss it; the window is
		// also made focusable after it is created.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);

		TextView mName = (TextView) view.findViewById(R.id.chat_delete_friend_name);
		mName.setText(userName);
		AppUtils.setFontStyle(this, mName, 3);
		
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		AppUtils.setFontStyleB(this, mBtn, 3);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes at once, and the outcome arrives as DeleteDcustomerInfo in
				// onEventMainThread.
				Common.showProgressDialog(Chat4SPersonListActivity.this, "正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				service.DeleteDcustomerInfo(dcustomerInfo);
				pop.dismiss();
			}
		});
		
	}
	
	
}

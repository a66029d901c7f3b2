/*
 * Shows the repair-shop staff the current user can chat with, and lets the user open a chat,
 * delete a contact or open the pending-request screen. INIT shows a loading indicator and asks the
 * injected service for the list with friend type "2". The response arrives later in
 * onEventMainThread, where the employee-change entries of every returned record are merged into
 * one list for the adapter. The first record's approval count decides whether the request row and
 * its badge are shown. A long press opens a delete popup, and a successful delete requests the
 * list again so the screen refreshes.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

@ContentView(R.layout.chat_repair_person_list)
public class ChatRepairPersonListActivity extends BaseActivity {

	@Inject
	DEmployeeInfoService service;

	@InjectView(R.id.chat_repair_page_person_list)
	ListView chat_person_list;
	
	@InjectView(R.id.chat_page_back_iv)
	ImageView chat_page_back_iv;

	@InjectView(R.id.my_chat_repair_friend)
	TextView my_chat_repair_friend;
	@InjectView(R.id.my_request_tv)
	TextView my_request_tv;
	@InjectView(R.id.my_request_friend_layout)
	RelativeLayout my_request_friend_layout;
	
	/**
	 * Friend-type code sent with the list request and also passed as "flag" to the new-friend
	 * screen, so both screens work with the same kind of friend.
	 */
	private String CHAT_FRIEND_TYPE = "2";

	/**
	 * Set in INIT from the stored user info; used as the list request parameter and as the
	 * customer id of each delete.
	 */
	private String mUserGuid="";//用户编号

	@Override
	protected void INIT() {
		ShowLoadingDisable("加载中...");//获取数据时显示
		mUserGuid=Constants.getUserInfo(ChatRepairPersonListActivity.this).getUserGuid();
		// The call returns nothing here; its result is delivered to onEventMainThread under the
		// name "SelectDEmployeeInfoList".
		service.SelectDEmployeeInfoList(ChatRepairPersonListActivity.this,mUserGuid,CHAT_FRIEND_TYPE);//获取维修厂人员
		my_chat_repair_friend.setOnClickListener(mOnClickListener);//申请的修配厂人员
		chat_page_back_iv.setOnClickListener(mOnClickListener);//返回

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chat_page_back_iv:
				finish();
				break;
			case R.id.my_chat_repair_friend://申请
				GoTo(Chat4SNewFriend_Activity.class, false, "flag", CHAT_FRIEND_TYPE);
				break;
			}
		}
	};
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Match picks out events from this service by method name, so each block handles only its
		// own call.
		if (http.Match(service.This(), "SelectDEmployeeInfoList")) {
			if (http.Success()) {
				List<MyDEmployeeInfo> rDEmpInfoList = (List<MyDEmployeeInfo>) http.SuccessData();
				// A single record without user info counts as an empty result: the alert is shown
				// and the adapter is cleared instead of building rows.
				if(rDEmpInfoList.size()==1&&rDEmpInfoList.get(0).getDuserinfoInfo()==null){
					Alert("暂无修配厂员工信息！");
					chat_person_list.setAdapter(null);
				}else{
					List<DEmployeeInfoChange> changeInfoList = new ArrayList<DEmployeeInfoChange>();
					// Each record can hold several change entries; all of them are appended in
					// order into one flat list that the adapter and both item listeners share.
					for (MyDEmployeeInfo empInfo : rDEmpInfoList) {
						changeInfoList.addAll(empInfo.getDEmployeeChange());//装店员工列表
					}
					initDate(changeInfoList);
				}
				// The count is read from the first record only; for example, 3 shows a badge
				// reading "3" and enables the request row, while 0 hides the row and disables it.
				if(rDEmpInfoList.get(0).getAprCount()>0){
					BadgeView bv = new BadgeView(this, my_request_tv);
					bv.setText(rDEmpInfoList.get(0).getAprCount()+"");
					bv.show();
					my_chat_repair_friend.setEnabled(true);
					my_request_friend_layout.setVisibility(View.VISIBLE);
				}else{
					my_chat_repair_friend.setEnabled(false);
					my_request_friend_layout.setVisibility(View.GONE);
				}
			} else if (!http.HttpFail()) {
				if (http.ServerError()) {
					String msg = http.Message().toString().trim();// 返回结果码
					// Code E003 means no staff and raises the alert; any other server error only
					// clears the list.
					if (msg.equals("E003")) {
						Alert("暂无修配厂员工信息！");
					}
					chat_person_list.setAdapter(null);
				}
			}
			// Runs after both success and failure of the list call, so the loading indicator shown
			// in INIT is always removed.
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteDcustomerInfo")) {
			if (http.Success()) {
				Alert("删除成功!");
				// Requests the list again; its response rebuilds the adapter and removes the
				// loading state once more.
				service.SelectDEmployeeInfoList(ChatRepairPersonListActivity.this,mUserGuid,CHAT_FRIEND_TYPE);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	/**
	 * Both listeners index the captured list by position, so it must be the same list the adapter
	 * displays.
	 */
	private void initDate(final List<DEmployeeInfoChange> list) {
		ChatPersonListAdapter adapter = new ChatPersonListAdapter(this, list);
		chat_person_list.setAdapter(adapter);
		// 绑定监听事件
		chat_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DEmployeeInfoChange infoChange = list.get(position);
				Intent intent = new Intent(ChatRepairPersonListActivity.this,
						ChatActivity.class);
				// 传入环信ID
				intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID
						+ infoChange.getChangeUserInfo().getUserClid());
				intent.putExtra("remoteUserInfo",
						Instance.gson.toJson(infoChange.getChangeUserInfo()));
				startActivity(intent);
			}
		});
		chat_person_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DEmployeeInfoChange infoChange = list.get(position);
				DcustomerInfo dcustomerInfo=new DcustomerInfo();
				dcustomerInfo.setCustId(mUserGuid);//用户编号
				// The customer id (current user) paired with the contact's user id identifies the
				// relation that the delete request removes.
				dcustomerInfo.setUserId(infoChange.getDEmployeeInfo().getUserId());//联系人编号
				
				InitPopupWindow(infoChange.getDUserinfoInfo().getPlaqueName(),view,dcustomerInfo);
				// Returning true consumes the long press so the item click does not also fire.
				return true;
			}
		});
		
	}

	/**
	 * 初始化删除窗口
	 */
	private void InitPopupWindow(String userName,View viewParent,final DcustomerInfo dcustomerInfo){
		 View view = LayoutInflater.from(ChatRepairPersonListActivity.this).inflate(
					R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that touching outside the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true); // 设置点击外部取消窗口
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);
		
		TextView mName=(TextView) view.findViewById(R.id.chat_delete_friend_name);//联系人名称
		mName.setText(userName);
		AppUtils.setFontStyle(this, mName, 3);
		Button mBtn=(Button) view.findViewById(R.id.chat_delete_friend_btn);//删除按钮
		AppUtils.setFontStyleB(this, mBtn, 3);
		mBtn.setOnClickListener(new View.OnClickListener() {//删除
			@Override
			public void onClick(View v) {
				// The popup closes at once; the delete result is handled in the
				// "DeleteDcustomerInfo" block of onEventMainThread.
				Common.showProgressDialog(ChatRepairPersonListActivity.this, "正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				service.DeleteDcustomerInfo(dcustomerInfo);
				pop.dismiss();
			}
		});
	}
	
}

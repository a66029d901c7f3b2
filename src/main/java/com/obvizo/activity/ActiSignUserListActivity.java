/*
 * Lists the people signed up for an activity. INIT reads actGuid from the intent and requests the
 * list, or alerts and closes when there is none; the reply fills the ListView through
 * ActiSignUserListAdapter.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.adapter.ActiSignUserListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.SignInfo;
import com.obvizo.rda.service.ActivityService;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 查询活动报名人员
 *
 */
@ContentView(R.layout.acti_sign_user_list)
public class ActiSignUserListActivity extends BaseActivity {

	@InjectView(R.id.acti_page_sign_back_iv)
	ImageView acti_page_sign_back_iv;//返回
	
	@InjectView(R.id.acti_page_sign_user_list)
	ListView acti_page_sign_user_list;//报名人员列表
	
	@Inject
	ActivityService activityService;
	
	String actGuid;
	
	@Override
	protected void INIT() {
		actGuid=GetIntentStringValue("actGuid");
		// Only a null guid takes the error path; an empty string still sends the request.
		if(actGuid!=null){
			ShowLoading("加载中...");
			activityService.GetSignInfoList(actGuid);
		}else{
			Alert("未读取到报名人员");
			finish();
		}
		
		acti_page_sign_back_iv.setOnClickListener(myOnClickListener);
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_page_sign_back_iv:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Success shows the list; a network failure closes the screen without a message, a server
		// error alerts and then closes, and loading is removed in every matched case.
		if (http.Match(activityService.This(),"GetSignInfoList")) {
			if (http.Success()) {
				List<SignInfo> result = (List<SignInfo>) http.SuccessData();
				ActiSignUserListAdapter adapter =new ActiSignUserListAdapter(this,result);
				acti_page_sign_user_list.setAdapter(adapter);
			} else if(http.HttpFail()) {
				finish();
			}else if (http.ServerError()) {
				Alert("查询不到用户");
				finish();
			}
			RemoveLoading();
		}
	}
}

/*
 * Shows the users who applied to join one activity and handles the result of approving them. INIT
 * reads the activity from the "Activity" JSON extra and requests its applicants. Each
 * GetUserActivityApr result stamps every entry with the activity name and rebuilds the list
 * adapter, which is given the same service. Pull-to-refresh waits on myState, which each list
 * result clears, before asking again. ActivityApr results reload the list on success and turn two
 * known server codes into alerts.
 */
package com.obvizo.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.ActiApprAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 专车动起来：我的活动，参与者页面
 */
@ContentView(R.layout.my_acti_appr_user_list)
public class ActiApprUserActivity extends BaseActivity {

	/**
	 * 返回按钮
	 */
	@InjectView(R.id.my_acti_appr_user_back_btn)	ImageView my_acti_appr_user_back_btn;
	
	/**
	 * 参与活动用户列表
	 */
	@InjectView(R.id.my_acti_appr_user_list)	PullToRefreshListView my_acti_appr_user_list;

	/**
	 * 在顶部显示当前活动名称
	 */
	@InjectView(R.id.my_acti_appr_user_acti_name)	TextView my_acti_appr_user_acti_name;
	
	/**
	 * 标题
	 */
	@InjectView(R.id.title_tv) TextView title_tv;
	
	@Inject
	ActivityService service;
	
	/**
	 * 绑定适配器
	 */
	ActiApprAdapter adapter;

	/**
	 * Replaced by each successful list result; null until the first one arrives.
	 */
	List<RUserAct> rUserActs;
	
	Activity activity;

	/**
	 * true：下拉刷新等待当前加载结束
	 * 加载结束后置为 false
	 */
	volatile boolean myState = true; 

	@Override
	protected void INIT() {// 界面加载生命周期
		// The activity arrives as JSON in the intent; its guid drives every request on this page
		// and its name labels the header and each entry.
		activity = GetIntentJsonValue("Activity", Activity.class);
		ShowLoading("加载中......");		
		service.GetUserActivityApr(activity.getActGuid());		
		my_acti_appr_user_back_btn.setOnClickListener(myOnClickListener);
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, my_acti_appr_user_acti_name, 3);
		my_acti_appr_user_acti_name.setText(activity.getActNm());
	}

	public void initRUserAct() {
		 // A new adapter and a new refresh listener are installed on every successful load.
		 adapter = new ActiApprAdapter(this, rUserActs,service);
		// 绑定适配器
		my_acti_appr_user_list.setAdapter(adapter);

		my_acti_appr_user_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... arg0) {
						try {
							// Polls every 5 s in the background. The volatile myState is set false
							// on the main thread when a list result arrives, so a pull made during
							// a pending load waits for that load, adding up to 5 s.
							while (myState) {
								Thread.sleep(5000);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					// Back on the main thread, the list is requested again and the flag is reset,
					// so the next pull waits for this request's result.
					@Override
					protected void onPostExecute(Void result) {
						// Do work to refresh the list here.
						service.GetUserActivityApr(activity.getActGuid());
						//还原初始状态 
						myState = true;
					}
				}.execute();
			}

		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 【GetUserActivityApr】 获得所有申请参与
		if (http.Match(service.This(), "GetUserActivityApr")) {
			if (http.Success()) {
				rUserActs = (List<RUserAct>) http.SuccessData();
				// Each entry is given this activity's name before the adapter is built.
				for(int i=0;i<rUserActs.size();i++)
				{
					rUserActs.get(i).setRuaActNm(activity.getActNm());
				}
				initRUserAct();
			} else if (http.HttpFail()) { 
						
			}else { 
				// When ServerError reports true and a list is already shown, the list is emptied
				// so stale applicants are not left on screen.
				if(http.ServerError() && rUserActs != null && adapter != null)
				{
					rUserActs.clear();
					adapter.notifyDataSetChanged();
				}
			} 
			// Cleared on every outcome so a waiting refresh task can go on, and the pull indicator
			// is stopped.
			myState = false;
			my_acti_appr_user_list.onRefreshComplete();
			RemoveLoading();
		}
		// 【ActivityApr, 我的活动申请，审批】
		if (http.Match(service.This(), "ActivityApr")) {
			if (http.Success()) {

				Alert("审批成功！");
				ShowLoading("加载中......");		
				// A successful approval reloads the list so the changed state shows.
				service.GetUserActivityApr(activity.getActGuid());	
			} else if (http.HttpFail()) { 
				RemoveLoading();
			}else if(http.ServerError()){ 
				// Codes E015 and E016 get their own alerts; other server error codes get no extra
				// alert here.
				if(http.Message().toString().trim().equals("E015"))
				{
					Alert("活动已经开始或者拼车游车辆审批已经结束,无法在进行审批！");
				}
				else if(http.Message().toString().trim().equals("E016"))
				{
					Alert("超员超车辆，无法在进行审批！");
				}
				RemoveLoading();
			} 
		}
	}

	// 点击事件处理
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_acti_appr_user_back_btn: // 返回按钮
			{
				finish();
			}
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 加入UMeng统计页面的累计时间
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 加入UMeng统计页面的累计时间
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

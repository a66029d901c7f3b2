/*
 * Lists the red packets passed in through the intent and opens a detail screen for the one tapped.
 * INIT copies the serialized "datalist" into its own list, which backs a MyRepairGiftAdapter that
 * also receives the gift service and the user guid. onEventMainThread handles GetAcquireRed
 * replies: on the success value it shows the returned userRed JSON in a MyGiftDialog, otherwise it
 * alerts that the packet was already claimed or is all gone. onPause and onResume report page time
 * to Umeng analytics.
 */
package com.obvizo.activity.redpack;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.MyRepairGiftAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 维修站红包展示页面
 */
@ContentView(R.layout.my_gift_page_list)
public class MyRepairPlantStore extends BaseActivity {
	@Inject
	MyGiftService myGiftService;
	@InjectView(R.id.my_gift_list_listview)
	ListView my_gift_list_listview;
	@InjectView(R.id.repair_plan_page_back_iv)
	ImageView repair_plan_page_back_iv;
	@InjectView(R.id.alert_no_data)
	TextView alert_no_data;
	
	
	List<DredmanageInfo> list;
	String userGuid;
	private MyRepairGiftAdapter adapter;
	private MyGiftDialog dialog;

	
	/**
	 * Compared against resultInfo.result in the reply; a result matching none of these three
	 * constants produces no alert.
	 */
	private static final String success = "sucess";// 返回属性值
	private static final String isAcquired = "isAcquired";// 已领取过
	
	private static final String noRed = "noRed";// 红包已被抢光
	

	@Override
	protected void INIT() {
		// The extra must be an ArrayList of DredmanageInfo; if it is missing, addAll throws
		// NullPointerException.
		ArrayList<DredmanageInfo> listObj = (ArrayList<DredmanageInfo>) getIntent().getSerializableExtra(
				"datalist");
		list = new ArrayList<DredmanageInfo>();
		// Item clicks index this same list, so positions line up with what the adapter shows.
		list.addAll(listObj);
		adapter = new MyRepairGiftAdapter(this,getResources(), list);
		adapter.setMyGiftService(myGiftService);
		adapter.setUserGuid(userGuid);
		my_gift_list_listview.setAdapter(adapter);
		my_gift_list_listview.setOnItemClickListener(itemClickListener);
		repair_plan_page_back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyRepairPlantStore.this.finish();

			}
		});
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "GetAcquireRed")) {
			if (http.Success()) {
				String res = JsonUtil.GetStringByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"result");
				if (success.equals(res)) {
					JsonObject ervim = JsonUtil.GetJsonObjByLevel(
							String.valueOf(http.SuccessData()), "resultInfo",
							"userRed");
					// The userRed object is passed to the dialog as a raw JSON string.
					showGiftDialog(ervim.toString());
				} else if (isAcquired.equals(res)) {
					Alert("您已经抢过了该红包");
				} else if (noRed.equals(res)) {
					Alert("红包已经被抢光了");
				}
			} else if (!http.HttpFail()) {
				// 服务器异常
				http.ServerError();
			}
			// The loading indicator is removed for every GetAcquireRed reply.
			RemoveLoading();
		}
	}
	
	private void showGiftDialog(String ervim) {
		dialog = new MyGiftDialog();
		dialog.showZxingDialog(this,getResources(), ervim);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// The tapped item is serialized to JSON with gson and handed to MyGiftDetailActivity
			// under the "dredmanageInfo" key.
			DredmanageInfo dredmanageInfo = list.get(position);
			GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo",
					Instance.gson.toJson(dredmanageInfo));

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one in onResume so that Umeng pairs the start and end of
		// the page session.
		MobclickAgent.onPageEnd("MyGift4sStore");
		MobclickAgent.onPause(MyRepairPlantStore.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyGift4sStore");
		MobclickAgent.onResume(MyRepairPlantStore.this);
	}
	
	
	
}

/*
 * Shows a list of red-package entries carried in the "json" intent extra. INIT reads that string
 * and takes the array under resultInfo → dRedManageInfo. It maps the array to DredmanageInfo
 * objects and binds them to the list through HomePageCouponListAdapter. The back image closes the
 * screen, and no network result is handled.
 */
package com.obvizo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.adapter.HomePageCouponListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 红包Activity
 * 
 */
@ContentView(R.layout.red_package_list_page_activity)
public class RedPackageListPageActivity extends BaseActivity implements
		OnClickListener {

	@InjectView(R.id.home_page_back_iv)
	ImageView home_page_back_iv;// 返回
	@InjectView(R.id.home_page_red_package_list_lv)
	ListView home_page_red_package_list_lv; // 红包列表

	@Override
	protected void INIT() {
		home_page_back_iv.setOnClickListener(this);// 返回

		String json = GetIntentStringValue("json");

		List<DredmanageInfo> redInfoList = JsonUtil
				.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json,
								"resultInfo",
								"dRedManageInfo"),
						DredmanageInfo.class);
		// A null result from the JSON helpers becomes an empty list, so the adapter always gets a
		// list and the screen shows no rows instead of failing.
		if (redInfoList == null) {
			redInfoList = new ArrayList<DredmanageInfo>();
		}
		
		// 绑定数据
		home_page_red_package_list_lv
				.setAdapter(new HomePageCouponListAdapter(this, redInfoList));

	}

	/**
	 * This screen sends no request, so no result needs handling.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is registered with this listener, so this is the only case handled.
		case R.id.home_page_back_iv:// 返回
			finish();
			break;
		}
	}

}

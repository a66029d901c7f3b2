/*
 * Lists the entries for the brand passed as CarTypeId, requested through
 * UserInfoService.selectCarInfoByBrand, and titles the screen with the CarType extra. The reply is
 * parsed from resultInfo.CarBrandList into contactsList and bound to a SelectCarinfoAdapter. A
 * reply that is not a success only removes the loading indicator and may show a toast. The static
 * SelectCarInfoActivity field exposes the instance, and SelectCarDetailedActivity finishes this
 * screen through it.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.SelectCarinfoAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.rda.service.UserInfoService;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.select_car_info_activity)
public class SelectCarInfoActivity extends BaseActivity {
	public static Activity SelectCarInfoActivity;
	@InjectView(R.id.acti_page_search_back_iv) ImageView acti_page_search_back_iv;
	@InjectView(R.id.datalist) ListView datalist;
	@Inject UserInfoService userInfoService;
	private String CarTypeId;
	private String CarType;
	@InjectView(R.id.title_tv) TextView title_tv;
	private List<ChoseCarEntity> contactsList;
	public SelectCarinfoAdapter adapter;
	
	@Override
	protected void INIT() {
		SelectCarInfoActivity = this;
		Intent intent = this.getIntent();
		CarTypeId = intent.getStringExtra("CarTypeId");
		CarType = intent.getStringExtra("CarType");
		userInfoService.selectCarInfoByBrand(CarTypeId);
		contactsList = new ArrayList<ChoseCarEntity>();
		acti_page_search_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ShowLoading("加载中");
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only the selectCarInfoByBrand reply from this activity's service is handled. Other
		// events pass by.
		if (http.Match(userInfoService.This(), "selectCarInfoByBrand")) {
			if (http.Success()) {
			try {
				// The parsing matches SelectCarDetailedActivity: each array item needs "id",
				// "cbNm" and "cbPic". A JSONException is only printed, and the adapter is built
				// with whatever was parsed before it.
				JSONObject object = new JSONObject(String.valueOf(http.SuccessData()));
				JSONObject object1 = object.getJSONObject("resultInfo");
				JSONArray array = object1.getJSONArray("CarBrandList");
				for(int i = 0; i<array.length(); i++){
					JSONObject jo = (JSONObject) array.get(i);
					ChoseCarEntity bean=new ChoseCarEntity();
					bean.setCarId(jo.getString("id"));
					bean.setCarName(jo.getString("cbNm"));
					bean.setPhotoUrl(jo.getString("cbPic"));
					contactsList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			title_tv.setText(CarType);
			adapter = new SelectCarinfoAdapter(this,contactsList);
			datalist.setAdapter(adapter);
			// The loading indicator is removed in both branches, so it cannot stay up after a
			// matching reply.
			RemoveLoading();
			} else {
				RemoveLoading();
				// E003 means the brand has nothing listed, not a failure.
				if (!"E003".equals(http.Message())) {
					Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}

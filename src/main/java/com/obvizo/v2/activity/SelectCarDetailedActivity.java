/*
 * Loads the car entries for the CarTypeId passed in the intent through
 * UserInfoService.selectCarVehicle and lets the user pick one. INIT starts the request and shows a
 * loading indicator. onEventMainThread parses the JSON reply into contactsList and binds it to a
 * SelectCarDetailedAdapter. Picking an item sends a follow record through addFollow and opens
 * MylovecarActivity with the chosen id, name and photo. It then finishes the earlier selection
 * screens through their static references, and finishes itself.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.SelectCarDetailedAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.select_car_detailed_activity)
public class SelectCarDetailedActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the live instance. onDestroy clears it only if it still points at this one.
	 */
	public static Activity SelectCarDetailedActivity_2;
	@InjectView(R.id.acti_page_search_back_iv_detailed) ImageView acti_page_search_back_iv_detailed;
	@Inject UserInfoService userInfoService;
	private String CarTypeId;
	private String CarType;
	UserInfo userInfo;
	@InjectView(R.id.title_tv_detailde) TextView title_tv_detailde;
	@InjectView(R.id.datalist_detalied) ListView datalist_detalied;
	private List<ChoseCarEntity> contactsList;
	private SelectCarDetailedAdapter adapter;
	
	@Override
	protected void INIT() {
		// The stored user is kept so that the user guid can go into the follow record when an item
		// is picked.
		userInfo = Constants.getUserInfo(this);
		acti_page_search_back_iv_detailed.setOnClickListener(this);
		Intent intent = this.getIntent();
		CarTypeId = intent.getStringExtra("CarTypeId");
		CarType = intent.getStringExtra("CarType");
		// The list starts empty, and the reply parser only appends to it.
		contactsList = new ArrayList<ChoseCarEntity>();
		userInfoService.selectCarVehicle(CarTypeId);
		SelectCarDetailedActivity_2 = this;
		ShowLoading("玩命加载中...");
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "selectCarVehicle")) {
			if (http.Success()) {
				try {
					// The reply is turned into a string and expected in the shape
					// {"resultInfo":{"CarBrandList":[{"id","cbNm","cbPic"},...]}}. A missing key
					// throws JSONException, which is only printed. Entries added before the throw
					// stay in the list, and the list is still bound below.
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
				// The title comes from the intent's CarType extra, not from the reply.
				title_tv_detailde.setText(CarType);
				adapter = new SelectCarDetailedAdapter(SelectCarDetailedActivity.this, contactsList);
				datalist_detalied.setAdapter(adapter);
				datalist_detalied.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ChoseCarEntity bean = contactsList.get(position);
						// The existing MylovecarActivity is finished before a new one is started
						// with the chosen car in its extras.
						MylovecarActivity.MylovecarActivity_2.finish();
						Intent intent = new Intent(SelectCarDetailedActivity.this,MylovecarActivity.class);
						intent.putExtra("CarTypeId", bean.getCarId());
						intent.putExtra("CarType", bean.getCarName());
						intent.putExtra("PhotoUrl", bean.getPhotoUrl());
						intent.putExtra("isChossedFlag", "0");
						RUserCar rUserCar = new RUserCar();
						rUserCar.setCbNm(bean.getCarName());
						rUserCar.setRucUserGuid(userInfo.getUserGuid());
						rUserCar.setRucType(1l);
						// The car id string must be numeric, because Long.valueOf throws
						// NumberFormatException otherwise.
						rUserCar.setRucCbId(Long.valueOf(bean.getCarId()));
						// The addFollow reply is not waited for here, since this screen finishes
						// right after starting MylovecarActivity.
						userInfoService.addFollow(rUserCar);
						startActivity(intent);
						// These two finish calls and the one after them close the whole selection
						// flow through its static references, so that MylovecarActivity is left on
						// top.
						SelectCarInfoActivity.SelectCarInfoActivity.finish();
						ChoseCarTypeActivity.ChoseCarTypeActivity_2.finish();
						SelectCarDetailedActivity.this.finish();
					}
				});
			}
			RemoveLoading();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance's reference intact.
		if (SelectCarDetailedActivity_2 == this) {
			SelectCarDetailedActivity_2 = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acti_page_search_back_iv_detailed:
			this.finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Lists the car clubs returned by MarryCarService.SelectJoinMarryClub and opens the tapped one in
 * ClubInfoWeddingActivity. INIT starts the request. onEventMainThread turns the clubInfo array
 * into ContactsClub objects for the adapter. In the same pass, in the same order, it builds the
 * data rows, and the resultMessageId of the tapped row is passed on as the clubid extra.
 */
package com.obvizo.activity.weddinginfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @description:婚车选择汽友会
 */
@ContentView(R.layout.wedding_join_club_layout)
public class WeddingJoinClubActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.wedding_join_club_back_btn)
	ImageView wedding_join_club_back_btn;
	@InjectView(R.id.wedding_join_club_listview)
	ListView wedding_join_club_listview;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	@Inject
	MarryCarService marryCarService;

	/**
	 * Rows built in the same order as clubList, so one list position indexes both; rows are only
	 * appended, never cleared.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void INIT() {

		AppUtils.setFontStyle(this, title_tv, 3);
		wedding_join_club_back_btn.setOnClickListener(this);
		// Removed at the end of the reply branch, or earlier when the club list is empty.
		ShowLoading("努力加载中。。。");
		
		marryCarService.SelectJoinMarryClub();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(marryCarService.This(), "SelectJoinMarryClub")) {
			if (http.Success()) {
				// The reply is handled as a string and the clubInfo array is taken from it.
				String jsonResult=http.SuccessData() + "";
				JsonArray result=JsonUtil.GetJsonArrayByLevel(jsonResult ,"clubInfo" );
				Log.e("result==========>>>>>>>>>>", String.valueOf(result));
				ArrayList<ContactsClub> clubList = JsonUtil
						.GetEntityS(result,
								ContactsClub.class);

				// A null or empty list removes the indicator, shows an alert and returns before
				// any adapter or click listener is set.
				if (clubList != null && clubList.size() > 0) {
					for (ContactsClub club : clubList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("resultMessageId", club.getClubGuid());
						System.out.println("resultMessageId:"+club.getClubGuid()+"");
						map.put("resultImage", club.getClubIcoPic());
						// Besides the guid, icon, name, team place and tag code, the rows take
						// remark1 to remark3 as stored, with remark1 converted to a string.
						map.put("resultSmallImage", club.getRemark3());
						map.put("resultTitle", club.getClubNm());
						map.put("resultPeopleNum", club.getRemark2());
						map.put("resultRemark", club.getRemark1()+"");
						map.put("resultAddress", club.getClubTeamPlace());
						map.put("resultLables", club.getClubTagCode());
						data.add(map);
					}
				} else {
					RemoveLoading();
					Alert("服务器数据为空");
					return ;
				}
				// The adapter gets the ContactsClub list itself, not the data rows built above.
				SelectOrgResultAdapter adapter = new SelectOrgResultAdapter(
						this, clubList);
				wedding_join_club_listview.setAdapter(adapter);

				wedding_join_club_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The tapped position indexes data; this matches the shown row
								// because data and the adapter's list were filled from clubList in
								// the same order.
								HashMap<String, Object> map = data.get(arg2);
								Intent intent = new Intent();
								intent.putExtra("clubid",
										String.valueOf(map.get("resultMessageId")));
								System.out.println("clubId:"+ map.get("resultMessageId"));
								intent.setClass(WeddingJoinClubActivity.this,
										com.obvizo.activity.search.ClubInfoWeddingActivity.class);
								startActivity(intent);
							}

						});

			}
		RemoveLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wedding_join_club_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Lists the members of a club or team for management, with the type extra choosing which. INIT
 * sends GetOperationClub with the club guid and type. onEventMainThread parses the reply, fillData
 * flattens each UserEntity into a row map in data, and a MyApproveOperationAdapter is bound to
 * those rows along with the ClubService and group id. After a successful SetUserInClub reply the
 * rows are cleared and the same request is sent again, so the list reloads by the same path.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.MyApproveOperationAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.UserEntity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_apperove_operation_layout)
public class MyClubOperActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.my_apperove_back_btn)
	ImageView my_apperove_back_btn;
	@InjectView(R.id.my_approve_operation_list)
	ListView my_approve_operation_list;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	/**
	 * Members from the latest GetOperationClub reply; replaced on each one.
	 */
	List<UserEntity> listUser;
	MyApproveOperationAdapter adapter;
	// 存储用户数据
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	String clubGuid;
	// 群分类标示
	String type;
	int count = 0;
	@Inject
	ClubService clubService;
	String hx_groupId;

	@Override
	protected void INIT() {

		// 设置title的字体样式
		AppUtils.setFontStyle(this, title_tv, 3);
		my_apperove_back_btn.setOnClickListener(this);

		ShowLoading("加载中...");
		// type must be a decimal string such as "0"; Long.valueOf throws NumberFormatException for
		// null or any other text.
		clubGuid = GetIntentStringValue("clubGuid");
		type = GetIntentStringValue("type");

		hx_groupId = GetIntentStringValue("hx_groupId");

		Club clubEntry = new Club();
		clubEntry.setClubGuid(clubGuid);
		clubEntry.setClubType(Long.valueOf(type));
		clubService.GetOperationClub(clubEntry);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_apperove_back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// 设置成员接口
		if (http.Match(clubService.This(), "SetUserInClub")) {

			// http请求通讯成功
			if (http.Success()) {
				// On success the loading indicator stays up; the GetOperationClub branch below
				// closes it when the reload arrives. Clearing data first stops fillData from
				// adding the same members a second time.
				Alert("设置成功！");
				listUser.clear();
				// 清空原有数据
				data.clear();
				// 重新加载成员数据
				clubGuid = GetIntentStringValue("clubGuid");
				type = GetIntentStringValue("type");
				Club clubEntry = new Club();
				clubEntry.setClubGuid(clubGuid);
				clubEntry.setClubType(Long.valueOf(type));
				clubService.GetOperationClub(clubEntry);

			}
			// http请求失败
			else if (http.HttpFail()) {
				RemoveLoading();
			}
			// 服务器错误
			else if (http.ServerError()) {
				RemoveLoading();
			}
		}

		// 群成员加载
		if (http.Match(clubService.This(), "GetOperationClub")) {

			// http请求通讯成功
			if (http.Success()) {

				JsonArray jsonArray = null;

				// "0" selects the club applicant array and any other type selects the team array,
				// matching the query sent in INIT.
				if ("0".equals(type)) {
					// 解析群
					jsonArray = JsonUtil.GetJsonArrayByLevel(
							http.SuccessData() + "", "toJoinClubUser");
				} else {
					// 解析车队
					jsonArray = JsonUtil.GetJsonArrayByLevel(
							http.SuccessData() + "", "toJoinTeamUser");

				}

				listUser = JsonUtil.GetEntityS(jsonArray, UserEntity.class);

				fillData();

				// A new adapter is built on each reply over the same data list.
				adapter = new MyApproveOperationAdapter(this, clubGuid, data,
						clubService, this,hx_groupId);

				my_approve_operation_list.setAdapter(adapter);

			}
			// http请求失败
			else if (http.HttpFail()) {
				Alert(http.Message());
			}
			// 服务器错误
			else if (http.ServerError()) {
				Alert(http.Message());
			}

			// Closes the indicator after success and after both kinds of failure.
			RemoveLoading();
		}

	}

	// 填充数据
	private void fillData() {

		// A null or empty parse adds no rows, so the list stays empty.
		if (listUser != null && listUser.size() > 0) {

			for (UserEntity user : listUser) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userGuid", user.getUserGuid());
				System.out.println("放入map中："+user.getUserNickNm()+"  >>>>  "+user.getUserGuid()+"     详情:===="+user.getUserOffenLocation());
				map.put("userName", user.getUserNickNm());
				map.put("userBirth", user.getUserBirth());
				map.put("userHeadPic", user.getUserHeadPic());
				map.put("userGender", user.getUserSex());
				map.put("userRegion", user.getUserRegionName());
				map.put("userRemark", user.getUserRemark());
				map.put("userClid", user.getUserClid());
				map.put("userEditDetial", user.getUserMobileNum());
				data.add(map);
			}
		}
	}
}

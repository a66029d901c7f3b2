/*
 * Lists the car clubs the signed-in user belongs to and shares an item to the club the user taps.
 * Each onResume shows a loading indicator, empties the old rows and asks clubServcie for the
 * user's clubs. The GetMyCarTeam reply is parsed into clubList and into one row map per club for
 * the list. A tap sends a UserRecommend built from the launching intent's "recGuid" and
 * "shareType" extras plus the tapped club's guid, and a successful share reply closes the screen.
 */
package com.obvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.MySmallTeamAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_my_team_list_layout)
public class NShareTeamActivity extends BaseActivity{
	@InjectView(R.id.search_car_org_resultlist_back_btn)
	ImageView search_car_org_resultlist_back_btn;  //返回键
	@Inject ClubService clubServcie;      //请求数据
	@Inject ActivityService activityService;
	
	@InjectView(R.id.search_car_org_result_listview)                          //展示数据条目
	ListView search_car_org_result_listview;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	
	/**
	 * Parsed clubs from the latest reply; a tapped row's position indexes this list, so it must
	 * stay in the same order as the rows in data.
	 */
	ArrayList<Club> clubList; 
	Club club;
	
	/**
	 * Row maps handed to the adapter; the same list lives across resumes, which is why onResume
	 * empties it before each new request.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	UserInfo userInfo ;
	String carMid,clubType,clubTagCode ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
	}
	
	public void initView(){
         search_car_org_resultlist_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Replies are told apart by the issuing service and the method name.
		if(http.Match(clubServcie.This(), "GetMyCarTeam")) {
			if(http.Success()) {
				/* 处理服务器信息  设置ListView并赋值 */
				String jsonResult = String.valueOf(http.SuccessData());
				// The reply is turned into text, its "clubInfo" array is taken out and mapped to
				// Club objects.
				JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				clubList = JsonUtil.GetEntityS(result, Club.class);
				if(clubList!=null && clubList.size()>0){
					for(Club club : clubList){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("resultMessageId", club.getClubGuid());  //存储用于参照的getClubGuid
						System.out.println("resultMessageId:"+club.getClubGuid());
						map.put("resultImage", club.getClubIcoPic());  //存储mid 用于获取图片显示
						map.put("resultSmallImage", club.getRemark3());  //存储mid 用于获取图片显示
						map.put("resultTitle",  club.getClubNm());	 //车队名称
						map.put("resultPeopleNum",  club.getRemark2()); //车队人数
						map.put("resultRemark", club.getRemark1()+"");	//车队公开或私密
						map.put("resultAddress",  club.getClubTeamPlace()); //车队所在地区
						map.put("resultLables",  club.getClubTagCode()); //车队标签
						data.add(map);
					}
					MySmallTeamAdapter adapter = new MySmallTeamAdapter(this, data);
					search_car_org_result_listview.setAdapter(adapter);
					search_car_org_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Rows were added in clubList order, so tapping the third row gives
							// position 2 and clubList.get(2).
							Club club = clubList.get(position);
							ShowLoading("请稍后...");
							UserRecommend userRecommend = new UserRecommend();
							userRecommend.setRecGuid(GetIntentStringValue("recGuid"));
							// Long.valueOf throws NumberFormatException when the "shareType" extra
							// is absent or not a number.
							userRecommend.setShareType(Long.valueOf(GetIntentStringValue("shareType")));
							userRecommend.setShareGuid(club.getClubGuid());
							activityService.shareClubActivity(userRecommend);
						}
					});
				}else{
					// A null or empty club list hides the indicator, toasts and returns early, so
					// no adapter is set.
					RemoveLoading();
					Toast.makeText(this,"未加入车会" , Toast.LENGTH_SHORT).show();
					return;
				}
				RemoveLoading();
		   }else {
			    RemoveLoading();
			    Toast.makeText(this,"未找到相关信息" , Toast.LENGTH_SHORT).show();
		   }
		}
		// The share reply closes the screen on success; both failure kinds show the same alert,
		// and the indicator is removed either way.
		if(http.Match(activityService.This(), "shareClubActivity")){
			if(http.Success()){
				finish();
				Alert("分享成功！");
			}else{
				if(http.HttpFail()){
					Alert("加载失败...");
				}else if(http.ServerError()){
					Alert("加载失败...");
				}
			}
			RemoveLoading();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ShowLoading("加载中......");
		// Without this, returning to the screen would append every club a second time.
		if(data!=null && data.size() >0){
			data.clear();
			search_car_org_result_listview.setAdapter(null);
		}
		// The stored user info must be present, otherwise getUserGuid throws.
		userInfo = Constants.getUserInfo(this);
		clubServcie.GetMyCarTeam(userInfo.getUserGuid());
		clubServcie.GetMyClub(userInfo.getUserGuid(),this);
		
		MobclickAgent.onResume(this);
	}
}

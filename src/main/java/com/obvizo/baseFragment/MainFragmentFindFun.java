/*
 * Builds the "discover" tab: onActivityCreated binds the views, sets the title and font styles,
 * and makes this fragment handle clicks on the buttons and layouts. onClick opens the screen that
 * matches the clicked view's id. onResume sends a count request for the current user through
 * UserInfoHttp. The reply comes back as an RdaResultPack to onEventMainThread, which fills three
 * count views from the JSON.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.AcSalonActivity;
import com.obvizo.activity.ActiCarPoolActivity;
import com.obvizo.activity.PlayListActivity;
import com.obvizo.activity.search.SearchCarOrgActivity;
import com.obvizo.activity.weddinginfo.WeddingCarMainListActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.utils.NAppUtils;
import com.torbelor.obvizo.R;

/**
 * 发现
 *
 */
public class MainFragmentFindFun extends Fragment implements View.OnClickListener{
	
	TextView play_count_tv;  //玩伴数量
	TextView recruit_count_tv; //招潮数量
	TextView acti_count_tv; //活动车队
	LinearLayout main_layout;
	UserInfoService userService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_tab_01, container, false);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here because onResume, which runs after onActivityCreated, uses it to request
		// the counts.
		this.userService = new UserInfoHttp();
		
		this.play_count_tv = (TextView)getActivity().findViewById(R.id.play_count_tv);
		this.recruit_count_tv = (TextView)getActivity().findViewById(R.id.recruit_count_tv);
		this.acti_count_tv = (TextView)getActivity().findViewById(R.id.acti_count_tv);
		this.main_layout = (LinearLayout)getActivity().findViewById(R.id.main_Linearlayout);
		this.main_layout.setOnClickListener(this);
		// The title view is looked up inside the title_s1 layout rather than at the top level.
		TextView title_textview = (TextView)getActivity().findViewById(R.id.title_s1).findViewById(R.id.title_textview);
		title_textview.setText("星途四方");
		NAppUtils.setFontStyle(getActivity(), title_textview, 3);
		
		TextView play_title_tv = (TextView)getActivity().findViewById(R.id.play_title_tv);
		NAppUtils.setFontStyle(getActivity(), play_title_tv, 3);
		NAppUtils.setFontStyle(getActivity(), play_count_tv, 3);
		
		TextView recruit_title_tv = (TextView)getActivity().findViewById(R.id.recruit_title_tv);
		NAppUtils.setFontStyle(getActivity(), recruit_title_tv, 3);
		NAppUtils.setFontStyle(getActivity(), recruit_count_tv, 3);
		
		TextView marry_title_tv = (TextView)getActivity().findViewById(R.id.marry_title_tv);
		NAppUtils.setFontStyle(getActivity(), marry_title_tv, 3);
		
		
		TextView acti_title_tv = (TextView)getActivity().findViewById(R.id.acti_title_tv);
		NAppUtils.setFontStyle(getActivity(), acti_title_tv, 3);
		NAppUtils.setFontStyle(getActivity(), acti_count_tv, 3);
		
		TextView carpool_title_tv = (TextView)getActivity().findViewById(R.id.carpool_title_tv);
		NAppUtils.setFontStyle(getActivity(), carpool_title_tv, 3);
		
		// Only styled; the count response fills the play, recruit and activity counts but not this
		// one.
		TextView carpool_count_tv = (TextView)getActivity().findViewById(R.id.carpool_count_tv);
		NAppUtils.setFontStyle(getActivity(), carpool_count_tv, 3);
		
		LinearLayout weddingLayout=(LinearLayout) getActivity().findViewById(R.id.wedding_car_layout);
		weddingLayout.setOnClickListener(this);
		
		Button find_org_btn = (Button)getActivity().findViewById(R.id.find_org_btn);
		Button carpool_btn = (Button)getActivity().findViewById(R.id.carpool_btn);
		Button activity_btn = (Button)getActivity().findViewById(R.id.activity_btn);
		Button play_btn = (Button)getActivity().findViewById(R.id.play_btn);
		
		find_org_btn.setOnClickListener(this);
		carpool_btn.setOnClickListener(this);
		activity_btn.setOnClickListener(this);
		play_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.play_btn: // 发现玩伴
			intent.setClass(getActivity(), PlayListActivity.class);
			startActivity(intent);
			break;
		case R.id.carpool_btn: // 发现顺风车
			intent.setClass(getActivity(), ActiCarPoolActivity.class);
			startActivity(intent);
			break;
		case R.id.wedding_car_layout: //婚礼车
			intent.setClass(getActivity(), WeddingCarMainListActivity.class);
			startActivity(intent);
			break;
		case R.id.find_org_btn: //寻找车队
			
			intent.setClass(getActivity(), SearchCarOrgActivity.class);
			startActivity(intent);
			
			break;
		case R.id.activity_btn: //活动沙龙
			
			intent.setClass(getActivity(), AcSalonActivity.class);
			startActivity(intent);
			
			break;
		}
	}
	
	protected void onEventMainThread(RdaResultPack result) {
		// Matching on the service instance and method name ignores replies to other requests on
		// the same bus; failed replies leave the counts unchanged.
		if(result.Match(userService.This() , "getInfoCountByGuid")){
			if(result.Success()){
				 // The success payload is JSON text, and each count is read from a field under
				 // resultInfo.
				 String json=((String)result.SuccessData());
				 setValue(this.play_count_tv, JsonUtil.GetStringByLevel(json, new String[]{"resultInfo","clplaycount"}));
				 setValue(this.recruit_count_tv, JsonUtil.GetStringByLevel(json, new String[]{"resultInfo","clubcount"}));
				 setValue(this.acti_count_tv, JsonUtil.GetStringByLevel(json, new String[]{"resultInfo","activitycount"}));
				 
			}
		}
	}
	
	/**
	 * A null or empty value shows "0", so "" displays 0 and "12" displays 12.
	 */
	private void setValue(TextView tv,String value){
		if(!Common.NullOrEmpty(value)){
			tv.setText(value);
		}else{
			tv.setText("0");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the counts are fetched again each time the tab comes back to
		// the foreground.
		this.userService.getInfoCountByGuid(Constants.getUserInfo(getActivity()).getUserGuid());
	}
}

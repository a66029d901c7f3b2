/*
 * Shows one travel record: header fields from a UserTravel plus a list of its trips. INIT requests
 * the detail by the "TraGuid" intent extra and registers for appraisal-count events. When the
 * GetTravelDetail result arrives, the handler takes "Travel" and "UserTrip" from the result map,
 * runs the trips through ActivityProcessUtil.SelectTripByTravelList into travelList, and only then
 * calls initTravel to fill the views and attach click handlers. An appraisal event for this record
 * raises the shown count, and the clicks finish the screen, open appraisals or open the author's
 * profile.
 */
package com.obvizo.activity.strategy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.strategy.adapter.FunTravelAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.AppraiseCountEntry;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelEntry;
import com.obvizo.entity.TravelPojo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.ActivityProcessUtil;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_show)
public class FunStrategyShowActivity extends BaseActivity {
	@Inject ActivityService activityService;
	@InjectView(R.id.fun_strategy_back_iv) ImageView fun_strategy_back_iv;
	@InjectView(R.id.fun_strategy_list_lv) CustomListView fun_strategy_list_lv;
	@InjectView(R.id.fun_strategy_user_info_layout) LinearLayout fun_strategy_user_info_layout;
	@InjectView(R.id.fun_stravel_usernm_tv) TextView fun_stravel_usernm_tv;
	@InjectView(R.id.fun_travel_cbnm_tv) TextView fun_travel_cbnm_tv;
	@InjectView(R.id.fun_travel_remark_tv) TextView fun_travel_remark_tv;
	@InjectView(R.id.fun_travel_userpic_riv) ImageView fun_travel_userpic_riv;
	@InjectView(R.id.fun_travel_image_iv) ImageView fun_travel_image_iv;
	@InjectView(R.id.fun_travel_appraise_btn) Button fun_travel_appraise_btn;
	@InjectView(R.id.fun_travel_title_tv) TextView fun_travel_title_tv;
	@InjectView(R.id.fun_travel_path_tv) TextView fun_travel_path_tv;
	@InjectView(R.id.fun_travel_date_tv) TextView fun_travel_date_tv;
	@InjectView(R.id.fun_travel_group_tv) TextView fun_travel_group_tv;
	@InjectView(R.id.fun_travel_age_tv) TextView fun_travel_age_tv;
	@InjectView(R.id.fun_travel_daynum_tv) TextView fun_travel_daynum_tv;
	@InjectView(R.id.fun_travel_club_tv) TextView fun_travel_club_tv;
	
	
	private UserTravel mUserTravel;
	private List<TravelPojo> travelList; 

	@Override
	protected void INIT() {
		// The loading indicator is removed in the result handler once GetTravelDetail answers,
		// whatever the outcome.
		ShowLoading("加载中...");
		String traGuid = GetIntentStringValue("TraGuid");
		activityService.GetTravelDetail(traGuid);
		// Unregistered in onDestroy before super.onDestroy.
		EBCache.EB_UPDATE_APPRAISE_COUNT.register(this);
		List<TravelEntry> travelList = new ArrayList<TravelEntry>();
		for (int i = 0; i < 3; i++) {
			TravelEntry entity = new TravelEntry();
			
			UserTrip userTrip = new UserTrip();
			userTrip.setIntroduce("aaaaa"+i);
			entity.setUserTrip(userTrip);
			
			List<PicAlbumEntity> piclist = new ArrayList<PicAlbumEntity>();
			PicAlbumEntity pic = new PicAlbumEntity();
			pic.setPicName("bbb"+i);
			piclist.add(pic);
			entity.setPicList(piclist);
		
			travelList.add(entity);
		}
		System.out.println("---"+Instance.gson.toJson(travelList));
	}
	
	/**
	 * Needs mUserTravel and travelList set, so it runs only from the detail result handler.
	 */
	private void initTravel(){
		fun_travel_title_tv.setText(mUserTravel.getTitle());
		fun_stravel_usernm_tv.setText(mUserTravel.getUserNickNm());
		fun_travel_cbnm_tv.setText(mUserTravel.getCbNm());
		fun_travel_age_tv.setText(mUserTravel.getUserAge() + " ");
		// The trailing space turns the number into text; the appraisal handler trims it before
		// parsing.
		fun_travel_appraise_btn.setText(mUserTravel.getAppraiseNum() + " ");
		fun_travel_remark_tv.setText(mUserTravel.getUserRemark()+" ");
		fun_travel_daynum_tv.setText(mUserTravel.getTripDays()+"天");
		fun_travel_date_tv.setText(AppUtils.getFormatDate(mUserTravel.getInputTime(), "yyyy.MM.dd")+"");
		
		// The club label and the cbnm and group views change only when their values are present;
		// otherwise the layout defaults stay.
		if(mUserTravel.getClubNm()!=null&&!"".equals(mUserTravel.getClubNm())){
		   fun_travel_club_tv.setText("来自"+mUserTravel.getClubNm());
		}
		fun_travel_path_tv.setText(mUserTravel.getName());
		if(mUserTravel.getCbNm()!=null&&!mUserTravel.getCbNm().equals("")){
			fun_travel_cbnm_tv.setVisibility(View.VISIBLE);
		}
		if(mUserTravel.getIsGroup()>0){
			fun_travel_group_tv.setVisibility(View.VISIBLE);
		}
		// A sex value ending in "1" picks the man background, and any other value picks the woman
		// background.
		if(mUserTravel.getUserSex().endsWith("1")){
			fun_travel_age_tv.setBackgroundResource(R.drawable.sex_man_bg);
		}else{
			fun_travel_age_tv.setBackgroundResource(R.drawable.sex_woman_bg);
		}
		// Backslashes in the stored path become forward slashes before being appended to BASE_URL.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ mUserTravel.getUserHeadPic().replace('\\', '/'),
				fun_travel_userpic_riv, Instance.option_square_user_img_s);
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ mUserTravel.getPicPath().replace('\\', '/'),
				fun_travel_image_iv, Instance.options_brand);
	
		FunTravelAdapter adapter=new FunTravelAdapter(this,travelList,true);
		fun_strategy_list_lv.setAdapter(adapter);
		
		fun_travel_appraise_btn.setOnClickListener(mOnClickListener);
		fun_strategy_back_iv.setOnClickListener(mOnClickListener);
		fun_strategy_user_info_layout.setOnClickListener(mOnClickListener);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only GetTravelDetail results are handled: success fills the screen, an HTTP failure
		// closes it, and anything else is reported as a server error.
		if (http.Match(activityService.This(), "GetTravelDetail")) {
			if (http.Success()) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) http.SuccessData(); 
				mUserTravel = (UserTravel) result.get("Travel");
				@SuppressWarnings("unchecked")
				List<TravelEntry> mUserTrip = (List<TravelEntry>) result.get("UserTrip");
				ActivityProcessUtil actProUtil = new ActivityProcessUtil(this);
				travelList = actProUtil.SelectTripByTravelList(mUserTrip);
				initTravel();
			} else if (http.HttpFail()) {
				finish();
			} else {
				http.ServerError(); 
			}
			RemoveLoading();
		}
	}
	
//	添加评论数量
	public void onEventMainThread(AppraiseCountEntry appraise){
		// mUserTravel comes from the detail result; successful events for other travel records are
		// ignored.
		if(appraise.isSuccess() && mUserTravel.getTraGuid().equals(appraise.getAppriseGuid())){
			// The shown count goes up by one for each appraisal.
			int count = Integer.parseInt(fun_travel_appraise_btn.getText().toString().trim())+1;
			fun_travel_appraise_btn.setText(count+"");
		}
	}
	
	//	事件处理
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fun_strategy_back_iv:
				finish();
				break;
			case R.id.fun_travel_appraise_btn:
				// Passes on the same TraGuid this screen received.
				GoTo(FunTravelAppraiseActivity.class, false, new String[][]{{"TraGuid",GetIntentStringValue("TraGuid")}});
				break;
			case R.id.fun_strategy_user_info_layout:
				GoTo(PersonInfoActivity.class, false, "remUserID", mUserTravel.getUserGuid());
				break;
			}

		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that no appraisal event reaches the closing
		// screen.
		EBCache.EB_UPDATE_APPRAISE_COUNT.unregister(this);
		super.onDestroy();
	}
}

/*
 * Shows the details of one activity strategy. INIT requests them with the "straGuid" extra and the
 * current user's id. When the reply arrives, onEventMainThread parses resultInfo.userStrategy and
 * resultInfo.contentList, fills the header views, sets the content list adapter and attaches the
 * click handlers through initTravel, and sets up item taps that open the picture album through
 * initPic. Because every listener is attached only after a successful reply, the handlers can rely
 * on both parsed fields.
 */
package com.obvizo.activity.strategy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.strategy.adapter.StrategyActiItemAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动攻略详情
 */
@ContentView(R.layout.strategy_acti_detail)
public class StrategyActiDetailActivity extends BaseActivity {

	/**
	 * Both fields are null until a successful GetStrategyActiDetail reply; only code that runs
	 * after that reply reads them.
	 */
	private UserStrategy mUserStrategy;
	private List<UserContent> mUserContentList;
	
	@InjectView(R.id.strategy_detail_sv)
	ScrollView strategy_detail_sv;
	@InjectView(R.id.strategy_detail_back_iv)
	ImageView strategy_detail_back_iv;
	@InjectView(R.id.strategy_detail_person_info)
	LinearLayout strategy_detail_person_info;
	@InjectView(R.id.strategy_detail_appraise_btn)
	Button strategy_detail_appraise_btn;
	@InjectView(R.id.strategy_detail_image_iv)
	ImageView strategy_detail_image_iv;
	@InjectView(R.id.strategy_detail_title_tv)
	TextView strategy_detail_title_tv;
	@InjectView(R.id.strategy_detail_content_tv)
	TextView strategy_detail_content_tv;
	@InjectView(R.id.strategy_detail_path_tv)
	TextView strategy_detail_path_tv;
	@InjectView(R.id.strategy_detail_remark_tv)
	TextView strategy_detail_remark_tv;
	@InjectView(R.id.strategy_detail_list_lv)
	CustomListView strategy_detail_list_lv;
	@InjectView(R.id.strategy_detail_cbnm_tv)
	TextView strategy_detail_cbnm_tv;
	@InjectView(R.id.strategy_detail_group_tv)
	TextView strategy_detail_group_tv;
	@InjectView(R.id.strategy_detail_userpic_riv)
	ImageView strategy_detail_userpic_riv;
	@InjectView(R.id.strategy_detail_usernm_tv)
	TextView strategy_detail_usernm_tv;
	@InjectView(R.id.strategy_detail_age_tv)
	TextView strategy_detail_age_tv;
	
	@Inject
	ActivityService activityService;
	
	@Override
	protected void INIT() {
		// Removed in onEventMainThread after this request's reply, whatever the outcome.
		ShowLoading("加载中...");
		
		/************************* 接收内容 *****************************/
		//取得攻略id
		String straGuid = GetIntentStringValue("straGuid");
		
		activityService.GetStrategyActiDetail(straGuid,Constants.getUserInfo(getApplicationContext()).getUserGuid());
	}
	
	private void initTravel(){
		strategy_detail_title_tv.setText(mUserStrategy.getTitle());
		strategy_detail_usernm_tv.setText(mUserStrategy.getUserNickNm());//用户昵称
		strategy_detail_cbnm_tv.setText(mUserStrategy.getCbNm());//品牌名称
		// Appending " " turns the value into a String, so the text overload of setText is used
		// even for numeric values.
		strategy_detail_age_tv.setText(mUserStrategy.getUserAge()+" ");//用户年龄
		strategy_detail_appraise_btn.setText(mUserStrategy.getAppraiseNum()+" ");
		strategy_detail_remark_tv.setText(mUserStrategy.getUserRemark()+" ");
		strategy_detail_content_tv.setText(mUserStrategy.getIntroduce());
		strategy_detail_path_tv.setText(mUserStrategy.getName());
		
		// The brand label is hidden when the name is null or empty, and shown otherwise.
		if(mUserStrategy.getCbNm()==null||mUserStrategy.getCbNm().equals("")){
			strategy_detail_cbnm_tv.setVisibility(View.GONE);
		}else{
			strategy_detail_cbnm_tv.setVisibility(View.VISIBLE);
		}
		// The group tag is only ever made visible here; otherwise it keeps its layout visibility.
		if(mUserStrategy.getIsGroup()>0){
			strategy_detail_group_tv.setVisibility(View.VISIBLE);
		}
		// Any sex value ending in "1" gets the male background; every other value gets the female
		// one.
		if(mUserStrategy.getUserSex().endsWith("1")){
			strategy_detail_age_tv.setBackgroundResource(R.drawable.sex_man_bg);
		}else{
			strategy_detail_age_tv.setBackgroundResource(R.drawable.sex_woman_bg);
		}
		// Server paths use backslashes, so they are turned into slashes before being appended to
		// BASE_URL.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ mUserStrategy.getUserHeadPic().replace('\\', '/'),
				strategy_detail_userpic_riv, Instance.option_square_user_img_s);
		Instance.imageLoader.displayImage(Configs.BASE_URL+mUserStrategy.getPicPath().replace('\\', '/'), strategy_detail_image_iv,Instance.options_brand);
		
		StrategyActiItemAdapter mAdapter = new StrategyActiItemAdapter(StrategyActiDetailActivity.this, mUserContentList,false);
		strategy_detail_list_lv.setAdapter(mAdapter);
		strategy_detail_appraise_btn.setOnClickListener(mOnClickListener);	
		strategy_detail_back_iv.setOnClickListener(mOnClickListener);	
		strategy_detail_person_info.setOnClickListener(mOnClickListener);
	}
	
	private void initPic(){
		strategy_detail_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// 点击的条目没有图片则不打开相册
				if (!Common.NullOrEmpty(mUserContentList) && mUserContentList.size() > 0
						&& Common.NullOrEmpty(mUserContentList.get(position).getRemark1())) {
					return;
				}

				Intent intent = new Intent();
				intent.setClass(StrategyActiDetailActivity.this,
						AlbumActivity.class);

				// 构造图片路经集合
				ArrayList<String> picList = new ArrayList<String>();

				if (!Common.NullOrEmpty(mUserContentList) && mUserContentList.size() > 0) {
					// Only items with a picture are collected, in list order.
					for (int i = 0; i < mUserContentList.size(); i++) {
						if(Common.NullOrEmpty(mUserContentList.get(i).getRemark1())){
							continue;
						}
						picList.add(mUserContentList.get(i).getRemark1());
					}
				}

				// Example: items A (picture p1), B (no picture) and C (picture p2), with C tapped
				// at position 2, give picList [p1, p2] and position 1. If two items share a path,
				// the first one's index is used.
				intent.putStringArrayListExtra("picList", picList);
				// The viewer indexes picList, which holds only the items with a picture.
				intent.putExtra("position", picList.indexOf(mUserContentList.get(position).getRemark1()));

				startActivity(intent);
			
			}
		});
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(activityService.This(), "GetStrategyActiDetail")) {
			if (http.Success()) {
				mUserStrategy = new UserStrategy();
				JsonObject jo = JsonUtil.GetJsonObjByLevel(http
						.SuccessData().toString(), "resultInfo", "userStrategy");
				mUserStrategy = JsonUtil.GetEntity(jo, UserStrategy.class);
				
				// The content list is parsed from the same reply string as the strategy.
				JsonArray level = JsonUtil.GetJsonArrayByLevel(http
						.SuccessData().toString(), "resultInfo", "contentList");
				mUserContentList = JsonUtil.GetEntityS(
						level, UserContent.class);
				
				initTravel();
				initPic();
				// Scrolls back to the top once the content is filled in.
				strategy_detail_sv.smoothScrollTo(0, 0);
			}else if(http.HttpFail()){
				// An HTTP failure closes the screen; other failures go to ServerError. The
				// indicator is removed in both cases.
				finish();
			}else {
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.strategy_detail_back_iv:
				StrategyActiDetailActivity.this.finish();
				break;
			case R.id.strategy_detail_appraise_btn: // 评论按钮
				// The straGuid this screen was opened with is passed as "TraGuid", so the
				// appraisal screen loads appraisals for this strategy.
				GoTo(FunTravelAppraiseActivity.class, false, new String[][] {{ "TraGuid", GetIntentStringValue("straGuid")  }});
				break;
			case R.id.strategy_detail_person_info: // 个人信息
				// Opens the profile of the strategy's author, not of the current user.
				GoTo(PersonInfoActivity.class, false, "remUserID", mUserStrategy.getUserGuid());
				break;
			default:
				break;
			}
		}
	};
}

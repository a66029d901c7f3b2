/*
 * Shows the detail screen for one recommended spot. On every resume it reads the UserRecommend
 * passed in the intent and asks UserRecommendService for the spot's details. The reply arrives in
 * onEventMainThread, which stores the returned lists and state flags in fields and then calls the
 * init methods to build adapters and set visibility from them. The click handlers read those same
 * fields, so most actions only work once a GetFunDetail reply has succeeded. Adding interest posts
 * an RUserRec and, on success, requests the detail again so the screen shows the change.
 */
package com.obvizo.activity.strategy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.PlayCreateActivity;
import com.obvizo.activity.strategy.adapter.FunEnjoyAppraiseAdapter;
import com.obvizo.activity.strategy.adapter.FunEnjoyHeadPicAdapter;
import com.obvizo.activity.strategy.adapter.FunEnjoyPlayAdapter;
import com.obvizo.activity.strategy.adapter.FunEnjoyTopImageAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.RUserRec;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 *           玩点详情界面
 */
@ContentView(R.layout.fun_enjoy_show)
public class FunEnjoyShowActivity extends BaseActivity {
	@InjectView(R.id.fun_enjoy_signup_tv) TextView fun_enjoy_signup_tv;
	@InjectView(R.id.fun_enjoy_signup_list_lv) CustomListView fun_enjoy_signup_list_lv;
	@InjectView(R.id.fun_enjoy_interested_tv) TextView fun_enjoy_interested_tv;
	@InjectView(R.id.fun_enjoy_interested_list_lv) CustomListView fun_enjoy_interested_list_lv;
	@InjectView(R.id.fun_enjoy_appraise_tv) TextView fun_enjoy_appraise_tv;
	@InjectView(R.id.fun_enjoy_appraise_list_lv) CustomListView fun_enjoy_appraise_list_lv;
	@InjectView(R.id.fun_enjoy_ruser_count_Layout) LinearLayout fun_enjoy_ruser_count_Layout;
	@InjectView(R.id.fun_enjoy_play_count_Layout) LinearLayout fun_enjoy_play_count_Layout;
	@InjectView(R.id.fun_enjoy_appraise_count_Layout) LinearLayout fun_enjoy_appraise_count_Layout;
	@InjectView(R.id.fun_enjoy_title_tv) TextView fun_enjoy_title_tv;
	@InjectView(R.id.fun_enjoy_content_tv) TextView fun_enjoy_content_tv;
	@InjectView(R.id.fun_enjoy_image_top_iv) ImageView fun_enjoy_image_top_iv;
	@InjectView(R.id.fun_enjoy_image_list_gv) GridView fun_enjoy_image_list_gv;
	@InjectView(R.id.fun_enjoy_back_iv) ImageView fun_enjoy_back_iv;
	@InjectView(R.id.fun_enjoy_add_layout) LinearLayout fun_enjoy_add_layout;
	@InjectView(R.id.fun_enjoy_add_userrec_layout) LinearLayout fun_enjoy_add_userrec_layout;
	@InjectView(R.id.fun_enjoy_add_play_tv) TextView fun_enjoy_add_play_tv;
	@InjectView(R.id.fun_enjoy_add_appraise_layout) LinearLayout fun_enjoy_add_appraise_layout;
	@InjectView(R.id.fun_enjoy_ruser_count_tv) TextView fun_enjoy_ruser_count_tv;
	@InjectView(R.id.fun_enjoy_play_count_tv) TextView fun_enjoy_play_count_tv;
	@InjectView(R.id.fun_enjoy_appraise_count_tv) TextView fun_enjoy_appraise_count_tv;
	@InjectView(R.id.fun_enjoy_edit_btn) Button fun_enjoy_edit_btn;
	@InjectView(R.id.fun_enjoy_ph_tv) TextView fun_enjoy_ph_tv;
	
	@Inject UserRecommendService userRcmdService;
	
	/**
	 * Index 0 is always the cover picture from the intent's UserRecommend, followed by the
	 * server's ImageList. initPicture rebuilds it on each detail load, and it is never null
	 * because it is created here.
	 */
	private List<PicAlbumEntity> mImageList = new ArrayList<PicAlbumEntity>();//上传的功能图片集合
	private List<RUserRec> mRUserRecList;
	private List<Appraise> mAppraiseList;
	private List<Play> mPlayList;
	private UserRecommend userRecommend;//选中的点
	/**
	 * Record returned by the server. The edit, appraise, interest and create-play actions read it,
	 * so they depend on a finished GetFunDetail.
	 */
	private UserRecommend mUserRcmd;
	private String mUserGuid;
	/**
	 * Server flag. "1" blocks creating a play activity, and it stays null until the first detail
	 * reply.
	 */
	private String mPlayState;
	/**
	 * Server flag read by initFunDetailInfo to decide whether the edit button is shown.
	 */
	private String mUpdateState;
	/**
	 * These tell an mOnItemClickListener which list its positions index into.
	 */
	private final int TYPE_IMAGE = 1;
	private final int TYPE_RUSERREC = 2;
	private final int TYPE_PLAY = 3;
	private final int TYPE_APPRAISE = 4; 
	@Override
	protected void INIT() {
		// Read once at init and sent with each detail request and each new interest record.
		mUserGuid = Constants.getUserInfo(this).getUserGuid();
		fun_enjoy_add_userrec_layout.setOnClickListener(mOnClickListener);
		fun_enjoy_add_play_tv.setOnClickListener(mOnClickListener);
		fun_enjoy_add_appraise_layout.setOnClickListener(mOnClickListener);
		fun_enjoy_back_iv.setOnClickListener(mOnClickListener);
		fun_enjoy_ruser_count_Layout.setOnClickListener(mOnClickListener);
		fun_enjoy_play_count_Layout.setOnClickListener(mOnClickListener);
		fun_enjoy_appraise_count_Layout.setOnClickListener(mOnClickListener);
		fun_enjoy_edit_btn.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onResume() {
		// The load runs on every resume, not only on create, so returning from FunAppraiseActivity
		// or the edit screen shows fresh data. The GetFunDetail branch of onEventMainThread
		// removes this dialog.
		ShowLoading("加载中...");
		userRecommend = GetIntentJsonValue("UserRecommend", UserRecommend.class);
		userRcmdService.GetFunDetail(userRecommend.getRecGuid(), mUserGuid);
		super.onResume();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.fun_enjoy_back_iv://返回
				finish();
				break;
			case R.id.fun_enjoy_edit_btn://编辑
				// The record and the full image list, cover included, are passed to the edit
				// screen as JSON strings.
				GoTo(FunEnjoyUpdateActivity.class, false, 
					new String[]{"UserRcmd",Instance.gson.toJson(mUserRcmd)}, 
					new String[]{"ImageList",Instance.gson.toJson(mImageList)});
				break;
			case R.id.fun_enjoy_ruser_count_Layout://感兴趣人数更多布局
				// Passing true lifts the four-row cap and hides the "more" layout, so the whole
				// list is shown.
				initRUserRec(true);
				break;
			case R.id.fun_enjoy_play_count_Layout://已报名人数更多布局
				initPlay(true);
				break;
			case R.id.fun_enjoy_appraise_count_Layout://玩点评价更多布局
				initAppraise(true);
				break;
			case R.id.fun_enjoy_image_top_iv:
				Intent intent = new Intent(); 
	            intent.setClass(FunEnjoyShowActivity.this, AlbumActivity.class); 
	            // The album gets every raw picture path and opens at position 0, which is the
	            // cover.
	            intent.putStringArrayListExtra("picList", fillData());
	            intent.putExtra("position", 0);
		        startActivity(intent); 
				break;
			case R.id.fun_enjoy_add_appraise_layout://添加玩点评价
				GoTo(FunAppraiseActivity.class, false, new String[][]{{"RecGuid",mUserRcmd.getRecGuid()}});
				break;
			case R.id.fun_enjoy_add_userrec_layout://添加感兴趣
				ShowLoading("提交信息中...");
				// The reply is handled in the AddRUserRec branch of onEventMainThread.
				userRcmdService.AddRUserRec(GetRUserRec());
				break;
				case R.id.fun_enjoy_add_play_tv://添加玩点活动
					// Does nothing until GetFunDetail has succeeded, since mPlayState is null
					// before that.
					if (mPlayState == null)
						break;
					if (mPlayState.equals("1")) 
						 Alert("您已经创建约你玩活动，无法同时创建！");
			    	else{
			    		GoTo(PlayCreateActivity.class,false, 
							 new String[][]{{"PoiItem",Instance.gson.toJson(GetPoiItem())}});
			    	}	
					break;
				default:
					break;
			}
		}
	};
	/**
	 * There are three cases. A null list hides the header and the "more" layout and sets a null
	 * adapter. More than four records with isShow false shows the first four and the total; for
	 * example, seven records shows four rows and "7". Any other case shows every record and hides
	 * "more".
	 */
	private void initRUserRec(boolean isShow){
		FunEnjoyHeadPicAdapter fEnjoyHeadPicAdapter = null;
		if(mRUserRecList == null){
			fun_enjoy_interested_tv.setVisibility(View.GONE);
			fun_enjoy_ruser_count_Layout.setVisibility(View.GONE);
		}
		else if(mRUserRecList.size() > 4 && isShow == false){
			fEnjoyHeadPicAdapter = new FunEnjoyHeadPicAdapter(this, mRUserRecList.subList(0, 4),this);
			fun_enjoy_ruser_count_Layout.setVisibility(View.VISIBLE);
			fun_enjoy_ruser_count_tv.setText(mRUserRecList.size()+"");
		}
		else{
			fun_enjoy_ruser_count_Layout.setVisibility(View.GONE);
			fEnjoyHeadPicAdapter = new FunEnjoyHeadPicAdapter(this, mRUserRecList,this);
		}
		fun_enjoy_interested_list_lv.setAdapter(fEnjoyHeadPicAdapter);
		fun_enjoy_interested_list_lv.setOnItemClickListener(new mOnItemClickListener(TYPE_RUSERREC));
	}
	/**
	 * Follows the same null, capped-at-four and full-list rules as initRUserRec, applied to
	 * appraisals.
	 */
	private void initAppraise(boolean isShow){
		FunEnjoyAppraiseAdapter fEnjoyAppraiseAdapter = null;
		if(mAppraiseList == null){
			fun_enjoy_appraise_tv.setVisibility(View.GONE);
			fun_enjoy_appraise_count_Layout.setVisibility(View.GONE);
		}
		else if(mAppraiseList.size() > 4 && isShow == false){
			fEnjoyAppraiseAdapter = new FunEnjoyAppraiseAdapter(FunEnjoyShowActivity.this, mAppraiseList.subList(0, 4));
			fun_enjoy_appraise_count_Layout.setVisibility(View.VISIBLE);
			fun_enjoy_appraise_count_tv.setText(mAppraiseList.size()+"");
		}
		else{
			fun_enjoy_appraise_count_Layout.setVisibility(View.GONE);
			fEnjoyAppraiseAdapter = new FunEnjoyAppraiseAdapter(FunEnjoyShowActivity.this, mAppraiseList);
		}
		fun_enjoy_appraise_list_lv.setAdapter(fEnjoyAppraiseAdapter);
		fun_enjoy_appraise_list_lv.setOnItemClickListener(new mOnItemClickListener(TYPE_APPRAISE));
	}
	/**
	 * Follows the same null, capped-at-four and full-list rules as initRUserRec, applied to
	 * sign-ups.
	 */
	private void initPlay(boolean isShow){
		FunEnjoyPlayAdapter fEnjoyPlayAdapter = null;
		if(mPlayList == null){
			fun_enjoy_signup_tv.setVisibility(View.GONE);
			fun_enjoy_play_count_Layout.setVisibility(View.GONE);
		}
		else if(mPlayList.size() > 4 && isShow == false){
			fEnjoyPlayAdapter = new FunEnjoyPlayAdapter(this, mPlayList.subList(0, 4));
			fun_enjoy_play_count_Layout.setVisibility(View.VISIBLE);
			fun_enjoy_play_count_tv.setText(mPlayList.size()+"");
		}
		else{
			fun_enjoy_play_count_Layout.setVisibility(View.GONE);
			fEnjoyPlayAdapter = new FunEnjoyPlayAdapter(this, mPlayList);
		}
		fun_enjoy_signup_list_lv.setAdapter(fEnjoyPlayAdapter);
		fun_enjoy_signup_list_lv.setOnItemClickListener(new mOnItemClickListener(TYPE_PLAY));
	}
	
	/**
	 * Reads mImageList.get(0), so it must run after initPicture, which always puts the cover there
	 * first. Backslashes in the path become forward slashes before the path is appended to
	 * BASE_URL.
	 */
	private void initFunDetailInfo(){
		fun_enjoy_title_tv.setText(mUserRcmd.getName());
		fun_enjoy_content_tv.setText(mUserRcmd.getIntroduce());
		Instance.imageLoader.displayImage(Configs.BASE_URL + mImageList.get(0).getPicPath().replace('\\', '/'), fun_enjoy_image_top_iv, Instance.options_acti);
		fun_enjoy_image_top_iv.setOnClickListener(mOnClickListener);
		FunEnjoyTopImageAdapter fUImageAdapter=null;
		// The grid holds at most four thumbnails. For example, six images shows subList(0, 4).
		if(mImageList != null && mImageList.size() <= 4)
			fUImageAdapter = new FunEnjoyTopImageAdapter(this, mImageList);
		else
			fUImageAdapter = new FunEnjoyTopImageAdapter(this, mImageList.subList(0, 4));
		fun_enjoy_image_list_gv.setAdapter(fUImageAdapter);
		fun_enjoy_image_list_gv.setOnItemClickListener(new mOnItemClickListener(TYPE_IMAGE));
		// If only the cover exists, the grid would repeat the big image, so the grid is hidden.
		if(mImageList != null && mImageList.size() == 1)
			fun_enjoy_image_list_gv.setVisibility(View.GONE);
		// The edit button is hidden only when UpdateState is "1" and the viewer does not own the
		// spot. In every other case it is visible.
		if(mUpdateState != null && mUpdateState.equals("1") && !mUserRcmd.getUserGuid().equals(mUserGuid))
			fun_enjoy_edit_btn.setVisibility(View.GONE);
		else
			fun_enjoy_edit_btn.setVisibility(View.VISIBLE);
		// The placeholder is only ever switched on here, never back off.
		if(fun_enjoy_add_layout.getVisibility() == View.VISIBLE)
			fun_enjoy_ph_tv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A state of "1" hides the layout, and any other value shows it.
	 */
	private void ShowLayout(String state,LinearLayout layout){
		layout.setVisibility(View.VISIBLE);
		if(state.equals("1")){
			layout.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Match selects replies by service and method name, so the two branches below each handle
		// their own call.
		if (http.Match(userRcmdService.This(), "GetFunDetail")) {
			if (http.Success()) {
				// The keys use the server's spelling as it stands, such as "AppriaseList" and
				// "AppriaseState".
				Map<String, Object> result = (Map<String, Object>) http.SuccessData();
				mUpdateState = (String) result.get("UpdateState");
				mUserRcmd = (UserRecommend) result.get("UserRecommend");
				mRUserRecList = (List<RUserRec>) result.get("RUserRecList");
				initRUserRec(false);
				mAppraiseList = (List<Appraise>) result.get("AppriaseList");
				initAppraise(false);
				mPlayList = (List<Play>) result.get("PlayList");
				initPlay(false);
				// This must come before initFunDetailInfo, which reads the rebuilt image list.
				initPicture(result);
				
				ShowLayout((String) result.get("RUserRecState"), fun_enjoy_add_userrec_layout);
				ShowLayout((String) result.get("AppriaseState"), fun_enjoy_add_appraise_layout);
				mPlayState = (String) result.get("PlayState");

				// When the user has already added both interest and an appraisal (both states are
				// "1"), the whole add bar is hidden.
				if(result.get("AppriaseState").equals("1") && result.get("RUserRecState").equals("1"))
					fun_enjoy_add_layout.setVisibility(View.GONE);
				initFunDetailInfo();
			} else if (http.HttpFail()) {
				this.finish();
			} else http.ServerError();
			RemoveLoading();
		}
		if (http.Match(userRcmdService.This(), "AddRUserRec")) {
			if (http.Success()) {
				Alert("添加成功!");
				// Refetch so the interest list and the add buttons reflect the new record.
				userRcmdService.GetFunDetail(userRecommend.getRecGuid(), mUserGuid);
			}else if(http.ServerError() || http.HttpFail()){
				Alert("请求失败，请重试......");
			}
			// Removes the submission dialog. The refetch shows no dialog of its own.
			RemoveLoading();
		}
	}
	
	//初始化图片
	@SuppressWarnings("unchecked")
	private void initPicture(Map<String, Object> result){
		// Clearing first keeps repeated loads, on each resume or after adding interest, from
		// duplicating pictures.
		if(mImageList != null && mImageList.size() > 0)
			mImageList.clear();
		
		PicAlbumEntity pic = new PicAlbumEntity();
		// The cover comes from the intent's record, not from the server's mUserRcmd.
		pic.setPicPath(userRecommend.getPicPath());
		mImageList.add(pic);
		List<PicAlbumEntity> resultPic = (List<PicAlbumEntity>) result.get("ImageList");
		// A null or empty server list leaves just the cover.
		if(!Common.NullOrEmpty(resultPic))
			mImageList.addAll(resultPic);
	}
	
	/**
	 * Pairs the current spot's RecGuid with the signed-in user for the add-interest request.
	 */
	public RUserRec GetRUserRec(){
		RUserRec rUserRec = new RUserRec();
		rUserRec.setRecGuid(mUserRcmd.getRecGuid());
		rUserRec.setUserGuid(mUserGuid);
		return rUserRec;
	}

	public PoiItem GetPoiItem(){
		// Latitude and longitude arrive as strings and are parsed into doubles for the AMap point.
		LatLonPoint point = new LatLonPoint(Double.parseDouble(mUserRcmd.getLatitude()), Double.parseDouble(mUserRcmd.getLongitude()));
		// The spot name is passed twice, together with an empty string, to build the PoiItem
		// handed to PlayCreateActivity as JSON.
		return new PoiItem(mUserRcmd.getName(), point, mUserRcmd.getName(), "");
	}
	
	/**
	 * One listener class serves four lists, and the type chosen at construction picks the branch.
	 * The position indexes the full field list; this lines up with a capped adapter because
	 * subList(0, 4) starts at 0.
	 */
	private class mOnItemClickListener implements AdapterView.OnItemClickListener{
		int type;
		public mOnItemClickListener(int type){
			this.type = type;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
			switch(type){
			case TYPE_PLAY:
				GoTo(PersonInfoActivity.class, false, 
				 new String[][]{{"remUserID",mPlayList.get(arg2).getPlayCreaterGuid()}});
				break;
			case TYPE_IMAGE:
				// Tapping a thumbnail swaps the big image to that picture, using the same slash
				// fix and BASE_URL prefix as the cover.
				Instance.imageLoader.displayImage(Configs.BASE_URL + mImageList.get(arg2).getPicPath().replace('\\', '/'), fun_enjoy_image_top_iv, Instance.options_acti);
				break;
			case TYPE_APPRAISE:
				GoTo(PersonInfoActivity.class, false, 
				 new String[][]{{"remUserID",mAppraiseList.get(arg2).getAppraiserGuid()}});
				break;
			case TYPE_RUSERREC:
				GoTo(PersonInfoActivity.class, false, 
				 new String[][]{{"remUserID",mRUserRecList.get(arg2).getUserGuid()}});
				break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Returns the paths as stored, without the BASE_URL prefix or the slash fix used when
	 * displaying them.
	 */
	private ArrayList<String> fillData() {
        ArrayList<String> picList = new ArrayList<String>();
        for (PicAlbumEntity entity : mImageList) {
        	picList.add(entity.getPicPath());
        }
        return picList;
    }
	

}

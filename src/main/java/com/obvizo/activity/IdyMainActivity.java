/*
 * Shows three verification rows (sv, bv, mv), each a clickable layout with an icon and a status
 * label, and opens a matching detail activity on click. onCreate styles the labels, decodes
 * enabled and unenabled icon bitmaps and parses the status colors. INIT and onResume show a
 * loading indicator and request the user's verification info from IdentifyService. The result
 * arrives in onEventMainThread, which stores it in idf, restyles each row and may rewire its
 * click. Rows start wired to open their activity with no extras, and only statuses 1 and 2 replace
 * that wiring.
 */
package com.obvizo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_idy_main_layout)
public class IdyMainActivity extends BaseActivity {

	
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.myin_idy_back_btn)
	ImageView myin_idy_back_btn;
	@InjectView(R.id.n_idy_sv_icon_iv)
	ImageView n_idy_sv_icon_iv;
	@InjectView(R.id.n_idy_bv_icon_iv)
	ImageView n_idy_bv_icon_iv;
	@InjectView(R.id.n_idy_mv_icon_iv)
	ImageView n_idy_mv_icon_iv;
	@Inject
	IdentifyService identifyService;
	@InjectView(R.id.idy_main_btn_sv)
	LinearLayout idy_main_btn_sv;
	@InjectView(R.id.idy_main_btn_bv)
	LinearLayout idy_main_btn_bv;
	@InjectView(R.id.idy_main_btn_mv)
	LinearLayout idy_main_btn_mv;
	@InjectView(R.id.n_idy_sv_lable_tv)
	TextView n_idy_sv_lable_tv;
	@InjectView(R.id.n_idy_bv_lable_tv)
	TextView n_idy_bv_lable_tv;
	@InjectView(R.id.n_idy_mv_lable_tv)
	TextView n_idy_mv_lable_tv;
	
	@InjectView(R.id.idy_main_btn_sv_status_tv)
	TextView idy_main_btn_sv_status_tv;
	@InjectView(R.id.idy_main_btn_bv_status_tv)
	TextView idy_main_btn_bv_status_tv;
	@InjectView(R.id.idy_main_btn_mv_status_tv)
	TextView idy_main_btn_mv_status_tv;
	/**
	 * These icons are decoded once in onCreate and reused on every response; the _en set is shown
	 * only for status 1, and the _un set for status 2, the E003 error and, for bv and mv, status
	 * 0.
	 */
	Bitmap bv_en;
	Bitmap bv_un;
	Bitmap mv_en;
	Bitmap mv_un;
	Bitmap sv_en;
	Bitmap sv_un;
	/**
	 * The latest successful response. The click listeners read it when clicked, not when set, so a
	 * newer response changes which picture path is passed.
	 */
	Identification idf;
	/**
	 * Label colors for status 0 (un), 1 (en) and 2 (doing), parsed once in onCreate.
	 */
	int color_un;
	int color_en;
	int color_doing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With @ContentView, the layout is set and the @InjectView fields are filled during
		// super.onCreate, so it has to come before the styling calls below.
		super.onCreate(savedInstanceState);
		
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, n_idy_sv_lable_tv, 3);
		AppUtils.setFontStyle(this, n_idy_bv_lable_tv, 3);
		AppUtils.setFontStyle(this, n_idy_mv_lable_tv, 3);
		
		//默认图标
		bv_en = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_bv_b_icon);
		bv_un = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_bv_b_icon_n);
		mv_en = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_mv_b_icon);
		mv_un = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_mv_b_icon_n);
		sv_en = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_sv_b_icon);
		sv_un = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_sv_b_icon_n);
		
		color_un = Color.parseColor("#E18A69");
		color_en =Color.parseColor("#7DB8FB");
		color_doing = Color.parseColor("#97DECE");
		
	}

	@Override
	protected void INIT() {
		// The indicator stays up until a GetUserIdentfyInfo result arrives, because RemoveLoading
		// is called only inside that branch of onEventMainThread.
		ShowLoading("加载中......");
		
		// These default listeners open each activity with no extras; onEventMainThread replaces
		// them only for status 1 or 2.
		idy_main_btn_bv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoTo(IdyBvActivity.class, false);
			}
		});
		idy_main_btn_sv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoTo(IdySvActivity.class, false);
			}
		});
		idy_main_btn_mv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoTo(IdyMvActivity.class, false);
			}
		});
		
		// The result is not returned here; it comes back as an RdaResultPack in onEventMainThread.
		identifyService.GetUserIdentfyInfo(Constants.getUserInfo(this).getUserGuid());
		
		myin_idy_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IdyMainActivity.this.finish();
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only packs tagged as this service's GetUserIdentfyInfo call are handled, and any other
		// pack leaves the loading indicator showing.
		if(http.Match(identifyService.This(), "GetUserIdentfyInfo")){
			if(http.Success()){
				idf = (Identification) http.SuccessData();
				// A successful pack with null data changes no row but still hides the loading
				// indicator.
				if(idf!=null){
					
					// Status 2 shows the in-progress label with the _un icon and passes type
					// process; 1 shows the verified label with the _en icon and passes type
					// finish; 0 shows unverified; any other value leaves the row untouched.
					// Example: getIdfBv() of 1 gives 已认证, color_en, bv_en and extras
					// img=getIdfBvPic(), type=finish.
					if(idf.getIdfBv()==2){
						idy_main_btn_bv_status_tv.setText("申请中");
						idy_main_btn_bv_status_tv.setTextColor(color_doing);
						idy_main_btn_bv.setEnabled(true);
						n_idy_bv_icon_iv.setImageBitmap(bv_un);
						// Clearing and then setting replaces the listener installed by INIT or by
						// an earlier response.
						idy_main_btn_bv.setOnClickListener(null);
						idy_main_btn_bv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdyBvActivity.class, false,new String[]{"img", idf.getIdfBvPic()},new String[]{"type","process"});
							}
						});
						
					}else if(idf.getIdfBv()==1){
						idy_main_btn_bv_status_tv.setText("已认证");
						idy_main_btn_bv_status_tv.setTextColor(color_en);
						n_idy_bv_icon_iv.setImageBitmap(bv_en);
						idy_main_btn_bv.setEnabled(true);
						
						idy_main_btn_bv.setOnClickListener(null);
						idy_main_btn_bv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdyBvActivity.class, false,new String[]{"img", idf.getIdfBvPic()},new String[]{"type","finish"});
							}
						});
					}else if(idf.getIdfBv()==0){
						// For status 0 the current listener is kept, so a click opens whatever
						// that listener opens.
						idy_main_btn_bv_status_tv.setText("未认证");
						n_idy_bv_icon_iv.setImageBitmap(bv_un);
						idy_main_btn_bv_status_tv.setTextColor(color_un);
						idy_main_btn_bv.setEnabled(true);
					}
					
					// This uses the same mapping as the bv row, driven by getIdfSv and
					// getIdfSvPic; here status 0 sets the label and color but not the icon.
					if(idf.getIdfSv()==2){
						idy_main_btn_sv_status_tv.setText("申请中");
						idy_main_btn_sv_status_tv.setTextColor(color_doing);
						idy_main_btn_sv.setEnabled(true);
						idy_main_btn_sv.setOnClickListener(null);
						n_idy_sv_icon_iv.setImageBitmap(sv_un);
						idy_main_btn_sv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdySvActivity.class, false,new String[]{"img", idf.getIdfSvPic()},new String[]{"type","process"});
							}
						});
					}else if(idf.getIdfSv()==1){
						idy_main_btn_sv_status_tv.setText("已认证");
						idy_main_btn_sv_status_tv.setTextColor(color_en);
						n_idy_sv_icon_iv.setImageBitmap(sv_en);
						idy_main_btn_sv.setEnabled(true);
						idy_main_btn_sv.setOnClickListener(null);
						idy_main_btn_sv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdySvActivity.class, false,new String[]{"img", idf.getIdfSvPic()},new String[]{"type","finish"});
							}
						});
					}else if(idf.getIdfSv()==0){
						idy_main_btn_sv_status_tv.setText("未认证");
						idy_main_btn_sv_status_tv.setTextColor(color_un);
						idy_main_btn_sv.setEnabled(true);
					}
					
					// The mv row is driven by getIdfMc and getIdfMcPic.
					if(idf.getIdfMc()==2){
						idy_main_btn_mv_status_tv.setText("申请中");
						idy_main_btn_mv_status_tv.setTextColor(color_doing);
						idy_main_btn_mv.setEnabled(true);
						n_idy_mv_icon_iv.setImageBitmap(mv_un);
						idy_main_btn_mv.setOnClickListener(null);
						idy_main_btn_mv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdyMvActivity.class, false,new String[]{"img", idf.getIdfMcPic()},new String[]{"type","process"});
							}
						});
					}else if(idf.getIdfMc()==1){
						idy_main_btn_mv_status_tv.setText("已认证");
						idy_main_btn_mv_status_tv.setTextColor(color_en);
						n_idy_mv_icon_iv.setImageBitmap(mv_en);
						idy_main_btn_mv.setEnabled(true);
						idy_main_btn_mv.setOnClickListener(null);
						idy_main_btn_mv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GoTo(IdyMvActivity.class, false,new String[]{"img", idf.getIdfMcPic()},new String[]{"type","finish"});
							}
						});
					}else if(idf.getIdfMc()==0){
						idy_main_btn_mv_status_tv.setText("未认证");
						n_idy_mv_icon_iv.setImageBitmap(mv_un);
						idy_main_btn_mv_status_tv.setTextColor(color_un);
						idy_main_btn_mv.setEnabled(true);
					}
				
				}
			}else if(http.ServerError()||http.HttpFail()){
				// Error code E003 resets all three rows to the unverified label, color_un and the
				// _un icons and enables them, while keeping whatever listeners are already set.
				if(http.Message().equals("E003")){
					idy_main_btn_sv_status_tv.setText("未认证");
					idy_main_btn_sv.setEnabled(true);
					n_idy_sv_icon_iv.setImageBitmap(sv_un);
					n_idy_bv_icon_iv.setImageBitmap(bv_un);
					n_idy_mv_icon_iv.setImageBitmap(mv_un);
					
					idy_main_btn_sv_status_tv.setTextColor(color_un);
					idy_main_btn_bv_status_tv.setTextColor(color_un);
					idy_main_btn_mv_status_tv.setTextColor(color_un);
					
					idy_main_btn_mv_status_tv.setText("未认证");
					idy_main_btn_mv.setEnabled(true);
					idy_main_btn_bv_status_tv.setText("未认证");
					idy_main_btn_bv.setEnabled(true);
				}else{
					if(idf!=null && idf.getIdfBv()==0){
						
					}
				}
			}
			// This runs for success and failure alike, once the pack has matched.
			RemoveLoading();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageEnd("IdyMainActivity");
		MobclickAgent.onResume(this);
		// Every return to the foreground sends a fresh request behind the loading indicator, so
		// the statuses are refetched each time the screen resumes.
		ShowLoading("加载中......");
		identifyService.GetUserIdentfyInfo(Constants.getUserInfo(this).getUserGuid());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("IdyMainActivity");
		MobclickAgent.onPause(this);
	}
}

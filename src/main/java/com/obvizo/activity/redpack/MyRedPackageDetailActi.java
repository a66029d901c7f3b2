/*
 * Shows the details of one red packet and lets the user submit a score and comment for it. INIT
 * reads the appraisal state and any earlier comment from the intent, asks MyGiftService for the
 * packet details, and locks the send button and comment box unless the state is "true". The
 * GetRedAppraise reply fills the views and stores redId and userinfoId. The score dialog later
 * sends those two ids through MarryCarService.SetAppraiseBroker, so it depends on that first reply
 * having arrived, because both ids start out null. A successful submit posts a refresh event and
 * closes the screen.
 */
package com.obvizo.activity.redpack;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.FreshAppraise;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 红包详情
 */
@ContentView(R.layout.n_myred_detail_layout)
public class MyRedPackageDetailActi extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.red_packge_detail_title)
	TextView red_packge_detail_title;
	
	@InjectView(R.id.red_packge_detail_ratingbar)
	RatingBar red_packge_detail_ratingbar;
	
	@InjectView(R.id.red_myappraise_detail_send_back_btn)
	ImageView red_myappraise_detail_send_back_btn;
	
	@InjectView(R.id.red_myappraise_detail_confirm_send_btn)
	Button red_myappraise_detail_confirm_send_btn;
	
	@InjectView(R.id.red_packge_detaildetail_et_info)
	EditText red_packge_detaildetail_et_info;
	
	@InjectView(R.id.red_packge_detail_image)
	ImageView red_packge_detail_image;
	
	@InjectView(R.id.my_red_provider_name)
	TextView my_red_provider_name;
	
	@InjectView(R.id.my_red_detail_usetime)
	TextView my_red_detail_usetime;
	
	@InjectView(R.id.my_red_detail_title)
	TextView my_red_detail_title;
	
	@InjectView(R.id.my_red_detail_claim_person)
	TextView my_red_detail_claim_person;
	
	@InjectView(R.id.my_red_detail_charge)
	TextView my_red_detail_charge;
	
	
	/**
	 * Rating bar inside the score dialog, reassigned each time showMyDialog runs; the submit
	 * handler reads the score from it.
	 */
	RatingBar myRatingBar;
	
	@Inject
	MyGiftService myGiftService;
	@Inject
	MarryCarService marryCarService;
	UserInfo myUserInfo;
	//服务者企业guid
	String userinfoId;
	/**
	 * Filled from the GetRedAppraise reply and sent as the relation guid of the appraisal.
	 */
	String redId;
	//评价状态
	String appraiseType;
	//已评价内容
	String appraise_comments;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@Override
	protected void INIT() {
		// This loading indicator is removed only in onEventMainThread, once the GetRedAppraise
		// reply arrives.
		ShowLoading("加载中...");
		appraiseType=GetIntentStringValue("appraiseType");
		appraise_comments=GetIntentStringValue("appraise_comments");
		System.out.println("msgId:"+GetIntentStringValue("appraise_msgId"));
		// The request is asynchronous; its result comes back through onEventMainThread, matched by
		// service and method name.
		myGiftService.GetRedAppraise(GetIntentStringValue("appraise_msgId"));
		Focus(title_tv);
		//获取登录用户信息
		myUserInfo=Constants.getUserInfo(this);
		red_myappraise_detail_confirm_send_btn.setOnClickListener(this);
		red_myappraise_detail_send_back_btn.setOnClickListener(this);
		//根据评价状态设置
		check();
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Match filters events by service and method name, so replies to other requests skip this
		// block.
		if(http.Match(myGiftService.This(), "GetRedAppraise")){
			if(http.Success()){
				//获取成功
				JsonObject jobjRed=JsonUtil.GetJsonObjByLevel(String.valueOf(http.SuccessData()),"redManageInfo");
				JsonObject jobjUser=JsonUtil.GetJsonObjByLevel(String.valueOf(http.SuccessData()),"userinfo");
				String jobjAppraiseAvg=JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "score");
				try {
					//获取红包信息
					JSONObject redManageInfoJson=new JSONObject(jobjRed.toString());
					//获取用户信息
					JSONObject userinfoJson=new JSONObject(jobjUser.toString());
					redId=String.valueOf(redManageInfoJson.get("redId"));
					String redName=String.valueOf(redManageInfoJson.get("redName"));
					String content=String.valueOf(redManageInfoJson.get("content"));
					String startTime=String.valueOf(redManageInfoJson.get("startTime"));
					String startUseTime=String.valueOf(redManageInfoJson.get("startuseTime"));
					String endTime=String.valueOf(redManageInfoJson.get("endTime"));
					String endUseTime=String.valueOf(redManageInfoJson.get("enduseTime"));
					String userId=String.valueOf(redManageInfoJson.get("userId"));
					String sendNumber=redManageInfoJson.get("sendNumber").toString();
					String totalNumber=redManageInfoJson.get("totalNumber").toString();
					// Remaining count is totalNumber minus sendNumber, e.g. 100 total and 37 sent
					// shows "剩余:63"; both fields must hold integer text, since Integer.valueOf
					// throws NumberFormatException otherwise.
					Integer count = Integer.valueOf(totalNumber)-Integer.valueOf(sendNumber);
					String imgPath=String.valueOf(userinfoJson.get("photo"));
					userinfoId=String.valueOf(userinfoJson.get("userinfoId"));
					String storeName=String.valueOf(userinfoJson.get("name"));
					//加载图片
					Instance.imageLoader.displayImage(Configs.BASE_URL+ imgPath.replace('\\', '/'), red_packge_detail_image,Instance.options_acti);
					red_packge_detail_title.setText(storeName);
					my_red_provider_name.setText(redName);
					// substring(0, 10) keeps the first ten characters, e.g. the yyyy-MM-dd part of
					// a yyyy-MM-dd HH:mm:ss time; a shorter string throws
					// StringIndexOutOfBoundsException.
					my_red_detail_usetime.setText("有效期:  "+startTime.substring(0, 10)+"至"+endTime.substring(0, 10));
					my_red_detail_title.setText(content);
					my_red_detail_claim_person.setText("已领取"+sendNumber);
					my_red_detail_charge.setText("剩余:"+count);
					// The score defaults to 0 when the reply has no "score", so the bar shows
					// empty.
					Float ratingBar=0F;
					if(!Common.NullOrEmpty(jobjAppraiseAvg)){
						ratingBar=Float.valueOf(jobjAppraiseAvg);
					}
					red_packge_detail_ratingbar.setRating(ratingBar);
					// A previously submitted comment passed in the intent replaces the text box
					// content.
					if(appraise_comments!=null && !"".equals(appraise_comments)){
						red_packge_detaildetail_et_info.setText(appraise_comments);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(!http.HttpFail()){
				if(http.ServerError()){
					Alert(http.Message());
				}
			}
			// The loading indicator is removed for every outcome of this request.
			RemoveLoading();
		}
		if (http.Match(marryCarService.This(), "SetAppraiseBroker")) {
			if (http.Success()) {
				
				Alert("感谢您的评价！");
				FreshAppraise freshAppraise=new  FreshAppraise();
				freshAppraise.setTag("fresh");
				freshAppraise.setFresh(true);
				// Posting a FreshAppraise tagged "fresh" on EB_FRESH_APPRAISE notifies subscribers
				// before this screen finishes.
				EBCache.EB_FRESH_APPRAISE.post(freshAppraise);
				finish();
			} else if (http.HttpFail()) {
				Alert(http.Message());
			} else if (http.ServerError()) {
				Alert(http.Message());
			}
			RemoveLoading();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.red_myappraise_detail_send_back_btn:
			finish();
			break;
		case R.id.red_myappraise_detail_confirm_send_btn:
			showMyDialog();
			break;
		}
	}
	
	private void showMyDialog(){
		// setContentView on the window runs after show(), so the custom score layout replaces the
		// default dialog content.
		final AlertDialog dlg = new AlertDialog.Builder(MyRedPackageDetailActi.this).create();
		dlg.show();
		// Touching outside does not close the dialog; it closes when a valid score is submitted.
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		// 设置Dialog的位置在中间
		window.setGravity(Gravity.CENTER);
		// 设置Content
		window.setContentView(R.layout.n_myappraise_score_dialog);
		myRatingBar = (RatingBar) window.findViewById(R.id.my_appraise_set_score_ratingbar);
		final TextView scoreView=(TextView)window.findViewById(R.id.my_appraise_set_score_textview);
		myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				Log.e("rating:", "---------------------" + rating);
				myRatingBar.setRating(rating);
				// Echoes the chosen score into the label, e.g. 3.5 shows "3.5分".
				scoreView.setText(rating+"分");
			}
		});
	
		Button ok = (Button) window.findViewById(R.id.my_appraise_set_score_submit_btn);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A score must be above 0.5, so 0 or exactly 0.5 is rejected with a toast and the
				// dialog stays open.
				if(0.5<myRatingBar.getRating()){
					ShowLoading("加载中。。。");
					scoreView.setText(myRatingBar.getRating()+"");
					
					Appraise appraise=new Appraise();
					appraise.setAppraiseType((long) 2);
					appraise.setScore(String.valueOf(myRatingBar.getRating()));
					appraise.setAppraisedGuid(userinfoId);//评价企业
					appraise.setAppraiserGuid(myUserInfo.getUserGuid());//评价者
					appraise.setRelationGuid(redId);//我们传入的是红包Id
					// An empty comment is replaced by a fixed placeholder text before sending.
					if(red_packge_detaildetail_et_info.getText().toString()!=null&&!"".equals(red_packge_detaildetail_et_info.getText().toString())){
						appraise.setComments(red_packge_detaildetail_et_info.getText().toString());
					}else{
						appraise.setComments("这家伙很懒,什么都没有留下...");
					}
					// The dialog is dismissed right away; the loading indicator stays until the
					// SetAppraiseBroker reply is handled.
					marryCarService.SetAppraiseBroker(appraise);
					dlg.dismiss();
				}else{
					Toast.makeText(MyRedPackageDetailActi.this, "亲，请为您使用过的红包打分。。。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//根据评价状态设置
	private boolean check() {
		boolean result = false;
		if("true".equals(appraiseType)){
			result=true;
		} else {
			red_myappraise_detail_confirm_send_btn.setClickable(false);
			red_packge_detaildetail_et_info.setEnabled(false);
			red_myappraise_detail_confirm_send_btn.setText("已评价");
		}
		return result;
	}
}

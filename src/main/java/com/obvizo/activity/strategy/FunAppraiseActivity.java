/*
 * Lets the user write a comment on the recommendation named by the "RecGuid" intent extra and
 * submit it through the injected service. INIT reads the current user's id and the target id, and
 * hooks the back and add views to one shared click listener. Tapping add validates the text, shows
 * a loading indicator and sends the built Appraise. The service result arrives later in
 * onEventMainThread, which on success posts an update entry on the event bus and closes the
 * screen.
 */
package com.obvizo.activity.strategy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.AppraiseCountEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 添加评论
 */
@ContentView(R.layout.fun_add_appraise)
public class FunAppraiseActivity extends BaseActivity{
	@InjectView(R.id.fun_appraise_back_iv)
	ImageView fun_appraise_back_iv;
	@InjectView(R.id.fun_appraise_add_tv)
	TextView fun_appraise_add_tv;
	@InjectView(R.id.fun_appraise_content_et)
	EditText fun_appraise_content_et;
	
	private String mRecGuid;
	private String mUserGuid;

    @Inject
    UserRecommendService userRcmdService;
	
	@Override
	protected void INIT() {
		mUserGuid = Constants.getUserInfo(this).getUserGuid();
		mRecGuid = GetIntentStringValue("RecGuid");
		
		fun_appraise_back_iv.setOnClickListener(mOnClickListener);
		fun_appraise_add_tv.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.fun_appraise_back_iv:
					finish();
					break;
				case R.id.fun_appraise_add_tv:
					// Checking shows its own alert when the text is blank, so a failed check only
					// skips the submit.
					if(Checking()){
						ShowLoading("提交中...");
						userRcmdService.AddAppraise(GetAppraise());
					}
					break;
			}
		}
	};
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(userRcmdService.This(),"AddAppraise")){
			if(http.Success()){
				Alert("添加成功!");
				AppraiseCountEntry entry = new AppraiseCountEntry(mRecGuid,true);
				//更新本地回调
				EBCache.EB_UPDATE_APPRAISE_COUNT.post(entry);
				finish();
			}else
				if (http.ServerError() || http.HttpFail()) {
					Alert("请求失败，请重试......");
				}
			// This runs on the success path and on every failure path, including a failure that is
			// neither a server error nor an HTTP failure, where no alert is shown.
			RemoveLoading();
		}
	}
	
	private Appraise GetAppraise(){
		Appraise appraise = new Appraise();
		appraise.setAppraiseType(4L);
		appraise.setAppraisedGuid(mRecGuid);
		appraise.setAppraiserGuid(mUserGuid);
		// The raw text is sent untrimmed, so leading and trailing spaces are kept even though
		// Checking trims before testing.
		appraise.setComments(fun_appraise_content_et.getText().toString());
		return appraise;
	}
	
	/**
	 * 校验数据
	 */
	public boolean Checking() {
		boolean ret = true;
		// Trimming means whitespace-only input such as three spaces counts as empty and is
		// rejected.
		if (fun_appraise_content_et.getText().toString().trim().length() < 1) {
			Alert("请填写评论内容！");
			ret = false;
		} 
		return ret;
	}

}

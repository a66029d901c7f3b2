/*
 * Lets the user rate and comment on a joined special offer. INIT reads the current user guid and
 * the RSoInfo passed as JSON in the intent; a submit tap validates the text, builds an Appraise
 * from both plus the rating bar and sends it through myGiftService. The reply comes back in
 * onEventMainThread, which on success closes the screen and posts on EB_SPECIAL_OFFER_COMMENT.
 */
package com.obvizo.activity.specialoffer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动（优惠信息）评论
 * 
 */
@ContentView(R.layout.fun_add_appraise)
public class SpecialOfferAddCommentActivity extends BaseActivity {

	@InjectView(R.id.fun_appraise_back_iv)
	ImageView fun_appraise_back_iv;

	@InjectView(R.id.fun_appraise_add_tv)
	TextView fun_appraise_add_tv;

	@InjectView(R.id.fun_appraise_content_et)
	EditText fun_appraise_content_et;

	@InjectView(R.id.fun_appraise_score_rb)
	RatingBar fun_appraise_score_rb;

	@Inject
	MyGiftService myGiftService;

	@Inject
	UserRecommendService userRcmdService;

	private RSoInfo rSoInfo;

	private String mUserGuid;

	@Override
	protected void INIT() {

		// Both rSoInfo and mUserGuid must be set here before any submit, as GetAppraise reads
		// them.
		mUserGuid = Constants.getUserInfo(this).getUserGuid();
		// 获取传入的优惠券信息，评论时使用
		rSoInfo = GetIntentJsonValue("RSoInfo", RSoInfo.class);

		fun_appraise_back_iv.setOnClickListener(mOnClickListener);
		fun_appraise_add_tv.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fun_appraise_back_iv:
				finish();
				break;
			case R.id.fun_appraise_add_tv:
				// Loading is shown only after validation passes, and it is removed when the
				// addAppraise result arrives.
				if (Checking()) {
					ShowLoading("提交中...");
					myGiftService.addAppraise(GetAppraise());
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "addAppraise")) {
			if (http.Success()) {
				Alert("添加成功!");
				finish();
				// Posts "1" after finishing so listeners on this event learn that a comment was
				// added.
				EBCache.EB_SPECIAL_OFFER_COMMENT.post("1");
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("请求失败，请重试......");
			}
			RemoveLoading();
		}
	}

	private Appraise GetAppraise() {
		Appraise appraise = new Appraise();
		// Type 6 and the relation to the record's rsoGuid tie the comment to this joined offer;
		// the rated party is the record's userinfoId.
		appraise.setAppraiseType(6l);
		appraise.setAppraisedGuid(rSoInfo.getUserinfoId());
		appraise.setAppraiserGuid(mUserGuid);
		appraise.setRelationGuid(rSoInfo.getRsoGuid());
		// The float rating is sent as text, e.g. 3.5 stars becomes "3.5".
		appraise.setScore(fun_appraise_score_rb.getRating() + "");
		appraise.setComments(fun_appraise_content_et.getText().toString());
		return appraise;
	}

	public boolean Checking() {
		// A trimmed length under 2 rejects empty, blank or one-character comments; " a " fails,
		// "ab" passes.
		if (fun_appraise_content_et.getText().toString().trim().length() < 2) {
			Alert("请填写评论！");
			return false;
		}
		return true;
	}
}

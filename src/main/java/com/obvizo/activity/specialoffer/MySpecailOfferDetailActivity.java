/*
 * Shows one activity coupon passed in as RSoInfo JSON: its title, description, period, a QR image
 * built from its identifiers, any earlier rating and comment, and a comment button whose state
 * follows the appraise status. INIT must read the RSoInfo before InitData runs, because both the
 * fields and the click handlers read it. All clicks go through one shared listener, which opens
 * the offer page or the comment page, starts sharing, or closes the screen. The screen registers
 * with the comment event bus in INIT and unregisters in onDestroy, and a "1" event marks the
 * coupon as evaluated.
 */
package com.obvizo.activity.specialoffer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.utils.Instance;
import com.obvizo.utils.UmengSocialShare;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * 活动优惠券详情Activity
 * 
 */
@ContentView(R.layout.my_specail_offer_detail)
public class MySpecailOfferDetailActivity extends BaseActivity {
	// 返回
	@InjectView(R.id.my_special_back_iv)
	ImageView my_special_back_iv;

	/**
	 * Opens the offer page for this coupon by its SpecialGuid.
	 */
	@InjectView(R.id.my_special_offer_btn)
	Button my_special_offer_btn;

	// 评价
	@InjectView(R.id.my_special_comment_btn)
	Button my_special_comment_btn;

	// 优惠券标题
	@InjectView(R.id.my_specail_title_tv)
	TextView my_specail_title_tv;

	// 优惠券内容
	@InjectView(R.id.my_specail_content_tv)
	TextView my_specail_content_tv;

	// 活动时间
	@InjectView(R.id.my_specail_date_tv)
	TextView my_specail_date_tv;

	// 二维码
	@InjectView(R.id.my_specail_ervim_iv)
	ImageView my_specail_ervim_iv;

	// 活动评价布局
	@InjectView(R.id.my_specail_appraise_layout)
	LinearLayout my_specail_appraise_layout;

	// 活动评分
	@InjectView(R.id.my_specail_appraise_score_rb)
	RatingBar my_specail_appraise_score_rb;

	// 活动评论
	@InjectView(R.id.my_specail_appraise_comment_tv)
	TextView my_specail_appraise_comment_tv;

	// 分享
	@InjectView(R.id.my_special_share_iv)
	ImageView my_special_share_iv;

	// 接收过来的对象
	private RSoInfo rSoInfo;

	/**
	 * OnClick监听集中处理
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_special_offer_btn:
				// 跳转到活动优惠券页面
				GoTo(SpecialOfferActivity.class, false, new String[][] { {
						"SpecialGuid", rSoInfo.getSpecialGuid() }
						});
				break;

			// 评价
			case R.id.my_special_comment_btn:
				// 判断优惠券是否使用
				if (rSoInfo.getUserinfoId() == null
						|| rSoInfo.getUserinfoId().equals("")) {
					Alert("优惠券未使用,无法评价！");
				} else {
					// 跳转到评价页面
					GoTo(SpecialOfferAddCommentActivity.class, false,
							new String[][] {
									{ "RSoInfo",
											Instance.gson.toJson(rSoInfo) },
									});

				}

				break;

			// 返回
			case R.id.my_special_back_iv:
				finish();
				break;

			// 分享
			case R.id.my_special_share_iv:
				// Remark1 and remark2, shown on screen as title and description, are passed to the
				// share call as title and link.
				String title = rSoInfo.getRemark1();
				String url = rSoInfo.getRemark2();
				UmengSocialShare.SocialShare(
						MySpecailOfferDetailActivity.this,
						UmengSocialShare.UM_SPECIAL_SHARE_URL, title, url);
				break;
			}
		}
	};

	@Override
	protected void INIT() {
		// 接收过来的对象
		rSoInfo = GetIntentJsonValue("RSoInfo", RSoInfo.class);

		/**
		 * OnClick
		 */
		my_special_back_iv.setOnClickListener(mOnClickListener);
		my_special_offer_btn.setOnClickListener(mOnClickListener);
		my_special_share_iv.setOnClickListener(mOnClickListener);

		/**
		 * 画面初始化
		 */
		InitData();
		
		// Pairing this with the unregister in onDestroy keeps the bus from delivering events to a
		// destroyed activity.
		EBCache.EB_SPECIAL_OFFER_COMMENT.register(this);
	}

	@Override
	protected void onDestroy() {
		EBCache.EB_SPECIAL_OFFER_COMMENT.unregister(this);
		super.onDestroy();
	}
	
	// 画面数据赋值
	private void InitData() {
		// 标题
		my_specail_title_tv.setText(rSoInfo.getRemark1());

		// 描述
		my_specail_content_tv.setText(rSoInfo.getRemark2());

		// 活动时间
		my_specail_date_tv.setText("活动时间：" + rSoInfo.getRemark3());

		// A score passed in the intent wins over the coupon's stored rating, and the intent's
		// Comment extra is shown next to it.
		if (GetIntentStringValue("Score") != null
				&& !GetIntentStringValue("Score").equals("")) {
			my_specail_appraise_score_rb.setRating(Float
					.parseFloat(GetIntentStringValue("Score")));
			my_specail_appraise_layout.setVisibility(View.VISIBLE);
			my_specail_appraise_comment_tv.setText("活动评价: "
					+ GetIntentStringValue("Comment"));
		} else if ("1".equals(rSoInfo.getAppraiseStatus())
				&& rSoInfo.getCarLpNum() != null
				&& rSoInfo.getCarLpNum().indexOf("|") > 0) {// CarLpNum格式：评分|评论内容
			// CarLpNum holds the score and the comment split at the first bar, and indexOf > 0
			// requires at least one character before it: "4|good" gives 4 stars and the comment
			// "good", while "|good" is ignored; a non-numeric score throws.
			float score = Float.parseFloat(rSoInfo.getCarLpNum()
					.substring(0, rSoInfo.getCarLpNum().indexOf("|")));
			String appraiseContent = rSoInfo.getCarLpNum().substring(
					rSoInfo.getCarLpNum().indexOf("|") + 1);
			my_specail_appraise_score_rb.setRating(score);
			my_specail_appraise_layout.setVisibility(View.VISIBLE);
			my_specail_appraise_comment_tv.setText("活动评价: "
					+ appraiseContent);
		}

		// 生成二维码图片
		RSoInfo rSoInfotmp = new RSoInfo();
		rSoInfotmp.setSpecialGuid(rSoInfo.getSpecialGuid());
		rSoInfotmp.setUserGuid(rSoInfo.getUserGuid());
		rSoInfotmp.setRsoGuid(rSoInfo.getRsoGuid());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Type", "1");
		map.put("SpecialOffer", rSoInfotmp);
		MyGiftDialog myGiftDialog = new MyGiftDialog();
		myGiftDialog.createImage(getResources(),
				Instance.gson.toJson(map), my_specail_ervim_iv);

		// 活动优惠券
		if ("".equals(rSoInfo.getAppraiseStatus())) {
			my_special_comment_btn.setText("未使用");
			my_special_comment_btn.setBackgroundResource(R.drawable.order_bar03);
			// Button赋值(未使用)
		} else {
			// Only status "0" gets the click listener; an empty status shows 未使用 with no listener,
			// and any other value, null included, shows the disabled 已评价 state.
			if ("0".equals(rSoInfo.getAppraiseStatus())) {
				my_special_comment_btn.setOnClickListener(mOnClickListener);
			} else {
				// Button赋值(已评价)
				my_special_comment_btn.setText("已评价");
				my_special_comment_btn
						.setBackgroundResource(R.drawable.order_bar03);
				my_special_comment_btn.setEnabled(false);
			}
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}
	
	/**
	 * 发表评论接收请求
	 */
	@Override
	public void onEventMainThread(String event) {
		// Any string other than "1" leaves the button unchanged; the styling repeats the evaluated
		// state set in InitData.
		if(event.equals("1")){
			my_special_comment_btn.setText("已评价");
			my_special_comment_btn.setBackgroundResource(R.drawable.order_bar03);
			my_special_comment_btn.setEnabled(false);
		}
	}

}

/*
 * Shows two counts read from the local DBHelper database for the stored user and links to the
 * coupon and special-offer screens. INIT wires one shared click listener to the two rows and the
 * back image. It then loads both counts and writes them into their labels each time INIT runs.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.setting.MyCouponActivity;
import com.obvizo.activity.specialoffer.MySpecialOfferActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的优惠
 * 
 */
@ContentView(R.layout.my_discount_main)
public class MyDiscountMainActivity extends BaseActivity {

	@InjectView(R.id.my_discount_back_iv)
	ImageView my_discount_back_iv;
	@InjectView(R.id.my_discount_red_layout)
	LinearLayout my_discount_red_layout;
	@InjectView(R.id.my_discount_red_tv)
	TextView my_discount_red_tv;
	@InjectView(R.id.my_discount_special_layout)
	LinearLayout my_discount_special_layout;
	@InjectView(R.id.my_discount_soinfo_tv)
	TextView my_discount_soinfo_tv;
	
	private UserInfo userInfo;
	private String numSoInfo = "";
	private String numRedInfo = "";

	@Override
	protected void INIT() {

		my_discount_red_layout.setOnClickListener(mOnClickListener);
		my_discount_special_layout.setOnClickListener(mOnClickListener);
		
		my_discount_back_iv.setOnClickListener(mOnClickListener);
		userInfo = Constants.getUserInfo(MyDiscountMainActivity.this);
		
		DBHelper db = new DBHelper(MyDiscountMainActivity.this);
		
		// Both counts come from the same query, keyed by the user's guid and a type code string;
		// String.valueOf turns the returned value into label text.
		numRedInfo = String.valueOf(db.QueryApproveMsgContent(userInfo.getUserGuid(), "87"));
		numSoInfo = String.valueOf(db.QueryApproveMsgContent(userInfo.getUserGuid(), "88"));
		
		my_discount_red_tv.setText(numRedInfo);
		my_discount_soinfo_tv.setText(numSoInfo);
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * No network results are handled here; the screen shows only local data.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {


	}


	// 监听响应
	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all three views and dispatches on the clicked view's id; any
			// other id does nothing.
			switch (v.getId()) {
			case R.id.my_discount_red_layout: // 我的红包
				GoTo(MyCouponActivity.class, false);
				break;
			case R.id.my_discount_special_layout: // 特色优惠
				GoTo(MySpecialOfferActivity.class, false);
				break;
			case R.id.my_discount_back_iv: // 返回
				finish();
				break;

			default:
				break;
			}

		}
	};


}

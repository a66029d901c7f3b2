/*
 * Lists four ways to recommend the app to friends, and each button opens its own sending activity
 * with no extras. The buttons are found in onCreate, while INIT styles the title and wires the
 * injected back button to finish. onResume and onPause report the page start and end to Umeng
 * analytics under the class name.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_recommend_layout)
public class RectofriendActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.n_mc_back_btn) ImageView      n_mc_back_btn;
	@InjectView(R.id.title_tv)      TextView       title_tv;
	private Button send_to_wxcircle;// 推荐到朋友圈
	private Button send_to_wxfrinds;// 推荐到微信好友
	private Button send_to_QQfrinds;// 推荐到QQ好友
	private Button send_to_contacts;// 通讯录好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * The buttons are found by id instead of injected, and onClick switches on the same ids, so a
	 * changed id must change in both places.
	 */
	public void initView() {
		send_to_wxcircle = (Button) findViewById(R.id.send_to_wxcircle);
		send_to_wxfrinds = (Button) findViewById(R.id.send_to_wxfriends);
		send_to_QQfrinds = (Button) findViewById(R.id.send_to_qqfriends);
		send_to_contacts = (Button) findViewById(R.id.send_to_contacts);
		send_to_wxcircle.setOnClickListener(this);
		send_to_wxfrinds.setOnClickListener(this);
		send_to_QQfrinds.setOnClickListener(this);
		send_to_contacts.setOnClickListener(this);
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		n_mc_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RectofriendActivity.this.finish();
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}
	
	@Override
	public void onClick(View view) {
		// Each case only starts an activity, so this screen stays on the stack beneath it.
		switch (view.getId()) {
		case R.id.send_to_wxfriends://推荐到微信
			Intent intent_toWXfriends=new Intent(this, SendMsgTOWxFriendsActivity.class);
			startActivity(intent_toWXfriends);
			break;
		case R.id.send_to_wxcircle://微信朋友圈推荐
			Intent intent = new Intent(this, SendMsgTOWxActivity.class);
			startActivity(intent);
			break;
		case R.id.send_to_qqfriends://推荐到QQ
			Intent intent_toQQfriends=new Intent(this, SendMsgTOQQActivity.class);
			startActivity(intent_toQQfriends);
			break;
		case R.id.send_to_contacts://通讯录推荐
			Intent intent_toContacts=new Intent(this, SendMsgToContactsActivity.class);
			startActivity(intent_toContacts);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart so that the two calls pair into
		// one page visit.
		MobclickAgent.onPageEnd("RectofriendActivity");
		//友盟数据分析
		MobclickAgent.onPause(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RectofriendActivity");
		//友盟数据分析
		MobclickAgent.onResume(this);
	}

}

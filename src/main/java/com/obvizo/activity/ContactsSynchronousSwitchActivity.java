/*
 * Shows whether contacts are synced. It reads the "exist" key of the private "contacts_flag"
 * preferences once, in onCreate, and styles a single button to match. Nothing here writes that
 * flag, and the pause and resume hooks only report to the Umeng analytics agent.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

public class ContactsSynchronousSwitchActivity extends Activity implements
		View.OnClickListener {

	private Button contacts_flag_button;
	/**
	 * This is the name of the SharedPreferences file, not a key. The key checked inside it is
	 * "exist".
	 */
	private String CONTACTS_SWITCH_FLAG = "contacts_flag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_syn_switch_activity);
		// initView must run before the preference check, because both branches below use the
		// button it looks up.
		initView();

		SharedPreferences contacts_switch_sharedPreferences = getSharedPreferences(
				CONTACTS_SWITCH_FLAG, MODE_PRIVATE);

		// An absent key falls back to the literal "NULL" and shows as not synced. Any other stored
		// value shows as synced.
		String recoder = contacts_switch_sharedPreferences.getString("exist",
				"NULL");
		if (recoder.equals("NULL")) {

			contacts_flag_button
					.setBackgroundResource(R.drawable.obvizo_dm_talking_bg);
			contacts_flag_button.setText("联系人未同步");
			contacts_flag_button.setTextColor(Color.WHITE);
		} else {
			contacts_flag_button
					.setBackgroundResource(R.drawable.obvizo_green_bg_class2);
			contacts_flag_button.setText("联系人已同步");
			contacts_flag_button.setTextColor(Color.WHITE);
		}
	}

	public void initView() {
		contacts_flag_button = (Button) findViewById(R.id.contacts_flag);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

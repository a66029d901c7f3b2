/*
 * Shows the message box as an expandable list with every group open and the default group arrow
 * hidden, plus a back button that closes the screen; onPause and onResume report visits to the
 * analytics library.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.obvizo.adapter.MsgExpandableListAdapter;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

public class MsgBoxActivity extends Activity {

	private ExpandableListView main_page_msg_box_elistview;
	private ImageView main_page_msg_box_back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_msg_box);
		
		main_page_msg_box_elistview = (ExpandableListView) findViewById(R.id.main_page_msg_box_elistview);
		main_page_msg_box_back_btn = (ImageView) findViewById(R.id.main_page_msg_box_back_btn);
		
		main_page_msg_box_elistview.setGroupIndicator(null);
		main_page_msg_box_elistview.setAdapter(new MsgExpandableListAdapter(MsgBoxActivity.this));
		// Right after setAdapter all groups are collapsed, so getCount equals the number of groups
		// here, and the loop expands each one.
		int groupCount = main_page_msg_box_elistview.getCount();
		for (int i = 0;i<groupCount;i++) main_page_msg_box_elistview.expandGroup(i);
		
		main_page_msg_box_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

/*
 * Shows an introduction page loaded into a WebView, with a back button that closes the screen.
 * onResume and onPause also report page start and end to analytics under the name
 * CLInduceActivity.
 */
package com.obvizo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_cl_introduce_layout)
public class CLInduceActivity extends BaseActivity {

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@InjectView(R.id.circle_info_topic_tv)
	TextView circle_info_topic_tv;
	
	@InjectView(R.id.n_mc_back_btn)
	ImageView n_mc_back_btn;
	
	WebView cwebview ;

	@Override
	protected void INIT() {
		// The views are looked up again after injection. cwebview has no injection annotation, so
		// this lookup is the only place it gets set, and it must run before loadUrl.
		title_tv =(TextView) findViewById(R.id.title_tv);
		cwebview =(WebView) findViewById(R.id.cwebview);
		n_mc_back_btn =(ImageView) findViewById(R.id.n_mc_back_btn);
				
		AppUtils.setFontStyle(this, title_tv, 3);
			
		n_mc_back_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
				}
				});
		
				cwebview.loadUrl("http://resource.example:8080/downloads/wzcl.html");
	
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CLInduceActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CLInduceActivity"); 
		MobclickAgent.onResume(this);
	}


}

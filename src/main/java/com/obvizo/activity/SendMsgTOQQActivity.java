/*
 * Opens a QQ share of an invitation link as soon as it is created, then finishes straight away.
 * The share carries a title, a summary, a target link, an image link and an app name. The listener
 * passed to shareToQQ reports the outcome (failure, success or cancel) as a toast through
 * showToast, which reuses one Toast object when it can.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.torbelor.obvizo.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

public class SendMsgTOQQActivity extends Activity {

   private QQShare mQQShare = null;
   /**
    * Kept so that later share results can reuse one toast instead of stacking new ones.
    */
   Toast mToast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sen_to_wxactivity);
		
		// Client for the given app id, bound to the application context.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
    	final Bundle params = new Bundle();
		// The default share type sends a link share, built from the title, summary, target link
		// and image set below.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE,"畅行车友");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我在畅行车友认识了好多车友，邀请你一起加入畅行车友");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  "http://resource.appshare.example:8080/downloads/wsdownload/download.html");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, 
				"https://mmbiz.qlogo.cn/mmbiz/ZibkRAfaKF6tWDdchApINF51ppTdYA0VXZmgwgIhosFr73JDPQfpagkzq9NDn5a4bGfOYvpkxfO5m7qvbEKjeqw/0");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "畅行车友");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
		// The outcome arrives later through this listener, which maps error, success and cancel to
		// a toast.
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				showToast("分享失败");
			}

			@Override
			public void onComplete(Object arg0) {
				showToast("分享成功");
			}

			@Override
			public void onCancel() {
				showToast("分享取消");
			}
		});

		// Finishes right after asking QQ to share, so the listener can fire once this activity is
		// already finishing.
		finish();
	}
	private void showToast(String text) {
		// The existing toast is reused only while the activity is not finishing; otherwise, or
		// before any toast exists, a new one is made.
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(text);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume for the analytics agent's session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

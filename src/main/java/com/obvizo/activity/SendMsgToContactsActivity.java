/*
 * Opens the system text-message composer with the invitation text and closes at once, leaving the
 * user to choose the recipients.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * 通讯录推荐：打开系统短信，带上邀请文字，由用户选择联系人发送，随即关闭(与 SendMsgTOWx/QQ 相同)。
 */
public class SendMsgToContactsActivity extends Activity {

	/**
	 * Also used by ContactsFriendActivity as the body of per-contact invitations.
	 */
	public static final String INVITE_TEXT = "我在畅行车友认识了好多车友，邀请你一起加入畅行车友。下载链接：http://resource.appshare.example:8080/downloads/App.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		sms.putExtra("sms_body", INVITE_TEXT);
		try {
			startActivity(sms);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到短信应用", Toast.LENGTH_SHORT).show();
		}
		// Finishes whether or not the composer opened; the page sets no layout of its own.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the analytics session along with the page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

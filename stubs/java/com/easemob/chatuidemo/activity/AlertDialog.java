package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the chat screens module's confirm dialog (an activity): extras "msg" (the
 * question), "titleIsCancel" (true hides the title 提示), "cancel" (true adds
 * a cancel button). 确定 returns RESULT_OK, cancel or back RESULT_CANCELED. Views are built in
 * code.
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(30, 30, 30, 30);

		if (!getIntent().getBooleanExtra("titleIsCancel", false)) {
			TextView title = new TextView(this);
			title.setText("提示");
			root.addView(title);
		}
		TextView msg = new TextView(this);
		msg.setText(getIntent().getStringExtra("msg"));
		msg.setPadding(0, 20, 0, 20);
		root.addView(msg);

		LinearLayout buttons = new LinearLayout(this);
		if (getIntent().getBooleanExtra("cancel", false)) {
			Button cancel = new Button(this);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			buttons.addView(cancel);
		}
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		buttons.addView(ok);
		root.addView(buttons);
		setContentView(root);
	}
}

/*
 * Shows a title-less dialog with a caller-supplied title, message and single button whose click
 * listener the caller also supplies; it cannot be closed by back or outside taps.
 */
package com.obvizo.customview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torbelor.obvizo.R;

@SuppressLint("ValidFragment")
public class EaseMobDialog extends DialogFragment {
	private String title;
	private String alertMesg;
	private View.OnClickListener onClickListener;
	private TextView easemob_tv_title;
	private TextView easemob_alert_message;
	private Button easemob_bt_cancel;

	// The fragment manager re-creates the fragment with this constructor, leaving the fields empty.
	public EaseMobDialog() {
	}

	/**
	 * The values live only in fields and are applied in onCreateView; nothing is saved in the
	 * fragment's arguments.
	 */
	public EaseMobDialog(String title, String alertMesg,
			View.OnClickListener onClickListener) {
		this.title = title;
		this.alertMesg = alertMesg;
		this.onClickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The window title bar is removed so only the layout's own title view shows text.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.easemob_dialog, container, false);
		easemob_tv_title = (TextView) v.findViewById(R.id.easemob_tv_title);
		easemob_alert_message = (TextView) v
				.findViewById(R.id.easemob_alert_message);
		easemob_bt_cancel = (Button) v.findViewById(R.id.easemob_bt_cancel);
		easemob_tv_title.setText(title);
		easemob_alert_message.setText(alertMesg);
		easemob_bt_cancel.setOnClickListener(onClickListener);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back and outside taps cannot close the dialog. Theme 0 is the default theme.
		this.setCancelable(false);
		this.setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}

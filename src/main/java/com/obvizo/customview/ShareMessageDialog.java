package com.obvizo.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelor.obvizo.R;

/**
 * 分享对话框: shows the title and the WeChat / QQ / club / team buttons
 * (R.id.share_weixin_btn, share_qq_btn, share_club_btn, share_team_btn); a tap goes to the
 * caller's listener and closes the dialog.
 */
public class ShareMessageDialog {

	private static ShareMessageDialog instance;
	private Dialog dialog;

	public static ShareMessageDialog getInstance(Context context) {
		if (instance == null) {
			instance = new ShareMessageDialog();
		}
		return instance;
	}

	public void showShareDialog(Activity activity, final View.OnClickListener listener, String title) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(activity, R.style.dialog);
		final Dialog shown = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface di) {
				if (dialog == shown) {
					dialog = null;
				}
			}
		});
		dialog.setContentView(R.layout.share_message_dialog_view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.share_title_tv)).setText(title);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
		dialog.findViewById(R.id.share_weixin_btn).setOnClickListener(click);
		dialog.findViewById(R.id.share_qq_btn).setOnClickListener(click);
		dialog.findViewById(R.id.share_club_btn).setOnClickListener(click);
		dialog.findViewById(R.id.share_team_btn).setOnClickListener(click);
		dialog.findViewById(R.id.share_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

/*
 * Shows a modal contact dialog with a chat option, a phone option and a confirm button, and also
 * holds a helper that remaps characters to full-width forms. The dialog lives in a static field,
 * so all instances share the last one shown, and dismiss acts on that one. Chat opens the given
 * sliding drawer only when a remote user is present. The phone option starts a call only when the
 * number is non-empty.
 */
package com.obvizo.activity.beautyplant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.customview.common.CustomSlidingDrawer;
import com.obvizo.rda.entity.UserInfo;
import com.torbelor.obvizo.R;

public class BeautyPlantContactDialog {

	/**
	 * Static, so each showContactDialog call replaces the reference, and an earlier dialog can no
	 * longer be dismissed through it.
	 */
	private static Dialog mDialog;

	public BeautyPlantContactDialog() {

	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void showContactDialog(final Context context,
			android.view.View.OnClickListener listener,
			final UserInfo remoteUserInfo,
			final CustomSlidingDrawer slidingdrawer, final String frontPhone) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.repair_plant_contact_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		ImageView chat_iv = (ImageView) mDialog.findViewById(R.id.chat_iv);
		ImageView tel_iv = (ImageView) mDialog.findViewById(R.id.tel_iv);
		TextView tv_confirm = (TextView) mDialog.findViewById(R.id.tv_confirm);
		TextView im_tv = (TextView) mDialog.findViewById(R.id.im_tv);
		// With no remote user, the chat icon and label are swapped before the dialog shows, and
		// the chat click below only shows a toast.
		if (remoteUserInfo == null) {
			chat_iv.setImageResource(R.drawable.contact01);
			im_tv.setText("客服不在线");
		}
		chat_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (remoteUserInfo==null) {
					Toast.makeText(context, "暂无客服信息", Toast.LENGTH_LONG).show();
				}else {
					slidingdrawer.animateOpen();
					mDialog.dismiss();
				}
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		tel_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty number shows a toast and keeps the dialog open; otherwise the dialog
				// closes before the call intent starts.
				if (frontPhone.equals("")) {
					Toast.makeText(context, "暂无商户电话", Toast.LENGTH_LONG).show();
				}else {
					mDialog.dismiss();
			        Intent intent = new Intent(Intent.ACTION_CALL, Uri
			                .parse("tel:" + frontPhone));
			        context.startActivity(intent);
				}
			}
		});
		
		mDialog.show();
	}
	
	// 半角转全角
	public static String ToSBC(String input) {
		// 半角转全角：
		char[] c = input.toCharArray();
		// Each char below 127 is shifted up by 65248, except code 32, which maps to 12288; e.g.
		// 'A' (65) becomes 65313. Chars from 127 up pass through unchanged.
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}
}

/*
 * Shows a merchant contact dialog offering chat, a phone call and a close button, and also
 * provides a static half-width to full-width converter. The dialog is kept in a static field, so
 * dismiss() on any instance acts on the dialog shown most recently. Chat opens the given sliding
 * drawer only when remote user info exists. Call places an ACTION_CALL to the merchant number.
 */
package com.obvizo.activity.repairplant;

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

public class RepairContactDialog {
	/**
	 * Shared by all instances and replaced on each showContactDialog call.
	 */
	private static Dialog mDialog;

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	/**
	 * show contact dialog.
	 *
	 * @param context  :activity.
	 * @param listener :onClickListener.
	 * @param FrontPhone 商户电话
	 */
	public void showContactDialog(final Context context, final View.OnClickListener listener, final UserInfo remoteUserInfo,final CustomSlidingDrawer slidingdrawer, final String FrontPhone) {
		// An earlier dialog still on screen is no longer reachable through dismiss() once this
		// replaces it.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.repair_plant_contact_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		ImageView chat_iv = (ImageView) mDialog.findViewById(R.id.chat_iv);
		ImageView tel_iv = (ImageView) mDialog.findViewById(R.id.tel_iv);
		TextView tv_confirm = (TextView) mDialog.findViewById(R.id.tv_confirm);
		TextView im_tv = (TextView)mDialog.findViewById(R.id.im_tv);

		// Without remote user info, the chat icon and label switch to the offline state, and
		// clicking chat only shows a toast.
		if (remoteUserInfo == null) {
			chat_iv.setImageResource(R.drawable.contact01);
			im_tv.setText("客服不在线");
		}
		chat_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (remoteUserInfo == null) {
					Toast.makeText(context, "暂无客服信息", Toast.LENGTH_LONG).show();
				} else {
					mDialog.dismiss();
					slidingdrawer.animateOpen();
				}
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mDialog.dismiss();
			}
		});
		tel_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null or empty number only shows a toast.
				if(FrontPhone == null || FrontPhone.equals("")){
					Toast.makeText(context, "暂无商户电话", Toast.LENGTH_LONG).show();
				}else {
					mDialog.dismiss();
					// ACTION_CALL dials at once instead of opening the dialer, which needs the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + FrontPhone));
					context.startActivity(intent);
				}
			}
		});
		mDialog.show();
	}
	/**半角转换为全角
	 */
	public static String ToSBC(String input)
	{
		// input must be non-null. Each char is converted in place in this copied array.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			// A half-width space maps to the ideographic space U+3000, which has no fixed offset
			// from it.
			if (c[i] == ' ')
			{
				c[i] = '\u3000';
			}
			else if (c[i] < '\177')
			{
				// Adds 65248 (0xFEE0); for example 'A' (0x41) becomes 0xFF21, the full-width A.
				// Chars at or above 0x7F are left as they are.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}

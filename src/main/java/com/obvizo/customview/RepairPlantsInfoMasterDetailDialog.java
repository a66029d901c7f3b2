/*
 * Builds and shows a full-screen detail card for one repair master from a DEmployeeInfo, with
 * photo, name, experience, skills and introduction. The dialog cannot be closed by the back key or
 * an outside touch, so it stays until dismiss() is called, for example from the listener passed in
 * for the confirm view. The dialog is held in a static field, so dismiss() acts on the dialog
 * shown last by any instance.
 */
package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.DEmployeeInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

public class RepairPlantsInfoMasterDetailDialog {
	private static Dialog mDialog;
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void showExitAppDialog(Context context,
			final View.OnClickListener listener,
			DEmployeeInfo master) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.repair_plants_master_detail);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		ImageView img_icon = (ImageView) mDialog.findViewById(R.id.img_icon);
		TextView tv_name = (TextView) mDialog.findViewById(R.id.tv_name);
		TextView tv_level = (TextView) mDialog.findViewById(R.id.tv_level);
		TextView tv_workTime = (TextView) mDialog.findViewById(R.id.tv_workTime);
		TextView tv_skill = (TextView) mDialog.findViewById(R.id.tv_skill);
		TextView tv_introduce = (TextView) mDialog.findViewById(R.id.tv_introduce);
		TextView tv_confirm = (TextView) mDialog.findViewById(R.id.tv_confirm);
		
		// Backslashes in the stored photo path become forward slashes before the path is appended
		// to BASE_URL, so a path img\a.jpg is requested as BASE_URL followed by img/a.jpg.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ master.getEmployeePhoto().replace('\\', '/'),
				img_icon, Instance.options_acti);
		
		tv_name.setText(master.getNickname());
		tv_workTime.setText(master.getExperience());
		tv_skill.setText("技术专长：" + ToSBC(master.getExpertise()));
		tv_introduce.setText("师傅简介：" + ToSBC(master.getIntroduce()));
		
		Drawable drawable = context.getResources().getDrawable(R.drawable.plants_g1);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; the level badge and its text are fixed and not read from master.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_level.setCompoundDrawables(drawable, null, null, null);
		tv_level.setText("金牌师傅");
		
		tv_confirm.setOnClickListener(listener);
		mDialog.show();
	}

	/**
	 * 半角转全角
	 */
	public static String ToSBC(String src) {
		// src must not be null. A space (32) maps to the ideographic space 12288, and each
		// printable ASCII char from 33 to 126 is shifted by 65248 to its full-width form, so 'A'
		// (65) becomes 65313; every other char is unchanged.
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127)
				c[i] += 65248;
		}
		return new String(c);
	}
}

/*
 * Shows a non-cancelable, full-width notice about a change in network state, with one button whose
 * handler the caller supplies. A lazily created single instance is the entry point, while the
 * Dialog itself sits in a static field. Each showExitAppDialog call builds a new dialog and
 * replaces that reference, so dismiss closes only the most recent one. RegionMap is a static map
 * exposed by getMap and emptied whenever an instance is constructed.
 */
package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 网络状态发生改变对话框
 */

public class NetStateChangeDialog {
	/**
	 * Volatile so the unlocked null check in getInstance sees a fully built instance.
	 */
	private static volatile NetStateChangeDialog instance = null;
	private static Dialog mDialog;
	public static Map<String, String> RegionMap = new HashMap<String, String>();
	
	public static NetStateChangeDialog getInstance(Context context) {
		if (instance == null) {
			// Double-checked: the second test inside the lock stops two threads from both
			// constructing; the context is used only on the first call.
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new NetStateChangeDialog(context);
				}
			}
		}
		return instance;
	}
	
	
	public static Map<String, String> getMap(){
		return RegionMap;
	}
	
	public NetStateChangeDialog(Context context) {
		// Replaces the shared map, so any entries put there before construction are dropped.
		RegionMap = new HashMap<String, String>();
	}
	
	public  void dismiss() {
		// Does nothing when no dialog was ever shown or it is already closed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	 
	public void showExitAppDialog(Context context,View.OnClickListener listener) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.net_change_dialog_exit);
		// Back key and outside touches are ignored; with a null listener the button has no
		// handler, leaving dismiss() as the only way to close it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		Window window = mDialog.getWindow();
 
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);  
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);  
        // Sets the fullscreen flag and clears FLAG_FORCE_NOT_FULLSCREEN, since both are in the
        // mask but only the first is in the value.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
        // 设置宽高  
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button btn1 = (Button) mDialog.findViewById((R.id.positiveButton));
        TextView netChangeContent1 = (TextView) mDialog.findViewById((R.id.net_change_content1));
        TextView netChangeContent2 = (TextView) mDialog.findViewById((R.id.net_change_content2));
        // Both text lines and the button get font style 3 through AppUtils, the button through the
        // setFontStyleB variant.
        AppUtils.setFontStyle(context, netChangeContent1, 3);
        AppUtils.setFontStyle(context, netChangeContent2, 3);
        AppUtils.setFontStyleB(context, btn1, 3);
        if (listener!=null) {
        	btn1.setOnClickListener(listener);
		}
        mDialog.show();
	}
}

/*
 * A DialogFragment whose behaviour depends on the RUserServiceInfo held in a field. onCreate makes
 * it cancelable only when that field is null. onCreateView inflates and fills the layout only when
 * the field is set, and returns a null view otherwise.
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

import com.obvizo.rda.entity.RUserServiceInfo;
import com.torbelor.obvizo.R;

/**
 * Shows one service's item name and count. Only bt_cancel closes it; with no service (as after a
 * restore) back closes it too.
 */
@SuppressLint("ValidFragment")
public class MyServiceItemShowDialog extends DialogFragment implements
		View.OnClickListener {

	private RUserServiceInfo userServiceInfo; // 服务详情
	private TextView tv_oldprice;
	private TextView tv_newprice;
	private Button bt_cancel;


	public MyServiceItemShowDialog() {
	}

	/**
	 * The info is kept only in a field, not in arguments, so a fragment the system recreates
	 * through the no-argument constructor has none.
	 */
	public MyServiceItemShowDialog(RUserServiceInfo userServiceInfo) {
		this.userServiceInfo = userServiceInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature must be requested before the dialog gets its content, so this comes
		// first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v=null;
		
		if (userServiceInfo != null) {
			v = inflater.inflate(R.layout.my_service_item_show_dialog, container,
					false);
			tv_oldprice = (TextView) v.findViewById(R.id.tv_oldprice);
			tv_newprice = (TextView) v.findViewById(R.id.tv_newprice);
			bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
			tv_oldprice.setText(userServiceInfo.getServiceItem());
			// getServiceNum() must be non-null here; calling toString on null would throw.
			tv_newprice.setText(userServiceInfo.getServiceNum().toString());
			bt_cancel.setOnClickListener(this);
		
			
		} 
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back and outside touches do not close the dialog unless there is no service info; otherwise only bt_cancel does.
		setCancelable(userServiceInfo == null);
		// Theme 0 lets STYLE_NORMAL use its default theme.
		int style = DialogFragment.STYLE_NORMAL, theme = 0;
		setStyle(style, theme);
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
	}
	
	@Override
	public void onClick(View v) {
		// Only bt_cancel uses this listener, and it simply dismisses the dialog.
		switch (v.getId()) {	
		case R.id.bt_cancel:
			this.dismiss();
			break;		
		}
	}
}

/*
 * Reports the outcome of a purchase attempt from a state code given to the constructor. "2" shows
 * success with the content block. "1" shows out of stock, and any other value shows expired, both
 * with the plain text line instead. Each case sets its own title, icon and select-button label.
 * Cancel dismisses, while the select button opens MyCostActivity and leaves the dialog open.
 */
package com.obvizo.customview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.MyCostActivity;
import com.torbelor.obvizo.R;

@SuppressLint("ValidFragment")
public class OrderGoodsStateDialog extends DialogFragment implements
		View.OnClickListener {
	private TextView tv_order_state;
	private TextView tv_content;
	private LinearLayout ll_content;
	private ImageView img_icon;
	private Button bt_cancel, bt_select;
	private String state;

	/**
	 * The state must be non-null, because onCreateView calls state.equals on it.
	 */
	public OrderGoodsStateDialog(String state) {
		super();
		this.state = state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.orderdialog, container, false);
		tv_order_state = (TextView) v.findViewById(R.id.tv_order_state);
		tv_content = (TextView) v.findViewById(R.id.tv_content);

		ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
		img_icon = (ImageView) v.findViewById(R.id.img_icon);
		bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
		bt_select = (Button) v.findViewById(R.id.bt_select);
		bt_cancel.setOnClickListener(this);
		bt_select.setOnClickListener(this);

		// Success case: the title reads "flash purchase succeeded" and the select button gets the
		// order_select label.
		if (state.equals("2")) {
			ll_content.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.GONE);
			bt_select.setText(getResources().getString(R.string.order_select));
			tv_order_state.setText("抢购成功");
			img_icon.setImageResource(R.drawable.order_success);
		} else if (state.equals("1")) {
			ll_content.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			bt_select.setText(getResources().getString(
					R.string.order_select_other));
			tv_order_state.setText("抱歉，没库存了");
			img_icon.setImageResource(R.drawable.order_fail);
		} else {
			ll_content.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			bt_select.setText(getResources().getString(
					R.string.order_select_other));
			tv_order_state.setText("该商品已过期");
			img_icon.setImageResource(R.drawable.order_fail);
		}

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back key and outside touches close this dialog.
		setCancelable(true);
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
		switch (v.getId()) {
		case R.id.bt_cancel:
			dismiss();
			break;
		case R.id.bt_select:
			// Opens MyCostActivity from the hosting activity; the dialog is not dismissed first.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyCostActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}

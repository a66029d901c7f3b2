/*
 * A dialog fragment for choosing how many units of a service item to use, from zero up to the
 * item's total count. The choice is written back to the entity only on submit. The constructor
 * copies the entity's current use count into useNum. The minus and plus buttons change only that
 * counter and the number on screen, and initButton resets their enabled state after each press.
 * Submit stores the counter into the entity and has the adapter redraw before closing. Cancel
 * closes without touching the entity.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.rda.entity.RUserServiceInfo;
import com.torbelor.obvizo.R;

@SuppressLint("ValidFragment")
public class MyServiceItemUseDialog extends DialogFragment implements
		View.OnClickListener {
	private TextView tv_oldprice;
	private TextView tv_newprice;
	private Button bt_cancel, bt_submit;
	private RUserServiceInfo userServiceInfo;
	private int useNum;
	private BaseAdapter adapter;
	private Button my_service_detail_use_reduce_bt;
	private Button my_service_detail_use_plus_bt;

	private TextView my_service_detail_use_num;

	/**
	 * Leaves userServiceInfo null, so onCreateView builds no view and onCreate makes the dialog
	 * cancelable.
	 */
	public MyServiceItemUseDialog() {
	}

	public MyServiceItemUseDialog(BaseAdapter adapter,
			RUserServiceInfo userServiceInfo) {
		super();
		this.userServiceInfo = userServiceInfo;
		this.adapter = adapter;
		// Working copy of the count; the entity keeps its old value until submit.
		useNum = userServiceInfo.getUseNum().intValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = null;
		// Without service info nothing is inflated and the method returns null.
		if (userServiceInfo != null) {
			v = inflater.inflate(R.layout.my_service_item_use_dialog, container,
					false);
			tv_oldprice = (TextView) v
					.findViewById(R.id.tv_oldprice);
			tv_newprice = (TextView) v
					.findViewById(R.id.tv_newprice);
			bt_cancel = (Button) v
					.findViewById(R.id.bt_cancel);
			bt_submit = (Button) v
					.findViewById(R.id.bt_submit);
			my_service_detail_use_reduce_bt = (Button) v.findViewById(R.id.my_service_detail_use_reduce_bt);
			my_service_detail_use_plus_bt = (Button) v.findViewById(R.id.my_service_detail_use_plus_bt);
			my_service_detail_use_num = (TextView) v.findViewById(R.id.my_service_detail_use_num);

			// The first label gets the item text and the second the total count; the counter
			// display starts at the stored count, which equals useNum here.
			tv_oldprice.setText(userServiceInfo.getServiceItem());
			tv_newprice.setText(userServiceInfo.getServiceNum().toString());
			my_service_detail_use_num.setText(userServiceInfo.getUseNum().toString());

			bt_cancel.setOnClickListener(this);
			bt_submit.setOnClickListener(this);
			my_service_detail_use_reduce_bt.setOnClickListener(this);
			my_service_detail_use_plus_bt.setOnClickListener(this);

			// Sets the starting button state, e.g. a stored count of 0 disables minus before the
			// first press.
			initButton();

		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back key and outside touches cannot close it unless there is no service info; otherwise
		// only the cancel and submit buttons end the dialog.
		setCancelable(userServiceInfo == null);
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
		case R.id.bt_submit:
			// Boxes the counter back into the entity's Long field; notifyDataSetChanged makes the
			// list that owns this entity redraw with the new count.
			userServiceInfo.setUseNum(new Long(useNum));
			adapter.notifyDataSetChanged();
			dismiss();
			break;
		case R.id.my_service_detail_use_reduce_bt:
			// Lower bound is zero: from 1 a press shows 0, and initButton then disables minus.
			if(useNum>0){
				my_service_detail_use_num.setText((--useNum)+"");
			}
			initButton();
			break;
		case R.id.my_service_detail_use_plus_bt:
			// Upper bound is the service total: with total 3 and count 2 a press shows 3, and
			// initButton then disables plus.
			if(useNum<userServiceInfo.getServiceNum()){
				my_service_detail_use_num.setText((++useNum)+"");
			}
			initButton();
			break;

		default:
			break;
		}
	}


	/**
	 * Keeps both buttons in step with the range 0 to getServiceNum(): minus is off only at 0, plus
	 * is off once the count reaches the total.
	 */
	private void initButton() {
		if(useNum == 0){
			my_service_detail_use_reduce_bt.setEnabled(false);
		}else{
			my_service_detail_use_reduce_bt.setEnabled(true);
		}
		if(useNum<userServiceInfo.getServiceNum()){
			my_service_detail_use_plus_bt.setEnabled(true);
		}else{
			my_service_detail_use_plus_bt.setEnabled(false);
		}
	}

}

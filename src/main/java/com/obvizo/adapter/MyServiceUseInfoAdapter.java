/*
 * Shows each RUserServiceInfo as a row with the item name and a minus/plus stepper. The stepper
 * sets how many of that item to use, from zero up to its serviceNum. Taps edit the record's useNum
 * in place and call notifyDataSetChanged, so getView redraws the count and re-enables or disables
 * the buttons from the new value. Tapping the name opens MyServiceItemUseDialog with this adapter
 * and the record. getUseItem then collects the records whose useNum is above zero.
 */
package com.obvizo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.customview.MyServiceItemUseDialog;
import com.obvizo.rda.entity.RUserServiceInfo;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class MyServiceUseInfoAdapter extends BaseAdapter {
	private BaseActivity context;
	private List<RUserServiceInfo> serviceDetailList;

	public MyServiceUseInfoAdapter(BaseActivity context,
			List<RUserServiceInfo> serviceDetailList) {
		this.context = context;
		this.serviceDetailList = serviceDetailList;
	}

	@Override
	public int getCount() {
		return serviceDetailList.size();
	}

	@Override
	public RUserServiceInfo getItem(int position) {
		return serviceDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_service_detail_use_item, null);
			viewHolder = new ViewHolder();
			viewHolder.my_service_detail_service_name = (TextView) convertView
					.findViewById(R.id.my_service_detail_service_name);
			viewHolder.my_service_detail_use_reduce_bt = (Button) convertView
					.findViewById(R.id.my_service_detail_use_reduce_bt);
			viewHolder.my_service_detail_use_num = (TextView) convertView
					.findViewById(R.id.my_service_detail_use_num);
			viewHolder.my_service_detail_use_plus_bt = (Button) convertView
					.findViewById(R.id.my_service_detail_use_plus_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RUserServiceInfo serviceInfo = getItem(position);
		viewHolder.my_service_detail_service_name.setText(serviceInfo
				.getServiceItem());
		// A record with serviceNum 0 shows "--" in gray instead of its use count; otherwise useNum
		// is shown in black, so useNum must not be null.
		if (serviceInfo.getServiceNum() == 0) {
			viewHolder.my_service_detail_use_num.setText("--");
			viewHolder.my_service_detail_use_num.setTextColor(context
					.getResources().getColor(R.color.font_color_gray1));
		} else {
			viewHolder.my_service_detail_use_num
					.setText(serviceInfo.getUseNum().toString());
			viewHolder.my_service_detail_use_num.setTextColor(context
					.getResources().getColor(R.color.font_color_black));
		}
		// New listeners are bound on every getView because a recycled row may now show a different
		// position.
		viewHolder.my_service_detail_service_name
				.setOnClickListener(new MyClickListener(position));
		viewHolder.my_service_detail_use_reduce_bt
				.setOnClickListener(new MyClickListener(position));
		viewHolder.my_service_detail_use_plus_bt
				.setOnClickListener(new MyClickListener(position));

		// Minus is enabled only above zero and plus only below serviceNum: with serviceNum 3,
		// useNum 3 disables plus and useNum 0 disables minus.
		if (serviceInfo.getUseNum() == 0) {
			viewHolder.my_service_detail_use_reduce_bt.setEnabled(false);
		} else {
			viewHolder.my_service_detail_use_reduce_bt.setEnabled(true);
		}

		if (serviceInfo.getUseNum() < serviceInfo.getServiceNum()) {
			viewHolder.my_service_detail_use_plus_bt.setEnabled(true);
		} else {
			viewHolder.my_service_detail_use_plus_bt.setEnabled(false);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView my_service_detail_service_name;
		Button my_service_detail_use_reduce_bt;
		TextView my_service_detail_use_num;
		Button my_service_detail_use_plus_bt;
	}

	/**
	 * Remembers the row position it was created for and looks the record up again at click time;
	 * one listener type serves all three views, dispatched by view id.
	 */
	private class MyClickListener implements View.OnClickListener {
		int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			RUserServiceInfo serviceInfo = MyServiceUseInfoAdapter.this
					.getItem(position);
			switch (v.getId()) {
			// 显示服务详情
			case R.id.my_service_detail_service_name:
				MyServiceItemUseDialog dialog = new MyServiceItemUseDialog(
						MyServiceUseInfoAdapter.this, serviceInfo);
				dialog.show(context.getFragmentManager(), "");
				break;
			case R.id.my_service_detail_use_reduce_bt:
				// The bounds are checked again here, not only through the buttons' enabled state,
				// so the count stays between 0 and serviceNum.
				if (serviceInfo.getUseNum() > 0) {
					serviceInfo.setUseNum(serviceInfo.getUseNum() - 1);
				}
				notifyDataSetChanged();
				break;
			case R.id.my_service_detail_use_plus_bt:
				if (serviceInfo.getUseNum() < serviceInfo.getServiceNum()) {
					serviceInfo.setUseNum(serviceInfo.getUseNum() + 1);
				}
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the same record objects held in the adapter's list, in list order; the result is an
	 * empty list when no row has a count above zero.
	 */
	public List<RUserServiceInfo> getUseItem() {
		List<RUserServiceInfo> useServiceList = new ArrayList<>();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getUseNum() > 0) {
				useServiceList.add(getItem(i));
			}
		}
		return useServiceList;
	}
}

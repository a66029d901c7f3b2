/*
 * Lists service orders, one row each. Each row shows the service name, payment guid, item count,
 * expiry date and a state button. The order's useState picks the button: 0 is waiting for use, 1
 * is finished and 2 is expired. Each value sets both the text and the background drawable.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.entity.repair.ServiceUseInfo;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RepairOrder_ListViewAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 自定义数据类型
	 */
	private List<ServiceUseInfo> listServiceUserInfo;

	public RepairOrder_ListViewAdapter(Context context, List<ServiceUseInfo> listServiceUserInfo) {
		this.context = context;
		this.listServiceUserInfo = listServiceUserInfo;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return listServiceUserInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listServiceUserInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout_ attributes on the root of repair_order_item are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.repair_order_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.bt_state = (Button) convertView.findViewById(R.id.bt_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(listServiceUserInfo.get(position).getServiceName());
		viewHolder.tv_order.setText(listServiceUserInfo.get(position).getPayGuid());
		// Adding "" turns the count into text, so setText does not treat it as a resource id.
		viewHolder.tv_num.setText(listServiceUserInfo.get(position).getItemNum() + "");
		// A new formatter is made on each bind. The pattern gives a four-digit year, then a
		// zero-padded month and day, separated by slashes; getEndDate must return a non-null Date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		viewHolder.tv_time.setText(sdf.format(listServiceUserInfo.get(position).getEndDate()) + "到期");
		// Only the values 0, 1 and 2 set the button. Any other state leaves the text and
		// background from the view's earlier use.
		if (listServiceUserInfo.get(position).getUseState() == 0) {
			viewHolder.bt_state.setText("待使用");
			viewHolder.bt_state.setBackgroundResource(R.drawable.order_bar01);
		} else if (listServiceUserInfo.get(position).getUseState() == 1) {
			viewHolder.bt_state.setText("已完成");
			viewHolder.bt_state.setBackgroundResource(R.drawable.order_bar03);
		} else if (listServiceUserInfo.get(position).getUseState() == 2) {
			viewHolder.bt_state.setText("已失效");
			viewHolder.bt_state.setBackgroundResource(R.drawable.order_bar02);
		}
		return convertView;
	}

	/**
	 * 此处为根据需求定制.
	 */
	protected class ViewHolder {
		private TextView tv_name;
		private TextView tv_order;
		private TextView tv_num;
		private TextView tv_time;
		private Button bt_state;
	}

}

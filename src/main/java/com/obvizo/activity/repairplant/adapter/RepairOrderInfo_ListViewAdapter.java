/*
 * Lists service items with how many times each has been used, one row per entry. Rows are
 * recycled, with their text views kept in a holder stored as the view's tag.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.entity.repair.RUserServiceInfo;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 订单详情里的使用记录：服务项目和已使用次数。
 */
public class RepairOrderInfo_ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<RUserServiceInfo> listInfo;

	public RepairOrderInfo_ListViewAdapter(Context context, List<RUserServiceInfo> listInfo) {
		this.context = context;
		// The list is kept by reference, not copied, so later changes by the caller show up once
		// the list view is refreshed.
		this.listInfo = listInfo;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return listInfo.size();
	}

	@Override
	public RUserServiceInfo getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_repairorderinfo_listviewadapter, null);
			holder = new ViewHolder();
			holder.item = (TextView) convertView.findViewById(R.id.repair_order_info_item_tv);
			holder.useNum = (TextView) convertView.findViewById(R.id.repair_order_info_use_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RUserServiceInfo info = getItem(position);
		holder.item.setText(info.getServiceItem());
		// Both texts are set on every bind, so a recycled row never keeps the previous entry's
		// values. For example, a use count of 3 shows "已使用3次".
		holder.useNum.setText("已使用" + info.getUseNum() + "次");
		return convertView;
	}

	private static class ViewHolder {
		TextView item;
		TextView useNum;
	}
}

/*
 * Lists the clubs or teams the user manages with their pending-approval counts, reading one map
 * per row. getView sets the name from "club_title" and shows the count only when it is present and
 * not zero, hiding the count view otherwise. Both branches set visibility because a recycled row
 * may still carry the previous row's state.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我管理的车会/车队及其待审批数。每项键值："club_title" 名称，"club_count" 待审批数，"club_clubId" 车会 guid。
 */
public class MyApproveAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public MyApproveAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myapproveadapter, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.my_approve_title_tv);
			holder.count = (TextView) convertView.findViewById(R.id.my_approve_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = getItem(position);
		// String.valueOf accepts any value type; a missing title shows as the text null.
		holder.title.setText(String.valueOf(map.get("club_title")));
		// 没有待审批时不显示数字
		Object count = map.get("club_count");
		// The count is compared as text, so an Integer 0 and a String "0" both hide it, while "00"
		// or 0.0 would still be shown.
		if (count == null || "0".equals(count.toString())) {
			holder.count.setVisibility(View.GONE);
		} else {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(count.toString());
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView count;
	}
}

/*
 * Lists traffic-violation records, one ViolationInfo per row. getView reuses six TextViews from a
 * ViewHolder in the row tag and fills them from the record. The violation time is formatted
 * through DateTime to the minute or left blank when absent, followed by location, action, deducted
 * points, fine and handling status. Points and fine are wrapped in fixed text around the raw
 * values, and getCount does not accept a null list.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.ViolationInfo;
import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 违章查询结果：时间、地点、违章行为、扣分、罚款和处理状态。
 */
public class TrafficViolationAdapter extends BaseAdapter {

	private Context context;
	private List<ViolationInfo> data;

	public TrafficViolationAdapter(Context context, List<ViolationInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ViolationInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_trafficviolationadapter, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.traffic_violation_time_tv);
			holder.location = (TextView) convertView.findViewById(R.id.traffic_violation_location_tv);
			holder.action = (TextView) convertView.findViewById(R.id.traffic_violation_action_tv);
			holder.marks = (TextView) convertView.findViewById(R.id.traffic_violation_marks_tv);
			holder.amerce = (TextView) convertView.findViewById(R.id.traffic_violation_amerce_tv);
			holder.deal = (TextView) convertView.findViewById(R.id.traffic_violation_deal_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViolationInfo info = getItem(position);
		if (info.getViolationTime() != null) {
			holder.time.setText(new DateTime(info.getViolationTime()).toFormatDate("yyyy-MM-dd HH:mm"));
		} else {
			// Blanking matters because a recycled row would otherwise keep the previous record's
			// time.
			holder.time.setText("");
		}
		holder.location.setText(info.getViolationLocation());
		holder.action.setText(info.getViolationAction());
		// String concatenation inserts the values as they are: 6 points show as 扣6分, and a fine of
		// 200 on the next line as 罚款200元.
		holder.marks.setText("扣" + info.getDeductMarks() + "分");
		holder.amerce.setText("罚款" + info.getAmerce() + "元");
		holder.deal.setText(info.getDealCase());
		return convertView;
	}

	private static class ViewHolder {
		TextView time;
		TextView location;
		TextView action;
		TextView marks;
		TextView amerce;
		TextView deal;
	}
}

/*
 * Lists activities with their name and start time. A null list counts as empty, and each row
 * reuses a ViewHolder from its tag. The start time is formatted through DateTime to the minute, or
 * cleared when absent so a recycled row does not keep the previous activity's time.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 个人资料页报名/完成的活动：名称和开始时间。
 */
public class PersonInfoActItemAdapter extends BaseAdapter {

	private Context context;
	private List<Activity> data;

	public PersonInfoActItemAdapter(Context context, List<Activity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Activity getItem(int position) {
		// When data is null getCount is 0, so no row is requested and this lookup is not reached.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personinfoactitemadapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.person_info_act_name_tv);
			holder.time = (TextView) convertView.findViewById(R.id.person_info_act_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity activity = getItem(position);
		holder.name.setText(activity.getActNm());
		// 活动开始时间
		if (activity.getActStartTime() != null) {
			// With the usual date pattern letters, HH is the 24-hour field, so 9:05 in the evening
			// prints its time part as 21:05.
			holder.time.setText(new DateTime(activity.getActStartTime()).toFormatDate("yyyy-MM-dd HH:mm"));
		} else {
			holder.time.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
	}
}

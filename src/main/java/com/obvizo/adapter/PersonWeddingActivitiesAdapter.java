/*
 * Lists activities for the wedding-car profile and club pages, each with its name and start time.
 * getCount treats a null list as empty. getView reuses a ViewHolder from the row tag, sets the
 * name, and formats the start time through DateTime to the minute, or clears the field when there
 * is none.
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
 * 个人（婚车）资料页、婚车车会页的活动：名称和开始时间。
 */
public class PersonWeddingActivitiesAdapter extends BaseAdapter {

	private Context context;
	private List<Activity> data;

	public PersonWeddingActivitiesAdapter(Context context, List<Activity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The club page passes its activity list as it is, which may be null.
		return data == null ? 0 : data.size();
	}

	@Override
	public Activity getItem(int position) {
		// Only positions below getCount reach here, so a null list never gets this far.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personweddingactivitiesadapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.person_wedding_act_name_tv);
			holder.time = (TextView) convertView.findViewById(R.id.person_wedding_act_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity activity = getItem(position);
		holder.name.setText(activity.getActNm());
		// 活动开始时间
		if (activity.getActStartTime() != null) {
			holder.time.setText(new DateTime(activity.getActStartTime()).toFormatDate("yyyy-MM-dd HH:mm"));
		} else {
			// Clearing matters because the row may be recycled from an activity that did have a
			// time.
			holder.time.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
	}
}

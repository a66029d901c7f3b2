/*
 * Binds a list of Activity records to rows of the user's activity ListView, reusing inflated rows
 * through a ViewHolder stored in each row's tag. Each bind styles the activity name, then fills in
 * the activity name, the club name and a 时间： line that joins the short start and stop dates with a
 * tilde.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我的活动列表Listview适配器
 * 
 */
public class ActiMyActiAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Activity> data;
	private Context context;

	public ActiMyActiAdapter(Context context, List<Activity> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its child views; recycled rows return the
		// cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_acti_listview_item, null);
			holder.clubName = (TextView) convertView.findViewById(R.id.my_acti_list_item_acti_clubname_tv);
			holder.actName = (TextView) convertView.findViewById(R.id.my_acti_list_item_acti_name_tv);
			holder.date = (TextView) convertView.findViewById(R.id.my_acti_list_item_acti_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The style is reapplied on each bind, before the item is read, so recycled and new rows
		// look alike.
		AppUtils.setFontStyle(context, holder.actName,3);
		Activity data1 = data.get(position);
		holder.actName.setText(data1.getActNm());
		holder.clubName.setText(data1.getActClubNm());					
		String date = "时间："+ new DateTime(data1.getActStartTime())
				.toShortDateString()+"~"+ new DateTime(data1.getActStopTime())
				.toShortDateString();	
		holder.date.setText(date);
		return convertView;
	}

	static class ViewHolder {
		public TextView clubName;
		public TextView actName;
		public TextView date;
	}

}

/*
 * Adapts a list of Activity records to a ListView of approval messages, reusing inflated rows
 * through a ViewHolder held in the tag and filling each row with the activity name and its
 * start-to-end time.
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
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我的活动审核消息列表Listview适配器
 * 
 */
public class ActiApprWillAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Activity> data;
	private Context context;

	public ActiApprWillAdapter(Context context, List<Activity> data) {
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
		// A new row is inflated and its views looked up once; later calls for a recycled row take
		// the cached holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.my_acti_appr_msg_layout_item, null);
			holder.delay = (TextView) convertView
					.findViewById(R.id.my_acti_appr_msg_state_txt);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.my_acti_appr_msg_actnm_txt);
			holder.date = (TextView) convertView
					.findViewById(R.id.my_acti_appr_msg_date_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity data1 = data.get(position);
		// Both ends of the range use the same minute-precision pattern and are joined by 至. Only
		// the date and nickname views are filled, so the delay view keeps what the layout gives
		// it.
		holder.date.setText("活动时间： "
				+ AppUtils.getFormatDate(data1.getActStartTime(),
						"yyyy-MM-dd HH:mm")
				+ " 至 "
				+ AppUtils.getFormatDate(data1.getActStopTime(),
						"yyyy-MM-dd HH:mm"));
		holder.nickname.setText(data1.getActNm());
		return convertView;
	}

	static class ViewHolder {
		public TextView delay;
		public TextView nickname;
		public TextView date;
	}

}

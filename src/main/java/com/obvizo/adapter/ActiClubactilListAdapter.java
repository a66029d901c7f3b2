/*
 * Binds a list of Activity records to club-activity rows of a ListView. Each call reuses or
 * inflates a row, styles the activity and club name views, and fills them with the activity name,
 * the club name and a yy.MM.dd start–end range. Child views are looked up once per inflated row
 * and cached in a ViewHolder kept in the row's tag.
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
 * 俱乐部活动列表Listview适配器
 * 
 */
public class ActiClubactilListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Activity> data;
	private Context context;

	public ActiClubactilListAdapter(Context context, List<Activity> data) {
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
		final ViewHolder holder;
		// Inflation and findViewById happen only for a new row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.acti_salon_club_acti_listview_item, null);
			holder.acti_salon_list_item_acti_name_tv = (TextView) convertView.findViewById(R.id.acti_club_acti_salon_list_item_acti_name_tv);
			holder.acti_salon_list_item_club_name_tv = (TextView) convertView.findViewById(R.id.acti_salon_club_acti_list_item_club_name_tv);
			holder.acti_salon_list_item_acti_date_tv = (TextView) convertView.findViewById(R.id.acti_salon_club_acti_list_item_acti_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity data1 = data.get(position);		
		// Both name views are styled before their text is set, on every bind, so recycled rows are
		// styled the same as new ones.
		AppUtils.setFontStyle(context, holder.acti_salon_list_item_acti_name_tv,3);
		AppUtils.setFontStyle(context, holder.acti_salon_list_item_club_name_tv,3);
		holder.acti_salon_list_item_acti_name_tv.setText(data1.getActNm());
		// Start and stop times each go through DateTime with the yy.MM.dd pattern and are joined
		// with a spaced dash.
		String dataStr = new DateTime(data1.getActStartTime()).toFormatDate("yy.MM.dd")
				+ " - "
				+ new DateTime(data1.getActStopTime())
						.toFormatDate("yy.MM.dd");
		holder.acti_salon_list_item_acti_date_tv.setText(dataStr);		
		holder.acti_salon_list_item_club_name_tv.setText(data1.getActClubNm());					
		return convertView;
	}

	static class ViewHolder {		
		public TextView acti_salon_list_item_acti_name_tv;
		public TextView acti_salon_list_item_club_name_tv;
		public TextView acti_salon_list_item_acti_date_tv;
	}

}

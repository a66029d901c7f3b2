/*
 * Fills ListView rows for carpool activities from a list of Activity records. getView inflates a
 * row once and caches its views in a ViewHolder stored as the row tag. On each call it writes the
 * activity name, a start–end date range, a participant line and the carpool seat count. It also
 * loads a background image through the shared Instance.imageLoader with options_acti. Positions
 * index straight into the backing list, which the adapter keeps by reference.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 活动车队列表Listview适配器
 * 
 */
public class ActiCarPoolListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Activity> data;
	private Context context;
	

	public ActiCarPoolListAdapter(Context context, List<Activity> data) {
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
		// Ids equal positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.n_acti_car_pool_listview_item, null);
			holder.acti_salon_list_item_acti_name_tv = (TextView) convertView.findViewById(R.id.acti_carpool_list_item_acti_name_tv);
			holder.acti_salon_list_item_acti_limit_tv = (TextView) convertView.findViewById(R.id.acti_carpool_list_item_acti_limit_tv);
			holder.acti_salon_list_item_acti_date_tv = (TextView) convertView.findViewById(R.id.acti_carpool_list_item_acti_date_tv);
			holder.acti_salon_list_item_acti_personcount_tv = (TextView) convertView.findViewById(R.id.acti_carpool_list_item_acti_personcount_tv);
			holder.acti_salon_list_item_acti_pic_iv =(ImageView) convertView.findViewById(R.id.acti_carpool_list_item_acti_pic_iv);
			holder.acti_carpool_list_item_acti_sit_tv=(TextView) convertView.findViewById(R.id.acti_carpool_list_item_acti_sit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity data1 = data.get(position);
		
		// The style is applied on every bind, not only when the row is inflated, so recycled and
		// new rows are styled alike.
		AppUtils.setFontStyle(context, holder.acti_salon_list_item_acti_name_tv,3);		
		holder.acti_salon_list_item_acti_name_tv.setText(data1.getActNm());
		// Each end is formatted as a dotted two-digit year, month and day, giving text shaped like
		// yy.MM.dd - yy.MM.dd.
		String dataStr = new DateTime(data1.getActStartTime()).toFormatDate("yy.MM.dd")
				+ " - "
				+ new DateTime(data1.getActStopTime())
						.toFormatDate("yy.MM.dd");
		holder.acti_salon_list_item_acti_date_tv.setText(dataStr);	
		// The first figure is the literal 0; only the total after the slash comes from the
		// activity.
		holder.acti_salon_list_item_acti_personcount_tv.setText("0 / "+data1.getActPersonCount());	
	
		// A missing path is passed on as null instead of being joined, since BASE_URL + null would
		// build a URL ending in the text null.
		String bgPic = data1.getActBgPic();
		Instance.imageLoader.displayImage(
				bgPic == null ? null : Configs.BASE_URL + bgPic.replace('\\', '/'),
				holder.acti_salon_list_item_acti_pic_iv, Instance.options_acti);
		// Concatenating with an empty string turns the count into text before it reaches setText.
		holder.acti_carpool_list_item_acti_sit_tv.setText(""+data1.getActCarpoolSitCount());
		return convertView;
	}

	static class ViewHolder {
		
		public TextView acti_salon_list_item_acti_name_tv;
		public TextView acti_salon_list_item_acti_limit_tv;
		public TextView acti_salon_list_item_acti_date_tv;
		public TextView acti_salon_list_item_acti_personcount_tv;
		public ImageView acti_salon_list_item_acti_pic_iv;
		public TextView acti_carpool_list_item_acti_sit_tv;
	}

	

}

/*
 * Adapts a list of Activity records to activity rows of a ListView. For each position getView
 * reuses a recycled row's ViewHolder or inflates a new one. It then writes the activity name, the
 * participant count, the creator name prefixed with 创建者： and a yy.MM.dd start–end range. A
 * background picture is loaded through Instance.imageLoader when one exists. For rows with no
 * picture, any pending load is cancelled and the image cleared, so a recycled row never shows the
 * previous item's picture.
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
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 活动列表Listview适配器
 * 
 */
public class ActiListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Activity> data;
	private Context context;

	public ActiListAdapter(Context context, List<Activity> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The backing list is read on every call, so its current size bounds the positions the
		// ListView will ask for.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.n_acti_salon_listview_item, null);
			holder.actiName = (TextView) convertView.findViewById(R.id.acti_salon_list_item_acti_name_tv);
			holder.limit = (TextView) convertView.findViewById(R.id.acti_salon_list_item_acti_limit_tv);
			holder.date = (TextView) convertView.findViewById(R.id.acti_salon_list_item_acti_date_tv);
			holder.personCount = (TextView) convertView.findViewById(R.id.acti_salon_list_item_acti_personcount_tv);
			holder.pic =(ImageView) convertView.findViewById(R.id.acti_salon_list_item_acti_pic_iv);
			holder.createName =(TextView)convertView.findViewById(R.id.acti_salon_list_item_create_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Activity data1 = data.get(position);		
				
		holder.actiName.setText(data1.getActNm());
		// Prefixing an empty string turns the count into text before setText.
		holder.personCount.setText(""+data1.getActPersonCount());	
		holder.createName.setText("创建者："+ data1.getActCreaterNm());
		String date = new DateTime(data1.getActStartTime()).toFormatDate("yy.MM.dd")
				+ " - "
				+ new DateTime(data1.getActStopTime())
						.toFormatDate("yy.MM.dd");
		holder.date.setText(date);
		// The image is requested only when Common.NullOrEmpty does not flag the path; otherwise
		// the image view is cleared. Backslashes become forward slashes before the path joins
		// BASE_URL.
		if(!Common.NullOrEmpty(data1.getActBgPic())){
			Instance.imageLoader.displayImage(
					Configs.BASE_URL + data1.getActBgPic().replace('\\', '/'),
					holder.pic, Instance.options_acti);
		} else {
			// Cancelling first keeps an earlier load started for this recycled view from landing
			// after the clear; the next line then removes the drawable left by the previous item.
			Instance.imageLoader.cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {		
		public TextView actiName;
		public TextView limit;
		public TextView date;
		public TextView personCount;
		public ImageView pic;
		public TextView createName;
	}

}

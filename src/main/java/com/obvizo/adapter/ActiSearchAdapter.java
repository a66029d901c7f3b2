/*
 * Shows Activity records in a list, each with its name, start and stop dates formatted as
 * yyyy-MM-dd, and a background picture. getView inflates acti_page_search_item only for new rows,
 * keeps the four child views in a ViewHolder stored in the tag, and rebinds them for each
 * position.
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
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiSearchAdapter extends BaseAdapter {
	
	private Context context;
	LayoutInflater inflater = null;
	private List<Activity> data;
	
	public ActiSearchAdapter(Context context, List<Activity> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The data list must be non-null; an empty list shows no rows.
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
		final Activity activity;
		// New rows pay for inflation and lookups once; recycled rows fetch the holder from their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.acti_page_search_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.acti_page_search_item_pic_iv);
			holder.nm = (TextView) convertView.findViewById(R.id.acti_page_search_item_nm_tv);
			holder.beginTime = (TextView) convertView.findViewById(R.id.acti_page_search_item_begin_tv);
			holder.endTime = (TextView) convertView.findViewById(R.id.acti_page_search_item_end_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The font style is reapplied on every bind, for new and recycled rows alike.
		AppUtils.setFontStyle(context, holder.nm, 3);
		activity = data.get(position);
		holder.nm.setText(activity.getActNm());
		holder.beginTime.setText(AppUtils.getFormatDate(activity.getActStartTime(), "yyyy-MM-dd"));
		holder.endTime.setText(AppUtils.getFormatDate(activity.getActStopTime(), "yyyy-MM-dd"));
		// Backslashes in the picture path become slashes before it is joined to the base URL. A
		// null path shows the default picture.
		String bgPic = activity.getActBgPic();
		Instance.imageLoader.displayImage(bgPic == null ? null : Configs.BASE_URL + bgPic.replace('\\', '/'),holder.pic, Instance.options_acti);
		return convertView;
	}

	/**
	 * Per-row cache of child views, created at inflation and reused through the view tag.
	 */
	static class ViewHolder {
		public ImageView pic;
		public TextView nm;
		public TextView beginTime;
		public TextView endTime;
	}

}

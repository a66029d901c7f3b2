/*
 * Lists clubs from maps that hold a name, an introduction, a region and an optional emblem path.
 * getView reuses a ViewHolder from the row tag and writes the three texts through textOf, so a
 * missing key shows as empty. It builds the emblem URL from Configs.BASE_URL and the
 * slash-normalised path. The adapter keeps the caller's list itself rather than a copy, so rows
 * change when the caller edits it and calls notifyDataSetChanged.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 车会列表。每项键值："club_name" 名称，"club_ins" 简介，"club_location" 地区，"club_icon" 会徽路径（可无），
 * 以及调用方点击时读取的 "club_id"/"club_guid"。调用方原地修改列表后 notifyDataSetChanged。
 */
public class MyClubAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public MyClubAdapter(Context context, List<HashMap<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myclubadapter, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.my_club_icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.my_club_name_tv);
			holder.ins = (TextView) convertView.findViewById(R.id.my_club_ins_tv);
			holder.location = (TextView) convertView.findViewById(R.id.my_club_location_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = getItem(position);
		holder.name.setText(textOf(map.get("club_name")));
		holder.ins.setText(textOf(map.get("club_ins")));
		holder.location.setText(textOf(map.get("club_location")));
		Object icon = map.get("club_icon");
		// Common.NullOrEmpty gets the raw Object; when it is false the value is turned to text, so
		// an emblem stored as logo\c1.png loads from Configs.BASE_URL + "logo/c1.png", and
		// otherwise a null URL goes to the loader with the club options.
		String url = Common.NullOrEmpty(icon) ? null : Configs.BASE_URL + icon.toString().replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.icon, Instance.options_club);
		return convertView;
	}

	/**
	 * Null becomes an empty string, so a missing key clears any text left on a recycled row
	 * instead of showing "null".
	 */
	private String textOf(Object value) {
		return value == null ? "" : value.toString();
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView ins;
		TextView location;
	}
}

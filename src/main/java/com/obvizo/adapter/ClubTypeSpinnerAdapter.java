/*
 * Fills a spinner with search conditions and shows each one's name. The closed spinner and its
 * drop-down list both go through bindView, which inflates a row once, keeps its TextView in a
 * ViewHolder tag, and on recycled rows only resets the text. getItem returns the
 * ClubSearchCondition itself, so a selection handler can look up the chosen condition by position.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.entity.ClubSearchCondition;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 车会搜索的类型下拉框（车会/车队），显示条件名称。
 */
public class ClubTypeSpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<ClubSearchCondition> data;

	public ClubTypeSpinnerAdapter(Context context, List<ClubSearchCondition> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ClubSearchCondition getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open list shows the same name rows as the closed spinner.
		return bindView(position, convertView);
	}

	/**
	 * Shared by getView and getDropDownView; any convertView handed in must have been made here,
	 * because its tag is cast to ViewHolder.
	 */
	private View bindView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_clubtypespinneradapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.club_type_spinner_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}

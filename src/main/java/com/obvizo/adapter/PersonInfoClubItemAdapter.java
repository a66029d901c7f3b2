/*
 * Shows one name per row from a list of Club objects. A null list counts as empty. Each row is
 * inflated once and keeps its TextView in a ViewHolder tag, and every bind sets the club's
 * getClubNm text.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.Club;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 一行一个名称的列表（车会、车队；车会页也把活动和推荐门店装成 Club 传入）。
 */
public class PersonInfoClubItemAdapter extends BaseAdapter {

	private Context context;
	private List<Club> data;

	public PersonInfoClubItemAdapter(Context context, List<Club> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so neither getView nor getItem is asked for a row.
		return data == null ? 0 : data.size();
	}

	@Override
	public Club getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personinfoclubitemadapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.person_info_club_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getClubNm());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}

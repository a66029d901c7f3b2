/*
 * Binds club cells with the emblem, the club name and an unread badge. The badge count comes from
 * parsing clubTeamPlace as an integer, so that field carries the count once the page has filled it
 * in. Any value that does not parse, null included, counts as zero and hides the badge.
 * FindFunTeamListViewAdapter reuses this class unchanged.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 发现页"我的车会"格子：会徽和名称。
 * 未读消息数由页面放在 clubTeamPlace 里（refreshClub），大于 0 时以角标显示。
 */
public class FindFunClubListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ContactsClub> list;

	public FindFunClubListViewAdapter(Context context, List<ContactsClub> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ContactsClub getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_findfunclublistviewadapter, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.find_fun_club_icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.find_fun_club_name_tv);
			holder.badge = (TextView) convertView.findViewById(R.id.find_fun_club_badge_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactsClub club = getItem(position);
		holder.name.setText(club.getClubNm());
		// The emblem path gets BASE_URL and forward slashes, and is null when empty.
		String icon = Common.NullOrEmpty(club.getClubIcoPic()) ? null
				: Configs.BASE_URL + club.getClubIcoPic().replace('\\', '/');
		Instance.imageLoader.displayImage(icon, holder.icon, Instance.options_club);

		// 未读数角标，99 条以上显示 99
		int unread = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both cases leave unread at 0.
			unread = Integer.parseInt(club.getClubTeamPlace());
		} catch (NumberFormatException e) {
			// Before the first refresh clubTeamPlace holds the stored place text, not a count.
		}
		// Example: "7" shows 7, "250" shows 99, and "0" or "abc" hides the badge; hiding matters
		// because the row may be recycled.
		if (unread > 0) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(unread >= 99 ? "99" : String.valueOf(unread));
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView badge;
	}
}

/*
 * Lists clubs as rows of badge image and name. Badges are loaded from the server through the
 * shared image loader with the club display options, and a null list shows no rows.
 */
package com.obvizo.adapter;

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
 * 本地保存的车友会：会徽和名称。
 */
public class CircleClubListAdapter extends BaseAdapter {

	private Context context;
	private List<ContactsClub> clubs;

	public CircleClubListAdapter(Context context, List<ContactsClub> clubs) {
		this.context = context;
		this.clubs = clubs;
	}

	@Override
	public int getCount() {
		return clubs == null ? 0 : clubs.size();
	}

	@Override
	public ContactsClub getItem(int position) {
		return clubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated once and its icon and name views are cached in the tag holder.
		// Recycled rows are only rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circleclublistadapter, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.circle_club_icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.circle_club_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsClub club = getItem(position);
		holder.name.setText(club.getClubNm());
		String icon = Common.NullOrEmpty(club.getClubIcoPic()) ? null
				: Configs.BASE_URL + club.getClubIcoPic().replace('\\', '/');
		// The badge URL is BASE_URL plus the badge path with backslashes turned to slashes, so
		// c\1.png becomes BASE_URL + c/1.png. An empty path passes null.
		Instance.imageLoader.displayImage(icon, holder.icon, Instance.options_club);
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}

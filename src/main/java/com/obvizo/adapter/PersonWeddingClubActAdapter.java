/*
 * Lists the clubs a wedding-car profile has joined, each with its emblem and name. A null list
 * counts as empty. getView reuses the row's ViewHolder and sets getClubNm. It builds the emblem
 * URL from Configs.BASE_URL plus the slash-normalised getClubIcoPic path, passing a null URL with
 * the club display options when that path is empty.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Club;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 个人资料（婚车）页加入的车会：会徽和名称。
 */
public class PersonWeddingClubActAdapter extends BaseAdapter {

	private Context context;
	private List<Club> clubList;

	public PersonWeddingClubActAdapter(Context context, List<Club> clubList) {
		this.context = context;
		this.clubList = clubList;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so getItem and getView are not called.
		return clubList == null ? 0 : clubList.size();
	}

	@Override
	public Club getItem(int position) {
		return clubList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personweddingclubactadapter, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.person_wedding_club_icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.person_wedding_club_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Club club = getItem(position);
		holder.name.setText(club.getClubNm());
		// getClubIcoPic is read once for the test and once to build the URL; e.g. club\7.png gives
		// Configs.BASE_URL + "club/7.png".
		String icon = Common.NullOrEmpty(club.getClubIcoPic()) ? null
				: Configs.BASE_URL + club.getClubIcoPic().replace('\\', '/');
		Instance.imageLoader.displayImage(icon, holder.icon, Instance.options_club);
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}

/*
 * Renders a club's activity feed, one row per ClubDynamicInfo. Each row shows the poster's avatar,
 * nickname, an age tag coloured by sex, an optional car brand, a type-specific sentence, the
 * relative creation time and an ended mark. isEnabled decides whether a row is clickable, and
 * getView reuses that same answer to show the ended mark, so the two stay in step. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ClubDynamicInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubDynamicListAdapter extends BaseAdapter {
	private Context context;
	private List<ClubDynamicInfo> clubDynamicList;

	public ClubDynamicListAdapter(Context context,
			List<ClubDynamicInfo> clubDynamicList) {
		this.context = context;
		this.clubDynamicList = clubDynamicList;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since its size is read directly.
		return clubDynamicList.size();
	}

	@Override
	public ClubDynamicInfo getItem(int position) {
		return clubDynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 约会显示结束
	@Override
	public boolean isEnabled(int position) {
		// Only type "1" rows can be disabled, and only once their end time is before the current
		// clock reading; every other row falls back to BaseAdapter's default of enabled. Because
		// the test reads the current time, a row can turn from enabled to disabled between two
		// binds without any change to its data. Type "1" items need a non-null end time.
		ClubDynamicInfo clubDynamic = getItem(position);
		if ("1".equals(clubDynamic.getDynamicType())
				&& clubDynamic.getEndTime().getTime() < System
						.currentTimeMillis()) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.club_dynamic_list_item, null);
			viewHolder.club_dynamic_user_head_img = (ImageView) convertView
					.findViewById(R.id.club_dynamic_user_head_img);
			viewHolder.club_dynamic_user_nickname = (TextView) convertView
					.findViewById(R.id.club_dynamic_user_nickname);
			viewHolder.club_dynamic_user_age = (TextView) convertView
					.findViewById(R.id.club_dynamic_user_age);
			viewHolder.club_dynamic_user_car_brand_name = (TextView) convertView
					.findViewById(R.id.club_dynamic_user_car_brand_name);
			viewHolder.club_dynamic_content = (TextView) convertView
					.findViewById(R.id.club_dynamic_content);
			viewHolder.club_dynamic_create_time = (TextView) convertView
					.findViewById(R.id.club_dynamic_create_time);
			viewHolder.club_dynamic_end_mark = (TextView) convertView
					.findViewById(R.id.club_dynamic_end_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClubDynamicInfo clubDynamic = getItem(position);
		viewHolder.club_dynamic_user_nickname.setText(clubDynamic
				.getUserNickName());
		viewHolder.club_dynamic_user_age.setText(clubDynamic.getUserAge());
		// Sex "0" selects the woman background; any other value, null included, selects the man
		// background.
		if ("0".equals(clubDynamic.getUserSex())) {
			viewHolder.club_dynamic_user_age
					.setBackgroundResource(R.drawable.sex_woman_bg);
		} else {
			viewHolder.club_dynamic_user_age
					.setBackgroundResource(R.drawable.sex_man_bg);
		}
		viewHolder.club_dynamic_user_car_brand_name.setText(clubDynamic
				.getUserCarBrandName());
		// A null or empty brand hides the view with GONE so it takes no space, and the other
		// branch restores it on recycled rows.
		if (clubDynamic.getUserCarBrandName()==null||"".equals(clubDynamic.getUserCarBrandName())) {
			viewHolder.club_dynamic_user_car_brand_name.setVisibility(View.GONE);
		} else {
			viewHolder.club_dynamic_user_car_brand_name.setVisibility(View.VISIBLE);
		}
		// Types "1", "2" and "3" each map to a fixed phrase appended after the nickname; any other
		// type leaves only the nickname.
		String content = "";
		if ("1".equals(clubDynamic.getDynamicType())) {
			content = " 发起了一个约会";
		} else if ("2".equals(clubDynamic.getDynamicType())) {
			content = " 发表了一条心得";
		} else if ("3".equals(clubDynamic.getDynamicType())) {
			content = " 发表了一条急问";
		}
		viewHolder.club_dynamic_content.setText(clubDynamic.getUserNickName()
				+ content);
		// The creation time is passed to AppUtils.getStandardDate as its epoch-millisecond value
		// in string form.
		viewHolder.club_dynamic_create_time.setText(AppUtils
				.getStandardDate(clubDynamic.getDynamicCreateTime().getTime()
						+ ""));
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ clubDynamic.getUserHeadPic(),
				viewHolder.club_dynamic_user_head_img,
				Instance.options_album);
		// Rows that isEnabled treats as ended show the end mark; INVISIBLE rather than GONE keeps
		// the row's layout the same in both cases.
		if (isEnabled(position)) {
			viewHolder.club_dynamic_end_mark.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.club_dynamic_end_mark.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView club_dynamic_user_head_img;
		public TextView club_dynamic_user_nickname;
		public TextView club_dynamic_user_age;
		public TextView club_dynamic_user_car_brand_name;
		public TextView club_dynamic_content;
		public TextView club_dynamic_create_time;
		public TextView club_dynamic_end_mark;
	}

}

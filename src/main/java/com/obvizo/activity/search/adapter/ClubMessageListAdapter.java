/*
 * Shows a club's message list, one row per ClubMessageInfo. Each row shows the sender's avatar,
 * nickname, an age tag whose background reflects sex, an optional car brand, the message text and
 * the relative send time. Each row's child views are looked up once and cached in a ViewHolder on
 * the view's tag, and later binds only refresh their content. The list is read live, so its owner
 * must call notifyDataSetChanged after changing it.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubMessageListAdapter extends BaseAdapter {
	private List<ClubMessageInfo> clubMessageList;
	private Context context;

	public ClubMessageListAdapter(Context context,
			List<ClubMessageInfo> clubMessageList) {
		this.clubMessageList = clubMessageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list from the constructor must be non-null, as its size is read without a check.
		return clubMessageList.size();
	}

	@Override
	public ClubMessageInfo getItem(int position) {
		return clubMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row looks up its child views; a recycled row takes its holder from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.club_message_list_item, null);
			viewHolder.club_message_user_head_img = (ImageView) convertView
					.findViewById(R.id.club_message_user_head_img);
			viewHolder.club_message_user_nickname = (TextView) convertView
					.findViewById(R.id.club_message_user_nickname);
			viewHolder.club_message_user_age = (TextView) convertView
					.findViewById(R.id.club_message_user_age);
			viewHolder.club_message_user_car_brand_name = (TextView) convertView
					.findViewById(R.id.club_message_user_car_brand_name);
			viewHolder.club_message_content = (TextView) convertView
					.findViewById(R.id.club_message_content);
			viewHolder.club_message_send_time = (TextView) convertView
					.findViewById(R.id.club_message_send_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClubMessageInfo clubMessageInfo = getItem(position);
		viewHolder.club_message_user_nickname.setText(clubMessageInfo
				.getUserNickName());
		viewHolder.club_message_user_age.setText(clubMessageInfo.getUserAge());
		// Sex "0" gives the woman background and every other value, null included, gives the man
		// background.
		if ("0".equals(clubMessageInfo.getUserSex())) {
			viewHolder.club_message_user_age
					.setBackgroundResource(R.drawable.sex_woman_bg);
		} else {
			viewHolder.club_message_user_age
					.setBackgroundResource(R.drawable.sex_man_bg);
		}
		viewHolder.club_message_user_car_brand_name.setText(clubMessageInfo
				.getUserCarBrandName());
		// A null or empty brand collapses the view with GONE; the VISIBLE branch restores rows
		// recycled from a hidden state.
		if (clubMessageInfo.getUserCarBrandName()==null||"".equals(clubMessageInfo.getUserCarBrandName())) {
			viewHolder.club_message_user_car_brand_name.setVisibility(View.GONE);
		} else {
			viewHolder.club_message_user_car_brand_name.setVisibility(View.VISIBLE);
		}
		viewHolder.club_message_content.setText(clubMessageInfo
				.getMessageContent());
		// The send time goes to AppUtils.getStandardDate as its epoch milliseconds in string form,
		// so the message create time must be non-null.
		viewHolder.club_message_send_time.setText(AppUtils
				.getStandardDate(clubMessageInfo.getMessageCreateTime()
						.getTime()
						+ ""));
		// The avatar URL is the base URL followed by the stored head picture path, loaded
		// asynchronously with the album display options.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ clubMessageInfo.getUserHeadPic(),
				viewHolder.club_message_user_head_img,
				Instance.options_album);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView club_message_user_head_img;
		public TextView club_message_user_nickname;
		public TextView club_message_user_age;
		public TextView club_message_user_car_brand_name;
		public TextView club_message_content;
		public TextView club_message_send_time;
	}

}

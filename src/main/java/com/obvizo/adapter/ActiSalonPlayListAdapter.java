/*
 * Fills list rows from Play records: creator avatar, topic, head count, invited-gender label,
 * creator age tinted by sex, optional car brand, club name, date, shortened place, and view and
 * sign-up counts. getView uses the view-holder pattern, inflating acti_salon_play_list_item once
 * per new row and caching its child views in the row's tag. Most labels are built by appending a
 * Chinese suffix or prefix to the record's value.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Play;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiSalonPlayListAdapter extends BaseAdapter {

	private Context context;
	private List<Play> playList;
	//0,女生邀,1,先生邀,2,性别不限
	private final String[] sexType = { "女士", "先生", "性别不限" };

	public ActiSalonPlayListAdapter(Context context, List<Play> playList) {
		this.context = context;
		this.playList = playList;
	}

	public int getCount() {
		// The list must be non-null whenever the adapter is queried; an empty list shows no rows.
		return playList.size();
	}

	public Play getItem(int position) {
		return playList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the ViewHolder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acti_salon_play_list_item, null);
			viewHolder = new ViewHolder();
			// 玩友头像
			viewHolder.acti_salon_play_pic = (ImageView) convertView
					.findViewById(R.id.acti_salon_play_pic);
			// 主题 ，
			viewHolder.acti_salon_play_topic = (TextView) convertView
					.findViewById(R.id.acti_salon_play_topic);
			// 活动人数，
			viewHolder.acti_salon_play_user_num = (TextView) convertView
					.findViewById(R.id.acti_salon_play_user_num);
			// 0,女生邀,1,先生邀,2,性别不限
			viewHolder.acti_salon_play_user_sex_type = (TextView) convertView
					.findViewById(R.id.acti_salon_play_user_sex_type);
			// 玩友年龄，0女，1男
			viewHolder.acti_salon_play_creater_age = (TextView) convertView
					.findViewById(R.id.acti_salon_play_creater_age);
			// 分享方式，0,AA制，1,发起者请客2,回访玩友
			viewHolder.acti_salon_play_share_type = (TextView) convertView
					.findViewById(R.id.acti_salon_play_share_type);
			// 车品牌
			viewHolder.acti_salon_play_car_brand_name = (TextView) convertView
					.findViewById(R.id.acti_salon_play_car_brand_name);
			// 玩车汇名称，
			viewHolder.acti_salon_play_creater_club_name = (TextView) convertView
					.findViewById(R.id.acti_salon_play_creater_club_name);
			// 活动时间
			viewHolder.acti_salon_play_date = (TextView) convertView
					.findViewById(R.id.acti_salon_play_date);
			// 活动地点，
			viewHolder.acti_salon_play_place = (TextView) convertView
					.findViewById(R.id.acti_salon_play_place);
			// 预览数
			viewHolder.acti_salon_play_preview_num = (TextView) convertView
					.findViewById(R.id.acti_salon_play_preview_num);
			// 报名数
			viewHolder.acti_salon_play_singed_num = (TextView) convertView
					.findViewById(R.id.acti_salon_play_singed_num);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The creator picture path is dereferenced without a null check before its backslashes
		// become slashes and it is joined to the base URL, so each Play needs a picture path.
		Play play = getItem(position);
		
		//玩友头像
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ play.getPlayCreaterPic().replace('\\', '/'),
				viewHolder.acti_salon_play_pic, Instance.option_circle_user_img);
		// 主题 ，
		viewHolder.acti_salon_play_topic.setText(play.getPlayTopic());
		// 活动人数，
		viewHolder.acti_salon_play_user_num.setText(play.getPlayUserNum() + "位");
		// 0,女生邀,1,先生邀,2,性别不限
		viewHolder.acti_salon_play_user_sex_type.setText(sexType[play.getPlayTType().intValue()]);
		viewHolder.acti_salon_play_creater_age.setText(play.getUserAge());
		// The age text is set above and its background is chosen here: sex code 0 gives the woman
		// background and 1 the man background. Any other value changes nothing here.
		switch (play.getPlayCreaterSex().intValue()) {
		case 0:
			viewHolder.acti_salon_play_creater_age
					.setBackgroundResource(R.drawable.sex_woman_bg);
			break;
		case 1:
			viewHolder.acti_salon_play_creater_age
					.setBackgroundResource(R.drawable.sex_man_bg);
			break;
		}
		// 车品牌 spv.cbNm,
		if (!Common.NullOrEmpty(play.getCbNm())) {
			// A non-empty brand is written and made visible again, because a recycled row may have
			// hidden it; an empty or missing brand hides the view with GONE so it takes no space.
			viewHolder.acti_salon_play_car_brand_name.setText(play.getCbNm());
			viewHolder.acti_salon_play_car_brand_name.setVisibility(View.VISIBLE);
		}else {
			viewHolder.acti_salon_play_car_brand_name.setVisibility(View.GONE);
		}
		// 玩车汇名称，
		viewHolder.acti_salon_play_creater_club_name.setText("来自"+play
				.getPlayCreaterClubName());
		// 活动时间
		viewHolder.acti_salon_play_date.setText(new DateTime(play.getPlayDate())
				.toFormatDate("MM.dd"));
		// 活动地点，
		String place=play.getPlayPlace();
		// Places longer than eight characters are cut to seven plus "...": a nine-character place
		// shows seven characters and "...", while an eight-character place stays whole.
		if (place.length()>8) {
			place=place.substring(0, 7)+"...";
		}
		
		viewHolder.acti_salon_play_place.setText(place);
		// 预览人数
		viewHolder.acti_salon_play_preview_num.setText(play.getPlayPreviewNum()
				+ "人看过");
		// 报名人数
		viewHolder.acti_salon_play_singed_num.setText(play.getPlaySignedNum()
				+ "人报名");

		return convertView;
	}

	/**
	 * Created once when a row is inflated and kept in the row's tag, so later binds skip
	 * findViewById.
	 */
	private static class ViewHolder {
		// 玩友头像
		ImageView acti_salon_play_pic;
		// 主题 ，
		TextView acti_salon_play_topic;
		// 活动人数，
		TextView acti_salon_play_user_num;
		// 0,女生邀,1,先生邀,2,性别不限
		TextView acti_salon_play_user_sex_type;
		// 玩友年龄，0女，1男
		TextView acti_salon_play_creater_age;
		// 分享方式，0,AA制，1,发起者请客 2,回访玩友
		TextView acti_salon_play_share_type;
		// 车品牌 spv.cbNm,
		TextView acti_salon_play_car_brand_name;
		// 玩车汇名称，
		TextView acti_salon_play_creater_club_name;
		// 活动时间
		TextView acti_salon_play_date;
		// 活动地点，
		TextView acti_salon_play_place;
		// 预览人数
		TextView acti_salon_play_preview_num;
		// 报名人数
		TextView acti_salon_play_singed_num;
	}

}

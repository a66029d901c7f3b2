/*
 * Binds UserRecommend items into list rows that show the poster's nickname and avatar and the
 * item's title, distance, cover picture and three counters. Rows are recycled through a ViewHolder
 * kept in the view tag, and every text field is rewritten on each bind. update swaps in a new list
 * and redraws, and tapping an avatar opens PersonInfoActivity for that row's user.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 
 * 想去，进行中，评论数的列表适配
 * 
 * 
 */
public class FunEnjoyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserRecommend> data;

	public FunEnjoyAdapter(Context context, List<UserRecommend> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so update(null) leaves an empty list view rather than
		// failing here.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Stores the passed list reference itself, so later changes to that list show after the next
	 * redraw.
	 */
	public void update(List<UserRecommend> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView numComment;
		public TextView numInterested;
		public TextView numSignUp;
		public TextView userName;
		public TextView rcmdDistance;
		public TextView rcmdTitle;
		public ImageView userPic;
		public ImageView rcmdImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fun_list_layout, null);
			holder.numComment = (TextView) convertView
					.findViewById(R.id.fun_item_comment_tv);
			holder.numInterested = (TextView) convertView
					.findViewById(R.id.fun_item_interested_tv);
			holder.numSignUp = (TextView) convertView
					.findViewById(R.id.fun_item_signup_tv);
			holder.userName = (TextView) convertView
					.findViewById(R.id.fun_item_usernm_tv);
			holder.rcmdDistance = (TextView) convertView
					.findViewById(R.id.fun_item_distance_tv);
			holder.rcmdTitle = (TextView) convertView
					.findViewById(R.id.fun_item_title_tv);
			holder.userPic = (ImageView) convertView
					.findViewById(R.id.fun_item_userpic_iv);
			holder.rcmdImg = (ImageView) convertView
					.findViewById(R.id.fun_item_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the avatar click listener below can capture this row's item.
		final UserRecommend userRcmd = data.get(position);

		holder.userName.setText(userRcmd.getUserNickNm());
		holder.rcmdTitle.setText(userRcmd.getName());
		// The distance gets a km suffix, so 3.5 shows as 3.5km.
		holder.rcmdDistance.setText(userRcmd.getDistance() + "km");

		// Each counter is the number followed by fixed text, so a part count of 12 shows as 12
		// followed by that suffix.
		holder.numInterested.setText(userRcmd.getPartNum() + "人想去");
		holder.numComment.setText(userRcmd.getAppraiseNum() + "人评论");
		holder.numSignUp.setText(userRcmd.getOngoNum() + "进行中");

		// The cover uses the small-image base URL and the head picture uses the full one. Both
		// turn backslashes into slashes. A null path clears the view, so a recycled row does not
		// keep the previous picture.
		if (userRcmd.getPicPath() != null)
			Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL
					+ userRcmd.getPicPath().replace('\\', '/'), holder.rcmdImg,
					Instance.option_max_img);
		else
			Instance.imageLoader.displayImage(null, holder.rcmdImg,
					Instance.option_max_img);

		if (userRcmd.getUserHeadPic() != null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ userRcmd.getUserHeadPic().replace('\\', '/'),
					holder.userPic, Instance.option_square_user_img_s);
		} else {
			Instance.imageLoader.displayImage(null, holder.userPic,
					Instance.option_square_user_img_s);
		}
		// A fresh listener is set on every bind, so a recycled avatar view opens the user of the
		// row it now shows, not the row it was first built for. The user id goes in the remUserID
		// extra, and the inflater's context starts the activity.
		holder.userPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(inflater.getContext(), PersonInfoActivity.class);
				intent.putExtra("remUserID", userRcmd.getUserGuid());
				inflater.getContext().startActivity(intent);
			}
		});

		return convertView;
	}

}

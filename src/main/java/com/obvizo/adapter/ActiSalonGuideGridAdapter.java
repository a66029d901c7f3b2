/*
 * Binds UserStrategy records to grid cells showing the author's nickname and avatar, a title, a
 * shortened place name, a comment count and a small picture. getView uses the view-holder pattern:
 * it inflates the layout once per new cell, caches the child views in the cell's tag, and refills
 * them for whichever position is bound next. Tapping an avatar opens PersonInfoActivity for that
 * record's author.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiSalonGuideGridAdapter extends BaseAdapter{

	static class ViewHolder {
		public TextView travelAppraise;
		public TextView userClub;
		public ImageView travelImg;
		public ImageView userPic;
		public TextView travelTitle;
		public TextView travelName;
		public TextView userName;
	}
	
	private Context context;
	private LayoutInflater inflater;
	private List<UserStrategy> itemList;
	
	public ActiSalonGuideGridAdapter(Context context,
			List<UserStrategy> itemList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemList = itemList;
	}

	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing; getItem and
		// getView still need a non-null list.
		return itemList == null ? 0 : itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh cell pays for inflation and findViewById lookups; a recycled cell reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.strategy_acti_grid_item, null);
			
			holder.userName = (TextView) convertView
					.findViewById(R.id.fun_strategy_item_usernm_tv);
			holder.travelName = (TextView) convertView
					.findViewById(R.id.fun_strategy_item_name_tv);
			holder.travelTitle = (TextView) convertView
					.findViewById(R.id.fun_strategy_item_title_tv);
			holder.userPic = (ImageView) convertView
					.findViewById(R.id.fun_strategy_item_userpic_iv);
			holder.travelImg = (ImageView) convertView
					.findViewById(R.id.fun_strategy_item_image_iv);
			holder.userClub = (TextView) convertView
					.findViewById(R.id.fun_strategy_item_club_tv);
			holder.travelAppraise= (TextView) convertView
					.findViewById(R.id.fun_strategy_item_appraise_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserStrategy travel=itemList.get(position);
		holder.userName.setText(travel.getUserNickNm());
		holder.travelTitle.setText(travel.getTitle() + "");
		
		String place = travel.getName();
		// Names longer than four characters keep only their first three plus "...": a
		// five-character name becomes three characters and "...", while a four-character name is
		// shown whole.
		if (place.length() > 4) {
			place = place.substring(0, 3) + "...";
		}
		
		holder.travelName.setText(place + "");
		holder.travelAppraise.setText(travel.getAppraiseNum()+"评论");
		// Backslashes in the stored path become slashes before it is joined to the small-image
		// base URL; a null path is passed as null, so the display options decide what replaces a
		// recycled cell's old picture.
		if (travel.getPicPath()!=null) {
			Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL
					+ travel.getPicPath().replace('\\', '/'), holder.travelImg,
					Instance.options3_img);
		} else {
			Instance.imageLoader.displayImage(null, holder.travelImg,
					Instance.options3_img);
		}

		// The avatar is joined to the full base URL, not the small-image one, and is shown with
		// the square user-image options.
		if (travel.getUserHeadPic()!=null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ travel.getUserHeadPic().replace('\\', '/'),
					holder.userPic,Instance.option_square_user_img_s);
		} else {
			Instance.imageLoader.displayImage(null,
					holder.userPic,Instance.option_square_user_img_s);
		}
		// A new listener is set on every bind and captures this row's final record, so a recycled
		// cell opens the profile of its current record and not the previous one.
		holder.userPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(inflater.getContext(), PersonInfoActivity.class);
				intent.putExtra("remUserID", travel.getUserGuid());
				inflater.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

}

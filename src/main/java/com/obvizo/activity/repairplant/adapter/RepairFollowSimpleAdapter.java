/*
 * Shows the same shop rows as the swipe adapter, with the same layout, but read-only; tapping a
 * row opens that shop's detail screen. A userinfo id containing "MRD" opens MerchantInfoAcitivity
 * with the id under "userId". Any other id opens RepairPlantsInfoActivity with "userinfoId" and
 * three brand image extras. This adapter makes no network call and uses no event bus.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairFollowSimpleAdapter extends BaseAdapter {
	private Context context;
	private List<DuserinfoInfo> listDInfo;
	private LayoutInflater mInflater;

	public RepairFollowSimpleAdapter(Context context, List<DuserinfoInfo> listDInfo) {
		this.context = context;
		this.listDInfo = listDInfo;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null; size() is called on it directly.
		return listDInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listDInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.acti_repairfollow_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mBackDelete = (TextView) convertView.findViewById(R.id.example_row_b_action_2);
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
			viewHolder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
			viewHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.iv_red = (ImageView) convertView.findViewById(R.id.iv_red);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DuserinfoInfo userInfo = listDInfo.get(position);
		// The photo path is built as in the swipe adapter: backslashes become slashes after
		// BASE_URL, and getPhoto must not be null.
		Instance.imageLoader.displayImage(Configs.BASE_URL + userInfo.getPhoto().replace('\\', '/'),
				viewHolder.img_icon, Instance.option_square_user_img_s);
		viewHolder.tv_person.setText(userInfo.getUseNumber() + "");

		// Here the red marker follows the use number shown beside it: it appears whenever that
		// number is not 0.
		if (userInfo.getUseNumber() != 0) {
			viewHolder.iv_red.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_red.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(userInfo.getName());
		if (userInfo.getDistance() != null && !"".equals(userInfo.getDistance()))
			viewHolder.tv_range.setText(userInfo.getDistance() + "公里");
		else
			viewHolder.tv_range.setText("");
		// An empty score gives zero stars. Any other value must parse as a float, and a null score
		// throws.
		if (userInfo.getScore().equals(""))
			viewHolder.ratingbar.setRating(0);
		else
			viewHolder.ratingbar.setRating(Float.parseFloat(userInfo.getScore()));
		viewHolder.ratingbar.setEnabled(false); // 不可编辑

		// The click listener is set on the whole row on every bind, so a reused view always opens
		// the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id alone decides the target screen: for example an id containing "MRD" goes
				// to the merchant page, and an id without it goes to the plant page.
				if (userInfo.getUserinfoId().contains("MRD")) {
					Intent intent = new Intent(context, MerchantInfoAcitivity.class);
					intent.putExtra("userId", userInfo.getUserinfoId());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, RepairPlantsInfoActivity.class);
					intent.putExtra("userinfoId", userInfo.getUserinfoId());
					intent.putExtra("tag_iv1", userInfo.getBrandImg1());
					intent.putExtra("tag_iv2", userInfo.getBrandImg2());
					intent.putExtra("tag_iv3", userInfo.getBrandImg3());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView img_icon;
		public TextView tv_name;
		public TextView tv_person;
		public TextView tv_range;
		public RatingBar ratingbar;
		public TextView mBackDelete;
		public ImageView iv_red;
		public ImageView iv_type;
	}

}

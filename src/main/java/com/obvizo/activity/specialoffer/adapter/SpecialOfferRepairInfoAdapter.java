/*
 * Binds DuserinfoInfo records into rows of the special_offer_repair layout, showing a name,
 * distance, service name and price, a photo, up to three brand tag images and a rating. getView
 * inflates a row only when no recycled view is given and keeps its child views in a tagged
 * ViewHolder. Every text, image, tag visibility and rating is reset on each call, because a
 * recycled row still carries the previous item's state. getCount reports zero when the list is
 * null.
 */
package com.obvizo.activity.specialoffer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class SpecialOfferRepairInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<DuserinfoInfo> data;

	public SpecialOfferRepairInfoAdapter(Context context,
			List<DuserinfoInfo> data) {
		super();
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views; the three typeTag slots map one-to-one to brandImg1 through
	 * brandImg3.
	 */
	static class ViewHolder {
		public TextView discount;
		public TextView price;
		public TextView title;
		public TextView distance;
		public RatingBar scoreRatBar;
		public ImageView image;
		public ImageView typeTag1;
		public ImageView typeTag2;
		public ImageView typeTag3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.special_offer_repair, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.special_repair_image_iv);
			holder.typeTag1 = (ImageView) convertView
					.findViewById(R.id.special_repair_tag1_iv);
			holder.typeTag2 = (ImageView) convertView
					.findViewById(R.id.special_repair_tag2_iv);
			holder.typeTag3 = (ImageView) convertView
					.findViewById(R.id.special_repair_tag3_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.special_repair_title_tv);
			holder.distance = (TextView) convertView
					.findViewById(R.id.special_repair_distance_tv);
			holder.scoreRatBar = (RatingBar) convertView
					.findViewById(R.id.special_repair_score_rb);
			holder.discount = (TextView) convertView
					.findViewById(R.id.special_repair_discount_tv);
			holder.price = (TextView) convertView
					.findViewById(R.id.special_repair_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DuserinfoInfo mRepairPlantInfo = data.get(position);
		holder.title.setText(mRepairPlantInfo.getName());
		// A null distance shows nothing; otherwise the value gets the kilometre suffix, so "2.5"
		// shows as 2.5公里.
		holder.distance.setText(mRepairPlantInfo.getDistance() == null ? "" : mRepairPlantInfo.getDistance() + "公里");
		holder.price.setText(mRepairPlantInfo.getRepairServicePrice());
		// The discount view receives the service name rather than any computed discount.
		holder.discount.setText(mRepairPlantInfo.getRepairServiceName());
		// A null photo still calls the loader with a null URI so the recycled image is replaced; a
		// present path has backslashes turned into forward slashes before BASE_URL is prefixed.
		if (mRepairPlantInfo.getPhoto() != null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ mRepairPlantInfo.getPhoto().replace('\\', '/'),
					holder.image, Instance.option_square_user_img_s);
		} else {
			Instance.imageLoader.displayImage(null, holder.image,
					Instance.option_square_user_img_s);
		}
		// Each brand slot is shown only for a non-null, non-empty path and set GONE otherwise;
		// both branches are needed so a recycled row never keeps another item's tag visible.
		if (mRepairPlantInfo.getBrandImg1() != null
				&& !mRepairPlantInfo.getBrandImg1().equals("")) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ mRepairPlantInfo.getBrandImg1().replace('\\', '/'),
					holder.typeTag1, Instance.option_max_img);
			holder.typeTag1.setVisibility(View.VISIBLE);
		} else {
			holder.typeTag1.setVisibility(View.GONE);
		}
		// The second slot follows the same rule, reading brandImg2 into typeTag2.
		if (mRepairPlantInfo.getBrandImg2() != null
				&& !mRepairPlantInfo.getBrandImg2().equals("")) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ mRepairPlantInfo.getBrandImg2().replace('\\', '/'),
					holder.typeTag2, Instance.option_max_img);
			holder.typeTag2.setVisibility(View.VISIBLE);
		} else {
			holder.typeTag2.setVisibility(View.GONE);
		}
		// The third slot follows the same rule, reading brandImg3 into typeTag3.
		if (mRepairPlantInfo.getBrandImg3() != null
				&& !mRepairPlantInfo.getBrandImg3().equals("")) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ mRepairPlantInfo.getBrandImg3().replace('\\', '/'),
					holder.typeTag3, Instance.option_max_img);
			holder.typeTag3.setVisibility(View.VISIBLE);
		} else {
			holder.typeTag3.setVisibility(View.GONE);
		}
		// A missing score resets the bar to 0; a present one must parse as a float, for example
		// "3" gives three stars.
		if (mRepairPlantInfo.getScore() != null
				&& !mRepairPlantInfo.getScore().equals("")) {
			holder.scoreRatBar.setRating(Float.parseFloat(mRepairPlantInfo
					.getScore()));
		} else {
			holder.scoreRatBar.setRating(0);
		}
		return convertView;
	}
}

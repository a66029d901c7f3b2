/*
 * Binds recommended store entries to rows showing opening hours, address, name, picture and an
 * optional distance. getView reuses recycled rows through a ViewHolder kept on the view tag.
 * Pictures are drawn through the shared image loader, which this adapter does not initialize, so
 * that must happen before the first row is bound.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.text.DecimalFormat;
import java.util.List;

public class ClubWeddingStoreInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<DClubRecommendInfo> data = null;

	public ClubWeddingStoreInfoAdapter(Context context,
			List<DClubRecommendInfo> list) {
		this.data = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.club_wedding_store_info_item, null);
			// 营业时间
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.club_store_date_tv);
			// 距离
			viewHolder.distances = (TextView) convertView
					.findViewById(R.id.club_store_distance_tv);
			// 地址
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.club_store_address_tv);
			// 名称
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.club_store_name_tv);
			// 图片
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.club_store_pic_iv);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 其下标索引
		DClubRecommendInfo recmInfo = data.get(position);
		viewHolder.date.setText("营业时间：" + recmInfo.getOpenHours());

		viewHolder.address.setText("地址：" + recmInfo.getRecommendedAddress());

		viewHolder.name.setText(recmInfo.getRecommendedName());

		// A null picture path is still passed to the loader. The display options then decide what
		// an empty address shows, and the recycled ImageView does not keep the previous row's
		// picture.
		if (recmInfo.getRecommendedPic() != null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ recmInfo.getRecommendedPic().replace('\\', '/'),
					viewHolder.image, Instance.option_square_user_img_s);

		} else {
			Instance.imageLoader.displayImage(null, viewHolder.image,
					Instance.option_square_user_img_s);
		}
		// 如果有值则显示距离并设置值
		if (recmInfo.getDistance() != null
				&& !recmInfo.getDistance().equals("")) {
			DecimalFormat df = new DecimalFormat(".##");
			viewHolder.distances.setText(df.format(Double
					.parseDouble(recmInfo.getDistance()))
					+ "km");
			viewHolder.distances.setVisibility(View.VISIBLE);
		} else {
			// Hiding the field matters on recycled rows, which may still show an earlier row's
			// distance.
			viewHolder.distances.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		// 营业时间
		public TextView date;
		// 距离
		public TextView distances;
		// 地址
		public TextView address;
		// 名称
		public TextView name;
		// 图片
		public ImageView image;
	}

}

/*
 * Fills search-result rows with a shop's photo, name, distance, address and opening hours. Images
 * load through the shared ImageLoader instance, using options built once in the constructor. The
 * logged-in user info is read once when the adapter is created. The RepairService is stored only
 * through the getter and setter.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairMainSearchAdapter extends BaseAdapter {

	private List<DuserinfoInfo> duserinfoInfo;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private Context context;
	private UserInfo userInfo;
	private RepairService service;

	/**
	 * 构造方法
	 */
	public RepairMainSearchAdapter(List<DuserinfoInfo> duserinfoInfo, Context context) {
		this.duserinfoInfo = duserinfoInfo;
		this.mInflater = LayoutInflater.from(context);

		// The images are cached in memory and on disk. RGB_565 decodes at two bytes per pixel
		// instead of four for ARGB_8888, which halves bitmap memory but drops transparency.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		this.context = context;
		this.userInfo = Constants.getUserInfo(context);
	}

	@Override
	public int getCount() {
		return duserinfoInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return duserinfoInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DuserinfoInfo bean = duserinfoInfo.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root view's layout_ attributes from the XML are not applied
			// when it is inflated.
			convertView = mInflater.inflate(R.layout.repair_plant_page_list_item_main_page, null);
			holder.repair_plant_list_item_icon = (ImageView) convertView
					.findViewById(R.id.repair_plant_list_item_icon);

			holder.repair_page_list_item_title = (TextView) convertView.findViewById(R.id.repair_page_list_item_title);
			holder.repair_plant_list_item_distance = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_distance);
			holder.repair_plant_list_item_address = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_address);

			holder.repair_plant_list_item_ad = (TextView) convertView.findViewById(R.id.repair_plant_list_item_ad);
			holder.repair_plant_list_item_price = (TextView) convertView.findViewById(R.id.repair_plant_list_item_price);
			holder.opent_honrs_tv = (TextView) convertView.findViewById(R.id.opent_honrs_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The photo path is appended to BASE_URL as is, with no backslash replacement.
		ImageLoader.getInstance().displayImage(Configs.BASE_URL + bean.getPhoto(),
				holder.repair_plant_list_item_icon, options);
		holder.repair_page_list_item_title.setText(bean.getName());
		// A null distance shows nothing. Any other value, even an empty string, gets the kilometre
		// suffix.
		holder.repair_plant_list_item_distance.setText(bean.getDistance() == null ? "" : bean.getDistance() + "公里");

		holder.repair_plant_list_item_address.setText(bean.getAddress());

		// The opening-hours label is joined with the hours by string concatenation, so null hours
		// print as "null".
		holder.opent_honrs_tv.setText("营业时间" + bean.getOpenHours());
		return convertView;
	}

	/**
	 * 设置评分星级显示
	 * 
	 * @param scoreViews
	 * @param score
	 */
	private void setScore(ImageView scoreViews[], double score) {
		// A score below 0 or above the number of star views shows all stars empty.
		if (score < 0 || score > scoreViews.length) {
			for (int i = 0; i < scoreViews.length; i++) {
				scoreViews[i].setImageResource(R.drawable.star02);
			}
			return;
		}
		// Rounds half up by adding 0.5 before truncating. With five views, 3.5 fills four stars,
		// 3.4 fills three, and 5 fills all five.
		int scoreInt = (int) (0.5 + score);
		int i = 0;
		for (i = 0; i < scoreInt; i++) {
			scoreViews[i].setImageResource(R.drawable.star01);
		}
		// The stars after the filled ones are reset to empty, so a reused row never keeps stars
		// from an earlier score.
		for (i = scoreInt; i < scoreViews.length; i++) {
			scoreViews[i].setImageResource(R.drawable.star02);
		}
	}

	/**
	 * 描述：类对象应该维持的一个引用.
	 */
	static class ViewHolder {
		private ImageView repair_plant_list_item_icon;
		private TextView repair_page_list_item_title;
		private TextView repair_plant_list_item_distance;

		private TextView repair_plant_list_item_address;
		private TextView repair_plant_list_item_ad;
		private TextView repair_plant_list_item_price;
		private TextView opent_honrs_tv;
		private TextView costomer_score_tv;
		private ImageView collection_im;
		/**
		 * The star array holds exactly five views, matching the five-star scale that setScore
		 * expects.
		 */
		private ImageView[] repair_plant_list_item_scores = new ImageView[5];

		private ImageView tag1;
		private ImageView tag2;
		private ImageView tag3;
		private ImageView tag4;
		private ImageView tag5;
		private List<ImageView> repair_plant_list_item_serviceList;

	}

	public RepairService getService() {
		return service;
	}

	public void setService(RepairService service) {
		this.service = service;
	}

}

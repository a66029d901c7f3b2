/*
 * Binds DuserinfoInfo records to rows from repair_plant_page_list_item, the layout
 * RepairPlantListAdapter also uses, but fills a different set of views. Each row shows a photo,
 * name, optional distance, repair service name, up to three brand images, a read-only rating and
 * the repair service price. Each inflated row's views are looked up once and cached in a
 * ViewHolder kept as the row's tag. Every image is loaded through ImageLoader from
 * Configs.BASE_URL plus the record's path, with one shared options object.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class RepairPlantListAdapterN extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<DuserinfoInfo> duserinfoInfo;
	private DisplayImageOptions options;
	private RepairService service;
	private UserInfo userInfo; 
	
	static class ViewHolder {

		private ImageView repair_plant_list_item_icon;
		private TextView repair_page_list_item_title;
		private TextView repair_plant_list_item_distance;
		private TextView repair_plant_list_item_address;
		private ImageView collection_im;
	    private	List<ImageView> repair_plant_list_item_serviceList;

		private ImageView[] repair_plant_list_item_scores;

		private TextView repair_plant_list_item_ad;
		private TextView repair_plant_list_item_price;
		
		private TextView opent_honrs_tv;
        private TextView costomer_score_tv;
        
        private ImageView tag_iv1, tag_iv2, tag_iv3;
        private TextView  repairServicePrice_tv;
        
        RatingBar  ratingbar;
        
		public ViewHolder() {
			repair_plant_list_item_scores = new ImageView[5];
		}
		
	}

	public RepairPlantListAdapterN(List<DuserinfoInfo> duserinfoInfo,
			Context context) {

		this.duserinfoInfo = duserinfoInfo;
		this.mInflater = LayoutInflater.from(context);
		// One options object serves every image in every row: memory and disc caching, with
		// RGB_565 decoding at two bytes per pixel.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context=context;
		userInfo=Constants.getUserInfo(context);

	}

	public int getCount() {
		return duserinfoInfo.size();
	}

	public Object getItem(int position) {
		return duserinfoInfo.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final DuserinfoInfo bean = duserinfoInfo.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.repair_plant_page_list_item, null);

			holder.repair_plant_list_item_icon = (ImageView) convertView
					.findViewById(R.id.repair_plant_list_item_icon);
			holder.repair_page_list_item_title = (TextView) convertView
					.findViewById(R.id.repair_page_list_item_title);
			holder.repair_plant_list_item_distance = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_distance);
			holder.repair_plant_list_item_address = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_address);
			holder.repair_plant_list_item_ad = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_ad);
			holder.repair_plant_list_item_price = (TextView) convertView
					.findViewById(R.id.repair_plant_list_item_price);

			holder.tag_iv1 = (ImageView) convertView.findViewById(R.id.tag_iv1);
			holder.tag_iv2 = (ImageView) convertView.findViewById(R.id.tag_iv2);
			holder.tag_iv3 = (ImageView) convertView.findViewById(R.id.tag_iv3);
			holder.ratingbar = (RatingBar)convertView.findViewById(R.id.ratingbar_item);
			
			holder.repairServicePrice_tv = (TextView) convertView.findViewById(R.id.repairServicePrice_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The photo path is appended to Configs.BASE_URL and loaded asynchronously with the shared
		// cache options.
		ImageLoader.getInstance().displayImage(
				Configs.BASE_URL + bean.getPhoto(),
				holder.repair_plant_list_item_icon, options);
		holder.repair_page_list_item_title.setText(bean.getName());
		// A null distance leaves the text empty. Otherwise the value gets the kilometre suffix, so
		// "3.2" shows "3.2公里".
		holder.repair_plant_list_item_distance.setText(bean.getDistance() == null ? "" : bean.getDistance()+"公里");
		// The address view shows the repair service name, not an address.
		holder.repair_plant_list_item_address.setText(bean.getRepairServiceName());
		
		// Each brand image slot is loaded and shown only when its path is non-empty, and set to
		// GONE otherwise. Setting visibility in both branches keeps a recycled row from showing
		// the previous record's brands.
		if(!bean.getBrandImg1().equals("")){
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + bean.getBrandImg1(),
					holder.tag_iv1, options);
			holder.tag_iv1.setVisibility(View.VISIBLE);
		}else{
			holder.tag_iv1.setVisibility(View.GONE);
		}
		if(!bean.getBrandImg2().equals("")){
			holder.tag_iv2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + bean.getBrandImg2(),
					holder.tag_iv2, options);
		}else{
			holder.tag_iv2.setVisibility(View.GONE);
		}
		if(!bean.getBrandImg3().equals("")){
			holder.tag_iv3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + bean.getBrandImg3(),
					holder.tag_iv3, options);
		}else{
			holder.tag_iv3.setVisibility(View.GONE);
		}
		// An empty score gives a rating of 0. Any other value must parse as a float, so "4.5"
		// gives 4.5; otherwise parseFloat throws NumberFormatException.
		if(!bean.getScore().equals(""))
			holder.ratingbar.setRating(Float.parseFloat(bean.getScore()));
		else
			holder.ratingbar.setRating(0f);
		// Indicator mode makes the bar display-only, so touches cannot change the rating.
		holder.ratingbar.setIsIndicator(true);
		
		holder.repairServicePrice_tv.setText(bean.getRepairServicePrice());
		
		return convertView;
	}

	/**
	 * Rounds half up, so 2.5 gives 3 full stars and 2 empty. A score below 0 or above the five
	 * slots leaves every star empty.
	 */
	private void setScore(ImageView[] scoreViews, double score) {
		if (score < 0 || score > scoreViews.length) {
			for (int i = 0; i < scoreViews.length; i++) {
				scoreViews[i].setImageResource(R.drawable.star02);
			}
		} else {
			int scoreInt = (int) (0.5 + score);
			int i = 0;
			for (i = 0; i < scoreInt; i++) {
				scoreViews[i].setImageResource(R.drawable.star01);
			}
			for (int j = i; j < scoreViews.length; j++) {
				scoreViews[j].setImageResource(R.drawable.star02);
			}
		}
	}
	public RepairService getService() {
		return service;
	}

	/**
	 * Stores the service for later reads through getService.
	 */
	public void setService(RepairService service) {
		this.service = service;
	}
}

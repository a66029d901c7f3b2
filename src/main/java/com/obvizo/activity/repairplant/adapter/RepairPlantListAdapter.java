/*
 * Binds RepairPlantEntity records to rows from repair_plant_page_list_item. Each row shows a
 * photo, name, distance in kilometres, address, a randomly generated score text and service-type
 * tag icons picked from digits in the entity's service type. Clicking a row's collection icon
 * flips the entity's ifPraise between "1" and "0", swaps the icon, writes the entity back into the
 * list and sends an RCustomerUserInfo relation through the RepairService. The service comes from
 * setService and the current user is read in the constructor, so setService has to be called
 * before any click reaches onClick.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.entity.RCustomerUserInfo;
import com.obvizo.entity.RepairPlantEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;
import java.util.Random;

public class RepairPlantListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<RepairPlantEntity> repairPlantList;
	private DisplayImageOptions options;
	private RepairService service;
	private UserInfo userInfo; 

	static class ViewHolder {

		private ImageView repair_plant_list_item_icon;
		private ImageView collection_im;
		private TextView repair_page_list_item_title;
		private TextView repair_plant_list_item_distance;
		private TextView repair_plant_list_item_customer;
		private TextView repair_plant_list_item_address;
		private LinearLayout repair_plant_list_item_service_icons;
	    private	List<ImageView> repair_plant_list_item_serviceList;

		private ImageView[] repair_plant_list_item_scores;

		private TextView repair_plant_list_item_ad;
		private TextView repair_plant_list_item_price;
        private TextView costomer_score_tv;
		private ImageView tag1,tag2,tag3,tag4,tag5;

		public ViewHolder() {
			repair_plant_list_item_scores = new ImageView[5];
		}
	}

	public RepairPlantListAdapter(List<RepairPlantEntity> repairPlantList,
			Context context) {

		this.repairPlantList = repairPlantList;
		this.mInflater = LayoutInflater.from(context);
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context=context;
		// The user is read once here, and every later click uses this value for the relation's
		// user id.
		userInfo=Constants.getUserInfo(context);

	}

	public int getCount() {
		return repairPlantList.size();
	}

	public Object getItem(int position) {
		return repairPlantList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final RepairPlantEntity bean = repairPlantList.get(position);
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
			holder.tag2= (ImageView) convertView
					.findViewById(R.id.tag2);
			holder.tag3= (ImageView) convertView
					.findViewById(R.id.tag3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				Configs.BASE_URL + bean.getPhoto(),
				holder.repair_plant_list_item_icon, options);
		holder.repair_page_list_item_title.setText(bean.getName());
		holder.repair_plant_list_item_distance.setText(bean.getDistance()+"公里");
		holder.repair_plant_list_item_address.setText(bean.getAddress());
		// The score text does not come from the entity. nextFloat() is in [0, 1), so randNum is in
		// [0, 10); for 7.2345, String.valueOf gives "7.2345" and substring(0, 3) keeps "7.2".
		Random rand = new Random();
		float randNum = rand.nextFloat() * 10;
		holder.costomer_score_tv.setText("用户评分: "+String.valueOf(randNum).substring(0, 3));
		//服务类型tag标签，有的话显示
		if(bean.getServiceType().contains("1")){
			holder.tag1.setVisibility(View.VISIBLE);
		}
		// contains matches the digit anywhere in the string, so a service type such as "23" shows
		// both tag2 and tag3. Those two are also hidden in their else branches, which resets them
		// when a recycled row is bound to another entity.
		if(bean.getServiceType().contains("2")){
			holder.tag2.setVisibility(View.VISIBLE);
		}else{
			holder.tag2.setVisibility(View.GONE);
		}
		if(bean.getServiceType().contains("3")){
			holder.tag3.setVisibility(View.VISIBLE);
		}else{
			holder.tag3.setVisibility(View.GONE);
		}
		if(bean.getServiceType().contains("4")){
			holder.tag4.setVisibility(View.VISIBLE);
		}
		if(bean.getServiceType().contains("5")){
			holder.tag5.setVisibility(View.VISIBLE);
		}
		// ifPraise "1" selects the type_05 icon and any other value the type_06 icon, matching the
		// two states the click handler switches between.
		if(bean.getIfPraise().equals("1")){
			holder.collection_im.setImageResource(R.drawable.n_carlong_circle_type_05);
		}else{
			holder.collection_im.setImageResource(R.drawable.n_carlong_circle_type_06);
		}
		// A final copy of the holder lets the anonymous listener reach the icon. The listener is
		// replaced on every bind, so it refers to the entity currently shown.
		final ViewHolder itemHolder = holder;
		holder.collection_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemHolder.collection_im.setImageResource(R.drawable.n_carlong_circle_type_05);
				// Toggles the stored state: "1" becomes "0" with the type_06 icon, and any other
				// value becomes "1" with the type_05 icon.
				if(bean.getIfPraise().equals("1")){
					bean.setIfPraise("0");
					itemHolder.collection_im.setImageResource(R.drawable.n_carlong_circle_type_06);
				}else{
					bean.setIfPraise("1");
					itemHolder.collection_im.setImageResource(R.drawable.n_carlong_circle_type_05);
				}
				// position and bean were captured when the row was bound, so this writes the same
				// entity object back into the slot it came from.
				repairPlantList.set(position, bean);
				// The relation record uses type "2": the user's clid, the plant's userinfo id.
				RCustomerUserInfo dus=new RCustomerUserInfo();
				// The customer id comes from the entity's userguid, not from the current user.
				dus.setCustomerId(bean.getUserguid());
				dus.setUserinfoId(bean.getUserinfoId());
				dus.setUserId(String.valueOf(userInfo.getUserClid()));
				dus.setRelationType("2");
				// The request carries no praise state, so the same call is made whether the click
				// set or cleared it. service must already be set through setService.
				service.updateDCustomer(dus);
			}
		});
		return convertView;
	}

	/**
	 * Uses the same range and rounding rule as the evaluation adapter: 4.5 rounds to 5 full stars,
	 * and 6.0 or -1.0 shows all stars empty.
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
	 * Must be called before any collection icon is clicked, since onClick calls updateDCustomer on
	 * this field.
	 */
	public void setService(RepairService service) {
		this.service = service;
	}
}

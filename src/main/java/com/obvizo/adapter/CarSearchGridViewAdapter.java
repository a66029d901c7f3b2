/*
 * Fills grid cells with Club data: an icon loaded from the server or a default drawable, an
 * official label, a name whose color marks VIP clubs, and two remark fields. Views are recycled
 * through ListHolder, so every bind resets visibility, color and text to avoid stale state.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Club;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

/**
 * Description: 车队GridView适配器
 */
public class CarSearchGridViewAdapter extends BaseAdapter {
	private ArrayList<Club> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CarSearchGridViewAdapter(Context context, ArrayList<Club> list) {

		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder mListHolder;
		// Both flags are strings compared to "0"; any other value, e.g. "1", hides the label and
		// uses the black name color.
		final String OfficialFlag = mList.get(position).getOfficialFlag();
		final String VipFlag = mList.get(position).getVipFlag();
		// A row is inflated only when no recycled view is passed in; its child views are looked up
		// once and kept in the tag.
		if (null == convertView) {
			mListHolder =new ListHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.cartem_search_gridview_item, null);
			mListHolder.recommend_car_club_image1 = (ImageView) convertView
					.findViewById(R.id.recommend_car_club_image1);
			mListHolder.recommend_car_club_name1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_name1);
			mListHolder.recommend_car_club_people1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_people1);
			mListHolder.recommend_car_club_describ1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_describ1);
			mListHolder.offical_flag_tv=(TextView) convertView
					.findViewById(R.id.offical_flag_tv);
			convertView.setTag(mListHolder);
		} else {
			mListHolder = (ListHolder) convertView.getTag();
		}

		// 车队图标
		String path = mList.get(position).getClubIcoPic();
		// A null or empty path falls back to the default image. Otherwise backslashes become
		// slashes and the full-size BASE_URL is used, unlike the small-image URL used for album
		// cells.
		if (path != null && !path.equals("")) {
			// Logs every image URL at error level on each bind.
			Log.e("CarSearchGridViewAdapter=============",Configs.BASE_URL + path.replace('\\', '/'));
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + path.replace('\\', '/'),
					mListHolder.recommend_car_club_image1,
					Instance.options_album);
		} else {
			mListHolder.recommend_car_club_image1.setImageBitmap(BitmapFactory
					.decodeResource(mContext.getResources(),
							R.drawable.n_album_default_img_bg));
		}

		if(OfficialFlag.equals("0")){
			//如果是官方车队，就显示官方标签
			mListHolder.offical_flag_tv.setVisibility(TextView.VISIBLE);
		}else{
			mListHolder.offical_flag_tv.setVisibility(TextView.GONE);
		}
		
		//查看车队名称字体颜色
		if(VipFlag.equals("0")){
			//如果是VIP车队，车队名称就设置为红色
			mListHolder.recommend_car_club_name1.setTextColor(mContext.getResources().getColor(R.color.red1));
		}else{
			mListHolder.recommend_car_club_name1.setTextColor(mContext.getResources().getColor(R.color.n_font_color_black1));
		}
		
		
		// remark2 fills the member-count field and remark1 the description field.
		mListHolder.recommend_car_club_name1.setText(mList.get(position).getClubNm());
		mListHolder.recommend_car_club_people1.setText(mList
				.get(position).getRemark2());
		mListHolder.recommend_car_club_describ1.setText(mList
				.get(position).getRemark1());

		return convertView;
	}

	/**
	 * Caches the five child views of one recycled grid cell.
	 */
	class ListHolder {
		ImageView recommend_car_club_image1;
		TextView recommend_car_club_name1;
		TextView recommend_car_club_people1;
		TextView recommend_car_club_describ1;
		public TextView offical_flag_tv;
	}
}

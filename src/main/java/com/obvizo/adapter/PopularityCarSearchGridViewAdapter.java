/*
 * Feeds a grid with a fixed ten cells of the car club search layout, showing only what the layout
 * itself contains. getView inflates the layout the first time a cell is created and stores its
 * image and three text views in a ListHolder tag. A recycled cell is returned as it is.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.obvizo.R;

public class PopularityCarSearchGridViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public PopularityCarSearchGridViewAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		// The count is constant, so the grid shows ten cells whatever data exists.
		return 10;
	}

	@Override
	public Object getItem(int position) {

		// Item and id are both 0 for every position, and no per-position data is bound.
		return 0;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ListHolder listHolder = new ListHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.cartem_search_gridview_item, null);

			listHolder.recommend_car_club_image1 = (ImageView) convertView
					.findViewById(R.id.recommend_car_club_image1);
			listHolder.recommend_car_club_name1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_name1);
			listHolder.recommend_car_club_people1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_people1);
			listHolder.recommend_car_club_describ1 = (TextView) convertView
					.findViewById(R.id.recommend_car_club_describ1);
			convertView.setTag(listHolder);
		}

		return convertView;
	}

	class ListHolder {
		ImageView recommend_car_club_image1;
		TextView recommend_car_club_name1;
		TextView recommend_car_club_people1;
		TextView recommend_car_club_describ1;

	}

}

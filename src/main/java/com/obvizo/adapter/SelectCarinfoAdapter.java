/*
 * Shows car entries with name and server photo and, on tap, opens the detail screen for that car.
 * Rows are built as in SelectCarDetailedAdapter but with the chose_car_info_item layout. The click
 * handler first finishes the static MylovecarActivity_2 instance and then starts
 * SelectCarDetailedActivity with the car id and name as extras.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.utils.Configs;
import com.obvizo.v2.activity.MylovecarActivity;
import com.obvizo.v2.activity.SelectCarDetailedActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class SelectCarinfoAdapter extends BaseAdapter {
	private Context Context;
	private List<ChoseCarEntity> list = null;
	private DisplayImageOptions options;

	public SelectCarinfoAdapter(Context mContext, List<ChoseCarEntity> list) {
		this.Context = mContext;
		this.list = list;
		// Photos are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		// Declared final so the click listener below can capture the row's entity.
		final ChoseCarEntity bean = list.get(position);
		ViewHolder viewHolder = new ViewHolder();
		View view1 = LayoutInflater.from(Context).inflate(
				R.layout.chose_car_info_item, null);

		viewHolder.icon = (ImageView) view1.findViewById(R.id.car_icon_info);
		viewHolder.car_name = (TextView) view1.findViewById(R.id.car_name_info);
		view1.setTag(viewHolder);
		viewHolder.car_name.setText(bean.getCarName());
		ImageLoader.getInstance().displayImage(
				Configs.BASE_URL + bean.getPhotoUrl(), viewHolder.icon,
				options);
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MylovecarActivity_2 is a static reference read at click time, so it must be set
				// before any row is tapped, or this line throws.
				MylovecarActivity.MylovecarActivity_2.finish();
				// No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor
				// needs to be an Activity.
				Intent intent = new Intent(Context,
						SelectCarDetailedActivity.class);
				intent.putExtra("CarTypeId", bean.getCarId());
				intent.putExtra("CarType", bean.getCarName());
				Context.startActivity(intent);

			}
		});

		return view1;
	}

	final static class ViewHolder {
		ImageView icon;
		TextView car_name;
	}
}

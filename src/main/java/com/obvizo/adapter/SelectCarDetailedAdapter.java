/*
 * Adapts a list of ChoseCarEntity to rows that show each car's name and its photo loaded from the
 * server. getView inflates a row, binds the name and image, and returns the row. The image loader
 * fetches Configs.BASE_URL plus the entity's photo path, using the options built once in the
 * constructor.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.utils.Configs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class SelectCarDetailedAdapter extends BaseAdapter {
	private Context Context;
	private List<ChoseCarEntity> list = null;
	private DisplayImageOptions options;

	public SelectCarDetailedAdapter(Context mContext, List<ChoseCarEntity> list) {
		this.Context = mContext;
		this.list = list;
		// Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel instead of the four of ARGB_8888.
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
		ChoseCarEntity bean = list.get(position);
		ViewHolder viewHolder = new ViewHolder();
		// Every call inflates a new row and builds its holder from scratch, whatever view is
		// passed in.
		View view1 = LayoutInflater.from(Context).inflate(
				R.layout.chose_car_detailed_item, null);
		viewHolder.icon = (ImageView) view1.findViewById(R.id.car_icon_info);
		viewHolder.car_name = (TextView) view1.findViewById(R.id.car_name_info);
		view1.setTag(viewHolder);
		viewHolder.car_name.setText(bean.getCarName());
		ImageLoader.getInstance().displayImage(
				Configs.BASE_URL + bean.getPhotoUrl(), viewHolder.icon,
				options);
		return view1;
	}

	final static class ViewHolder {
		ImageView icon;
		TextView car_name;
	}
}

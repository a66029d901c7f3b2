/*
 * Binds a list of followed cars to rows that show a round car photo, the car name, the car type
 * name and an optional changed-number badge. The list comes from the constructor or from refresh,
 * and getCount, getItem and getView all read that same reference, so it must be non-null. getView
 * builds each row from a newly inflated layout. It loads the photo asynchronously through the
 * shared ImageLoader singleton, using the display options built once in the constructor.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.customview.RoundImageView;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.utils.Configs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我关注的车辆适配器
 * 
 */
public class MyFollowCarAdapter extends BaseAdapter {

	private Context context;
	
	private DisplayImageOptions options;
	private List<ChoseCarEntity> list = null;

	public MyFollowCarAdapter(Context mContext, List<ChoseCarEntity> list) {
		context = mContext;
		this.list = list;

		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four and so halves the memory taken by the list's thumbnails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the list reference and asks the attached view to redraw, so getCount and getView
	 * then read the new list.
	 */
	public void refresh(List<ChoseCarEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoseCarEntity bean = list.get(position);
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.follow_car_info_item, null);

		viewHolder.icon = (RoundImageView) view
				.findViewById(R.id.car_icon_info);
		viewHolder.car_name = (TextView) view
				.findViewById(R.id.car_name_info);
		view.setTag(viewHolder);  
		viewHolder.car_name.setText(bean.getCarName());
		ImageLoader.getInstance().displayImage(Configs.BASE_URL+bean.getPhotoUrl(), viewHolder.icon,
				options);
		
		viewHolder.car_type_name = (TextView) view
				.findViewById(R.id.car_type_name);
		viewHolder.car_type_name.setText(bean.getCarTypeName());
		
		viewHolder.msg_count = (TextView) view
				.findViewById(R.id.msg_count);
		// The badge is shown only when the entity carries a changed number; otherwise GONE removes
		// it so it takes no space in the row.
		if (bean.getChangedNumber()!=null) {
			viewHolder.msg_count.setVisibility(View.VISIBLE);
			viewHolder.msg_count.setText(bean.getChangedNumber());
		}else {
			viewHolder.msg_count.setVisibility(View.GONE);
		}
		

		return view;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag.
	 */
	final static class ViewHolder {
		RoundImageView icon;
		TextView car_name;
		TextView car_type_name;
		TextView msg_count;

	}

}

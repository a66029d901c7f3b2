/*
 * Shows a grid of images from an array of server paths, one cell per element. Cells are reused
 * through a tag holder, and each image is loaded by the shared image loader with the album display
 * options.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/**
 * 圈子消息的图片格子：逗号分隔的服务器图片路径。
 */
public class CircleInfoImageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * One path per element. getCount reads the array's length, so the array must not be null.
	 */
	private String[] data;

	public CircleInfoImageListAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public String getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circleinfoimagelistadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.circle_info_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 空路径显示默认图
		String path = getItem(position);
		// Backslashes become slashes after BASE_URL, so p\2.jpg loads BASE_URL + p/2.jpg. An empty
		// element passes null to the loader.
		String url = Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.options_album);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}

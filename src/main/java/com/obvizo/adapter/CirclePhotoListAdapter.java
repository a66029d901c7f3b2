/*
 * Binds a list of local photo paths to image cells. getCount and getItem read the caller's list
 * directly, so edits to it show up the next time the list is refreshed. getView builds a cell and
 * its ViewHolder once, stores the holder in the cell's tag, and on recycled cells only loads the
 * new image.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 发帖/回复时选中的本地照片（文件路径）。
 */
public class CirclePhotoListAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public CirclePhotoListAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a photo's id changes when the caller inserts or removes photos
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circlephotolistadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.circle_photo_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 本地文件路径，按 file 协议加载
		Instance.imageLoader.displayImage("file://" + getItem(position), holder.image, Instance.options_album);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}

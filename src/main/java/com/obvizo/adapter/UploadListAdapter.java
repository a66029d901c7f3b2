/*
 * Shows images being uploaded one by one, each cell with a status line and a progress bar. Each
 * bind loads the local "upload_url" file through the file scheme, then reads "upload_complete" as
 * text. Only "true" shows the "upload_title" text with the bar visible; any other value shows the
 * fixed completion text and hides the bar. Cells are recycled through a ViewHolder, so both
 * branches set the text and the bar's visibility.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 逐张上传的图片格子。每项键值："upload_url" 本地路径，"upload_title" 状态文字，
 * "upload_complete" 为 "true" 时还在等待/上传，"false" 时已上传完成。
 */
public class UploadListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public UploadListAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_uploadlistadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.upload_list_image_iv);
			holder.title = (TextView) convertView.findViewById(R.id.upload_list_title_tv);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.upload_list_progress_pb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = getItem(position);
		Instance.imageLoader.displayImage("file://" + map.get("upload_url"), holder.image, Instance.options_album);
		// String.valueOf lets the flag be a Boolean or a String: Boolean.TRUE and "true" both
		// match, while a missing key gives "null" and falls into the completed branch.
		if ("true".equals(String.valueOf(map.get("upload_complete")))) {
			holder.title.setText(String.valueOf(map.get("upload_title")));
			holder.progress.setVisibility(View.VISIBLE);
		} else {
			holder.title.setText("上传完成");
			holder.progress.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		ProgressBar progress;
	}
}

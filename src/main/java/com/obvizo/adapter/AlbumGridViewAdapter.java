/*
 * Shows album thumbnails in a grid, one server image path per cell. Cells are reused through a tag
 * holder, and each image is loaded by the shared image loader with the album display options.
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

import java.util.List;

/**
 * 相册缩略图格子：服务器图片路径（BASE_URL + 路径）。
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public AlbumGridViewAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the raw stored path, before the URL is built.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_albumgridviewadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.album_grid_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 空路径显示默认图
		String path = getItem(position);
		// Backslashes become slashes after BASE_URL, so a\b.jpg loads BASE_URL + a/b.jpg. An empty
		// path passes null to the loader.
		String url = Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.options_album);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}

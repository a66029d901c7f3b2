/*
 * Backs a picture grid from a list of PicAlbumEntity items. An entry with a null or empty path
 * shows the select_my_pic drawable, and any other entry loads BASE_URL plus its path through the
 * shared Instance.imageLoader. The adapter keeps the caller's list itself, so removeItem changes
 * that same list, and isPicFull reports when it holds nine or more entries.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class FunAddActiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<PicAlbumEntity> myPicList;

	public FunAddActiAdapter(Context context, List<PicAlbumEntity> myPicList) {
		this.context = context;
		this.myPicList = myPicList;
		this.inflater = LayoutInflater.from(context);
		// The first adapter built initializes the shared loader with a default configuration;
		// later constructions skip this step.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader
					.init((new ImageLoaderConfiguration.Builder(context))
							.build());
		}
	}

	@Override
	public int getCount() {
		return myPicList.size();
	}

	@Override
	public Object getItem(int position) {
		return myPicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isPicFull() {
		// Full at nine: a list of 9 or 10 entries gives true, and 8 gives false.
		if (myPicList.size() >= 9) {
			return true;
		} else {
			return false;
		}
	}

	public String getPicUrl(int s) {
		return myPicList.get(s).getPicPath();
	}

	/**
	 * Later entries shift down one index, so a cell index read before this call no longer matches
	 * the same picture.
	 */
	public void removeItem(int position) {
		myPicList.remove(position);
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		private ImageView album_icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_gridview_item, null);
			viewHolder.album_icon = (ImageView) convertView
					.findViewById(R.id.album_gridview_item_imageview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (myPicList != null && myPicList.size() > 0) {

			String picPath = myPicList.get(position).getPicPath();
			if (picPath == null || picPath.equals("")) {
				viewHolder.album_icon
						.setImageResource(R.drawable.select_my_pic);
			} else {
				// Backslashes become slashes, so a path pics\a.jpg loads BASE_URL + pics/a.jpg.
				String url = Configs.BASE_URL
						+ picPath.replace('\\', '/');
				Instance.imageLoader.displayImage(url, viewHolder.album_icon,
						Instance.options_album);

			}

		}
		return convertView;
	}

}

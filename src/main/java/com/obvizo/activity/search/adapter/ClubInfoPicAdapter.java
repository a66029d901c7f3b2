/*
 * Supplies the grid of club pictures. Position 0 is always the head picture, the following
 * positions are entries of the picture list, and when the viewer is the creator a final add tile
 * follows. getCount caps the grid at eight cells, getItem maps positions to the list with the same
 * one-cell offset, and isPicFull reports when that cap is reached. The setters replace the data or
 * the mode and notify so the grid redraws.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubInfoPicAdapter extends BaseAdapter {

	private List<String> myPicList; // 我的图片url集合
	private Context context;
	private String headPic; // 头像url
	private LayoutInflater inflater;
	private boolean isCreator;

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		notifyDataSetChanged();
	}

	public void setMyPicList(List<String> myPicList) {
		this.myPicList = myPicList;
		notifyDataSetChanged();
	}

	public ClubInfoPicAdapter(Context context, String headPic,
			List<String> myPicList) {
		super();
		this.context = context;
		this.headPic = headPic;
		this.myPicList = myPicList;
		inflater = LayoutInflater.from(context);
		// Initialises the shared image loader with a default configuration only when it has not
		// been initialised yet, since displayImage needs an initialised loader.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
		}
		isCreator = false;
	}

	// 最多返回8项
	@Override
	public int getCount() {
		// The creator reserves one extra cell for the add tile. For example, a creator with 3
		// pictures gets 3 + 2 = 5 cells and with 9 pictures gets 8, while a viewer with 9 pictures
		// gets 8 cells showing the first 7.
		int count = 0;
		if (isCreator) {
			if (myPicList == null) {
				count = 2;
			} else if (myPicList.size() <= 6) {
				count = myPicList.size() + 2;
			} else {
				count = 8;
			}
		} else {
			if (myPicList == null) {
				count = 1;
			} else if (myPicList.size() <= 7) {
				count = myPicList.size() + 1;
			} else {
				count = 8;
			}
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		if (position == 0) {
			return headPic;
		}
		// For the creator the last position is the add tile and yields null; other positions shift
		// by one to skip the head cell, so position 1 maps to index 0.
		return isCreator ? (position == getCount() - 1) ? null
				: myPicList.get(position - 1) : myPicList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each cell starts
		// from a fresh layout.
		String path = getItem(position);
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.album_gridview_item, null);
		holder.album_icon = (ImageView) convertView
				.findViewById(R.id.album_gridview_item_imageview);
		convertView.setTag(holder);
		if (position == 0) {
			// A null or empty head picture falls back to a default header image.
			if (path == null || path.equals("")) {
				holder.album_icon.setImageResource(R.drawable.user_header_bg1);
			} else {
				Instance.imageLoader.displayImage(Configs.BASE_URL + path,
						holder.album_icon, Instance.options_album);
			}
		} else {
			// Uses the same last-position test as getItem, so the add tile and the null item
			// always fall on the same cell.
			if (isCreator && position == getCount() - 1) {
				holder.album_icon.setImageResource(R.drawable.add_my_pic);
			} else {
				if (path != null && !path.equals("")) {
					Instance.imageLoader.displayImage(
							Configs.BASE_URL + path,
							holder.album_icon, Instance.options_album);
				} else {
					holder.album_icon
							.setImageResource(R.drawable.n_album_default_img_bg);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView album_icon;
	}

	// 是否是圈的创建人
	public boolean isCreator() {
		return isCreator;
	}

	/**
	 * The thresholds match getCount: six pictures fill a creator's grid and seven fill a viewer's.
	 * The picture list must be non-null here.
	 */
	public boolean isPicFull() {
		if (isCreator) {
			if (myPicList.size() < 6) {
				return false;
			} else {
				return true;
			}
		} else {
			if (myPicList.size() < 7) {
				return false;
			} else {
				return true;
			}
		}
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
		notifyDataSetChanged();
	}

	public String getHeadPic() {
		return headPic;
	}

	public List<String> getMyPicList() {
		return myPicList;
	}
}

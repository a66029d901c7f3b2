/*
 * Feeds a grid of club photos in which tile 0 is the club's head picture, the following tiles are
 * its other photos, and a creator also gets a final add-photo tile. getCount caps the grid at
 * eight tiles, and getItem and getView map positions onto headPic, myPicList and the add tile
 * using that count and the isCreator flag. The setters replace state and call notifyDataSetChanged
 * so the grid redraws, and the constructor initializes the shared image loader if it is not yet
 * initialized.
 */
package com.obvizo.adapter;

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

/**
 * 车会信息界面，车会背景图片缩略图适配器
 * */
public class ClubInfoPicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private String headPic;
	private List<String> myPicList;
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

		this.context = context;

		this.headPic = headPic;
		this.myPicList = myPicList;

		inflater = LayoutInflater.from(context);

		// The shared loader must be initialized before displayImage is called, so a default
		// configuration is built from this context when it has not been.
		if (!Instance.imageLoader.isInited()) {
			ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
					this.context);
			ImageLoaderConfiguration config = configBuilder.build();
			Instance.imageLoader.init(config);
		}
		isCreator = false;
	}

	@Override
	public int getCount() {
		// Creator: head plus up to six photos plus the add tile, e.g. 3 photos give 5 and 9 photos
		// give 8. Others: head plus up to seven photos, e.g. 3 give 4 and 10 give 8. A null list
		// counts as no photos.
		int count = 0;
		if (isCreator) {
			count = myPicList == null ? 2 : (myPicList.size() <= 6 ? myPicList
					.size() + 2 : 8);
		} else {
			count = myPicList == null ? 1 : (myPicList.size() <= 7 ? myPicList
					.size() + 1 : 8);
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		// Position 0 is the head picture; for a creator the last position is the add tile and
		// returns null; any other position p maps to photo p-1.
		return position == 0 ? headPic : (isCreator ? (position == this
				.getCount() - 1 ? null : this.myPicList.get(position - 1))
				: this.myPicList.get(position - 1));
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	// 判断车会是否已有8张照片
	public boolean isPicFull() {

		// True once a creator has 6 photos or another user has 7, matching the limits in getCount;
		// myPicList must be non-null here.
		if (isCreator) {

			if (myPicList.size() >= 6)
				return true;
		} else {

			if (myPicList.size() >= 7)
				return true;
		}

		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = getItem(position);
		ViewHolder viewHolder = new ViewHolder();
		// A fresh view is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.album_gridview_item, null);
		viewHolder.album_icon = (ImageView) view
				.findViewById(R.id.album_gridview_item_imageview);
		view.setTag(viewHolder);

		if (position == 0) {

			// A null or empty head path shows user_header_bg1 instead.
			if (path != null && !path.equals(""))
				Instance.imageLoader.displayImage(Configs.BASE_URL + path,
						viewHolder.album_icon, Instance.options_album);
			else
				viewHolder.album_icon
						.setImageResource(R.drawable.user_header_bg1);
		} else {

			// The add tile is drawn from getCount's last position, so it moves as photos are added
			// until the grid reaches eight tiles.
			if (isCreator && position == this.getCount() - 1) {// 车会创建者
				viewHolder.album_icon.setImageResource(R.drawable.add_my_pic);// 为创建者添加图片

			} else {

				if (path != null && !path.equals(""))
					Instance.imageLoader.displayImage(Configs.BASE_URL + path,
							viewHolder.album_icon, Instance.options_album);
				else
					viewHolder.album_icon
							.setImageResource(R.drawable.n_album_default_img_bg);
			}
		}
		return view;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
		this.notifyDataSetChanged();
	}

	public String getHeadPic() {
		return headPic;
	}

	public List<String> getMyPicList() {
		return myPicList;
	}

	
	static class ViewHolder {
		private ImageView album_icon;
	}
}

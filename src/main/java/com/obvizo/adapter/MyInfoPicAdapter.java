/*
 * Feeds a grid whose first cell is the user's head picture. Up to seven album pictures follow, and
 * while fewer than seven exist, an add-picture cell comes last. getCount and getItem share the
 * same rule for where the add cell sits, and getView repeats it to choose what to draw, so
 * changing the seven-picture limit means changing all three together. The shared ImageLoader is
 * initialised here with a default configuration if nothing has initialised it yet.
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

public class MyInfoPicAdapter extends BaseAdapter {
	
	private Context context;
	
	private String headPic;
	/** 展示图列表 */
	private List<String> myPicList;
	private LayoutInflater inflater;

	public MyInfoPicAdapter(Context context, String headPic,List<String> myPicList) {
		this.context  = context;
		this.headPic = headPic;
		this.myPicList = myPicList;
		this.inflater = LayoutInflater.from(context);
		
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
		}
	}
	
	/**
	 * Examples: a null list gives 2 cells (head, add); 3 pictures give 5 (head, 3 pictures, add);
	 * 6 give 8 with the add cell last; 7 or more give 8 (head and the first 7 pictures, no add
	 * cell).
	 */
	@Override
	public int getCount() {
		if (myPicList == null) { //显示头像和一个添加按钮
			return 2;
		}else if (myPicList.size() > 6) {  // 显示头像，和7张相册图
			return 8;
		}else {   //显示头像，相册图张和一张添加按钮
			return myPicList.size()+2;
		}
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return headPic;
		}
		else if(position == getCount()-1 && (myPicList == null || myPicList.size() < 7)){
			return null;
		}
		else{
			// Position p maps to picture index p-1 because the head picture occupies position 0;
			// with 7 or more pictures, positions 1 to 7 read indices 0 to 6.
			return myPicList.get(position-1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * True at seven or more pictures, the same point at which getCount stops adding the add cell.
	 */
	public boolean isPicFull(){
		if (myPicList.size() >= 7) {
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String path = (String) getItem(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_gridview_item, null);
			holder.album_icon = (ImageView) convertView.findViewById(R.id.album_gridview_item_imageview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset on every bind because a recycled view may come from the add cell, which switches
		// it to FIT_XY.
		holder.album_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		if (position == 0) {
			if (path != null && !path.equals("")) {
				// Backslashes in the stored path become forward slashes before the path is
				// appended to the base URL; an empty head path falls back to the default header
				// drawable.
				Instance.imageLoader.displayImage(Configs.BASE_URL+path.replace("\\", "/"), holder.album_icon, Instance.options_album);
			}else{
				holder.album_icon.setImageResource(R.drawable.user_header_bg1);
			}
		}
		else if(position == getCount()-1 && (myPicList == null || myPicList.size() < 7)){
			holder.album_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.album_icon.setImageResource(R.drawable.add_my_pic);
		}
		else{
			if (path != null && !path.equals("")) {
				Instance.imageLoader.displayImage(Configs.BASE_URL+path.replace("\\", "/"), holder.album_icon, Instance.options_album);
			}else{
				holder.album_icon.setImageResource(R.drawable.n_album_default_img_bg);
			}
		}
		
		return convertView;
	}

	static class ViewHolder{
		private ImageView album_icon;
	}
}

/*
 * Feeds a grid of picture thumbnails from a list of PicAlbumEntity, loading each one through the
 * shared image loader from Configs.BASE_URL plus the item's path. An empty or null path shows the
 * select_my_pic drawable instead. The list is held by reference, so removeItem changes the
 * caller's list and then refreshes the grid.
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

public class FunTravelGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PicAlbumEntity> myPicList;
	private Context context;
	
	public FunTravelGridAdapter(Context context, List<PicAlbumEntity> myPicList) {
		this.context = context;
		this.myPicList = myPicList;
		inflater = LayoutInflater.from(context);
	     // The shared loader is initialised with a default configuration the first time any such
	     // adapter is built, because the image loader must be initialised before displayImage is
	     // called.
	     if(!Instance.imageLoader.isInited()){
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build()); 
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

	/**
	 * Nine pictures is the cap: the result is true for nine or more items and false for eight or
	 * fewer.
	 */
	public boolean isPicFull(){
		return (myPicList.size() >= 9) ? true : false;
	}
	
	public String getPicUrl( int position ){
		return myPicList.get(position).getPicPath();
	}
	
	/**
	 * The position must be within the list, otherwise List.remove throws
	 * IndexOutOfBoundsException; after removal, notifyDataSetChanged redraws the grid.
	 */
	public void removeItem( int position ){
		myPicList.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_gridview_item, null);
			viewHolder.album_icon = (ImageView) convertView.findViewById(R.id.album_gridview_item_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a non-empty path the image is loaded; otherwise the placeholder replaces whatever
		// picture a recycled cell still showed.
		if (myPicList != null && myPicList.size() > 0) {
				String path=myPicList.get(position).getPicPath();
			 if(path!=null&&!path.equals("")){
				 // Backslashes are turned into slashes, so a path a\b.jpg is requested as BASE_URL
				 // followed by a/b.jpg.
				 Instance.imageLoader.displayImage(Configs.BASE_URL+path.replace('\\', '/'), viewHolder.album_icon, Instance.options_album);
			 		}else{
			 			viewHolder.album_icon.setImageResource(R.drawable.select_my_pic);
			 		}
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView album_icon;
	}

}

/*
 * Supplies picture cells for a grid from a list of PicAlbumEntity, loading each cell from
 * Configs.BASE_URL plus its path through the shared image loader. The select_my_pic drawable is
 * shown when an item's path is blank, when the list is empty, or when the list is null. removeItem
 * and isPicFull work on the caller's list, which the adapter keeps by reference.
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

public class MySendRecommendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PicAlbumEntity> myPicList;
	private Context context;
	public MySendRecommendAdapter(Context context, List<PicAlbumEntity> myPicList) {
		this.context = context;
		this.myPicList = myPicList;
		inflater = LayoutInflater.from(context);
	     // Initialises the shared image loader with a default configuration if no other code has
	     // done so, because displayImage needs an initialised loader.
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
	 * The cap is nine: true once the list holds nine or more pictures.
	 */
	public boolean isPicFull(){
		return (myPicList.size() >= 9) ? true : false;
	}
	
	public String getPicUrl( int position ){
		return myPicList.get(position).getPicPath();
	}
	
	/**
	 * Removes the item from the caller's list and redraws the grid; an out-of-range position makes
	 * List.remove throw.
	 */
	public void removeItem( int position ){
		myPicList.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RecommendHolder();
			convertView = inflater.inflate(R.layout.album_gridview_item, null);
			viewHolder.album_icon = (ImageView) convertView.findViewById(R.id.album_gridview_item_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendHolder) convertView.getTag();
		}
		if (myPicList != null) {
			if( myPicList.size()>0){
				String path=myPicList.get(position).getPicPath();
			// Every item has its backslashes converted to slashes before the path is
			// appended to the URL.
			if(position==0){
				 // A null or empty path shows the placeholder, which also overwrites whatever
				 // picture a recycled cell still held.
				 if(path!=null&&!path.equals("")){
					 Instance.imageLoader.displayImage(Configs.BASE_URL+path.replace('\\', '/'), viewHolder.album_icon, Instance.options_album);
				 		}else{
				 			viewHolder.album_icon.setImageResource(R.drawable.select_my_pic);
				 		}
			}
			else{
				 if(path!=null&&!path.equals("")){
					 Instance.imageLoader.displayImage(Configs.BASE_URL+path.replace('\\', '/'), viewHolder.album_icon, Instance.options_album);
				 		}else{
				 			viewHolder.album_icon.setImageResource(R.drawable.select_my_pic);
				 		}
			}
			}
			else{
				// Sets the placeholder for the empty-list case; the outer else does the same for a
				// null list.
				viewHolder.album_icon.setImageResource(R.drawable.select_my_pic);
			}
		}else{
			viewHolder.album_icon.setImageResource(R.drawable.select_my_pic);
		}

		return convertView;
	}

	static class RecommendHolder {
		private ImageView album_icon;
	}

}

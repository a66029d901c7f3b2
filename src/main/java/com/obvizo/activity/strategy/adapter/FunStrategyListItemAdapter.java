/*
 * Binds a list of TravelEntry items to rows that show an introduction text above a grid of
 * pictures. Each bind builds a new FunTravelGridAdapter over that entry's picture list. When
 * isShowAlbum is set, tapping a picture opens AlbumActivity with every picture path of that row
 * and the tapped index. Rows are recycled through a ViewHolder kept as the row view's tag.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelEntry;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class FunStrategyListItemAdapter extends BaseAdapter {
	private List<TravelEntry> data;
	private Context mContext;
	/**
	 * Holds only the grid adapter created most recently by initGridAdapter; each row's grid keeps
	 * its own adapter, so this field does not track any particular row.
	 */
	FunTravelGridAdapter picAdapter;
	LayoutInflater inflater = null;
	String sendType;
	//交互
	boolean isShowAlbum = false;
	String messageGuid;
	
	static class ViewHolder {
		public TextView introduce;
		public CustomGridView picGrid;
		public LinearLayout gridLayout;
	}
	
	public FunStrategyListItemAdapter(Context context, List<TravelEntry> data) {  
		this.mContext = context;  
		this.data = data;  
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Passing isShowAlbum as true makes picture taps open the album; the two-argument constructor
	 * leaves it false, so no click listener is ever attached.
	 */
	public FunStrategyListItemAdapter(Context context, List<TravelEntry> data,boolean isShowAlbum) {  
		this.mContext = context;  
		this.data = data;
		this.isShowAlbum = isShowAlbum;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; a recycled view must come
		// from this adapter, because its tag is cast to ViewHolder.
		if(null == convertView){  
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fun_strategy_list_item, null);  
            holder.introduce = (TextView) convertView.findViewById(R.id.fun_strategy_new_introduce_text);
            holder.picGrid = (CustomGridView) convertView.findViewById(R.id.fun_strategy_new_img_grid);
            holder.gridLayout = (LinearLayout) convertView.findViewById(R.id.fun_strategy_new_items_layout);
            convertView.setTag(holder);  
        }else{  
            holder = (ViewHolder) convertView.getTag();   
        }
		
		// The position indexes the list given to the constructor, which is read live, so changes
		// to that list show on the next bind.
		TravelEntry dates = data.get(position);
		
		//图片适配
		initGridAdapter(holder.picGrid, dates.getPicList());
		
		if( Common.NullOrEmpty(dates.getPicList()) ){
			//将主体布局中的图片隐藏
			holder.picGrid.setVisibility(View.GONE);
		}else{
			holder.picGrid.setVisibility(View.VISIBLE);
		}
		
		// getUserTrip() is dereferenced directly, so every entry must carry a user trip.
		holder.introduce.setText(dates.getUserTrip().getIntroduce());
		
		return convertView;
	}
	
	/**
	 * A null list returns at once and leaves the grid's existing adapter and listener unchanged; a
	 * non-null list, even an empty one, gets a fresh adapter.
	 */
	private void initGridAdapter(GridView v, final List<PicAlbumEntity> myPicList){
		if( myPicList != null ){
			picAdapter = new FunTravelGridAdapter(mContext, myPicList);
			v.setAdapter(picAdapter);
			
			// The flag is fixed for the life of this adapter, so a recycled grid never carries a
			// listener that a different setting would have left behind.
			if(isShowAlbum){
				v.setOnItemClickListener( new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(mContext, AlbumActivity.class);
						
						// Paths are gathered when the tap happens, not when the row is bound. For
						// example, tapping the second of three pictures sends three paths and a
						// position of 1.
						ArrayList<String> picList = new ArrayList<String>();
						
						for (int i = 0; i < myPicList.size(); i++) {
							picList.add( myPicList.get(i).getPicPath() );
						}
						
						intent.putStringArrayListExtra("picList", picList);
						intent.putExtra("position", position);
						mContext.startActivity(intent);
					}
				});
			}
		}
	}
}

/*
 * Shows one row for each TravelPojo as a day of a trip: its start time, a day label built from the
 * row position, and a nested list of that day's entries. The nested list is drawn by a
 * FunStrategyListItemAdapter, which receives the isShowAlbum flag so its picture taps behave the
 * same way.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.TravelPojo;
import com.torbelor.obvizo.R;

import java.util.List;

public class FunTravelAdapter extends BaseAdapter {
	private List<TravelPojo> data;
	private Context mContext;
	FunTravelGridAdapter picAdapter;
	LayoutInflater inflater = null;
	private boolean isShowAlbum = false;
	
	static class ViewHolder {
		public CustomListView mListView;
		public TextView time;
		public TextView days;
	}
	
	public FunTravelAdapter(Context context, List<TravelPojo> data,boolean isShowAlbum) {  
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
		// Every call inflates a new row and ignores convertView, so the nested list and its
		// adapter are rebuilt on every bind.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.fun_strategy_item, null);  
        holder.time = (TextView) convertView.findViewById(R.id.fun_strategy_item_time);
        holder.days = (TextView) convertView.findViewById(R.id.fun_strategy_day_tv);
        holder.mListView = (CustomListView) convertView.findViewById(R.id.fun_trips_actis_list);
        convertView.setTag(holder);  
        
		TravelPojo dates = data.get(position);
		
		holder.time.setText(dates.getStartTime());
		// Day labels count from one: position 0 gives "D1" and position 2 gives "D3".
		holder.days.setText("D"+(position+1));
		// dates.getList() must not be null, because the nested adapter's getCount calls size() on
		// it.
		FunStrategyListItemAdapter adapter = new FunStrategyListItemAdapter(mContext,dates.getList(),isShowAlbum);
		holder.mListView.setAdapter(adapter);
		return convertView;
	}
}

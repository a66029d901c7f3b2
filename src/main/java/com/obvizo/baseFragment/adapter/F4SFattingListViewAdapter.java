/*
 * Binds rows that each hold a group of PromoteInfo items, placing the items into four fixed slots
 * according to their location value, "1" to "4". The row header is chosen from the first item's
 * type. A click on a slot looks up the item with that slot's location and opens CarTuneActivity
 * with the item serialised in the extras. All click listeners share one Intent field, so each
 * launch reuses and overwrites the same extras.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.activity.fitting.CarTuneActivity;
import com.obvizo.entity.tab.PromoteInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class F4SFattingListViewAdapter extends BaseAdapter {


	private Context context;
	private List<List<PromoteInfo>> listPromote;
	/**
	 * A single Intent is shared by every ItemLOnClick. Each click replaces the "PromoteInfo" extra
	 * before starting the activity, so a launch carries only the item just clicked under that key.
	 */
	private Intent intent = new Intent();

	public F4SFattingListViewAdapter(Context context, List<List<PromoteInfo>> listPromote) {
		this.context = context;
		this.listPromote = listPromote;
	}

	@Override
	public int getCount() {
		// listPromote must not be null. Each element is one whole row's group, not a single
		// promotion.
		return listPromote.size();
	}

	@Override
	public Object getItem(int position) {
		return listPromote.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int positions, View convertView, ViewGroup parent) {
		// The whole group for this row is fetched once and passed to the slot listeners.
		final List<PromoteInfo> listInfo = listPromote.get(positions);
		ViewHolder holder;
		// Inflates and finds views only for a new row. Recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acti_fatting_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_more = (TextView) convertView
					.findViewById(R.id.tv_more);
			holder.tv_name_frist = (TextView) convertView.findViewById(R.id.tv_name_frist);
			holder.tv_name_second = (TextView) convertView.findViewById(R.id.tv_name_second);
			holder.tv_name_thrid = (TextView) convertView.findViewById(R.id.tv_name_thrid);
			holder.tv_name_four = (TextView) convertView.findViewById(R.id.tv_name_four);
			holder.tv_introduce_frist = (TextView) convertView.findViewById(R.id.tv_introduce_frist);
			holder.tv_introduce_second = (TextView) convertView.findViewById(R.id.tv_introduce_second);
			holder.tv_introduce_thrid = (TextView) convertView.findViewById(R.id.tv_introduce_thrid);
			holder.tv_introduce_four = (TextView) convertView.findViewById(R.id.tv_introduce_four);
			holder.img_icon_frist = (ImageView) convertView.findViewById(R.id.img_icon_frist);
			holder.img_icon_second = (ImageView) convertView.findViewById(R.id.img_icon_second);
			holder.img_icon_thrid = (ImageView) convertView.findViewById(R.id.img_icon_thrid);
			holder.img_icon_four = (ImageView) convertView.findViewById(R.id.img_icon_four);
			holder.ll_location1 = (LinearLayout) convertView.findViewById(R.id.ll_location1);
			holder.rl_location2 = (RelativeLayout) convertView.findViewById(R.id.rl_location2);
			holder.ll_location3 = (LinearLayout) convertView.findViewById(R.id.ll_location3);
			holder.ll_location4 = (LinearLayout) convertView.findViewById(R.id.ll_location4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only a group of exactly four items is bound. Any other size skips all binding, so the
		// row keeps the layout's initial content or, when recycled, whatever the previous row set.
		if(listInfo.size()==4){
			// A type of "0" selects the tuning title; any other value selects the essence title.
			if(listInfo.get(0).getType().equals("0"))
					holder.tv_name.setText(context.getResources().getString(R.string.tuning));
			else			
					holder.tv_name.setText(context.getResources().getString(R.string.essence));
			// Each item is routed to a slot by its location string. Items with any other location
			// are ignored, and if two items share a location, the later one overwrites the
			// earlier.
			for(PromoteInfo info: listInfo){
				if(info.getLocation().equals("1")){
					holder.tv_name_frist.setText(info.getPromoteName());
					// The intro joins remark, demo and note with a trailing slash. For example,
					// "A", "B" and "C" give "A/B/C/".
					holder.tv_introduce_frist.setText(info.getPromoteRemark()+"/"+info.getPromoteDemo()+"/"+info.getPromoteNote()+"/");
					Instance.imageLoader.displayImage(Configs.BASE_URL
							+ info.getPromotePicPath().replace('\\','/'), holder.img_icon_frist,
							Instance.options_acti);
				}else if(info.getLocation().equals("2")){
					holder.tv_name_second.setText(info.getPromoteName());
					holder.tv_introduce_second.setText(info.getPromoteRemark()+"/"+info.getPromoteDemo()+"/"+info.getPromoteNote()+"/");
					Instance.imageLoader.displayImage(Configs.BASE_URL
							+ info.getPromotePicPath().replace('\\','/'), holder.img_icon_second,
							Instance.options_acti);
				}else if(info.getLocation().equals("3")){
					holder.tv_name_thrid.setText(info.getPromoteName());
					holder.tv_introduce_thrid.setText(info.getPromoteRemark()+"/"+info.getPromoteDemo()+"/"+info.getPromoteNote()+"/");
					Instance.imageLoader.displayImage(Configs.BASE_URL
							+ info.getPromotePicPath().replace('\\','/'), holder.img_icon_thrid,
							Instance.options_acti);
				}else if(info.getLocation().equals("4")){
					holder.tv_name_four.setText(info.getPromoteName());
					holder.tv_introduce_four.setText(info.getPromoteRemark()+"/"+info.getPromoteDemo()+"/"+info.getPromoteNote()+"/");
					Instance.imageLoader.displayImage(Configs.BASE_URL
							+ info.getPromotePicPath().replace('\\','/'), holder.img_icon_four,
							Instance.options_acti);
				}
			}
			
				
			// Each slot gets a listener keyed by its location. Slot 2 is a RelativeLayout while
			// the others are LinearLayouts, matching the holder fields.
			holder.ll_location1.setOnClickListener(new ItemLOnClick(listInfo,"1"));
			holder.rl_location2.setOnClickListener(new ItemLOnClick(listInfo,"2"));
			holder.ll_location3.setOnClickListener(new ItemLOnClick(listInfo,"3"));
			holder.ll_location4.setOnClickListener(new ItemLOnClick(listInfo,"4"));
		}
		
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_more,tv_name,tv_name_frist,tv_name_second,tv_name_thrid,tv_name_four,tv_introduce_frist,tv_introduce_second
				,tv_introduce_thrid,tv_introduce_four;
		public ImageView img_icon_frist,img_icon_second,img_icon_thrid,img_icon_four;
		public LinearLayout ll_location1,ll_location3,ll_location4;
		public RelativeLayout rl_location2;
	}
	
	/**
	 * Opens the tune screen for whichever item in the group has the listener's location.
	 */
	protected class ItemLOnClick implements View.OnClickListener {
		private List<PromoteInfo> listInfo;
		private String locaiton;
		
		public ItemLOnClick(List<PromoteInfo> listInfo,String locaiton) {
			this.listInfo=listInfo;
			this.locaiton=locaiton;
		}
		@Override
		public void onClick(View v) {
			// Scans the group and acts on the first item whose location matches. If none matches,
			// the click does nothing.
			for(PromoteInfo info: listInfo){
				if(info.getLocation().equals(locaiton)){	
					Bundle bundle = new Bundle();
					bundle.putSerializable("PromoteInfo",info);
					// putExtras merges into the shared intent's existing extras, so the
					// "PromoteInfo" entry is replaced on each click.
					intent.putExtras(bundle);
					intent.setClass(context, CarTuneActivity.class);
					context.startActivity(intent);
					break;
				}
			}
		}



	}
}

/*
 * Shows Appraise records as list rows after dropping those of appraise type 6. Type 5 rows that
 * are rated and have comments get a layout with a comment view, other type 5 rows get a plain
 * type-5 layout, and all other types get a rating-bar layout. getView inflates a new row on every
 * call and never reuses convertView, so the layout can vary per row without view types. refresh
 * swaps in a new list and tells the list to redraw.
 */
package com.obvizo.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.rda.entity.Appraise;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyTotalNotAppraiseAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private List<Appraise> data;
    private SimpleDateFormat sdf;

	public MyTotalNotAppraiseAdapter(Context context, List<Appraise> data) {
	  //过滤掉评价类型为6的数据
	  List<Appraise> list=new ArrayList<Appraise>();
	  for(int i=0;i<data.size();i++){
		  // Entries whose type equals 6 are skipped and the rest keep their order; for example,
		  // types 5, 6, 1 leave 5 and 1. A null type throws here.
		  if(data.get(i).getAppraiseType().equals(6L)){
			  
		  }else{
			  list.add(data.get(i));
		  }
	  }
	  
	  
		this.context = context;
		this.data = list;
		this.inflater = LayoutInflater.from(context);
		this.sdf = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	public void refresh(List<Appraise> data2) {
	    // The list is used as given, without the type-6 filter that the constructor applies.
	    this.data=data2;
	    this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Appraise bean = data.get(position);
		
		
		alreadyOrderHolder holder = null;
		holder = new alreadyOrderHolder();
		View rowView = null;
		
		// Status "1" with non-empty comments selects the layout that has the comment view, and
		// only then is appraise_contetn_tv set, so the fill step repeats the same test before
		// using it.
		if (5L==bean.getAppraiseType().longValue()) {
			// 已评价且有评论内容
			if("1".equals(bean.getAppraiseStatus())&&!Common.NullOrEmpty(bean.getComments())){
				rowView = inflater.inflate(R.layout.already_discuss_item, null);
				holder.appraise_contetn_tv= (TextView) rowView.findViewById(R.id.appraise_contetn_tv);
			}else{
				rowView = inflater.inflate(R.layout.not_discuss_item, null);
			}
			holder.mrd_name_tv = (TextView) rowView.findViewById(R.id.mrd_name_tv);
			holder.mrd_order_number_tv = (TextView) rowView.findViewById(R.id.mrd_order_number_tv);
			holder.order_time_tv = (TextView) rowView.findViewById(R.id.order_time_tv);
			holder.service_info_tv= (TextView) rowView.findViewById(R.id.service_info_tv);
		} 
		// 其他
		else {
			rowView = inflater.inflate(R.layout.n_my_appraise_items, null);
			holder.order_time_tv = (TextView) rowView.findViewById(R.id.wedding_appraise_list_status);
			holder.mrd_name_tv = (TextView) rowView.findViewById(R.id.wedding_appraise_list_name);
			holder.service_info_tv = (TextView) rowView.findViewById(R.id.wedding_appraise_list_title);
			holder.appraise_star = (RatingBar) rowView.findViewById(R.id.wedding_appraise_list_item_ratingbar);
			holder.appraise_set_score= (TextView) rowView.findViewById(R.id.wedding_appraise_set_score);
		}
			
		rowView.setTag(holder);
           
		if (5L==bean.getAppraiseType().longValue()) {
			holder.mrd_order_number_tv.setText(bean.getPayGuid()); 
			// 服务完成时间	
		    holder.order_time_tv.setText(sdf.format(bean.getEndDate()) + " 完成");
			
			holder.mrd_name_tv.setText(bean.getAppraiseRemark2());
			// Concatenating with an empty string shows a null remark as the text "null".
			holder.service_info_tv.setText(""+ bean.getAppraiseRemark3());
			
			if("1".equals(bean.getAppraiseStatus())&&!Common.NullOrEmpty(bean.getComments())){
				holder.appraise_contetn_tv.setText(bean.getComments());
			}
		}else {
			// 已评价
			if ("1".equals(bean.getAppraiseStatus()))  {
				holder.order_time_tv.setText("已评价");
				String score = bean.getScore();
				// The score string is parsed for the stars and shown with the 分 suffix, so "4"
				// shows 4 stars and the text "4分"; a non-numeric or null score throws.
				holder.appraise_star.setRating(new Float(score));
				holder.appraise_set_score.setText(score+"分");
			}else{
				holder.order_time_tv.setText("未评价");
			}
			
			// Non-type-5 rows take the name from remark1, while type-5 rows use remark2.
			holder.mrd_name_tv.setText(bean.getAppraiseRemark1());
			holder.service_info_tv.setText( bean.getAppraiseRemark3());
		}

		return rowView;
	}

	public class alreadyOrderHolder {
		TextView order_time_tv;
		TextView mrd_name_tv;
		TextView mrd_order_number_tv;
		TextView service_info_tv;
		TextView appraise_contetn_tv;
		TextView appraise_set_score;
		RatingBar appraise_star;
	}
}

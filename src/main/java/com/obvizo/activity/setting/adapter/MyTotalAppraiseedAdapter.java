/*
 * Binds a list of Appraise records to list rows and picks one of two row layouts by appraise type.
 * Type 5 gets a layout with an order number and comment text, and every other type gets a layout
 * with a rating bar and a score. getItemViewType and getViewTypeCount tell the list which layout
 * each row uses. That lets getView inflate a layout once, cache its views in an alreadyOrderHolder
 * stored as the view's tag, and refill them when the view is reused. Views that a layout lacks
 * stay null in the holder and are skipped when filling.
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
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyTotalAppraiseedAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private List<Appraise> data;
    private SimpleDateFormat sdf;

	public MyTotalAppraiseedAdapter(Context context, List<Appraise> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		// One formatter is built once and turns each type-5 row's end date into a year-month-day
		// string.
		this.sdf = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Appraise at that position.
		return position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 5 maps to view type 0 and every other type maps to 1, matching the two types
		// counted by getViewTypeCount; a null appraise type throws on longValue.
		return 5L == data.get(position).getAppraiseType().longValue() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Appraise bean = data.get(position);
		
		
		alreadyOrderHolder holder;
		if (convertView == null) {
			holder = new alreadyOrderHolder();
			
			// The layout is picked only when a view is inflated. getItemViewType makes the list
			// hand back a recycled convertView only for a row of the same layout.
			if (5L==bean.getAppraiseType().longValue()) {
				convertView = inflater.inflate(R.layout.already_discuss_item, null);
				
		    	holder.mrd_name_tv = (TextView) convertView.findViewById(R.id.mrd_name_tv);
				holder.mrd_order_number_tv = (TextView) convertView.findViewById(R.id.mrd_order_number_tv);
				holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
				holder.service_info_tv= (TextView) convertView.findViewById(R.id.service_info_tv);
				holder.appraise_contetn_tv= (TextView) convertView.findViewById(R.id.appraise_contetn_tv);
			} 
			// 其他
			else {
				convertView = inflater.inflate(R.layout.n_my_appraise_items, null);
				
				holder.order_time_tv = (TextView) convertView.findViewById(R.id.wedding_appraise_list_status);
				holder.appraise_star = (RatingBar) convertView.findViewById(R.id.wedding_appraise_list_item_ratingbar);
				holder.mrd_name_tv = (TextView) convertView.findViewById(R.id.wedding_appraise_list_name);
				holder.service_info_tv = (TextView) convertView.findViewById(R.id.wedding_appraise_list_title);
				holder.appraise_score= (TextView) convertView.findViewById(R.id.wedding_appraise_set_score);
			}
			
			convertView.setTag(holder);
		} else {
			 // A recycled view already carries the holder for its own layout, set when that view
			 // was inflated.
			 holder = (alreadyOrderHolder) convertView.getTag();
		}
           
		// 其他类型的布局中没有订单号和评论控件
		if (holder.mrd_order_number_tv != null) {
			holder.mrd_order_number_tv.setText(bean.getPayGuid());
		}
		
		if (5L==bean.getAppraiseType().longValue()) {
			// 服务完成时间	
		    holder.order_time_tv.setText(sdf.format(bean.getEndDate()) + " 完成");
			
			holder.mrd_name_tv.setText(bean.getAppraiseRemark2());
			holder.service_info_tv.setText(bean.getAppraiseRemark3());
		}else {
			// Only status "1" shows the score: the raw string goes to the score text and is parsed
			// as a Float for the stars, so "4.5" shows 4.5 stars; a non-numeric or null score
			// throws here.
			if ("1".equals(bean.getAppraiseStatus()))  {
				holder.order_time_tv.setText("已评价");
				holder.appraise_score.setText(bean.getScore());
				String score = bean.getScore();
				holder.appraise_star.setRating(new Float(score));
			}else{
				holder.order_time_tv.setText("未评价");
			}
			
		    // Both branches fill the name and service text from the same fields, remark2 and
		    // remark3.
		    holder.mrd_name_tv.setText(bean.getAppraiseRemark2());
		    holder.service_info_tv.setText( bean.getAppraiseRemark3());
		}
		if (holder.appraise_contetn_tv != null) {
			holder.appraise_contetn_tv.setText(bean.getComments());
		}

		return convertView;
	}

	public class alreadyOrderHolder {
		TextView order_time_tv;
		TextView mrd_name_tv;
		TextView mrd_order_number_tv;
		TextView service_info_tv;
		TextView appraise_score;
		TextView appraise_contetn_tv;
		RatingBar  appraise_star;
	}
}

/*
 * Shows each comment's text and formatted time in a list row. View lookups are cached in a holder
 * kept in the view's tag. Row clicks are handled by the hosting page, not here.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.Appraise;
import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 玩乐/游记的评论：评论内容和时间。点行由页面打开评论人的资料。
 */
public class FunEnjoyAppraiseAdapter extends BaseAdapter {

	private Context context;
	private List<Appraise> appraiseList;

	public FunEnjoyAppraiseAdapter(Context context, List<Appraise> appraiseList) {
		this.context = context;
		this.appraiseList = appraiseList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return appraiseList == null ? 0 : appraiseList.size();
	}

	@Override
	public Appraise getItem(int position) {
		return appraiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_funenjoyappraiseadapter, null);
			holder = new ViewHolder();
			holder.comments = (TextView) convertView.findViewById(R.id.fun_enjoy_appraise_comments_tv);
			holder.time = (TextView) convertView.findViewById(R.id.fun_enjoy_appraise_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Appraise appraise = getItem(position);
		holder.comments.setText(appraise.getComments());
		// A missing time clears the field, so a recycled row never shows the previous comment's
		// time.
		if (appraise.getAppraiseCTime() != null) {
			// The time is formatted as year-month-day followed by hour:minute.
			holder.time.setText(new DateTime(appraise.getAppraiseCTime()).toFormatDate("yyyy-MM-dd HH:mm"));
		} else {
			holder.time.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView comments;
		TextView time;
	}
}

/*
 * Shows a list of evaluations, each a map of string keys, in n_my_appraise_items rows. A row's
 * appraise_flag picks the state: 0 shows "已评价" with a star rating and score taken from
 * appraise_status, and any other number shows "未评价" with both hidden. Views are cached in a
 * ViewHolder on the row's tag, and every field is rebound on each call.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

public class MyAppraiseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;

	public MyAppraiseAdapter(Context context, List<HashMap<String, Object>> data) {

		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);

		// Initialises the shared image loader with a default configuration only if no other code
		// has done so.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> map = data.get(position);
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.n_my_appraise_items, null);
			// Prints the name only when a new row is inflated, not when a row is recycled.
			System.out.println("appraiseTitle======"+map.get("appraise_name"));
			viewHolder.appraiseStatus = (TextView) convertView
					.findViewById(R.id.wedding_appraise_list_status);
			viewHolder.appraiseGuid = (TextView) convertView
					.findViewById(R.id.wedding_appraise_msg_id);
			viewHolder.appraiseRatingBar = (RatingBar) convertView
					.findViewById(R.id.wedding_appraise_list_item_ratingbar);
			viewHolder.appraiseName = (TextView) convertView
					.findViewById(R.id.wedding_appraise_list_name);
			viewHolder.appraiseTitle = (TextView) convertView
					.findViewById(R.id.wedding_appraise_list_title);
			viewHolder.appraiseScore = (TextView) convertView
					.findViewById(R.id.wedding_appraise_set_score);
			viewHolder.appraiseFlag = (TextView) convertView
					.findViewById(R.id.wedding_appraise_flag);
			viewHolder.appraise_content = (TextView) convertView
					.findViewById(R.id.wedding_appraise_content_item);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Every key read with toString must be present and non-null in each map, or binding throws
		// NullPointerException.
		viewHolder.appraiseGuid.setText(map.get(
				"appraise_flag").toString());
		// The flag goes through String.valueOf and then Long.valueOf, so both a number 0 and the
		// string "0" count as evaluated. A non-numeric flag throws NumberFormatException.
		if (0 == Long.valueOf(String.valueOf(map.get("appraise_flag")))) {
			viewHolder.appraiseStatus.setText("已评价");
			viewHolder.appraiseRatingBar.setVisibility(View.VISIBLE);
			viewHolder.appraiseScore.setVisibility(View.VISIBLE);
			// appraise_status is parsed as a float for the stars and reused as text, so "4.5"
			// gives 4.5 stars and "4.5分".
			viewHolder.appraiseRatingBar.setRating(new Float(map
					.get("appraise_status").toString()));
			viewHolder.appraiseScore.setText(map.get(
					"appraise_status").toString() + "分");
		} else {// 未评价的情况下，星级评分和评价完的标记影藏
			viewHolder.appraiseStatus.setText("未评价");
			// The rating bar and score are hidden explicitly, so a recycled row from an evaluated
			// item does not keep its stars.
			viewHolder.appraiseRatingBar.setVisibility(View.GONE);
			viewHolder.appraiseScore.setVisibility(View.GONE);

		}
		viewHolder.appraiseFlag.setText(map.get("appraise_flag").toString());
		viewHolder.appraiseGuid.setText(map.get("appraise_guid").toString());
		// The tags keep the evaluation id and type attached to the row's views without displaying
		// them.
		viewHolder.appraiseGuid.setTag(map.get("appraise_msgId").toString());// 评价id
		viewHolder.appraiseTitle.setText(map.get("appraise_title").toString());// 评价服务纬度，服务名称
		viewHolder.appraiseName.setText(map.get("appraise_name").toString());// 被评人
		viewHolder.appraiseFlag.setTag(map.get("appraise_type").toString());
		viewHolder.appraise_content.setText(map.get("appraise_content")
				.toString());

		return convertView;
	}

	static class ViewHolder {
		private TextView appraiseTitle;
		private TextView appraiseName;
		private TextView appraiseStatus;
		public TextView appraiseGuid;
		private RatingBar appraiseRatingBar;
		private TextView appraiseScore;
		private TextView appraiseFlag;
		private TextView appraise_content;
	}

}

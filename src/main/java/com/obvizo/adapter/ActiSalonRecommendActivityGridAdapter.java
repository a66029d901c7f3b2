/*
 * Fills a grid of recommended activity cards from a list of Activity objects. Each card shows the
 * cover, name, creator name, start date and a sign-up count, bound through a cached view holder.
 * Covers load from the small-image base URL in the options3_img style.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 推荐活动卡片：封面、标题、发起人、开始时间和报名人数。
 */
public class ActiSalonRecommendActivityGridAdapter extends BaseAdapter {

	private Context context;
	private List<Activity> activityList;

	public ActiSalonRecommendActivityGridAdapter(Context context, List<Activity> activityList) {
		this.context = context;
		this.activityList = activityList;
	}

	@Override
	public int getCount() {
		return activityList.size();
	}

	@Override
	public Activity getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The card is inflated once and its five views are cached in the tag holder. Recycled
		// cards reuse them and are fully rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_actisalonrecommendactivitygridadapter, null);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.recommend_acti_cover_iv);
			holder.title = (TextView) convertView.findViewById(R.id.recommend_acti_title_tv);
			holder.creater = (TextView) convertView.findViewById(R.id.recommend_acti_creater_tv);
			holder.time = (TextView) convertView.findViewById(R.id.recommend_acti_time_tv);
			holder.count = (TextView) convertView.findViewById(R.id.recommend_acti_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Activity activity = getItem(position);
		holder.title.setText(activity.getActNm());
		holder.creater.setText(activity.getActCreaterNm());
		if (activity.getActStartTime() != null) {
			// Uses a short-year pattern, yy-MM-dd. A null start time clears the field, so a
			// recycled card keeps no old date.
			holder.time.setText(new DateTime(activity.getActStartTime()).toFormatDate("yy-MM-dd"));
		} else {
			holder.time.setText("");
		}
		// 已报名/人数上限，如 3/20
		holder.count.setText(activity.getRemark2() + "/" + activity.getActPersonCount());
		// 封面取小图地址
		String cover = Common.NullOrEmpty(activity.getActBgPic()) ? null
				: Configs.BASE_SMALL_URL + activity.getActBgPic().replace('\\', '/');
		Instance.imageLoader.displayImage(cover, holder.cover, Instance.options3_img);
		return convertView;
	}

	private static class ViewHolder {
		ImageView cover;
		TextView title;
		TextView creater;
		TextView time;
		TextView count;
	}
}

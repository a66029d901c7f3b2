/*
 * Binds each evaluation to a row showing avatar, nickname, time, star rating and comment text.
 * View lookups are cached in a holder kept in the view's tag, and every field is set again on each
 * bind so recycled rows carry nothing over. Image paths become full URLs for the shared loader.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.entity.EvaluationEntity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 商户/修理厂的用户评价：头像、昵称、评价时间、评分和内容。调用方追加数据后 notifyDataSetChanged。
 */
public class RepairPlantsInfo_Evaluation_ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<EvaluationEntity> listEvaluation;

	public RepairPlantsInfo_Evaluation_ListViewAdapter(Context context, List<EvaluationEntity> listEvaluation) {
		this.context = context;
		// The list is held by reference, so items the caller appends become visible when the list
		// view is refreshed.
		this.listEvaluation = listEvaluation;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return listEvaluation.size();
	}

	@Override
	public EvaluationEntity getItem(int position) {
		return listEvaluation.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_repairplantsinfo_evaluation_listviewadapter, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.evaluation_user_head_iv);
			holder.nick = (TextView) convertView.findViewById(R.id.evaluation_user_nick_tv);
			holder.time = (TextView) convertView.findViewById(R.id.evaluation_time_tv);
			holder.score = (RatingBar) convertView.findViewById(R.id.evaluation_score_rb);
			holder.comments = (TextView) convertView.findViewById(R.id.evaluation_comments_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EvaluationEntity bean = getItem(position);
		holder.nick.setText(bean.getUserNickNm());
		// The time string is shown exactly as received, without any parsing.
		holder.time.setText(bean.getAppraiseCTime());
		holder.comments.setText(bean.getComments());
		// 评分为空时显示 0 星
		if (!Common.NullOrEmpty(bean.getScore())) {
			// The score must be numeric text; "4.5", for example, rates 4.5, shown as the bar's
			// step size allows. Non-numeric text makes parseFloat throw while the row is being
			// bound.
			holder.score.setRating(Float.parseFloat(bean.getScore()));
		} else {
			holder.score.setRating(0f);
		}
		// Backslashes in the avatar path become slashes after the base URL. A missing path gives a
		// null URL, so the loader shows the fallback set in the square user-image options.
		String head = Common.NullOrEmpty(bean.getUserHeadPic()) ? null
				: Configs.BASE_URL + bean.getUserHeadPic().replace('\\', '/');
		Instance.imageLoader.displayImage(head, holder.head, Instance.option_square_user_img_s);
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView nick;
		TextView time;
		RatingBar score;
		TextView comments;
	}
}

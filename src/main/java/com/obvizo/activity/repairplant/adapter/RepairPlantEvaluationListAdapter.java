/*
 * Binds EvaluationEntity records to repair_plant_evaluation_item rows, showing the reviewer's head
 * picture, nickname, appraisal time and comment text. The head picture is fetched through
 * ImageLoader from Configs.BASE_URL plus the entity's path, using one options object built in the
 * constructor. A ViewHolder kept as each row's tag caches the text views, the head image and five
 * star image views. setScore maps a numeric score onto those five stars by rounding.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.EvaluationEntity;
import com.obvizo.utils.Configs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairPlantEvaluationListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<EvaluationEntity> repairPlantEvaluationList;
	/**
	 * Shared by every row: decoded bitmaps are cached in memory and on disc. RGB_565 stores two
	 * bytes per pixel with no alpha, half of ARGB_8888.
	 */
	private DisplayImageOptions options;
	
	static class ViewHolder {

		private ImageView repair_plant_evaluation_user_head;
		private TextView repair_plant_evaluation_username;
		private TextView repair_plant_evaluation_content;

		private ImageView[] repair_plant_evaluation_scores;
		
		private TextView repair_plant_evaluation_date;
		
		/**
		 * Sizing the array to five gives the star slots filled in getView. setScore treats its
		 * length as the maximum score.
		 */
		public ViewHolder() {
			repair_plant_evaluation_scores = new ImageView[5];
		}
	}

	public RepairPlantEvaluationListAdapter(List<EvaluationEntity> repairPlantEvaluationList,
			Context context) {
		
		this.mInflater = LayoutInflater.from(context);
		this.repairPlantEvaluationList = repairPlantEvaluationList;
		this.context = context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return repairPlantEvaluationList.size();
	}

	public Object getItem(int position) {
		return repairPlantEvaluationList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationEntity bean = repairPlantEvaluationList
				.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.repair_plant_evaluation_item, null);

			holder.repair_plant_evaluation_user_head = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_user_head);
			holder.repair_plant_evaluation_username = (TextView) convertView
					.findViewById(R.id.repair_plant_evaluation_username);
			holder.repair_plant_evaluation_date = (TextView) convertView
					.findViewById(R.id.repair_plant_evaluation_date);
			holder.repair_plant_evaluation_content = (TextView) convertView
					.findViewById(R.id.repair_plant_evaluation_content);
			holder.repair_plant_evaluation_scores[0] = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_score1);
			holder.repair_plant_evaluation_scores[1] = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_score2);
			holder.repair_plant_evaluation_scores[2] = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_score3);
			holder.repair_plant_evaluation_scores[3] = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_score4);
			holder.repair_plant_evaluation_scores[4] = (ImageView) convertView
					.findViewById(R.id.repair_plant_evaluation_score5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entity's head picture path is appended to Configs.BASE_URL. The image loads
		// asynchronously, while the texts below are set at once.
		ImageLoader.getInstance().displayImage(Configs.BASE_URL+bean.getUserHeadPic(), holder.repair_plant_evaluation_user_head, options);
		holder.repair_plant_evaluation_username.setText(bean.getUserNickNm());
		holder.repair_plant_evaluation_date.setText(bean.getAppraiseCTime());
		holder.repair_plant_evaluation_content.setText(bean.getComments());
		
		return convertView;
	}

	/**
	 * Fills stars from the left. A score outside [0, number of stars] shows every star empty.
	 * Otherwise the score is rounded half up: 3.4 gives (int) 3.9 = 3 full stars and 2 empty, and
	 * 3.5 gives 4 full and 1 empty. The range check keeps the rounded count at or below the array
	 * length, since 5.0 rounds to 5. A NaN score fails both comparisons, casts to 0 and leaves all
	 * stars empty.
	 */
	private void setScore(ImageView[] scoreViews, double score) {
		if (score < 0 || score > scoreViews.length) {
			for (int i = 0; i < scoreViews.length; i++) {
				scoreViews[i].setImageResource(R.drawable.star02);
			}
		} else {
			int scoreInt = (int) (0.5 + score);
			int i = 0;
			for (i = 0; i < scoreInt; i++) {
				scoreViews[i].setImageResource(R.drawable.star01);
			}
			// i now equals the rounded count, so the empty stars start right after the last full
			// one.
			for (int j = i; j < scoreViews.length; j++) {
				scoreViews[j].setImageResource(R.drawable.star02);
			}
		}
	}
}

/*
 * Binds AppraiseUserInfo reviews into rows of the special_offer_comment layout, with reviewer name
 * and avatar, comment text, a rating, a date and a second remark line. getView reuses recycled
 * rows through a tagged ViewHolder, rewrites every field, and attaches fresh click listeners
 * carrying the current item's ids. Tapping the avatar opens the reviewer's profile, and tapping
 * the remark line opens either a merchant page or a repair plant page depending on the reviewed
 * id. The context passed in must be a BaseActivity, since the listeners cast it to navigate.
 */
package com.obvizo.activity.specialoffer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class SpecialOfferCommentAdapter extends BaseAdapter {

	/**
	 * Kept only so the click handlers can cast it to BaseActivity and call GoTo.
	 */
	private Context context;

	private LayoutInflater inflater = null;
	private List<AppraiseUserInfo> data;

	public SpecialOfferCommentAdapter(Context context,
			List<AppraiseUserInfo> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public RatingBar score;
		public TextView comment;
		public TextView repair;
		public ImageView image;
		public TextView name;
		public TextView date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.special_offer_comment,
					null);
			holder.score = (RatingBar) convertView
					.findViewById(R.id.special_user_score_rb);
			holder.comment = (TextView) convertView
					.findViewById(R.id.special_user_comment_tv);
			holder.repair = (TextView) convertView
					.findViewById(R.id.special_user_repair_tv);
			holder.date = (TextView) convertView
					.findViewById(R.id.special_user_date_tv);
			holder.name = (TextView) convertView
					.findViewById(R.id.special_user_name_tv);
			holder.image = (ImageView) convertView
					.findViewById(R.id.special_user_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppraiseUserInfo mAppraise = data.get(position);
		holder.comment.setText(mAppraise.getComments());
		holder.repair.setText(mAppraise.getAppraiseRemark2());
		holder.name.setText(mAppraise.getUserNickNm());
		// Formatted with the pattern yyyy-MM-dd, so only the day part of the time is shown.
		holder.date.setText(AppUtils.getFormatDate(
				mAppraise.getAppraiseCTime(), "yyyy-MM-dd"));
		// A null or empty score sets the bar to 0 explicitly so a recycled row drops the previous
		// rating; any other value must parse as a float, for example "4.5" gives four and a half
		// stars.
		if (mAppraise.getScore() != null && !mAppraise.getScore().equals("")) {
			holder.score.setRating(Float.parseFloat(mAppraise.getScore()));
		}else {
			holder.score.setRating(0);
		}
		// Backslashes in the stored path become forward slashes before it is appended to BASE_URL,
		// so pic\a.jpg becomes BASE_URL followed by pic/a.jpg.
		if (mAppraise.getUserHeadPic() != null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ mAppraise.getUserHeadPic().replace('\\', '/'),
					holder.image, Instance.option_square_user_img_s);
		} else {
			// With no picture, the loader shows the empty-uri image or clears the view.
			Instance.imageLoader.displayImage(null, holder.image,
					Instance.option_square_user_img_s);
		}
		// Listeners are rebuilt on every call so each captures this position's ids; the
		// two-argument constructor fills userInfoId for the remark line, the one-argument one
		// fills userGuid for the avatar.
		holder.repair.setOnClickListener(new mOnClickListener(mAppraise
				.getAppraisedGuid(), ""));
		holder.image.setOnClickListener(new mOnClickListener(mAppraise
				.getAppraiserGuid()));
		return convertView;
	}

	/**
	 * Routes a tap by the clicked view's id, so an instance is only meaningful on the view whose
	 * case reads the field its constructor set; the other field stays null.
	 */
	private class mOnClickListener implements View.OnClickListener {
		String userGuid;
		String userInfoId;

		public mOnClickListener(String userGuid) {
			this.userGuid = userGuid;
		}

		/**
		 * The second argument is never stored; it only selects this overload so the id lands in
		 * userInfoId.
		 */
		public mOnClickListener(String userInfoId, String bean) {
			this.userInfoId = userInfoId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.special_user_image_iv:
				((BaseActivity) context).GoTo(PersonInfoActivity.class, false,
						new String[][] { { "remUserID", userGuid } });
				break;
			case R.id.special_user_repair_tv:
				// An id containing "MRD" goes to the merchant page under the key userId; any other
				// id goes to the repair plant page under the key userinfoId.
				if (userInfoId.contains("MRD")) {
					((BaseActivity) context).GoTo(
							MerchantInfoAcitivity.class, false, new String[][] {
									{ "userId", userInfoId }, });
				} else {
					((BaseActivity) context).GoTo(
							RepairPlantsInfoActivity.class, false,
							new String[][] { { "userinfoId", userInfoId }, });
				}
				break;
			default:
				break;
			}
		}
	}
}

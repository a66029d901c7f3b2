/*
 * Shows one user's appraisal in a dialog built in code: nickname, date, a remark, the comment
 * text, a star score and an avatar, all read from the AppraiseUserInfo passed to the constructor.
 * onCreate calls setCustomView once, and it fills every widget before handing the view to
 * setContentView. The close button is the only control, and it just dismisses.
 */
package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

public class MySpecialOfferCommentDialog extends Dialog {
	private Button my_dialog_close_btn;

	private ImageView my_dialog_image_iv;

	private AppraiseUserInfo appraise;

	private TextView my_dialog_user_name_tv;

	private TextView my_dialog_user_date_tv;

	private TextView my_dialog_user_repair_tv;

	private TextView my_dialog_user_comment_tv;

	private RatingBar my_dialog_user_score_rb;

	public MySpecialOfferCommentDialog(Context context, AppraiseUserInfo appraise) {
		// Uses the MyDialogStyle theme; the appraisal must be non-null because setCustomView reads
		// it without checks.
		super(context, R.style.MyDialogStyle);
		this.appraise = appraise;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setCustomView());
	}

	private View setCustomView() {
		// Inflated with no parent, since setContentView attaches it to the dialog window
		// afterwards.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.my_special_offer_comment_dialog, null);
		my_dialog_close_btn = (Button) mView.findViewById(R.id.my_dialog_close_btn);
		my_dialog_image_iv = (ImageView) mView.findViewById(R.id.my_dialog_image_iv);
		my_dialog_user_name_tv = (TextView) mView.findViewById(R.id.my_dialog_user_name_tv);
		my_dialog_user_date_tv = (TextView) mView.findViewById(R.id.my_dialog_user_date_tv);
		my_dialog_user_repair_tv = (TextView) mView.findViewById(R.id.my_dialog_user_repair_tv);
		my_dialog_user_score_rb = (RatingBar) mView.findViewById(R.id.my_dialog_user_grade_rb);

		my_dialog_user_comment_tv = (TextView) mView.findViewById(R.id.my_dialog_user_comment_tv);

		my_dialog_user_comment_tv.setText(appraise.getComments());

		my_dialog_user_repair_tv.setText(appraise.getAppraiseRemark2());
		my_dialog_user_name_tv.setText(appraise.getUserNickNm());
		// The creation time is shown as year-month-day through AppUtils.getFormatDate.
		my_dialog_user_date_tv.setText(AppUtils.getFormatDate(appraise.getAppraiseCTime(), "yyyy-MM-dd"));
		// The score arrives as a string: null or empty shows zero stars, while e.g. "4.5" becomes
		// 4.5 stars; text that is not a number makes parseFloat throw.
		if (appraise.getScore() != null && !appraise.getScore().equals("")) {
			my_dialog_user_score_rb.setRating(Float.parseFloat(appraise.getScore()));
		}else {
			my_dialog_user_score_rb.setRating(0f);
		}

		// The avatar path is appended to Configs.BASE_URL with backslashes turned into forward
		// slashes; with no path no image is requested.
		if (appraise.getUserHeadPic() != null) {
			Instance.imageLoader.displayImage(Configs.BASE_URL + appraise.getUserHeadPic().replace('\\', '/'), my_dialog_image_iv,
					Instance.option_square_user_img_s);
		}

		my_dialog_close_btn.setOnClickListener(mOnClickListener);
		return mView;
	}

	/**
	 * Handles the close button only; any other id falls through and does nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_dialog_close_btn:
				MySpecialOfferCommentDialog.this.dismiss();
				break;

			default:
				break;
			}
		}
	};
}

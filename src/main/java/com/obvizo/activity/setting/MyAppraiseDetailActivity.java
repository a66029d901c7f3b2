/*
 * Shows the details of one appraisal message and lets the user score the broker behind it. INIT
 * requests the detail by the intent's msgId, and the reply arrives in onEventMainThread. That
 * handler parses the marryCarInfo and userInfo objects into the marryCar and remoteUserInfo fields
 * and fills the views from them. When the appraiseType extra is not "true", check locks the
 * comment box and the send button. Otherwise the send button opens a rating dialog whose submit
 * builds an Appraise from those fields and the current user, sends it, and on success posts a
 * refresh event and closes the screen.
 */
package com.obvizo.activity.setting;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.MarryCar;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.FreshAppraise;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的评价详情
 */
@ContentView(R.layout.n_myappraise_detail_layout)
public class MyAppraiseDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 评价类型
	 */
	String appraiseType;

	/**
	 * Sends both GetAppraiseDetail and SetAppraiseBroker; their replies come back as RdaResultPack
	 * events, told apart by This() and the method name.
	 */
	@Inject
	MarryCarService marryCarService;
	/**
	 * 当前用户信息
	 */
	UserInfo myUserInfo;
	/**
	 * 经纪人用户信息
	 */
	UserInfo remoteUserInfo;
	/**
	 * 车愿数据信息
	 */
	MarryCar marryCar;

	/**
	 * Reassigned from the dialog layout on every showMyDialog call; the submit handler reads the
	 * score from it.
	 */
	RatingBar myRatingBar;

	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.wedding_myappraise_detail_send_back_btn)
	ImageView wedding_myappraise_detail_send_back_btn;
	@InjectView(R.id.wedding_myappraise_detail_confirm_send_btn)
	Button wedding_myappraise_detail_confirm_send_btn;

	@InjectView(R.id.wedding_myappraise_detail_et_info)
	EditText wedding_myappraise_detail_et_info;

	@InjectView(R.id.wdding_car_seek_preview)
	TextView wdding_car_seek_preview;
	@InjectView(R.id.wedding_broker_detail_image)
	ImageView wedding_broker_detail_image;
	@InjectView(R.id.wedding_broker_detail_orgtimes)
	TextView wedding_broker_detail_orgtimes;
	@InjectView(R.id.wedding_broker_detail_ratingbar)
	RatingBar wedding_broker_detail_ratingbar;
	@InjectView(R.id.wedding_broker_detail_title)
	TextView wedding_broker_detail_title;
	@InjectView(R.id.wedding_myappraise_detail_content)
	TextView wedding_myappraise_detail_content;
	@InjectView(R.id.wedding_myappraise_detail_end_point_msg)
	TextView wedding_myappraise_detail_end_point_msg;
	@InjectView(R.id.wedding_myappraise_detail_pass_point_address_msg)
	TextView wedding_myappraise_detail_pass_point_address_msg;
	@InjectView(R.id.wedding_myappraise_detail_seek_head_brand)
	TextView wedding_myappraise_detail_seek_head_brand;
	@InjectView(R.id.wedding_myappraise_detail_seek_head_color)
	TextView wedding_myappraise_detail_seek_head_color;
	@InjectView(R.id.wedding_myappraise_detail_seek_head_count)
	TextView wedding_myappraise_detail_seek_head_count;
	@InjectView(R.id.wedding_myappraise_detail_seek_team_brand)
	TextView wedding_myappraise_detail_seek_team_brand;
	@InjectView(R.id.wedding_myappraise_detail_seek_team_color)
	TextView wedding_myappraise_detail_seek_team_color;
	@InjectView(R.id.wedding_myappraise_detail_seek_team_count)
	TextView wedding_myappraise_detail_seek_team_count;
	@InjectView(R.id.wedding_myappraise_detail_start_point_msg)
	TextView wedding_myappraise_detail_start_point_msg;
	@InjectView(R.id.wedding_myappraise_detail_time)
	TextView wedding_myappraise_detail_time;
	@InjectView(R.id.wedding_myappraise_detail_title)
	TextView wedding_myappraise_detail_title;

	@Override
	protected void INIT() {
		// Font style 3 is applied to the page title, broker name, message title, message content
		// and send button.
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, wedding_broker_detail_title,
				3);
		AppUtils.setFontStyle(this, wedding_myappraise_detail_title,
				3);
		AppUtils.setFontStyle(this, wedding_myappraise_detail_content,
				3);
		AppUtils.setFontStyle(this, wedding_myappraise_detail_confirm_send_btn,
				3);
		Focus(wedding_broker_detail_image);
		wedding_myappraise_detail_confirm_send_btn.setOnClickListener(this);
		// Removed in onEventMainThread once the GetAppraiseDetail reply is matched, whether it
		// succeeded or not.
		ShowLoading("加载中...");
		appraiseType = GetIntentStringValue("appraiseType");
		// Current user; its guid becomes the appraiser guid on submit.
		myUserInfo = Constants.getUserInfo(this);
		marryCarService.GetAppraiseDetail(GetIntentStringValue("msgId"));
		wedding_myappraise_detail_send_back_btn.setOnClickListener(this);
		// Must run after the click listener is attached, because setOnClickListener makes the
		// button clickable again and would undo check's setClickable(false).
		check();
	}

	/**
	 * 判断是否已经评论过
	 */
	private boolean check() {
		boolean returnBool = false;
		// Only the exact string "true" keeps the form usable and returns true; for example "false"
		// disables the text box, makes the button unclickable and relabels it as already rated.
		if ("true".equals(appraiseType)) {
			returnBool = true;
		} else {
			wedding_myappraise_detail_confirm_send_btn.setClickable(false);
			wedding_myappraise_detail_et_info.setEnabled(false);
			wedding_myappraise_detail_confirm_send_btn.setText("已评价");
		}
		return returnBool;
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Each reply is matched by service and method name, and loading is removed after every
		// matched reply, whatever its outcome.
		if (http.Match(marryCarService.This(), "GetAppraiseDetail")) {
			if (http.Success()) {
				// The success payload is turned into a string, then its "marryCarInfo" and
				// "userInfo" objects are mapped to entities; both are kept in fields for the
				// submit step.
				JsonObject marryCarObj = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "marryCarInfo");
				marryCar = JsonUtil.GetEntity(marryCarObj, MarryCar.class);

				JsonObject userInfoObj = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "userInfo");
				remoteUserInfo = JsonUtil.GetEntity(userInfoObj,
						UserInfo.class);
				
				// 处理从服务器加载下来的车愿信息
				initSeekData(marryCar);
				// 处理从服务器加载下来的用户信息
				initUserData(remoteUserInfo);
			} else if (!http.HttpFail()) {
				// Server errors are reported only when the call did not fail at the HTTP level.
				http.ServerError();
			}
			RemoveLoading();
		}

		if (http.Match(marryCarService.This(), "SetAppraiseBroker")) {
			if (http.Success()) {
				Alert("感谢您的评价！");
				// Tag "fresh" and fresh=true are both required by MyAppraiseList1Activity.onEvent,
				// which reloads its lists only when both match.
				FreshAppraise appraise=new FreshAppraise();
				appraise.setTag("fresh");
				appraise.setFresh(true);
				EBCache.EB_FRESH_APPRAISE.post(appraise);
				// The screen closes only after a successful submit; on failure it stays open so
				// the user can retry.
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}

	}

	/**
	 * 初始化经纪人用户信息
	 * 
	 * @param userInfo
	 */
	private void initUserData(UserInfo userInfo) {
		// Without broker data the method shows a toast and returns, leaving the broker views
		// unset.
		if (userInfo == null) {
			Toast.makeText(this, "人员信息为", Toast.LENGTH_SHORT).show();
			return;
		}
		if (userInfo.getUserHeadPic() != null
				&& !userInfo.getUserHeadPic().equals("")) {
			// Backslashes in the stored path become slashes before BASE_URL is prefixed, e.g.
			// "upload\a.jpg" loads BASE_URL + "upload/a.jpg"; a null or empty path shows the
			// default icon instead.
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ userInfo.getUserHeadPic().replace('\\', '/'),
					wedding_broker_detail_image, Instance.options);
		} else {
			wedding_broker_detail_image.setImageBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.club_defult_icon_s));
		}
		wedding_broker_detail_title.setText(userInfo.getUserNickNm());
		wedding_broker_detail_orgtimes.setText(userInfo.getRemark3());
		// The broker's score comes from remark2, e.g. "4.5" gives 4.5 stars; null or empty gives
		// 0, and non-numeric text makes Float.valueOf throw NumberFormatException.
		Float ratingBar = 0.0f;
		if (userInfo.getRemark2() != null
				&& !"".equals(userInfo.getRemark2())) {
			ratingBar = Float.valueOf(userInfo.getRemark2());
		}
		wedding_broker_detail_ratingbar.setRating(ratingBar);
	}

	/**
	 * 初始化车愿信息
	 * 
	 * @param marryCar
	 */
	private void initSeekData(MarryCar marryCar) {
		wedding_myappraise_detail_title.setText(marryCar.getRmcTitle());
		wedding_myappraise_detail_content.setText(marryCar.getRmcRemark());
		// The creation time is shown as year-month-day via the "yyyy-MM-dd" pattern.
		wedding_myappraise_detail_time.setText(new SimpleDateFormat(
				"yyyy-MM-dd").format(marryCar.getRmcCTime()));
		// 婚车出发地
		wedding_myappraise_detail_start_point_msg.setText(marryCar
				.getRmcRemark1());
		// 婚车目的地
		wedding_myappraise_detail_end_point_msg.setText(marryCar.getRmcRemark2());
		// 途径地点
		wedding_myappraise_detail_pass_point_address_msg.setText(marryCar
				.getRmcRemark3());

		// 车头品牌
		wedding_myappraise_detail_seek_head_brand.setText(marryCar
				.getHeaderCarBrandName());
		// 车头颜色
		wedding_myappraise_detail_seek_head_color.setText(marryCar
				.getHeaderCarColour());
		// 车头数量
		wedding_myappraise_detail_seek_head_count.setText("1");

		// 车队品牌
		wedding_myappraise_detail_seek_team_brand.setText(marryCar
				.getTeamCarBrandName());
		// 车队颜色
		wedding_myappraise_detail_seek_team_color.setText(marryCar
				.getTeamCarColour());
		// 车队数量
		wedding_myappraise_detail_seek_team_count.setText(String
				.valueOf(marryCar.getTeamCarNum()));

		if (Common.NullOrEmpty(wedding_myappraise_detail_start_point_msg)) {
			wdding_car_seek_preview.setOnClickListener(this);
		}

	}

	/**
	 * The back button closes the screen, and the confirm button opens the score dialog; all other
	 * ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.wedding_myappraise_detail_send_back_btn:
			finish();
			break;
		// 确认评价
		case R.id.wedding_myappraise_detail_confirm_send_btn:
			showMyDialog();
			break;

		default:
			break;
		}
	}

		/**
		 * Builds the score dialog and its submit handler; the submit reads remoteUserInfo,
		 * marryCar and myUserInfo, so it depends on the detail load having filled them.
		 */
		private void showMyDialog() {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			// show() comes before setContentView so that the AlertDialog has built its own window
			// before the score layout replaces its content.
			dlg.show();
			// A touch outside the dialog does not dismiss it; it closes only after a submit or a
			// missing broker.
			dlg.setCanceledOnTouchOutside(false);
			Window window = dlg.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.n_myappraise_score_dialog);
			myRatingBar = (RatingBar) window
					.findViewById(R.id.my_appraise_set_score_ratingbar);
			final TextView scoreView=(TextView) window.findViewById(R.id.my_appraise_set_score_textview);
			myRatingBar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							Log.e("rating:", "---------------------" + rating);
							myRatingBar.setRating(rating);
							// Mirrors each rating into the score label with a "分" suffix, e.g. 3.5
							// shows as "3.5分".
							scoreView.setText(rating+"分");
						}
					});
			Button ok=(Button) window.findViewById(R.id.my_appraise_set_score_submit_btn);
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Guards the case where the detail reply gave no broker data; the dialog
					// closes without sending.
					if (remoteUserInfo == null) {
						Toast.makeText(MyAppraiseDetailActivity.this, "人员信息为", Toast.LENGTH_SHORT).show();
						dlg.dismiss();
						return;
					}
					// The rating must be above 0.5, so 0 or 0.5 stars only show a toast and keep
					// the dialog open, while 1.0 or more is sent.
					if(0.5<myRatingBar.getRating()){
						ShowLoading("加载中。。。");
						scoreView.setText(""+ myRatingBar.getRating());
						Appraise myAppraise=new Appraise();
						// Every broker appraisal from this screen is sent with type 0, the score
						// as a string, the broker as the appraised guid and the msgId as the
						// appraisal guid.
						myAppraise.setAppraiseType(0l);
						myAppraise.setScore(String.valueOf(myRatingBar.getRating()));
						myAppraise.setAppraisedGuid(remoteUserInfo.getUserGuid());
						myAppraise.setAppraiseGuid(GetIntentStringValue("msgId"));
						myAppraise.setAppraiserGuid(myUserInfo.getUserGuid());
						myAppraise.setRelationGuid(marryCar.getRmcGuid());
						// An empty comment box is replaced by a fixed default comment so the
						// request always carries text.
						if(wedding_myappraise_detail_et_info.getText().toString()!=null&&!""
								.equals(wedding_myappraise_detail_et_info.getText().toString())){
							myAppraise.setComments(wedding_myappraise_detail_et_info.getText().toString());
						}else{
							myAppraise.setComments("这家伙很懒,什么都没有留下...");
						}
						marryCarService.SetAppraiseBroker(myAppraise);
						// The dialog closes right after sending, but loading stays until
						// onEventMainThread matches the SetAppraiseBroker reply.
						dlg.dismiss();
					}else{
						Toast.makeText(MyAppraiseDetailActivity.this, "亲，请为您选择的经纪人打分。。。", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
}

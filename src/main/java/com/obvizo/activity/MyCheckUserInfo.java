/*
 * Shows one applicant's profile and lets the reviewer approve the application while it is still
 * pending. INIT reads four intent extras sent by MyCheckListActivity, shows a default head image
 * and asks UserInfoService for the profile by clid. onEventMainThread stores the returned
 * UserEntity, and FillData writes it into the views. Tapping the action button sends an approval
 * record to ClubService. A successful reply shows the server's message and closes the screen.
 */
package com.obvizo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CircleImageView;
import com.obvizo.entity.UserEntity;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_check_member_detail_layout)
public class MyCheckUserInfo extends BaseActivity {

	@Inject
	UserInfoService userInfoService;
	@Inject
	ClubService clubServcie;

	UserEntity userEntity;
	@InjectView(R.id.my_check_member_info_back_btn)
	ImageView my_check_member_info_back_btn;
	@InjectView(R.id.my_check_head_imageview)
	CircleImageView my_check_head_imageview;
	@InjectView(R.id.my_check_info_user_name)
	TextView my_check_info_user_name;
	@InjectView(R.id.my_check_member_name)
	TextView my_check_member_name;
	@InjectView(R.id.my_check_member_gender)
	TextView my_check_member_gender;
	@InjectView(R.id.my_check_info_detail)
	TextView my_check_info_detail;
	@InjectView(R.id.my_check_member_info_club_id)
	TextView my_check_member_info_club_id;
	@InjectView(R.id.my_check_user_info_function_btn)
	Button my_check_user_info_function_btn;

	// 用户的clid
	private String userClid;
	/**
	 * Flow and approver ids, copied into the SysFlowDetail built by setJoinClubListener.
	 */
	private String user_fiGuid;
	/**
	 * Application status text: "0" pending, "1" passed, "2" rejected, as mapped by checkStatus.
	 */
	private String user_status;
	private String club_Guid;

	/**
	 * Requires userEntity, which the LoadPersonInfo success branch sets just before calling this.
	 */
	private void FillData() {

		// Backslashes become slashes to form a URL. For example, "up\a.jpg" becomes BASE_URL +
		// "up/a.jpg". Without a head picture the placeholder set in INIT stays.
		if (!Common.NullOrEmpty(userEntity.getUserHeadPic())) {
			LoadImage(Configs.BASE_URL
					+ userEntity.getUserHeadPic().replace('\\', '/'),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// A null bitmap leaves the default picture from INIT in place.
							if (arg2 != null) {
								setHeadImg(arg2);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}
		my_check_info_user_name.setText(userEntity.getUserNickNm());
		// Concatenating with "" makes a null remark display as the text null instead of passing
		// null to setText.
		my_check_info_detail.setText(userEntity.getUserRemark() + "");
		// 自动填充用户名称
		my_check_member_name.setText(userEntity.getUserNickNm());
		// 自动填充用户车童ID
		my_check_member_info_club_id.setText(String.valueOf(userEntity
				.getUserClid()));
		// 自动填充用户性别
		String gender = "";
		// Any value but "0", null included, shows male; only "0" shows female.
		if (userEntity.getUserSex() == null
				|| !"0".equals(userEntity.getUserSex())) {
			gender = "男";
		} else {
			gender = "女";
		}
		my_check_member_gender.setText(gender);

		
		System.out.println("user_status:"+user_status);
		// 传入用户的申请状态
		my_check_user_info_function_btn.setText(checkStatus(user_status));
		// 设置审核通过的点击事件
		my_check_user_info_function_btn.setOnClickListener(setJoinClubListener);
		// setOnClickListener makes the button clickable, so disabling must come after it. For
		// status "1", "2" or anything else the button shows its label but ignores taps; for
		// example, "2" shows 已驳回 and is not clickable.
		if (!"0".equals(user_status)) {
			// 设置不可点击状态
			my_check_user_info_function_btn.setClickable(false);
		}
	}

	@Override
	protected void INIT() {
		// 获取clid
		userClid = GetIntentStringValue("userClid");
		user_fiGuid = GetIntentStringValue("user_fiGuid");
		user_status = GetIntentStringValue("user_status");
		club_Guid = GetIntentStringValue("club_Guid");
		System.out.println("userClid:" + userClid);
		System.out.println("user_fiGuid:" + user_fiGuid);
		System.out.println("user_status:" + user_status);
		System.out.println("club_Guid:" + club_Guid);
		// 判断clid是否存在，如果不存在就给出提示
		if (!Common.NullOrEmpty(userClid)) {
			ShowLoading("加载中......");
			System.out.println("userClid:" + userClid);
			userInfoService.LoadPersonInfo(userClid);
		} else {
			Alert("获取群信息错误");
			finish();
		}

		// 点击事件
		my_check_member_info_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The default picture is set at once so the view shows something until the profile image
		// loads.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.obvizo_image_default_bg_class5);
		setHeadImg(bm);

	}

	private void setHeadImg(Bitmap bm) {
		// The size depends on AppUtils.getResolution: 1 gives 100x100 and 2 gives 120x120.
		// Resolution 3 or any other value leaves the image view unchanged.
		switch (AppUtils.getResolution(this)) {
		case 1:
			my_check_head_imageview.setImageBitmap(AppUtils.resetBitmapSize(bm,
					100, 100));
			break;
		case 2:
			my_check_head_imageview.setImageBitmap(AppUtils.resetBitmapSize(bm,
					120, 120));
			break;
		case 3:

			break;
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Two replies are handled. A failed profile load closes the screen. A failed approval only
		// hides the indicator, and the button stays tappable.
		if (http.Match(userInfoService.This(), "LoadPersonInfo")) {
			// http请求通讯成功
			if (http.Success()) {
				// 获取http请求通讯返回过来的数据对象
				userEntity = (UserEntity) http.SuccessData();
				// 利用http通讯返回的数据对象填充控件
				FillData();

			} else {
				finish();
			}
			RemoveLoading();
		} else if(http.Match(clubServcie.This(), "SetApprovaled")){
			if (http.Success()) {
				RemoveLoading();
				Alert(http.SuccessData()+"");
				finish();
			} 
			RemoveLoading();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 判斷用戶申請狀態
	 */
	private String checkStatus(String status) {
		// Returns an empty label for any status other than "0", "1" or "2", null included.
		String m_status = "";
		if ("0".equals(status)) {
			m_status = "审核通过";
		} else if ("1".equals(status)) {
			m_status = "已通过";
		} else if ("2".equals(status)) {
			m_status = "已驳回";
		}
		return m_status;
	}

	/**
	 * 设置为群和队员的点击事件
	 */
	View.OnClickListener setJoinClubListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends approval status 1, with the flow id in dtFiGuid and the club guid in
			// dtAprGuid, serialized with the shared Gson instance. The indicator is closed in the
			// SetApprovaled branch of onEventMainThread.
			ShowLoading("提交中......");
			SysFlowDetail entity = new SysFlowDetail();
			entity.setDtFiGuid(user_fiGuid);
			entity.setDtAprGuid(club_Guid);
			// 1表示为 通过状态
			entity.setDtAprStatus(1l);
			clubServcie.SetApprovaled(Instance.gson.toJson(entity));
		}
	};

}

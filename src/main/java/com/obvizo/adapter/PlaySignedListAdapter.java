/*
 * Shows the members who signed up for one play as list rows, with nickname, age, sign time, sex
 * icon, avatar and a phone row, and lets the host act on each member. getView binds a
 * PlayMemberInfo to cached row views and attaches MyClickEvent listeners. Each listener opens the
 * member's profile, calls PlayService.ApprPlayUser, asks UserInfoService.GetInfoAndRel to start a
 * chat, or dials the phone, depending on the view clicked. The RUserPlay these calls need is built
 * per row by GetRUserPlay from the adapter's playGuid and the member's ids. The list, play id,
 * current user and services are set once at construction and shared by all rows.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.rda.entity.PlayMemberInfo;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.PlayService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.Calendar;
import java.util.List;

public class PlaySignedListAdapter extends BaseAdapter {
	private Context context;
	private List<PlayMemberInfo> data;
	LayoutInflater inflater = null;
	/**
	 * The signed-in user. MyClickEvent reads it for the chat request, because inside getView the
	 * name userInfo is taken by the row's member instead.
	 */
	UserInfo userInfo;
	/**
	 * Play id copied into every RUserPlay that GetRUserPlay builds.
	 */
	private String playGuid;
	PlayService playService;
	UserInfoService userInfoService;

	@SuppressWarnings("static-access")
	public PlaySignedListAdapter(Context context, List<PlayMemberInfo> data,
			String playGuid, UserInfo userInfo, PlayService playService,
			UserInfoService userInfoService) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.userInfo = userInfo;
		this.playGuid = playGuid;
		this.playService = playService;
		this.userInfoService = userInfoService;
	}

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

	@SuppressWarnings("resource")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local named userInfo holds the row's member and hides the UserInfo field for the
		// rest of this method.
		final PlayMemberInfo userInfo = data.get(position);
		ViewHolder holder = null;

		// A new row inflates the layout once and stores its looked-up views in a ViewHolder kept
		// as the tag. A recycled row reads that holder back, so the binding below writes the new
		// member into the same views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.play_signed_user_item,
					null);
			holder.nick = (TextView) convertView
					.findViewById(R.id.play_sigend_item_nick_tv);
			holder.isPhone = (LinearLayout) convertView
					.findViewById(R.id.play_signed_item_phone_layout);
			holder.phone = (TextView) convertView
					.findViewById(R.id.play_signed_item_phone_tv);
			holder.age = (TextView) convertView
					.findViewById(R.id.play_signed_item_age_tv);
			holder.userPic = (ImageView) convertView
					.findViewById(R.id.play_signed_item_user_pic_iv);
			holder.appr = (Button) convertView
					.findViewById(R.id.play_signed_item_appr_btn);
			holder.date = (TextView) convertView
					.findViewById(R.id.play_signed_item_date_tv);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.play_signed_item_sex_iv);
			holder.chat = (Button) convertView
					.findViewById(R.id.play_signed_item_chat_btn);

			AppUtils.setFontStyle(context, holder.nick, 3);
			AppUtils.setFontStyleB(context, holder.chat, 3);
			AppUtils.setFontStyleB(context, holder.appr, 3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!Common.NullOrEmpty(userInfo.getMemberSex())) {
			// A sex code of "0" shows the woman drawable, and any other non-empty code shows the
			// man drawable.
			if (userInfo.getMemberSex().equals("0")) {
				Bitmap man = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.woman);
				holder.sex.setImageBitmap(man);
			} else {
				Bitmap man = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.man);
				holder.sex.setImageBitmap(man);
			}
		}

		if (!Common.NullOrEmpty(userInfo.getMemberHeadPic())) {
			// Backslashes in the stored path become forward slashes before the path is appended to
			// Configs.BASE_URL.
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ userInfo.getMemberHeadPic().replace('\\', '/'),
					holder.userPic, Instance.options);
		}
		holder.nick.setText(userInfo.getMemberNickNm());
		holder.phone.setText(userInfo.getMemberMobileNum());
		// The phone listener carries only the number and a null RUserPlay, because the phone case
		// in onClick reads only phone.
		holder.phone.setOnClickListener(new MyClickEvent(null, userInfo
				.getMemberMobileNum()));
		holder.date.setText(AppUtils.getFormatDate(userInfo.getSignTime(),
				"yyyy-MM-dd HH:mm"));
		holder.age.setText(getAge(userInfo.getMemberBirth()) + "");
		// A sign flag of 1 marks a member already approved: the phone row appears and the button
		// is disabled with the success label. Any other value hides the phone row and enables the
		// invite button. Both branches set visibility, enabled state, text and background, so a
		// recycled row takes on the state of its new member.
		if (userInfo.getSignFlag().equals(1L)) {// 已经处理过，显示用户电话号码
			holder.isPhone.setVisibility(View.VISIBLE);
			holder.appr.setEnabled(false);
			holder.appr.setText("约会成功");
			holder.appr
					.setBackgroundResource(R.drawable.n_module_item_bg_13_normal);
		} else {
			holder.isPhone.setVisibility(View.GONE);
			holder.appr.setEnabled(true);
			holder.appr.setText("与Ta约会");
			holder.appr.setBackgroundResource(R.drawable.n_obvizo_btn_bg_selector_3);
		}
		// Each of the three listeners gets its own RUserPlay from GetRUserPlay, and onClick tells
		// them apart by the clicked view's id.
		holder.appr.setOnClickListener(new MyClickEvent(
				GetRUserPlay(userInfo), ""));
		holder.userPic.setOnClickListener(new MyClickEvent(
				GetRUserPlay(userInfo), ""));
		holder.chat.setOnClickListener(new MyClickEvent(
				GetRUserPlay(userInfo), ""));
		return convertView;
	}

	/**
	 * One listener class serves all four clickable views and branches on the view id. The avatar,
	 * approve and chat cases use rUserPlay, and only the call case uses phone.
	 */
	public class MyClickEvent implements View.OnClickListener {
		RUserPlay rUserPlay;
		String phone;

		public MyClickEvent(RUserPlay rUserPlay, String phone) {
			this.rUserPlay = rUserPlay;
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play_signed_item_user_pic_iv: {
				Intent intentContent = new Intent(context,
						ActiApprUserInfoActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an
				// Activity.
				intentContent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentContent.putExtra("remUserID", rUserPlay.getRupUserGuid());
				context.startActivity(intentContent);
				break;
			}
			case R.id.play_signed_item_appr_btn:// 同意约会
				AppUtils.Toast(context, "提交中......");
				playService.ApprPlayUser(rUserPlay);
				break;

			case R.id.play_signed_item_chat_btn:// 开始聊天

				// Here userInfo is the adapter's UserInfo field, the current user, paired with the
				// clicked member's guid.
				userInfoService.GetInfoAndRel(userInfo.getUserGuid(), rUserPlay.getRupUserGuid());

				break;

			case R.id.play_signed_item_phone_tv: {// 打电话
				// ACTION_CALL places the call directly instead of opening the dialer, and it
				// requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
			}
		}
	}

	static class ViewHolder {
		public TextView nick;
		LinearLayout isPhone;
		public TextView phone;
		public TextView age;
		public ImageView userPic;
		public Button appr;
		public TextView date;
		public ImageView sex;
		public Button chat;
	}

	@SuppressWarnings("deprecation")
	public RUserPlay GetRUserPlay(PlayMemberInfo member) {
		// Builds a fresh request object on each call. Status and sign flag are both set to 1, and
		// the user clid and guid come from the member.
		RUserPlay rUserPlay = new RUserPlay();
		rUserPlay.setRupPlayGuid(playGuid);
		rUserPlay.setRupUserClid(member.getMemberClid());
		rUserPlay.setRupUserGuid(member.getMemberGuid());
		rUserPlay.setRupStatus(1l);
		rUserPlay.setRupSignFlag(1l);
		return rUserPlay;
	}

	/**
	 * Age is the difference of calendar years only, so month and day are ignored. A birth year
	 * three years before the current one gives 3 whether or not the birthday has passed this year,
	 * and a null date gives 0.
	 */
	public int getAge(java.util.Date brith) {
		if (brith == null)
			return 0;
		// The current year is read before setTime overwrites the same Calendar with the birth
		// date.
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		cal.setTime(brith);
		int birthYear = cal.get(Calendar.YEAR);
		return currentYear - birthYear;
	}
}

/*
 * Lists sign-up records, showing each person's avatar, nickname, plate number and mobile number.
 * Rows use the view-holder pattern, and each bind attaches a fresh myOnClickListener to each of
 * two views: the avatar opens ActiApprUserInfoActivity with the user's guid under "remUserID", and
 * the phone number starts a call.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.rda.entity.SignInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiSignUserListAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater = null;
	private List<SignInfo> data;

	static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView plate;
		public TextView phone;
	}

	public ActiSignUserListAdapter(Context context, List<SignInfo> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final SignInfo sign;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.acti_sign_user_list_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.acti_sign_user_item_image_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.play_sigend_item_nick_tv);
			holder.plate = (TextView) convertView
					.findViewById(R.id.acti_sign_user_plate_tv);
			holder.phone = (TextView) convertView
					.findViewById(R.id.acti_sign_user_phone_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		sign = data.get(position);
		// Backslashes in the head-picture path become slashes before it is joined to the base URL;
		// the path is used without a null check, so each record needs one.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ sign.getSignHeadPic().replace('\\', '/'), holder.image, Instance.options);
		holder.name.setText(sign.getSignNickNm());
		holder.plate.setText(sign.getSignCarLpNum());
		holder.phone.setText(sign.getSignMobileNum());

		// Each listener gets only the value its branch uses, with the other left empty; listeners
		// are replaced on every bind, so a recycled row acts on its current record.
		holder.image.setOnClickListener(new myOnClickListener(sign
				.getSignUserGuid(), ""));

		holder.phone.setOnClickListener(new myOnClickListener("", sign
				.getSignMobileNum()));

		return convertView;
	}

	/**
	 * Picks its action from the clicked view's id, so one class serves both the avatar and the
	 * phone view; any other id does nothing.
	 */
	private class myOnClickListener implements View.OnClickListener {

		private String userGuid;
		private String userPhone;

		public myOnClickListener(String userGuid, String userPhone) {
			this.userGuid = userGuid;
			this.userPhone = userPhone;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_sign_user_item_image_iv:
				Intent intent = new Intent(context,
						ActiApprUserInfoActivity.class);
				intent.putExtra("remUserID", userGuid);
				context.startActivity(intent);
				break;
			case R.id.acti_sign_user_phone_tv:
				// ACTION_CALL dials straight away instead of opening the dialer, which Android
				// permits only with the CALL_PHONE permission; FLAG_ACTIVITY_NEW_TASK lets a
				// non-Activity context start it.
				Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + userPhone));
				intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPhone);
				break;
			default:
				break;
			}
		}

	}

}

/*
 * Shows applicants waiting for club approval and lets the club owner accept or reject each one.
 * Each row shows gender, name, birth date, region, an optional remark and an avatar from a map.
 * Both buttons show a loading message and send a Club object to ClubService.SetUserInClub, with
 * the applicant's guid in the creator-guid field. The two requests differ only in type 1 or 2.
 * Accepting also adds the applicant to the chat group hx_groupId before the service call.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审核操作 车友审核
 */

public class MyApproveOperationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;
	private BaseActivity baseActivity;
	private ClubService clubService;
	/**
	 * The chat group id that accepted applicants are added to.
	 */
	private String hx_groupId;

	private List<String> guidList;
	/**
	 * Sent as the club guid in both the accept and the reject request.
	 */
	private String clubGuid;

	public MyApproveOperationAdapter(Context context, String clubGuid,
			List<HashMap<String, Object>> data, ClubService clubService,
			BaseActivity baseActivity, String hx_groupId) {
		super();
		this.context = context;
		this.clubGuid = clubGuid;
		this.data = data;
		this.clubService = clubService;
		this.baseActivity = baseActivity;
		this.hx_groupId = hx_groupId;
		inflater = LayoutInflater.from(context);
		guidList = new ArrayList<String>();
		// Initialises the shared image loader with a default configuration only if it has not been
		// initialised yet.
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
		// Every field and listener is bound again for a recycled row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_approve_oper_items, null);
			viewHolder.userHeadPic = (ImageView) convertView
					.findViewById(R.id.my_approve_oper_userHeadImage);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.my_approve_oper_username);
			viewHolder.userBirth = (TextView) convertView
					.findViewById(R.id.my_approve_oper_birth);
			viewHolder.userRegion = (TextView) convertView
					.findViewById(R.id.my_approve_oper_address);
			viewHolder.userGender = (TextView) convertView
					.findViewById(R.id.my_approve_oper_gender);
			viewHolder.userEditDetial = (TextView) convertView
					.findViewById(R.id.my_approve_edit_detial);
			viewHolder.agreeBtn = (TextView) convertView
					.findViewById(R.id.my_oper_status_agree_btn);
			viewHolder.disAgreeBtn = (TextView) convertView
					.findViewById(R.id.my_oper_status_disagree_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			// Only "0" shows "女"; any other gender value shows "男".
			if ("0".equals(map.get("userGender").toString())) {
				viewHolder.userGender.setText("女");
			} else {
				viewHolder.userGender.setText("男");
			}

			viewHolder.agreeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The accept handler captures this row's map and position, and the listener is
					// replaced on each bind, so it always acts on the row currently shown.
					baseActivity.ShowLoading("请稍后。。。");
					Club club = new Club();
					club.setClubCreaterGuid(map.get("userGuid").toString());
					System.out.println("同意的guid:"
							+ data.get(position).get("userGuid")
									.toString());
					club.setClubGuid(clubGuid);
					// Type 1 marks the accept request; the reject handler sends 2.
					club.setClubType(1l);
					// 参加群聊
					String[] addMembers = new String[]{ObviZoApplication.CHAT_EASEMOB_ID+data.get(position).get("userClid")};
					try {
						// This is a synchronous call on the click thread. If it throws, the error
						// is only printed and SetUserInClub still runs, so club membership is
						// still requested.
						EMGroupManager.getInstance().addUsersToGroup(hx_groupId, addMembers);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					clubService.SetUserInClub(club);

				}
			});

			viewHolder.disAgreeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					baseActivity.ShowLoading("请稍后。。。");
					Club club = new Club();
					club.setClubCreaterGuid(data.get(
							position).get("userGuid").toString());
					System.out.println("同意的guid:"
							+ data.get(position).get("userGuid")
									.toString());
					club.setClubGuid(clubGuid);
					club.setClubType(2l);
					clubService.SetUserInClub(club);

				}
			});

			// A missing remark stays null rather than becoming the text "null", which hides the
			// remark view. A present, non-empty remark is shown.
			String detial = map.get("userRemark") == null ? null : String.valueOf(map.get("userRemark"));

			if (detial != null && !"".equals(detial)) {
				viewHolder.userEditDetial.setVisibility(View.VISIBLE);
				viewHolder.userEditDetial.setText(detial);
			} else {
				// The text is cleared as well as hidden, so a recycled row cannot show the
				// previous applicant's remark.
				viewHolder.userEditDetial.setText("");
				viewHolder.userEditDetial.setVisibility(View.GONE);
			}
			viewHolder.userName
					.setText(map.get("userName").toString());
			// DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds; any
			// other userBirth type throws IllegalArgumentException.
			viewHolder.userBirth.setText(new SimpleDateFormat("yyyy-MM-dd")
					.format(map.get("userBirth")));
			viewHolder.userRegion.setText(map.get("userRegion")
					.toString());
		// With no avatar path, the default club icon is decoded from resources on each bind.
		if (map.get("userHeadPic") != null
				&& !map.get("userHeadPic").toString().equals("")) {
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ map.get("userHeadPic").toString().replace('\\', '/'),
					viewHolder.userHeadPic, Instance.options);
		} else {
			viewHolder.userHeadPic.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.club_defult_icon_s));
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView userHeadPic;
		private TextView userName;
		private TextView userGuid;
		private TextView userGender;
		private TextView userBirth;
		private TextView userRegion;
		private TextView agreeBtn;
		private TextView disAgreeBtn;
		private TextView userEditDetial;

	}
}

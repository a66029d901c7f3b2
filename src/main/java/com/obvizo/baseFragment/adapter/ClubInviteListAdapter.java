/*
 * Shows pending club invitations, one UserInfo per row, with the club's image and name, the
 * inviting friend's avatar and nickname, and an agree button. Tapping the club opens its detail
 * screen, tapping the friend opens their profile, and agree sends an approval request through the
 * FriendInfoService. The constructor registers the adapter on the EB_HTTP event bus so that
 * onEventMainThread receives the approval result. A successful result removes the matching row and
 * refreshes the list.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubInviteListAdapter extends BaseAdapter {


	private Context context;
	private List<UserInfo> dataList;
	public FriendInfoService adapterHttp;

	public ClubInviteListAdapter(Context context, List<UserInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
		// Registration is what routes RdaResultPack events to onEventMainThread. Without it,
		// approved invitations would stay in the list.
		EBCache.EB_HTTP.register(this);
		adapterHttp = new FriendInfoHttp();
		// The image loader is a shared static instance, so it is initialised here only if nothing
		// else has done it yet.
		if (!Instance.imageLoader.isInited())
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView. The holder is set as the tag
		// but is never read back here.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.club_invite_item, null);
		viewHolder.club_invite_club_pic = (ImageView) view
				.findViewById(R.id.club_invite_club_pic);
		viewHolder.club_invite_club_name = (TextView) view
				.findViewById(R.id.club_invite_club_name);
		viewHolder.club_invite_friend_head = (ImageView) view
				.findViewById(R.id.club_invite_friend_head);
		viewHolder.club_invite_friend_name = (TextView) view
				.findViewById(R.id.club_invite_friend_name);
		viewHolder.club_invite_agree_bt = (TextView) view
				.findViewById(R.id.club_invite_agree_bt);
		view.setTag(viewHolder);

		UserInfo data = getItem(position);
		// One listener per row serves all five views. onClick tells them apart by view id.
		ClickListener click = new ClickListener(data);
		viewHolder.club_invite_club_pic.setOnClickListener(click);
		viewHolder.club_invite_club_name.setOnClickListener(click);
		viewHolder.club_invite_friend_head.setOnClickListener(click);
		viewHolder.club_invite_friend_name.setOnClickListener(click);
		viewHolder.club_invite_agree_bt.setOnClickListener(click);

		// The club image path comes from getUserMobileNum and is appended directly to BASE_URL.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ data.getUserMobileNum(), viewHolder.club_invite_club_pic,
				Instance.option_square_user_img_b);
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ data.getUserHeadPic(), viewHolder.club_invite_friend_head,
				Instance.option_square_user_img_s);
		viewHolder.club_invite_club_name.setText(data.getRemark2());
		viewHolder.club_invite_friend_name.setText(data.getUserNickNm());

		return view;
	}

	protected void onEventMainThread(RdaResultPack http) {// EventBus通知消息机制
		// Acts only on successful results that Match ties to this adapter's service and the
		// ApprovalClub call. The success data is expected to be the flow id sent in the request.
		if (http.Match(adapterHttp.This(), "ApprovalClub") && http.Success()) {
			String fiGuid = (String) http.SuccessData();
			if (fiGuid != null) {
				// Breaking right after remove also matters because continuing a for-each loop over
				// a list that was just modified would throw ConcurrentModificationException.
				for (UserInfo data : dataList)
					if (fiGuid.equals(data.getUserPwd())) {
						dataList.remove(data);
						notifyDataSetChanged();
						break;// 只移除第一条匹配项
					}
			}
		}
	}

	/**
	 * Holds the UserInfo of the row it was created for, so each click acts on that row's data.
	 */
	private class ClickListener implements View.OnClickListener {

		private UserInfo data;

		public ClickListener(UserInfo data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// The club picture and name both open the club detail screen, passing getRemark1 as
			// "clubid".
			case R.id.club_invite_club_pic:
			case R.id.club_invite_club_name:
				intent = new Intent(context, ClubDetailInfoActivity.class);
				intent.putExtra("clubid", data.getRemark1());
				context.startActivity(intent);
				break;
			case R.id.club_invite_friend_head:
			case R.id.club_invite_friend_name:
				intent = new Intent(context, PersonInfoActivity.class);
				intent.putExtra("remUserID", data.getUserGuid());
				context.startActivity(intent);
				break;
			// Builds the approval request: the approver's guid and clid come from the logged-in
			// user, and the status is set to 1.
			case R.id.club_invite_agree_bt:
				SysFlowDetail detail = new SysFlowDetail();
				detail.setDtFiGuid(data.getUserPwd());// 给它PWD的作用是吧接口返回的OID和列表中对应
				detail.setDtAprGuid(Constants.getUserInfo(context).getUserGuid()
						.toString());
				detail.setDtAprClid(Constants.getUserInfo(context)
						.getUserClid());
				detail.setDtAprStatus(1L);
				adapterHttp.ApprovalClub(detail);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Caches the five row views. getView stores it as the view tag.
	 */
	private static class ViewHolder {
		private ImageView club_invite_club_pic;
		private TextView club_invite_club_name;
		private ImageView club_invite_friend_head;
		private TextView club_invite_friend_name;
		private TextView club_invite_agree_bt;
	}

}

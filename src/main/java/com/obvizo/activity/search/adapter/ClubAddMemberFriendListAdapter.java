/*
 * Backs a friend picker list in which each row shows a friend's avatar, nickname, a joined status
 * and a check mark. The chosen flag lives on the MyFriendForInvite objects in the shared list, so
 * choose, selectAll, isAllSelected and the row check images all read and write that one flag. Each
 * change calls notifyDataSetChanged so the rows rebind. getChooseFriendGuidList then reads the
 * flag back, leaving out friends who have already joined, to produce the GUIDs to submit.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.MyFriendForInvite;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class ClubAddMemberFriendListAdapter extends BaseAdapter {
	private Context context;
	private List<MyFriendForInvite> friendList;

	public ClubAddMemberFriendListAdapter(Context context,
			List<MyFriendForInvite> friendList) {
		this.context = context;
		this.friendList = friendList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the loops in selectAll and isAllSelected simply run
		// no iterations.
		return friendList == null ? 0 : friendList.size();
	}

	@Override
	public MyFriendForInvite getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.club_add_member_friend_item, null);
			viewHolder.club_add_member_friend_head = (ImageView) convertView
					.findViewById(R.id.club_add_member_friend_head);
			viewHolder.club_add_member_friend_name = (TextView) convertView
					.findViewById(R.id.club_add_member_friend_name);
			viewHolder.club_add_member_friend_status = (TextView) convertView
					.findViewById(R.id.club_add_member_friend_status);
			viewHolder.club_add_member_friend_choose = (ImageView) convertView
					.findViewById(R.id.club_add_member_friend_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyFriendForInvite friend = getItem(position);
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ friend.getUser().getUserHeadPic(),
				viewHolder.club_add_member_friend_head,
				Instance.options);
		viewHolder.club_add_member_friend_name.setText(friend.getUser()
				.getUserNickNm());
		// Both branches set the background and the status visibility because a recycled row may
		// still carry the other friend's state.
		if (friend.isJoined()) {
			convertView.setBackgroundResource(R.color.bg_gray3);
			viewHolder.club_add_member_friend_status.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.color.white);
			viewHolder.club_add_member_friend_status.setVisibility(View.INVISIBLE);
		}
		if (friend.isChoosed()) {
			viewHolder.club_add_member_friend_choose
					.setImageResource(R.drawable.umeng_update_btn_check_on_focused_holo_light);
		} else {
			viewHolder.club_add_member_friend_choose
					.setImageResource(R.drawable.umeng_update_btn_check_off_focused_holo_light);
		}
		return convertView;
	}

	/**
	 * Flips one friend's flag in place, so calling it twice on the same position restores the
	 * original state.
	 */
	public void choose(int position) {
		MyFriendForInvite friend = getItem(position);
		friend.setChoosed(!friend.isChoosed());
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView club_add_member_friend_head;
		public TextView club_add_member_friend_name;
		public TextView club_add_member_friend_status;
		public ImageView club_add_member_friend_choose;
	}

	/**
	 * A friend who is both chosen and joined is skipped, so after selectAll on a list with joined
	 * friends only the not-yet-joined GUIDs are returned.
	 */
	public List<String> getChooseFriendGuidList() {
		List<String> list = new ArrayList<String>();
		for (MyFriendForInvite friend : friendList) {
			if (friend.isChoosed() && !friend.isJoined()) {
				list.add(friend.getUser().getUserGuid());
			}
		}
		return list;
	}

	/**
	 * Works as a toggle: if every row is already chosen it clears all flags, otherwise it sets all
	 * of them, joined friends included, whose GUIDs getChooseFriendGuidList still filters out.
	 */
	public void selectAll() {
		if (isAllSelected()) {
			for (int i = 0; i < getCount(); i++) {
				getItem(i).setChoosed(false);
			}
		} else {
			for (int i = 0; i < getCount(); i++) {
				getItem(i).setChoosed(true);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Once any unchosen row is met, result stays false for the rest of the loop; for example flags
	 * true, false, true give false. An empty list gives true.
	 */
	public boolean isAllSelected(){
		boolean result=true;
		for (int i = 0; i < getCount(); i++) {
			if (result && getItem(i).isChoosed()) {
				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}
}

/*
 * Lists club members with avatar, nickname and a sex icon, and wires each row so a tap opens that
 * member's PersonInfoActivity. Members flagged isToBeClub also get a visible button whose click
 * posts the member's UserInfo on EBCache.EB_CLUB_ADAPTER_ACTIVITY, leaving the handling to
 * whatever subscribes there. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubMembersAdapter extends BaseAdapter {
	List<UserInfo> userInfoList;
	Context context;
	LayoutInflater inflater;
	ClubHttp clubHttp;
	String clubID;
	public ClubMembersAdapter(Context _context,List<UserInfo> _userInfoList,String _clubID) {
		userInfoList = _userInfoList;
		context = _context;
		inflater = LayoutInflater.from(_context);
		clubHttp = new ClubHttp();
		clubID = _clubID;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for a position.
		return userInfoList == null ? 0:userInfoList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return userInfoList == null ? null:userInfoList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.club_member_list_item, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.lastMesDate =(TextView) convertView.findViewById(R.id.last_msg_date);
			holder.lastMessage = (TextView) convertView.findViewById(R.id.last_msg);
			holder.nickName =(TextView) convertView.findViewById(R.id.nickname);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.commite =(Button) convertView.findViewById(R.id.commite_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The button is hidden in the other branch because a recycled row may still show it for a
		// previous member. Listeners are set again on every bind so that the captured position
		// matches the row's current item.
		if(userInfoList.get(position).isToBeClub){
			holder.commite.setVisibility(View.VISIBLE);
			holder.commite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EBCache.EB_CLUB_ADAPTER_ACTIVITY.post(userInfoList.get(position));
				}
			});
		}else{
			holder.commite.setVisibility(View.GONE);
		}
		// Backslashes in the stored head picture path become forward slashes before the path is
		// appended to the base URL; for example a\b.jpg becomes a/b.jpg.
		Instance.imageLoader.displayImage(Configs.BASE_URL + userInfoList.get(position).getUserHeadPic().replace('\\', '/'), holder.headImg,Instance.customOptions);
		holder.nickName.setText(userInfoList.get(position).getUserNickNm());
		// Only "1" selects the male icon and any other value gives the female icon; the sex must
		// be non-null because equals is called on it.
		if(userInfoList.get(position).getUserSex().equals("1")){
			holder.sex.setBackgroundResource(R.drawable.person_info_head_title_sex_male_s);
		}else{
			holder.sex.setBackgroundResource(R.drawable.person_info_head_title_sex_female_s);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The member's GUID is passed under the "remUserID" extra for PersonInfoActivity
				// to read.
				Intent intent = new Intent();
				intent.setClass(context, PersonInfoActivity.class);
				intent.putExtra("remUserID", userInfoList.get(position).getUserGuid());
				context.startActivity(intent);
			}
		});
		// Returning false leaves the long press unconsumed, so the list view can still handle it.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		ImageView headImg;
		TextView nickName;
		TextView lastMessage;
		TextView lastMesDate;
		ImageView sex;
		Button commite;
	}
	

}

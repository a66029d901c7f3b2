/*
 * Shows a list of posts as numbered reply rows and routes taps on a row's avatar, message button
 * and delete button. getView inflates a circle_info_item row once, caches its views in a
 * ListHolder stored as the view tag, and rebinds every field on each call so recycled rows take no
 * data from the previous post. All three taps use one listener class, which acts on the id of the
 * view it is attached to. Delete opens an activity-free path through the shared CircleService, and
 * the delete area is shown only when the logged-in user's guid equals the post creator's guid.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.activity.CircleReplyActivity;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.Arrays;
import java.util.List;

public class Msg_info_listAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getView always read the caller's current list and the
	 * adapter never adds or removes posts itself.
	 */
	private List<Post> mPostList;
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Used only by the delete tap, which calls DeleteReply with the post id.
	 */
	private CircleService service;
	/**
	 * Its guid decides per row whether the delete area is visible.
	 */
	private UserInfo userInfo;

	public Msg_info_listAdapter(Context context, List<Post> mPostList,
			UserInfo userInfo, CircleService service) {
		super();
		this.context = context;
		this.mPostList = mPostList;
		this.userInfo = userInfo;
		this.service = service;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mPostList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mPostList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Views found once at inflation and reused through the row's tag, so findViewById is not
	 * repeated on recycled rows.
	 */
	class ListHolder {

		ImageView userPic;
		TextView userNm;
		ImageView userSex;
		TextView ranking;
		TextView topic;
		TextView time;
		Button message;
		LinearLayout delLayout;
		Button delBtn;
		TextView reply;
		ImageView userCar;

		CustomGridView imageList;
		ImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ListHolder holder;

		if (convertView == null) {
			holder = new ListHolder();
			convertView = mLayoutInflater.inflate(R.layout.circle_info_item,
					null);
			holder.userPic = (ImageView) convertView
					.findViewById(R.id.circle_info_user_pic_iv);
			holder.userNm = (TextView) convertView.findViewById(R.id.circle_info_user_name_tv);
			holder.userSex = (ImageView) convertView
					.findViewById(R.id.circle_info_user_sex_iv);
			holder.ranking = (TextView) convertView.findViewById(R.id.circle_info_ranking_tv);
			holder.topic = (TextView) convertView.findViewById(R.id.circle_info_topic_tv);
			holder.time = (TextView) convertView.findViewById(R.id.circle_info_time_tv);
			holder.message = (Button) convertView
					.findViewById(R.id.circle_info_message_tv);
			holder.delLayout = (LinearLayout) convertView.findViewById(R.id.circle_info_delete_layout);
			holder.delBtn = (Button) convertView.findViewById(R.id.circle_info_delete_btn);
			holder.reply=(TextView) convertView.findViewById(R.id.circle_info_reply_parent_tv);
			holder.userCar=(ImageView) convertView.findViewById(R.id.circle_info_user_car_iv);
			holder.imageList = (CustomGridView) convertView.findViewById(R.id.circle_info_images_list_lv);
			convertView.setTag(holder);

		} else {
			holder = (ListHolder) convertView.getTag();
		}

		final Post post = mPostList.get(position);
		holder.userNm.setText(post.getPostCreaterNicNm());
		// The creation time is turned into epoch milliseconds and then into a decimal string,
		// which is the form getStandardDate takes.
		holder.time.setText(AppUtils.getStandardDate((post.getPostCtime()
				.getTime()) + ""));
		// SET TOPIC TEXT WITH FACE
		SpannableString spannable = FaceConversionUtil.getInstace()
				.getExpressionString(holder.topic, convertView.getContext(),
						post.getPostTopicText(),
						"1","");
		// The span built from the raw topic text, with emoji codes converted, is what gets
		// displayed.
		holder.topic.setText(spannable);
		// Only the string "1" selects the male badge; any other value shows the female badge.
		if (post.getPostCreaterSex().equals("1")) {
			holder.userSex
					.setBackgroundResource(R.drawable.n_carlong_circle_male);
		} else {
			holder.userSex
					.setBackgroundResource(R.drawable.n_carlong_circle_female);
		}
		// 如果有头像的话那么加载进来
		if (post.getPostCreaterPic() != null) {
			// Stored paths may use backslashes, so they are turned into slashes before being
			// appended to BASE_URL; for example "upload\\a.jpg" becomes BASE_URL + "upload/a.jpg".
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ post.getPostCreaterPic().replace('\\', '/'),
					holder.userPic, Instance.options_acti);
		} else {
			// A null uri still goes through the loader, so a recycled row's old avatar is replaced
			// rather than left showing.
			Instance.imageLoader.displayImage(null, holder.userPic,
					Instance.options_acti);
		}

		// SET RANKING
		final int mFloor = (position + 1);
		// The floor label is the 1-based list position: position 0 shows "1楼" and position 4 shows
		// "5楼".
		holder.ranking.setText(new StringBuilder().append(mFloor).append("楼")
				.toString());
		
		//SET REPLY PARENT
		if(post.getReplyParentText()!=null&&!"".equals(post.getReplyParentText())){
			// A quoted parent reply is shown only when its text is non-null and non-empty;
			// otherwise the view is set to GONE so a recycled row does not keep a stale quote.
			SpannableString replyContent = FaceConversionUtil.getInstace()
			.getExpressionString(holder.reply, convertView.getContext(),
					post.getReplyParentText(),"1","");
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText(replyContent);
		}else{
			holder.reply.setVisibility(View.GONE);
		}
		
		// SET CAR ICON
		if (!Common.NullOrEmpty(post.getMyCarBrandPic())) {
			// Uses the same backslash-to-slash path rule as the avatar; an empty brand path loads
			// null to clear the recycled icon.
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ post.getMyCarBrandPic().replace('\\', '/'),
					holder.userCar, Instance.options_acti);
		} else {
			Instance.imageLoader.displayImage(null, holder.userCar,
					Instance.options_acti);
		}

		// 如果有晒图的话，那么加载进来
		if (post.getPostPicNum() > 0) {
			// Picture paths come as one comma-separated string, so "a.jpg,b.jpg" gives two grid
			// cells. A new grid adapter and click listener are made on every bind, and the same
			// path list is passed to the album listener.
			String[] pathList = post.getPostPic().split(",");
			// GridView Adapter
			CircleInfoImageListAdapter adapter = new CircleInfoImageListAdapter(
					context, pathList);
			// SET ADAPTER
			holder.imageList.setAdapter(adapter);
			// SET LISTENER
			holder.imageList
					.setOnItemClickListener(new ImageItemGoToAlbumListener(
							context, Arrays.asList(pathList)));
			// make the image list visible
			holder.imageList.setVisibility(View.VISIBLE);
		} else {
			// hide the image list
			holder.imageList.setVisibility(View.GONE);
		}
		// The message button's listener carries the whole post as Gson JSON plus the floor string,
		// and an empty post id.
		holder.message.setOnClickListener(new myOnClickListener("", Instance.gson.toJson(post), new StringBuilder().append(mFloor)
				.toString()));
		// The ownership check compares the logged-in user's guid with the post creator's guid.
		if(userInfo.getUserGuid().equals(post.getPostCreaterGuid())){
			holder.delLayout.setVisibility(View.VISIBLE);
		}else{
			holder.delLayout.setVisibility(View.GONE);
		}
		// The delete listener carries only the post id.
		holder.delBtn.setOnClickListener(new myOnClickListener(post.getPostId().toString(),"",""));
		// The avatar listener uses the one-argument constructor, so only the creator guid is set.
		holder.userPic.setOnClickListener(new myOnClickListener(post.getPostCreaterGuid()));
		return convertView;
	}

	/**
	 * One listener type serves three buttons, and each constructor fills only the fields its
	 * button needs. onClick switches on the clicked view's id, so the avatar listener reads only
	 * mUserGuid, and the others read only the post JSON, floor or id.
	 */
	private class myOnClickListener implements View.OnClickListener {
		String mUserGuid;
		String mPostJson;
		String mFloor;
		String mPostId;

		public myOnClickListener(String mUserGuid) {
			this.mUserGuid = mUserGuid;
		}

		public myOnClickListener(String mPostId, String mPostJson,
				String mFloor) {
			this.mPostJson = mPostJson;
			this.mFloor = mFloor;
			this.mPostId = mPostId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.circle_info_user_pic_iv:
				// 点击头像去到个人资料
				Intent intentN = new Intent(context,
						ActiApprUserInfoActivity.class);
				intentN.putExtra("remUserID", mUserGuid);
				// NEW_TASK lets the profile activity start even when context is not an Activity.
				intentN.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentN);
				break;
			// 点击留言
			case R.id.circle_info_message_tv:
				Intent intent = new Intent(context, CircleReplyActivity.class);
				// The reply screen receives the post as JSON under "Post" and the floor label
				// under "floor".
				intent.putExtra("Post", mPostJson);
				intent.putExtra("floor", mFloor);
				context.startActivity(intent);
				break;
			case R.id.circle_info_delete_btn:
				// The adapter only shows a toast and issues the delete call. The row stays in the
				// list until outside code changes mPostList and refreshes the view.
				AppUtils.Toast(context, "正在删除...");
				service.DeleteReply(mPostId);
			default:
				break;
			}
		}
	}

}

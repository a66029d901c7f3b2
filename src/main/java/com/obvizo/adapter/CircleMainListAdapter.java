/*
 * Binds a list of Post objects to rows of a circle feed, each row showing the author, title,
 * emoji-rendered topic text, counts, badges and up to nine pictures. getView inflates a new row or
 * recycles an old one, caching its child views in a ViewHolder kept as the row's tag, then resets
 * picture visibility and fills every field from the post at that position. Each picture path
 * becomes a URL by prefixing Configs.BASE_URL and replacing backslashes with slashes, then goes to
 * the shared image loader. Taps on the like count, avatar and comment count go to one listener
 * class that dispatches on the view id, either calling CircleService.AddPraise or starting an
 * activity with the inflater's context.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.activity.CircleReplyActivity;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.RUserPostGood;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class CircleMainListAdapter extends BaseAdapter {
	/**
	 * Its context is also the one the click listener uses to start activities and
	 * GetRUserPostGoodByPost uses to read the current user.
	 */
	LayoutInflater inflater = null;
	private List<Post> data;
	private CircleService circleService;

	/**
	 * 列表适配器
	 * 
	 * @param context
	 * @param data
	 */
	public CircleMainListAdapter(Context context, List<Post> data,
			CircleService service) {
		this.circleService = service;
		this.data = data;
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Replaces the backing list without notifying observers, so the caller must call
	 * notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void setItemList(List<Post> temp) {
		this.data = temp;
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Ids are just positions, so they change whenever the list is replaced or reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Built fresh on each call, holding the nine grid slots in order so that ShowImage can
		// pair slot i with path i.
		List<ImageView> imgList = new ArrayList<ImageView>();
		// A row is inflated only when there is nothing to recycle; every child lookup happens once
		// here and is cached in the holder set as the tag, which the else branch reads back.
		if (convertView == null && inflater != null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_car_team_item_n,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.circle_item_title_tv);
			holder.userNm = (TextView) convertView
					.findViewById(R.id.circle_item_user_nm_tv);
			holder.userPic = (ImageView) convertView
					.findViewById(R.id.circle_item_user_pic_iv);
			holder.userSex = (ImageView) convertView
					.findViewById(R.id.circle_item_user_sex_iv);
			holder.esc = (ImageView) convertView
					.findViewById(R.id.circle_item_essence_iv);
			holder.escN = (ImageView) convertView
					.findViewById(R.id.circle_item_essence_n_iv);
			holder.type = (ImageView) convertView
					.findViewById(R.id.circle_item_type_iv);
			holder.cmtCount = (TextView) convertView
					.findViewById(R.id.circle_item_cmt_count_tv);
			holder.goodCount = (Button) convertView
					.findViewById(R.id.circle_item_good_count_tv);
			holder.image = (ImageView) convertView
					.findViewById(R.id.circle_item_image_iv);
			holder.topic = (TextView) convertView
					.findViewById(R.id.circle_item_topic_iv);
			holder.time = (TextView) convertView
					.findViewById(R.id.circle_item_date_tv);
			holder.carPic = (ImageView) convertView
					.findViewById(R.id.circle_item_car_pic_iv);
			holder.clubNm = (TextView) convertView
					.findViewById(R.id.circle_item_club_nm_tv);
			holder.img01 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_01_iv);
			holder.img02 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_02_iv);
			holder.img03 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_03_iv);
			holder.img04 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_04_iv);
			holder.img05 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_05_iv);
			holder.img06 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_06_iv);
			holder.img07 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_07_iv);
			holder.img08 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_08_iv);
			holder.img09 = (ImageView) convertView
					.findViewById(R.id.circle_page_img_09_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show the previous post's single large image, so it is hidden
		// here and shown again only for one-picture posts; ShowImage later resets all nine grid
		// slots itself.
		holder.image.setVisibility(View.GONE);
		holder.img01.setVisibility(View.GONE);
		holder.img02.setVisibility(View.GONE);
		holder.img03.setVisibility(View.GONE);
		holder.img04.setVisibility(View.GONE);
		imgList.add(holder.img01);
		imgList.add(holder.img02);
		imgList.add(holder.img03);
		imgList.add(holder.img04);
		imgList.add(holder.img05);
		imgList.add(holder.img06);
		imgList.add(holder.img07);
		imgList.add(holder.img08);
		imgList.add(holder.img09);

		final Post post = data.get(position);

		/* 数据 */
		holder.userNm.setText(post.getPostCreaterNicNm());
		holder.title.setText(post.getPostTitle());
		holder.cmtCount.setText(post.getCommentCount().toString());
		holder.goodCount.setText(post.getPostGoodNum().toString());
		// FaceConversionUtil turns emoji codes in the topic text into image spans; the topic line
		// is hidden when the result is empty.
		SpannableString topic = FaceConversionUtil.getInstace()
				.getExpressionString(holder.topic, convertView.getContext(),
						post.getPostTopicText(), "1", "");
		holder.topic.setText(topic);
		if (!topic.toString().equals("") && topic != null) {
			holder.topic.setVisibility(View.VISIBLE);
		} else {
			holder.topic.setVisibility(View.GONE);
		}
		// The creation time is passed to AppUtils.getStandardDate as its millisecond value
		// converted to a string.
		holder.time.setText(AppUtils.getStandardDate(post.getPostCtime()
				.getTime() + ""));
		// Posts of type 1 get the type_09 icon; any other type value gets type_01.
		if (post.getPostType().equals(1l)) {
			holder.type.setImageResource(R.drawable.n_carlong_circle_type_09);
		} else {
			holder.type.setImageResource(R.drawable.n_carlong_circle_type_01);
		}
		// Any nonzero essence value shows both essence badges; 0 hides both.
		if (!post.getPostEssence().equals(0l)) {
			holder.esc.setVisibility(View.VISIBLE);
			holder.escN.setVisibility(View.VISIBLE);
		} else {
			holder.esc.setVisibility(View.GONE);
			holder.escN.setVisibility(View.GONE);
		}
		// The club line reads "来自" followed by the club name and is hidden when the name is null
		// or empty.
		if (post.getPostClubNm() != null && !post.getPostClubNm().equals("")) {
			holder.clubNm.setText("来自" + post.getPostClubNm());
			holder.clubNm.setVisibility(View.VISIBLE);
		} else {
			holder.clubNm.setVisibility(View.GONE);
		}

		if (!Common.NullOrEmpty(post.getPostCreaterPic())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ post.getPostCreaterPic().replace('\\', '/'),
					holder.userPic, Instance.options_acti);
		}
		if (!Common.NullOrEmpty(post.getMyCarBrandPic())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ post.getMyCarBrandPic().replace('\\', '/'),
					holder.carPic, Instance.options_acti);
		}
		// Stays empty unless the post has more than one picture, so ShowImage hides all nine grid
		// slots for posts with zero or one picture.
		List<String> pathList = new ArrayList<String>();
		// More than one picture: postPic is a comma-separated list, e.g. "a.jpg,b.jpg," gives
		// [a.jpg, b.jpg], which fill the grid.
		if (post.getPostPicNum() > 1) {
			pathList = GetImagePathList(post.getPostPic());
		} else if (post.getPostPicNum().equals(1l)) {
			// Exactly one picture: the last character of postPic is dropped, so "a.jpg," becomes
			// "a.jpg", and it is shown in the single large image view rather than the grid.
			String path = post.getPostPic().substring(0,
					post.getPostPic().length() - 1);
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ path.replace('\\', '/'), holder.image,
					Instance.options_acti);
			holder.image.setVisibility(View.VISIBLE);
		}
		// Sex "1" selects the male icon; any other value selects the female icon.
		if (post.getPostCreaterSex().equals("1")) {
			holder.userSex
					.setBackgroundResource(R.drawable.n_carlong_circle_male);
		} else {
			holder.userSex
					.setBackgroundResource(R.drawable.n_carlong_circle_female);
		}
		ShowImage(imgList, pathList, position);
		// Each bind attaches new listeners carrying this post's data, so a recycled row never acts
		// on the previous post's like, author or post JSON.
		holder.goodCount.setOnClickListener(new mOnClickListener(
				GetRUserPostGoodByPost(post)));
		holder.userPic.setOnClickListener(new mOnClickListener(post
				.getPostCreaterGuid()));
		// The whole post is serialized with Gson for the reply screen, together with floor 0.
		holder.cmtCount.setOnClickListener(new mOnClickListener(Instance.gson
				.toJson(post), 0));
		return convertView;
	}

	/**
	 * 根据帖子数据，获取点赞对象
	 * 
	 * @param post
	 * @return
	 */
	private RUserPostGood GetRUserPostGoodByPost(Post post) {
		// The like record names the current user as the liker, using the GUID from stored user
		// info, while the club id, nickname and picture come from the post's author.
		RUserPostGood rpg = new RUserPostGood();
		rpg.setPgPostId(post.getPostId());
		rpg.setPgPostUserGuid(Constants.getUserInfo(inflater.getContext())
				.getUserGuid());
		rpg.setPgPostUserClid(post.getPostCreaterClid());
		rpg.setPgPostUserNicNm(post.getPostCreaterNicNm());
		rpg.setPgPostUserPic(post.getPostCreaterPic());
		return rpg;
	}

	/**
	 * 获得图片路径列表
	 * 
	 * @param mPath
	 * @return
	 */
	private List<String> GetImagePathList(String mPath) {
		// Empty pieces from leading, trailing or doubled commas are skipped, e.g. ",a.jpg,,b.jpg"
		// yields [a.jpg, b.jpg].
		List<String> pathList = new ArrayList<String>();
		for (String temp : mPath.split(",")) {
			if (!temp.isEmpty()) {
				pathList.add(temp);
			}
		}
		return pathList;
	}

	/**
	 * 显示图片
	 * 
	 * @param imgList
	 *            控件集合
	 * @param pathList
	 *            图片路径集合
	 * @param position
	 *            当前位置
	 */
	private void ShowImage(List<ImageView> imgList, List<String> pathList,
			int position) {
		// Every slot is hidden first, then slot i is shown and loaded only when path i exists;
		// with 3 paths, slots 0-2 show and 3-8 stay hidden, and paths beyond the ninth are
		// ignored.
		for (int i = 0; i < imgList.size(); i++) {
			imgList.get(i).setVisibility(View.GONE);
			if (i < pathList.size()) {
				imgList.get(i).setVisibility(View.VISIBLE);
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ pathList.get(i).replace('\\', '/'), imgList.get(i),
						Instance.options_acti);
			}
		}
	}

	/**
	 * One listener type serves three views; each constructor fills only the fields its view needs,
	 * and onClick chooses the branch by the clicked view's id, so an instance must be attached to
	 * the view that matches its constructor.
	 */
	private class mOnClickListener implements View.OnClickListener {
		RUserPostGood rUserPostGood;
		String mUserGuid;
		String mPostJson;
		int mFloor;

		public mOnClickListener(RUserPostGood rUserPostGood) {
			this.rUserPostGood = rUserPostGood;
		}

		public mOnClickListener(String mUserGuid) {
			this.mUserGuid = mUserGuid;
		}

		public mOnClickListener(String mPostJson, int mFloor) {
			this.mPostJson = mPostJson;
			this.mFloor = mFloor;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.circle_item_user_pic_iv:
				Intent intent = new Intent(inflater.getContext(),
						ActiApprUserInfoActivity.class);
				intent.putExtra("remUserID", mUserGuid);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the inflater's context is
				// not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inflater.getContext().startActivity(intent);
				break;
			case R.id.circle_item_good_count_tv:
				// Only the like request is sent here; this adapter does not change the button's
				// count text.
				circleService.AddPraise(rUserPostGood);
				break;
			case R.id.circle_item_cmt_count_tv:
				Intent intentN = new Intent(inflater.getContext(),
						CircleReplyActivity.class);
				intentN.putExtra("Post", mPostJson);
				intentN.putExtra("floor", mFloor);
				inflater.getContext().startActivity(intentN);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches one row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public TextView title;
		public ImageView userPic;
		public TextView userNm;
		public ImageView userSex;
		public ImageView esc;
		public ImageView escN;
		public ImageView type;
		public TextView cmtCount;
		public Button goodCount;
		public ImageView image;
		public TextView topic;
		public TextView time;
		public ImageView carPic;
		public TextView clubNm;
		public ImageView img01;
		public ImageView img02;
		public ImageView img03;
		public ImageView img04;
		public ImageView img05;
		public ImageView img06;
		public ImageView img07;
		public ImageView img08;
		public ImageView img09;
		public GridView imageList;
	}
}

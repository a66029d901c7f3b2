/*
 * Fills rows of my_small_team_item from a list of string-keyed maps, one map per team row. The
 * constructor makes sure the shared Instance.imageLoader is initialised before any row asks it for
 * an image. getView inflates a new row on every call without reusing convertView. It then loads
 * the main and small images from Configs.BASE_URL plus a path taken from the map. Finally it turns
 * label codes into visible tag icons and copies three text values from the map.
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

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/***
 * 我所在的小组列表适配器
 * 
 */
public class MySmallTeamAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map is read by the keys resultImage, resultSmallImage, resultLables, resultPeopleNum,
	 * resultTitle and resultRemark; the last three must be present because toString is called on
	 * them without a null check.
	 */
	private List<HashMap<String, Object>> data;
	private LayoutInflater inflater;

	// 初始化
	public MySmallTeamAdapter(Context context,
			List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		// The shared loader is initialised only once; any later adapter skips this step because
		// isInited already returns true.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build()); // 初始化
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = data.get(position);
		ViewHolder viewHolder = new ViewHolder();
		// A fresh row is inflated on every call, so each row starts from the layout's own state
		// rather than a recycled one; the holder is still built and tagged, but it is never read
		// back here.
		View view = inflater.inflate(R.layout.my_small_team_item, null);
		// These three lines only print values to standard output; the keys they read are not the
		// ones used for display below.
		System.out.println("orgImage========" + map.get("club_image"));
		System.out.println("orgTitle======" + map.get("club_name"));
		System.out.println("orgPeopleNum======" + map.get("club_peopleNum"));
		viewHolder.orgImage = (ImageView) view
				.findViewById(R.id.my_small_team_image);
		viewHolder.orgSmallImage = (ImageView) view
				.findViewById(R.id.my_small_team_car_logo);
		viewHolder.orgTitle = (TextView) view
				.findViewById(R.id.my_small_team_title);
		viewHolder.orgAdress = (TextView) view
				.findViewById(R.id.my_small_team_address);
		viewHolder.orgRemark = (TextView) view
				.findViewById(R.id.my_small_team_remark);
		viewHolder.my_small_team_tag1 = (ImageView) view
				.findViewById(R.id.my_small_team_tag1);
		viewHolder.my_small_team_tag2 = (ImageView) view
				.findViewById(R.id.my_small_team_tag2);
		viewHolder.my_small_team_tag3 = (ImageView) view
				.findViewById(R.id.my_small_team_tag3);
		viewHolder.my_small_team_tag4 = (ImageView) view
				.findViewById(R.id.my_small_team_tag4);
		viewHolder.my_small_team_tag5 = (ImageView) view
				.findViewById(R.id.my_small_team_tag5);
		viewHolder.my_small_team_tag6 = (ImageView) view
				.findViewById(R.id.my_small_team_tag6);
		viewHolder.my_small_team_tag7 = (ImageView) view
				.findViewById(R.id.my_small_team_tag7);
		viewHolder.my_small_team_tag8 = (ImageView) view
				.findViewById(R.id.my_small_team_tag8);

		/** 设置唯一标记 */
		view.setTag(viewHolder);

		// A missing or empty path falls back to a bundled picture. Backslashes in the path become
		// slashes before joining, so "team\a.jpg" becomes BASE_URL + "team/a.jpg".
		if (map.get("resultImage") != null
				&& !map.get("resultImage").toString().equals("")) {
			Instance.imageLoader.displayImage(new StringBuilder(
					String.valueOf(Configs.BASE_URL)).append(
					map.get("resultImage").toString().replace('\\', '/'))
					.toString(), viewHolder.orgImage, Instance.options);

		} else {
			viewHolder.orgImage.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.n_obvizo_default_header_team));
		}

		if (map.get("resultSmallImage") != null
				&& !map.get("resultSmallImage").toString().equals("")) {
			Instance.imageLoader.displayImage(new StringBuilder(
					String.valueOf(Configs.BASE_URL)).append(
					map.get("resultSmallImage").toString().replace('\\', '/'))
					.toString(), viewHolder.orgSmallImage, Instance.options_brand);

		} else {
			// Without a small image the view gets a default icon but is then hidden, so that icon
			// is not seen.
			viewHolder.orgSmallImage.setImageBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.club_defult_icon_s));
			viewHolder.orgSmallImage.setVisibility(View.GONE);
		}

		if (map.get("resultLables") != null
				&& !"".equals(map.get("resultLables").toString())) {
			// split takes a regular expression, so the pipe is escaped. "0|3|7" yields codes 0, 3
			// and 7, which make tag1, tag4 and tag8 visible; codes outside 0 to 7 are ignored, and
			// repeated codes have no further effect.
			String[] split = map.get("resultLables").toString().split("\\|");
			for (String sp : split) {
				if ("0".equals(sp)) {
					viewHolder.my_small_team_tag1.setVisibility(View.VISIBLE);
				} else if ("1".equals(sp)) {
					viewHolder.my_small_team_tag2.setVisibility(View.VISIBLE);
				} else if ("2".equals(sp)) {
					viewHolder.my_small_team_tag3.setVisibility(View.VISIBLE);
				} else if ("3".equals(sp)) {
					viewHolder.my_small_team_tag4.setVisibility(View.VISIBLE);
				} else if ("4".equals(sp)) {
					viewHolder.my_small_team_tag5.setVisibility(View.VISIBLE);
				} else if ("5".equals(sp)) {
					viewHolder.my_small_team_tag6.setVisibility(View.VISIBLE);
				} else if ("6".equals(sp)) {
					viewHolder.my_small_team_tag7.setVisibility(View.VISIBLE);
				} else if ("7".equals(sp)) {
					viewHolder.my_small_team_tag8.setVisibility(View.VISIBLE);
				}
			}

		}

		// The people count is written into the view held as orgAdress, which is looked up by the
		// layout's address id.
		viewHolder.orgAdress.setText(map.get("resultPeopleNum").toString());
		viewHolder.orgTitle.setText(map.get("resultTitle").toString());
		viewHolder.orgRemark.setText(map.get("resultRemark").toString());

		return view;
	}

	/**
	 * Holds one row's views; the eight tag images match label codes 0 to 7 in order.
	 */
	static class ViewHolder {
		private ImageView orgImage;
		public ImageView orgSmallImage;
		private TextView orgAdress;
		private TextView orgTitle;
		private TextView orgRemark;
		/** 我所在的小组标签 */
		private ImageView my_small_team_tag1;
		private ImageView my_small_team_tag2;
		private ImageView my_small_team_tag3;
		private ImageView my_small_team_tag4;
		private ImageView my_small_team_tag5;
		private ImageView my_small_team_tag6;
		private ImageView my_small_team_tag7;
		private ImageView my_small_team_tag8;
	}

}

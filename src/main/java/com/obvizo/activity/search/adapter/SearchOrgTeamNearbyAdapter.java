/*
 * Builds rows for nearby clubs from string-keyed maps. Each row shows the same fields as the plain
 * club search rows plus up to eight tag icons. getView inflates a new row on every call rather
 * than reusing convertView, so tag icons only ever need to be switched on, never reset. Each bind
 * turns the club's label string into tag icons, loads the club picture or a bundled default, and
 * fills the distance, id, people count, name and remark text. The constructor initializes the
 * shared image loader only when no earlier caller has.
 */
package com.obvizo.activity.search.adapter;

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

public class SearchOrgTeamNearbyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;

	public SearchOrgTeamNearbyAdapter(Context context,
			List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = data.get(position);
		// A new holder and a new view are made on each call. setTag stores the holder on the row,
		// but this method never reads it back.
		ViewHolder vh = new ViewHolder();
		View view = null;
		view = inflater.inflate(R.layout.search_org_team_nearby_items, null);

		// These printouts go to standard output for every row bound, since every call inflates.
		System.out.println("orgImage========" + map.get("club_image"));
		System.out.println("orgTitle======" + map.get("club_name"));
		System.out.println("orgPeopleNum======" + map.get("club_peopleNum"));
		vh.orgDistance = (TextView) view
				.findViewById(R.id.search_car_org_distance);
		vh.orgId = (TextView) view.findViewById(R.id.search_club_org_id);
		vh.orgImage = (ImageView) view.findViewById(R.id.search_club_org_image);
		vh.orgTitle = (TextView) view.findViewById(R.id.search_club_org_title);
		vh.orgPeopleNum = (TextView) view
				.findViewById(R.id.search_club_org_people_num);
		vh.orgRemark = (TextView) view.findViewById(R.id.search_club_org_remark);

		// The eight tag icons correspond in order to label codes 0 through 7.
		vh.search_org_team_nearby_tag1 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag1);
		vh.search_org_team_nearby_tag2 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag2);
		vh.search_org_team_nearby_tag3 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag3);
		vh.search_org_team_nearby_tag4 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag4);
		vh.search_org_team_nearby_tag5 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag5);
		vh.search_org_team_nearby_tag6 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag6);
		vh.search_org_team_nearby_tag7 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag7);
		vh.search_org_team_nearby_tag8 = (ImageView) view
				.findViewById(R.id.search_org_team_nearby_tag8);

		// 标签以"|"分隔，按标签代码显示对应图标
		if (map.get("club_lables") != null
				&& !"".equals(map.get("club_lables").toString())) {
			String lables = map.get("club_lables").toString();
			String[] split = lables.split("\\|");
			for (String sp : split) {
				if ("0".equals(sp)) {
					vh.search_org_team_nearby_tag1.setVisibility(View.VISIBLE);
				} else if ("1".equals(sp)) {
					vh.search_org_team_nearby_tag2.setVisibility(View.VISIBLE);
				} else if ("2".equals(sp)) {
					vh.search_org_team_nearby_tag3.setVisibility(View.VISIBLE);
				} else if ("3".equals(sp)) {
					vh.search_org_team_nearby_tag4.setVisibility(View.VISIBLE);
				} else if ("4".equals(sp)) {
					vh.search_org_team_nearby_tag5.setVisibility(View.VISIBLE);
				} else if ("5".equals(sp)) {
					vh.search_org_team_nearby_tag6.setVisibility(View.VISIBLE);
				} else if ("6".equals(sp)) {
					vh.search_org_team_nearby_tag7.setVisibility(View.VISIBLE);
				} else if ("7".equals(sp)) {
					vh.search_org_team_nearby_tag8.setVisibility(View.VISIBLE);
				}
			}
		}

		view.setTag(vh);

		// A missing or empty image path falls back to the bundled team header. Otherwise
		// backslashes become slashes before the path is appended to BASE_URL.
		if (map.get("club_image") != null
				&& !map.get("club_image").toString().equals("")) {
			// 使用imageLoader来动态加载俱乐部头像
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ map.get("club_image").toString()
									.replace('\\', '/'), vh.orgImage,
					Instance.options);
		} else {
			vh.orgImage.setImageBitmap(BitmapFactory.decodeResource(context
					.getResources(), R.drawable.n_obvizo_default_header_team));
		}
		// Each of these keys is read with toString(), so it must be present and non-null.
		// club_detail is shown as a distance with 公里 appended, so 2.5 appears as 2.5公里.
		vh.orgDistance.setText(map.get("club_detail").toString() + "公里");
		vh.orgId.setText(map.get("club_id").toString());
		vh.orgTitle.setText(String.valueOf(map.get("club_image")));
		vh.orgPeopleNum.setText(map.get("club_peopleNum").toString());
		vh.orgTitle.setText(map.get("club_name").toString());
		vh.orgRemark.setText(map.get("club_remark").toString());

		return view;
	}

	/**
	 * Holds one row's looked-up child views. The tag fields follow the same 1-to-8 numbering as
	 * the layout ids.
	 */
	static class ViewHolder {
		private ImageView orgImage;
		private TextView orgTitle;
		public TextView orgId;
		private TextView orgPeopleNum;
		private TextView orgRemark;
		private TextView orgDistance;
		private ImageView search_org_team_nearby_tag1;
		private ImageView search_org_team_nearby_tag2;
		private ImageView search_org_team_nearby_tag3;
		private ImageView search_org_team_nearby_tag4;
		private ImageView search_org_team_nearby_tag5;
		private ImageView search_org_team_nearby_tag6;
		private ImageView search_org_team_nearby_tag7;
		private ImageView search_org_team_nearby_tag8;
	}
}

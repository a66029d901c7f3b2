/*
 * Feeds a list widget with club rows built from string-keyed maps, one map per row. The
 * constructor makes sure the shared image loader is initialized. getView inflates a row or
 * recycles one, and caches the row's child views in a ViewHolder stored on the view tag. Each bind
 * loads the club picture from the server base address, or falls back to a bundled default header,
 * then fills the distance, id, people count, name and remark fields.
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

public class ClubOrgSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;

	public ClubOrgSearchAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		// The loader is shared across adapters, so it gets a default configuration only when no
		// earlier caller has set one up.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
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
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		HashMap<String, Object> map = data.get(position);
		// A null convertView means there is no recycled row to reuse. The new row's child views
		// are looked up once and kept on its tag, so later binds skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_car_org_list_item, null);

			System.out.println("orgImage========" + map.get("club_image"));
			System.out.println("orgTitle======" + map.get("club_name"));
			System.out.println("orgPeopleNum======" + map.get("club_peopleNum"));
			vh.orgDistance = (TextView) convertView.findViewById(R.id.search_car_org_distance);
			vh.orgId = (TextView) convertView.findViewById(R.id.search_club_org_id);
			vh.orgImage = (ImageView) convertView.findViewById(R.id.search_club_org_image);
			vh.orgTitle = (TextView) convertView.findViewById(R.id.search_club_org_title);
			vh.orgPeopleNum = (TextView) convertView.findViewById(R.id.search_club_org_people_num);
			vh.orgRemark = (TextView) convertView.findViewById(R.id.search_club_org_remark);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A missing or empty image path falls back to the bundled default. Otherwise backslashes
		// in the stored path become slashes before it is appended to BASE_URL, so upload\a.png is
		// fetched as BASE_URL + upload/a.png.
		if (map.get("club_image") != null && !map.get("club_image").toString().equals("")) {
			// 使用imageLoader来动态加载俱乐部头像
			Instance.imageLoader.displayImage(
					Configs.BASE_URL + map.get("club_image").toString().replace('\\', '/'), vh.orgImage,
					Instance.options);
		} else {
			vh.orgImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.n_obvizo_default_header_team));
		}
		// Each of these keys is read with toString(), so it must be present and non-null in every
		// map. The distance gets the kilometre suffix 公里 appended.
		vh.orgDistance.setText(map.get("club_detail").toString() + "公里");
		vh.orgId.setText(map.get("club_id").toString());
		vh.orgTitle.setText(String.valueOf(map.get("club_image")));
		vh.orgPeopleNum.setText(map.get("club_peopleNum").toString());
		vh.orgTitle.setText(map.get("club_name").toString());
		vh.orgRemark.setText(map.get("club_remark").toString());

		return convertView;
	}

	static class ViewHolder {
		private ImageView orgImage;
		private TextView orgTitle;
		public TextView orgId;
		private TextView orgPeopleNum;
		private TextView orgRemark;
		private TextView orgDistance;
	}
}

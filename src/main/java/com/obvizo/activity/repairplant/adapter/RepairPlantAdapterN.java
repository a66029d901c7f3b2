/*
 * Turns a list of DuserinfoInfo records into list rows built from repair_plant_list_item_n. Each
 * row's child views are looked up once and kept in a ListHolder stored as the row's tag, so
 * recycled rows skip the lookups. getView then fills name, region plus address, score, distance
 * and photo from the record at that position, and tags the row's checkbox with the record's
 * userinfo id.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairPlantAdapterN extends BaseAdapter {
	private List<DuserinfoInfo> mRepairList;
	private LayoutInflater mLayoutInflater;
	private boolean mType;

	public RepairPlantAdapterN(Context context,
			List<DuserinfoInfo> repairList, boolean type) {
		mRepairList = repairList;
		mLayoutInflater = LayoutInflater.from(context);
		mType = type;

	}

	@Override
	public int getCount() {
		return mRepairList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the DuserinfoInfo at that
		// position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ListHolder holder;
		// A null convertView means there is no recycled row to reuse, so a new one is inflated
		// with no parent and gets its holder attached.
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.repair_plant_list_item_n, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.repair_name_tv);
			holder.address = (TextView) convertView
					.findViewById(R.id.repair_plant_item_address_tv);
			holder.score = (TextView) convertView
					.findViewById(R.id.repair_plant_item_score_tv);
			holder.distance = (TextView) convertView
					.findViewById(R.id.repair_plant_item_distance_tv);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.repair_plant_item_photo_iv);
			holder.state = (CheckBox) convertView
					.findViewById(R.id.repair_plant_item_state_cb);
			convertView.setTag(holder);

		} else {
			holder = (ListHolder) convertView.getTag();
		}

		DuserinfoInfo dUserInfo = mRepairList.get(position);

		// 标题
		holder.title.setText(dUserInfo.getName());
		// 地址
		holder.address.setText(dUserInfo.getRegion() + " "
				+ dUserInfo.getAddress());

		// The checkbox carries the userinfo id of the record currently bound. It is re-tagged on
		// every bind because recycled rows move between records.
		holder.state.setTag(dUserInfo.getUserinfoId());

		// 评分
		String score = dUserInfo.getScore();
		// Only the empty string and "-1" fall back to a displayed score of 0.
		if (!"".equals(score) && !"-1".equals(score)) {
			holder.score.setText("用户评分:" + score + "分"); //$NON-NLS-1$
		} else {
			holder.score.setText("用户评分:0分"); //$NON-NLS-1$
		}
		// 距离，为空时使用随机值
		double dist = (500 + Math.random() * (1000 - 500 + 1)) / 10;
		// The default computed just above lies in [50.0, 100.1): Math.random() is in [0, 1), so
		// 500 + r * 501 is in [500, 1001) before dividing by 10. A non-empty distance string
		// replaces it and must parse as a double, or parseDouble throws NumberFormatException.
		if (dUserInfo.getDistance() != null
				&& !dUserInfo.getDistance().equals("")) {
			dist = Double.parseDouble(dUserInfo.getDistance());
		}
		// Keeps two decimals, e.g. 73.456 becomes "73.46km". String.format uses the default
		// locale, so the decimal separator follows that locale.
		holder.distance.setText(String.format("%.2f", dist) + "km");
		// 照片
		if (dUserInfo.getPhoto() != null) {
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + dUserInfo.getPhoto(), holder.photo,
					Instance.options_club);
		}
		return convertView;
	}

	class ListHolder {

		TextView title; // 标题
		TextView address;
		TextView score;
		TextView distance;
		ImageView photo;
		CheckBox state;// 选择状态

	}

}

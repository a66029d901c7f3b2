/*
 * Binds a list of nearby red packets from DredmanageInfo, showing the merchant logo, the packet
 * name, the merchant name and the distance. Rows are recycled through ViewHolder and every field
 * is rewritten on each call, so no stale text or image carries over to another packet.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.DredmanageInfo;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 4S 首页附近的红包：商户标志、红包名称、商户名和距离。点行由页面打开红包详情。
 */
public class F4SNearRedListViewAdapter extends BaseAdapter {

	private Context context;
	private List<DredmanageInfo> listNearRed;

	public F4SNearRedListViewAdapter(Context context, List<DredmanageInfo> listNearRed) {
		this.context = context;
		this.listNearRed = listNearRed;
	}

	@Override
	public int getCount() {
		return listNearRed.size();
	}

	@Override
	public DredmanageInfo getItem(int position) {
		return listNearRed.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_f4snearredlistviewadapter, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.f4s_near_red_logo_iv);
			holder.redName = (TextView) convertView.findViewById(R.id.f4s_near_red_name_tv);
			holder.userInfoNm = (TextView) convertView.findViewById(R.id.f4s_near_red_shop_tv);
			holder.distance = (TextView) convertView.findViewById(R.id.f4s_near_red_distance_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DredmanageInfo info = getItem(position);
		holder.redName.setText(info.getRedName());
		holder.userInfoNm.setText(info.getUserInfoNm());
		// The distance gets the kilometre suffix, so "2.3" displays as "2.3公里"; an empty or null
		// value clears the field rather than showing the suffix alone.
		holder.distance.setText(Common.NullOrEmpty(info.getDistance()) ? "" : info.getDistance() + "公里");
		// A missing logo gives a null address, which goes to the loader with the red-packet
		// display options; other paths get BASE_URL and forward slashes.
		String logo = Common.NullOrEmpty(info.getLogoPhoto()) ? null
				: Configs.BASE_URL + info.getLogoPhoto().replace('\\', '/');
		Instance.imageLoader.displayImage(logo, holder.logo, Instance.red_pack_img_b);
		return convertView;
	}

	private static class ViewHolder {
		ImageView logo;
		TextView redName;
		TextView userInfoNm;
		TextView distance;
	}
}

/*
 * Shows a list of DredmanageInfo records as rows from repair_plant_coupon_item, each giving the
 * record's red name as its title and its content below. Row views are looked up once per inflated
 * row and kept in a ViewHolder stored as the row's tag.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.entity.DredmanageInfo;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairPlantCouponListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<DredmanageInfo> repairPlantCouponList;

	static class ViewHolder {
		private TextView repair_plant_coupon_data;
		private TextView get_red_tv;
		private TextView favourable_title;
		private TextView favourable_content;
	}

	public RepairPlantCouponListAdapter(List<DredmanageInfo> repairPlantCouponList,
			Context context) {

		this.mInflater = LayoutInflater.from(context);
		this.repairPlantCouponList = repairPlantCouponList;
		this.context = context;
	}

	public int getCount() {
		return repairPlantCouponList.size();
	}

	public Object getItem(int position) {
		// Unlike getItemId, which returns the position, this returns the record itself.
		return repairPlantCouponList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DredmanageInfo bean = repairPlantCouponList.get(position);
		ViewHolder holder = null;
		// Rows are inflated only when the list has none to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.repair_plant_coupon_item,
					null);
			holder.favourable_title = (TextView) convertView
					.findViewById(R.id.favourable_title);
			holder.favourable_content = (TextView) convertView
					.findViewById(R.id.favourable_content);
			holder.get_red_tv = (TextView) convertView
					.findViewById(R.id.get_red_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, recycled rows included, so no text from a previous
		// record stays visible.
		holder.favourable_title.setText(bean.getRedName());
		holder.favourable_content.setText(bean.getContent());
		return convertView;
	}

}

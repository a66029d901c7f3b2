/*
 * Lists the car model names of one brand, one text row per CarBrand entry, and reuses rows through
 * a tag holder.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.CarBrand;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 某品牌下的车型列表；第 0 行是调用方加入的"通用车型"。
 */
public class CarModelListAdapter extends BaseAdapter {

	private Context context;
	private List<CarBrand> list;

	public CarModelListAdapter(Context context, List<CarBrand> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be set before the adapter is attached.
		return list.size();
	}

	@Override
	public CarBrand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carmodellistadapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.car_model_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each row shows cbNm. The first entry is bound like any other, with no special styling.
		holder.name.setText(getItem(position).getCbNm());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}

/*
 * Lists car brands with a letter header shown only on the first row of each letter. The letter is
 * remark3, upper-cased. getSectionForPosition maps a row to that letter's char code, and
 * getPositionForSection scans from the top for the first row with that code, so getView shows the
 * header exactly where the two agree. updateData swaps in a whole new list and refreshes, and a
 * null list shows zero rows.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.CarBrand;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 车辆品牌列表，按首字母分组：每组第一行显示字母（remark3，通用车型为 "#"），行顺序即 remark1 排序。
 */
public class CarBrandListAdapter extends BaseAdapter {

	private Context context;
	private List<CarBrand> list;

	public CarBrandListAdapter(Context context, List<CarBrand> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 数据变化（重新下载、按关键字过滤）时刷新列表
	 */
	public void updateData(List<CarBrand> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carbrandlistadapter, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.car_brand_catalog_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.car_brand_icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.car_brand_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarBrand brand = getItem(position);
		// 该位置是其首字母第一次出现的位置时，显示分类首字母
		int section = getSectionForPosition(position);
		// For example, rows A, A, B give sections 65, 65, 66. Rows 0 and 2 match their first
		// positions and show a header; row 1 hides it.
		if (section != -1 && position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(getLetter(brand));
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(brand.getCbNm());
		String icon = Common.NullOrEmpty(brand.getCbPic()) ? null
				: Configs.BASE_URL + brand.getCbPic().replace('\\', '/');
		Instance.imageLoader.displayImage(icon, holder.icon, Instance.options_brand);
		return convertView;
	}

	/**
	 * 行的分类字母（大写），没有字母时为空串
	 */
	private String getLetter(CarBrand brand) {
		// A null remark3 becomes an empty string, which both section methods treat as having no
		// letter.
		return brand.getRemark3() == null ? "" : brand.getRemark3().toUpperCase();
	}

	/**
	 * 根据位置获取分类首字母的 char 值，没有字母时为 -1
	 */
	public int getSectionForPosition(int position) {
		String letter = getLetter(list.get(position));
		// Returns the char code of the first upper-cased letter, so remark3 b gives B, code 66.
		return letter.length() == 0 ? -1 : letter.charAt(0);
	}

	/**
	 * 根据分类首字母的 char 值获取其第一次出现的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Returns the earliest row with that letter, scanning from the top. A header therefore
		// appears only once, even if the letter shows up again further down.
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(list.get(i));
			if (letter.length() > 0 && letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private static class ViewHolder {
		TextView catalog;
		ImageView icon;
		TextView name;
	}
}

/*
 * Binds a list of SortModel rows to item views and shows a letter header above some rows. A row's
 * section is the char code of the uppercased first character of its sort letters. A header appears
 * only on the first row in the list with that section, so the list must already be grouped by
 * letter. The list is held by reference; updateListView swaps it and redraws.
 */
package com.obvizo.customview.sortview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 按拼音首字母排好的地区列表，每个字母的第一行显示该字母。
 */
public class SortNiAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> list;

	public SortNiAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 过滤结果变化时更新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sortniadapter, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.sort_ni_catalog_tv);
			holder.name = (TextView) convertView.findViewById(R.id.sort_ni_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该位置是其首字母第一次出现的位置时，显示分类首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// Example: for letters A, A, B, position 1 has section 65, which first occurs at 0, so
			// no header; position 2 has section 66, first at 2, so its header shows.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.getSortLetters());
		} else {
			// GONE rather than INVISIBLE so a recycled header row takes no space here.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(model.getName());
		return convertView;
	}

	/**
	 * 根据位置获取分类首字母的 char 值
	 */
	public int getSectionForPosition(int position) {
		// Empty sort letters make charAt(0) throw. Example: "b" gives 'B', which is 66.
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类首字母的 char 值获取其第一次出现的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, and getView calls it for every row, so binding cost grows with
		// list length.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private static class ViewHolder {
		TextView catalog;
		TextView name;
	}
}

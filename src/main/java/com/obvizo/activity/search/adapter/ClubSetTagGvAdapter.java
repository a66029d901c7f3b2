/*
 * Binds tag entries given as maps, each with an icon path and a name, to grid cells. Each cell
 * also has a check marker whose "true"/"false" tag is changed outside this adapter. Because cells
 * are recycled, the adapter writes the marker's state into a position-keyed map whenever a cell is
 * reused, then restores the state saved for the new position. Icons are loaded through the shared
 * loader after the path is normalised.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 车会/车队标签格子。每项键值："itemImage" 图标路径，"itemText" 名称，"itemCode" 代码。
 * 选中标记 R.id.itemCheck 由界面点击时切换（tag "true"/"false"），初始为未选中。
 */
public class ClubSetTagGvAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;
	/**
	 * Maps a position to "true" or "false"; a position with no entry counts as unchecked.
	 */
	private HashMap<Integer, String> checked = new HashMap<Integer, String>();

	public ClubSetTagGvAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_clubsettaggvadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.club_set_tag_image_iv);
			holder.text = (TextView) convertView.findViewById(R.id.club_set_tag_text_tv);
			holder.check = (TextView) convertView.findViewById(R.id.itemCheck);
			// The selection shown in this view's tag is kept per position and restored on every bind.
			holder.check.setTag("false");
			holder.check.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Before rebinding, the recycled cell's marker state is saved under the position it
			// showed last. holder.position is always valid here, because every bind sets it.
			checked.put(holder.position, String.valueOf(holder.check.getTag()));
		}
		holder.position = position;
		boolean isChecked = "true".equals(checked.get(position));
		holder.check.setTag(isChecked ? "true" : "false");
		holder.check.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		HashMap<String, Object> item = getItem(position);
		// A missing itemText shows as the text "null".
		holder.text.setText(String.valueOf(item.get("itemText")));
		Object image = item.get("itemImage");
		// A missing or empty icon gives a null URL, so options_brand decides the fallback.
		// Otherwise "a\\b.png" becomes BASE_URL + "a/b.png".
		String url = Common.NullOrEmpty(image) ? null : Configs.BASE_URL + image.toString().replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.options_brand);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView text;
		TextView check;
		int position;
	}
}

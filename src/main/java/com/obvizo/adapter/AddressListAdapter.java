/*
 * Shows address-book rows from maps holding "name" and "status", with a label that reads 邀请 for
 * status 0 and 添加 for status 1. getView parses the status, inflates chat_address_list_item only
 * for new rows and keeps its views in a ViewHolder tag, then restyles the label and add icon for
 * that status. The label's own background and text colours are captured at inflation so the
 * status-1 style can restore them on recycled rows.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;
	private Context context;

	public AddressListAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = data.get(position);
		// The status entry may be any object whose toString is an integer, such as 0 or "1";
		// anything else makes parseInt throw NumberFormatException.
		final int status = Integer.parseInt(map.get("status").toString());
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_address_list_item, null);
			viewHolder.chat_address_list_item_add_icon = (ImageView) convertView.findViewById(R.id.chat_address_list_item_add_icon);
			viewHolder.chat_address_list_item_aname_tv = (TextView) convertView.findViewById(R.id.chat_address_list_item_aname_tv);
			AppUtils.setFontStyle(context, viewHolder.chat_address_list_item_aname_tv,3);
			viewHolder.chat_address_list_item_stauts_tv = (TextView) convertView.findViewById(R.id.chat_address_list_item_stauts_tv);
			// Captured before any status styling touches the view, so these hold the layout's own
			// look; capturing them later could save a restyled one.
			viewHolder.stauts_default_background = viewHolder.chat_address_list_item_stauts_tv.getBackground();
			viewHolder.stauts_default_text_colors = viewHolder.chat_address_list_item_stauts_tv.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ColorStateList csl = context.getResources().getColorStateList(R.color.font_color_blue3);
		switch (status) {
		// Status 0 clears the background, colours the text blue and hides the add icon with
		// INVISIBLE, which keeps the icon's space in the layout.
		case 0:
			viewHolder.chat_address_list_item_stauts_tv.setText("邀请");
			viewHolder.chat_address_list_item_stauts_tv.setBackgroundResource(R.drawable.transparent);
			if (csl!=null) {
				viewHolder.chat_address_list_item_stauts_tv.setTextColor(csl);
			}
			viewHolder.chat_address_list_item_add_icon.setVisibility(View.INVISIBLE);
			break;
		// Status 1 puts back the saved background and colours, undoing a status-0 style left on a
		// recycled row, and shows the icon; other status values leave the label and icon as they
		// were.
		case 1:
			viewHolder.chat_address_list_item_stauts_tv.setText("添加");
			viewHolder.chat_address_list_item_stauts_tv.setBackgroundDrawable(viewHolder.stauts_default_background);
			viewHolder.chat_address_list_item_stauts_tv.setTextColor(viewHolder.stauts_default_text_colors);
			viewHolder.chat_address_list_item_add_icon.setVisibility(View.VISIBLE);
			break;
		}
		// The "name" entry must be present, since toString is called on it directly.
		viewHolder.chat_address_list_item_aname_tv.setText(map.get("name").toString());
		return convertView;
	}

	static class ViewHolder {
		private TextView chat_address_list_item_aname_tv;
		private TextView chat_address_list_item_stauts_tv;
		private ImageView chat_address_list_item_add_icon;
		private Drawable stauts_default_background;
		private ColorStateList stauts_default_text_colors;
	}

}

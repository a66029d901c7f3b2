/*
 * Shows each string of a parameter array as one text cell in a list or grid. Each cell's text view
 * is found once and kept in a holder stored as the view's tag, so recycled cells are rebound
 * without another lookup.
 */
package com.obvizo.activity.fitting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.obvizo.R;

/**
 * 商品参数格子：参数串按 "|" 拆开后一格一项。
 */
public class OpParams_ListViewAdapter extends BaseAdapter {

	private Context context;
	private String[] params;

	public OpParams_ListViewAdapter(Context context, String[] params) {
		this.context = context;
		this.params = params;
	}

	@Override
	public int getCount() {
		// The array must be non-null; an empty array shows no cells.
		return params.length;
	}

	@Override
	public String getItem(int position) {
		return params[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the array changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_opparams_listviewadapter, null);
			holder = new ViewHolder();
			holder.param = (TextView) convertView.findViewById(R.id.op_params_text_tv);
			// Recycled views are reused in the else branch below, which reads the holder back from
			// this tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.param.setText(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		TextView param;
	}
}

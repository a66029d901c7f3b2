/*
 * Shows each CarServiceInfoEntity as a row of service name, count, new price and old price, with 元
 * appended to both prices and only the last row's old price struck through.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.entity.CarServiceInfoEntity;
import com.torbelor.obvizo.R;

import java.util.List;

public class DialogServiceAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List<CarServiceInfoEntity> dataList;

	private Context context;

	public DialogServiceAdapter(List<CarServiceInfoEntity> dataList,
			Context context) {
		this.dataList = dataList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity, so callers get back an Integer index from
		// getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarServiceInfoEntity info = dataList.get(position);
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call, so the strike-through set below never leaks into
		// other rows through view reuse.
		convertView = inflater.inflate(R.layout.service_info_item_, null);
		viewHolder.newprice = (TextView) convertView.findViewById(R.id.newprice);
		viewHolder.number = (TextView) convertView.findViewById(R.id.number);
		viewHolder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
		viewHolder.servicename = (TextView) convertView.findViewById(R.id.servicename);
		convertView.setTag(viewHolder);
		viewHolder.newprice.setText(info.getNewPrice() + "元");
		viewHolder.number.setText(info.getNumber());
		viewHolder.oldprice.setText(info.getOldPrice() + "元");
		viewHolder.servicename.setText(info.getServiceName());
		// Only the last entry's old price is struck through; setFlags replaces the paint's whole
		// flag set rather than adding a single flag.
		if (position == dataList.size() - 1) {
			viewHolder.oldprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView newprice;
		TextView number;
		TextView oldprice;
		TextView servicename;
	}
}

/*
 * Supplies a spinner with club names from a list of ContactsClub. The closed view and the open
 * drop-down rows are built by one shared binder, so both look the same.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.ContactsClub;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 选择所属车会的下拉框，显示车会名称。
 */
public class FunSpinnerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Positions index this list directly, so getCount and getItem follow whatever it holds when
	 * they are called.
	 */
	private List<ContactsClub> data;

	public FunSpinnerAdapter(Context context, List<ContactsClub> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ContactsClub getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Delegates to bindView. The parent is not used, because rows are inflated without one.
		return bindView(position, convertView);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open list shows the same name rows as the closed spinner.
		return bindView(position, convertView);
	}

	/**
	 * A row is inflated on first use and tagged with its holder. A recycled row only gets the club
	 * name of the new position written into it.
	 */
	private View bindView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_funspinneradapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.fun_spinner_club_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getClubNm());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}

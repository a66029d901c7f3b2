/*
 * Shows the text rows of a filter menu and tracks one selected row. Every bind tags the row's
 * TextView with its position, sets the text size and either the selected or the normal background,
 * and attaches one shared click listener. That listener reads the tag back, marks the row
 * selected, which refreshes the list, and then calls the optional OnItemClickListener.
 * selectedPosition starts at -1, so no row is highlighted until one is chosen.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 筛选菜单的文字列表（区域/板块两级）。行点击由本适配器处理：高亮该行并回调 OnItemClickListener。
 */
public class SearchSeconMenuAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;
	/** 选中行的背景 */
	private int selectedBgRes;
	/** 其他行的背景（按下效果） */
	private int selectorBgRes;
	private float textSize = 15.0f;
	private int selectedPosition = -1;
	private OnItemClickListener mOnItemClickListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag holds the position set during the row's latest bind, so a recycled TextView
			// reports the row it shows now.
			int position = (Integer) view.getTag();
			// The highlight moves before the callback runs; a listener that calls
			// setSelectedPosition again replaces it.
			setSelectedPosition(position);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, position);
			}
		}
	};

	public SearchSeconMenuAdapter(Context context, List<String> data, int selectedBgRes, int selectorBgRes) {
		this.context = context;
		this.data = data;
		this.selectedBgRes = selectedBgRes;
		this.selectorBgRes = selectorBgRes;
	}

	/**
	 * 文字大小（sp）
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * 设置选中行并刷新列表
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 设置选中行，不刷新（列表尚未显示时用）
	 */
	public void setSelectedPositionNoNotify(int position) {
		// Without notifyDataSetChanged, the new highlight appears only when the rows are next
		// bound.
		selectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			// No holder is kept, so the TextView is looked up by id on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_searchseconmenuadapter, parent, false);
		}
		view = (TextView) convertView.findViewById(R.id.search_secon_menu_text_tv);
		view.setTag(position);
		view.setText(getItem(position));
		// COMPLEX_UNIT_SP makes textSize follow the user's font scale; the default is 15.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Both branches set a background so a recycled row drops an old highlight; a
		// selectedPosition of -1 matches no row.
		if (position == selectedPosition) {
			view.setBackgroundResource(selectedBgRes);
		} else {
			view.setBackgroundResource(selectorBgRes);
		}
		view.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * 行点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

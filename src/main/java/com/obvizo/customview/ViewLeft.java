/*
 * Shows a white vertical panel holding one ListView of GetRegionEntity names, with one row marked
 * as selected. setDataList swaps the list, resets the mark to row 0 and makes that row's name the
 * show text. A tap moves the mark, stores the tapped name as the show text and passes the row's
 * regId and name to the OnSelectListener. The adapter reads the same data and selectedPosition
 * fields, so each change is followed by notifyDataSetChanged to repaint the highlight, and show()
 * scrolls the list back to the marked row.
 */
package com.obvizo.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.entity.GetRegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列筛选面板 for ExpandTabView: a list of GetRegionEntity names; tapping a row marks it and calls
 * getValue(regId, reginName).
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {

	private ListView mListView;
	private List<GetRegionEntity> data = new ArrayList<GetRegionEntity>();
	private OnSelectListener mOnSelectListener;
	private RegionAdapter adapter;
	/**
	 * Row painted as selected. It starts at 0 and setDataList resets it to 0, so the first row is
	 * highlighted before any tap.
	 */
	private int selectedPosition = 0;
	/**
	 * Name of the marked row as getShowText returns it; it stays empty until a non-empty list is
	 * set.
	 */
	private String showText = "";

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new RegionAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The mark is stored before the repaint is requested, so getView sees the new row
				// when notifyDataSetChanged redraws.
				selectedPosition = position;
				adapter.notifyDataSetChanged();
				GetRegionEntity e = data.get(position);
				showText = e.getReginName();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(e.getRegId(), e.getReginName());
				}
			}
		});
	}

	/**
	 * 设置列表数据; a null list shows nothing.
	 */
	public void setDataList(List<GetRegionEntity> list) {
		data = list == null ? new ArrayList<GetRegionEntity>() : list;
		// A new list always starts with row 0 marked, even when the old mark pointed further down.
		selectedPosition = 0;
		if (data.size() > 0) {
			showText = data.get(0).getReginName();
		} else {
			showText = "";
		}
		adapter.notifyDataSetChanged();
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param code     the row's regId
		 * @param showText the row's name
		 */
		public void getValue(String code, String showText);
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
		// Brings the marked row back into view each time the panel is shown.
		mListView.setSelection(selectedPosition);
	}

	private class RegionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because getView only ever creates and returns TextViews, so any
			// recycled view is one of them.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(getContext());
				// The padding is 12 dp turned into pixels: at density 2 it is 24 px, and the left
				// side gets double, 48 px.
				int pad = (int) (12 * getResources().getDisplayMetrics().density);
				tv.setPadding(pad * 2, pad, pad, pad);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			// Text and colours are set on every call, recycled views included, so a reused row
			// never keeps another row's highlight.
			tv.setText(data.get(position).getReginName());
			// 选中行高亮
			if (position == selectedPosition) {
				tv.setTextColor(Color.parseColor("#ff3399ff"));
				tv.setBackgroundColor(Color.parseColor("#fff0f0f0"));
			} else {
				tv.setTextColor(Color.parseColor("#ff333333"));
				tv.setBackgroundColor(Color.TRANSPARENT);
			}
			return tv;
		}
	}
}

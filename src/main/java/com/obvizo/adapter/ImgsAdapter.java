/*
 * Shows the images of one album folder as a grid of cells, each with a check box. The checked
 * state of each position lives in an array that outlasts recycled cells. getView restores the box
 * from that array, then lets later changes to the box write back into it. A click on the whole
 * cell is passed, with that cell's box, to OnItemClickClass, which decides whether to toggle it.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 相册文件夹内的图片格子，每格一个选择框；点格子时把该格的选择框交给界面，由界面决定选中与否。
 */
public class ImgsAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;
	private OnItemClickClass onItemClickClass;
	/** 各位置的选中状态，格子复用时按位置恢复 */
	private boolean[] checked;

	public ImgsAdapter(Context context, List<String> data, OnItemClickClass onItemClickClass) {
		this.context = context;
		this.data = data;
		this.onItemClickClass = onItemClickClass;
		// All positions start unchecked; getView indexes this array by position, so the list must
		// not grow beyond the size it has here.
		this.checked = new boolean[data.size()];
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgsadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imgs_image_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.imgs_check_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The state is restored before the listener is set, so only the screen's changes are
		// recorded for this position.
		holder.checkBox.setOnCheckedChangeListener(null);
		// setChecked fires any attached listener, so without the null listener above, a recycled
		// cell's listener from its earlier position would copy this value into that earlier
		// position's slot.
		holder.checkBox.setChecked(checked[position]);
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the final parameter captured for this bind, so each new listener
				// writes to the row the cell shows now.
				checked[position] = isChecked;
			}
		});

		Instance.imageLoader.displayImage("file://" + getItem(position), holder.image, Instance.options_album);
		// The click listener is replaced on every bind so the callback receives the current
		// position; with no OnItemClickClass a click does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickClass != null) {
					// Handing over the box lets the screen call setChecked, which passes through
					// the listener above and so updates the stored state.
					onItemClickClass.OnItemClick(v, position, holder.checkBox);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		CheckBox checkBox;
	}

	/**
	 * 格子点击回调：被点的格子、位置和该格的选择框
	 */
	public interface OnItemClickClass {
		void OnItemClick(View v, int Position, CheckBox checkBox);
	}
}

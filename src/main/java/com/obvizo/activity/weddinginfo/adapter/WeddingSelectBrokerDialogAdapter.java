/*
 * Shows a single-choice list of brokers, each row built from a key-value map holding an avatar
 * path, a nickname and a Boolean check flag. setIsSelected rewrites the flag on every map so that
 * at most one row is checked. getView reads the flags back into the radio buttons. The maps are
 * the caller's own objects, so the caller sees each flag change.
 */
package com.obvizo.activity.weddinginfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 选择经纪人对话框：单选列表。每项键值："brokerImage" 头像路径，"brokerTitle" 昵称，
 * "brokerGuid" 用户 guid，"brokerCheck"（Boolean）是否选中。
 */
public class WeddingSelectBrokerDialogAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public WeddingSelectBrokerDialogAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * 选中一行，其余行取消选中（调用方随后 notifyDataSetChanged）
	 */
	public void setIsSelected(int position) {
		for (int i = 0; i < data.size(); i++) {
			// True is written only at the chosen index and false everywhere else. For example,
			// position 2 of 4 leaves the flags false, false, true, false, and an index outside the
			// list clears them all.
			data.get(i).put("brokerCheck", i == position);
		}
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_weddingselectbrokerdialogadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.wedding_select_broker_image_iv);
			holder.title = (TextView) convertView.findViewById(R.id.wedding_select_broker_title_tv);
			holder.check = (RadioButton) convertView.findViewById(R.id.wedding_select_broker_check_rb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = getItem(position);
		// String.valueOf accepts any stored type, so a nickname stored as some other object still
		// renders as text.
		holder.title.setText(String.valueOf(map.get("brokerTitle")));
		// Comparing from Boolean.TRUE treats a missing or non-Boolean flag as unchecked, instead
		// of failing a cast.
		holder.check.setChecked(Boolean.TRUE.equals(map.get("brokerCheck")));
		Object image = map.get("brokerImage");
		// The avatar value may be any object. Its toString form is joined to BASE_URL after
		// backslashes become slashes, and an empty value gives a null URL.
		String url = Common.NullOrEmpty(image) ? null : Configs.BASE_URL + image.toString().replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		RadioButton check;
	}
}

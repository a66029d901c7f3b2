/*
 * Shows member avatars built from server-relative image paths. Each path has its backslashes
 * turned into forward slashes and is appended to Configs.BASE_URL; a null or empty path gives a
 * null URL. Either URL goes to the loader with the small square user-image options, and cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 车会详情的成员头像（调用方最多给 6 个）。
 */
public class ClubDetailPersonListAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public ClubDetailPersonListAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_clubdetailpersonlistadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.club_detail_person_head_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 没有头像的成员显示默认头像
		String path = getItem(position);
		// Example: a stored path upload\head\1.jpg loads from Configs.BASE_URL +
		// "upload/head/1.jpg".
		String url = Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.option_square_user_img_s);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}

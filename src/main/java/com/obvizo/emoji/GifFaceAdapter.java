/*
 * Binds one page of large faces to image cells, reusing cells through a tag-stored holder. Each
 * cell shows its entry's drawable, or nothing when the code is empty. paginate builds these pages
 * without padding or a delete key, so a last page can simply be shorter.
 */
package com.obvizo.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 动态表情格子（每页 4 列）；没有字符的空位留空。
 */
public class GifFaceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEmoji> data;

	public GifFaceAdapter(Context context, List<ChatEmoji> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChatEmoji getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_giffaceadapter, null);
			holder = new ViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.gif_face_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatEmoji emoji = getItem(position);
		// TextUtils.isEmpty treats null and "" alike. Clearing the drawable stops a recycled cell
		// from keeping an old face.
		if (TextUtils.isEmpty(emoji.getCharacter())) {
			holder.face.setImageDrawable(null);
		} else {
			holder.face.setImageResource(emoji.getId());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView face;
	}
}

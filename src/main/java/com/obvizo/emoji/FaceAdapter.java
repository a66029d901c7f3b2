/*
 * Binds one page of ChatEmoji entries to image cells, reusing each cell through a holder stored in
 * its tag. The delete key shows its own icon. An entry with an empty code is padding and shows
 * nothing. Any other entry shows its drawable id.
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
 * 表情格子（每页 7 列）；删除键显示删除图标，空位（无字符）留空。
 */
public class FaceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEmoji> data;

	public FaceAdapter(Context context, List<ChatEmoji> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_faceadapter, null);
			holder = new ViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.face_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatEmoji emoji = getItem(position);
		// The delete key must be tested first: paginate gives it an empty code too, so the
		// empty-code branch would otherwise blank it.
		if (emoji.getId() == R.drawable.face_del_icon) {
			holder.face.setImageResource(emoji.getId());
		} else if (TextUtils.isEmpty(emoji.getCharacter())) {
			// The drawable must be cleared because a recycled cell may still hold an earlier face.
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

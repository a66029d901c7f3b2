package com.obvizo.album.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 相册上传前的本地图片格子。
 * 每项 "fileUrl" 为本地文件路径，"fileCheck"（Boolean）为是否选中；选中标记 R.id.club_pic_file_check
 * 的 tag 为 "true"/"false"，点击时由界面切换 tag、背景和 fileCheck。
 */
public class ImgAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public ImgAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.upload_img_image_iv);
			holder.check = (ImageView) convertView.findViewById(R.id.club_pic_file_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> item = getItem(position);
		Instance.imageLoader.displayImage("file://" + item.get("fileUrl"), holder.image, Instance.options_album);
		// The mark follows fileCheck on every bind, so a recycled cell shows its own state.
		if (Boolean.TRUE.equals(item.get("fileCheck"))) {
			holder.check.setTag("true");
			holder.check.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_checked);
		} else {
			holder.check.setTag("false");
			holder.check.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_unchecked);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		ImageView check;
	}
}

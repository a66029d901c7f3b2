/*
 * Shows the pictures of a PicAlbumEntity list as image cells. Each getPicPath value has its
 * backslashes replaced with forward slashes and is appended to Configs.BASE_URL; a null or empty
 * path becomes a null URL. Images load with the album display options, and cells are recycled
 * through a ViewHolder in the view's tag.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 施工方案图片：一行排开的图片格子。
 */
public class ConPlantImageAdapter extends BaseAdapter {

	private Context context;
	private List<PicAlbumEntity> data;

	public ConPlantImageAdapter(Context context, List<PicAlbumEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PicAlbumEntity getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_conplantimageadapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.con_plant_image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 空路径显示默认图
		String path = getItem(position).getPicPath();
		// Example: a path stored as pic\plan\a.png loads from Configs.BASE_URL + "pic/plan/a.png".
		String url = Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
		Instance.imageLoader.displayImage(url, holder.image, Instance.options_album);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}

/*
 * Binds a grid of recommended stores from DuserinfoInfo: the store photo, its name, and up to
 * three brand logos from brandImg1 to brandImg3. Recycled cells come with their ViewHolder, and
 * each call rewrites every field, hiding the logo slots whose path is empty. url turns the stored
 * paths into full addresses under Configs.BASE_URL.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 4S 首页推荐的 4S 店/商户格子：门店图、名称和最多三个品牌标志（brandImg1-3）。
 */
public class F4SGridViewPushAdapter extends BaseAdapter {

	private Context context;
	private List<DuserinfoInfo> promoteList;

	public F4SGridViewPushAdapter(Context context, List<DuserinfoInfo> promoteList) {
		this.context = context;
		this.promoteList = promoteList;
	}

	@Override
	public int getCount() {
		return promoteList.size();
	}

	@Override
	public DuserinfoInfo getItem(int position) {
		return promoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_f4sgridviewpushadapter, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.f4s_push_photo_iv);
			holder.name = (TextView) convertView.findViewById(R.id.f4s_push_name_tv);
			holder.brandImgs = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.f4s_push_brand1_iv),
					(ImageView) convertView.findViewById(R.id.f4s_push_brand2_iv),
					(ImageView) convertView.findViewById(R.id.f4s_push_brand3_iv) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DuserinfoInfo info = getItem(position);
		holder.name.setText(info.getName());
		Instance.imageLoader.displayImage(url(info.getPhoto()), holder.photo, Instance.options_acti);
		// The three paths line up with holder.brandImgs, so both arrays share the same index i
		// from 0 to 2.
		String[] brandImgs = { info.getBrandImg1(), info.getBrandImg2(), info.getBrandImg3() };
		for (int i = 0; i < holder.brandImgs.length; i++) {
			// Hiding is needed as well as showing, because a recycled cell may have had this slot
			// visible for another store.
			if (Common.NullOrEmpty(brandImgs[i])) {
				holder.brandImgs[i].setVisibility(View.GONE);
			} else {
				holder.brandImgs[i].setVisibility(View.VISIBLE);
				Instance.imageLoader.displayImage(url(brandImgs[i]), holder.brandImgs[i], Instance.options_brand);
			}
		}
		return convertView;
	}

	private String url(String path) {
		// Gives null for an empty path; otherwise it gives BASE_URL plus the path with backslashes
		// turned into slashes.
		return Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
	}

	private static class ViewHolder {
		ImageView photo;
		TextView name;
		ImageView[] brandImgs;
	}
}

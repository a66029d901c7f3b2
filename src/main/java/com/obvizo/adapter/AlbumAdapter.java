/*
 * Pages through server pictures, one full-size image per page. Each page is built on demand and
 * removed when the pager releases it.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

/**
 * 相片浏览：服务器图片，一页一张（BASE_URL + 路径）。
 */
public class AlbumAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> picList;

	public AlbumAdapter(Context context, ArrayList<String> picList) {
		this.context = context;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated against the container without attaching, so the layout params apply; the view
		// is added explicitly below.
		View view = LayoutInflater.from(context).inflate(R.layout.item_albumadapter, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.album_page_image_iv);
		// Backslashes in stored paths become slashes, e.g. "a\b.jpg" loads BASE_URL + "a/b.jpg".
		Instance.imageLoader.displayImage(Configs.BASE_URL + picList.get(position).replace('\\', '/'),
				image, Instance.option_max_img);
		// The pager needs the page added to the container here. The returned view is the key that
		// isViewFromObject matches.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned. A page visited again is rebuilt,
		// and its image is requested again.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

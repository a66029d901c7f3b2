/*
 * Pages through local image files, one per page. instantiateItem inflates a fresh page each time,
 * loads the path through the file scheme with the max-image options and adds the page to the
 * container. destroyItem removes it again, and isViewFromObject works because the page view itself
 * is the key object.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

/**
 * 相片浏览：本地图片（选图后、上传前的文件路径），一页一张。
 */
public class LocalAlbumAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> picList;

	public LocalAlbumAdapter(Context context, ArrayList<String> picList) {
		this.context = context;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With attachToRoot false, the container is used only for layout parameters; the page is
		// attached by addView below.
		View view = LayoutInflater.from(context).inflate(R.layout.item_localalbumadapter, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.local_album_page_image_iv);
		// Entries are absolute file paths, loaded through the file scheme.
		Instance.imageLoader.displayImage("file://" + picList.get(position), image, Instance.option_max_img);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

/*
 * Reuses the v2 upload grid adapter for the local picture grid; the constructor only passes its
 * arguments on.
 */
package com.obvizo.album.select;

import android.content.Context;

import com.obvizo.adapter.ClubSetAlbumGvAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 相册上传前的本地图片格子，与 v2 上传的格子相同。
 */
public class ImgAdapter extends ClubSetAlbumGvAdapter {

	public ImgAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
}

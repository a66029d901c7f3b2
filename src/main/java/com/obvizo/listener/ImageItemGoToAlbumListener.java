/*
 * Handles a list item click by opening AlbumActivity with a copy of the image path list, the
 * clicked position and a local-or-internet flag as Intent extras. The two-argument constructor
 * sets the flag to TYPE_INTERNET.
 */
package com.obvizo.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvizo.activity.AlbumActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageItemGoToAlbumListener implements AdapterView.OnItemClickListener {
	private Context context;
	private List<String> imagePathList;
	private int type;

	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_INTERNET = 0;

	/**
	 * 
	 * 
	 * @param context
	 * @param imagePathList
	 *            //图片URL List
	 * @param type
	 */
	public ImageItemGoToAlbumListener(Context context,
			List<String> imagePathList, int type) {
		this.context = context;
		this.imagePathList = imagePathList;
		this.type = type;
	}

	/**
	 * 默认互联网图片
	 * 
	 * @param context
	 * @param imagePathList
	 */
	public ImageItemGoToAlbumListener(Context context, List<String> imagePathList) {
		this.context = context;
		this.imagePathList = imagePathList;
		this.type = TYPE_INTERNET;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		it.setClass(context, AlbumActivity.class);
		ArrayList<String> picList = new ArrayList<String>();
		// The paths are copied into an ArrayList because putStringArrayListExtra takes that type,
		// while the caller may pass any List.
		for (String string : imagePathList) {
			picList.add(string);
		}
		it.putStringArrayListExtra("picList", picList);
		it.putExtra("position", position);
		// localFlag carries TYPE_LOCAL (1), TYPE_INTERNET (0), or any other int given to the
		// three-argument constructor.
		it.putExtra("localFlag", type);
		context.startActivity(it);
	}

}

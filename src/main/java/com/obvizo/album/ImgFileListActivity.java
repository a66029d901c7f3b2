/*
 * Lists the phone's picture folders and hands the chosen one on. INIT builds the screen and calls
 * loadFolders before it sets FolderAdapter, which reads the two parallel lists by position. A tap
 * passes the matching name and paths to onFolderChosen, which subclasses override to send the
 * folder elsewhere. The lists are filled only once, so the adapter shows a fixed snapshot.
 */
package com.obvizo.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.Instance;
import com.obvizo.v2.activity.NUploadImageActivity;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机相册的图片文件夹(MediaStore)。选中一个文件夹后，把其中的图片 "files" 连同
 * "abmType"、"abmGuid" 交给 NUploadImageActivity 勾选上传。
 */
public class ImgFileListActivity extends BaseActivity {

	/** 文件夹名 → 其中的图片路径(新的在前) */
	protected List<String> folderNames = new ArrayList<String>();
	/**
	 * Parallel to folderNames, so one index gives a folder's name and its paths. A folder is added
	 * only together with its first path, so no entry here is ever empty.
	 */
	protected List<ArrayList<String>> folderFiles = new ArrayList<ArrayList<String>>();

	@Override
	protected void INIT() {
		setContentView(R.layout.img_file_list);
		findViewById(R.id.img_file_list_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list_lv = (ListView) findViewById(R.id.img_file_list_lv);
		list_lv.setEmptyView(findViewById(R.id.img_file_list_empty_tv));
		// The lists are filled before the adapter is set and never change afterwards, so no change
		// notification is needed.
		loadFolders();
		list_lv.setAdapter(new FolderAdapter(this));
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFolderChosen(folderNames.get(position), folderFiles.get(position));
			}
		});
	}

	/**
	 * 按所在目录归组手机里的图片
	 */
	private void loadFolders() {
		// Keyed by the full directory path, so two folders with the same name in different places
		// stay apart, while the list shows only the short name.
		Map<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// When query returns null nothing is added, and the list shows its empty view.
		if (c != null) {
			while (c.moveToNext()) {
				String path = c.getString(0);
				if (path == null) {
					continue;
				}
				// Example: /sdcard/DCIM/Camera/a.jpg groups under the key /sdcard/DCIM/Camera and
				// is shown as Camera; a path with no parent falls under "/".
				File parent = new File(path).getParentFile();
				String name = parent == null ? "/" : parent.getName();
				String key = parent == null ? "/" : parent.getPath();
				ArrayList<String> files = folders.get(key);
				if (files == null) {
					files = new ArrayList<String>();
					folders.put(key, files);
					// A folder is added at its first row. Because the cursor runs newest first,
					// folders are ordered by their newest picture and each path list stays newest
					// first.
					folderNames.add(name);
					folderFiles.add(files);
				}
				files.add(path);
			}
			c.close();
		}
	}

	/**
	 * 选中文件夹：交给 NUploadImageActivity
	 */
	protected void onFolderChosen(String folderName, ArrayList<String> files) {
		Intent intent = new Intent(this, NUploadImageActivity.class);
		intent.putStringArrayListExtra("files", files);
		intent.putExtra("abmType", GetIntentStringValue("abmType"));
		intent.putExtra("abmGuid", GetIntentStringValue("abmGuid"));
		startActivity(intent);
		// Finishing removes the folder list from the back stack, so leaving the upload screen does
		// not come back here.
		finish();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	private class FolderAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		FolderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return folderNames.size();
		}

		@Override
		public Object getItem(int position) {
			return folderNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.img_file_list_item, parent, false);
			}
			// files is never empty (see loadFolders), so files.get(0) always gives a cover image.
			ArrayList<String> files = folderFiles.get(position);
			((TextView) convertView.findViewById(R.id.img_file_list_item_name_tv)).setText(folderNames.get(position));
			((TextView) convertView.findViewById(R.id.img_file_list_item_count_tv)).setText(files.size() + "张");
			// 第一张做封面
			Instance.imageLoader.displayImage("file://" + files.get(0),
					(ImageView) convertView.findViewById(R.id.img_file_list_item_iv), Instance.options);
			return convertView;
		}
	}
}

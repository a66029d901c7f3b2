package com.obvizo.album;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册工具: lists the device's picture folders and loads thumbnails off the main thread.
 */
public class Util {

	/** 缩略图的最大边长 */
	private static final int THUMB_SIZE = 200;

	private Context context;

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * 本地图片按文件夹分组, from the media store, in the order the store gives.
	 */
	public List<FileTraversal> LocalImgFileList() {
		LinkedHashMap<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path == null) {
						continue;
					}
					File parent = new File(path).getParentFile();
					String key = parent == null ? "" : parent.getPath();
					String folder = parent == null ? "" : parent.getName();
					FileTraversal ft = folders.get(key);
					if (ft == null) {
						ft = new FileTraversal();
						ft.filename = folder;
						folders.put(key, ft);
					}
					ft.filecontent.add(path);
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<FileTraversal>(folders.values());
	}

	/**
	 * A thumbnail of the picture at path, no side longer than about size px; null when it cannot
	 * be read.
	 */
	public static Bitmap getPathBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 异步加载缩略图: decodes the picture at path in the background, then hands it to callBack
	 * with imageView on the main thread (nothing when it cannot be read).
	 */
	public void imgExcute(ImageView imageView, ImgCallBack callBack, String... params) {
		new LoadBitAsynk(imageView, callBack).execute(params);
	}

	private static class LoadBitAsynk extends AsyncTask<String, Integer, Bitmap> {

		private ImageView imageView;
		private ImgCallBack callBack;

		LoadBitAsynk(ImageView imageView, ImgCallBack callBack) {
			this.imageView = imageView;
			this.callBack = callBack;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			if (params == null || params.length == 0 || params[0] == null) {
				return null;
			}
			return getPathBitmap(params[0], THUMB_SIZE);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				callBack.resultImgCall(imageView, result);
			}
		}
	}
}

package com.obvizo.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按URL加载图片: pictures are kept in memory and in the app's cache folder; addTask downloads in
 * the background and sets the picture on the ImageView if the view still waits for that URL.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private LruCache<String, Bitmap> memoryCache;
	private File cacheDir;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * 添加下载任务: a cached picture is set at once, otherwise after the download.
	 */
	public void addTask(final String url, final ImageView iv) {
		if (url == null || url.length() == 0) {
			return;
		}
		iv.setTag(url);
		Bitmap cached = getImgBitmap(url);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 列表复用的ImageView可能已换了URL
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 缓存中的图片 (memory, then the cache folder); null when it has not been loaded.
	 */
	public Bitmap getImgBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = cacheFile(url);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 获取图片: from the caches, else downloaded now (call it off the main thread); null when it
	 * cannot be had.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getImgBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = cacheFile(url);
		File tmp = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			tmp = File.createTempFile("img", ".tmp", cacheDir);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (Exception e) {
			if (tmp != null) {
				tmp.delete();
			}
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return getImgBitmap(url);
	}

	private File cacheFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}

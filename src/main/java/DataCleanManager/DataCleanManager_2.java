/*
 * Deletes this app's stored preferences and everything under its private files directory; the two
 * public methods are independent and touch only the app's own data directory.
 */
package DataCleanManager;

import java.io.File;

import android.content.Context;

/**
 * 清除本应用的数据：SharedPreferences 和 files 目录(升级或重新引导时使用)
 */
public class DataCleanManager_2 {

	/**
	 * 清空本应用所有 SharedPreferences(/data/data/包名/shared_prefs)
	 */
	public static void cleanSharedPreference(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			// A file such as settings.xml maps to the preference name settings by dropping the
			// four-character suffix.
			if (name.endsWith(".xml")) {
				// 先清内存中的缓存，再删文件
				context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
						.edit().clear().commit();
			}
			file.delete();
		}
	}

	/**
	 * 清空 /data/data/包名/files 下的内容
	 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * Recurses depth first so each subdirectory is emptied before its own delete; the directory
	 * passed in is kept.
	 */
	private static void deleteFilesByDirectory(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}
}

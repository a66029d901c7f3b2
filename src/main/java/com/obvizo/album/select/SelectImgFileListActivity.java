/*
 * Reuses the folder list screen and changes only where a chosen folder goes. The name and paths
 * are packed into a parcelable FileTraversal for SelectImgsActivity.
 */
package com.obvizo.album.select;

import android.content.Intent;

import com.obvizo.album.FileTraversal;
import com.obvizo.album.ImgFileListActivity;

import java.util.ArrayList;

/**
 * 选图上传(攻略、推荐等)的图片文件夹：选中的文件夹以 FileTraversal "data" 交给 SelectImgsActivity，
 * 原样带上调用方的 "uploadParams"(UploadEntry 的 JSON)。
 */
public class SelectImgFileListActivity extends ImgFileListActivity {

	@Override
	protected void onFolderChosen(String folderName, ArrayList<String> files) {
		FileTraversal fileTraversal = new FileTraversal();
		fileTraversal.filename = folderName;
		fileTraversal.filecontent = files;
		Intent intent = new Intent(this, SelectImgsActivity.class);
		intent.putExtra("data", fileTraversal);
		// The upload settings are not read here; they are forwarded as they came.
		intent.putExtra("uploadParams", GetIntentStringValue("uploadParams"));
		startActivity(intent);
		finish();
	}
}

/*
 * Uploads the chosen images one at a time. INIT adds a grid row per path and calls uploadNext,
 * which advances current and starts uploadJmagic. A successful upload result registers the
 * returned picPath with the album, and that result in turn calls uploadNext. Since only one
 * request is outstanding, current identifies the image each incoming result belongs to. A failure
 * or the back button sets closed, so later results are ignored.
 */
package com.obvizo.v2.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.obvizo.adapter.UploadListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 相册图片上传："uploadList" 本地图片路径，"abmType"、"abmGuid" 相册。
 * 逐张上传(uploadJmagic)，再登记到相册(SetActiImage)，一张完成后再传下一张，全部完成后关闭。
 */
@ContentView(R.layout.n_upload_list)
public class NUploadListActivity extends BaseActivity {

	@InjectView(R.id.n_upload_list_back_iv) ImageView back_iv;
	@InjectView(R.id.n_upload_list_gv) GridView upload_gv;

	@Inject UploadService uploadService;
	@Inject AlbumService albumService;

	private ArrayList<String> uploadList;
	private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private UploadListAdapter adapter;
	/** 正在上传的序号 */
	private int current = -1;
	/**
	 * Set before finishing so results arriving afterwards are dropped by onEventMainThread.
	 */
	private boolean closed = false;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closed = true;
				finish();
			}
		});
		uploadList = getIntent().getStringArrayListExtra("uploadList");
		// A missing or empty extra leaves nothing to upload, so the screen closes at once.
		if (uploadList == null || uploadList.isEmpty()) {
			Alert("请选择上传图片！");
			finish();
			return;
		}
		for (String path : uploadList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("upload_title", "准备上传...");
			map.put("upload_url", path);
			map.put("upload_complete", "true");// "true" 待上传，"false" 已完成
			map.put("upload_fileName", new File(path).getName());
			mData.add(map);
		}
		adapter = new UploadListAdapter(this, mData);
		upload_gv.setAdapter(adapter);
		uploadNext();
	}

	private void uploadNext() {
		// Incremented first, so the initial -1 becomes 0 on the first call.
		current++;
		// An index past the end means every image was handled, skipped ones included.
		if (current >= uploadList.size()) {
			Alert("全部上传完毕");
			finish();
			return;
		}
		String path = uploadList.get(current);
		if (!new File(path).exists()) {
			// uploadJmagic 对不存在的文件不回调，跳过
			mData.get(current).put("upload_title", "图片不存在");
			adapter.notifyDataSetChanged();
			// Recursing moves on at once, so a run of missing files recurses once per file.
			uploadNext();
			return;
		}
		mData.get(current).put("upload_title", "上传中...");
		adapter.notifyDataSetChanged();
		uploadService.uploadJmagic(path);
	}

	private void fail() {
		Alert("上传失败，请重试");
		closed = true;
		finish();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (closed) {
			return;
		}
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				PicAlbumEntity pic = new PicAlbumEntity();
				// abmGuid and abmType come from the starting intent, and the file name is stored
				// in remark1.
				pic.setAbmGuid(GetIntentStringValue("abmGuid"));
				pic.setPicPath(JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath"));
				pic.setPicType(GetIntentStringValue("abmType"));
				pic.setRemark1(new File(uploadList.get(current)).getName());
				pic.setCoverFlag("1");
				albumService.SetActiImage(pic);
			} else {
				// Any failure stops the whole batch rather than skipping that image.
				fail();
			}
		} else if (http.Match(albumService.This(), "SetActiImage")) {
			if (http.Success()) {
				mData.get(current).put("upload_title", "上传完成");
				mData.get(current).put("upload_complete", "false");
				adapter.notifyDataSetChanged();
				uploadNext();
			} else {
				fail();
			}
		}
	}
}

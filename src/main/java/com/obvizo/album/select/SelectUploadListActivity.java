/*
 * Uploads the chosen images one at a time and registers each uploaded picture with the album
 * service, showing per-file state in a grid. A background thread walks fileList by picCount and
 * the volatile Uploading flag: it starts one upload, then sets Uploading and loops until the
 * main-thread handler clears it after a matching "SetActiImage" success. Each "uploadJmagic"
 * success builds a PicAlbumEntity from the returned picPath and the "uploadParams" extra and
 * registers it. After the last registration the returned picture list is posted on EBCache and the
 * screen closes, while a failure, a back press or onDestroy sets FINISH_THIS and interrupts the
 * thread.
 */
package com.obvizo.album.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.obvizo.adapter.UploadListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.upload.FormFile;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectUploadListActivity extends BaseActivity {

	@Inject
	AlbumService albumService;

	@Inject
	UploadService uploadService;

	/**
	 * Same order as mData, one entry per chosen path.
	 */
	private ArrayList<FormFile> fileList = new ArrayList<FormFile>();
	private ArrayList<String> list = new ArrayList<String>();
	private UploadListAdapter uploadListAdapter;
	/**
	 * One row per file: title text, path, an "upload_complete" text flag, and the file name used
	 * to match registration results.
	 */
	private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private final int update_upload_complete = 0x378;
	/**
	 * Keeps the completion block from running twice.
	 */
	boolean ACTIVITY_CLOSE = false;
	volatile boolean Uploading = false;
	volatile boolean FINISH_THIS = false;
	private GridView club_upload_gridView;
	/**
	 * Number of uploads started. The thread increments it, and the handler compares it with
	 * fileList.size() to tell whether the last file has been started.
	 */
	private volatile int picCount = 0;
	private Thread t;
	/**
	 * File of the latest upload; its name becomes the registration's remark1.
	 */
	private File uploadFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_club_image_upload_layout);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			list = intent.getStringArrayListExtra("uploadList");
		}

		// finish() does not return, so with no paths the grid and thread below are still set up,
		// and the thread's loop ends at once.
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				File file = new File(list.get(i).toString());
				FormFile formFile = new FormFile(file.getName(), file,
						"uploadAlbum", null);
				HashMap<String, Object> map = new HashMap<String, Object>();
				fileList.add(formFile);
				System.out.println("放入=========.>>" + list.get(i).toString());
				map.put("upload_title", "准备上传...");
				map.put("upload_url", list.get(i).toString());
				// Starts as "true" and is set to "false" when this file's registration result
				// comes back.
				map.put("upload_complete", "true");
				map.put("upload_fileName", file.getName());
				mData.add(map);
			}
		} else {
			Alert("请选择上传图片！");
			finish();
		}

		club_upload_gridView = (GridView) findViewById(R.id.club_upload_image_list);
		uploadListAdapter = new UploadListAdapter(SelectUploadListActivity.this, mData);
		club_upload_gridView.setAdapter(uploadListAdapter);

		t = new Thread(runnable);
		t.start();

	}

	// 逐张上传图片，上一张完成后才上传下一张
	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Ends when FINISH_THIS is set or every file has been started. For three files: file 0
			// starts and picCount becomes 1; after file 0's registration clears Uploading, file 1
			// starts and picCount becomes 2; and so on.
			while (!FINISH_THIS && fileList.size() > picCount) 
			{
				try {
					FormFile[] fileTemp = null;
					FormFile[] files = new FormFile[fileList.size()];
					files = fileList.toArray(files);
					fileTemp = new FormFile[] { files[picCount] };
					if (!Uploading) {
						upload(fileTemp);
						// These run only if upload() returns normally; if it throws, the catch
						// logs it and the same index is tried on the next pass.
						picCount++;
						Uploading = true;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/*
	 * 上传
	 */
	private void upload(FormFile[] formFiles) throws Exception {
		uploadFile = formFiles[0].getFile();
		// Only the path is sent; the result arrives as an "uploadJmagic" event in
		// onEventMainThread.
		uploadService.uploadJmagic(formFiles[0].getFile().getPath());
		System.out.println("=============上传结束===============");
	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				String picString = JsonUtil.GetStringByLevel(
						http.SuccessData().toString(), "picPath");
				// The "uploadParams" extra is parsed again for each field it supplies.
				String messageGuid = GetIntentJsonValue("uploadParams",
						UploadEntry.class).getMessageGuid();
				PicAlbumEntity picEntry = new PicAlbumEntity();
				picEntry.setAbmGuid(GetIntentJsonValue("uploadParams",
						UploadEntry.class).getAbmGuid());
				picEntry.setPicPath(picString);
				picEntry.setPicType(GetIntentJsonValue("uploadParams",
						UploadEntry.class).getUploadType());

				// The message guid is attached only when it is non-empty.
				if (!TextUtils.isEmpty(messageGuid)) {
					picEntry.setTraGuid(messageGuid);
				}
				picEntry.setRemark1(uploadFile.getName());
				picEntry.setCoverFlag("1");
				albumService.SetActiImage(picEntry);
			} else if (http.HttpFail() || http.ServerError()) {
				// A failed upload stops the loop and closes the screen, as a failed registration
				// does.
				Alert(http.Message());
				t.interrupt();
				FINISH_THIS = true;
				finish();
			}

		}

		if (http.Match(albumService.This(), "SetActiImage")) {

			if (http.Success()) {
				JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "picInfo");
				String picName = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picName");
				List<PicAlbumEntity> listPic = JsonUtil.GetEntityS(jsonArray, PicAlbumEntity.class);
				// While files remain, only rows whose file name equals the returned picName clear
				// Uploading and are marked, which lets the thread start the next file.
				if (fileList != null && picCount < fileList.size()) {
					for (int i = 0; i < mData.size(); i++) {
						String fileName = mData.get(i).get("upload_fileName").toString();
						if (fileName.equals(picName)) {
							this.Uploading = false;
							mData.get(i).put("upload_complete", "false");
							uploadListAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Taken once the last file has started, e.g. with two files picCount is 2
					// here; the final row is not marked, and listPic from this response is what
					// gets posted.
					if (!ACTIVITY_CLOSE && picCount == fileList.size()) {
						ACTIVITY_CLOSE = true;
						Alert("全部上传完毕");
						t.interrupt();
						FINISH_THIS = true;
						EBCache.EB_BACK_PIC_JSON.post(listPic);
						finish();
					}
				}
			} else if (http.HttpFail()) {
				Alert(http.Message());
				t.interrupt();
				FINISH_THIS = true;
				finish();
			} else if (http.ServerError()) {
				Alert(http.Message());
				t.interrupt();
				FINISH_THIS = true;
				finish();
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the upload loop when the screen goes away by any route.
		super.onDestroy();
		FINISH_THIS = true;
		t.interrupt();
	}

	@Override
	public void onBackPressed() {

		// Finishes directly without calling super, after stopping the loop.
		if (t != null) {
			t.interrupt();
		}
		FINISH_THIS = true;
		finish();
	}

}

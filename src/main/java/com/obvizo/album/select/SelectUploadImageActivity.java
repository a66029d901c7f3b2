/*
 * Shows the paths picked on the previous screen in a grid where each one can be toggled, then
 * sends the still-ticked paths to SelectUploadListActivity. Each path becomes a map in uploadData
 * holding "fileUrl" and a Boolean "fileCheck" that starts true. Grid taps flip that flag together
 * with the check icon's tag, and the submit button reads the flags back. The other button reopens
 * SelectImgFileListActivity, forwarding "abmGuid" and "uploadParams".
 */
package com.obvizo.album.select;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.album.Util;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.UploadEntry;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectUploadImageActivity extends BaseActivity {

	ListView listView;

	GridView grid_club_pic_selected;
	ImageView nui_back_btn;
	TextView title_tv;
	Button n_upload_sumit_btn, upload_select_image_btn;
	ImgAdapter gridAdapter;

	/**
	 * One map per path in listfile order, so a grid position indexes both lists; ImgAdapter is
	 * built on this list.
	 */
	List<HashMap<String, Object>> uploadData = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Stays empty unless the intent carries a "files" list.
	 */
	ArrayList<String> listfile = new ArrayList<String>();
	UploadEntry uploadParams;
	Util util;

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_upload_main_layout);

		uploadParams=this.GetIntentJsonValue("uploadParams", UploadEntry.class);
		
		grid_club_pic_selected = (GridView) findViewById(R.id.grid_club_pic_selected);
		title_tv = (TextView) findViewById(R.id.title_tv);
		nui_back_btn = (ImageView) findViewById(R.id.nui_back_btn);
		n_upload_sumit_btn = (Button) findViewById(R.id.n_upload_sumit_btn);
		upload_select_image_btn = (Button) findViewById(R.id.upload_select_image_btn);

		upload_select_image_btn.setOnClickListener(listener);
		n_upload_sumit_btn.setOnClickListener(listener);
		Bundle bundle = getIntent().getExtras();
		util = new Util(SelectUploadImageActivity.this);

		// 设置字体
		AppUtils.setFontStyle(SelectUploadImageActivity.this, title_tv, 3);
		AppUtils.setFontStyleB(SelectUploadImageActivity.this, n_upload_sumit_btn, 3);
		AppUtils.setFontStyleB(SelectUploadImageActivity.this, upload_select_image_btn, 3);
		// The grid is filled only when the intent has extras; extras without "files" give an empty
		// grid.
		if (bundle != null) 
		{
			if(bundle.getStringArrayList("files")!=null)
			{
				listfile = bundle.getStringArrayList("files");
			}
			initGridView();
		}
		nui_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.upload_select_image_btn:
				Intent intent = new Intent();
				// "abmGuid" and the caller's "uploadParams" are forwarded to the folder list, and
				// this screen closes.
				intent.putExtra("abmGuid",GetIntentStringValue("abmGuid"));
				// Passed on as the raw JSON string from this intent, not re-serialised from
				// uploadParams.
				intent.putExtra("uploadParams",GetIntentStringValue("uploadParams"));
				intent.setClass(SelectUploadImageActivity.this,SelectImgFileListActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.n_upload_sumit_btn:
				ArrayList<String> list = new ArrayList<String>();
				// Keeps ticked paths in grid order, e.g. three paths with the second untoggled
				// send the first and third.
				for (int i = 0; i < uploadData.size(); i++) {
					boolean b = (Boolean) uploadData.get(i).get("fileCheck");
					if (b) {
						String uploadUrl = String.valueOf(uploadData.get(i).get("fileUrl"));
						list.add(uploadUrl);
					}
				}
				Intent i =new Intent();
				// SelectUploadListActivity reads the paths from "uploadList" and the parameters
				// from this JSON.
				i.putExtra("uploadParams", Instance.gson.toJson(uploadParams));
				i.setClass(SelectUploadImageActivity.this, SelectUploadListActivity.class);
				i.putStringArrayListExtra("uploadList", list);
				startActivity(i);
				finish();
				break;
			}
		}
	};

	private void initGridView() {

		for (int i = 0; i < listfile.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			System.out.println(" listfile.get(i)========:"+ listfile.get(i));
			map.put("fileUrl", listfile.get(i));
			// Every path starts ticked, so submitting without taps sends all of them.
			map.put("fileCheck", true);
			uploadData.add(map);
		}

		gridAdapter = new ImgAdapter(SelectUploadImageActivity.this, uploadData);
		grid_club_pic_selected.setAdapter(gridAdapter);

		grid_club_pic_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				ImageView checkImage = (ImageView) view.findViewById(R.id.club_pic_file_check);
				// The icon's tag holds the tick state as text; a missing tag reads as "null" and
				// is treated as unticked, so the tap ticks it.
				String checkedTag = String.valueOf(checkImage.getTag());
				if ("true".equals(checkedTag)) {
					checkImage.setTag("false");
					System.out.println("添加");
					// The flag in uploadData, not the icon, is what the submit button reads.
					uploadData.get(position).put("fileCheck", false);
					checkImage.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_unchecked);// 取消选定
				} else 
				{
					checkImage.setTag("true");
					System.out.println("删除");
					uploadData.get(position).put("fileCheck", true);
					checkImage.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_checked);// 选择
				}
			}
		});

	}

	/**
	 * Opens the folder list with no extras and leaves this screen open, unlike the
	 * upload_select_image_btn path.
	 */
	public void chise(View v) {

		Intent intent = new Intent();
		intent.setClass(SelectUploadImageActivity.this,
				SelectImgFileListActivity.class);
		startActivity(intent);

	}

}

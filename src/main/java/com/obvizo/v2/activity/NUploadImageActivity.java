/*
 * Shows the image paths passed in the "files" extra as a grid, each one checked at first, and lets
 * taps toggle them. Submit collects the checked paths, in order, into "uploadList" and forwards
 * them with abmType and abmGuid to NUploadListActivity. The select button instead reopens
 * ImgFileListActivity with the same album values. Both buttons finish this screen.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.ClubSetAlbumGvAdapter;
import com.obvizo.album.ImgFileListActivity;
import com.obvizo.album.Util;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NUploadImageActivity extends BaseActivity {

	GridView grid_club_pic_selected;
	ClubSetAlbumGvAdapter gridAdapter;
	String abmType;
	private String abmGuid;
	
	/**
	 * One map per grid cell, holding "fileUrl" (the path) and "fileCheck" (a Boolean); the adapter
	 * uses this same list, so list index equals grid position.
	 */
	List<HashMap<String, Object>> uploadData = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> listfile = new ArrayList<String>();
	Bitmap bitmap = null;
	ListView listView;
	ImageView nui_back_btn;
	TextView title_tv;
	Button n_upload_sumit_btn;
	Button upload_select_image_btn;
	Util util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_upload_main_layout);		
		grid_club_pic_selected = (GridView) findViewById(R.id.grid_club_pic_selected);
		title_tv = (TextView) findViewById(R.id.title_tv);
		nui_back_btn = (ImageView) findViewById(R.id.nui_back_btn);
		n_upload_sumit_btn = (Button) findViewById(R.id.n_upload_sumit_btn);
		upload_select_image_btn = (Button) findViewById(R.id.upload_select_image_btn);
		upload_select_image_btn.setOnClickListener(listener);
		n_upload_sumit_btn.setOnClickListener(listener);
		
		 // abmType and abmGuid are only passed on unchanged to the next screen.
		 Bundle bundle = this.getIntent().getExtras();
		 abmType = bundle.getString("abmType");
		 abmGuid =bundle.getString("abmGuid");
		util = new Util(this);
		AppUtils.setFontStyle(NUploadImageActivity.this,
				title_tv, 3);
		AppUtils.setFontStyleB(NUploadImageActivity.this,
				n_upload_sumit_btn, 3);
		AppUtils.setFontStyleB(NUploadImageActivity.this,
				upload_select_image_btn, 3);
		if (bundle != null) {
			// Without a "files" extra, listfile stays empty and the grid shows nothing.
			if(bundle.getStringArrayList("files")!=null){
				listfile = bundle.getStringArrayList("files");
			}
			initGridView();
		}
		
		nui_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NUploadImageActivity.this.finish();;				
			}
		});
	}
	
	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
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
				Intent intent= new Intent();
				intent.setClass(NUploadImageActivity.this, ImgFileListActivity.class);
				intent.putExtra("abmType", abmType);
				intent.putExtra("abmGuid", abmGuid);
				startActivity(intent);
				finish();
				break;
			case R.id.n_upload_sumit_btn:
				ArrayList<String> list = new ArrayList<String>();
		 		// Keeps only rows whose fileCheck is true, in grid order; with three files and the
		 		// second unchecked, the list holds the first and third.
		 		for (int i = 0; i < uploadData.size(); i++) {
					boolean b = (Boolean) uploadData.get(i).get("fileCheck");
						if (b) {
							String uploadUrl = String.valueOf(uploadData.get(i).get("fileUrl"));
							list.add(uploadUrl);
						}
				}
	 		
	 		Intent i = new Intent();
	 		i.setClass(NUploadImageActivity.this, NUploadListActivity.class);
	 		i.putStringArrayListExtra("uploadList", list);
	 		Log.e("NUploadImageActivity接收传入type值", abmType+"                   abmType："+abmType);
	 		i.putExtra("abmType", abmType);
	 		i.putExtra("abmGuid", abmGuid);
	 		
			startActivity(i);
			finish();
				break;
			}
		}
	};

	/**
	 * Builds one checked row per path, then binds the grid and its toggle handler.
	 */
	private void initGridView() {
		for (int i = 0; i < listfile.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			System.out.println(" listfile.get(i)========:"+listfile.get(i));
			map.put("fileUrl",listfile.get(i));
			map.put("fileCheck", true);
			uploadData.add(map);
		}

		gridAdapter = new ClubSetAlbumGvAdapter(this, uploadData);
		grid_club_pic_selected.setAdapter(gridAdapter);
		grid_club_pic_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView checkImage = (ImageView) view.findViewById(R.id.club_pic_file_check);
				// The view tag mirrors the row state as "true" or "false"; an unset tag reads as
				// "null", falls to the else branch and becomes checked. Submit reads only
				// uploadData, so the map must change together with the tag.
				String imageTag = String.valueOf(checkImage.getTag());
				
				if ("true".equals(imageTag)) {
					checkImage.setTag("false");
					System.out.println("添加");
					uploadData.get(position).put("fileCheck", false);
					checkImage.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_unchecked);
				} else {
					checkImage.setTag("true");
					System.out.println("删除");
					uploadData.get(position).put("fileCheck", true);
					checkImage.setBackgroundResource(R.drawable.n_obvizo_checkbox_bg_checked);
				}
			}

		});
	}
	
	/**
	 * Opens ImgFileListActivity without the album extras and leaves this screen open.
	 */
	public void chise(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ImgFileListActivity.class);
		startActivity(intent);
	}

}

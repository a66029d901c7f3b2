/*
 * Shows a list of pictures in a swipeable pager with a current/total counter. INIT reads the
 * picture list, start position and source flag from the launching intent, and closes the screen at
 * once if the list is null or empty. initView then picks the network or local adapter and keeps
 * the counter in step with page changes.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.adapter.AlbumAdapter;
import com.obvizo.adapter.LocalAlbumAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @ClassName: AlbumActivity
 * @Description: 相片浏览Activity
 */
@ContentView(R.layout.album_page)
public class AlbumActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	@InjectView(R.id.atvv_back_btn)
	ImageView atvv_back_btn;
	@InjectView(R.id.viewPager)
	ViewPager viewPager;
	@InjectView(R.id.tv_page)
	TextView tv_page;

	private ArrayList<String> picList;
	private int localFlag =0;
	private int position;

	@Override
	protected void INIT() {
		Intent intent = getIntent();
		picList = intent.getStringArrayListExtra("picList");
		position = intent.getIntExtra("position", 0);
		// Without a localFlag extra, the pictures are treated as network images. Any value other
		// than TYPE_INTERNET selects the local adapter.
		localFlag= intent.getIntExtra("localFlag", ImageItemGoToAlbumListener.TYPE_INTERNET);

		if (picList == null || picList.size() == 0) {
			finish();
			return;
		}

		initView();
	}

	private void initView() {
		// The counter is 1-based: position 2 in a list of 5 reads 3/5. onPageSelected uses the
		// same formula.
		this.tv_page.setText((position + 1) + "/" + picList.size());

		PagerAdapter adapter;
		
		if (localFlag == ImageItemGoToAlbumListener.TYPE_INTERNET) {
			adapter = new AlbumAdapter(AlbumActivity.this, picList);
		} else {
			adapter = new LocalAlbumAdapter(AlbumActivity.this, picList);
		}

		viewPager.setAdapter(adapter);
		// setCurrentItem follows setAdapter because the pager needs its pages before it can move
		// to the start position.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
	
		atvv_back_btn.setOnClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atvv_back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		this.tv_page.setText((arg0 + 1) + "/" + picList.size());
	}

}

/*
 * Hosts a fragment pager with a tab indicator and a cursor image that slides under the tabs as the
 * pages scroll. onCreate sets the layout itself and finds each view by id, then wires the adapter,
 * the indicator and the listeners. A "flag" extra equal to "invite" opens page 1 at once. Page
 * selection updates the title and, on page 1, hides the soft keyboard. The club-code row opens
 * RegistSuccessActivityN, and destroying the screen sends a club update notice.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.baseFragment.NewFriendFragment;
import com.obvizo.baseFragment.adapter.MyNewFriendViewPagerAdapter;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.torbelor.obvizo.R;
import com.viewpagerindicator.TabPageIndicator;

import roboguice.inject.ContentView;

@ContentView(R.layout.chat_new_friend_layout)
public class NewFriendActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * 车队邀请码
	 */
	TextView club_code;
 
	/**
	 * 图标选项卡
	 */
	TabPageIndicator indicator;

	/**
	 * 返回buton
	 */
	ImageView chat_new_friend_back_btn;
	
	/**
	 * 动画图片 
	 */
	ImageView cursor;
	/**
	 * 图卡
	 */
	ViewPager new_friend_viewPager;

	/**
	 * 适配器
	 */
	MyNewFriendViewPagerAdapter adapter;
	 
	/**
	 * 车队邀请码布局
	 */
	LinearLayout club_code_ll;
	
	/**
	 * 页签的宽度
	 */
	private int bmpW;
	/**
	 * 屏幕的宽度
	 */
	private int screenW;
	/**
	 * 图片的偏移量， 
	 */
	private int offset = 0;
	
	/**
	 * 标题
	 */
	TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chat_new_friend_layout);
		// The window is neither resized nor panned when the keyboard appears, so the pager and the
		// cursor keep their positions.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);  
		
		new_friend_viewPager=(ViewPager) findViewById(R.id.new_friend_viewPager);
		 
		indicator=(TabPageIndicator)findViewById(R.id.indicator);
		 
		cursor=(ImageView) findViewById(R.id.cursor);
		 
		chat_new_friend_back_btn=(ImageView) findViewById(R.id.chat_new_friend_back_btn);
		
		club_code=(TextView) findViewById(R.id.club_code);
		
		club_code_ll=(LinearLayout)findViewById(R.id.club_code_ll);
		
		title_tv=(TextView) findViewById(R.id.title_tv);
		
		adapter=new MyNewFriendViewPagerAdapter(getSupportFragmentManager());
		
		new_friend_viewPager.setAdapter(adapter);
		
		// Before the invite page is chosen: setViewPager selects the indicator's tab 0 again.
		indicator.setViewPager(new_friend_viewPager);
		
		// setViewPager makes the indicator the pager's own listener, so this activity registers
		// through the indicator to still get the scroll and selection events.
		indicator.setOnPageChangeListener(this);
		
		String flag=getIntent().getStringExtra("flag");
		if(flag!=null&&flag.equals("invite")){
			 // Selecting page 1 fires onPageSelected, which sets the title and hides the keyboard.
			 new_friend_viewPager.setCurrentItem(1);
		}
		
		chat_new_friend_back_btn.setOnClickListener(this);
		
		
		// Must follow setAdapter: the cursor width is the screen width divided by
		// adapter.getCount(), and a count of zero would divide by zero.
		initImageView();
		
		club_code_ll.setOnClickListener(this);
	 
	}
	 
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_new_friend_back_btn: //返回
			finish();
			break;
			
		case R.id.club_code_ll: 
			Intent intent=new Intent(this,RegistSuccessActivityN.class);
			startActivity(intent);
			break;
			
 
		}

	}
	 
	/**
	 * 初始化图标
	 */
	private void initImageView(){
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        /**屏幕宽**/
		screenW = dm.widthPixels;
		
		Bitmap oldBmp = BitmapFactory.decodeResource(getResources(), R.drawable.order_a_line);
		// On a 1080-pixel screen with 2 pages the bar is scaled to 540 wide, keeping its own
		// height, so offset = (540 - 540) / 2 = 0.
		Bitmap bmp = Bitmap.createScaledBitmap(oldBmp, screenW/adapter.getCount(), oldBmp.getHeight(), false);
		oldBmp.recycle();
		bmpW = bmp.getWidth();
		offset = (screenW/2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageBitmap(bmp);
		cursor.setImageMatrix(matrix);
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}



	@Override
	public void onPageScrolled(int position, float positionOffset,
			int arg2) {
		Matrix matrix = new Matrix();
		// screenW / getCount() is integer division before the float multiply; with 1080 pixels, 2
		// pages, position 0 and positionOffset 0.5, x = 0 + 540 * 0.5 = 270.
		float x=offset + screenW / adapter.getCount()*(position+positionOffset);
		matrix.postTranslate(x, 0);
		cursor.setImageMatrix(matrix);
		
	}



	@Override
	public void onPageSelected(int position) {
		// The title always follows the adapter's title for the selected page.
		title_tv.setText(adapter.getPageTitle(position));
		
		/**
		 * 当为输入邀请页面时，隐藏软键盘
		 */
		if(position==1 && getCurrentFocus()!=null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);			
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful REQUEST_CAR_BRAND result is passed on, and always to the fragment at page 0.
		if(requestCode==NewFriendFragment.REQUEST_CAR_BRAND&&resultCode==RESULT_OK){
			adapter.getItem(0).onActivityResult(requestCode, resultCode, data);
		}
	}



	@Override
	protected void onDestroy() {
		// Posted before super.onDestroy on every destroy, whether from the back button or from the
		// system.
		ClubUpdateNotice.clubUpdate();
		super.onDestroy();
	}


 
	
}

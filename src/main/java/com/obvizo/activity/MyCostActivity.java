/*
 * Shows a tabbed cost screen: a ViewPager fed by MyCostFragmentPagerAdapter is linked to a
 * TabPageIndicator, and a cursor image under the tabs slides as the pages scroll. initImageView
 * measures the cursor bitmap and the screen once and stores offset and screenW. onPageScrolled
 * reuses those fields on every scroll frame to move the cursor through an image matrix. The back
 * image closes the activity.
 */
package com.obvizo.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.adapter.MyCostFragmentPagerAdapter;
import com.torbelor.obvizo.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 我的费用 activity
 */
public class MyCostActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView cursor, img_back;
	private int			offset	= 0;						// 动画图片偏移量
	private int bmpW; // 动画图片宽度
	private int screenW;
	private TabPageIndicator indicator;
	private ViewPager my_cost_view_pager;                              // 主VP
	private TextView		my_cost_head_all, my_cost_head_paid, my_cost_head_expired,  my_cost_head_not_pay;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cost_page);

		initView();

	}

	/**
	 * @方法名(功能)：
	 * @功能描述：初始化控件
	 */
	private void initView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		img_back = (ImageView) findViewById(R.id.img_back);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		my_cost_view_pager=(ViewPager) findViewById(R.id.my_cost_view_pager);

		// 初始化cursor
		initImageView();
		// 把fragent对象交给FragmentPagerAdapter
		my_cost_view_pager.setAdapter(new MyCostFragmentPagerAdapter(this, getSupportFragmentManager()));
		indicator.setViewPager(my_cost_view_pager);
		
		// 保留页面的数量
		my_cost_view_pager.setOffscreenPageLimit(3);
		
		
		img_back.setOnClickListener(this);
		// Set on the indicator after setViewPager, and the indicator forwards the pager's page
		// callbacks here.
		indicator.setOnPageChangeListener(this);
	}

	/**
	 * 取得横线图片宽度，<br/>
	 * 并使其在屏幕宽度四分之一的区域内居中
	 * */
	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.order_a_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Centres the cursor inside the first quarter of the screen using integer division, e.g.
		// screenW 1080 and bmpW 100 give (270 - 100) / 2 = 85 px.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		Matrix matrix = new Matrix();
		// Cursor x is the start offset plus one tab width per page, with the fractional scroll
		// offset giving smooth motion; e.g. 4 pages, screenW 1080, offset 85, position 1 and
		// positionOffset 0.5 give 85 + 270 * 1.5 = 490.
		float d=offset+ ( (screenW / my_cost_view_pager.getAdapter().getCount()) *(position +positionOffset));
		matrix.postTranslate(d, 0);
		cursor.setImageMatrix(matrix);

	}

	@Override
	public void onPageSelected(int position) {

	}



	
}

/*
 * Moves the main ViewPager to a page and highlights the matching bottom tab icon when a tab button
 * or its surrounding layout is clicked. onClick maps each of four button ids, and its layout id,
 * to a page index, sets the pager, then calls tabBtnFunction. tabBtnFunction gives one of five
 * buttons its selected drawable, whose name ends in _s, and gives the rest their plain drawable.
 * btn_arry must hold at least five ImageViews in tab order.
 */
package com.obvizo.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torbelor.obvizo.R;

/**
 * 
 * @ClassName: TabButtonListener
 * @Description: 点击按钮改变事件
 */
public class TabButtonListener implements View.OnClickListener {
	private ViewPager main_page_viewpager;
	/**
	 * Indexed 0 to 4, and every case of tabBtnFunction touches all five entries, so a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private ImageView[] btn_arry;

	public TabButtonListener(ViewPager main_page_viewpager, ImageView[] btn_arry) {
		this.main_page_viewpager = main_page_viewpager;
		this.btn_arry = btn_arry;
	}

	@Override
	public void onClick(View view) {
		// No id here maps to index 1, so that tab is selected, and the pager moved to page 1, only
		// by calling tabBtnFunction(1) directly.
		switch (view.getId()) {
		case R.id.home_button_layout:
			// For indices 2 and 3, tabBtnFunction sets the same page again, while for 0 and 4 it
			// leaves the pager alone, so this call is what moves it.
			main_page_viewpager.setCurrentItem(0);
			tabBtnFunction(0);
			break;
		case R.id.home_button:
			main_page_viewpager.setCurrentItem(0);
			tabBtnFunction(0);
			break;
		case R.id.chat_button_layout:
			main_page_viewpager.setCurrentItem(2);
			tabBtnFunction(2);
			break;
		case R.id.chat_button:
			main_page_viewpager.setCurrentItem(2);
			tabBtnFunction(2);
			break;
		case R.id.posi_button_layout:
			main_page_viewpager.setCurrentItem(3);
			tabBtnFunction(3);
			break;
		case R.id.posi_button:
			main_page_viewpager.setCurrentItem(3);
			tabBtnFunction(3);
			break;
		case R.id.myin_button_layout:
			main_page_viewpager.setCurrentItem(4);
			tabBtnFunction(4);
			break;
		case R.id.myin_button:
			main_page_viewpager.setCurrentItem(4);
			tabBtnFunction(4);
			break;
		// Any other view id is ignored, and the page and icons stay as they were.
		default:
			break;
		}
	}

	/**
	 * 底部 tab按钮功能
	 * 
	 * @param tabButtonType
	 */
	public void tabBtnFunction(int tabButtonType) {
		// For example, tabButtonType 3 gives btn_arry[3] the posi _s drawable and the other four
		// their plain ones, while values outside 0 to 4 change nothing.
		switch (tabButtonType) {
		case 0:
			btn_arry[0].setBackgroundResource(R.drawable.maintab_acti_button_icon_s);
			btn_arry[1].setBackgroundResource(R.drawable.maintab_grou_button_icon);
			btn_arry[2].setBackgroundResource(R.drawable.maintab_chat_button_icon);
			btn_arry[3].setBackgroundResource(R.drawable.maintab_posi_button_icon);
			btn_arry[4].setBackgroundResource(R.drawable.maintab_myin_button_icon);
			break;
		case 1:
			main_page_viewpager.setCurrentItem(1);
			btn_arry[0].setBackgroundResource(R.drawable.maintab_acti_button_icon);
			btn_arry[1].setBackgroundResource(R.drawable.maintab_grou_button_icon_s);
			btn_arry[2].setBackgroundResource(R.drawable.maintab_chat_button_icon);
			btn_arry[3].setBackgroundResource(R.drawable.maintab_posi_button_icon);
			btn_arry[4].setBackgroundResource(R.drawable.maintab_myin_button_icon);
			break;
		case 2:
			main_page_viewpager.setCurrentItem(2);
			btn_arry[0].setBackgroundResource(R.drawable.maintab_acti_button_icon);
			btn_arry[1].setBackgroundResource(R.drawable.maintab_grou_button_icon);
			btn_arry[2].setBackgroundResource(R.drawable.maintab_chat_button_icon_s);
			btn_arry[3].setBackgroundResource(R.drawable.maintab_posi_button_icon);
			btn_arry[4].setBackgroundResource(R.drawable.maintab_myin_button_icon);
			break;
		case 3:
			main_page_viewpager.setCurrentItem(3);
			btn_arry[0].setBackgroundResource(R.drawable.maintab_acti_button_icon);
			btn_arry[1].setBackgroundResource(R.drawable.maintab_grou_button_icon);
			btn_arry[2].setBackgroundResource(R.drawable.maintab_chat_button_icon);
			btn_arry[3].setBackgroundResource(R.drawable.maintab_posi_button_icon_s);
			btn_arry[4].setBackgroundResource(R.drawable.maintab_myin_button_icon);
			break;
		case 4:
			btn_arry[0].setBackgroundResource(R.drawable.maintab_acti_button_icon);
			btn_arry[1].setBackgroundResource(R.drawable.maintab_grou_button_icon);
			btn_arry[2].setBackgroundResource(R.drawable.maintab_chat_button_icon);
			btn_arry[3].setBackgroundResource(R.drawable.maintab_posi_button_icon);
			btn_arry[4].setBackgroundResource(R.drawable.maintab_myin_button_icon_s);
			break;

		default:
			break;
		}
	}
}

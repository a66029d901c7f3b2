/*
 * Hosts two child activities inside one frame through a LocalActivityManager and switches between
 * them by visibility. Four tabs recolour themselves: three of them pass a filter index to the
 * first handler in the static ehList, and the fourth shows the second child. The static list is
 * shared with the children, which register themselves as they are created. It is cleared before
 * the children start and again on exit. Lifecycle calls are forwarded to the manager so the
 * children follow this activity.
 */
package com.obvizo.activity.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的评价：用 LocalActivityManager 装入 MyAppraiseList1Activity(我评价的：全部/已评价/未评价)
 * 和 MyAppraisedList2Activity(评价我的)。List1 在 onCreate 里把自己加进 ehList，
 * 切换页签时调用其 onLoadMethod(index, isLoading)：index 0 已评价，1 未评价，2 全部；isLoading 为 true 时重新加载。
 */
@ContentView(R.layout.my_appraise_main)
public class MyAppraiseMainActivity extends BaseActivity implements View.OnClickListener {

	/** 子页面在 onCreate 时加入 */
	public static List<EventHandler> ehList = new ArrayList<EventHandler>();

	public interface EventHandler {
		/** 切换到 index 页签，isLoading 为 true 时重新加载 */
		void onLoadMethod(int index, boolean isLoading);

		/** 关闭子页面 */
		void onDestory();
	}

	@InjectView(R.id.my_appraise_main_back_iv) ImageView back_iv;
	@InjectView(R.id.my_appraise_main_all_tv) TextView all_tv;
	@InjectView(R.id.my_appraise_main_done_tv) TextView done_tv;
	@InjectView(R.id.my_appraise_main_undone_tv) TextView undone_tv;
	@InjectView(R.id.my_appraise_main_tome_tv) TextView tome_tv;
	@InjectView(R.id.my_appraise_main_content_fl) FrameLayout content_fl;

	private LocalActivityManager manager;
	private View list1View;
	private View list2View;
	/** 第一次显示 List1 时加载 */
	private boolean list1Loading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// The list is cleared before the children start, so it holds only handlers registered by
		// this instance's children and nothing left from an earlier one.
		ehList.clear();
		// Starting a child runs its onCreate. That is how List1 is registered before the select
		// call at the end of this method.
		list1View = manager.startActivity("list1", new Intent(this, MyAppraiseList1Activity.class)).getDecorView();
		list2View = manager.startActivity("list2", new Intent(this, MyAppraisedList2Activity.class)).getDecorView();
		content_fl.addView(list1View, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		content_fl.addView(list2View, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The first selection is the "all" tab, index 2. Because list1Loading is still true, this
		// triggers the initial load.
		select(all_tv, 2);
	}

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(this);
		all_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		undone_tv.setOnClickListener(this);
		tome_tv.setOnClickListener(this);
	}

	/**
	 * index 为 List1 的页签；-1 为评价我的
	 */
	private void select(TextView tab, int index) {
		for (TextView tv : new TextView[] { all_tv, done_tv, undone_tv, tome_tv }) {
			tv.setTextColor(tv == tab ? Color.parseColor("#10C4B2") : Color.GRAY);
		}
		// The "to me" tab only swaps visibility and sends nothing to List1.
		if (index < 0) {
			list1View.setVisibility(View.GONE);
			list2View.setVisibility(View.VISIBLE);
			return;
		}
		list2View.setVisibility(View.GONE);
		list1View.setVisibility(View.VISIBLE);
		// If no handler is registered, the flag stays true, so the first later call still asks for
		// a load.
		if (!ehList.isEmpty()) {
			// Only the first handler is called. For example, the first call is (2, true), and a
			// later "done" tab gives (0, false).
			ehList.get(0).onLoadMethod(index, list1Loading);
			list1Loading = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_appraise_main_back_iv:
			// The children are closed through their handlers before this page finishes.
			clearActi();
			finish();
			break;
		case R.id.my_appraise_main_all_tv:
			select(all_tv, 2);
			break;
		case R.id.my_appraise_main_done_tv:
			select(done_tv, 0);
			break;
		case R.id.my_appraise_main_undone_tv:
			select(undone_tv, 1);
			break;
		case R.id.my_appraise_main_tome_tv:
			select(tome_tv, -1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		clearActi();
		finish();
	}

	/**
	 * 关闭子页面并清空 ehList
	 */
	private void clearActi() {
		for (int i = 0; i < ehList.size(); i++) {
			ehList.get(i).onDestory();
		}
		ehList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing() tells the manager whether the children are being paused for good.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// The static list outlives this activity, so it is cleared to drop references to the
		// children's handlers before they are destroyed.
		ehList.clear();
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}
}

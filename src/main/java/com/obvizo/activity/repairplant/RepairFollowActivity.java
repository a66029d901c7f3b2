/*
 * Shows the user's followed entries in a left-swipe list and lets them open an entry or go to the
 * full list. INIT configures the list, shows a loading view and asks repairService for the first
 * page. The reply comes back through onEventMainThread, which parses it, rebuilds the adapter and
 * hooks the swipe listener. The listener reads the same listDInfo the adapter was built with, so
 * row positions match. onResume leaves for RepairListActivity as soon as the stored collection
 * count drops to zero or below.
 */
package com.obvizo.activity.repairplant;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.adapter.RepairFollowAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_repairfollow)
public class RepairFollowActivity extends BaseActivity implements
		View.OnClickListener {

	@Inject
	RepairService repairService;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_addcollection)
	TextView tv_addcollection;
	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;

	@InjectView(R.id.swipeListView)
	SwipeListView swipeListView;
	private RepairFollowAdapter mAdapter;
	private List<DuserinfoInfo> listDInfo;

	private Intent intent = new Intent();

	@Override
	protected void INIT() {
		reload();
		setListeners();
		// The loading view is added before the request is sent, so it covers the list until
		// removeLoading runs for the matching reply.
		addLoading(fl_loading, getClass().getName());
		// The first load passes an empty first argument, while both refresh events pass "XPC".
		// Paging arguments stay at "0" and "15".
		repairService.selectFsList(this, "", "0", "15");
	}

	private void reload() {

		swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipeListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);

		// Multiplying before the integer division keeps precision: a 1080 px wide screen gives
		// 1080 * 4 / 5 = 864 px of left offset.
		int width = getResources().getDisplayMetrics().widthPixels * 4 / 5; // 宽度的五分之四
		swipeListView.setOffsetLeft(width);
		swipeListView.setAnimationTime(0); // 动画的时间
		swipeListView.setSwipeOpenOnLongPress(true);
		swipeListView.setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setListeners() {

		img_back.setOnClickListener(this);
		tv_addcollection.setOnClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Replies for other services or methods are ignored, and they leave the loading view in
		// place.
		if (http.Match(repairService.This(), "selectFsList")) {
			removeLoading(http);
			if (http.Success()) {
				JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http
						.SuccessData().toString(), "resultInfo", "FsList");

				// Each successful reply replaces the list and the adapter, so any rows dismissed
				// earlier reappear if the server still returns them.
				listDInfo = JsonUtil.GetEntityS(FSList, DuserinfoInfo.class);

				mAdapter = new RepairFollowAdapter(RepairFollowActivity.this,
						listDInfo, swipeListView,0);
				swipeListView.setAdapter(mAdapter);
				swipeListView
						.setSwipeListViewListener(new TestBaseSwipeListViewListener());

			} else {
				Alert("获取列表信息失败");
			}

		}

	}

	@Override
	public void onEventMainThread(String refresh) {
		// The class name never equals "RefreshList", so at most one of these two branches sends a
		// request per event.
		if (refresh.equals("RefreshList")) {
			repairService.selectFsList(this, "XPC", "0", "15");
		}
		if (refresh.equals(getClass().getName())) {
			repairService.selectFsList(this, "XPC", "0", "15");
		}
	}

	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {

			super.onClickFrontView(position);
			// 商家
			if(listDInfo.get(position).getUserinfoId().contains("MRD")){
				
				// The merchant branch starts from a new Intent. The other branch reuses the shared
				// field through setClass, so extras put on it by earlier clicks stay attached.
				intent = new Intent(RepairFollowActivity.this, MerchantInfoAcitivity.class);
				intent.putExtra("userId", listDInfo.get(position).getUserinfoId() );
			}else{
				intent.setClass(RepairFollowActivity.this,
						RepairPlantsInfoActivity.class);
						intent.putExtra("userinfoId", listDInfo.get(position)
					.getUserinfoId());
			}

			startActivity(intent);

		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {

			// Positions arrive in descending order, so each removal leaves the lower,
			// still-pending indexes valid. For example, [3, 1] removes index 3 and then index 1.
			for (int position : reverseSortedPositions) {
				listDInfo.remove(position);
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_addcollection:

			intent = new Intent(this, RepairListActivity.class);
			// With flag "1", RepairListActivity skips its redirect back to this screen even when
			// the collection count is positive.
			intent.putExtra("flag", "1");
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// A count of zero or less means there is nothing to show, so the user is sent to the full
		// list and this screen closes.
		if(Constants.getUserInfo(this).getCollectionXPCNum() <= 0L){
			GoTo(RepairListActivity.class, true);
			finish();
		}
		
	}

}

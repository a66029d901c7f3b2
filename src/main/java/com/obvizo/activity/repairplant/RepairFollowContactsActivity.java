/*
 * Shows the followed entries in a left-swipe list without the add and redirect handling of the
 * main follow screen. INIT configures the list, shows a loading view and asks repairService for
 * the first page. The matching reply fills listDInfo, builds a RepairFollowAdapter in mode 0 and
 * installs the swipe listener. Taps on a row open either merchant details or repair-plant details,
 * depending on the row's user id. A "RefreshList" event or an event carrying this class name loads
 * the list again with "XPC".
 */
package com.obvizo.activity.repairplant;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.adapter.RepairFollowAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.JsonUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.repairfollow)
public class RepairFollowContactsActivity extends BaseActivity implements View.OnClickListener{

	@Inject
	RepairService repairService;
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
		// The loading view goes up before the request and is removed only when a selectFsList
		// reply arrives.
		addLoading(fl_loading, getClass().getName());
		repairService.selectFsList(this, "", "0", "15");
	}

	private void reload() {
		swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipeListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// With integer math, a 720 px wide screen gives 720 * 4 / 5 = 576 px of left offset.
		int width = getResources().getDisplayMetrics().widthPixels * 4/5;  //宽度的五分之四
		swipeListView.setOffsetLeft(width); 
		swipeListView.setAnimationTime(0); //动画的时间
		swipeListView.setSwipeOpenOnLongPress(true); 
		swipeListView.setSwipeCloseAllItemsWhenMoveList(true);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only selectFsList replies from repairService are handled here.
		if (http.Match(repairService.This(), "selectFsList")) {
			removeLoading(http);
			if (http.Success()) {
				JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "FsList");
			    
				// listDInfo is shared with the click and dismiss callbacks, so it must be the same
				// list the adapter displays.
				listDInfo = JsonUtil.GetEntityS(FSList, DuserinfoInfo.class);
				
				mAdapter = new RepairFollowAdapter(RepairFollowContactsActivity.this,listDInfo,swipeListView,0);
				swipeListView.setAdapter(mAdapter);
				swipeListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());
				
			}else {
				Alert("获取列表信息失败");
			}
			
		}
		
		
	}
	@Override
	public void onEventMainThread(String refresh) {
		if(refresh.equals("RefreshList")){
			// Refreshes pass "XPC", while the first load passes an empty first argument.
			repairService.selectFsList(this, "XPC", "0", "15");
		}
		if(refresh.equals(getClass().getName())){
			repairService.selectFsList(this, "XPC", "0", "15");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_addcollection:
			
			// No "flag" extra is added, so RepairListActivity redirects to RepairFollowActivity
			// when the collection count is positive.
			intent = new Intent(this, RepairListActivity.class);
			
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}

	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {

			super.onClickFrontView(position);
			
			// 商家
			if(listDInfo.get(position).getUserinfoId().contains("MRD")){
				
				// Ids containing "MRD" open merchant details under the key "userId". Other ids go
				// to RepairPlantsInfoActivity under "userinfoId".
				intent = new Intent(RepairFollowContactsActivity.this, MerchantInfoAcitivity.class);
				intent.putExtra("userId", listDInfo.get(position).getUserinfoId() );
			}else{
				// setClass reuses the shared intent, so extras from earlier clicks stay on it.
				intent.setClass(RepairFollowContactsActivity.this,
						RepairPlantsInfoActivity.class);
						intent.putExtra("userinfoId", listDInfo.get(position)
					.getUserinfoId());
			}

			startActivity(intent);
			
		};

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			
			// Indexes come in descending order, so removing them one by one never shifts a
			// position still waiting to be removed.
			for(int position:reverseSortedPositions){
				listDInfo.remove(position);
			}
			mAdapter.notifyDataSetChanged();
		}

	}
}

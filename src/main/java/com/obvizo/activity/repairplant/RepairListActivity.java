/*
 * Lists entries loaded with the "XPC" query in adapter mode 1, which open plant details when
 * tapped. Users who already have collections and did not arrive with flag "1" are forwarded to
 * RepairFollowActivity, both in INIT and again in onResume. When the list is shown with such
 * collections present, the top bar is hidden. The selectFsList reply fills listDInfo, which the
 * adapter, the click handler and the dismiss handler all share.
 */
package com.obvizo.activity.repairplant;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

@ContentView(R.layout.acti_repairlist)
public class RepairListActivity extends BaseActivity implements View.OnClickListener{

	@Inject
	RepairService repairService;
	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.ll_top)
	LinearLayout ll_top;

	@InjectView(R.id.swipeListView)
	SwipeListView swipeListView;
	private RepairFollowAdapter mAdapter;
	private List<DuserinfoInfo> listDInfo;
	
	private Intent intent = new Intent();
	
	@Override
	protected void INIT() {
		// A missing extra also counts as not "1", because "1".equals(null) is false.
		if(Constants.getUserInfo(this).getCollectionXPCNum() > 0L && !"1".equals(GetIntentStringValue("flag"))){
			GoTo(RepairFollowActivity.class, true);
			finish();
		}
		// This holds whenever the count is positive. When the screen stays open, that is only
		// after arriving with flag "1" from the follow screen.
		if(Constants.getUserInfo(this).getCollectionXPCNum() > 0L){
		ll_top.setVisibility(View.GONE);}
		
		reload();
		setListeners();
		addLoading(fl_loading, getClass().getName());
		
		// Unlike the follow screens, the first load already uses "XPC" with "1" as the second
		// argument. The refresh below repeats the same call.
		repairService.selectFsList(this, "XPC", "1", "15");
		
	}

	
	private void setListeners() {
		
        img_back.setOnClickListener(this);
		
	}


	private void reload() {
		swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipeListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		  int width = getResources().getDisplayMetrics().widthPixels * 4/5;  //宽度的五分之四
	    
		swipeListView.setOffsetLeft(width); 
		swipeListView.setAnimationTime(0); //动画的时间
	    swipeListView.setSwipeOpenOnLongPress(true); 
		swipeListView.setSwipeCloseAllItemsWhenMoveList(true);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(repairService.This(), "selectFsList")) {
			removeLoading(http);
			if (http.Success()) {
				JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "FsList");
			    
				listDInfo = JsonUtil.GetEntityS(FSList, DuserinfoInfo.class);
				
				// Mode 1 separates this adapter from the follow screens, which pass 0.
				mAdapter = new RepairFollowAdapter(RepairListActivity.this,listDInfo,swipeListView,1);
				swipeListView.setAdapter(mAdapter);
				swipeListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());
				
			}else {
				Alert("获取列表信息失败");
			}
			
		}
		
		
	}
	@Override
	protected void onEventMainThread(String refresh) {
		// Only an event carrying this class name reloads the list. "RefreshList" is not handled
		// here.
		if(refresh.equals(getClass().getName())){
			
			repairService.selectFsList(this, "XPC", "1", "15");
			
		}
	}
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {

			super.onClickFrontView(position);
			// No merchant branch exists here: every row opens RepairPlantsInfoActivity.
			intent.setClass(RepairListActivity.this,
					RepairPlantsInfoActivity.class);
					intent.putExtra("userinfoId", listDInfo.get(position)
					.getUserinfoId());

			startActivity(intent);

		};

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			
			for(int position:reverseSortedPositions){
				// Descending positions keep the remaining indexes valid as rows are removed.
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
		

		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This repeats the INIT check on each resume, so gaining collections while another screen
		// is on top forwards the user once they return here.
		if(Constants.getUserInfo(this).getCollectionXPCNum() > 0L
				&& !"1".equals(GetIntentStringValue("flag"))){
			GoTo(RepairFollowActivity.class, true);
			finish();
		}
	}
	
}

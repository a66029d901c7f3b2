/*
 * Shows a pull-to-refresh list of repair entries for the special offer whose specialGuid comes
 * from the launching intent, requesting numbered pages through
 * RepairService.getSpecialOfferRepairList with the user guid and the stored longitude and
 * latitude. Each matching reply reaches onEventMainThread, which appends it to listRepair on
 * success and steps pageNum back on failure. Scrolling to the end asks for the next page; pulling
 * waits 1.5 seconds in GetDataTask and then reloads from page 1. isLoading marks any request in
 * flight, and refreshPending defers a reload until the outstanding reply is in. Tapping a row
 * opens RepairPlantsInfoActivity with its userinfoId.
 */
package com.obvizo.activity.specialoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.specialoffer.adapter.SpecialOfferRepairInfoAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.BaseLoadingPage;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.SpecialOfferCommentPageEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.special_offer_repair_list)
public class SpecialOfferRepairActivity extends BaseActivity {
	@InjectView(R.id.special_repair_info_lv)
	PullToRefreshListView special_repair_info_lv;

	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;

	@InjectView(R.id.special_offer_back_iv)
	ImageView special_offer_back_iv;

	private ViewGroup parentView;
	private BaseLoadingPage loading;

	@Inject
	RepairService repairService;

	private SpecialOfferRepairInfoAdapter adapterRepair;

	private List<DuserinfoInfo> listRepair;

	private String marknm = "dUserInfoList";
	private final String rowNum = "15";

	private String specialGuid = "";

	/**
	 * Number of the last page asked for; starts at 1, rises before each load-more and goes back by
	 * one on a failed reply.
	 */
	private int pageNum = 1;
	private boolean isPage;

	/**
	 * True whenever a page request is outstanding; set by INIT, load-more and reloadRepairs, and
	 * cleared at the end of handling a reply that is kept.
	 */
	private boolean isLoading;
	private boolean refreshPending;
	/**
	 * Longitude and latitude read once in INIT and sent with every request.
	 */
	private Map<String, String> log_latMap;

	private UserInfo userInfo;

	@Override
	protected void INIT() {

		listRepair = new ArrayList<DuserinfoInfo>();
		
		log_latMap = InitSharedPrefence();
		userInfo = Constants.getUserInfo(this);
		specialGuid = this.GetIntentStringValue("specialGuid");

		ShowAnimeLoading();
		addLoading(fl_loading, this.getClass().getName());
		
		SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
				rowNum, marknm, specialGuid, pageNum, userInfo.getUserGuid(),
				log_latMap.get("longitude"), log_latMap.get("latitude"));
		// Marked as loading so that neither a scroll to the end nor a refresh sends another
		// request before the first page arrives.
		isLoading = true;
		repairService.getSpecialOfferRepairList(pageEntity);

		InitData();

	}

	private void InitData() {

		adapterRepair = new SpecialOfferRepairInfoAdapter(
				this, listRepair);

		special_repair_info_lv.setAdapter(adapterRepair);

		special_offer_back_iv.setOnClickListener(mOnClickListener);

		special_repair_info_lv.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position 1 maps to listRepair.get(0); the tapped entry's userinfoId is
						// passed as an extra under the key userinfoId.
						GoTo(
								RepairPlantsInfoActivity.class,
								false,
								new String[][] { { "userinfoId",
										listRepair.get(arg2 - 1).getUserinfoId() } });
					}
				});

		special_repair_info_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask().execute();

					}
				});

		special_repair_info_lv
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						if (!isLoading) {
							isLoading = true;

							// The page number advances before the request; e.g. with pages 1 and 2
							// shown this asks for page 3, and a failed reply returns pageNum to 2
							// so the next scroll asks for 3 again.
							pageNum += 1;
							// 加载更多
							SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
									rowNum, marknm, specialGuid, pageNum,
									userInfo.getUserGuid(),
									log_latMap.get("longitude"),
									log_latMap.get("latitude"));
							repairService.getSpecialOfferRepairList(pageEntity);
						}

					}
				});

	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Simulates a background job.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			// Because isLoading covers every request, a refresh during the first load or a
			// load-more is deferred rather than mixing replies.
			if (isLoading) {
				// A reply is still due; the reload is sent once it has arrived.
				refreshPending = true;
			} else {
				reloadRepairs();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Sets isLoading before clearing so a scroll to the end of the emptied list sends nothing
	 * until page 1 returns, and resets pageNum so later load-more requests continue from page 2.
	 */
	private void reloadRepairs() {
		isLoading = true;

		listRepair.clear();
		adapterRepair.notifyDataSetChanged();
		isPage = false;
		// the list was cleared, so reload from the first page
		pageNum = 1;

		SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
				rowNum, marknm, specialGuid, pageNum, userInfo.getUserGuid(),
				log_latMap.get("longitude"), log_latMap.get("latitude"));
		repairService.getSpecialOfferRepairList(pageEntity);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.special_offer_back_iv: // 返回
				SpecialOfferRepairActivity.this.finish();
				break;

			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(repairService.This(), "getSpecialOfferRepairList")) {
			removeLoading(http);
			// The stale reply is neither appended nor ends the refresh; reloadRepairs has already
			// marked the new request as loading, so isLoading stays true until its reply.
			if (refreshPending) {
				// This reply answers a request sent before the refresh; it is dropped and the
				// reload is sent now.
				refreshPending = false;
				reloadRepairs();
				return;
			}
			if (http.Success()) {

				listRepair.addAll(listRepair.size(),
						(List<DuserinfoInfo>) http.SuccessData());

				adapterRepair.notifyDataSetChanged();

				RemoveAnime();

			} else {
				// Undoes the increment from load-more; page 1 is never lowered, so a failed first
				// load or reload keeps pageNum at 1.
				if (pageNum > 1) {
					pageNum -= 1;
				}
				ErrorAnime();

			}

			// Ends the pull indicator whether the page succeeded or not.
			special_repair_info_lv.onRefreshComplete();

			isLoading = false;

		}
	}

	/**
	 * Reads the saved coordinates from the private preferences file longitude_and_latitude, using
	 * "0" for any missing value, and returns them under the keys longitude and latitude for the
	 * request builders.
	 */
	public Map<String, String> InitSharedPrefence() {
		SharedPreferences settingsLonAndLat = getSharedPreferences(
				"longitude_and_latitude", Context.MODE_PRIVATE);

		String longitude = settingsLonAndLat.getString("longitude", "0");
		String latitude = settingsLonAndLat.getString("latitude", "0");

		Map<String, String> log_latMap = new HashMap<String, String>();
		log_latMap.put("longitude", longitude);
		log_latMap.put("latitude", latitude);

		return log_latMap;

	}

}

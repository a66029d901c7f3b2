/*
 * Shows one of five paged lists for a repair shop (clubs, masters, red packets, in-store services
 * or reviews), chosen by the "marknm" intent extra. INIT sets the title, shows a loading overlay
 * and asks RepairService for the first page. A matching getRepairList result is parsed by
 * getListData into the list and adapter for the current mode. When the last row becomes visible,
 * the next page is requested using the last item's id as a cursor, and the new items are appended.
 * Pull-to-refresh waits 1.5 s and then reloads the first page, replacing the list. The isPage and
 * isLoading flags coordinate these paths.
 */
package com.obvizo.activity.repairplant;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Evaluation_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Master_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Red_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepariPlantsInfo_Club_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepariPlantsInfo_Sale_ListViewAdapter;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PreAcDialog;
import com.obvizo.customview.RepairPlantsInfoMasterDetailDialog;
import com.obvizo.customview.common.FocusedtrueTV;
import com.obvizo.entity.Club;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.EvaluationEntity;
import com.obvizo.entity.tab.DRepairType;
import com.obvizo.rda.entity.DEmployeeInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 维修厂车会/师傅/红包/店内服务/评论 列表
 * 
 */
@ContentView(R.layout.acti_repairplantsmemberlist)
public class RepairPlantsMemberListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shop or user id from the intent, sent unchanged with every list request.
	 */
	protected String userinfoId;

	/**
	 * Mode key from the intent; it must be present because INIT calls equals on it. It also names
	 * the JSON array read under "resultInfo" and is sent to the service as the list type.
	 */
	protected String marknm;

	@InjectView(R.id.img_back)
	private ImageView img_back;

	@InjectView(R.id.tv_name)
	private FocusedtrueTV tv_name;

	@InjectView(R.id.ll_top)
	private LinearLayout ll_top;

	@InjectView(R.id.listView)
	private PullToRefreshListView listView;

	@InjectView(R.id.fl_loading)
	private FrameLayout fl_loading;

	/**
	 * Inner ListView of the pull-to-refresh wrapper; adapters and the master click listener are
	 * attached here.
	 */
	private ListView listView_info;

	@Inject
	RepairService service;

	private List<DRepairType> listDRepairType;

	private List<Club> listClub;

	private RepairPlantsInfo_Master_ListViewAdapter masterAdapter;

	private List<DEmployeeInfo> listDEmployeeInfo;

	private RepairPlantsInfoMasterDetailDialog dialog_master;

	private RepairPlantsInfo_Red_ListViewAdapter redAdapter;

	private List<DredmanageInfo> listRedManageInfo;

	private RepariPlantsInfo_Club_ListViewAdapter clubAdapter;

	private RepairPlantsInfo_Evaluation_ListViewAdapter EvalAdapter;

	private List<EvaluationEntity> listEvaluation;

	private RepariPlantsInfo_Sale_ListViewAdapter saleAdapter;

	/**
	 * Set before a page or refresh request and cleared when any matching result arrives, so only
	 * one next-page request is in flight at a time.
	 */
	protected boolean isLoading;

	/**
	 * True means the next result is appended to the current list; false means it replaces the list
	 * and adapter.
	 */
	protected boolean isPage;

	/**
	 * Page size, sent as a string.
	 */
	protected final String rowNum = "15";

	@Override
	protected void INIT() {
		userinfoId = getIntent().getStringExtra("userinfoId");
		marknm = getIntent().getStringExtra("marknm");
		listView_info = listView.getRefreshableView();
		// An unrecognised mode keeps the layout's title and matches no branch later, so the list
		// stays empty.
		if (marknm.equals("recommendClubList")) {
			tv_name.setText("车会信息");
		} else if (marknm.equals("MasterList")) {
			tv_name.setText("师傅信息");
		} else if (marknm.equals("dRedManageInfo")) {
			tv_name.setText("红包信息");
		} else if (marknm.equals("mapDrtuiList")) {
			tv_name.setText("店内服务");
		} else if (marknm.equals("duserinfoAppraise")) {
			tv_name.setText("评论信息");
		}

		// The overlay is keyed by this class name; a String event carrying the same name makes
		// onEventMainThread(String) reissue the first-page request.
		addLoading(fl_loading, this.getClass().getName());
		service.getRepairList(this, userinfoId, rowNum, marknm, "");
		setListeners();
		dialog_master = new RepairPlantsInfoMasterDetailDialog();
	}

	@SuppressWarnings("unchecked")
	private void getListData(String json) {
		if (marknm.equals("dRedManageInfo")) {
			JsonArray dRedManageInfo = JsonUtil.GetJsonArrayByLevel(json,
					"resultInfo", "dRedManageInfo");
			if (isPage) {
				List<DredmanageInfo> listDre = JsonUtil.GetEntityS(
						dRedManageInfo, DredmanageInfo.class);
				for (DredmanageInfo vo : listDre) {
					listRedManageInfo.add(vo);
				}
				redAdapter.notifyDataSetChanged();
			} else {
				listRedManageInfo = JsonUtil.GetEntityS(dRedManageInfo,
						DredmanageInfo.class);
				redAdapter = new RepairPlantsInfo_Red_ListViewAdapter(this,
						listRedManageInfo);
				listView_info.setAdapter(redAdapter);
			}
		} else if (marknm.equals("duserinfoAppraise")) {
			JsonArray dEvaluationManageInfo = JsonUtil.GetJsonArrayByLevel(
					json, "resultInfo", "duserinfoAppraise");
			if (isPage) {
				List<EvaluationEntity> listEva = JsonUtil.GetEntityS(
						dEvaluationManageInfo, EvaluationEntity.class);
				for (EvaluationEntity vo : listEva) {
					listEvaluation.add(vo);
				}
				EvalAdapter.notifyDataSetChanged();
			} else {
				listEvaluation = JsonUtil.GetEntityS(dEvaluationManageInfo,
						EvaluationEntity.class);
				EvalAdapter = new RepairPlantsInfo_Evaluation_ListViewAdapter(
						this, listEvaluation);
				listView_info.setAdapter(EvalAdapter);
			}

		} else if (marknm.equals("mapDrtuiList")) {
			JsonArray dRepairType = JsonUtil.GetJsonArrayByLevel(json,
					"resultInfo", "mapDrtuiList");
			if (isPage) {
				List<DRepairType> listDr = JsonUtil.GetEntityS(dRepairType,
						DRepairType.class);
				for (DRepairType vo : listDr) {
					listDRepairType.add(vo);
				}
				saleAdapter.notifyDataSetChanged();
			} else {
				listDRepairType = JsonUtil.GetEntityS(dRepairType,
						DRepairType.class);
				saleAdapter = new RepariPlantsInfo_Sale_ListViewAdapter(this,
						listDRepairType);
				listView_info.setAdapter(saleAdapter);
				// The top bar is shown only for the in-store service list, on its first-page load.
				ll_top.setVisibility(View.VISIBLE);
			}
		} else if (marknm.equals("MasterList")) {
			JsonArray dMaster = JsonUtil.GetJsonArrayByLevel(json,
					"resultInfo", "MasterList");
			if (isPage) {
				List<DEmployeeInfo> listDe = JsonUtil.GetEntityS(dMaster,
						DEmployeeInfo.class);
				for (DEmployeeInfo vo : listDe) {
					listDEmployeeInfo.add(vo);
				}
				masterAdapter.notifyDataSetChanged();
			} else {
				listDEmployeeInfo = JsonUtil.GetEntityS(dMaster,
						DEmployeeInfo.class);
				masterAdapter = new RepairPlantsInfo_Master_ListViewAdapter(
						this, listDEmployeeInfo);
				listView_info.setAdapter(masterAdapter);
				// Master rows are handled by this listener on the inner list. The outer listener
				// in setListeners has no master branch.
				listView_info.setOnItemClickListener(mOnItemClickListener);
			}

		} else if (marknm.equals("recommendClubList")) {
			JsonArray dlistClub = JsonUtil.GetJsonArrayByLevel(json,
					"resultInfo", "recommendClubList");
			if (isPage) {
				List<Club> listCl = JsonUtil.GetEntityS(dlistClub, Club.class);
				for (Club vo : listCl) {
					listClub.add(vo);
				}
				clubAdapter.notifyDataSetChanged();
			} else {
				listClub = JsonUtil.GetEntityS(dlistClub, Club.class);
				clubAdapter = new RepariPlantsInfo_Club_ListViewAdapter(this,
						listClub);
				listView_info.setAdapter(clubAdapter);
			}
		}
	}

	/**
	 * Opens the detail dialog for the tapped master. The position is offset by one for the header
	 * row that the pull-to-refresh list places ahead of the data, so position 1 maps to index 0.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			dialog_master.showExitAppDialog(RepairPlantsMemberListActivity.this,
					RepairPlantsMemberListActivity.this,
					listDEmployeeInfo.get(position - 1));
		}
	};

	/**
	 * Returns the list for the current mode. It returns null for an unknown mode or before the
	 * first result has been parsed.
	 */
	private List<?> currentList() {
		if (marknm.equals("dRedManageInfo")) {
			return listRedManageInfo;
		} else if (marknm.equals("duserinfoAppraise")) {
			return listEvaluation;
		} else if (marknm.equals("mapDrtuiList")) {
			return listDRepairType;
		} else if (marknm.equals("MasterList")) {
			return listDEmployeeInfo;
		} else if (marknm.equals("recommendClubList")) {
			return listClub;
		}
		return null;
	}

	private void setListeners() {

		img_back.setOnClickListener(this);

		// Outer row handler for red packets, services and clubs; reviews have no action. Each
		// branch subtracts one from the position for the header row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (marknm.equals("dRedManageInfo")) {
					DredmanageInfo dredmanageInfo = listRedManageInfo
							.get(position - 1);
					// The red packet is serialised with Gson and passed to the detail screen as a
					// string extra.
					GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo",
							Instance.gson.toJson(dredmanageInfo));
				} else if (marknm.equals("mapDrtuiList")) {
					PreAcDialog dialog = new PreAcDialog(
							listDRepairType.get(position - 1));
					dialog.show(getFragmentManager(), "");
				} else if (marknm.equals("recommendClubList")) {
					Intent intent = new Intent();
					intent.setClass(RepairPlantsMemberListActivity.this,
							ClubDetailInfoActivity.class);
					// The club id is concatenated with "" to turn it into a string extra.
					intent.putExtra("clubid",
							listClub.get(position - 1).getClubId() + "");
					startActivity(intent);
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh starts the delayed first-page reload instead of requesting
				// directly.
				new GetDataTask().execute();
			}
		});

		// Load the next page, keyed by the id of the last loaded item
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				List<?> current = currentList();
				// Skips paging while a request is pending or when nothing is loaded yet, since the
				// cursor comes from the last element.
				if (!isLoading && current != null && !current.isEmpty()) {
					// isPage is set before the request so that the response is appended. For
					// example, with 15 red packets loaded, the 15th item's getRedId() is sent as
					// the cursor and the returned items follow index 14.
					isPage = true;
					isLoading = true;
					if (marknm.equals("dRedManageInfo")) {
						service.getRepairList(
								RepairPlantsMemberListActivity.this, userinfoId,
								rowNum, marknm,
								listRedManageInfo
										.get(listRedManageInfo.size() - 1)
										.getRedId());
					} else if (marknm.equals("duserinfoAppraise")) {
						service.getRepairList(
								RepairPlantsMemberListActivity.this, userinfoId,
								rowNum, marknm,
								listEvaluation.get(listEvaluation.size() - 1)
										.getId());
					} else if (marknm.equals("mapDrtuiList")) {
						service.getRepairList(
								RepairPlantsMemberListActivity.this, userinfoId,
								rowNum, marknm,
								listDRepairType.get(listDRepairType.size() - 1)
										.getKeyNo());
					} else if (marknm.equals("MasterList")) {
						service.getRepairList(
								RepairPlantsMemberListActivity.this, userinfoId,
								rowNum, marknm,
								listDEmployeeInfo
										.get(listDEmployeeInfo.size() - 1)
										.getEmployeeId());
					} else if (marknm.equals("recommendClubList")) {
						service.getRepairList(
								RepairPlantsMemberListActivity.this, userinfoId,
								rowNum, marknm,
								listClub.get(listClub.size() - 1).getId() + "");
					}

				}
			}
		});

	}

	/**
	 * Sleeps 1.5 s off the UI thread, ignoring interruption, then issues the refresh request from
	 * onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Resetting isPage makes the refreshed first page replace the current list and adapter
			// instead of being appended.
			isPage = false;
			// Marks a request as pending so a last-item event cannot start paging during the
			// refresh.
			isLoading = true;
			service.getRepairList(RepairPlantsMemberListActivity.this,
					userinfoId, rowNum, marknm, "");
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onEventMainThread(String className) {
		// Reacts only to events carrying this activity's class name, matching the key given to
		// addLoading.
		if (className.equals(this.getClass().getName())) {
			service.getRepairList(this, userinfoId, rowNum, marknm, "");
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Handles only getRepairList results from this service.
		if (http.Match(service.This(), "getRepairList")) {
			removeLoading(http);
			if (http.Success()) {
				getListData(http.SuccessData().toString());
			} else if (http.HttpFail()) {
				Alert("服务器连接失败，请稍后再试！");
			} else if (http.ServerError()) {
				// A server error is reported to the user as "no data".
				Alert("暂无数据");
			}
			// Runs for success and failure alike. After a failed page, isLoading is false again,
			// so the next last-item event retries with the same cursor.
			listView.onRefreshComplete();
			isLoading = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// The activity passes itself to the master detail dialog when showing it, so a tv_confirm
		// click routed here closes that dialog.
		case R.id.tv_confirm:
			dialog_master.dismiss();
			break;
		}
	}
}

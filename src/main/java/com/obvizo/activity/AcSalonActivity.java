/*
 * Main page for car-club activities: INIT fires three requests (user certification, the user's
 * club activities, open carpool activities), and onEventMainThread routes each result by service
 * and method name. A certification value of 1 leads on to a club lookup by creator GUID. The club
 * result then decides which create buttons and which popup menu variant appear. Both lists are
 * pull-to-refresh lists that share the myState flag, so a refresh waits until an outstanding list
 * result has arrived. Item taps open ActiDetailActivity with the activity GUID and a join type
 * chosen per list.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.ActiClubactilListAdapter;
import com.obvizo.adapter.ActiListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.BaseInterface;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * @Description: 车会主页面
 */
@ContentView(R.layout.acti_salon_page)
public class AcSalonActivity extends BaseActivity implements BaseInterface {

	@InjectView(R.id.acti_page_search_btn)
	ImageView acti_page_search_btn;

	/**
	 * 创建活动弹出窗口
	 * */
	@InjectView(R.id.create_activity_popwindow)
	ImageView create_activity_popwindow;

	@InjectView(R.id.acti_salon_page_accr_btn)
	Button acti_salon_page_accr_btn;

	@InjectView(R.id.acti_salon_page_club_btn)
	Button acti_salon_page_club_btn;

	@InjectView(R.id.acti_salon_page_carpool_btn)
	Button acti_salon_page_carpool_btn;

	@InjectView(R.id.acti_salon_page_back_btn)
	ImageView acti_salon_page_back_btn;

	@InjectView(R.id.acti_salon_other_acti_listview)
	PullToRefreshListView acti_salon_other_acti_listview;

	@InjectView(R.id.acti_salon_club_acti_gridview)
	PullToRefreshListView acti_salon_club_acti_gridview;

	@InjectView(R.id.acti_salon_club_club_state_tv)
	TextView acti_salon_club_club_state_tv;

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@InjectView(R.id.list_group_view_textview_1)
	TextView list_group_view_textview_1;

	@InjectView(R.id.list_group_view_textview_2)
	TextView list_group_view_textview_2;

	@Inject
	ActivityService service;

	@Inject
	ClubService clubService;

	@Inject
	IdentifyService identifyService;

	/**
	 * Read from Constants in INIT; its GUID keys every user-specific request here and in the
	 * refresh tasks.
	 */
	UserInfo userInfo;

	/**
	 * Replaced wholesale by each successful result; the click listeners index into these lists, so
	 * they must stay the lists the adapters were built from.
	 */
	List<Activity> carPoolActList;
	List<Activity> clubActList;
	ActiListAdapter aladapter;

	/** true 时下拉刷新等待，数据返回后置为 false 才重新请求 */
	volatile boolean myState = true;

	/**
	 * Null until initPopWindow runs on a certification or club result; each such result builds a
	 * new window and rebinds the create icon to it.
	 */
	private PopupWindow pop;

	/**
	 * Set only on a successful club lookup; serialized to JSON as the clubList extra when a club
	 * activity is created.
	 */
	List<Club> clubs;

	@Override
	protected void INIT() {
		// The loading overlay stays up until the open-activity result arrives, since only that
		// branch calls RemoveLoading.
		ShowLoading("加载中......");
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, list_group_view_textview_1, 3);
		AppUtils.setFontStyle(this, list_group_view_textview_2, 3);
		userInfo = Constants.getUserInfo(this);
		// The three requests are issued without ordering; their results may arrive in any order
		// and are told apart in onEventMainThread by service and method name.
		identifyService.GetUserIdentfyInfo(userInfo.getUserGuid());
		service.GetMyClubActivity(userInfo.getUserGuid());
		service.GetOpenActivity();
		// 初始化控件
		initView();
	}

	/**
	 * Only these five buttons use the shared onClickListener; the create-activity icon gets its
	 * own listener inside initPopWindow.
	 */
	private void initView() {

		acti_page_search_btn.setOnClickListener(onClickListener);
		acti_salon_page_accr_btn.setOnClickListener(onClickListener);
		acti_salon_page_carpool_btn.setOnClickListener(onClickListener);
		acti_salon_page_back_btn.setOnClickListener(onClickListener);
		acti_salon_page_club_btn.setOnClickListener(onClickListener);
	}

	/**
	 * 
	 * @方法描述: 填充车会活动列表
	 */
	private void fillMyClubAct() {
		// Called on every successful club-activity result, so the adapter and both listeners are
		// rebuilt rather than updated.
		final ActiClubactilListAdapter acaca = new ActiClubactilListAdapter(
				this, clubActList);
		acti_salon_club_acti_gridview.setAdapter(acaca);
		/**
		 * 点击车会活动
		 */
		acti_salon_club_acti_gridview.setOnItemClickListener(oic_listener);
		/***
		 * 下拉刷新时触发
		 */
		acti_salon_club_acti_gridview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Waits in 5 second steps while myState is true, meaning a refresh request
						// is still pending. A result for either list sets it false.
						// onPostExecute then requests again and sets it true until that result
						// returns.
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								try {
									// myState starts true and only a list result sets it false, so
									// a pull made before either initial list has loaded waits
									// until one does.
									while (myState) {
										Thread.sleep(5000);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								service.GetMyClubActivity(userInfo
										.getUserGuid());
								myState = true;
							}
						}.execute();

					}
				});
	}

	/**
	 * 
	 * @方法描述: 填充拼车活动列表
	 */
	public void fillCarPool() {

		// As with the club list, each successful open-activity result builds a new adapter and
		// reattaches both listeners.
		aladapter = new ActiListAdapter(this, carPoolActList);
		acti_salon_other_acti_listview.setAdapter(aladapter);

		// 监听点击事件
		acti_salon_other_acti_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Row positions count the pull-to-refresh header row first, so position 1
						// maps to list index 0.
						Activity activity = carPoolActList.get(arg2 - 1);
						Intent intent = new Intent();
						intent.setClass(AcSalonActivity.this,
								ActiDetailActivity.class);
						intent.putExtra("act_guid", activity.getActGuid());// 活动guid
						// Example: carpool type 1 with oc type 1 gives joinType 0; carpool type 1
						// with oc type 0, or any other pair, gives 2. Both values are compared
						// with Long.equals, so getActCarpoolType must not return null.
						if (activity.getActCarpoolType().equals(1l)
								&& activity.getActOcType().equals(1l)) {
							intent.putExtra("joinType", 0l);// 活动类型 0 为 参加拼车
						} else {
							intent.putExtra("joinType", 2l);
						}

						startActivity(intent);
					}
				});

		acti_salon_other_acti_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same wait-then-request cycle as the club list, but it reissues
						// GetOpenActivity; both tasks poll the one shared myState, so a result for
						// either list releases a waiting refresh on the other.
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								try {
									while (myState) {
										Thread.sleep(5000);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								service.GetOpenActivity();
								myState = true;
							}

						}.execute();
					}
				});

	}

	@Override
	public void onEventMainThread(RdaResultPack http) {

		// Results arrive on the main thread; each block below checks its own service and method
		// name on its own.
		if (http.Match(service.This(), "GetMyClubActivity")) {// 车会活动
			if (http.Success()) {
				clubActList = (List<Activity>) http.SuccessData();
				fillMyClubAct();
				// Cleared on failure as well as on success, so a failed load still lets a pending
				// refresh go ahead.
				myState = false;
				acti_salon_club_acti_gridview.onRefreshComplete();
				// The state text is hidden only after a successful load; a failure leaves it as it
				// was.
				acti_salon_club_club_state_tv.setVisibility(View.GONE);
			} else {
				myState = false;
				acti_salon_club_acti_gridview.onRefreshComplete();
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						String eid = http.Message().toString().trim();
						if (eid.equals("E003")) {
						}
					}
				}
			}
		}
		if (http.Match(service.This(), "GetOpenActivity")) {// 公开活动(拼车活动)
			if (http.Success()) {
				carPoolActList = (List<Activity>) http.SuccessData();
				fillCarPool();
				myState = false;
				acti_salon_other_acti_listview.onRefreshComplete();
			} else {
				myState = false;
				acti_salon_other_acti_listview.onRefreshComplete();
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						String eid = http.Message().toString().trim();
						if (eid.equals("E003")) {
						}
					}
				}
			}
			// Runs after both success and failure of the open-activity request, ending the loading
			// overlay shown in INIT.
			RemoveLoading();
		}
		if (http.Match(clubService.This(), "GetClubInfo")) {// 获取到车会信息
			if (http.Success()) {
				clubs = (List<Club>) http.SuccessData();
				acti_salon_page_club_btn.setVisibility(View.VISIBLE);
				acti_salon_page_carpool_btn.setVisibility(View.VISIBLE);
				// Variant 2 shows both create entries; clubs now holds the list that the
				// club-activity entry passes on.
				initPopWindow(2);
			} else {
				// A transport failure (HttpFail) changes nothing here; only a server-side error
				// switches to variant 1 with the accreditation button shown.
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						initPopWindow(1);
						acti_salon_page_club_btn.setVisibility(View.GONE);
						acti_salon_page_accr_btn.setVisibility(View.VISIBLE);
						String eid = http.Message().toString().trim();
						if (eid.equals("E003")) {

						}
					}

				}
			}
		}
		if (http.Match(identifyService.This(), "GetUserIdentfyInfo")) {// 获取认证信息
			if (http.Success()) {
				Identification idt = (Identification) http.SuccessData();
				// idfBv is compared as a Long; only the value 1 leads to the club lookup, and any
				// other value takes the accreditation path with popup variant 0.
				if (idt.getIdfBv().equals(1l)) {
					// 认证通过，获取用户创建的车会
					Club club = new Club();
					club.setClubCreaterGuid(userInfo.getUserGuid());
					// Its result is handled in the GetClubInfo block above, so the club buttons
					// can appear only after certification has succeeded.
					clubService.GetClubInfo(club);
				} else {
					acti_salon_page_carpool_btn.setVisibility(View.GONE);
					acti_salon_page_club_btn.setVisibility(View.GONE);
					acti_salon_page_accr_btn.setVisibility(View.VISIBLE);
					initPopWindow(0);
				}
			} else {
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						acti_salon_page_accr_btn.setVisibility(View.VISIBLE);
						acti_salon_page_carpool_btn.setVisibility(View.GONE);
						acti_salon_page_club_btn.setVisibility(View.GONE);
						initPopWindow(0);
					}
				}
			}
		}

	}

	/**
	 * 
	 * @Description: 点击车会活动，跳转到活动详情
	 * 
	 */
	private AdapterView.OnItemClickListener oic_listener = new AdapterView.OnItemClickListener() {
		// Club-activity rows open details with joinType 1; as in the open list, the row position
		// is reduced by one for the header row.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(AcSalonActivity.this, ActiDetailActivity.class);
			intent.putExtra("act_guid", clubActList.get(arg2 - 1).getActGuid());
			intent.putExtra("joinType", 1l);
			startActivity(intent);
		}
	};

	/**
	 * Shared by the buttons registered in initView; it dispatches on the clicked view's ID.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_salon_page_back_btn: {
				AcSalonActivity.this.finish();
				break;
			}
			case R.id.create_activity_popwindow: {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				break;
			}
			case R.id.acti_page_search_btn: {
				GoTo(ActiSearchActivity.class, false);
				break;
			}

			case R.id.acti_salon_page_accr_btn: {
				// 未认证
				GoTo(IdyMainActivity.class, false);
				break;
			}

			// The club list goes as JSON under clubList alongside actType 1; open activities below
			// use actType 2 without it.
			case R.id.acti_salon_page_club_btn: {
				// 创建车会活动时，将车会列表传入
				GoTo(ActiRegisterActivity.class, false,
						new String[] { "actType", "1" },
						new String[] { "clubList", Instance.gson.toJson(clubs) });

				break;
			}

			case R.id.acti_salon_page_carpool_btn: {
				// 创建开放活动
				GoTo(ActiRegisterActivity.class, false, new String[] {
						"actType", "2" });
				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Builds the create-activity popup: type 0 shows only the accreditation button, 1 only the
	 * open-activity block, 2 both activity blocks, and any other value leaves the inflated layout
	 * as it is. Each call replaces pop and rebinds the create icon to toggle the new window.
	 */
	private void initPopWindow(int type) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.create_activity_popwindow, null);
		Button btn1 = (Button) view.findViewById(R.id.search_org_pop_btn1);
		Button btn2 = (Button) view.findViewById(R.id.search_org_pop_btn2);
		Button btn3 = (Button) view.findViewById(R.id.search_org_pop_btn3);

		LinearLayout l1 = (LinearLayout) view
				.findViewById(R.id.n_ccactivity_layout);
		LinearLayout l2 = (LinearLayout) view
				.findViewById(R.id.n_coactivity_layout);

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(AcSalonActivity.this, "创建车会活动", Toast.LENGTH_SHORT).show();
				// These buttons sit inside the popup, so it is showing when one is tapped and the
				// toggle closes it before navigating.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				GoTo(ActiRegisterActivity.class, false, new String[] {
						"actType", "1" },
						new String[] { "clubList", Instance.gson.toJson(clubs) });
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(AcSalonActivity.this, "创建开放活动", Toast.LENGTH_SHORT).show();
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				GoTo(ActiRegisterActivity.class, false, new String[] {
						"actType", "2" });
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(AcSalonActivity.this, "进行大V认证", Toast.LENGTH_SHORT).show();
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				GoTo(IdyMainActivity.class, false);
			}
		});
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);// 使弹出窗口获得焦点
		pop.setBackgroundDrawable(new BitmapDrawable());// 响应触屏之外的地方
		// Together with the focusable flag and the background drawable set above, this lets a
		// touch outside the window dismiss it.
		pop.setOutsideTouchable(true);
		create_activity_popwindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
		switch (type) {
		case 0: {
			// 未通过大V认证，只显示认证入口
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
			break;
		}
		case 1: {
			// 已认证但未获取到车会，只可创建开放活动
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.GONE);
			break;
		}
		case 2: {
			// 已有车会，可创建车会活动和开放活动
			l1.setVisibility(View.VISIBLE);
			l2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page pause and resume to Umeng analytics alongside the base lifecycle calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	
}

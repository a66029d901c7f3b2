/*
 * Shows a paged, filterable list of services loaded through MyGiftService, with region, category
 * and sort tabs whose choices become the request terms. List requests go out from INIT, the search
 * box, pull-to-refresh, tab choices, scrolling to the last item and the error retry. Replies come
 * back through onEventMainThread, which fills the list the adapter reads. A count of outstanding
 * list requests and two flags keep a page-1 reload from mixing with older replies: a reload asked
 * for while replies are pending is held, those replies are dropped, and one page-1 request goes
 * out once they are all in.
 */
package com.obvizo.activity.beautyplant;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ExpandTabView;
import com.obvizo.customview.ViewLeft;
import com.obvizo.customview.ViewMiddle;
import com.obvizo.entity.DUserService;
import com.obvizo.entity.GetRegionEntity;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.car_beauty_list_activity)
public class CarBeautyListActivity extends BaseActivity implements
		View.OnClickListener {

	private CarBeautyAdapter adapter;
	private ListView plant_listviewNormal;
	@InjectView(R.id.expandtab_view)
	ExpandTabView expandtab_view;
	private List<GetRegionEntity> data1;
	private List<GetRegionEntity> data2;
	private List<GetRegionEntity> data3;
	private List<GetRegionEntity> data4;

	@InjectView(R.id.my_acti_appr_user_back_btn)
	ImageView my_acti_appr_user_back_btn;
	@InjectView(R.id.et_search_service)
	EditText et_search;
	@InjectView(R.id.plant_listview)
	PullToRefreshListView plant_listview;
	@Inject
	MyGiftService myGiftService;

	private ViewMiddle viewLeft02;
	private ViewLeft viewLeft03;
	private ViewLeft viewLeft04;

	/**
	 * Tab views in tab order; getPositon returns the index here, which is also the tab title
	 * position set in initSearchView.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private String term2 = "";// 区域id
	private String term3 = "";// 分类
	private String term4 = "";//排序

	@InjectView(R.id.loading_iv)
	ImageView loading_iv;

	@InjectView(R.id.http_error_tv)
	TextView http_error_tv;

	private AnimationDrawable ad;

	@Override
	protected void INIT() {
		ad = (AnimationDrawable) loading_iv.getDrawable();
		ad.start();
		// The first request is for page 1, so paging is blocked and the request is counted before
		// it is sent.
		pageOnePending = true;
		pendingListRequests++;
		myGiftService.selectDUserServiceGroupList(this, term2, term3, term4,
				et_search.getText().toString(), String.valueOf(rownum),
				String.valueOf(pagenum));
		myGiftService.selectByRegion();
		// Also creates viewLeft02, which the region reply handler fills later.
		initSearchData();
		// The adapter holds the DUserServiceList reference, so replies that clear or append to
		// that list show after notifyDataSetChanged.
		adapter = new CarBeautyAdapter(DUserServiceList);
		plant_listviewNormal = plant_listview.getRefreshableView();
		plant_listviewNormal.setAdapter(adapter);
		plant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		my_acti_appr_user_back_btn.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change resets to page 1 and asks for it again; while list replies are
				// pending, one page-1 request is sent once they are in.
				pagenum = 1;
				pageOnePending = true;
				// When this defers, isStaleListReply later sends the single page-1 request, using
				// the search text current at that time.
				if (deferFirstPage()) return;
				myGiftService.selectDUserServiceGroupList(
						CarBeautyListActivity.this, term2, term3, term4,
						et_search.getText().toString(),
						String.valueOf(rownum), String.valueOf(pagenum));
			}
		});
		plant_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The task does nothing in the background; its onPostExecute runs the
						// page-1 reload on the main thread.
						new GetDataTask().execute();
					}
				});
		plant_listview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Moves to the next page before requesting it. It waits only while a
						// page-1 reload is pending; there is no check for an end of data, so each
						// time the last item shows, another page is asked for.
						if (pageOnePending) {
							return;
						}
						pagenum = pagenum + 1;
						// Counted before sending, so a later reload knows this reply is still
						// outstanding.
						pendingListRequests++;
						myGiftService.selectDUserServiceGroupList(
								CarBeautyListActivity.this, term2, term3, term4,
								et_search.getText().toString(),
								String.valueOf(rownum), String.valueOf(pagenum));
					}
				});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			pagenum = 1;
			pageOnePending = true;
			if (!deferFirstPage())
			myGiftService.selectDUserServiceGroupList(CarBeautyListActivity.this,
					term2, term3, term4, et_search.getText().toString(),
					String.valueOf(rownum), String.valueOf(pagenum));
			super.onPostExecute(result);
		}
	}

	/**
	 * Region group names; children and childrenID hold each group's area names and ids under the
	 * group's index.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	private SparseArray<LinkedList<String>> childrenID = new SparseArray<LinkedList<String>>();
	

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "selectByRegion")) {
			if (http.Success()) {
				try {
					JSONArray resultArray = new JSONObject(String.valueOf(http
							.SuccessData())).getJSONArray("RegionList");
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) resultArray.get(i);
						// Groups are appended rather than replaced, while children and childrenID
						// are overwritten by index, so a second region reply adds its groups after
						// the first.
						groups.add(jsonObj.getString("regNm"));
						
						JSONArray areeArray = jsonObj.getJSONArray("regionIncludeList");
						LinkedList<String> tItem = new LinkedList<String>();
						LinkedList<String> IDitem = new LinkedList<String>();
						
						for (int j = 0; j < areeArray.length(); j++) {
							JSONObject areObj = (JSONObject) areeArray.get(j);
							tItem.add(areObj.getString("regNm"));
							IDitem.add(areObj.getString("regId"));
						}
						
						children.put(i, tItem);
						childrenID.put(i, IDitem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				viewLeft02.setDataList(groups, children, childrenID);
			} else if (http.HttpFail()) {
			} else if (http.ServerError()) {
			}
		}
		// Match is checked first, so isStaleListReply decrements the count only for list replies.
		// A stale reply is dropped entirely, including onRefreshComplete.
		if (http.Match(myGiftService.This(), "selectDUserServiceGroupList") && !isStaleListReply()) {
			plant_listview.onRefreshComplete();
			if (http.Success()) {
				// Checks the current pagenum, not the page the reply was for. A page-1 success
				// clears the list and unblocks paging.
				if (pagenum == 1) {// 第一页清空列表
					DUserServiceList.clear();
					pageOnePending = false;
				}
				JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http
						.SuccessData().toString(), "resultInfo", "groupList");
				// When the reply has no groupList, the list is left as it is and the loading
				// animation keeps running.
				if (FSList != null) {
					DUserServiceList.addAll(JsonUtil
							.GetEntityS(FSList, DUserService.class));
					stopAnimation();// 菊花成功停止方法
				}
				adapter.notifyDataSetChanged();
			} else if (http.HttpFail()) {// 菊花失败停止方法
				httperrorLoading();
			} else if (http.ServerError()) {// 菊花失败停止方法
				httperrorLoading();
			}
		}
	}

	/**
	 * [初始化控件]
	 */
	public void initSearchView() {

		viewLeft02 = new ViewMiddle(this);
	
		viewLeft03 = new ViewLeft(this);
		viewLeft03.setDataList(data3);
		viewLeft04 = new ViewLeft(this);
		viewLeft04.setDataList(data4);
	
		mViewArray.add(viewLeft02);
		mViewArray.add(viewLeft03);
		mViewArray.add(viewLeft04);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("分类");
		mTextArray.add("排名");
		
		// Titles and views are paired by position: region, category, sort.
		expandtab_view.setValue(mTextArray, mViewArray);
		viewLeft02.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(final String showText, final String reginId) {
				// Each choice resets to page 1 and stores its value as the matching term before
				// onRefresh asks for the list again.
				pagenum = 1;
				term2 = reginId;
				onRefresh(viewLeft02, showText, data2);
			}
		});
		viewLeft03.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(final String distance, final String showText) {
				pagenum = 1;
				term3 = distance;
				onRefresh(viewLeft03, showText, data3);

			}
		});
		viewLeft04.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(final String distance, final String showText) {
				pagenum = 1;
				term4 = distance;
				onRefresh(viewLeft04, showText, data4);

			}
		});

	}

	/**
	 * Closes the open tab panel, marks a page-1 reload, sets the chosen text as the tab title when
	 * it differs, then sends the request or defers it.
	 */
	private void onRefresh(View view, String showText, List<GetRegionEntity> data) {
		expandtab_view.onPressBack();
		pageOnePending = true;
		// A view not found in mViewArray gives -1, and the title is left alone.
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
		if (deferFirstPage()) return;
		myGiftService.selectDUserServiceGroupList(CarBeautyListActivity.this,
				term2, term3, term4, et_search.getText().toString(),
				String.valueOf(rownum), String.valueOf(pagenum));
	}

	/**
	 * Returns true when list replies are still outstanding; it then only sets restartPending and
	 * nothing is sent. Otherwise it counts the request the caller is about to send and returns
	 * false. E.g. with a count of 2 it returns true, and the count stays 2.
	 */
	private boolean deferFirstPage() {
		if (pendingListRequests > 0) {
			restartPending = true;
			return true;
		}
		pendingListRequests++;
		return false;
	}

	/**
	 * Runs once per list reply and decrements the count. Without restartPending the reply is
	 * current. With it, every reply is dropped, and the one that brings the count to zero sends a
	 * page-1 request and sets the count to 1. E.g. count 2, then the user types: reply A leaves 1
	 * and is dropped; reply B leaves 0, sends page 1 and is dropped; the page-1 reply leaves 0 and
	 * is handled.
	 */
	private boolean isStaleListReply() {
		pendingListRequests--;
		if (!restartPending) {
			return false;
		}
		if (pendingListRequests <= 0) {
			restartPending = false;
			pagenum = 1;
			pendingListRequests = 1;
			myGiftService.selectDUserServiceGroupList(CarBeautyListActivity.this,
					term2, term3, term4, et_search.getText().toString(),
					String.valueOf(rownum), String.valueOf(pagenum));
		}
		return true;
	}

	/**
	 * Compares by reference, not by equals.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * [初始化搜索数据]
	 */
	public void initSearchData() {

		// Each entry pairs an id with a display name; data3 and data4 feed the category and sort
		// tabs.
		data1 = new ArrayList<GetRegionEntity>();
		GetRegionEntity beanD09 = new GetRegionEntity();
		beanD09.setRegId("");
		beanD09.setReginName("全部");
		data1.add(beanD09);
		GetRegionEntity beanD10 = new GetRegionEntity();
		beanD10.setRegId("0");
		beanD10.setReginName("车龙特价");
		data1.add(beanD10);
		GetRegionEntity beanD11 = new GetRegionEntity();
		beanD11.setRegId("1");
		beanD11.setReginName("洗车");
		data1.add(beanD11);
		GetRegionEntity beanD12 = new GetRegionEntity();
		beanD12.setRegId("2");
		beanD12.setReginName("美容");
		data1.add(beanD12);
		GetRegionEntity beanD13 = new GetRegionEntity();
		beanD13.setRegId("3");
		beanD13.setReginName("保养");
		data1.add(beanD13);
		GetRegionEntity beanD14 = new GetRegionEntity();
		beanD14.setRegId("4");
		beanD14.setReginName("轮胎");
		data1.add(beanD14);
		GetRegionEntity beanD15 = new GetRegionEntity();
		beanD15.setRegId("5");
		beanD15.setReginName("组合套餐");
		data1.add(beanD15);
		
		data2 = new ArrayList<GetRegionEntity>();
		GetRegionEntity bean19 = new GetRegionEntity();
		bean19.setReginName("全部");
		bean19.setRegId("");
		data2.add(bean19);

		data3 = new ArrayList<GetRegionEntity>();
		GetRegionEntity beanD29 = new GetRegionEntity();
		beanD29.setRegId("");
		beanD29.setReginName("全部");
		data3.add(beanD29);
		GetRegionEntity beanD30 = new GetRegionEntity();
		beanD30.setRegId("0");
		beanD30.setReginName("我去过的店");
		data3.add(beanD30);

		data4 = new ArrayList<GetRegionEntity>();
		GetRegionEntity beanD40 = new GetRegionEntity();
		beanD40.setRegId("0");
		beanD40.setReginName("智能排序");
		data4.add(beanD40);
		GetRegionEntity beanD41 = new GetRegionEntity();
		beanD41.setRegId("1");
		beanD41.setReginName("离我最近");
		data4.add(beanD41);
		GetRegionEntity beanD42 = new GetRegionEntity();
		beanD42.setRegId("2");
		beanD42.setReginName("评价最高");
		data4.add(beanD42);
		GetRegionEntity beanD43 = new GetRegionEntity();
		beanD43.setRegId("3");
		beanD43.setReginName("最新发布");
		data4.add(beanD43);
		GetRegionEntity beanD44 = new GetRegionEntity();
		beanD44.setRegId("4");
		beanD44.setReginName("人气最高");
		data4.add(beanD44);
		// Runs last, because it hands data3 and data4 to the views.
		initSearchView();

		
	}

	

	private List<DUserService> DUserServiceList = new ArrayList<DUserService>();
	/**
	 * Sent as a string with every list request, next to pagenum.
	 */
	private int rownum = 8;
	/**
	 * Page of the next list request; when it is 1, a successful reply replaces the list instead of
	 * appending to it.
	 */
	private int pagenum = 1;
	/**
	 * True from a page-1 request until a page-1 reply succeeds; while it is true, scrolling to the
	 * end asks for no page.
	 */
	private boolean pageOnePending = false;
	/**
	 * List requests sent whose replies have not yet passed through isStaleListReply.
	 */
	private int pendingListRequests = 0;
	/**
	 * Set when a page-1 reload is asked for while replies are outstanding; it makes
	 * isStaleListReply drop replies until the count reaches zero.
	 */
	private boolean restartPending = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_acti_appr_user_back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	public void stopAnimation() {// 菊花成功停止方法
		ad.stop();
		loading_iv.setVisibility(View.GONE);
		http_error_tv.setVisibility(View.GONE);
	}

	/**
	 * Leaves the error image shown and makes it tappable to retry.
	 */
	public void httperrorLoading() {// 菊花失败停止方法
		ad.stop();
		loading_iv.setImageResource(R.drawable.progress_loading_image_error);
		loading_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 点击图片重新启动菊花图片再次请求数据
				loading_iv.setImageResource(R.anim.frame);
				AnimationDrawable add = (AnimationDrawable) loading_iv
						.getDrawable();
				add.start();
				// The retry asks for the current pagenum, not page 1, and counts itself directly
				// instead of going through deferFirstPage.
				pendingListRequests++;
				myGiftService.selectDUserServiceGroupList(
						CarBeautyListActivity.this, term2, term3, term4,
						et_search.getText().toString(),
						String.valueOf(rownum), String.valueOf(pagenum));
				http_error_tv.setText("努力加载中..");
			}
		});
		http_error_tv.setText("网络请求不畅通..");
	}

	/**
	 * Replaces every entry whose name equals the incoming one, so items are matched by name rather
	 * than position, and refreshes once per match.
	 */
	protected void onEventMainThread(DUserService Serinfo) {
		for (int i = 0; i < DUserServiceList.size(); i++) {
			DUserService bean = DUserServiceList.get(i);
			if (bean.getName().equals(Serinfo.getName())) {
				DUserServiceList.set(i, Serinfo);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * [汽车美容展示列表适配器]
	 */
	public class CarBeautyAdapter extends BaseAdapter {
		private List<DUserService> duserService;

		public CarBeautyAdapter(List<DUserService> list) {
			duserService = list;
		}

		@Override
		public int getCount() {
			return duserService.size();
		}

		@Override
		public Object getItem(int position) {
			return duserService.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are recycled through the ViewHolder tag, so every field is set on each bind,
		 * including the click listener, which captures this position's item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DUserService data = duserService.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CarBeautyListActivity.this)
						.inflate(R.layout.car_beauty_page_list_item, null);
				viewHolder.plant_icon_iv = (ImageView) convertView
						.findViewById(R.id.plant_icon_iv);
				viewHolder.distance_tv = (TextView) convertView
						.findViewById(R.id.distance_tv);
				viewHolder.plant_name_tv = (TextView) convertView
						.findViewById(R.id.plant_name_tv);
				viewHolder.service_info_tv = (TextView) convertView
						.findViewById(R.id.service_info_tv);
				viewHolder.newTotalPrice_tv = (TextView) convertView
						.findViewById(R.id.newTotalPrice_tv);
				viewHolder.ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CarBeautyListActivity.this.DisplayImage(
					Configs.BASE_URL + data.getPhoto(),
					viewHolder.plant_icon_iv);
			// A null distance shows empty text; otherwise the unit is appended.
			viewHolder.distance_tv.setText(data.getDistance() == null ? "" : data.getDistance() + "公里");
			viewHolder.plant_name_tv.setText(data.getName());
			viewHolder.service_info_tv.setText(data.getServiceContent());
			viewHolder.newTotalPrice_tv.setText(data.getNewTotalPrice());
			// An empty score shows zero stars; any other score is parsed as a float, e.g. "4.5"
			// gives 4.5.
			if (!data.getScore().equals("")) {
				viewHolder.ratingbar.setRating(Float.parseFloat(data.getScore()));
			} else {
				viewHolder.ratingbar.setRating(0);
			}
			viewHolder.ratingbar.setIsIndicator(true);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The whole item is passed as a Serializable extra under the key
					// "DUserService".
					bundle.putSerializable("DUserService", data);
					Intent intent = new Intent(CarBeautyListActivity.this,
							CarBeautyServiceInfoActivity.class);
					intent.putExtras(bundle);
					CarBeautyListActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			ImageView plant_icon_iv;
			TextView distance_tv;
			TextView plant_name_tv;
			TextView service_info_tv;
			TextView newTotalPrice_tv;
			RatingBar ratingbar;
		}
	}
}

/*
 * Shows a paged, filterable list of entries fetched through the repair service and opens a detail
 * screen when one is tapped. Every list request carries the same inputs: the three tab filters
 * term2, term3 and term4, the search text, the page size rownum and the 1-based pagenum. Replies
 * arrive later in onEventMainThread, which either replaces the list (page 1) or appends to it. The
 * counters pendingListRequests and restartPending fold page-1 reloads that are asked for while a
 * request is outstanding into a single later reload. A separate region request fills the first
 * filter tab when its reply arrives.
 */
package com.obvizo.activity.repairplant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.repairplant.adapter.RepairPlantListAdapterN;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ExpandTabView;
import com.obvizo.customview.ViewLeft;
import com.obvizo.customview.ViewMiddle;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.GetRegionEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.repair_plant_screen_page)
public class RepairPlantScreenActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Backing list shared with the adapter; replies mutate it in place and then call
	 * notifyDataSetChanged, so it must never be replaced by another list object.
	 */
	private List<DuserinfoInfo> datalist = new ArrayList<DuserinfoInfo>();
	@Inject
	RepairService service;
	@Inject
	MyGiftService myGiftService;
	private com.obvizo.activity.repairplant.adapter.RepairPlantListAdapterN adapter;
	
	@InjectView(R.id.my_acti_appr_user_back_btn)
	ImageView my_acti_appr_user_back_btn;
	@InjectView(R.id.repair_plant_page_list_lv)
	PullToRefreshListView repair_plant_page_list_lv;
	private ListView repair_plant_listView;
	private AnimationDrawable ad;
	@InjectView(R.id.loading_iv)
	ImageView loading_iv;//加载
	@InjectView(R.id.http_error_tv)
	TextView http_error_tv;//加载错误

	private SharedPreferences settings;

	// 搜索
	@InjectView(R.id.repair_et_search)
	EditText repair_et_search;// 搜索
	@InjectView(R.id.expandtab_view)
	ExpandTabView expandtab_view;
	@InjectView(R.id.search_small_team_tag)
	TextView search_small_team_tag;// 搜索

	private ViewMiddle viewLeft02;
	private ViewLeft viewLeft03;
	private ViewLeft viewLeft04;
	
	private List<GetRegionEntity> data2;
	private List<GetRegionEntity> data3;
	private List<GetRegionEntity> data4;
	private UserInfo userInfo;

	/**
	 * Tab content views in tab order; getPositon relies on this order to map a view back to its
	 * tab index.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Current filter ids sent with every list request; an empty string is used where a filter has
	 * an empty id.
	 */
	private String term2= "";
	private String term3 = "";
	private String term4 = "";
	
	/**
	 * Region tree from the selectByRegion reply: groups holds group names, and children and
	 * childrenID hold each group's names and ids under the same index.
	 */
	private ArrayList<String> groups = new ArrayList<String>(); 
	private SparseArray<LinkedList<String>> children  =  new SparseArray<LinkedList<String>>();
	private SparseArray<LinkedList<String>> childrenID  =  new SparseArray<LinkedList<String>>();

	/**
	 * Sets the tag text from the message's "typeName" bundle entry when a REPAIR_TYPE_MESSAGE
	 * arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新修配类型信息
			case REPAIR_TYPE_MESSAGE:
				Bundle _bundle = msg.getData();
				search_small_team_tag.setText(_bundle.getString("typeName"));
				break;
			}
		}
	};
	private static final int REPAIR_TYPE_MESSAGE = 1;
	/**
	 * rownum is the page size; pagenum is 1-based, and a reply that arrives while it is 1 clears
	 * the list before adding rows.
	 */
	private int rownum =8;
	private int pagenum =1;
	/**
	 * Count of list requests whose replies have not yet been handled; isStaleListReply decrements
	 * it once per reply.
	 */
	private int pendingListRequests = 0;
	/**
	 * Set when a page-1 reload was skipped because requests were in flight; the reload is then
	 * sent once the count drains to zero.
	 */
	private boolean restartPending = false;
	@Override
	protected void INIT() {
		// Region data loads separately; its reply fills the region tab built by initSearchData.
		myGiftService.selectByRegion();// 获取区域
		this.initSearchData();
		userInfo=Constants.getUserInfo(this);
		initSharedPrefence();
		// The first list request is counted by hand, because no request can be in flight yet.
		pendingListRequests++;
		service.getRepairPlantInfoListByType(this, term2, term3, term4, repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));

		my_acti_appr_user_back_btn.setOnClickListener(mOnClickListener);

		ad = (AnimationDrawable) loading_iv.getDrawable();
		ad.start();
		adapter = new RepairPlantListAdapterN(datalist, this);
		repair_plant_page_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The task does no background work; it only moves the reload into
						// onPostExecute on the main thread.
						new GetDataTask().execute();
					}
				});
		repair_plant_page_list_lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Scrolling to the end requests the next page straight away without
						// deferral, and its reply is appended because pagenum is no longer 1.
						pagenum++;// 下一页
						pendingListRequests++;
						service.getRepairPlantInfoListByType(RepairPlantScreenActivity.this,
								term2, term3,
								term4, repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));
					}
				});
		repair_plant_listView = repair_plant_page_list_lv.getRefreshableView();
		repair_plant_listView.setAdapter(adapter);
		repair_plant_page_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
		          // Row positions are one ahead of datalist indexes, so row 1 maps to
		          // datalist.get(0).
		          DuserinfoInfo bean = datalist.get(positon-1);
		          Intent intent =new Intent(RepairPlantScreenActivity.this,RepairPlantsInfoActivity.class);
			      intent.putExtra("userinfoId",bean.getUserinfoId());
		          intent.putExtra("tag_iv1",bean.getBrandImg1());
			      intent.putExtra("tag_iv2",bean.getBrandImg2());
			      intent.putExtra("tag_iv3",bean.getBrandImg3());
		
			      startActivity(intent);

			}
		});
		repair_et_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			public void afterTextChanged(Editable arg0) {
				// Any edit restarts at page 1; if a request is still in flight the reload is
				// deferred rather than sent alongside it.
				RepairPlantScreenActivity.this.pagenum = 1;
				if (deferFirstPage()) return;
				service.getRepairPlantInfoListByType(RepairPlantScreenActivity.this,
						term2, term3, term4, repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));
			}
		});
	}
     //自由搜索
	public void initSearchData(){
		// Each filter entry pairs a display name with the id string that becomes a term value.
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


		// Sort options with ids "0" to "4", shown in the third tab.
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
		
		//====顶部搜索栏
		this.initSearchView();
	}
	
	/**
	 * 事件
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 获取4S店列表
		if (http.Match(service.This(), "getRepairPlantInfoListByType") && !isStaleListReply()) {
			// Only replies that isStaleListReply keeps get here; a discarded reply leaves the
			// refresh indicator and loading state to the reply for the reissued request.
			repair_plant_page_list_lv.onRefreshComplete();
			if (http.Success()) {
				// pagenum decides replace versus append: a page-1 reply drops the old rows, while
				// later pages add to them.
				if (pagenum==1 ) {
					datalist.clear();
				}

				// Rows come from resultInfo.FsList; if it is missing, no rows are added but the
				// adapter is still notified.
				JsonArray FSList=JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(),"resultInfo", "FsList");
				if (FSList!=null) {
					datalist.addAll(JsonUtil.GetEntityS(FSList, DuserinfoInfo.class));	
				}
					// Blanks repeated brand images across every row, including rows from earlier
					// pages. For example, with images a, a, b the second becomes "", and with a,
					// b, b the third becomes "", so each image shows at most once.
					for(int i =0;i<datalist.size();i++){
					   DuserinfoInfo dataBean = datalist.get(i);
					   if(dataBean.getBrandImg1().equals(dataBean.getBrandImg2())){
						   dataBean.setBrandImg2("");
					   }
					   if(dataBean.getBrandImg1().equals(dataBean.getBrandImg3())){
						   dataBean.setBrandImg3("");
					   }
					   if(dataBean.getBrandImg2().equals(dataBean.getBrandImg3())){
						   dataBean.setBrandImg3("");
					   }
					   datalist.set(i,dataBean);
					}
				
				
				adapter.notifyDataSetChanged();
				// 结束动画
				stopAnimation();
			} else if (http.HttpFail()) {
				httperrorLoading();
			} else if (http.ServerError()) {
				httperrorLoading();
			}
			RemoveLoading();
		}
		//获取区域
		if(http.Match(myGiftService.This(), "selectByRegion")){
			 if(http.Success()){
		    	try {
		    		// Each region group gives a name plus parallel name and id lists of its
		    		// sub-regions, stored under the group's index i.
		    		JSONArray resultArray = new JSONObject(String.valueOf(http.SuccessData())).getJSONArray("RegionList"); 
		    		for(int i = 0 ;i < resultArray.length(); i++){
		    			JSONObject jsonObj = (JSONObject) resultArray.get(i);
		    			groups.add(jsonObj.getString("regNm"));
		    			JSONArray areeArray = jsonObj.getJSONArray("regionIncludeList");
		    			//用来装载每一个组的孩子数据
		    			LinkedList<String> tItem = new LinkedList<String>();
		    			LinkedList<String> IDitem = new LinkedList<String>();
		    			for(int j =0; j< areeArray.length(); j++){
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
		    	// The region tab gets its data only here, after the reply has been parsed; until
		    	// then it has none.
		    	viewLeft02.setDataList(groups,children,childrenID);
		     }
			 else if (!http.HttpFail()) {
				http.ServerError();
			}
		}

	}

	/**
	 * Pull-to-refresh path: resets to page 1 and reloads unless a request is pending. The pull
	 * indicator is cleared when a reply is handled.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			pagenum = 1;
			if (!deferFirstPage())
			service.getRepairPlantInfoListByType(RepairPlantScreenActivity.this,
					term2, term3, term4, repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));
			super.onPostExecute(result);
		}
	}



	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_acti_appr_user_back_btn:
				finish();// 点击返回键退出并关闭当前页
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Returns true when the touch lies outside the view's on-screen bounds. Edges count as
	 * outside: for a view at left 10 with width 100, x 50 gives false, and x 10 or x 110 gives
	 * true.
	 */
	private boolean isShouleHideInput(View v, MotionEvent event) {
		int[] l = { 0, 0 };
		v.getLocationInWindow(l);
		int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
				+ v.getWidth();
		if (event.getX() > left && event.getX() < right && event.getY() > top
				&& event.getY() < bottom) {
			return false;
		} else {
			return true;
		}
	}


	@Override
	public void onClick(View view) {
		view.getId();
	}


	/**
	 * 界面查询
	 */
	public void initSearchView() {
		// Builds three tabs titled region, category and ranking. Each selection stores its id in
		// term2, term3 or term4, resets pagenum to 1 and calls onRefresh.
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
		expandtab_view.setValue(mTextArray, mViewArray);
		viewLeft02.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, String regionIid) {
				term2 = regionIid;
				pagenum=1;
				onRefresh(viewLeft02, showText, data2);
			}
		});
		
		viewLeft03.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				term3 = distance;
				pagenum=1;
				onRefresh(viewLeft03, showText, data3);
			}

		});
		viewLeft04.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				term4 = distance;
				pagenum=1;
				onRefresh(viewLeft04, showText, data4);
			}
		});
	}

	/**
	 * Closes the open tab, shows the chosen text as that tab's title, then requests page 1 through
	 * the same deferral as other reloads.
	 */
	private void onRefresh(View view, String showText, List<GetRegionEntity> data) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		// Skips the title update when the view is not one of the tabs (index -1) or the title
		// already matches.
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
		// 获取列表
		if (deferFirstPage()) return;
		service.getRepairPlantInfoListByType(this, term2,
			term3,term4,repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));
	}

	/**
	 * Returns true when the caller must not send a request: a request is in flight, so the reload
	 * is only recorded. Otherwise it counts the request the caller is about to send and returns
	 * false.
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
	 * Called once per list reply, and returns true when the reply must be ignored. Example: with
	 * one request in flight the user types, so restartPending is set. The reply drops the count to
	 * 0, page 1 is requested with the current filters and the count becomes 1, and the old reply
	 * is discarded. The next reply finds restartPending false and is shown.
	 */
	private boolean isStaleListReply() {
		pendingListRequests--;
		if (!restartPending) {
			return false;
		}
		// While older replies are still outstanding, each one is discarded and the reload waits
		// for the last of them.
		if (pendingListRequests <= 0) {
			restartPending = false;
			pagenum = 1;
			pendingListRequests = 1;
			service.getRepairPlantInfoListByType(this, term2, term3, term4,
					repair_et_search.getText().toString(), String.valueOf(rownum), String.valueOf(pagenum));
		}
		return true;
	}

	/**
	 * Matches by identity and returns -1 when the view is not in mViewArray.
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
	 *  获取手机的经度和纬度
	 * @return
	 */
	public Map<String, String> initSharedPrefence() {
		// Reads the stored coordinates as strings, using "0" when a value was never saved.
		settings = getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");

		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);

		result.put("province", longitude);
		result.put("city", latitude);

		return result;
	}



	/**
	 * Called after a successful list reply; hides both the loading image and the error text.
	 */
	public void stopAnimation() {
		ad.stop();
		loading_iv.setVisibility(View.GONE);
		http_error_tv.setVisibility(View.GONE);

	}

	/**
	 * Stops the animation, shows the error image and text, and makes the image a retry button.
	 */
	public void httperrorLoading() {
		ad.stop();
		loading_iv.setImageResource(R.drawable.progress_loading_image_error);// 加载失败图片
		
		loading_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// http加载错误，点击从新加载
				loading_iv.setImageResource(R.anim.frame);// 加载动画图片资源
				AnimationDrawable add = (AnimationDrawable) loading_iv
						.getDrawable();
				add.start();
				// The retry is counted by hand and reuses the current pagenum, so a failed later
				// page is fetched again rather than page 1.
				pendingListRequests++;
				service.getRepairPlantInfoListByType(RepairPlantScreenActivity.this, term2,
						term3,term4,repair_et_search.getText().toString(),String.valueOf(rownum), String.valueOf(pagenum));
				http_error_tv.setText("努力加载中..");
			}
		});
		http_error_tv.setText("网络请求不畅通..");
	}

	/**
	 * Stops the frame animation that was started in INIT.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ad.stop();
	}

}

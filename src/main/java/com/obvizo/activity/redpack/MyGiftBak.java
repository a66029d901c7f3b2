/*
 * Lists coupons returned by a search service and narrows them with four drop-down tabs and a text
 * box. onCreate builds the fixed option lists and the tab bar, reads the saved coordinates, then
 * sends an unfiltered search and a region lookup. Every response arrives in onEventMainThread and
 * is routed by service method name. Search results replace datalistChanged (the full result) and
 * list (the filtered rows on screen), region results fill the area tab, and claim results show a
 * dialog or alert. Typing re-filters datalistChanged into list locally, without a new request,
 * while the tab picks in term1 to term4 go into each new search.
 */
package com.obvizo.activity.redpack;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.obvizo.activity.redpack.adapter.MyGiftAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ExpandTabView;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.customview.ViewLeft;
import com.obvizo.entity.DredSearchCondition;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.GetRegionEntity;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.Region;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;

@ContentView(R.layout.my_gift_page)
public class MyGiftBak extends BaseActivity implements View.OnClickListener{
	/**
	 * Tab bar whose positions 0 to 3 match the indexes of mViewArray.
	 */
	ExpandTabView expandtab_view;
	ViewLeft viewLeft01,viewLeft02,viewLeft03,viewLeft04;
	ImageView cursor, my_gift_page_back;
	/**
	 * The order of views here fixes the tab positions that getPositon returns.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;
	private SharedPreferences settings;
	private MyGiftAdapter adapter;
	private RUserCar userCar;
	/**
	 * Holds "longitude" and "latitude" as strings, "0" when nothing was stored; sent with every
	 * search.
	 */
	private Map<String, String> log_latMap;

	@Inject
	MyGiftService myGiftService;
	/**
	 * Rows shown by the adapter. It is cleared and refilled in place and never reassigned, so the
	 * reference handed to the adapter stays the one being edited.
	 */
	private List<DredmanageInfo> list;
	/**
	 * Full result of the last search, the source every text filter runs against.
	 */
	private List<DredmanageInfo> datalistChanged;
	/**
	 * Scratch buffer for afterTextChanged, emptied after each use.
	 */
	private List<DredmanageInfo> datalistSave;
	/**
	 * data1 to data4 feed the type, area, category and order tabs. Their id strings are what the
	 * search receives, and an empty id stands for the "全部" entry.
	 */
	private List<GetRegionEntity> data1;
	private List<GetRegionEntity> data2;
	private List<GetRegionEntity> data3;
	private List<GetRegionEntity> data4;
	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	ListView gift_list_listview;
	EditText search_car_team_org_editText;
	private double geoLat = 0;
	private double geoLng = 0;
	UserInfo myUserInfo;
	String userGuid, desc;
	private boolean loadFinish = false;
	/**
	 * Id of the latest pick on each tab; all four are sent together on every refresh.
	 */
	private String term1 = "", term2 = "", term3 = "", term4 = "";
	
	/**
	 * Region code passed to getRegionData to fetch the area options.
	 */
	private String sendFlag="1", acode="210112";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initSearchView, which hands these lists to the tabs, and before the text
		// watcher, which uses list.
		initData();
		ShowAnimeLoading();
		my_gift_page_back = (ImageView) findViewById(R.id.my_gift_page_back);
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		gift_list_listview = (ListView )findViewById(R.id.gift_list_listview);
		search_car_team_org_editText = (EditText)findViewById(R.id.search_car_team_org_editText);
		cursor = (ImageView) findViewById(R.id.cursor);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// Must be set before initSearchView, which builds two of the tabs with context and would
		// pass null otherwise.
		context = this;
		initSearchView();
		my_gift_page_back.setOnClickListener(this);

		log_latMap = initSharedPrefence();
		userGuid = Constants.getUserInfo(this).getUserGuid();
		
		// First search sends empty type, area and category and order "0", which are the ids of the
		// first entry of each tab's list.
		DredSearchCondition dataBean = new DredSearchCondition();
		dataBean.setCustomerGuid(userGuid);
		dataBean.setLatitude(log_latMap.get("latitude"));
		dataBean.setLongitude(log_latMap.get("longitude"));
		dataBean.setType("");
		dataBean.setArea("");
		dataBean.setAssortment("");
		dataBean.setOrder("0");
		
		// Both requests answer through onEventMainThread in either order. The search reply also
		// ends the loading animation started above.
		myGiftService.SearcheRedCoupon(dataBean);
		myGiftService.getRegionData(acode);
		
		search_car_team_org_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Substring match on the coupon name. An empty box keeps every item, since
				// contains("") is always true.
				String type = search_car_team_org_editText.getText().toString();
				// list is rebuilt from datalistChanged through datalistSave, so earlier filtering
				// never shrinks the source.
				list.clear();
				for (int i = 0; i < datalistChanged.size(); i++) {
					DredmanageInfo bean = datalistChanged.get(i);
					if (bean.getRedName().contains(type)) {
						datalistSave.add(bean);
					}
				}
				list.addAll(datalistSave);
				datalistSave.clear();
				// the adapter only exists once the first search has returned
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void initData() {
		list = new ArrayList<DredmanageInfo>();
		datalistChanged = new ArrayList<DredmanageInfo>();
		datalistSave = new ArrayList<DredmanageInfo>();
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
		beanD30.setReginName("我的4S");
		data3.add(beanD30);
		GetRegionEntity beanD31 = new GetRegionEntity();
		beanD31.setRegId("1");
		beanD31.setReginName("我去过的店");
		data3.add(beanD31);
		GetRegionEntity beanD32 = new GetRegionEntity();
		beanD32.setRegId("2");
		beanD32.setReginName("我的品牌");
		data3.add(beanD32);
		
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
	}

	/**
	 * viewLeft02 gets no list here. It receives data2 once getRegionData answers, and the tab
	 * titles follow the view order.
	 */
	public void initSearchView() {
		viewLeft01 = new ViewLeft(this);
		viewLeft01.setDataList(data1);
		viewLeft02 = new ViewLeft(this);
		viewLeft03 = new ViewLeft(context);
		viewLeft03.setDataList(data3);
		viewLeft04 = new ViewLeft(context);
		viewLeft04.setDataList(data4);
		mViewArray.add(viewLeft01);
		mViewArray.add(viewLeft02);
		mViewArray.add(viewLeft03);
		mViewArray.add(viewLeft04);
		
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("类型");
		mTextArray.add("区域");
		mTextArray.add("分类");
		mTextArray.add("筛选");

		expandtab_view.setValue(mTextArray, mViewArray);
		viewLeft01.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				term1 = distance;
				onRefresh(viewLeft01, showText, data1);
			}
		});

		viewLeft02.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				term2 = distance;
				onRefresh(viewLeft02, showText, data2);
			}
		});
		viewLeft03.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				term3 = distance;
				onRefresh(viewLeft03, showText, data3);
			}
		});
		viewLeft04.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				term4 = distance;
				onRefresh(viewLeft04, showText, data4);
			}
		});
	}
	
	/**
	 * Closes the open drop-down and renames its tab to the picked text when that differs. It then
	 * sends a new search with all four terms and the stored coordinates, whose reply replaces
	 * list.
	 */
	private void onRefresh(View view, String showText, List<GetRegionEntity> data) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
		
		DredSearchCondition dataBean = new DredSearchCondition();
		dataBean.setCustomerGuid(userGuid);
		dataBean.setLatitude(log_latMap.get("latitude"));
		dataBean.setLongitude(log_latMap.get("longitude"));
		dataBean.setType(term1);
		dataBean.setArea(term2);
		dataBean.setAssortment(term3);
		dataBean.setOrder(term4);
		
		myGiftService.SearcheRedCoupon(dataBean);
		
	}
	
	/**
	 * Compares by identity and returns -1 for a view that is not a tab, in which case onRefresh
	 * leaves the titles alone.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void INIT() {
	}

	/**
	 * One callback for every service reply. Match selects by service and method name, and the
	 * three blocks are independent.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// The list's 领取 is sent by the adapter through this screen's service.
		if (http.Match(myGiftService.This(), "GetAcquireRed") && http.Success()) {
			// Reads resultInfo.result. On the success value the dialog gets the resultInfo.userRed
			// object as JSON text, and a value not listed shows nothing.
			String res = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "resultInfo", "result");
			if ("sucess".equals(res)) {
				new MyGiftDialog().showZxingDialog(this, getResources(), JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "resultInfo", "userRed").toString());
			} else if ("isAcquired".equals(res)) {
				Alert("您已经抢过了该红包");
			} else if ("noRed".equals(res)) {
				Alert("红包已经被抢光了");
			}
		}
		if (http.Match(myGiftService.This(), "getRegionData")) {// 获取区域
			if (http.Success()) {
				// Regions are appended after the fixed first entry of data2, so a repeated reply
				// adds them again after the earlier ones.
				JsonArray level = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()),"resultInfo", "RegionList");
				List<Region> entityList = JsonUtil.GetEntityS(level,Region.class);
				for (int i = 0; i < entityList.size(); i++) {
					GetRegionEntity bean = new GetRegionEntity();
					bean.setReginName(entityList.get(i).getRegNm());
					bean.setRegId(String.valueOf(entityList.get(i).getRegId()));
					data2.add(bean);
				}
				viewLeft02.setDataList(data2);
			} else if (http.HttpFail()) {
				Alert("位置获取失败");
			} else if (http.ServerError()) {
				Alert("位置获取失败");
			}
		}
		if(http.Match(myGiftService.This(), "SearcheRedCoupon")){
			if(http.Success()){
				try {
					// Both lists are emptied before parsing, so the screen never mixes rows from
					// two searches.
					list.clear();
					datalistChanged.clear();
					JSONObject jsonObject = new JSONObject(String.valueOf(http.SuccessData()));
					JSONObject jsonObject2 = jsonObject.getJSONObject("resultInfo");
					String contentString = jsonObject2.getString("dredManageInfoList");
					// An empty dredManageInfoList string means no results, and the else branch
					// then empties the visible list.
					if (!contentString.equals("")) {
						JsonArray carTypejArry = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()),"resultInfo", "dredManageInfoList");
						datalistChanged.addAll(JsonUtil.GetEntityS(carTypejArry, DredmanageInfo.class));
						// Reapplies the current search text so the filter survives a new search.
						String type = search_car_team_org_editText.getText().toString();
						for (int i = 0; i < datalistChanged.size(); i++) {
							DredmanageInfo bean = datalistChanged.get(i);
							if (bean.getRedName().contains(type)) {
								list.add(bean);
							}
						}
						// A new adapter is built on every non-empty result. It is given the
						// service and userGuid so its rows can send the claim request that comes
						// back as GetAcquireRed.
						adapter = new MyGiftAdapter(this, getResources(),list);
						adapter.setMyGiftService(myGiftService);
						adapter.setUserGuid(userGuid);
						gift_list_listview.setAdapter(adapter);
						gift_list_listview.setOnItemClickListener(itemClickListener);
					} else {
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					// Runs on a parsed success as well as on HttpFail and ServerError.
					RemoveAnime();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(http.HttpFail()){
				RemoveAnime();
			}else if(http.ServerError()){
				RemoveAnime();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_gift_page_back:
			finish();
			break;
		}
	}
	
	
	  /**
	   * position indexes the filtered list, not datalistChanged. The picked object gets isUsed "1"
	   * and is passed as JSON to the detail screen.
	   */
	  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
				DredmanageInfo dredmanageInfo = list.get(position);
				dredmanageInfo.setIsUsed("1");
				GoTo(MyGiftDetailActivity.class, false,"dredmanageInfo", Instance.gson.toJson(dredmanageInfo));
			}
		};
		
		private View.OnClickListener mListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.my_gift_page_back:
				// 返回页面
					finish();
					break;
				}
			}
		};
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

		/**
		 * 获取存储位置信息
		 */
		public Map<String, String> initSharedPrefence() {
			// 获取SharedPreferences对象
			settings = getSharedPreferences(
					"longitude_and_latitude", MODE_PRIVATE);
			String longitude = settings.getString(
					"longitude", "0");

			String latitude = settings.getString(
					"latitude", "0");

			Map<String, String> result = new HashMap<String, String>();
			result.put("longitude", longitude);
			result.put("latitude", latitude);
			return result;
		}
		
		@Override
		protected void ReloadAnime() {
			super.ReloadAnime();
		}
	
	
}

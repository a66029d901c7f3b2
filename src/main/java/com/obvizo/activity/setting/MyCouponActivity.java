/*
 * Shows the user's coupons on three swipeable pages, each a pull-to-refresh list with refresh
 * turned off, all filled from one getMyCoupon response. onCreate sends the request with the
 * Configs.SHENYANG coordinates, sets up the tab cursor and the pager, and hides the title until
 * data arrives. onEventMainThread then parses the noUseRedList, useRedList and expireRedList
 * arrays into DredmanageInfo beans, with one adapter per page. Header taps and page swipes both
 * drive mPager, and onPageScrolled slides the cursor image under the tabs. Tapping a coupon
 * serializes its bean with Gson and opens MyGiftDetailActivity.
 */
package com.obvizo.activity.setting;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.adapter.CouponGiftAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_mycoupon_layout)
public class MyCouponActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, Runnable {
	

	@InjectView(R.id.my_coupon_title)
	View my_coupon_title;
	
	@InjectView(R.id.my_coupon_line)
	View my_coupon_line;

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@InjectView(R.id.n_mc_back_btn_pon)
	ImageView n_mc_back_btn_pon;

	@InjectView(R.id.n_mc_share_btn_pon)
	ImageView n_mc_share_btn_pon;
	
	@InjectView(R.id.my_gift_viewpager_pon) 
	ViewPager mPager;

	/**
	 * Holds the last fix received by onLocationChanged(Location); run() checks whether it is still
	 * null to decide whether to stop location updates.
	 */
	private AMapLocation aMapLocation;
	private LocationManagerProxy aMapLocManager = null;

	@InjectView(R.id.cursor) 
	ImageView cursor;

	@InjectView(R.id.my_gift_head_01_pon) 
	TextView my_gift_head_01_pon;

	@InjectView(R.id.my_gift_head_02_pon) 
	TextView my_gift_head_02_pon;

	@InjectView(R.id.my_gift_head_03_pon) 
	TextView my_gift_head_03_pon;
	
	/**
	 * Beans for the three pages, in pager order; each list is replaced, not appended to, when its
	 * key is present in a response.
	 */
	private List<DredmanageInfo> data1;
	private List<DredmanageInfo> data2;
	private List<DredmanageInfo> data3;
	
	private ListView datalistview1;
	private ListView datalistview2;
	private ListView datalistview3;
	
	
	private PullToRefreshListView listview1;
	private PullToRefreshListView listview2;
	private PullToRefreshListView listview3;
	
	CouponGiftAdapter adapter1,adapter2,adapter3;

	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;

	UserInfo myUserInfo;
	String userGuid;
	private RUserCar userCar;

	/**
	 * bmpW is the cursor image width, screenW the display width in pixels, and offset the left
	 * margin that centres the cursor within one third of the screen; InitImageView sets all three.
	 */
	private int bmpW,offset = 0,screenW;
	private int currIndex = 0;

	private final int HANDLER_SEND_SUCCESS = 888;

	/**
	 * Static list of GiftBakEventLoader callbacks shared across instances; onBackPressed empties
	 * it when the user leaves this screen.
	 */
	public static ArrayList<GiftBakEventLoader> ehList = new ArrayList<MyCouponActivity.GiftBakEventLoader>();
	
	
	/**
	 * Callback that receives a coupon id, a boolean and three further strings from whatever code
	 * walks ehList.
	 */
	public interface GiftBakEventLoader {
		void onLoadMethod(String redId,boolean frag,String nmdbout,String nmdbconsume,String balance);
	}

	@Inject
	MyGiftService myGiftService;

	@Override
	protected void INIT() {
		myUserInfo = Constants.getUserInfo(this);

		AppUtils.setFontStyle(this, title_tv, 3);

		n_mc_share_btn_pon.setOnClickListener(this);
		n_mc_back_btn_pon.setOnClickListener(this);
		
		
		// Tab indexes 0 to 2 match the page order built in initPagerViewer, so tapping a header
		// jumps straight to that page.
		my_gift_head_01_pon.setOnClickListener(new MyOnClickListener(0));
		my_gift_head_02_pon.setOnClickListener(new MyOnClickListener(1));
		my_gift_head_03_pon.setOnClickListener(new MyOnClickListener(2));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		context = this;

		// The first request always uses these fixed coordinates; location fixes only change geoLat
		// and geoLng for later reloads.
		geoLat = Configs.SHENYANG.latitude;
		geoLng = Configs.SHENYANG.longitude;
		// myUserInfo is assigned in INIT, so INIT must already have run when this request is
		// built.
		myGiftService.getMyCoupon(myUserInfo.getUserGuid(), String.valueOf(geoLat), String.valueOf(geoLng));
		
		// The title and divider stay hidden, and the loading animation runs, until a successful
		// response makes them visible.
		my_coupon_title.setVisibility(View.INVISIBLE);
		my_coupon_line.setVisibility(View.INVISIBLE);
		ShowAnimeLoading();
		InitImageView();
		initPagerViewer();
	}

	
	
	@Override
	protected void ReloadAnime() {

		// Resends the same request with the current geoLat and geoLng, which may have been updated
		// by onLocationChanged since the first call.
		myGiftService.getMyCoupon(myUserInfo.getUserGuid(), String.valueOf(geoLat), String.valueOf(geoLng));
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("MyCouponActivity");
		MobclickAgent.onResume(this);
	}

	private void initPagerViewer() {
		ArrayList<View> list = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Each page view is inflated once and kept by the adapter; the inner ListView is taken
		// with getRefreshableView so that adapters and click listeners attach to it.
		View view1 = mInflater.inflate(R.layout.my_acti_being_layout, null);
		View view2 = mInflater.inflate(R.layout.my_acti_will_layout, null);
		View view3 = mInflater.inflate(R.layout.my_acti_end_layout, null);
		
		listview1=(PullToRefreshListView)view1.findViewById(R.id._my_acti_listview_1);
		listview2=(PullToRefreshListView)view2.findViewById(R.id._my_acti_listview_2);
		listview3=(PullToRefreshListView)view3.findViewById(R.id._my_acti_listview_3);
		
		listview1.setMode(PullToRefreshBase.Mode.DISABLED);
		listview2.setMode(PullToRefreshBase.Mode.DISABLED);
		listview3.setMode(PullToRefreshBase.Mode.DISABLED);
		
		datalistview1=listview1.getRefreshableView();
		datalistview2=listview2.getRefreshableView();
		datalistview3=listview3.getRefreshableView();
		

		
		list.add(view1);
		list.add(view2);
		list.add(view3);
		mPager.setAdapter(new MyPagerAdapter(list));
		mPager.setCurrentItem(currIndex);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {

		// Worked example: on a 1080 px screen with a 120 px cursor image, each tab is 360 px wide
		// and offset is (360 − 120) / 2 = 120, so the cursor starts centred under the first tab.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.chat_a_line).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}



	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "getMyCoupon")) {
			if (http.Success()) {
				// One formatter is shared by every start and end date parsed below; its pattern
				// ends in a space.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
				my_coupon_title.setVisibility(View.VISIBLE);
				my_coupon_line.setVisibility(View.VISIBLE);
				// The loading animation is removed before parsing begins, so a parsing error then
				// switches the screen to ErrorAnime.
				RemoveAnime();
				try {
					JSONObject jsonList=new JSONObject(String.valueOf(http.SuccessData()))
										.getJSONObject("resultInfo");
							JSONArray resultArray;
							JSONObject jo;
							DredmanageInfo bean; 
					
					// Each of the three keys is optional; when one is missing, its page keeps the
					// list and adapter from an earlier response or stays empty.
					if(jsonList.has("noUseRedList")){
							data1 = new ArrayList<DredmanageInfo>();
							
							resultArray=jsonList.getJSONArray("noUseRedList");
							for (int i = 0;i < resultArray.length(); i++) {
								jo = (JSONObject) resultArray.get(i);
								bean = new DredmanageInfo();
								
								bean.setLogoPhoto(jo.getString("logoPhoto"));
								bean.setUserInfoNm(jo.getString("userInfoNm"));
								bean.setDistance(jo.getString("distance"));
								bean.setServiceType(jo.getString("serviceType"));
								bean.setRedName(jo.getString("redName"));
								
								// The counts arrive as strings and are converted with
								// Long.parseLong before they are stored as longs.
								bean.setSendNumber(Long.parseLong(jo
										.getString("sendNumber")));
								bean.setTotalNumber(Long.parseLong(jo
										.getString("totalNumber")));
								
								bean.setSurplusDay(Long.parseLong(jo
										.getString("surplusDay")));
									
								bean.setStartTime(sdf.parse(jo
										.getString("startuseTime")));
	
								bean.setEnduseTime(sdf.parse(jo
										.getString("enduseTime")));
								
								bean.setContent(jo.getString("content"));
								
								bean.setRedId(jo.getString("redId"));
								bean.setUserInfoId(jo.getString("userInfoId"));
								
								data1.add(bean);
							}
							adapter1 = new CouponGiftAdapter(context, data1);
							datalistview1.setAdapter(adapter1);
							// Unused coupons get itemClickListener, which marks the bean with
							// isUsed "1" before opening the details.
							datalistview1.setOnItemClickListener(new itemClickListener(data1));
						}
					
					if(jsonList.has("useRedList")){
						data2 = new ArrayList<DredmanageInfo>();
						
						resultArray=jsonList.getJSONArray("useRedList");
						for (int i = 0;i < resultArray.length(); i++) {
							jo = (JSONObject) resultArray.get(i);
							bean = new DredmanageInfo();
							
							bean.setLogoPhoto(jo.getString("logoPhoto"));
							bean.setUserInfoNm(jo.getString("userInfoNm"));
							bean.setDistance(jo.getString("distance"));
							bean.setServiceType(jo.getString("serviceType"));
							bean.setRedName(jo.getString("redName"));
							
							bean.setSendNumber(Long.parseLong(jo
									.getString("sendNumber")));
							bean.setTotalNumber(Long.parseLong(jo
									.getString("totalNumber")));
							
							bean.setSurplusDay(Long.parseLong(jo
									.getString("surplusDay")));
								
							bean.setStartTime(sdf.parse(jo
									.getString("startuseTime")));

							bean.setEnduseTime(sdf.parse(jo
									.getString("enduseTime")));
							
							bean.setContent(jo.getString("content"));
							
							bean.setRedId(jo.getString("redId"));
							bean.setUserInfoId(jo.getString("userInfoId"));
							
							data2.add(bean);
						}
						adapter2 = new CouponGiftAdapter(context, data2);
						datalistview2.setAdapter(adapter2);
						// Only this second page uses itemClickListenerUsed, which sends isUsed
						// "0".
						datalistview2.setOnItemClickListener(new itemClickListenerUsed(data2));
					}
					
					if(jsonList.has("expireRedList")){
						data3 = new ArrayList<DredmanageInfo>();
						
						resultArray=jsonList.getJSONArray("expireRedList");
						for (int i = 0;i < resultArray.length(); i++) {
							jo = (JSONObject) resultArray.get(i);
							bean = new DredmanageInfo();
							
							bean.setLogoPhoto(jo.getString("logoPhoto"));
							bean.setUserInfoNm(jo.getString("userInfoNm"));
							bean.setDistance(jo.getString("distance"));
							bean.setServiceType(jo.getString("serviceType"));
							bean.setRedName(jo.getString("redName"));
							
							bean.setSendNumber(Long.parseLong(jo
									.getString("sendNumber")));
							bean.setTotalNumber(Long.parseLong(jo
									.getString("totalNumber")));
							
							bean.setSurplusDay(Long.parseLong(jo
									.getString("surplusDay")));
								
							bean.setStartTime(sdf.parse(jo
									.getString("startuseTime")));

							bean.setEnduseTime(sdf.parse(jo
									.getString("enduseTime")));
							
							bean.setContent(jo.getString("content"));
							
							bean.setRedId(jo.getString("redId"));
							bean.setUserInfoId(jo.getString("userInfoId"));
							
							data3.add(bean);
						}
						adapter3 = new CouponGiftAdapter(context, data3);
						datalistview3.setAdapter(adapter3);
						// Expired coupons share the first page's listener, so they are also sent
						// with isUsed "1".
						datalistview3.setOnItemClickListener(new itemClickListener(data3));
					}
							
				} catch (JSONException e) {
					// A missing field or a wrong type in any item stops parsing at that point;
					// pages whose adapters were already set keep showing their rows.
					ErrorAnime();
					e.printStackTrace();
				} catch (ParseException e) {
					ErrorAnime();
					e.printStackTrace();
				}
			}else{
				// A failed request leaves the title hidden and shows the error animation, from
				// which ReloadAnime can send the request again.
				ErrorAnime();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MyCouponActivity");
		MobclickAgent.onPause(this);
	}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			// Moves the cursor with the swipe. With offset 120 and screenW 1080, position 1 at
			// positionOffset 0.5 gives dx = 120 + 360 × 1.5 = 660. screenW / 3 is integer
			// division, so on widths not divisible by 3 each step is rounded down.
			float dx = offset + screenW / 3 * (position + positionOffset);
			matrix.postTranslate(dx, 0);
			cursor.setImageMatrix(matrix);
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageSelected(int position) {

		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Holds the three page views from initPagerViewer; each page's key object is the view itself,
	 * which is why isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			// Detaches the view from the pager but keeps it in list, so instantiateItem can add
			// the same view again later.
			pViewPager.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));

			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read back.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onClick(View v) {

		// Only the back button has a case; any other view id reaching this listener is ignored.
		switch (v.getId()) {
		case R.id.n_mc_back_btn_pon:
			this.finish();
			break;
		default:
			break;
		}
	}

	private double geoLat = 0.0;
	private double geoLng = 0.0;

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// The fix is cast to AMapLocation, and its coordinates replace geoLat and geoLng for
			// the next ReloadAnime; they are printed only when both are positive.
			aMapLocation = (AMapLocation) location;
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();

			if (0.0 < geoLat
					&& 0.0 < geoLng) {
				System.out.println("获取经度：:" + geoLat);
				System.out.println("获取纬度：:" + geoLng);
			}
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

	}

	@Override
	public void run() {
		// If no fix has arrived by the time this runs, location updates are stopped through
		// stopLocation.
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// The field is cleared even when it was already null, so a second call skips the removal.
		aMapLocManager = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Empties the shared static callback list once the back press has been handled.
		MyCouponActivity.ehList.clear();
		finish();
	}
	
	private class itemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		private List<DredmanageInfo> mList;

		public itemClickListener(List<DredmanageInfo> list) {
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is reduced by one before indexing mList, so position 1 opens
			// mList.get(0). The bean is flagged with redStatus "true" and isUsed "1", then passed
			// to GoTo as Gson JSON with the name "dredmanageInfo".
			DredmanageInfo dredmanageInfo = mList.get(position - 1);
			dredmanageInfo.setRedStatus("true");
			dredmanageInfo.setIsUsed("1");
			GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo",
					Instance.gson.toJson(dredmanageInfo));
		}
	}
	
	private class itemClickListenerUsed implements
	android.widget.AdapterView.OnItemClickListener {
private List<DredmanageInfo> mList;

public itemClickListenerUsed(List<DredmanageInfo> list) {
	mList = list;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Same as itemClickListener, except that isUsed is set to "0".
	DredmanageInfo dredmanageInfo = mList.get(position - 1);
	dredmanageInfo.setRedStatus("true");
	dredmanageInfo.setIsUsed("0");
	GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo",
			Instance.gson.toJson(dredmanageInfo));
}
}

}

/*
 * Shows the user's special offers in three ViewPager tabs, each a pull-to-refresh list with its
 * own backing list and adapter, under headers with a cursor image that slides with the pages.
 * Every load goes through repairService.getMySpecialOffer, passing the tab index as type together
 * with the shared pageNum and rowNum. Replies come back as events to onEventMainThread, which
 * matches them by service and method name and appends the rows to whichever tab is current at that
 * moment. Pull-down reloads from page 1, reaching the last row asks for the next page, and
 * selecting a tab clears that tab and loads it again from page 1.
 */
package com.obvizo.activity.specialoffer;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.specialoffer.adapter.MySpecialOfferAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的优惠
 */
@ContentView(R.layout.my_special_offer_main)
public class MySpecialOfferActivity extends BaseActivity {

	@InjectView(R.id.my_special_back_iv)
	ImageView my_special_back_iv;

	@InjectView(R.id.my_gift_head_01_pon)
	TextView my_gift_head_01_pon;
	@InjectView(R.id.my_gift_head_02_pon)
	TextView my_gift_head_02_pon;
	@InjectView(R.id.my_gift_head_03_pon)
	TextView my_gift_head_03_pon;

	@InjectView(R.id.my_special_list_vp)
	ViewPager my_special_list_vp;

	@InjectView(R.id.my_special_cursor_iv)
	ImageView my_special_cursor_iv;
	/**
	 * 动画图片偏移量
	 */
	private int offset = 0;
	/**
	 * 当前页卡编号
	 */
	private int currIndex = 0;
	/**
	 * 动画图片宽度
	 */
	private int bmpW;
	/**
	 * Screen width in pixels, set in InitImageView; a third of it is the width of one tab and is
	 * used to place the cursor.
	 */
	int screenW;
	private FrameLayout loading_01;
	private FrameLayout loading_02;
	private FrameLayout loading_03;

	private PullToRefreshListView special_repair_info_01_lv;
	private PullToRefreshListView special_repair_info_02_lv;
	private PullToRefreshListView special_repair_info_03_lv;
	/**
	 * Set only when the last row comes into view and cleared after every matching reply, so a
	 * next-page request is not sent twice; pull-down refresh does not set it.
	 */
	protected boolean isLoading;// 判断是否在加载数据，其作用是防止加载多次

	/**
	 * 适配器
	 */
	private MySpecialOfferAdapter adapter_01;
	private MySpecialOfferAdapter adapter_02;
	private MySpecialOfferAdapter adapter_03;

	// 各页卡的数据列表
	private List<RSoInfo> listRSoInfo_01;
	private List<RSoInfo> listRSoInfo_02;
	private List<RSoInfo> listRSoInfo_03;

	/**
	 * One counter shared by all three tabs: it rises on each next-page request and goes back to 1
	 * on refresh or tab change.
	 */
	private int pageNum = 1;// 页码,默认1

	private String rowNum = "15";// 显示条数,默认15

	@Inject
	RepairService repairService;

	private UserInfo userInfo;

	@Override
	protected void INIT() {
		userInfo = Constants.getUserInfo(this);
		InitPagerView();
		InitImageView();

		my_special_back_iv.setOnClickListener(mOnClickListener);
		my_gift_head_01_pon.setOnClickListener(new MyOnClickListener(0));
		my_gift_head_02_pon.setOnClickListener(new MyOnClickListener(1));
		my_gift_head_03_pon.setOnClickListener(new MyOnClickListener(2));

		// The first load asks for type "0", the first tab, which InitPagerView makes the current
		// page.
		repairService.getMySpecialOffer(userInfo.getUserGuid(), "0", rowNum,
				pageNum + "");

	}

	private void InitPagerView() {
		ArrayList<View> list = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		// All three pages inflate the same layout, so each page's views are looked up inside its
		// own root below rather than through the activity.
		View view1 = mInflater.inflate(R.layout.my_special_offer_viewpager_item,
				null);
		View view2 = mInflater.inflate(R.layout.my_special_offer_viewpager_item,
				null);
		View view3 = mInflater.inflate(R.layout.my_special_offer_viewpager_item,
				null);
		list.add(view1);
		list.add(view2);
		list.add(view3);

		// 与ViewPager绑定
		my_special_list_vp.setAdapter(new MyPagerAdapter(list));
		// 设定当前的页卡
		my_special_list_vp.setCurrentItem(currIndex);
		// 设置监听
		my_special_list_vp.setOnPageChangeListener(new MyOnPageChangeListener());

		// 绑定listview
		special_repair_info_01_lv = (PullToRefreshListView) view1
				.findViewById(R.id.special_special_offer_info_lv);
		special_repair_info_02_lv = (PullToRefreshListView) view2
				.findViewById(R.id.special_special_offer_info_lv);
		special_repair_info_03_lv = (PullToRefreshListView) view3
				.findViewById(R.id.special_special_offer_info_lv);
		
		// Each list is created once and handed to its adapter and to the InitData callbacks; later
		// code only clears it or appends to it, so the adapter keeps seeing the same list.
		listRSoInfo_01 = new ArrayList<RSoInfo>();
		listRSoInfo_02 = new ArrayList<RSoInfo>();
		listRSoInfo_03 = new ArrayList<RSoInfo>();
		
		adapter_01= new MySpecialOfferAdapter(this, listRSoInfo_01);
		adapter_02= new MySpecialOfferAdapter(this, listRSoInfo_02);
		adapter_03= new MySpecialOfferAdapter(this, listRSoInfo_03);

		
		InitData(special_repair_info_01_lv,listRSoInfo_01,adapter_01);
		InitData(special_repair_info_02_lv,listRSoInfo_02,adapter_02);
		InitData(special_repair_info_03_lv,listRSoInfo_03,adapter_03);

		loading_01 = (FrameLayout) view1.findViewById(R.id.fl_loading);
		loading_02 = (FrameLayout) view2.findViewById(R.id.fl_loading);
		loading_03 = (FrameLayout) view3.findViewById(R.id.fl_loading);

		// BaseActivity keeps a single loading overlay, so it goes on the first page only.
		addLoading(loading_01, getClass().getName());


	}
	
	/**
	 * The callbacks capture this tab's list and adapter, but pageNum, isLoading and the requested
	 * tab come from shared fields and the pager's current item at the time they fire.
	 */
	private void InitData(PullToRefreshListView listviewSpecial,final List<RSoInfo> listRSoInfo,final MySpecialOfferAdapter adapter){
		listviewSpecial.setAdapter(adapter);
		// 设定刷新监听事件
		listviewSpecial.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				listRSoInfo.clear();// 清空列表数据
				adapter.notifyDataSetChanged();
				// Example: after two next-page loads pageNum is 3; a pull-down empties the rows
				// and goes back to page 1.
				pageNum = 1;
				// The request is sent from GetDataTask.onPostExecute after a 1.5 second wait, so
				// the list stays empty until the reply arrives.
				new GetDataTask().execute();// 加载数据（异步）
			}

		});

		// 设定加载监听事件
		listviewSpecial.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!isLoading) {// 判断是否正在加载

					isLoading = true;// 标识为正在加载
					// Raised before the request; onEventMainThread lowers it again when the reply
					// is not a success, so the same page can be asked for again.
					pageNum = pageNum + 1;
					repairService.getMySpecialOffer(userInfo.getUserGuid(),
							my_special_list_vp.getCurrentItem() + "",
							rowNum, pageNum + "");// 获取信息
				}
			}
		});

		// 设定点击事件
		listviewSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, 
					View view, int position, long l) {
			
				
				// Positions run one ahead of the list indices, so position - 1 picks the tapped
				// entry, which is passed to the detail screen as JSON under the key RSoInfo.
				if (my_special_list_vp.getCurrentItem() == 0) {
					GoTo(MySpecailOfferDetailActivity.class, false, new String[][] { 
							{ "RSoInfo", Instance.gson.toJson(listRSoInfo_01.get(position - 1)) } });
				}
				if (my_special_list_vp.getCurrentItem() == 1) {
					GoTo(MySpecailOfferDetailActivity.class, false, new String[][] { 
							{ "RSoInfo", Instance.gson.toJson(listRSoInfo_02.get(position - 1)) } });
				}
				if (my_special_list_vp.getCurrentItem() == 2) {
					GoTo(MySpecailOfferDetailActivity.class, false, new String[][] { 
							{ "RSoInfo", Instance.gson.toJson(listRSoInfo_03.get(position - 1)) } });
				}
			}
		});

	}



	/**
	 * 异步任务获取数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The background thread only waits, and an interrupt is ignored, so onPostExecute
				// still sends the request.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			// 暂时让它什么都不要做
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread and reads the current tab and pageNum as they are now, not
			// as they were when the refresh began.
			repairService.getMySpecialOffer(userInfo.getUserGuid(),
					my_special_list_vp.getCurrentItem() + "",
					rowNum, pageNum + "");
			super.onPostExecute(result);
		}
	}

	/**
	 * page适配内部类
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			// Keeps the three page roots for the adapter's lifetime; they are added and removed
			// but never recreated.
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 移除指定的视图
			ViewPager pager = (ViewPager) container;
			pager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		// 往viewpager里面添加布局文件
		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pager = (ViewPager) container;
			pager.addView(list.get(position));
			return list.get(position);

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * 页卡滑动内部类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Matrix matrix = new Matrix();
			// Example: with screenW 1080 and offset 120, dragging halfway from page 1 to page 2
			// (arg0 1, arg1 0.5) gives 120 + 360 × 1.5 = 660 pixels; screenW / 3 is integer
			// division.
			float far = offset + (screenW / 3) * (arg0 + arg1);
			matrix.postTranslate(far, 0);
			my_special_cursor_iv.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			// The target tab's list is emptied and reloaded from page 1 each time it is selected.
			// A new service instance asks, so a reply still due for the tab left behind no longer
			// matches and is not added to this tab.
			pageNum = 1;
			repairService = new RepairHttp();
			repairService.getMySpecialOffer(userInfo.getUserGuid(),
					arg0 + "", rowNum, pageNum + "");
			// The request is sent before the clear, but both run in this one call on the main
			// thread, so no reply can be appended before the list is emptied.
			switch (arg0) {
			case 0:
				listRSoInfo_01.clear();
				adapter_01.notifyDataSetChanged();
				break;
			case 1:
				listRSoInfo_02.clear();
				adapter_02.notifyDataSetChanged();
				break;
			case 2:
				listRSoInfo_03.clear();
				adapter_03.notifyDataSetChanged();
				break;
			}

		}
	}

	/**
	 * 头标点击监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;

		}

		@Override
		public void onClick(View view) {
			// Moving to a different page this way goes through onPageSelected, which reloads that
			// tab.
			my_special_list_vp.setCurrentItem(index);

		}
	}

	/**
	 * 设置图片偏移量
	 */
	private void InitImageView() {
		// The cursor bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				// 此为动画图片的宽度
				R.drawable.chat_a_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Example: a 1080-pixel screen and a 120-pixel bitmap give (360 − 120) / 2 = 120, the left
		// margin that centres the cursor under the first third.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		my_special_cursor_iv.setImageMatrix(matrix);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Only getMySpecialOffer replies from the current repairService instance are handled; any
		// other event passes through untouched.
		if (http.Match(repairService.This(), "getMySpecialOffer")) {
			removeLoading(http);
			if (http.Success()) {
				// Rows are appended after the existing ones, so successive pages build up in the
				// tab that is current when the reply arrives.
				switch (my_special_list_vp.getCurrentItem()) {
				case 0:
					listRSoInfo_01.addAll(listRSoInfo_01.size(),
							(List<RSoInfo>) http.SuccessData());
					adapter_01.notifyDataSetChanged();

					break;
				case 1:
					listRSoInfo_02.addAll(listRSoInfo_02.size(),
							(List<RSoInfo>) http.SuccessData());
					adapter_02.notifyDataSetChanged();
					break;
				case 2:
					listRSoInfo_03.addAll(listRSoInfo_03.size(),
							(List<RSoInfo>) http.SuccessData());
					adapter_03.notifyDataSetChanged();
					break;

				}

			} else if (http.HttpFail()) {
				Alert("服务器连接失败，请稍后再试！");
			} else if (http.ServerError()) {
				Alert("暂无数据");
			}
			// Only a failed next-page load, with isLoading set, rolls pageNum back; a failed
			// page-1 load leaves it at 1.
			if (!http.Success() && isLoading && pageNum > 1) {
				pageNum = pageNum - 1;
			}

			// Only the current tab's list view is told to stop its refresh indicator.
			switch (my_special_list_vp.getCurrentItem()) {
			case 0:
				special_repair_info_01_lv.onRefreshComplete();// 通知ListView停止刷新
				break;
			case 1:
				special_repair_info_02_lv.onRefreshComplete();// 通知ListView停止刷新
				break;
			case 2:
				special_repair_info_03_lv.onRefreshComplete();// 通知ListView停止刷新
				break;

			}
			// Cleared after every matching reply, success or not, so the next last-row event can
			// request again.
			isLoading = false;// 停止加载
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back image is the only view using this listener, and it closes the activity.
			switch (v.getId()) {
			case R.id.my_special_back_iv:
				MySpecialOfferActivity.this.finish();
				break;

			}

		}
	};

}

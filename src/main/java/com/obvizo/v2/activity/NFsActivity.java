/*
 * Shows a car-dealer (4S store) home screen with an auto-rotating banner, a store title that can
 * place a phone call, activity counters and shortcut tiles to other screens. Each onResume fires
 * two userService queries, and their results come back through onEventMainThread. The store query
 * rebuilds the banner list (a fixed default entry first, then the server banners) and hands it to
 * initViewPager and initPic. Those build the ViewPager pages and the dot indicators, and the first
 * time they also start this activity as a background Runnable. That thread and
 * GuidePageChangeListener share the page index in what, and every move of the ViewPager goes
 * through viewHandler on the main thread. onDestroy stops the thread and drops queued messages.
 */
package com.obvizo.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.Mnb4sClaimActivity;
import com.obvizo.activity.NFsMyPlaceActivity;
import com.obvizo.activity.info4s.My4sSettingActivity;
import com.obvizo.activity.info4s.My4sWebViewActivity;
import com.obvizo.activity.redpack.MyGiftBak;
import com.obvizo.activity.repairplant.RepairPlantScreenActivity;
import com.obvizo.adapter.MyPagerAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.FsInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SysApplication;
import com.obvizo.v2.utils.NAppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class NFsActivity extends BaseActivity implements OnClickListener,
		Runnable {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView and the findViewById calls below, since they look
		// up views inside it.
		setContentView(R.layout.nmain_activity_2);
		mContext = this;
		initView();
		SysApplication.getInstance().addActivity(this);

		View title = findViewById(R.id.title_s2);
		TextView title_textview = (TextView) title
				.findViewById(R.id.title_textview);
		ImageView title_function_icon = (ImageView) title
				.findViewById(R.id.title_function_icon);
		title_textview.setText("车龙4S");
		NAppUtils.setFontStyle(NFsActivity.this, title_textview, 3);

		// my4sStoreName stays empty until a QueryMy4sStore response arrives, so a tap before then
		// passes an empty store name to the settings screen.
		title_function_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("=====:" + my4sStoreName);
				GoTo(My4sSettingActivity.class, false, "my4sStoreName",
						my4sStoreName);
			}
		});
		TextView four_s_title_name_tv = (TextView) findViewById(R.id.four_s_title_name_tv);
		NAppUtils
				.setFontStyle(NFsActivity.this, four_s_title_name_tv, 3);
		TextView fs_ask_price_tv = (TextView) findViewById(R.id.fs_ask_price_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_ask_price_tv, 3);
		TextView fs_dn_phone_num_title_tv = (TextView) findViewById(R.id.fs_dn_phone_num_title_tv);
		AppUtils.setFontStyle(NFsActivity.this, fs_dn_phone_num_title_tv, 3);
		TextView fs_kf_phone_num_title_tv = (TextView) findViewById(R.id.fs_kf_phone_num_title_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_kf_phone_num_title_tv, 3);
		TextView fs_gift_title_tv = (TextView) findViewById(R.id.fs_gift_title_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_gift_title_tv, 3);
		NAppUtils.setFontStyle(NFsActivity.this, fs_gift_num_tv, 3);
		TextView fs_fav_car_title_tv = (TextView) findViewById(R.id.fs_fav_car_title_tv);
		NAppUtils
				.setFontStyle(NFsActivity.this, fs_fav_car_title_tv, 3);
		NAppUtils.setFontStyle(NFsActivity.this, fs_fav_car_num_tv1, 3);
		NAppUtils.setFontStyle(NFsActivity.this, fs_fav_car_num_tv2, 3);
		TextView fs_fix_keep_tv = (TextView) findViewById(R.id.fs_fix_keep_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_fix_keep_tv, 3);
		TextView fs_car_useage_tv = (TextView) findViewById(R.id.fs_car_useage_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_car_useage_tv, 3);
		NAppUtils.setFontStyle(NFsActivity.this, fs_car_useage_num_tv1, 3);
		NAppUtils.setFontStyle(NFsActivity.this, fs_car_useage_num_tv2, 3);
		TextView fs_wry_tv = (TextView) findViewById(R.id.fs_wry_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_wry_tv, 3);
		TextView fs_trffic_help_tv = (TextView) findViewById(R.id.fs_trffic_help_tv);
		NAppUtils.setFontStyle(NFsActivity.this, fs_trffic_help_tv, 3);
		LinearLayout fs_trffic_help_linearlayout = (LinearLayout) findViewById(R.id.fs_trffic_help_linearlayout);
		// The traffic-help row opens the claim screen directly through its own listener rather
		// than through the shared onClick switch.
		fs_trffic_help_linearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NFsActivity.this, Mnb4sClaimActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// initViewPager appends one dot per banner to my_4s_viewgroup, so old dots are cleared
		// here before the query that rebuilds them. Without this, every resume after the first
		// load would add a second set of dots. Before the first successful load list is still null
		// and there is nothing to clear.
		if (list != null) {
			my_4s_viewgroup.removeAllViews();
		}
		// The same customer id feeds both requests. Their results arrive separately in
		// onEventMainThread and are told apart by the method name passed to Match.
		DcustomerInfo dcustmer = new DcustomerInfo();
		dcustmer.setCustId(Constants.getUserInfo(this).getUserGuid());
		userService.QueryMy4sStore(dcustmer);
		userService.getInfoCountByGuid(dcustmer.getCustId());
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the while loop in run, and removing queued messages stops a pending
		// page change from reaching the ViewPager after the activity is gone.
		if (t != null) {
			t.interrupt();
		}
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 功能在oncreate 初始化界面中的控件
	 */
	public void initView() {
		// Registers this activity as the shared click listener for the five tiles handled by the
		// switch in onClick.
		chat_circle_linearlayout = (LinearLayout) findViewById(R.id.chat_circle_linearlayout);
		my_love_car_linearlayout = (LinearLayout) findViewById(R.id.my_love_car_linearlayout);
		fs_wry_linearlayout = (LinearLayout) findViewById(R.id.fs_wry_linearlayout);
		fs_gift_linearlayout = (LinearLayout) findViewById(R.id.fs_gift_linearlayout);
		fs_repair_linearlayout = (LinearLayout) findViewById(R.id.fs_repair_linearlayout);
		chat_circle_linearlayout.setOnClickListener(this);
		my_love_car_linearlayout.setOnClickListener(this);
		fs_wry_linearlayout.setOnClickListener(this);
		fs_gift_linearlayout.setOnClickListener(this);
		fs_repair_linearlayout.setOnClickListener(this);
	}

	/**
	 * 控件监听
	 */
	public void onClick(View view) {
		// Each tile id maps to one target activity, and any other id is ignored without starting
		// anything.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.chat_circle_linearlayout:
			intent.setClass(NFsActivity.this, CirclrChatMainActivity.class);
			startActivity(intent);
			break;
		case R.id.my_love_car_linearlayout:
			intent.setClass(NFsActivity.this, MylovecarActivity.class);
			startActivity(intent);
			break;
		case R.id.fs_wry_linearlayout:
			intent.setClass(NFsActivity.this, NFsMyPlaceActivity.class);
			startActivity(intent);
			break;
		case R.id.fs_gift_linearlayout:
			intent.setClass(this, MyGiftBak.class);
			startActivity(intent);
			break;
		case R.id.fs_repair_linearlayout:
			intent.setClass(this, RepairPlantScreenActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initViewPager() {
		// Builds one page per entry of list, in the same order, so page index, list index, dot
		// index and caption index all line up.
		lvList = new ArrayList<ImageView>();
		// 此处使用ImageLoader来獲得图片资源
		for (int i = 0; i < list.size(); i++) {
			ImageView v1 = new ImageView(this);
			v1.setScaleType(ScaleType.CENTER_CROP);
			if (list == null || list.get(i).getRemark1().toString().equals("")) {
				v1.setImageBitmap(BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.club_defult_icon_s));
				my_4s_content.setText("加载中...");
			} else {
				// Entry 0 is the default banner, whose remark1 already holds a complete address,
				// so it is loaded without the Configs.BASE_URL prefix. Later entries hold server
				// paths whose backslashes are turned into slashes and appended to that base.
				if (i == 0) {
					my_4s_content.setText(defaultTitle);
					Instance.imageLoader.displayImage(defaultImg, v1,
							Instance.options);
				} else {
					Instance.imageLoader.displayImage(Configs.BASE_URL
							+ list.get(i).getRemark1().toString()
									.replace('\\', '/'), v1, Instance.options);
				}
			}
			v1.setImageBitmap(BitmapFactory
					.decodeResource(mContext.getResources(),
							R.drawable.club_defult_icon_s));
			// Tapping any banner page opens the same web view screen, whichever page it is.
			v1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoTo(My4sWebViewActivity.class, false);
				}
			});
			lvList.add(v1);
		}
		// One dot per page, and only the first starts as selected, which matches the pager opening
		// at index 0.
		ivArry = new ImageView[lvList.size()];

		for (int i = 0; i < lvList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			ivArry[i] = imageView;
			if (i == 0) {
				ivArry[i].setBackgroundResource(R.drawable.acti_banner_dot_selected);
			} else {
				ivArry[i].setBackgroundResource(R.drawable.acti_banner_dot_normal);
			}
			my_4s_viewgroup.addView(ivArry[i]);
		}
		my_4s_viewpager
				.setOnPageChangeListener(new GuidePageChangeListener());
		my_4s_viewpager.setAdapter(new MyPagerAdapter(lvList));
		// The rotation thread is created only once. Later rebuilds reuse it, and it reads the new
		// ivArry length through whatOption.
		if (t == null) {
			t = new Thread(this);
			if (!t.isAlive()) {
				t.start();
			}
		}
	}

	@Override
	protected void INIT() {
	}

	protected void onEventMainThread(RdaResultPack http) {
		// For the store query, the banners are read from resultInfo.bannerPicList and the store
		// record from resultInfo.FsInfo, both taken from the same success payload.
		if (http.Match(userService.This(), "QueryMy4sStore")) {
			if (http.Success()) {
				JsonArray jarr = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"bannerPicList");
				JsonObject fsJo = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"FsInfo");
				if (fsJo != null) {
					DuserinfoInfo duser = JsonUtil.GetEntity(fsJo,
							DuserinfoInfo.class);
					// The store name becomes the screen title and is also what the settings icon
					// passes on.
					my4sStoreName = duser.getName();
					four_s_title_name_tv.setText(my4sStoreName);
					String tel = JsonUtil.GetEntity(fsJo, DuserinfoInfo.class)
							.getFrontPhone();
					// A call listener is attached only when frontPhone is non-empty, so without a
					// number the title is not clickable.
					if (tel != null && !"".equals(tel)) {
						CallIntentListener callL = new CallIntentListener(
								four_s_title_name_tv, tel);
						four_s_title_name_tv.setOnClickListener(callL);
					}
				}
				JSONArray ja = null;
				try {
					if (jarr != null) {
						ja = new JSONArray(jarr.toString());
						// One extra slot is kept for the default banner at index 0. For example, 3
						// server banners give a caption array of length 4, a list of 4 entries, 4
						// pages and 4 dots.
						imageDescriptionArray = new String[ja.length() + 1];
					} else {
						imageDescriptionArray = new String[1];
					}
					list = new ArrayList<FsInfo>();
					imageDescriptionArray[0] = defaultTitle;
					// The default entry is added even when bannerPicList is missing, so the pager
					// always has at least one page.
					FsInfo defaultFs = new FsInfo();
					defaultFs.setRemark1(defaultImg);
					defaultFs.setFsNm(imageDescriptionArray[0]);
					defaultFs.setFsUrl(defaultImg);
					defaultFs.setRemark3("详情");
					list.add(defaultFs);
					if (ja != null) {
						for (int i = 0; i < ja.length(); i++) {
							FsInfo fsInfo = new FsInfo();
							// optString yields "" if a banner lacks picPath, rollText or detail.
							// A malformed entry still throws JSONException; the catch then skips
							// initViewPager and initPic for this response, but RemoveLoading still runs.
							JSONObject jo = new JSONObject(ja.getString(i));
							fsInfo.setRemark1(jo.optString("picPath"));
							fsInfo.setFsNm(jo.optString("rollText"));
							fsInfo.setFsUrl(jo.optString("picPath"));
							fsInfo.setRemark3(jo.optString("detail"));

							imageDescriptionArray[(i + 1)] = jo
									.optString("rollText");
							list.add(fsInfo);
						}
					}
					initViewPager();
					initPic();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(userService.This(), "getInfoCountByGuid")) {
			// Each counter is read from resultInfo, and setValue shows "0" when the field is
			// absent or empty.
			if (http.Success()) {
				String json = (String) http.SuccessData();
				setValue(fs_gift_num_tv, JsonUtil.GetStringByLevel(json,
						"resultInfo", "radcount"));
				setValue(fs_fav_car_num_tv1, JsonUtil.GetStringByLevel(json,
						"resultInfo", "chexuncount"));
				setValue(fs_fav_car_num_tv2, JsonUtil.GetStringByLevel(json,
						"resultInfo", "youhuicount"));
				setValue(fs_car_useage_num_tv1, JsonUtil.GetStringByLevel(json,
						"resultInfo", "mycarpostcount"));
				setValue(fs_car_useage_num_tv2, JsonUtil.GetStringByLevel(json,
						"resultInfo", "allpostcount"));

			}
		}
	}

	@InjectView(R.id.my_4s_viewgroup)
	ViewGroup my_4s_viewgroup;
	private LinearLayout chat_circle_linearlayout;
	private LinearLayout my_love_car_linearlayout;
	private LinearLayout fs_wry_linearlayout;
	private LinearLayout fs_gift_linearlayout;
	private LinearLayout fs_repair_linearlayout;
	@InjectView(R.id.four_s_title_name_tv)
	TextView four_s_title_name_tv;

	@InjectView(R.id.fs_gift_num_tv)
	TextView fs_gift_num_tv;

	@InjectView(R.id.fs_fav_car_num_tv1)
	TextView fs_fav_car_num_tv1;
	@InjectView(R.id.fs_fav_car_num_tv2)
	TextView fs_fav_car_num_tv2;

	@InjectView(R.id.fs_car_useage_num_tv1)
	TextView fs_car_useage_num_tv1;
	@InjectView(R.id.fs_car_useage_num_tv2)
	TextView fs_car_useage_num_tv2;

	private ImageView[] ivArry;
	@InjectResource(R.drawable.obvizo_loading_defult_img)
	Drawable acti_banner_content_temp_1;

	@InjectView(R.id.my_4s_viewpager)
	ViewPager my_4s_viewpager;
	@InjectView(R.id.my_4s_content)
	TextView my_4s_content;
	private List<ImageView> lvList;

	private List<FsInfo> list;
	/**
	 * Address of the default banner image. It is used both as the first entry's remark1 and as its
	 * URL.
	 */
	String defaultImg = "http://media.example:8080/downloads/cl_banner/images/1.jpg";
	/**
	 * Caption of the default banner and the first value in imageDescriptionArray after each load.
	 */
	String defaultTitle = "感恩回馈，温情迎东";

	// 获取4s 里的内容
	private String my4sStoreName = "";

	private Context mContext;

	@Inject
	UserInfoService userService;

	private static final String TAG = "GuidePageChangeListener";
	/**
	 * Index of the current banner page. It is written by the rotation thread in whatOption and by
	 * onPageSelected on the main thread, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private final boolean isContinue = true;

	private Thread t = null;

	private float x_tmp1;
	private float y_tmp1;
	private float x_tmp2;
	private float y_tmp2;

	private void initPic() {

		// 此处使用ImageLoader来獲得图片资源
		for (int i = 0; i < list.size(); i++) {
			if (list == null) {
				lvList.get(i).setImageBitmap(
						BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.club_defult_icon_s));
				continue;
			}
			if (i == 0) {
				Instance.imageLoader.displayImage(list.get(i).getRemark1()
						.replace('\\', '/'), lvList.get(i), Instance.options);
			} else {
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ list.get(i).getRemark1().replace('\\', '/'), lvList
						.get(i), Instance.options);
			}
		}
	}

	/**
	 * 设置界面显示数据的值
	 * 
	 * @param tv
	 * @param value
	 */
	private void setValue(TextView tv, String value) {
		// Anything Common.NullOrEmpty rejects is shown as "0", so the counters never appear blank.
		if (!Common.NullOrEmpty(value)) {
			tv.setText(value);
		} else {
			tv.setText("0");
		}
	}

	/**
	 * Runs on the thread started in initViewPager. isContinue is a final true, so the loop runs
	 * until onDestroy interrupts the thread. Each pass posts the current index to viewHandler, because the ViewPager
	 * may only be touched on the main thread, then waits in whatOption.
	 */
	@Override
	public void run() {
		while (isContinue && !Thread.currentThread().isInterrupted()) {
			// The current index is sent before whatOption advances it, so the first pass shows the
			// current page right away and each later pass moves one page every 3 seconds.
			viewHandler.sendEmptyMessage(what.get());
			whatOption();
		}
	}

	/**
	 * 
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private final class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the swiped-to position in what makes the automatic rotation carry on from
			// the page the user chose, rather than jumping back.
			what.getAndSet(position);
			if (ivArry.length > 2) {
				if (position == 0) {
					isFirstImg = true;
				} else if (position == lvList.size()) {
					isEndImg = true;
				}
			}

			// Afterwards only the dot at position is marked selected, all others are normal, and
			// the caption is imageDescriptionArray[position]. That array is built with the same
			// length as list, so position stays within its bounds.
			for (int i = 0; i < ivArry.length; i++) {
				ivArry[position].setBackgroundResource(R.drawable.acti_banner_dot_selected);
				my_4s_content.setText(imageDescriptionArray[position]);
				if (position != i) {
					ivArry[i]
							.setBackgroundResource(R.drawable.acti_banner_dot_normal);
				}
			}
		}

	}

	/**
	 * Dials the given number when the view it was created for is clicked. It uses the CALL action,
	 * which places the call directly and needs the phone-call permission.
	 */
	private class CallIntentListener implements OnClickListener {

		private TextView phoneTv;

		private String telPhone;

		public CallIntentListener(TextView tv, String telphone) {
			this.phoneTv = tv;
			this.telPhone = telphone;
		}

		@Override
		public void onClick(View v) {
			// The listener acts only on clicks from the text view it was built with.
			if (v.getId() == phoneTv.getId()) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + telPhone));
				startActivity(intent);
			}
		}
	}

	/**
	 * Moves what one step forward, wrapping at the last dot, then sleeps for 3 seconds. With 4
	 * dots the sequence is 0, 1, 2, 3, 0.
	 */
	private void whatOption() {
		int cur;
		int next;
		do {
			cur = what.get();
			// wrap back to the first banner after the last one
			next = cur + 1 > ivArry.length - 1 ? 0 : cur + 1;
		} while (!what.compareAndSet(cur, next));
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Throwing InterruptedException from sleep clears the interrupt flag, so it is set
			// again here. Otherwise the isInterrupted check in run would not see it and the loop
			// would keep going.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * This handler is created with the activity on the main thread, so handleMessage runs there.
	 * msg.what carries the page index to show.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			my_4s_viewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	private boolean isFirstImg = false;
	private boolean isEndImg = false;
	/**
	 * Initial captions, replaced by the first successful QueryMy4sStore response. onPageSelected
	 * reads them by page index.
	 */
	private String[] imageDescriptionArray = { "巩俐不低俗，我就不能低俗",
			"扑树又回来啦！再唱经典老歌引万人大合唱", "揭秘北京电影如何升级" };
}

/*
 * Shows one car-beauty service offer passed in the launching Intent as a serializable DUserService
 * under the key "DUserService", with its prices, shop details, validity, images and a price table
 * built by splitting '/'-joined fields. INIT fills the static views from that object and fires
 * selectOtherServiceAndComment. onEventMainThread later receives that result, appends other offers
 * to the static dinfoList, builds the appraisal list and binds both adapters. The same handler
 * also reacts to the collectionRepair and bugGoods results that onClick or the other-offer dialog
 * start. collectionStatus holds "0" while the offer is collected, and that value picks both the
 * request code and the star icon.
 */
package com.obvizo.activity.beautyplant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.repairplant.RepairMapActivity;
import com.obvizo.activity.strategy.adapter.FunEnjoyTopImageAdapter;
import com.obvizo.adapter.ConPlantImageAdapter;
import com.obvizo.adapter.DialogServiceAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.OrderGoodsStateDialog;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.common.CustomScrollView;
import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.entity.CarServiceInfoEntity;
import com.obvizo.entity.DUserService;
import com.obvizo.entity.DUserServiceInfo;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbelor.obvizo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.car_beauty_service_info_activity)
public class CarBeautyServiceInfoActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.delete_price_tv)
	TextView delete_price_tv;

	@InjectView(R.id.newTotalPrice_tv)
	TextView newTotalPrice_tv;

	@InjectView(R.id.fun_enjoy_image_list_gv)
	GridView fun_enjoy_image_list_gv;

	@InjectView(R.id.tv_repair_name)
	TextView tv_repair_name;

	@InjectView(R.id.tv_addr)
	TextView tv_addr;

	@InjectView(R.id.tv_openTime)
	TextView tv_openTime;

	@InjectView(R.id.service_name_tv)
	TextView service_name_tv;

	@InjectView(R.id.userful_date_tv)
	TextView userful_date_tv;

	@InjectView(R.id.use_time_tv)
	TextView use_time_tv;

	@InjectView(R.id.remind_tv)
	TextView remind_tv;

	@InjectView(R.id.useRule_tv)
	TextView useRule_tv;

	@InjectView(R.id.tv_addPlants_tv)
	TextView tv_addPlants_tv;

	@InjectView(R.id.ratingbar)
	RatingBar ratingbar;

	@InjectView(R.id.tv_buy)
	TextView tv_buy;
	@InjectView(R.id.appraise_has_flag_tv)
	TextView appraise_has_flag_tv;

	// 店铺信息
	@InjectView(R.id.merchant_info_rl)
	RelativeLayout merchant_info_rl;

	@InjectView(R.id.back_iv)
	ImageView back_iv;
	
	/**
	 * Collection state copied from serInfo: "0" means collected, and any other value is treated as
	 * not collected; onEventMainThread sets it to "0" or "1" after each collectionRepair reply.
	 */
	private String collectionStatus;

	/**
	 * Default label of the collect button, captured in initData before it may be replaced with
	 * "已收藏", so an un-collect reply can restore it.
	 */
	private CharSequence addPlantsDefaultText;

	// 服务列表
	@InjectView(R.id.listView_service)
	CustomListView listView_service;

	// 拨打电话
	@InjectView(R.id.img_phone)
	ImageView img_phone;

	// 其它服务列表
	@InjectView(R.id.other_listView_service)
	CustomListView other_listView_service;

	@InjectView(R.id.scrollView)
	CustomScrollView scrollView;

	// 用户评价列表
	@InjectView(R.id.listView_appraise)
	CustomListView listView_appraise;
	
	//施工方案
	@InjectView(R.id.Constructionplans_gv)
	GridView Constructionplans_gv;

	@Inject
	RepairService service;

	@Inject
	MyGiftService myGiftService;

	/**
	 * Stays null until INIT runs, so every adapter below depends on INIT having run before the
	 * lists are bound.
	 */
	LayoutInflater inflater = null;
	private DisplayImageOptions options;
	private FunEnjoyTopImageAdapter imageAdapter;
	private ConPlantImageAdapter ConstructionplansimageAdapter;
	/**
	 * Filled from the default display in INIT and used only to size the construction-plan grid.
	 */
	private DisplayMetrics dm ;
	private List<PicAlbumEntity> mImageList = new ArrayList<PicAlbumEntity>();
	/**
	 * Backs ConPlantImageAdapter; its size decides the grid's width and column count in initData.
	 */
	private List<PicAlbumEntity> ConstructionplansImageList = new ArrayList<PicAlbumEntity>();

	/**
	 * Rows of the main price table: one per '/'-separated part of serInfo plus a final "合计" total
	 * row.
	 */
	private List<CarServiceInfoEntity> ServiceInfoList = new ArrayList<CarServiceInfoEntity>();
	/**
	 * Rows of the other-offer detail dialog, cleared and rebuilt each time a dialog opens, so only
	 * one dialog's rows are kept at a time.
	 */
	private List<CarServiceInfoEntity> ServiceInfoListDialog = new ArrayList<CarServiceInfoEntity>();

	private List<AppraiseUserInfo> appraiseList = new ArrayList<AppraiseUserInfo>();
	private List<AppraiseUserInfo> appraiseListCache = new ArrayList<AppraiseUserInfo>();

	/**
	 * Static, so it is shared by every instance of this activity; onEventMainThread appends with
	 * addAll and onDestroy clears it, otherwise reopening the screen would stack old offers.
	 */
	public static List<DUserServiceInfo> dinfoList = new ArrayList<DUserServiceInfo>();

	/**
	 * The offer being shown, read from the Intent in INIT; nearly every view and request here
	 * reads from it.
	 */
	DUserService serInfo;

	/**
	 * Price table adapter: inflates a new row for every call rather than reusing convertView, and
	 * fills it from ServiceInfoList.
	 */
	BaseAdapter serviceinfoAdapter = new BaseAdapter() {

		@Override
		public View getView(int positon, View convertView, ViewGroup arg2) {
			CarServiceInfoEntity bean = ServiceInfoList.get(positon);
			ViewHolder viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.service_info_item_, null);
			viewHolder.newprice = (TextView) convertView
					.findViewById(R.id.newprice);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.oldprice = (TextView) convertView
					.findViewById(R.id.oldprice);
			viewHolder.servicename = (TextView) convertView
					.findViewById(R.id.servicename);
			convertView.setTag(viewHolder);
			viewHolder.newprice.setText(bean.getNewPrice() + "元");
			viewHolder.number.setText(bean.getNumber());
			viewHolder.oldprice.setText(bean.getOldPrice() + "元");
			viewHolder.servicename.setText(bean.getServiceName());
			// Only the last row, the total added by initData, gets a struck-through old price.
			if (positon == ServiceInfoList.size() - 1) {
				viewHolder.oldprice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}
			return convertView;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return ServiceInfoList.get(arg0);
		}

		@Override
		public int getCount() {
			System.out.println("---------size =" + ServiceInfoList.size());
			return ServiceInfoList.size();
		}

	};

	/**
	 * Adapter for other offers from the same response; each row opens a detail dialog built from
	 * that offer's own '/'-joined fields.
	 */
	BaseAdapter OtherserviceinfoAdapter = new BaseAdapter() {

		@Override
		public View getView(final int positon, View convertView, ViewGroup arg2) {
			final DUserServiceInfo bean = dinfoList.get(positon);
			OtherViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new OtherViewHolder();
				convertView = inflater.inflate(R.layout.other_serviec_info_item,
						null);
				viewHolder.service_name_tv = (TextView) convertView
						.findViewById(R.id.service_name_tv);
				viewHolder.service_info_tv = (TextView) convertView
						.findViewById(R.id.service_info_tv);
				viewHolder.service_price_tv = (TextView) convertView
						.findViewById(R.id.service_price_tv);
				viewHolder.service_detil_tv = (TextView) convertView
						.findViewById(R.id.service_detil_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OtherViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind, so a recycled row always opens the dialog for
			// its current position.
			viewHolder.service_detil_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View viewOnclick) {
					final Dialog dialog = new AlertDialog.Builder(
							CarBeautyServiceInfoActivity.this).create();
					dialog.show();
					View view = inflater.inflate(
							R.layout.mrd_service_info_dialog, null);
					dialog.getWindow().setContentView(view);
					Button cancel_button = (Button) view
							.findViewById(R.id.cancel_button);
					CustomListView otherCustListview = (CustomListView) view
							.findViewById(R.id.mrd_listView_service);

					Button sure_button = (Button) view
							.findViewById(R.id.sure_button);

					final LinearLayout noticity_ll = (LinearLayout) view
							.findViewById(R.id.noticity_ll);

					LinearLayout more_redpackage_Layout = (LinearLayout) view
							.findViewById(R.id.more_redpackage_Layout);

					final DUserServiceInfo bean = dinfoList.get(positon);

					// The four split arrays are indexed in step up to serviceContent's length, so
					// every field needs at least as many parts; "A/B" with prices "30/50" gives
					// two rows, then the total row.
					String[] serviceContent = bean.getServiceContent().split(
							"/");
					String[] oldPrice = bean.getOldPrice().split("/");
					String[] newPrice = bean.getNewPrice().split("/");
					String[] total = bean.getTotal().split("/");

					// Cleared first because this list is a field reused by every dialog opened
					// from any row.
					ServiceInfoListDialog.clear();
					for (int i = 0; i < serviceContent.length; i++) {
						CarServiceInfoEntity beanOtherService = new CarServiceInfoEntity();
						beanOtherService.setNewPrice(newPrice[i]);
						beanOtherService.setNumber(total[i]);
						beanOtherService.setServiceName(serviceContent[i]);
						beanOtherService.setOldPrice(oldPrice[i]);
						ServiceInfoListDialog.add(beanOtherService);
					}
					// The total row carries the offer's overall old and new prices with an empty
					// count, matching the last row of the main table.
					CarServiceInfoEntity beanCount = new CarServiceInfoEntity();
					beanCount.setServiceName("合计");
					beanCount.setNumber("");
					beanCount.setOldPrice(bean.getOldTotalPrice());
					beanCount.setNewPrice(bean.getNewTotalPrice());
					ServiceInfoListDialog.add(beanCount);

					final TextView userful_date_tv = (TextView) view
							.findViewById(R.id.userful_date_tv);

					TextView use_time_tv = (TextView) view
							.findViewById(R.id.use_time_tv);
					TextView remind_tv = (TextView) view
							.findViewById(R.id.remind_tv);

					TextView useRule_tv = (TextView) view
							.findViewById(R.id.useRule_tv);

					// Keeps the first ten characters of the start and end strings, joined by "至";
					// each string needs at least ten characters or substring throws.
					userful_date_tv.setText(bean.getStartDate().substring(0, 10)
							+ "至" + bean.getEndDate().substring(0, 10));

					use_time_tv.setText(bean.getUseTime());
					remind_tv.setText(bean.getRemind());
					useRule_tv.setText(bean.getUseRule());

					more_redpackage_Layout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Tapping the header toggles the notice section between shown
									// and gone.
									if (noticity_ll.getVisibility() == View.VISIBLE) {
										noticity_ll.setVisibility(View.GONE);

									} else {
										noticity_ll
												.setVisibility(View.VISIBLE);
									}
								}
							});
					// DialogServiceAdapter gets the shared list, which is not cleared again until
					// the next dialog opens.
					otherCustListview.setAdapter(new DialogServiceAdapter(
							ServiceInfoListDialog,
							CarBeautyServiceInfoActivity.this));
					cancel_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					sure_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// exitTime throttles buying: a tap counts only if more than 1000 ms
							// passed since the last accepted one, and the bugGoods reply is
							// handled in onEventMainThread.
							if ((System.currentTimeMillis() - exitTime) > 1000) {
								ShowLoading("抢购中...");
								myGiftService.bugGoods(bean.getServiceGuid(),
										Constants.getUserInfo(
												CarBeautyServiceInfoActivity.this)
												.getUserGuid());
								exitTime = System.currentTimeMillis();
							}
						}
					});
				}
			});

			viewHolder.service_name_tv.setText(bean.getServiceName());
			viewHolder.service_info_tv.setText(bean.getServiceContent());
			viewHolder.service_price_tv.setText(bean.getNewTotalPrice());
			return convertView;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return dinfoList.get(arg0);
		}

		@Override
		public int getCount() {
			return dinfoList.size();
		}

	};

	/**
	 * Appraisal rows, reusing convertView through AppraiseViewHolder; bound only after
	 * onEventMainThread has filled appraiseList and set sdf.
	 */
	BaseAdapter AppraiseAdapter = new BaseAdapter() {

		@Override
		public View getView(int positon, View convertView, ViewGroup arg2) {
			AppraiseUserInfo bean = appraiseList.get(positon);
			AppraiseViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new AppraiseViewHolder();
				convertView = inflater.inflate(R.layout.serviceinfo_appraise_item, null);
				viewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				viewHolder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
				viewHolder.comments_tv = (TextView) convertView.findViewById(R.id.comments_tv);
				viewHolder.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
				viewHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppraiseViewHolder) convertView.getTag();
			}

			viewHolder.username_tv.setText(bean.getUserNickNm());
			viewHolder.comments_tv.setText(bean.getComments());
			// A null time, for example after a failed parse in onEventMainThread, shows as empty
			// text.
			viewHolder.send_time_tv.setText(bean.getAppraiseCTime() != null ? sdf
					.format(bean.getAppraiseCTime()) : "");

			// The head picture path is appended to Configs.BASE_URL with backslashes turned into
			// slashes, so "a\b.png" becomes "a/b.png".
			Instance.imageLoader.displayImage(Configs.BASE_URL
							+ bean.getUserHeadPic().replace('\\', '/'),
					viewHolder.user_icon, Instance.option_circle_user_img);

			// An empty score shows no stars; any other value must parse as a float.
			if (!bean.getScore().equals(""))
				viewHolder.ratingbar.setRating(Float.parseFloat(bean.getScore()));
			else
				viewHolder.ratingbar.setRating(0);
			// Makes the stars display-only so a tap cannot change a shown score.
			viewHolder.ratingbar.setIsIndicator(true);
			return convertView;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return appraiseList.get(arg0);
		}

		@Override
		public int getCount() {
			return appraiseList.size();
		}
	};

	/**
	 * Holders cache the row's child views; only the appraisal and other-offer adapters read them
	 * back through getTag.
	 */
	static final class ViewHolder {

		TextView servicename;
		TextView oldprice;
		TextView number;
		TextView newprice;

	}

	static final class AppraiseViewHolder {
		ImageView user_icon;
		TextView username_tv;
		TextView comments_tv;
		TextView send_time_tv;
		RatingBar ratingbar;
	}

	static final class OtherViewHolder {
		TextView service_name_tv;
		TextView service_info_tv;
		TextView service_price_tv;
		TextView service_detil_tv;

	}

	/**
	 * Set by onEventMainThread before any appraisal is added; AppraiseAdapter formats times with
	 * it, so it must be set before that adapter binds.
	 */
	private SimpleDateFormat sdf;

	@Override
	protected void INIT() {

		// Assumes the launcher put a DUserService under this key; later steps dereference serInfo
		// without a null check.
		serInfo = (DUserService) getIntent().getSerializableExtra(
				"DUserService");

		// The old total price is always shown struck through.
		delete_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		inflater = LayoutInflater.from(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Screen metrics must be read before initData, which divides widthPixels to size the
		// construction grid.
		dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// initView only wires listeners; initData then fills views and sends the first request,
		// whose reply arrives through onEventMainThread.
		initView();

		initData();

	}

	/**
	 * Split parts of serInfo's '/'-joined fields, kept as fields after initData builds the price
	 * table from them.
	 */
	String[] serviceContent;
	String[] oldPrice;
	String[] newPrice;
	String[] total;

	/**
	 * Routes the back, merchant, phone and buy views to onClick, and makes the header rating
	 * display-only.
	 */
	public void initView() {

		back_iv.setOnClickListener(this);
		merchant_info_rl.setOnClickListener(this);
		img_phone.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		ratingbar.setIsIndicator(true);
	}

	/**
	 * Sends the other-offers and comments request first, then fills views from serInfo; the
	 * request's result is handled later in onEventMainThread.
	 */
	public void initData() {

		DUserServiceInfo dinfo = new DUserServiceInfo();
		dinfo.setUserId(serInfo.getUserId());
		dinfo.setServiceGuid(serInfo.getServiceGuid());
		myGiftService.selectOtherServiceAndComment(dinfo);

		delete_price_tv.setText(serInfo.getOldTotalPrice());
		newTotalPrice_tv.setText(serInfo.getNewTotalPrice());
		// 店铺信息
		tv_repair_name.setText(serInfo.getName());// 店铺名称
		tv_addr.setText(serInfo.getAddress());// 店铺地址
		tv_openTime.setText(serInfo.getOpenHours());// 营业时间
		delete_price_tv.setText(serInfo.getOldTotalPrice());

		// 服务详情
		service_name_tv.setText(serInfo.getServiceContent());

		// Same parallel-split rule as the dialog: oldPrice, newPrice and total must each have at
		// least as many parts as serviceContent.
		serviceContent = serInfo.getServiceContent().split("/");
		oldPrice = serInfo.getOldPrice().split("/");
		newPrice = serInfo.getNewPrice().split("/");
		total = serInfo.getTotal().split("/");

		for (int i = 0; i < serviceContent.length; i++) {
			CarServiceInfoEntity bean = new CarServiceInfoEntity();
			bean.setNewPrice(newPrice[i]);
			bean.setNumber(total[i]);
			bean.setServiceName(serviceContent[i]);
			bean.setOldPrice(oldPrice[i]);
			ServiceInfoList.add(bean);
		}

		// Final total row; the adapter strikes through its old price because it is last.
		CarServiceInfoEntity bean = new CarServiceInfoEntity();
		bean.setServiceName("合计");
		bean.setNumber("");
		bean.setOldPrice(serInfo.getOldTotalPrice());
		bean.setNewPrice(serInfo.getNewTotalPrice());
		ServiceInfoList.add(bean);

		listView_service.setAdapter(serviceinfoAdapter);

		// 有效期
		userful_date_tv.setText(serInfo.getStartDate().substring(0, 10) + "至"
				+ serInfo.getEndDate().substring(0, 10));

		// 使用时间
		use_time_tv.setText(serInfo.getUseTime());

		// 用户须知
		remind_tv.setText(serInfo.getRemind());

		// 使用规则
		useRule_tv.setText(serInfo.getUseRule());

		// Four entries are always added, one per image field, even when a field is empty.
		PicAlbumEntity bean0 = new PicAlbumEntity();
		bean0.setPicPath(serInfo.getImg1());
		mImageList.add(bean0);

		PicAlbumEntity bean1 = new PicAlbumEntity();
		bean1.setPicPath(serInfo.getImg2());
		mImageList.add(bean1);

		PicAlbumEntity bean2 = new PicAlbumEntity();
		bean2.setPicPath(serInfo.getImg3());
		mImageList.add(bean2);

		PicAlbumEntity bean3 = new PicAlbumEntity();
		bean3.setPicPath(serInfo.getImg4());
		mImageList.add(bean3);

		// Each of the nine entries is the same first-image entity, so the construction grid shows
		// that image nine times.
		for (int i = 0; i < 9; i++) {
		ConstructionplansImageList.add(bean0);

		}

		// The application context is passed to both image adapters.
		imageAdapter = new FunEnjoyTopImageAdapter(getApplicationContext(),
				mImageList);
		ConstructionplansimageAdapter = new ConPlantImageAdapter(getApplicationContext(),
				ConstructionplansImageList);
		fun_enjoy_image_list_gv.setAdapter(imageAdapter);
		fun_enjoy_image_list_gv.setOnItemClickListener(mOnItemClickListener);

		tv_addr.setOnClickListener(this);
		tv_addPlants_tv.setOnClickListener(this);
		
		// Read before the label may change to "已收藏" below.
		addPlantsDefaultText = tv_addPlants_tv.getText();
		collectionStatus = serInfo.getCollectionFlag();
		// A flag of "0" shows the selected star and the collected label; any other value leaves
		// the layout defaults.
		if (collectionStatus.equals("0")) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.plants_star_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_addPlants_tv.setCompoundDrawables(drawable, null, null, null);
			tv_addPlants_tv.setText("已收藏");
		}
		// An empty score leaves the rating untouched; any other value must parse as a float, so
		// "4.5" shows four and a half stars.
		if (!serInfo.getScore().equals(""))
			ratingbar.setRating(Float.parseFloat(serInfo.getScore()));
		//施工方案
		Constructionplans_gv.setLayoutParams(new LinearLayout.LayoutParams(ConstructionplansimageAdapter.getCount()*(dm.widthPixels/5),  
				LinearLayout.LayoutParams.MATCH_PARENT)); 
		// Width and column width both equal count times a fifth of the screen; nine images on a
		// 1080-pixel-wide screen give 9 * 216 = 1944 pixels.
		Constructionplans_gv.setColumnWidth(ConstructionplansimageAdapter.getCount()*(dm.widthPixels/5));  
		// One column per item keeps all construction images in a single row.
		Constructionplans_gv.setNumColumns(ConstructionplansimageAdapter.getCount());
		Constructionplans_gv.setAdapter(ConstructionplansimageAdapter); 
		Constructionplans_gv.setOnItemClickListener(mConOnItemClickListener);
	}

	@Override
	@SuppressWarnings({ "deprecation", "unused" })
	protected void onEventMainThread(RdaResultPack http) {
		// Results are matched by service and method name; each of the three blocks below handles
		// one request.
		if (http.Match(myGiftService.This(), "selectOtherServiceAndComment")) {
			if (http.Success()) {

				try {
					JSONObject json;
					// The response is parsed twice: org.json for the appraisal array and Gson
					// through JsonUtil for the other-offer list, both under "resultInfo".
					json = new JSONObject(String.valueOf(http.SuccessData()))
							.getJSONObject("resultInfo");
					JSONArray apppraiseArray = json
							.getJSONArray("serviceUseAppraiseList");

					JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http
							.SuccessData().toString(), "resultInfo",
							"dUserServiceInfoList");
					// A missing list leaves dinfoList as is; the adapter is bound only when the
					// shared list is non-empty.
					if (FSList != null) {
						dinfoList.addAll(JsonUtil.GetEntityS(FSList,
								DUserServiceInfo.class));
					}
					if (dinfoList.size() > 0) {
						other_listView_service
								.setAdapter(OtherserviceinfoAdapter);
					}

					// Each appraisal needs userNickNm, userHeadPic, comments, score and
					// appraiseCTime; a missing key throws JSONException and ends the loop.
					for (int i = 0; i < apppraiseArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) apppraiseArray.get(i);

						AppraiseUserInfo appInfo = new AppraiseUserInfo();
						appInfo.setUserNickNm(jsonObj.getString("userNickNm"));
						appInfo.setUserHeadPic(jsonObj.getString("userHeadPic"));
						appInfo.setComments(jsonObj.getString("comments"));
						appInfo.setScore(jsonObj.getString("score"));
						// A bad date only prints the stack trace and leaves the time null; the
						// appraisal is still added.
						try {
							sdf = new SimpleDateFormat("yyyy-MM-dd");
							appInfo.setAppraiseCTime(sdf.parse(jsonObj
									.getString("appraiseCTime")));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						appraiseList.add(appInfo);
					}

					// With no appraisals the "no appraisal" text is shown instead of binding the
					// list.
					if (appraiseList.size() > 0) {
						if (appraiseList.size() > 2) {
							appraiseListCache.add(appraiseList.get(0));
							appraiseListCache.add(appraiseList.get(1));
						}
						listView_appraise.setAdapter(AppraiseAdapter);
					} else {
						appraise_has_flag_tv.setVisibility(View.VISIBLE);
					}
					// Scrolls back to the top after the lists grow, since adding rows may move the
					// scroll position.
					scrollView.smoothScrollTo(0, 0);
				} catch (JSONException e) {
					e.printStackTrace();
					if (appraiseList.size() == 0) {
						appraise_has_flag_tv.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// Failure results of this request change nothing on screen.
				if (http.HttpFail()) {
				} else {
					if (http.ServerError()) {
					}
				}
			}
		}

		// Reply to the collect toggle sent from onClick; "success" in resultInfo.collectionResult
		// means now collected, any other string means now un-collected.
		if (http.Match(service.This(), "collectionRepair")) {
			if (http.Success()) {
				String flag = JsonUtil.GetStringByLevel(String.valueOf(http
						.SuccessData()), "resultInfo", "collectionResult");

				if (flag.equals("success")) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.plants_star_select);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_addPlants_tv.setCompoundDrawables(drawable, null, null,
							null);
					Toast.makeText(CarBeautyServiceInfoActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
					// The stored user's collection count goes up by one and is saved back through
					// Constants.
					UserInfo info = Constants
							.getUserInfo(CarBeautyServiceInfoActivity.this);
					info.setCollectionXPCNum(Constants.getUserInfo(
							CarBeautyServiceInfoActivity.this)
							.getCollectionXPCNum() + 1);
					Constants.updateUserInfoOrInsert(
							CarBeautyServiceInfoActivity.this, info);
					// Status, serInfo and an EventBus post are updated together, so listeners
					// receiving serInfo see the new flag.
					collectionStatus = "0";
					serInfo.setCollectionFlag(collectionStatus);
					EBCache.EB_HTTP.post(serInfo);
				} else {
					// Any reply other than "success" is taken as un-collected: normal star,
					// default label, count down by one.
					Drawable drawable = getResources().getDrawable(
							R.drawable.plants_star_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_addPlants_tv.setCompoundDrawables(drawable, null, null,
							null);
					tv_addPlants_tv.setText(addPlantsDefaultText);
					Toast.makeText(CarBeautyServiceInfoActivity.this, "已经取消收藏",
							Toast.LENGTH_SHORT).show();
					UserInfo info = Constants
							.getUserInfo(CarBeautyServiceInfoActivity.this);
					info.setCollectionXPCNum(Constants.getUserInfo(
							CarBeautyServiceInfoActivity.this)
							.getCollectionXPCNum() - 1);
					Constants.updateUserInfoOrInsert(
							CarBeautyServiceInfoActivity.this, info);
					collectionStatus = "1";
					serInfo.setCollectionFlag(collectionStatus);
					EBCache.EB_HTTP.post(serInfo);
					scrollView.smoothScrollTo(0, 0);
				}
			} else {
				// Only HttpFail and ServerError dismiss the loading view; another failure kind
				// leaves it shown.
				if (http.HttpFail()) {
					RemoveLoading();
				} else {
					if (http.ServerError()) {
						RemoveLoading();
					}
				}
			}

		}

		// Reply to bugGoods from either the buy button or an other-offer dialog; both show loading
		// first, which this branch removes.
		if (http.Match(myGiftService.This(), "bugGoods")) {
			if (http.Success()) {
				RemoveLoading();

				// The isAddRUserService string is passed unread to OrderGoodsStateDialog, which
				// decides what to show.
				String goodsState = JsonUtil.GetStringByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"isAddRUserService");

				OrderGoodsStateDialog dialog = new OrderGoodsStateDialog(
						goodsState);
				dialog.setCancelable(true);
				dialog.show(getFragmentManager(), "");
			} else {
				if (http.HttpFail()) {
					RemoveLoading();
				} else {
					if (http.ServerError()) {
						RemoveLoading();
					}
				}
			}
		}
	}

	/**
	 * Dispatches taps by view id; each case reads serInfo, so INIT must have run first.
	 */
	@Override
	public void onClick(View view) {

		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tv_addr:
			// Either coordinate empty means no map; otherwise latitude goes as "XPoint" and
			// longitude as "YPoint".
			if (serInfo.getLatitude().equals("")
					|| serInfo.getLongitude().equals("")) {
				Toast.makeText(getApplicationContext(), "未找到相关的地理信息",
						Toast.LENGTH_SHORT).show();
			} else {
				GoTo(RepairMapActivity.class, false, new String[] { "XPoint",
						serInfo.getLatitude() }, new String[] { "YPoint",
						serInfo.getLongitude() });
			}
			break;
		case R.id.img_phone:

			// An empty phone shows an alert; otherwise ACTION_CALL dials directly, which needs the
			// call-phone permission.
			if (serInfo.getFrontPhone().equals("")) {
				Alert("暂无商户电话");
			} else {
				Intent intentTel = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + serInfo.getFrontPhone()));

				startActivity(intentTel);

			}
			break;
		case R.id.tv_buy:

			// Same 1000 ms exitTime throttle as the dialog's buy button.
			if ((System.currentTimeMillis() - exitTime) > 1000) {
				ShowLoading("抢购中...");

				myGiftService.bugGoods(serInfo.getServiceGuid(), Constants
						.getUserInfo(this).getUserGuid());
				exitTime = System.currentTimeMillis();
			}

			break;
		case R.id.merchant_info_rl:

			// Passes serInfo under the same "DUserService" key this activity reads in INIT.
			Bundle bundle = new Bundle();
			bundle.putSerializable("DUserService", serInfo);
			Intent intentt = new Intent(CarBeautyServiceInfoActivity.this,
					MerchantInfoAcitivity.class);
			intentt.putExtras(bundle);

			startActivity(intentt);

			break;
		case R.id.tv_addPlants_tv:

			// Code 1 is sent while collected and 2 otherwise; the visible state changes only when
			// the reply arrives.
			if (collectionStatus.equals("0")) {
				service.collectionRepair(this, 1L, serInfo.getUserId());
			} else {
				service.collectionRepair(this, 2L, serInfo.getUserId());
			}
			break;
			
		case R.id.back_iv:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Clears the shared static list so the next instance starts with no other offers.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		dinfoList.clear();

	}

	/**
	 * 点击图片进入查看图片功能
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(CarBeautyServiceInfoActivity.this,
					AlbumActivity.class);
			intent.putStringArrayListExtra("picList", fillData());
			intent.putExtra("position", arg2);
			startActivity(intent);
		}
	};

	/**
	 * Same as the image listener, but over the construction-plan list.
	 */
	AdapterView.OnItemClickListener mConOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(CarBeautyServiceInfoActivity.this,
					AlbumActivity.class);
			intent.putStringArrayListExtra("picList", fillConData());
			intent.putExtra("position", arg2);
			startActivity(intent);
		}
	};

	/**
	 * Collects picture paths in list order, so the tapped index in the grid matches the index in
	 * the passed list.
	 */
	private ArrayList<String> fillData() {
		ArrayList<String> picList = new ArrayList<String>();
		for (PicAlbumEntity entity : mImageList) {
			picList.add(entity.getPicPath());
		}
		return picList;
	}
	
	/**
	 * Builds the construction-plan path list; with the nine repeated entries it holds the first
	 * image path nine times.
	 */
	private ArrayList<String> fillConData() {
		ArrayList<String> picList = new ArrayList<String>();
		for (PicAlbumEntity entity : ConstructionplansImageList) {
			picList.add(entity.getPicPath());
		}
		return picList;
	}
	
	}

/*
 * Shows one special offer and lets the user join it. INIT wires the views and asks
 * repairService.getSpecialOffer for the offer, using the guid from the intent, the stored
 * coordinates and the current user. The reply arrives later in onEventMainThread, which stores
 * specialOfferEntity and fills the screen through InitData; InitSubmitState then decides whether
 * the join button is active. Joining calls joinSpecialOffer; on success a dialog is shown and the
 * offer is loaded again, so the views are rebuilt. The click and item handlers read
 * specialOfferEntity and userInfo, which are set only by these loads.
 */
package com.obvizo.activity.specialoffer;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.specialoffer.adapter.SpecialOfferCommentAdapter;
import com.obvizo.activity.specialoffer.adapter.SpecialOfferRepairInfoAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MySpecialOfferCommentDialog;
import com.obvizo.customview.MySpecialOfferDialog;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.sortview.SpecialOfferScrollView;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.rda.entity.SpecialOffer;
import com.obvizo.rda.entity.SpecialOfferEntityBeans;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.UmengSocialShare;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.special_offer_activity)
public class SpecialOfferActivity extends BaseActivity {
	@InjectView(R.id.special_main_layout)
	LinearLayout special_main_layout;// 主布局

	@InjectView(R.id.special_offer_back_iv)
	ImageView special_offer_back_iv;// 返回按钮

	@InjectView(R.id.special_offer_share_iv)
	ImageView special_offer_share_iv;// 分享按钮

	@InjectView(R.id.special_image_iv)
	ImageView special_image_iv;// 活动图片

	@InjectView(R.id.special_title_tv)
	TextView special_title_tv;// 活动名称

	@InjectView(R.id.special_comment_list_tv)
	TextView special_comment_list_tv;// 全部留言列表

	@InjectView(R.id.special_repair_list_tv)
	TextView special_repair_list_tv;// 全部报名者列表

	@InjectView(R.id.special_content_tv)
	TextView special_content_tv;// 活动简介

	@InjectView(R.id.special_date_tv)
	TextView special_date_tv;// 时间

	@InjectView(R.id.special_brand_tv)
	TextView special_brand_tv;// 车型

	@InjectView(R.id.special_detail_tv)
	TextView special_detail_tv;// 详细介绍

	@InjectView(R.id.special_content_more_tv)
	TextView special_content_more_tv;// 详细介绍：展开全部

	@InjectView(R.id.special_content_sv)
	SpecialOfferScrollView special_content_sv;// 详细介绍 scrollview

	@InjectView(R.id.special_comment_lv)
	CustomListView special_comment_lv;// 留言列表

	@InjectView(R.id.special_repair_info_lv)
	CustomListView special_repair_info_lv;// 服务商列表

	@InjectView(R.id.special_comment_layout)
	LinearLayout special_comment_layout;

	@InjectView(R.id.special_sale_layout)
	LinearLayout special_sale_layout;

	@InjectView(R.id.special_sale_top_layout)
	LinearLayout special_sale_top_layout;

	// 底部布局信息
	TextView special_discounted_price_tv;

	TextView special_fixed_price_tv;

	TextView special_fixed_submit_tv;

	TextView special_stock_num_tv;

	@Inject
	RepairService repairService;

	private String strSpecialGuid;

	private UserInfo userInfo;

	private SpecialOfferEntityBeans specialOfferEntity;

	private SpecialOfferCommentAdapter adapterComment;

	private SpecialOfferRepairInfoAdapter adapterRepair;

	private String shareUrl = "http://resource.example:8080/downloads/activity/car_act03/air_act.html";

	@Override
	protected void INIT() {
		// The loading indicator is removed in onEventMainThread when the getSpecialOffer result
		// arrives, whether it succeeded or failed.
		ShowLoading("加载中...");
		InitControl();// 初始化控件
		initSharedPrefence();
		SelectSepecialOffer();
	}

	private void SelectSepecialOffer() {
		// userInfo is cached here because the join click and the join result both read its user
		// guid; each reload refreshes it.
		userInfo = Constants.getUserInfo(this);

		Map<String, String> log_latMap = initSharedPrefence();
		SpecialOffer selSpecOffer = new SpecialOffer();
		selSpecOffer.setSpecialGuid(GetIntentStringValue("SpecialGuid"));
		// Coordinates come from the preferences map and are "0" when nothing has been stored.
		selSpecOffer.setLatitude(log_latMap.get("latitude"));
		selSpecOffer.setLongitude(log_latMap.get("longitude"));
		selSpecOffer.setUserGuid(userInfo.getUserGuid());

		// Nothing is returned here; the offer arrives later as a "getSpecialOffer" result in
		// onEventMainThread, which calls InitData.
		repairService.getSpecialOffer(selSpecOffer);
	}

	/**
	 * Fills every view from specialOfferEntity. It runs after each successful load, including the
	 * reload that follows a join, so texts, adapters and visibility are set again each time.
	 */
	private void InitData() {
		if (specialOfferEntity.getSpecialOffer().getRemark1() != null) {
			// The image path in remark1 is joined to Configs.BASE_URL; no image load starts when
			// it is null.
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ specialOfferEntity.getSpecialOffer().getRemark1(),
					special_image_iv, Instance.banner_img);
		}

		// Concatenating with "" turns the price into text whatever its numeric type.
		special_discounted_price_tv.setText(specialOfferEntity.getSpecialOffer()
				.getSpecialPrice() + "");

		special_fixed_price_tv.setText(specialOfferEntity.getSpecialOffer()
				.getOldPrice() + "元");
		// Strikes through the original price so it reads as the pre-discount amount next to the
		// special price.
		special_fixed_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		special_title_tv.setText(specialOfferEntity.getSpecialOffer()
				.getSpecialName());
		special_content_tv.setText(specialOfferEntity.getSpecialOffer()
				.getSpecialIntro());
		special_brand_tv.setText("活动限制车型：" + GetCarBrand());
		special_detail_tv.setText(specialOfferEntity.getSpecialOffer()
				.getSpecialContent());

		special_date_tv.setText("活动时间："
				+ AppUtils.getFormatDate(specialOfferEntity.getSpecialOffer()
						.getStartDate(), "MM月dd日")
				+ "-"
				+ AppUtils.getFormatDate(specialOfferEntity.getSpecialOffer()
						.getEndDate(), "MM月dd日"));
		special_stock_num_tv.setText("剩余优惠券"
				+ specialOfferEntity.getSpecialOffer().getStockNum());

		// An adapter is built only when the list is non-null; otherwise the field keeps what it
		// held before (null on the first load), and that is what the list receives.
		if (specialOfferEntity.getAppraiseUserInfo() != null) {
			adapterComment = new SpecialOfferCommentAdapter(this,
					specialOfferEntity.getAppraiseUserInfo());
		}
		special_comment_lv.setAdapter(adapterComment);
		special_comment_lv.setOnItemClickListener(mCommentOnItemClickListener);

		if (specialOfferEntity.getDuserinfoInfoList() != null) {
			adapterRepair = new SpecialOfferRepairInfoAdapter(this,
					specialOfferEntity.getDuserinfoInfoList());
		}
		special_repair_info_lv.setAdapter(adapterRepair);
		special_repair_info_lv.setOnItemClickListener(mOnItemClickListener);

		// Details longer than 30 characters collapse to two lines and reveal the expand control; a
		// 31-character text is clipped, a 30-character one is shown whole. The expand click undoes
		// this.
		if (specialOfferEntity.getSpecialOffer().getSpecialContent() != null
				&& specialOfferEntity.getSpecialOffer().getSpecialContent()
						.length() > 30) {
			special_detail_tv.setMaxLines(2);
			special_content_more_tv.setVisibility(View.VISIBLE);
		}

		// GetCarBrand yields "" when the brand list is empty, so the restriction line is hidden
		// instead of showing no brands.
		if (GetCarBrand().length() <= 0) {
			special_brand_tv.setVisibility(View.GONE);
		}

		special_content_sv.smoothScrollTo(0, 0);

		InitSubmitState();

		// The comment section is shown only with at least one comment; a null or empty list hides
		// it.
		if (specialOfferEntity.getAppraiseUserInfo() != null
				&& specialOfferEntity.getAppraiseUserInfo().size() > 0) {
			special_comment_layout.setVisibility(View.VISIBLE);
		} else {
			special_comment_layout.setVisibility(View.GONE);
		}
	}

	private void InitControl() {
		special_main_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				mOnGlobalLayoutListener);

		// The four bottom-bar views are looked up inside special_sale_top_layout rather than
		// injected, so they stay null until this runs; InitData and InitSubmitState depend on it
		// having run first.
		special_discounted_price_tv = (TextView) special_sale_top_layout
				.findViewById(R.id.special_discounted_price_tv);
		special_fixed_price_tv = (TextView) special_sale_top_layout
				.findViewById(R.id.special_fixed_price_tv);
		special_fixed_submit_tv = (TextView) special_sale_top_layout
				.findViewById(R.id.special_fixed_submit_tv);
		special_stock_num_tv = (TextView) special_sale_top_layout
				.findViewById(R.id.special_stock_num_tv);

		// One shared listener serves all these views and dispatches on view id; the submit button
		// is added to it later by InitSubmitState, only when joining is allowed.
		special_offer_back_iv.setOnClickListener(mOnClickListener);
		special_content_sv.setOnScrollListener(mOnScrollListener);
		special_comment_list_tv.setOnClickListener(mOnClickListener);
		special_repair_list_tv.setOnClickListener(mOnClickListener);
		special_title_tv.setOnClickListener(mOnClickListener);
		special_content_more_tv.setOnClickListener(mOnClickListener);
		special_offer_share_iv.setOnClickListener(mOnClickListener);

	}

	/** ScrollView滑动时置顶优惠栏 **/
	private SpecialOfferScrollView.OnScrollListener mOnScrollListener = new SpecialOfferScrollView.OnScrollListener() {

		// Pins the floating bar: its top is the larger of the scroll offset and the position of
		// special_sale_layout. E.g. with that layout at top 400, scrollY 100 keeps the bar at 400,
		// while scrollY 650 moves it to 650, so it follows the scroll once the layout has passed.
		@Override
		public void onScroll(int scrollY) {
			int mSpecialLayout = Math.max(scrollY,
					special_sale_layout.getTop());
			special_sale_top_layout.layout(0, mSpecialLayout,
					special_sale_top_layout.getWidth(), mSpecialLayout
							+ special_sale_top_layout.getHeight());
		}
	};

	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// A layout pass places children again from their layout params and would undo the
			// manual layout call in onScroll, so the position is recomputed after every global
			// layout.
			mOnScrollListener.onScroll(special_content_sv.getScrollY());
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.special_offer_back_iv:
				finish();
				break;
			case R.id.special_offer_share_iv:

				// Shares the offer's name and intro through UmengSocialShare with its fixed
				// special-offer share URL constant.
				String title = specialOfferEntity.getSpecialOffer()
						.getSpecialName();
				String content = specialOfferEntity.getSpecialOffer()
						.getSpecialIntro();

				UmengSocialShare.SocialShare(SpecialOfferActivity.this,
						UmengSocialShare.UM_SPECIAL_SHARE_URL, title, content);

				break;
			case R.id.special_content_more_tv:

				// Removes the line limit so the whole text is shown. This is reachable only after
				// the length check in InitData.
				special_detail_tv.setMaxLines(Integer.MAX_VALUE);
				special_content_more_tv.setVisibility(View.GONE);

				break;
			case R.id.special_repair_list_tv:
				// Both list screens receive the offer guid, under the key "specialGuid" here and
				// "relationGuid" for the comment list.
				GoTo(SpecialOfferRepairActivity.class, false,
						new String[][] { {
								"specialGuid",
								specialOfferEntity.getSpecialOffer()
										.getSpecialGuid() } });
				break;
			case R.id.special_comment_list_tv:

				GoTo(SpecialOfferCommentActivity.class, false,
						new String[][] { {
								"relationGuid",
								specialOfferEntity.getSpecialOffer()
										.getSpecialGuid() } });

				break;
			case R.id.special_fixed_submit_tv:

				// This indicator is removed by RemoveLoading when the joinSpecialOffer result
				// arrives.
				ShowLoadingDisable("提交中...");

				SpecialOffer offer = new SpecialOffer();
				offer.setSpecialGuid(specialOfferEntity.getSpecialOffer()
						.getSpecialGuid());

				offer.setUserGuid(userInfo.getUserGuid());

				// The reply is handled in onEventMainThread under "joinSpecialOffer".
				repairService.joinSpecialOffer(offer);

				
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes straight into getDuserinfoInfoList, so rows must keep that
			// list's order, as the adapter is built from it.
			GotoDetailActivity(specialOfferEntity.getDuserinfoInfoList().get(
					position));
		}
	};

	private AdapterView.OnItemClickListener mCommentOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each tap creates a new dialog for the tapped comment; mCommentDialog keeps only the
			// latest one.
			mCommentDialog = new MySpecialOfferCommentDialog(
					SpecialOfferActivity.this, specialOfferEntity
							.getAppraiseUserInfo().get(position));
			mCommentDialog.show();
		}
	};

	private MySpecialOfferCommentDialog mCommentDialog;

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// 获取活动详情
		if (http.Match(repairService.This(), "getSpecialOffer")) {
			if (http.Success()) {
				// If this load fails the screen closes, since nothing can be shown without the
				// offer.
				specialOfferEntity = (SpecialOfferEntityBeans) http
						.SuccessData();
				InitData();
			} else if (http.HttpFail()) {
				finish();
			} else if (http.ServerError()) {
				finish();
			}
			RemoveLoading();
		}

		if (http.Match(repairService.This(), "joinSpecialOffer")) {
			if (http.Success()) {

				// The server reply supplies only the rsoGuid; the user and offer guids are filled
				// in locally before the record is wrapped.
				RSoInfo temp = (RSoInfo) http.SuccessData();
				RSoInfo offer = new RSoInfo();
				offer.setRsoGuid(temp.getRsoGuid());
				offer.setUserGuid(userInfo.getUserGuid());
				offer.setSpecialGuid(specialOfferEntity.getSpecialOffer()
						.getSpecialGuid());

				// The dialog receives this map as JSON: an object with Type 1 and the SpecialOffer
				// record.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Type", 1);
				map.put("SpecialOffer", offer);

				MySpecialOfferDialog zxingDialog = new MySpecialOfferDialog();
				zxingDialog.showZxingDialog(this, getResources(),
						Instance.gson.toJson(map));

				// Reloads the offer so the stock count and button state reflect the join; this
				// also rebuilds both adapters through InitData.
				SelectSepecialOffer();

			} else {

				// An alert is shown only for server errors; HTTP failures and other outcomes just
				// remove the loading indicator.
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						Alert(http.Message());
					}
				}
			}
			RemoveLoading();
		}
	}

	/**
	 * Appends every brand name followed by "、", so brands A and B give "A、B、"; an empty list gives
	 * "", which InitData uses to hide the brand line.
	 */
	private String GetCarBrand() {
		String carBrand = "";
		for (CarBrand brand : specialOfferEntity.getCarBrandlist()) {
			carBrand += brand.getCbNm() + "、";
		}

		return ToDBC(carBrand);
	}

	/**
	 * Maps characters one by one: 12288 becomes 32, and any char strictly between 65280 and 65375
	 * is shifted down by 65248, e.g. 65281 becomes 33 and 65374 becomes 126; all others are kept.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Missing keys yield "0".
	 */
	public Map<String, String> initSharedPrefence() {
		// Reads the private "longitude_and_latitude" preferences and returns both values as
		// strings, keyed "longitude" and "latitude".
		SharedPreferences settings = getSharedPreferences(
				"longitude_and_latitude", MODE_PRIVATE);

		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");

		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);

		return result;

	}

	private void InitSubmitState() {

		// Uses the device clock, so the device's time decides which button state is shown.
		Date curDate = new Date(System.currentTimeMillis());

		// 判断剩余数量是否为0
		boolean statusSubmit = specialOfferEntity.getSpecialOffer()
				.getStockNum() != 0;

		// 判断用户当前时间是否在活动规定开始时间之后
		boolean statusStartDate = AppUtils.comparisonDate(curDate,
				specialOfferEntity.getSpecialOffer().getStartDate());

		// 判断活动结束时间是否在用户当前时间之后
		boolean statusEndDate = AppUtils.comparisonDate(
				specialOfferEntity.getSpecialOffer().getEndDate(), curDate);

		// Order matters: an ended offer shows the ended text whatever the stock. The click
		// listener is attached only when the offer has started, has not ended and stock is
		// non-zero.
		if (statusEndDate) {
			if (statusSubmit && statusStartDate) {
				special_fixed_submit_tv.setText("马上参与");
				special_fixed_submit_tv.setOnClickListener(mOnClickListener);
			} else {
				special_fixed_submit_tv.setOnClickListener(null);
				// With stock left, the only reason to reach here is that the offer has not
				// started; with none left it reports full, even if it has also not started.
				special_fixed_submit_tv.setText(statusSubmit ? "活动未开始" : "活动人数已满");// 剩余数量为0
			}
		} else {
			special_fixed_submit_tv.setText("活动已结束");
			// Only the ended state swaps the button background.
			special_fixed_submit_tv.setBackgroundResource(R.drawable.order_bar03);// 过期
		}

		special_fixed_submit_tv.setVisibility(View.VISIBLE);

	}

	private void GotoDetailActivity(DuserinfoInfo bean) {
		// Ids containing "MRD" open the merchant screen with only the id; all others open the
		// repair plant screen with the id and three brand images as extras.
		if (bean.getUserinfoId().contains("MRD")) {
			// 商户
			GoTo(MerchantInfoAcitivity.class, false,
					new String[][] { { "userId", bean.getUserinfoId() } });
		} else {
			GoTo(RepairPlantsInfoActivity.class, false, new String[] {
					"userinfoId", bean.getUserinfoId(), },
					new String[] { "tag_iv1", bean.getBrandImg1() },
					new String[] { "tag_iv2", bean.getBrandImg2() },
					new String[] { "tag_iv3", bean.getBrandImg3() });
		}
	}
}

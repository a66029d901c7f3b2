/*
 * Builds and submits a new play from a form: topic, invitee count, three radio choices, a tag from
 * locally stored tags, start and destination places and a date. checking validates the form,
 * fillPlay turns it into a Play, and playService sends it. Service results arrive asynchronously
 * in onEventMainThread, where each result is matched by its service and method name. Nearby
 * recommended destinations load page by page into a one-row grid inside a horizontal scroll view.
 * Each page request from onTouch waits for the previous result (flag) and stops once a short page
 * sets isEnd.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.obvizo.adapter.PlayCreateRecommendDestinationPlaceGridAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomNumberDatePicker;
import com.obvizo.customview.FlowRadioGroup;
import com.obvizo.customview.PlayShareDialog;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Tags;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.PlayService;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @描述:发起汽友
 */
@ContentView(R.layout.play_create)
public class PlayCreateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * Submits the play through AddPlayInfo and is handed to the share dialog; its This() is used
	 * to recognise its results.
	 */
	@Inject
	PlayService playService;

	/**
	 * Supplies nearby recommended destinations one page at a time, keyed by the stored
	 * coordinates.
	 */
	@Inject
	UserRecommendService userRecommendService;

	@InjectView(R.id.play_create_back_iv)
	ImageView play_create_back_iv;

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@InjectView(R.id.play_create_topic_tv)
	EditText play_create_topic_tv;

	@InjectView(R.id.play_create_user_num_tv)
	EditText play_create_user_num_tv;

	@InjectView(R.id.play_create_type_rg)
	RadioGroup play_create_type_rg;

	@InjectView(R.id.play_create_cost_rg)
	RadioGroup play_create_cost_rg;

	@InjectView(R.id.play_create_car_rg)
	RadioGroup play_create_car_rg;

	@InjectView(R.id.play_create_play_tag_rg)
	FlowRadioGroup play_create_play_tag_rg;

	@InjectView(R.id.play_create_start_place_pac)
	PoiAutoComplete play_create_start_place_pac;

	@InjectView(R.id.play_create_destination_place_pac)
	PoiAutoComplete play_create_destination_place_pac;

	/**
	 * One column per item, so every recommendation sits in a single row that the horizontal scroll
	 * view pans.
	 */
	@InjectView(R.id.play_create_recommend_destination_place)
	private GridView play_create_recommend_destination_place;

	@InjectView(R.id.play_create_date_tv)
	TextView play_create_date_tv;

	@InjectView(R.id.play_create_detail_tv)
	EditText play_create_detail_tv;

	@InjectView(R.id.play_create_submit_btn)
	Button play_create_submit_btn;

	@InjectView(R.id.horizontal_scrollView)
	HorizontalScrollView horizontal_scrollView;

	/**
	 * Accumulates recommendations across pages; each successful page is appended with addItem.
	 */
	PlayCreateRecommendDestinationPlaceGridAdapter adapter;

	UserInfo userInfo;

	/**
	 * Parsed from the local database; each entry becomes a radio button that carries the Tags
	 * object as its tag.
	 */
	List<Tags> playTags;

	/**
	 * Set only from the date picker result and null until the user picks a date; checking compares
	 * it with the current time.
	 */
	Date date;

	/**
	 * Destination point, taken from the "PoiItem" intent extra, a clicked recommendation, or the
	 * destination autocomplete, which wins in fillPlay when it has resolved a POI.
	 */
	PoiItem itemDest = null;

	/**
	 * Next recommendation page to request; starts at 1 and advances only after a successful page.
	 */
	private int page;

	/**
	 * True once a page result has arrived, allowing onTouch to request another; cleared when it
	 * does.
	 */
	boolean flag;

	/**
	 * Set when a page returns fewer than 10 items or none, after which scrolling requests nothing
	 * more.
	 */
	private boolean isEnd;

	/**
	 * Stored coordinates kept as strings and reused for every page request.
	 */
	Map<String, String> log_latMap;

	/**
	 * Created after a successful add and dismissed when sharing succeeds.
	 */
	PlayShareDialog mDialog;

	@Override
	protected void INIT() {

		page = 1;

		AppUtils.setFontStyle(this, title_tv, 3);

		AppUtils.setFontStyleB(this, play_create_submit_btn, 3);

		userInfo = Constants.getUserInfo(this);

		play_create_submit_btn.setOnClickListener(onClickListener);
		play_create_date_tv.setOnClickListener(onClickListener);
		play_create_back_iv.setOnClickListener(onClickListener);

		// 初始化友友标签
		initTags();

		// A destination passed in as JSON fills both the text field and itemDest, so checking
		// accepts it without typing.
		if (getIntent().getStringExtra("PoiItem") != null) {
			itemDest = Instance.gson.fromJson(
					getIntent().getStringExtra("PoiItem"), PoiItem.class);
			play_create_destination_place_pac.setText(itemDest.getTitle());
		}

		// Starts empty; pages are appended as results arrive.
		adapter = new PlayCreateRecommendDestinationPlaceGridAdapter(this, null);

		play_create_recommend_destination_place.setAdapter(adapter);

		// Removed when the recommendation result comes back.
		ShowLoading("加载中......");

		log_latMap = initSharedPrefence();

		// First page request; coordinates fall back to "0" when none are stored.
		userRecommendService.getNearRecommendPlaceByPage(
				log_latMap.get("longitude"), log_latMap.get("latitude"), page);

		play_create_recommend_destination_place.setOnItemClickListener(this);

		horizontal_scrollView.setOnTouchListener(this);

		// The first recommendation result sets this back to true, which enables scroll-triggered
		// paging.
		flag = false;

		isEnd = false;
	}

	/**
	 * 填充Play bean
	 * 
	 * @return
	 */
	public Play fillPlay() {

		// Expects checking() to have passed, so each radio group has a checked button; a missing
		// or non-numeric button tag becomes 0 through parseLong.
		Play play = new Play();

		play.setPlayTopic(play_create_topic_tv.getText().toString());

		// The checked button is looked up by the group's checked id, and its tag holds the numeric
		// code for the field.
		RadioButton playTypeTV = (RadioButton) findViewById(play_create_type_rg
				.getCheckedRadioButtonId());

		play.setPlayTType(parseLong(playTypeTV.getTag()));

		RadioButton costTV = (RadioButton) findViewById(play_create_cost_rg
				.getCheckedRadioButtonId());

		play.setPlayCost(parseLong(costTV.getTag()));

		RadioButton carStateTV = (RadioButton) findViewById(play_create_car_rg
				.getCheckedRadioButtonId());

		play.setPlayCar(parseLong(carStateTV.getTag()));

		play.setPlayDate(date);

		play.setPlayDetail(play_create_detail_tv.getText().toString());

		play.setPlayCreaterClid(userInfo.getUserClid());

		play.setPlayCreaterGuid(userInfo.getUserGuid());

		play.setPlayCreaterName(userInfo.getUserNickNm());

		play.setPlayCreaterSex(parseLong(userInfo.getUserSex()));

		play.setPlayCreaterPic(userInfo.getUserHeadPic());

		// Already validated as greater than zero by checking.
		play.setPlayUserNum(parseLong(play_create_user_num_tv.getText()
				.toString()));

		RadioButton tagsTV = (RadioButton) findViewById(play_create_play_tag_rg
				.getCheckedRadioButtonId());

		// Tag buttons carry whole Tags objects, attached in initTags.
		Tags tags = (Tags) tagsTV.getTag();

		play.setPlayTagId(tags.getId());

		play.setPlayTagNm(tags.getClubTagName());

		play.setPlayTagPic(tags.getClubTagImg());

		// The start fields stay unset unless the autocomplete resolved a POI.
		PoiItem poiItem = play_create_start_place_pac.getPoiItemPoint();

		if (poiItem != null) {

			play.setPlayStartPlace(poiItem.getTitle());

			play.setPlayStartLongtitude(poiItem.getLatLonPoint().getLongitude());

			play.setPlayStartLatitude(poiItem.getLatLonPoint().getLatitude());

		}

		// A POI resolved in the destination field replaces any value from the intent or a
		// recommendation and is kept in itemDest.
		if (play_create_destination_place_pac.getPoiItemPoint() != null) {
			itemDest = play_create_destination_place_pac.getPoiItemPoint();
		}

		if (itemDest != null) {

			play.setPlayPlace(itemDest.getTitle());

			play.setPlayLongtitude(itemDest.getLatLonPoint().getLongitude());

			play.setPlayLatitude(itemDest.getLatLonPoint().getLatitude());
		}

		return play;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.play_create_back_iv:

				PlayCreateActivity.this.finish();

				break;
			case R.id.play_create_date_tv:

				// Opens the date picker with request code 1, which onActivityResult handles.
				Intent intentDp = new Intent(PlayCreateActivity.this
						.getBaseContext(), CustomNumberDatePicker.class);

				DateTime dateTime = new DateTime();

				dateTime.SetMonth(dateTime.Month() + 1);

				// The month is advanced by one before it is formatted as the picker's upper bound.
				intentDp.putExtra("max", dateTime.toLongDateString());

				// Passing the current choice lets the picker open on it.
				if (date != null) {

					intentDp.putExtra("date", new DateTime(date)
							.toLongDateString());

				}

				startActivityForResult(intentDp, 1);

				break;

			case R.id.play_create_submit_btn:

				// Submits only after validation; the reply is handled under AddPlayInfo in
				// onEventMainThread.
				if (checking()) {

					ShowLoadingDisable("提交中......");

					playService.AddPlayInfo(fillPlay());

				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Each branch tests the same event separately, matching by service instance and method
		// name.
		if (http.Match(playService.This(), "AddPlayInfo")) {

			if (http.Success()) {

				// For AddPlayInfo the success data is a map of strings.
				@SuppressWarnings("unchecked")
				Map<String, String> map = (HashMap<String, String>) http
						.SuccessData();
				String IsAdd = map.get("IsAdd");
				String PlayGuid = map.get("PlayGuid");

				// The share dialog opens only when IsAdd is "0" and a PlayGuid came back, and it
				// takes the topic text.
				if (IsAdd.equals("0") && PlayGuid != null) {

					mDialog = new PlayShareDialog(this, R.style.MyDialogStyle,
							playService, PlayGuid, play_create_topic_tv
									.getText() + "");

					mDialog.show();

				}

				// Disabled after any successful add, whatever IsAdd says, so this screen cannot
				// submit a second time.
				this.play_create_submit_btn.setEnabled(false);

			}
			// The loading indicator is removed on success and on failure alike.
			this.RemoveLoading();
		}

		if (http.Match(playService.This(), "ShareClub")) {

			if (http.Success()) {

				if (mDialog != null) {

					mDialog.dismiss();
				}

				Alert("分享成功！");

			} else if (!http.HttpFail()) {
				http.ServerError();
			}

		}

		if (http.Match(userRecommendService.This(), "getNearRecommendPlace")) {

			// Set on every result, successful or not, so a failed page can be requested again by
			// scrolling.
			flag = true;

			this.RemoveLoading();

			if (http.Success()) {

				// Advanced only on success, so a retry asks for the same page.
				page++;

				String jsonStr = (String) http.SuccessData();

				List<UserRecommend> lr = JsonUtil.GetEntityS(JsonUtil
						.GetJsonArrayByLevel(jsonStr, "resultInfo",
								"recommendList"), UserRecommend.class);

				// A short page marks the end: for example, 7 items set isEnd and further scrolling
				// requests nothing.
				if (lr == null || lr.size() < 10) {
					isEnd = true;
				}

				adapter.addItem(lr);

				play_create_recommend_destination_place.setNumColumns(adapter
						.getCount());

				// Recomputed so the scroll view can pan across all the columns.
				initWidth(play_create_recommend_destination_place);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:

			// With no returned data, the date and its text stay as they were.
			if (data != null) {

				date = (Date) data.getExtras().get("result");

				play_create_date_tv.setText(AppUtils.getFormatDate(date,
						"yyyy-MM-dd HH:mm"));
			}
			break;
		}

	}

	/**
	 * 初始化友友标签
	 */
	public void initTags() {

		// Tags are read from the local database as a JSON list stored under "play_tags".
		DBHelper dbHelper = new DBHelper(this);
		Map<String, String> resoultMap = dbHelper.queryTags();

		playTags = Instance.gson.fromJson(resoultMap.get("play_tags"),
				new TypeToken<List<Tags>>() {
				}.getType());

		for (Tags tags : playTags) {

			RadioButton rButton = new RadioButton(this);

			rButton.setText(tags.getClubTagName());

			rButton.setTextColor(Color.parseColor("#222222"));

			rButton.setTextSize(12f);

			rButton.setTag(tags);

			rButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);

			play_create_play_tag_rg.addView(rButton);

		}

		// Needs at least one stored tag, or getChildAt(0) is null. setChecked also updates the
		// group's checked id.
		((RadioButton) play_create_play_tag_rg.getChildAt(0)).setChecked(true);

	}

	/**
	 * Never returns null: null or empty input (as judged by Common.NullOrEmpty) and unparsable
	 * text give 0. For example, "12" gives 12 and "abc" gives 0.
	 */
	public Long parseLong(Object obj) {

		Long tid = 0L;

		if (Common.NullOrEmpty(obj)) {

			return tid;
		}

		try {
			tid = Long.parseLong(obj.toString());
		} catch (Exception e) {

		}

		return tid;
	}

	/**
	 * @描述：友友发起的必填项验证
	 */

	public boolean checking() {

		// The earliest allowed date is now plus 30 minutes.
		Date dateNow = new Date();

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(dateNow);

		calendar.add(Calendar.MINUTE, 30);

		// Checks run in order, and the first failure shows its alert and returns false.
		if (Common.NullOrEmpty(play_create_topic_tv.getText())) {
			Alert("请输入主题！");
			return false;

		} else if (Common.NullOrEmpty(play_create_user_num_tv.getText())) {

			Alert("请输入邀请人数!");
			return false;

		} else if (parseLong(play_create_user_num_tv.getText().toString()) <= 0) {
			Alert("邀请人数至少选择 1 人!");
			return false;

		} else if (play_create_type_rg.getCheckedRadioButtonId() < 0) {

			Alert("请输入约会对象！");
			return false;
		}

		else if (play_create_cost_rg.getCheckedRadioButtonId() < 0) {

			Alert("请输入花费！");
			return false;
		}

		else if (play_create_car_rg.getCheckedRadioButtonId() < 0) {

			Alert("请选择车辆状态！");
			return false;

		} else if (play_create_play_tag_rg.getCheckedRadioButtonId() < 0) {
			Alert("请选择标签！");
			return false;
		}

		else if (play_create_start_place_pac.getPoiItemPoint() == null) {
			Alert("请输入正确的出发地!");
			return false;

		} else if (itemDest == null
				&& play_create_destination_place_pac.getPoiItemPoint() == null) {
			Alert("请输入正确的目的地!");
			return false;

		}

		else if (Common.NullOrEmpty(play_create_date_tv.getText())) {

			Alert("请输入约会时间!");
			return false;

		} else if (AppUtils.comparisonDate(calendar.getTime(), date)) {

			// The suggested time adds another 30 minutes: at 14:00 the limit is 14:30, but the
			// message says after 15:00.
			Date T = calendar.getTime();

			T.setTime(calendar.getTime().getTime() + 30 * 60 * 1000);

			Alert("您的指定的约会时间过早，请选择"
					+ AppUtils.getFormatDate(T, "HH:mm") + "之后的时间！");
			return false;

		}

		return true;
	}

	/**
	 * 重新计算GridView宽度
	 * 
	 * @param gridView
	 */
	private void initWidth(GridView gridView) {
		// Sums each item's natural width plus 20 px; for example, three 100 px items give 360.
		int totalWidth = 0;

		Adapter adapter = gridView.getAdapter();

		for (int i = 0; i < adapter.getCount(); i++) {

			View listItem = adapter.getView(i, null, gridView);

			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
			listItem.measure(0, 0);

			totalWidth += listItem.getMeasuredWidth() + 20;

		}

		// The existing layout params object gets the new width.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		params.width = totalWidth;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.play_create_recommend_destination_place:

			PlayCreateRecommendDestinationPlaceGridAdapter adapter = (PlayCreateRecommendDestinationPlaceGridAdapter) play_create_recommend_destination_place
					.getAdapter();

			if (adapter != null) {

				// The coordinates are strings; if either fails to parse, the break leaves the
				// destination unchanged.
				UserRecommend ur = adapter.getItem(position);

				if (ur != null) {

					String address = ur.getName();

					double latitudeFinal;
					double longitudeFinal;
					try {
						latitudeFinal = Double.valueOf(ur.getLatitude());
						longitudeFinal = Double.valueOf(ur.getLongitude());
					} catch (Exception e) {

						break;
					}

					play_create_destination_place_pac.setText(address);

					// Only the coordinates go into itemDest; the name is placed in the text field.
					itemDest = new PoiItem(null, new LatLonPoint(
							latitudeFinal, longitudeFinal), null, null);

				}
			}

			break;
		}

	}

	/**
	 * @描述：初始化经纬度
	 */
	public Map<String, String> initSharedPrefence() {

		// Missing coordinates default to "0".
		SharedPreferences settings = getSharedPreferences(
				"longitude_and_latitude", MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");

		// A fresh map is built on each call; INIT keeps the one it gets in log_latMap.
		Map<String, String> log_latMap = new HashMap<String, String>();
		log_latMap.put("longitude", longitude);
		log_latMap.put("latitude", latitude);

		return log_latMap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only drag moves are checked.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int scrollX = horizontal_scrollView.getScrollX();
			int viewX = horizontal_scrollView.getWidth();
			int width = horizontal_scrollView.getChildAt(0).getMeasuredWidth();
			// Fires within 10 px of the right edge: scrollX 700, width 300 and content 1005 give
			// 1000 > 995. It also needs flag set and isEnd unset.
			if (scrollX + viewX > width - 10 && flag && !isEnd) {
				userRecommendService.getNearRecommendPlaceByPage(
						log_latMap.get("longitude"), log_latMap.get("latitude"),
						page);
				// Cleared so further moves send no duplicate request until the result arrives.
				flag = false;
			}
		}

		// Returning false lets the scroll view go on scrolling normally.
		return false;
	}
}

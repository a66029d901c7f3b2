/*
 * Builds the club and team search screen. INIT shows a loading state, asks the identity service
 * for the user's verification levels and queues message 888; the handler turns that message into a
 * club request that uses the stored coordinates. Both answers come back as RdaResultPack events.
 * The identity answer builds the create popup. The club answer fills the recommended, hot,
 * recommended-team and joined-club sections. Dialogs opened from the tag and model labels write
 * codes into tagMap or smallTagMap and post handler messages that update the labels. The two
 * search icons combine those maps with mid or small_team_mid, join the codes through listToString
 * and start the result screens. CarBM events keep mid, small_team_mid and carnm current.
 */
package com.obvizo.activity.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.NewFriendActivity;
import com.obvizo.activity.SearchSamllTeamListResultActivity;
import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.search.adapter.ClubOrgSearchAdapter;
import com.obvizo.activity.search.adapter.SearchOrgMyClubAdapter;
import com.obvizo.adapter.CarSearchGridViewAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @ClassName: SearchCarOrgActivity.java
 * @Description: 搜索方法
 */
@ContentView(R.layout.search_car_org_layout)
public class SearchCarOrgActivity extends BaseActivity {

	/**
	 * Horizontal grid of recommended clubs (clubList1); its width and column count are set once
	 * the club result arrives.
	 */
	@InjectView(R.id.car_search_grid_item)
	GridView car_search_grid_item;
	/**
	 * Horizontal grid of hot clubs (clubList2), sized the same way as the recommended grid.
	 */
	@InjectView(R.id.car_popularity_search_grid_item)
	GridView car_popularity_search_grid_item;
	@InjectView(R.id.popularity_search_grid_item_layout)
	HorizontalScrollView popularity_search_grid_item_layout;
	/**
	 * The top, center and bottom loading layouts each pair with a text view; a layout is hidden
	 * when its section gets data, otherwise its text is replaced with the no-data text.
	 */
	@InjectView(R.id.is_top_loading_layout)
	LinearLayout is_top_loading_layout;
	@InjectView(R.id.is_top_loading_textView)
	TextView is_top_loading_textView;
	@InjectView(R.id.is_center_loading_layout)
	LinearLayout is_center_loading_layout;
	@InjectView(R.id.is_center_loading_textView)
	TextView is_center_loading_textView;
	@InjectView(R.id.is_bottom_loading_layout)
	LinearLayout is_bottom_loading_layout;
	@InjectView(R.id.is_bottom_loading_textView)
	TextView is_bottom_loading_textView;

	/**
	 * These services answer asynchronously; their results reach onEventMainThread(RdaResultPack),
	 * matched by service and method name.
	 */
	@Inject
	ClubService clubService;
	@Inject
	UserInfoService userInfoService;
	@Inject
	IdentifyService identifyService;

	@InjectView(R.id.search_car_org_page_back_btn)
	ImageView search_car_org_page_back_btn;
	@InjectView(R.id.search_car_club_imageView)
	ImageView search_car_club_imageView;
	/**
	 * The club name typed here is sent as clubNm when the club search icon is clicked.
	 */
	@InjectView(R.id.search_car_club_org_editText)
	EditText search_car_club_org_editText;
	/**
	 * Model label. It shows the intent's brand and model, a CarBM model name or a chosen top car;
	 * when set from the intent or a top car, its tag carries that model's mid.
	 */
	@InjectView(R.id.search_car_club_org_allClub)
	TextView search_car_club_org_allClub;
	/**
	 * Shows the text of the last checked club tag; clicking it opens the same car dialog layout as
	 * the model label.
	 */
	@InjectView(R.id.search_car_club_tag)
	TextView search_car_club_tag;

	/**
	 * Toggles the create popup; its click listener is only attached in initPopWindow, so it does
	 * nothing until the identity result arrives.
	 */
	@InjectView(R.id.create_club_popwindow)
	ImageView create_club_popwindow;
	/**
	 * The team name typed here is sent as clubNm by the team search icon.
	 */
	@InjectView(R.id.search_car_team_org_editText)
	EditText search_car_team_org_editText;
	@InjectView(R.id.search_car_org_recommend_teamlistview)
	ListView recommend_teamlistview;
	/**
	 * Its click listener is attached when message 888 is handled, so it is inert before that.
	 */
	@InjectView(R.id.search_car_org_read_more)
	TextView search_car_org_read_more;
	@InjectView(R.id.search_small_team_imageView)
	ImageView search_small_team_imageView;
	/**
	 * Shows the text of the checked team tag; cleared when that box is unchecked.
	 */
	@InjectView(R.id.search_small_team_tag)
	TextView search_small_team_tag;

	@InjectView(R.id.club_search_bt)
	View club_search_bt;
	/**
	 * Container for the joined-club and joined-team grids; it is made visible when either list has
	 * entries.
	 */
	@InjectView(R.id.my_car_gridview_layout)
	LinearLayout my_car_gridview_layout;
	@InjectView(R.id.my_car_club_grid_title)
	TextView my_car_club_grid_title;
	@InjectView(R.id.my_car_team_grid_title)
	TextView my_car_team_grid_title;
	@InjectView(R.id.my_car_club_grid_item)
	GridView my_car_club_grid_item;
	@InjectView(R.id.my_car_team_grid_item)
	GridView my_car_team_grid_item;
	@InjectView(R.id.car_search_grid_item_layout)
	HorizontalScrollView car_search_grid_item_layout;

	/**
	 * Adapters are rebuilt from the parsed lists on each club result.
	 */
	private CarSearchGridViewAdapter grid_item_adapter1;
	private CarSearchGridViewAdapter grid_item_adapter2;
	private ClubOrgSearchAdapter adapter3;

	/**
	 * The handler switches on these codes: 1 sets the club tag label, 2 sets the model label text
	 * and tag, 3 sets the team tag label, 4 sets small_team_mid from the bundle's "mid".
	 */
	private static final int CAR_TAG_MESSAGE = 1;
	private static final int TOP_12_car_MESSAGE = 2;
	private static final int T0P_12_SMALL_TEAM_MESSAGE = 4;
	private static final int SMALL_TEAM_MESSAGE = 3;
	/**
	 * Scratch list. A search click fills it from one tag map, joins it into the clubTagCode extra
	 * and then clears it, so nothing carries over to the next search.
	 */
	private ArrayList<String> codeList;
	/**
	 * Keys are tag texts, values are the codes "0", "1" or "2". Codes are read in HashMap
	 * iteration order, so with two entries the joined order is not fixed.
	 */
	private Map<String, String> tagMap;
	/**
	 * Holds at most one entry after a team tag is checked, because each check clears the map
	 * before putting.
	 */
	private Map<String, String> smallTagMap;
	private SharedPreferences settings;
	/**
	 * Last CarBM of type "10"; when it is non-null, the club search also sends its bid.
	 */
	private CarBM carnm;
	private LayoutInflater inflater;
	/**
	 * mid is the model id for the club search, taken from the intent, a top car click or a CarBM.
	 * small_team_mid is the team search's model id, taken from a CarBM or message 4.
	 */
	private String bid, bname, mid, mname, small_team_mid;
	/**
	 * Number of recommended clubs; it sets both the column count and the grid width multiplier.
	 */
	private int NUM;
	private List<HashMap<String, String>> data;

	private String userGuid;
	/**
	 * Static lists replaced on each club result. GoDetail indexes them by grid position, so each
	 * must stay the same list its grid's adapter shows.
	 */
	public static ArrayList<Club> clubList1, clubList2, teamList3;

	/**
	 * Filled by getScreenDen in onCreate; its width drives the grid sizing when club results
	 * arrive.
	 */
	DisplayMetrics dm;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	/**
	 * Created in initPopWindow; the button listeners read this field at click time rather than
	 * capturing it.
	 */
	private PopupWindow pop;

	/**
	 * Sets up views and listeners, applies the model passed in the intent and wires the friend
	 * button; the network requests start in INIT.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the dialog click handlers, which inflate their layouts later, at click time.
		inflater = LayoutInflater.from(this);
		// Runs before the intent is read, so tagMap, smallTagMap and codeList exist before any
		// listener can fire.
		initView();

		Intent i = getIntent();
		bid = i.getStringExtra("bid");
		bname = i.getStringExtra("bname");
		mid = i.getStringExtra("mid");
		mname = i.getStringExtra("mname");

		// The label changes only when a brand name came in. For example, bname "A" and mname "B"
		// give "A|B", with mid stored as the label's tag.
		if (!TextUtils.isEmpty(bname)) {
			search_car_club_org_allClub.setText(bname + "|" + mname);
			search_car_club_org_allClub.setTag(mid);
		}
		title_tv.setText("招募");

		// Applies the same style code to the title and all three loading texts.
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, is_top_loading_textView, 3);
		AppUtils.setFontStyle(this, is_center_loading_textView, 3);
		AppUtils.setFontStyle(this, is_bottom_loading_textView, 3);

		// 获取屏幕密度
		getScreenDen();

		club_search_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GoTo(NewFriendActivity.class, false);
			}
		});

	}

	/**
	 * Reads the default display's metrics into dm, whose widthPixels later sizes the club grids.
	 */
	private void getScreenDen() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

	}

	/**
	 * Creates the shared collections and attaches every label, icon and back listener; no request
	 * is made here.
	 */
	private void initView() {

		search_car_org_page_back_btn = (ImageView) findViewById(R.id.search_car_org_page_back_btn);
		codeList = new ArrayList<String>();
		tagMap = new HashMap<String, String>();
		smallTagMap = new HashMap<String, String>();

		// Each click builds a new dialog; the inner listeners capture that dialog instance and its
		// views.
		search_car_club_org_allClub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new AlertDialog.Builder(
						SearchCarOrgActivity.this).create();
				// The content view is set on the window after show(), so the custom layout
				// replaces what the AlertDialog installs when it is first shown.
				dialog.show();
				dialog.setCancelable(true);
				View view = inflater
						.inflate(R.layout.search_car_dialog, null);
				dialog.getWindow().setContentView(view);
				Button cancel_button = (Button) view
						.findViewById(R.id.cancel_button);
				cancel_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				Button more_car_button = (Button) view
						.findViewById(R.id.more_car_button);
				// Opens brand selection and closes the dialog; this screen's label changes only
				// through the handler or a CarBM event.
				more_car_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(SearchCarOrgActivity.this,
								SelectCarBrandActivity.class);
						intent.putExtra("clubCreate", "clubCreate");
						intent.putExtra("clubType", "10");
						startActivity(intent);
						dialog.dismiss();
					}
				});

				final CheckBox personal_car_checkbox = (CheckBox) view
						.findViewById(R.id.personal_car_checkbox);
				final CheckBox public_good_car_checkbox = (CheckBox) view
						.findViewById(R.id.public_good_car_checkbox);
				final CheckBox wedding_car_checkbox = (CheckBox) view
						.findViewById(R.id.wedding_car_checkbox);

				OnCheckedChangeListener checkboxListerner = new OnCheckedChangeListener() {
					Message msg = new Message();

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean flag) {

						// Checking a box puts its key in tagMap and unchecking flips its presence,
						// so the map follows the boxes only while it starts in step with them. Checking one
						// box clears the others; a sibling that was checked re-enters this
						// listener with flag false and takes its code out.
						if (flag && view.getId() == R.id.personal_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(true);

							// The label update is queued on the handler, so it happens after this
							// callback and the sibling unchecks it triggers have returned.
							tagMap.put("自驾", "0");
							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "自驾");
							msg.setData(_bundle);
							handler.sendMessage(msg);

						}

						if (!flag && view.getId() == R.id.personal_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("自驾")) {
								tagMap.remove("自驾");
							} else {
								tagMap.put("自驾", "0");
							}

						}
						if (flag
								&& view.getId() == R.id.public_good_car_checkbox) {

							personal_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(true);

							tagMap.put("公益", "1");

							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "公益");
							msg.setData(_bundle);
							handler.sendMessage(msg);
						}

						if (!flag
								&& view.getId() == R.id.public_good_car_checkbox) {

							personal_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("公益")) {
								tagMap.remove("公益");
							} else {
								tagMap.put("公益", "1");
							}

						}

						if (flag && view.getId() == R.id.wedding_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							personal_car_checkbox.setChecked(false);
							view.setChecked(true);

							tagMap.put("婚车", "2");

							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "婚车");
							msg.setData(_bundle);
							handler.sendMessage(msg);
						}

						if (!flag && view.getId() == R.id.wedding_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							personal_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("婚车")) {
								tagMap.remove("婚车");
							} else {
								tagMap.put("婚车", "2");
							}

						}

					}
				};

				personal_car_checkbox.setOnCheckedChangeListener(checkboxListerner);
				public_good_car_checkbox.setOnCheckedChangeListener(checkboxListerner);
				wedding_car_checkbox.setOnCheckedChangeListener(checkboxListerner);

				TextView top_1_car = (TextView) view
						.findViewById(R.id.top_1_car);
				TextView top_2_car = (TextView) view
						.findViewById(R.id.top_2_car);
				TextView top_3_car = (TextView) view
						.findViewById(R.id.top_3_car);
				TextView top_4_car = (TextView) view
						.findViewById(R.id.top_4_car);
				TextView top_5_car = (TextView) view
						.findViewById(R.id.top_5_car);
				TextView top_6_car = (TextView) view
						.findViewById(R.id.top_6_car);
				TextView top_7_car = (TextView) view
						.findViewById(R.id.top_7_car);
				TextView top_8_car = (TextView) view
						.findViewById(R.id.top_8_car);
				TextView top_9_car = (TextView) view
						.findViewById(R.id.top_9_car);
				TextView top_10_car = (TextView) view
						.findViewById(R.id.top_10_car);
				TextView top_11_car = (TextView) view
						.findViewById(R.id.top_11_car);
				TextView top_12_car = (TextView) view
						.findViewById(R.id.top_12_car);

				// Relies on each of the twelve top car views carrying a tag. mid is written
				// immediately, while the label text and tag are updated later by message 2.
				OnClickListener top_car_onclicklistener = new OnClickListener() {

					@Override
					public void onClick(View view) {

						TextView _tv = (TextView) view;
						Message msg = new Message();
						msg.what = TOP_12_car_MESSAGE;
						Bundle _bundle = new Bundle();
						mid = _tv.getTag().toString();
						_bundle.putString("tag", _tv.getText().toString());
						_bundle.putString("mid", _tv.getTag().toString());

						msg.setData(_bundle);
						handler.sendMessage(msg);
					}
				};
				// All twelve views share one listener, which reads the clicked view's own text and
				// tag.
				top_1_car.setOnClickListener(top_car_onclicklistener);
				top_2_car.setOnClickListener(top_car_onclicklistener);
				top_3_car.setOnClickListener(top_car_onclicklistener);
				top_4_car.setOnClickListener(top_car_onclicklistener);
				top_5_car.setOnClickListener(top_car_onclicklistener);
				top_6_car.setOnClickListener(top_car_onclicklistener);
				top_7_car.setOnClickListener(top_car_onclicklistener);
				top_8_car.setOnClickListener(top_car_onclicklistener);
				top_9_car.setOnClickListener(top_car_onclicklistener);
				top_10_car.setOnClickListener(top_car_onclicklistener);
				top_11_car.setOnClickListener(top_car_onclicklistener);
				top_12_car.setOnClickListener(top_car_onclicklistener);
			}
		});

		// Uses the same dialog layout and writes to the same tagMap as the model label's dialog,
		// so choices from either dialog accumulate in one map.
		search_car_club_tag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new AlertDialog.Builder(
						SearchCarOrgActivity.this).create();
				dialog.show();
				dialog.setCancelable(true);
				View view = inflater
						.inflate(R.layout.search_car_dialog, null);
				dialog.getWindow().setContentView(view);
				Button cancel_button = (Button) view
						.findViewById(R.id.cancel_button);
				cancel_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				Button more_car_button = (Button) view
						.findViewById(R.id.more_car_button);
				more_car_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(SearchCarOrgActivity.this,
								SelectCarBrandActivity.class);
						intent.putExtra("clubCreate", "clubCreate");
						intent.putExtra("clubType", "10");
						startActivity(intent);
						dialog.dismiss();
					}
				});

				final CheckBox personal_car_checkbox = (CheckBox) view
						.findViewById(R.id.personal_car_checkbox);
				final CheckBox public_good_car_checkbox = (CheckBox) view
						.findViewById(R.id.public_good_car_checkbox);
				final CheckBox wedding_car_checkbox = (CheckBox) view
						.findViewById(R.id.wedding_car_checkbox);

				// Same behaviour as the model dialog's listener, duplicated for this dialog's own
				// checkbox instances.
				OnCheckedChangeListener checkboxListerner = new OnCheckedChangeListener() {
					Message msg = new Message();

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean flag) {

						// Same rules as the dialog opened from the model label: checking puts that
						// box's code, "0", "1" or "2", in tagMap and unchecking flips it.
						if (flag && view.getId() == R.id.personal_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(true);

							tagMap.put("自驾", "0");
							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "自驾");
							msg.setData(_bundle);
							handler.sendMessage(msg);

						}

						if (!flag && view.getId() == R.id.personal_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("自驾")) {
								tagMap.remove("自驾");
							} else {
								tagMap.put("自驾", "0");
							}

						}
						if (flag
								&& view.getId() == R.id.public_good_car_checkbox) {

							personal_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(true);

							tagMap.put("公益", "1");

							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "公益");
							msg.setData(_bundle);
							handler.sendMessage(msg);
						}

						if (!flag
								&& view.getId() == R.id.public_good_car_checkbox) {

							personal_car_checkbox.setChecked(false);
							wedding_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("公益")) {
								tagMap.remove("公益");
							} else {
								tagMap.put("公益", "1");
							}

						}

						if (flag && view.getId() == R.id.wedding_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							personal_car_checkbox.setChecked(false);
							view.setChecked(true);

							tagMap.put("婚车", "2");

							Message msg = new Message();
							msg.what = CAR_TAG_MESSAGE;
							Bundle _bundle = new Bundle();
							_bundle.putString("tag", "婚车");
							msg.setData(_bundle);
							handler.sendMessage(msg);
						}

						if (!flag && view.getId() == R.id.wedding_car_checkbox) {

							public_good_car_checkbox.setChecked(false);
							personal_car_checkbox.setChecked(false);
							view.setChecked(false);

							if (tagMap.containsKey("婚车")) {
								tagMap.remove("婚车");
							} else {
								tagMap.put("婚车", "2");
							}

						}

					}
				};

				personal_car_checkbox.setOnCheckedChangeListener(checkboxListerner);
				public_good_car_checkbox.setOnCheckedChangeListener(checkboxListerner);
				wedding_car_checkbox.setOnCheckedChangeListener(checkboxListerner);

				TextView top_1_car = (TextView) view
						.findViewById(R.id.top_1_car);
				TextView top_2_car = (TextView) view
						.findViewById(R.id.top_2_car);
				TextView top_3_car = (TextView) view
						.findViewById(R.id.top_3_car);
				TextView top_4_car = (TextView) view
						.findViewById(R.id.top_4_car);
				TextView top_5_car = (TextView) view
						.findViewById(R.id.top_5_car);
				TextView top_6_car = (TextView) view
						.findViewById(R.id.top_6_car);
				TextView top_7_car = (TextView) view
						.findViewById(R.id.top_7_car);
				TextView top_8_car = (TextView) view
						.findViewById(R.id.top_8_car);
				TextView top_9_car = (TextView) view
						.findViewById(R.id.top_9_car);
				TextView top_10_car = (TextView) view
						.findViewById(R.id.top_10_car);
				TextView top_11_car = (TextView) view
						.findViewById(R.id.top_11_car);
				TextView top_12_car = (TextView) view
						.findViewById(R.id.top_12_car);

				OnClickListener top_car_onclicklistener = new OnClickListener() {

					@Override
					public void onClick(View view) {

						TextView _tv = (TextView) view;
						// Message 2 sets the model label's text and tag; mid is already set on the
						// line below.
						Message msg = new Message();
						msg.what = TOP_12_car_MESSAGE;
						Bundle _bundle = new Bundle();
						mid = _tv.getTag().toString();
						_bundle.putString("tag", _tv.getText().toString());
						_bundle.putString("mid", _tv.getTag().toString());

						msg.setData(_bundle);
						handler.sendMessage(msg);
					}
				};
				top_1_car.setOnClickListener(top_car_onclicklistener);
				top_2_car.setOnClickListener(top_car_onclicklistener);
				top_3_car.setOnClickListener(top_car_onclicklistener);
				top_4_car.setOnClickListener(top_car_onclicklistener);
				top_5_car.setOnClickListener(top_car_onclicklistener);
				top_6_car.setOnClickListener(top_car_onclicklistener);
				top_7_car.setOnClickListener(top_car_onclicklistener);
				top_8_car.setOnClickListener(top_car_onclicklistener);
				top_9_car.setOnClickListener(top_car_onclicklistener);
				top_10_car.setOnClickListener(top_car_onclicklistener);
				top_11_car.setOnClickListener(top_car_onclicklistener);
				top_12_car.setOnClickListener(top_car_onclicklistener);
			}
		});

		// Team tag dialog with eight boxes that share one listener, so at most one box stays
		// checked.
		search_small_team_tag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new AlertDialog.Builder(
						SearchCarOrgActivity.this).create();
				dialog.show();
				dialog.setCancelable(true);
				View view = inflater
						.inflate(R.layout.search_small_team_dialog, null);
				dialog.getWindow().setContentView(view);

				CheckBox ZJ_checkbox = (CheckBox) view.findViewById(R.id.ZJ_checkbox);
				CheckBox CH_checkbox = (CheckBox) view.findViewById(R.id.CH_checkbox);
				CheckBox LT_checkbox = (CheckBox) view.findViewById(R.id.LT_checkbox);
				CheckBox YD_checkbox = (CheckBox) view.findViewById(R.id.YD_checkbox);
				CheckBox SY_checkbox = (CheckBox) view.findViewById(R.id.SY_checkbox);
				CheckBox HW_checkbox = (CheckBox) view.findViewById(R.id.HW_checkbox);
				CheckBox GZ_checkbox = (CheckBox) view.findViewById(R.id.GZ_checkbox);
				CheckBox XX_checkbox = (CheckBox) view.findViewById(R.id.XX_checkbox);

				OnCheckedChangeListener checkbox_only_oneListener = new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean flag) {

						// Clearing all eight boxes, the triggering one included, relies on
						// CompoundButton not notifying a button again from inside its own
						// listener. A different box that was checked does re-enter this listener
						// with flag false and only empties smallTagMap before this call's write,
						// so this call's write wins.
						XX_checkbox.setChecked(false);
						ZJ_checkbox.setChecked(false);
						CH_checkbox.setChecked(false);
						LT_checkbox.setChecked(false);
						YD_checkbox.setChecked(false);
						SY_checkbox.setChecked(false);
						HW_checkbox.setChecked(false);
						GZ_checkbox.setChecked(false);

						// Restores the triggering box to the state the user gave it. On uncheck
						// smallTagMap and the label are emptied and the steps below are skipped.
						view.setChecked(flag);
						if (!flag) {
							smallTagMap.clear();
							search_small_team_tag.setText("");
							return;
						}

						// The bundle carries both text and tag, but the handler's
						// SMALL_TEAM_MESSAGE case reads only "tag".
						Message msg = new Message();
						Bundle _bundle = new Bundle();
						_bundle.putString("tag", view.getText().toString());
						_bundle.putString("mid", view.getTag().toString());

						msg.what = SMALL_TEAM_MESSAGE;
						msg.setData(_bundle);
						handler.sendMessage(msg);

						// Leaves exactly one entry, box text to box tag, so the team search sends
						// a single code.
						smallTagMap.clear();
						smallTagMap.put(view.getText().toString(), view.getTag()
								.toString());
					}
				};
				
				ZJ_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				CH_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				LT_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				YD_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				SY_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				HW_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				GZ_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);
				XX_checkbox.setOnCheckedChangeListener(checkbox_only_oneListener);

				Button cancel_button = (Button) view
						.findViewById(R.id.cancel_button);
				cancel_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

			}
		});

		search_car_org_page_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchCarOrgActivity.this.finish();
			}
		});

		// Builds the club search request from the model, name field and tag codes, then opens the
		// result list.
		search_car_club_imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchCarOrgActivity.this, SearchOrgListResultActivity.class);

				// carBid is only added after a type "10" CarBM has been received.
				if (carnm != null) {
					intent.putExtra("carBid", carnm.getBid());
				}

				// Added when either a CarBM or any mid exists. For example, a mid from a top car
				// click alone is still sent even though carnm is null.
				if (carnm != null || mid != null) {
					intent.putExtra("carMid", mid);
				}

				intent.putExtra("clubType", "0");
				System.out.println("放入====="
						+ search_car_club_org_editText.getText().toString());
				intent.putExtra("clubNm", search_car_club_org_editText
						.getText().toString());
				// For example, tagMap with codes "0" and "2" gives codeList ["0","2"] and the
				// extra "0|2" or "2|0", depending on HashMap order.
				Iterator iterator = tagMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry mapentry = (Map.Entry) iterator.next();
					codeList.add((String) mapentry.getValue());
				}

				System.out.println("codeString:" + listToString(codeList));

				intent.putExtra("clubTagCode", listToString(codeList));

				// The joined string is already in the intent, so clearing here only resets the
				// buffer for the next search.
				codeList.clear();
				startActivity(intent);

			}
		});

		// Builds the team search from small_team_mid, the team name field and the single team tag
		// code.
		search_small_team_imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();

				intent.setClass(SearchCarOrgActivity.this,
						SearchSamllTeamListResultActivity.class);
				// Put even when no CarBM has set small_team_mid, in which case the extra is null.
				intent.putExtra("carMid", small_team_mid);
				intent.putExtra("clubType", "1");
				intent.putExtra("clubNm", search_car_team_org_editText
						.getText().toString());
				Iterator iterator = smallTagMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry mapentry = (Map.Entry) iterator.next();
					codeList.add((String) mapentry.getValue());
				}
				intent.putExtra("clubTagCode", listToString(codeList));

				codeList.clear();
				startActivity(intent);

			}
		});

		Focus(search_car_club_org_editText);
	}

	/**
	 * 
	 * @Title: initPopWindow
	 * @Description: 初始化PopWindow控件
	 * @param b
	 *            汽车大V认证等级
	 * @param s
	 *            汽车小V认证等级
	 */
	private void initPopWindow(Long b, Long s) {
		// A level of exactly 1 wires a button to its create screen. Any other value relabels the
		// button and sends it to IdyMainActivity. For example, the server-error path passes 0L and
		// 0L, so both buttons get relabeled.
		View view = LayoutInflater.from(this).inflate(
				R.layout.search_org_popwindow, null);
		if (1 == b) {
			Button btn1 = (Button) view.findViewById(R.id.search_org_pop_btn1);
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each button toggles the popup before navigating, so a click while it is
					// showing dismisses it.
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						pop.showAsDropDown(v);
					}
					GoTo(CreateClubActivity.class, true);
				}
			});
		} else {
			Button btn1 = (Button) view.findViewById(R.id.search_org_pop_btn1);
			btn1.setText("创建车会需要大V认证，点击申请");
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						pop.showAsDropDown(v);
					}
					GoTo(IdyMainActivity.class, false);
				}
			});
		}

		if (1 == s) {
			Button btn2 = (Button) view.findViewById(R.id.search_org_pop_btn2);
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						pop.showAsDropDown(v);
					}
					GoTo(CreateClubTeamActivity.class, true);
				}
			});
		} else {
			Button btn2 = (Button) view.findViewById(R.id.search_org_pop_btn2);
			btn2.setText("小V认证未通过");
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						pop.showAsDropDown(v);
					}
					GoTo(IdyMainActivity.class, false);
				}
			});
		}
		// Created after the button listeners; they reference the field, which is set by the time a
		// click can happen.
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// Focusable plus a background drawable plus outside-touchable lets a touch outside the
		// popup dismiss it.
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// Attached only now, so the create button stays inert until the identity result has built
		// the popup.
		create_club_popwindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
	}

	/**
	 * Shows the loading state, registers for CarBM events, fetches the user's identity levels and
	 * queues message 888, which starts the club request.
	 */
	@Override
	protected void INIT() {

		ShowLoading("加载中......");
		// Paired with the unregister in onDestroy.
		EBCache.EB_CAR_INFO.register(this);
		// userGuid must be set before message 888 is handled, because that case sends it with the
		// club request.
		userGuid = Constants.getUserInfo(this).getUserGuid();
		identifyService.GetUserIdentfyInfo(userGuid);
		handler.sendEmptyMessage(888);
	}

	/**
	 * Only events of type "10" change state. Such an event sets carnm, mid and small_team_mid to
	 * its model id and shows its model name, so the club and team searches share that model.
	 */
	public void onEventMainThread(CarBM cbm) {

		if (cbm != null && "10".equals(cbm.getType())) {
			carnm = cbm;
			mid = cbm.getMid();
			search_car_club_org_allClub.setText(cbm.getModelname());

		} else if ("10".equals(cbm.getType())) {
			mid = cbm.getMid();
			search_car_club_org_allClub.setText(cbm.getModelname());
		}

		if (cbm != null && "10".equals(cbm.getType())) {
			carnm = cbm;
			small_team_mid = cbm.getMid();
		} else if ("10".equals(cbm.getType())) {
			small_team_mid = cbm.getMid();
		}

	}

	/**
	 * Created without a looper argument while the activity is being constructed, so messages are
	 * handled on the main thread and can touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = new Bundle();
			switch (msg.what) {
			case CAR_TAG_MESSAGE:
				b = msg.getData();
				search_car_club_tag.setText(b.getString("tag"));
				break;
			case TOP_12_car_MESSAGE:
				b = msg.getData();
				search_car_club_org_allClub.setText(b.getString("tag"));
				search_car_club_org_allClub.setTag(b.getString("mid"));
				break;
			case SMALL_TEAM_MESSAGE:
				b = msg.getData();
				search_small_team_tag.setText(b.getString("tag"));
				break;
			case T0P_12_SMALL_TEAM_MESSAGE:
				b = msg.getData();
				small_team_mid = b.getString("mid");
				break;
			
			
			// Sends the club request with the saved latitude and longitude, each "0" when never
			// stored.
			case 888:
				clubService.GetJoinClubSearch(userGuid,
						initSharedPrefence().get("latitude"),
						initSharedPrefence().get("longitude"));
				search_car_org_read_more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("=========开始跳转========");
						Intent intent = new Intent();
						intent.setClass(SearchCarOrgActivity.this,
								SearchOrgTeamNearbyActivity.class);
						// Coordinates are read again at click time, so the nearby screen gets
						// whatever values are saved then.
						intent.putExtra("geoLat",
								"" + initSharedPrefence().get("latitude"));
						intent.putExtra("geoLng", "" + initSharedPrefence().get("longitude"));
						startActivity(intent);

					}
				});
				break;

			}

		}

	};

	String reqClubType = null;
	String reqCarType = null;
	String reqTags = null;

	/**
	 * Row maps for the recommended-team list, keyed club_id, club_image, club_name,
	 * club_peopleNum, club_remark and club_detail; filled in onEventMainThread.
	 */
	ArrayList<HashMap<String, Object>> data3 = new ArrayList<HashMap<String, Object>>();

	/**
	 * Dispatches results by service and method; the identity and club checks are independent, and
	 * a result can match only one of them.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(identifyService.This(), "GetUserIdentfyInfo")) {
			// On success the popup is built from the big and small verification levels.
			if (http.Success()) {
				Identification id = (Identification) http.SuccessData();
				initPopWindow(id.getIdfBv(), id.getIdfSv());
			} else if (!http.HttpFail() && http.ServerError()) {
				initPopWindow(0L, 0L);
			}
		}

		if (http.Match(clubService.This(), "GetJoinClubSearch")) {
			if (http.Success()) {
				String jsonResult = String.valueOf(http.SuccessData());
				// The empty case is detected by exact string match, so the payload must equal this
				// text character for character; any other spacing or key order falls through to
				// parsing, and this early return marks all three loading placeholders as empty.
				String nullData = "{\"hotClub\":\"\",\"recommendClub\":\"\",\"recommendTeam\":\"\"}";

				// The loading overlay is removed here as well, because this return skips the
				// RemoveLoading at the end.
				if (nullData.equals(jsonResult)) {
					is_top_loading_textView.setText("无数据...");
					is_center_loading_textView.setText("无数据...");
					is_bottom_loading_textView.setText("无数据...");
					RemoveLoading();
					return;
				}

				System.out.println("加载返回的数据：" + jsonResult);
				// Each section is read from its own top-level key; the joined lists use MyClubList
				// and MyTeamList.
				JsonArray hotClub = JsonUtil.GetJsonArrayByLevel(jsonResult,
						"hotClub");
				JsonArray recommendClub = JsonUtil.GetJsonArrayByLevel(
						jsonResult, "recommendClub");
				JsonArray recommendTeam = JsonUtil.GetJsonArrayByLevel(
						jsonResult, "recommendTeam");
				JsonArray myClubList = JsonUtil.GetJsonArrayByLevel(jsonResult,
						"MyClubList");
				JsonArray myTeamList = JsonUtil.GetJsonArrayByLevel(jsonResult,
						"MyTeamList");

				final ArrayList<Club> myOrgClubList = JsonUtil
						.GetEntityS(myClubList, Club.class);
				final ArrayList<Club> myOrgTeamList = JsonUtil
						.GetEntityS(myTeamList, Club.class);

				//添加加入的车会
				if (myOrgClubList != null && myOrgClubList.size() > 0) {
					SearchOrgMyClubAdapter myClubAdapter = new SearchOrgMyClubAdapter(
							SearchCarOrgActivity.this, myOrgClubList, userGuid);
					my_car_gridview_layout.setVisibility(View.VISIBLE);
					
					my_car_club_grid_item.setAdapter(myClubAdapter);
					my_car_club_grid_item.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									GoDetail(myOrgClubList, position);
								}
							});
				} else {
					my_car_club_grid_item.setVisibility(View.GONE);
					my_car_club_grid_title.setVisibility(View.GONE);
				}

				//添加加入的小队
				if (myOrgTeamList != null && myOrgTeamList.size() > 0) {
					SearchOrgMyClubAdapter myTeamAdapter = new SearchOrgMyClubAdapter(
							SearchCarOrgActivity.this, myOrgTeamList, userGuid);
					my_car_gridview_layout.setVisibility(View.VISIBLE);
					my_car_team_grid_item.setAdapter(myTeamAdapter);
					my_car_team_grid_item.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									// Joined teams open TeamDetailInfoActivity directly, while
									// joined clubs go through GoDetail to ClubDetailInfoActivity.
									Club club = myOrgTeamList.get(position);
									Intent intent = new Intent();
									intent.setClass(SearchCarOrgActivity.this,
											TeamDetailInfoActivity.class);
									intent.putExtra("clubid",
											club.getClubGuid());
									startActivity(intent);
								}
							});
				} else {
					my_car_team_grid_item.setVisibility(View.GONE);
					my_car_team_grid_title.setVisibility(View.GONE);
				}

				clubList1 = JsonUtil.GetEntityS(
						recommendClub, Club.class);
				clubList2 = JsonUtil.GetEntityS(hotClub,
						Club.class);

				teamList3 = JsonUtil.GetEntityS(recommendTeam,
						Club.class);

				// Sizing example: 3 clubs on a 1080 px wide screen give 3 columns and a grid 3 *
				// 540 = 1620 px wide inside the horizontal scroll view. The halving is integer
				// division, so 1081 px also gives 540.
				if (clubList1 != null && clubList1.size() > 0) {
					grid_item_adapter1 = new CarSearchGridViewAdapter(this,
							clubList1);
					NUM = grid_item_adapter1.getCount();
					car_search_grid_item.setNumColumns(NUM);
					car_search_grid_item
							.setLayoutParams(new LinearLayout.LayoutParams(
									NUM * (dm.widthPixels / 2),
									LinearLayout.LayoutParams.FILL_PARENT));
					car_search_grid_item.setColumnWidth(NUM * (dm.widthPixels / 2));
					car_search_grid_item.setAdapter(grid_item_adapter1);
					car_search_grid_item
							.setOnItemClickListener(clubItemClickListener1);
					car_search_grid_item.setVisibility(View.VISIBLE);
					car_search_grid_item_layout
							.setVisibility(HorizontalScrollView.VISIBLE);
					is_top_loading_layout.setVisibility(View.GONE);

				} else {
					is_top_loading_textView.setText("无数据...");
				}

				if (clubList2 != null && clubList2.size() > 0) {

					grid_item_adapter2 = new CarSearchGridViewAdapter(
							SearchCarOrgActivity.this, clubList2);
					// Same sizing as the recommended grid, using the hot club count as the
					// multiplier.
					car_popularity_search_grid_item
							.setLayoutParams(new LinearLayout.LayoutParams(
									grid_item_adapter2.getCount()
											* (dm.widthPixels / 2),
									LinearLayout.LayoutParams.FILL_PARENT));
					car_popularity_search_grid_item
							.setColumnWidth(grid_item_adapter2.getCount()
									* (dm.widthPixels / 2));
					car_popularity_search_grid_item
							.setNumColumns(grid_item_adapter2.getCount());
					car_popularity_search_grid_item
							.setAdapter(grid_item_adapter2);

					// The recommended grid's click listener is set again here; it is also set
					// where the recommended clubs are shown.
					car_search_grid_item
							.setOnItemClickListener(clubItemClickListener1);

					car_popularity_search_grid_item
							.setOnItemClickListener(clubItemClickListener2);
					
					car_popularity_search_grid_item
							.setVisibility(View.VISIBLE);
					popularity_search_grid_item_layout
							.setVisibility(HorizontalScrollView.VISIBLE);
					is_center_loading_layout.setVisibility(View.GONE);
				} else {
					is_center_loading_textView.setText("无数据...");
				}

				// Any non-null list, even an empty one, builds the adapter and hides the bottom
				// loader.
				if (teamList3 != null) {

					for (Club club : teamList3) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("club_id", club.getClubGuid());
						map.put("club_image", club.getClubIcoPic());
						map.put("club_name", club.getClubNm());
						map.put("club_peopleNum", club.getRemark2());// 成员人数
						map.put("club_remark", club.getRemark1() + "");
						map.put("club_detail", club.getClubDetail() + "");// 详情
						data3.add(map);
					}
					adapter3 = new ClubOrgSearchAdapter(this, data3);
					recommend_teamlistview.setAdapter(adapter3);

					// 加载提示消失
					is_bottom_loading_layout.setVisibility(View.GONE);
					recommend_teamlistview.setVisibility(View.VISIBLE);
					recommend_teamlistview.setOnItemClickListener(itemClickListener);
				} else {
					is_bottom_loading_textView.setText("无数据...");
				}
			}
			// Runs for every matched club result, successful or not; identity results do not
			// remove the loading overlay.
			RemoveLoading();
		} 

	}

	/**
	 * Takes the team id from the row's search_club_org_id text rather than from data3, so the
	 * adapter must write club_id into that view.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {

			TextView guid = (TextView) view.findViewById(R.id.search_club_org_id);

			Intent intent = new Intent();
			intent.setClass(SearchCarOrgActivity.this, TeamDetailInfoActivity.class);
			intent.putExtra("clubid", guid.getText().toString());
			startActivity(intent);
		}
	};

	/**
	 * Positions index clubList1, the same list that grid_item_adapter1 was built from.
	 */
	private OnItemClickListener clubItemClickListener1 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int positon,
				long arg3) {
			GoDetail(clubList1, positon);
		}

	};

	private OnItemClickListener clubItemClickListener2 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int positon,
				long arg3) {
			GoDetail(clubList2, positon);
		}

	};

	@Override
	protected void onDestroy() {
		// Stops CarBM delivery, matching the register call in INIT.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	/**
	 * Puts "|" before every element except the first. For example, ["0","2"] gives "0|2", an empty
	 * list gives "" and a null list returns null.
	 */
	public static String listToString(List<String> stringList) {

		if (stringList != null) {

			StringBuilder result = new StringBuilder();

			boolean flag = false;

			for (String string : stringList) {
				if (flag) {
					result.append("|");

				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;
	}

	/**
	 * Opens the club detail for the item at position, which must be within the list's range.
	 */
	private void GoDetail(ArrayList<Club> list, int position) {
		Club club = list.get(position);
		Intent intent = new Intent();
		intent.setClass(this, ClubDetailInfoActivity.class);
		intent.putExtra("clubid", club.getClubGuid());
		startActivity(intent);
	}

	/**
	 * Builds a new map on each call from the "longitude_and_latitude" preferences, with "0" for
	 * missing keys.
	 */
	public Map<String, String> initSharedPrefence() {
		// Reassigns the settings field on every call; both values are stored as strings.
		settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");

		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);

		return map;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// codeList is created in initView from onCreate, which runs before the first onResume, so
		// it is non-null here.
		codeList.clear();

	}

}

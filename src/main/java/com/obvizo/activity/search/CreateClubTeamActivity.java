/*
 * Runs the screen for creating a small team: the user picks an avatar, a name, a region, a car
 * brand, tags, a join rule and a place, then submits. onCreate first asks clubService whether the
 * user may still create a team, and leaves the screen if not. On submit the avatar is uploaded.
 * Once the upload succeeds, a public chat group is created, and then a Club is built from the form
 * and sent with SetClub. All server replies come back through onEventMainThread(RdaResultPack).
 * Picker screens send region and brand picks back through the EB_CAR_INFO bus.
 */
package com.obvizo.activity.search;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Polyline;
import com.obvizo.activity.MySmallTeamActivity;
import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Handles every tag toggle and join-rule checkbox click itself through onClick; other buttons get
 * their own listeners in INIT.
 */
@ContentView(R.layout.club_create_team_layout)
public class CreateClubTeamActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private static final String TAG = "CreateClubTeamActivity";

	@InjectView(R.id.club_create_team_back_btn)
	ImageView club_create_team_back_btn;

	/**
	 * @Description header
	 */
	@InjectView(R.id.title_tv)
	TextView title_tv;

	@InjectView(R.id.club_create_team_img_head)
	ImageView club_create_team_img_head;

	@InjectView(R.id.club_create_team_tx_model)
	TextView club_create_team_tx_model;

	@InjectView(R.id.club_create_team_tx_band)
	TextView club_create_team_tx_band;

	@InjectView(R.id.club_create_team_btn_region)
	Button club_create_team_btn_region;

	@InjectView(R.id.club_create_team_tx_region)
	TextView club_create_team_tx_region;

	@InjectView(R.id.club_create_team_tx_offen_appear_location)
	EditText club_create_team_tx_offen_appear_location;

	@InjectView(R.id.club_create_team_et_info)
	EditText club_create_team_et_info;

	@InjectView(R.id.club_create_team_tx_name)
	TextView club_create_team_tx_name;

	@InjectView(R.id.team_create_tags1)
	ToggleButton team_create_tags1;

	@InjectView(R.id.team_create_tags2)
	ToggleButton team_create_tags2;

	@InjectView(R.id.team_create_tags3)
	ToggleButton team_create_tags3;

	@InjectView(R.id.team_create_tags4)
	ToggleButton team_create_tags4;

	@InjectView(R.id.team_create_tags5)
	ToggleButton team_create_tags5;

	@InjectView(R.id.team_create_tags6)
	ToggleButton team_create_tags6;

	@InjectView(R.id.team_create_tags7)
	ToggleButton team_create_tags7;

	@InjectView(R.id.team_create_tags8)
	ToggleButton team_create_tags8;

	/* 车队名称 车队类型 车队标签 车队简介 */

	GridView gv;

	@InjectView(R.id.club_create_team_rd_anyone)
	CheckBox club_create_team_rd_anyone;

	@InjectView(R.id.club_create_team_rd_anyband)
	CheckBox club_create_team_rd_anyband;

	@InjectView(R.id.club_create_team_rd_band_limit)
	CheckBox club_create_team_rd_band_limit;

	@InjectView(R.id.club_create_team_rd_band_model_limit)
	CheckBox club_create_team_rd_band_model_limit;

	@InjectView(R.id.club_create_team_rd_noone)
	CheckBox club_create_team_rd_noone;

	@InjectView(R.id.club_create_team_submit_btn)
	Button club_create_team_submit_btn;
	@InjectView(R.id.bottom_club_creat_submit_btn)
	Button bottom_club_creat_submit_btn;

	@Inject
	ClubService clubService;
	@Inject
	UploadService uploadService;
	@InjectView(R.id.club_create_team_ck_needsv)
	CheckBox club_create_team_ck_needsv;

	int[] icons = new int[] { R.drawable.acti_ico_r1_c13,
			R.drawable.acti_ico_r3_c6, R.drawable.acti_ico_r3_c2, 0,
			R.drawable.acti_ico_r1_c1, 0, R.drawable.acti_ico_r1_c5,
			R.drawable.acti_ico_r1_c9 };

	Map<String, List<ActivityDay>> actiMap;

	/**
	 * Join-rule code from "1" to "5", set by the five rule checkboxes and defaulting to "1" in
	 * INIT.
	 */
	private String clubIdfType;
	/**
	 * Maps each toggled tag label to its code from "0" to "7"; a second click on the same tag
	 * removes it.
	 */
	private Map<String, String> tagMap;

	Dialog mDialog;

	/**
	 * The camera writes its photo under FILE_PIC_SCREENSHOT, and INIT creates these folders on
	 * external storage.
	 */
	private static final String IMAGE_PATH="carloongimgs";
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
	/**
	 * Request codes for onActivityResult. An album pick or a camera shot goes on to cropping
	 * (FLAG_MODIFY_FINISH), and the crop sets the avatar.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	/**
	 * Path of the cropped avatar. It is set only by a successful crop, and actionSubmit refuses to
	 * run while it is null or empty.
	 */
	private String curImgPath;
	/**
	 * Name of the camera's output file. It is saved in onSaveInstanceState so the
	 * FLAG_CHOOSE_PHONE result can still find the file if the activity is recreated while the
	 * camera is open.
	 */
	private static String localTempImageFileName = "";
	
	PoiAutoComplete poiAutoComplete;
	UiSettings mUiSettings;
	AMap aMap;
	Polyline polyline;
	MapView mapView;
	private String userGuid;
	/**
	 * Last brand pick and last region pick from the bus. Either may stay null, and then -1 is sent
	 * for it.
	 */
	private CarBM carnm;
	private CarBM regionm;
	private String clubType="1";
	
	private String codeString;
	private String lableString;
	/**
	 * Holds the place text and coordinates that getRoutePoint captures at submit, for the upload
	 * callback to copy into the real Club.
	 */
	Club clubTemp = new Club();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading overlay stays up until the QueryIsCreateClub reply arrives in
		// onEventMainThread.
		ShowLoading("加载中...");
		userGuid = Constants.getUserInfo(this).getUserGuid();
		clubService.QueryIsCreateClub(userGuid, clubType);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in INIT, so this activity stops getting CarBM picks once it
		// is gone.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	/**
	 * The same event type carries both kinds of pick. An event whose name is
	 * "SelectRegionActivity" fills the region field, and any other fills the brand and model
	 * fields.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			if(cbm.getName().equals("SelectRegionActivity")){
					regionm = cbm;
					club_create_team_tx_region.setText(cbm.getBrand_name()
							+ " " + cbm.getModelname());				
			}else{
				carnm = cbm;
				club_create_team_tx_band.setText(cbm.getBrand_name());
				club_create_team_tx_model.setText(cbm.getModelname());
			}

		}
	}

	/**
	 * Wires the views, sets the default join rule "1" with its box ticked, registers on the bus
	 * and makes the image folders.
	 */
	protected void INIT() {

		AppUtils.setFontStyle(this, title_tv, 3);

		AppUtils.setFontStyleB(this, bottom_club_creat_submit_btn,
				3);

		Focus(club_create_team_img_head);
		poiAutoComplete=new PoiAutoComplete(this);
		club_create_team_rd_anyone.setChecked(true);
		clubIdfType = "1";
		// Must come before any picker is opened, or the pick posted back on EB_CAR_INFO would not
		// reach onEventMainThread(CarBM).
		EBCache.EB_CAR_INFO.register(this);
		if(!FILE_LOCAL.exists()){
			FILE_LOCAL.mkdirs();
		}
		if(!FILE_PIC_SCREENSHOT.exists()){
			FILE_PIC_SCREENSHOT.mkdirs();
		}
		tagMap = new HashMap<String, String>();

		gv = (GridView) findViewById(R.id.club_team_display_lables);

		team_create_tags1.setOnClickListener(this);

		team_create_tags2.setOnClickListener(this);

		team_create_tags3.setOnClickListener(this);

		team_create_tags4.setOnClickListener(this);

		team_create_tags5.setOnClickListener(this);

		team_create_tags6.setOnClickListener(this);

		team_create_tags7.setOnClickListener(this);

		team_create_tags8.setOnClickListener(this);

		club_create_team_rd_anyband.setOnClickListener(this);
		club_create_team_rd_anyone.setOnClickListener(this);
		club_create_team_rd_band_limit.setOnClickListener(this);
		club_create_team_rd_band_model_limit.setOnClickListener(this);
		club_create_team_rd_noone.setOnClickListener(this);

		// Back leaves for SearchCarOrgActivity instead of just closing this screen.
		club_create_team_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				GoTo(SearchCarOrgActivity.class, true);

			}
		});

		club_create_team_img_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				actionTakePhoto();

			}
		});

		club_create_team_tx_region.setOnClickListener(regionClickListenser);
		club_create_team_btn_region.setOnClickListener(regionClickListenser);
		club_create_team_tx_model.setOnClickListener(bandMdelConClickListener);
		club_create_team_tx_band.setOnClickListener(bandMdelConClickListener);

		// The bottom button and the top button both run the same submit.
		bottom_club_creat_submit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSubmit();

			}

		});
		club_create_team_submit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSubmit();

			}

		});

	}

	/**
	 * Checks the avatar first, then the name, then the place. Only when all three pass does it
	 * start the avatar upload; the rest of the creation continues in the uploadJmagic reply.
	 */
	private void actionSubmit() {

		if (Common.NullOrEmpty(curImgPath)) {
			Alert("请选择小队头像");
			return;
		}

		if (Common.NullOrEmpty(club_create_team_tx_name.getText())) {
			Alert("请输入小队名称");

			return;
		}
		// getRoutePoint shows its own alert when no place suggestion has been chosen, so nothing
		// more is needed here.
		if(getRoutePoint()){
			ShowLoading("提交中......");
			
			uploadService.uploadJmagic(curImgPath);
		}
		
		
	}

	private void actionTakePhoto() {

		showSelectPhotoDialog(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Any reply other than success removes the loading overlay and keeps the user on the form.
		// A success whose isAble value is anything but "0" shows the limit toast and leaves.
		if (http.Match(clubService.This(), "QueryIsCreateClub")) {
			if(http.Success()){
				String isCreate = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()),
						"resultInfo", "isAble");
				if (!"0".equals(isCreate)) {
					Toast.makeText(this, "可创建的车会已经超出上限,您最多只可以创建三个小队！",
							Toast.LENGTH_LONG).show();
					GoTo(SearchCarOrgActivity.class, true);
				}
			
			}
			RemoveLoading();
		}
		
		// Upload success leads to group creation and SetClub. An upload failure only removes the
		// overlay, so the user can submit again.
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {

				EMGroup group = null;
				String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				try {
					
					// If group creation throws, group stays null and the method returns below
					// without sending SetClub.
					group = EMGroupManager.getInstance().createPublicGroup(club_create_team_tx_name.getText().toString(),
							club_create_team_et_info.getText().toString(), null,
							true);
					System.out.println("环信groupId:"+group.getGroupId());
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				if (group == null) {
					RemoveLoading();
					return;
				}
				Club club = new Club();
				club.setHx_groupId(group.getGroupId());
				club.setClubCreaterGuid(Constants.getUserInfo(this).getUserGuid());
				club.setClubIcoPic(picString);
				club.setClubNm(club_create_team_tx_name.getText().toString());
				// The picked region and brand ids (regionm, carnm); -1 where none was picked.
				club.setClubRegionId(regionm != null ? Long.parseLong(regionm.getMid()) : -1l);
				club.setClubCbId(carnm != null ? Long.parseLong(carnm.getBid()) : -1l);
				club.setClubTeamPlace(clubTemp.getClubTeamPlace());
				club.setLatitude(clubTemp.getLatitude());
				club.setLongitude(clubTemp.getLongitude());
				club.setRemark1(club_create_team_et_info.getText().toString());
				// The needsv box adds a leading 1 to the rule code by joining strings: with rule
				// "3" and the box ticked, "1"+"3" gives "13", so type is 13; with the box clear,
				// type is 3.
				long type = Long.parseLong(club_create_team_ck_needsv.isChecked()?(1+clubIdfType):clubIdfType);
				club.setClubIdfType(type);
				club.setClubType(1L);
				// Collects the codes of the toggled tags. HashMap gives no fixed order, so tags 1
				// and 5 may come out as "0|4" or "4|0".
				Iterator iterator = tagMap.entrySet().iterator();
				List<String> list = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					list.add((String) entry.getValue());
				}
				System.out.println("这个是创建车队的标签："+listToString(list));
				club.setClubTagCode(listToString(list));
				clubService.SetClub(club);
			 		
			} else 
				RemoveLoading();
		} else if (http.Match(clubService.This(), "SetClub")) {
			
			RemoveLoading();
			if (http.Success()) {
				Alert("车队创建成功,车队号码 "+((Club)http.SuccessData()).getClubId());
				Intent it = new Intent();
				it.setClass(this, MySmallTeamActivity.class);
				startActivity(it);
				finish();
			}
		}
	}

	/**
	 * Opens the province picker; its pick comes back on the bus as a CarBM named
	 * "SelectRegionActivity".
	 */
	OnClickListener regionClickListenser = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent it = new Intent();
			it.setClass(CreateClubTeamActivity.this, SelectProvinceActivity.class);
			startActivity(it);

		}
	};

	OnClickListener bandMdelConClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent it2 = new Intent();
			it2.setClass(CreateClubTeamActivity.this, SelectCarBrandActivity.class);
			// The picker posts the pick on EB_CAR_INFO only for a caller that names a clubType.
			it2.putExtra("clubType", clubType);
			startActivity(it2);

		}
	};

	/**
	 * Gives the five join-rule checkboxes radio-button behaviour: a click clears all boxes and
	 * ticks the clicked one. The needsv box is left out of this step, so clicking it only toggles
	 * that box.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox
				&& v.getId() != R.id.club_create_team_ck_needsv) {
			// UnCheckedAll also clears the needsv box, so choosing a rule after ticking needsv
			// unticks it again.
			UnCheckedAll();
			((CheckBox) v).setChecked(true);
		}
		
		switch (v.getId()) {
		case R.id.team_create_tags1:

			// Each tag button flips its label in tagMap on or off; the code stored with it is what
			// gets sent in ClubTagCode.
			if (tagMap.containsKey("自驾")) {
				tagMap.remove("自驾");
			} else
				tagMap.put("自驾", "0");
			break;
		case R.id.team_create_tags2:

			if (tagMap.containsKey("吃货")) {
				tagMap.remove("吃货");
			} else
				tagMap.put("吃货", "1");
			break;

		case R.id.team_create_tags3:

			if (tagMap.containsKey("聊天")) {
				tagMap.remove("聊天");
			} else
				tagMap.put("聊天", "2");
			break;
		case R.id.team_create_tags4:

			if (tagMap.containsKey("运动")) {
				tagMap.remove("运动");
			} else
				tagMap.put("运动", "3");
			break;
		case R.id.team_create_tags5:

			if (tagMap.containsKey("摄影")) {
				tagMap.remove("摄影");
			} else
				tagMap.put("摄影", "4");
			break;

		case R.id.team_create_tags6:

			if (tagMap.containsKey("户外")) {
				tagMap.remove("户外");
			} else
				tagMap.put("户外", "5");
			break;
		case R.id.team_create_tags7:

			if (tagMap.containsKey("改装")) {
				tagMap.remove("改装");
			} else
				tagMap.put("改装", "6");
			break;
		case R.id.team_create_tags8:

			if (tagMap.containsKey("休闲")) {
				tagMap.remove("休闲");
			} else
				tagMap.put("休闲", "7");
			break;
			
		// Rule codes follow the order of the boxes on screen, from "1" for anyone to "5" for no
		// one.
		case R.id.club_create_team_rd_anyone:
			clubIdfType = "1";
			break;
		case R.id.club_create_team_rd_anyband:
			clubIdfType = "2";
			break;
		case R.id.club_create_team_rd_band_limit:
			clubIdfType = "3";
			break;
		case R.id.club_create_team_rd_band_model_limit:
			clubIdfType = "4";
			break;
		case R.id.club_create_team_rd_noone:
			clubIdfType = "5";
			break;
		default:
			break;
		}
	}

	/**
	 * Clears all six checkboxes, including needsv.
	 */
	private void UnCheckedAll() {

	
		club_create_team_rd_anyone.setChecked(false);
		club_create_team_rd_anyband.setChecked(false);
		club_create_team_rd_band_limit.setChecked(false);
		club_create_team_rd_band_model_limit.setChecked(false);
		club_create_team_rd_noone.setChecked(false);
		club_create_team_ck_needsv.setChecked(false);
	}

	/**
	 * 显示相册和拍照选择界面
	 * 
	 */
	public void showSelectPhotoDialog(Context activity) {
		// Builds the album-or-camera chooser as a full-width dialog kept in mDialog, and a
		// FLAG_CHECK_BACK result shows that same dialog again.
		mDialog = new Dialog(activity,R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		
		final Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);// 拍照
		final Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);// 相册
		
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(activity, cdi_label_tv, 3);
		
		
		AppUtils.setFontStyleB(activity, btn1, 3);
		AppUtils.setFontStyleB(activity, btn2, 3);
		// Album pick: the chosen image comes back as FLAG_CHOOSE_IMG.
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
		        Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_PICK);
		        intent.setType("image/*");
		        startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		// Camera: nothing happens unless external storage is mounted, because the photo is written
		// to a file there.
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
		        String status = Environment.getExternalStorageState();
		        if (status.equals(Environment.MEDIA_MOUNTED)) {
		            try {
		                localTempImageFileName = "";
		                // A millisecond time stamp names the file; for example, a time of 1000
		                // gives "1000.png". The name must be stored before the camera starts,
		                // because the FLAG_CHOOSE_PHONE branch rebuilds the path from it.
		                localTempImageFileName = ((new Date()).getTime()) + ".png";
		                File filePath = FILE_PIC_SCREENSHOT;
		                if (!filePath.exists()) {
		                    filePath.mkdirs();
		                }
		                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                File f = new File(filePath, localTempImageFileName);
		                Uri u = Uri.fromFile(f);
		                intent.putExtra("orientation", 0);
		                // EXTRA_OUTPUT makes the camera write the full image to that file instead
		                // of returning it in the result Intent.
		                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
		            } catch (ActivityNotFoundException e) {
		            }
		        }
			}
		});
		mDialog.show();
	}

	/**
	 * Joins items with "|" and no separator before the first item: ["0","4"] gives "0|4", an empty
	 * list gives "" and null gives null.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList == null) {
			return null;
		}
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
	
	/**
	 * 是否获取到正确的地址
	 * 
	 * @return
	 */
	public boolean getRoutePoint() {
		// Always stores the typed place text in clubTemp. It returns true only when a suggestion
		// has been picked, that is when the static PoiAutoComplete.item is set, and it then copies
		// the latitude and longitude as strings.
		boolean IS_SELECT_ADDRESS = false;
		String address = String
				.valueOf(club_create_team_tx_offen_appear_location.getText());
		clubTemp.setClubTeamPlace(address);
		if(PoiAutoComplete.item!=null){
			clubTemp.setLatitude(PoiAutoComplete.item.getLatLonPoint().getLatitude()+"");
			clubTemp.setLongitude(PoiAutoComplete.item.getLatLonPoint().getLongitude()+"");
			IS_SELECT_ADDRESS = true;
		}else{
			Alert("请填写选择出没地！");
		}
		return IS_SELECT_ADDRESS;
	}
	

	/**
	 * Album and camera results both lead into CropImageActivity. Only the crop result,
	 * FLAG_MODIFY_FINISH, changes the avatar and curImgPath. A result that is not RESULT_OK
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
	        if (data != null) {
	            Uri uri = data.getData();
	            // A URI with an authority is looked up through the content resolver to get a file
	            // path from its DATA column. A URI with an empty authority is treated as a file
	            // path as it stands.
	            if (!TextUtils.isEmpty(uri.getAuthority())) {
	                //查询选择图片
	                Cursor cursor = getContentResolver().query(
	                        uri,
	                        new String[]{MediaStore.Images.Media.DATA},
	                        null,
	                        null,
	                        null);
	                //返回 没找到选择图片
	                if (null == cursor) {
	                    Alert("图片没有找到");
	                    return;
	                }
	                //光标移动至开头 获取图片路径
	                if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
	                    cursor.close();
	                    Alert("图片没有找到");
	                    return;
	                }
	                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
	                cursor.close();
	                SxLog.I(TAG, "path=" + path);
	                Intent intent = new Intent(this, CropImageActivity.class);
	                intent.putExtra("path", path);
	                startActivityForResult(intent, FLAG_MODIFY_FINISH); //带返回值跳转（返回裁剪后的图片路径）
	            } else {
	                SxLog.I(TAG, "path=" + uri.getPath());
	                Intent intent = new Intent(this, CropImageActivity.class);
	                intent.putExtra("path", uri.getPath());
	                startActivityForResult(intent, FLAG_MODIFY_FINISH);
	            }
	        }
	    }
		else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
	        // The camera returns no path, so the file is rebuilt from the saved name in the
	        // screenshot folder.
	        File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
	        Intent intent = new Intent(this, CropImageActivity.class);
	        intent.putExtra("path", f.getAbsolutePath()); //原图的路径
	        startActivityForResult(intent, FLAG_MODIFY_FINISH);
	    }
		else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
	        if (data != null) {
	            String path = data.getStringExtra("path");
	            Log.i(TAG, "截取到的图片路径是 = " + path);
	            // The avatar preview is decoded from the cropped file, and that same path is later
	            // uploaded.
	            Bitmap b = BitmapFactory.decodeFile(path);
	            club_create_team_img_head.setImageBitmap(b);
	            curImgPath = path;
	        }
	    }
		else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {

	        // Reuses the dialog built by showSelectPhotoDialog, so it needs that method to have
	        // run first.
	        mDialog.show();
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String name = savedInstanceState.getString("localTempImageFileName");
		// Keeps the current static name when the bundle has none.
		if (name != null) {
			localTempImageFileName = name;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent needs onPause and onResume in pairs, so both hooks report to it.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

}

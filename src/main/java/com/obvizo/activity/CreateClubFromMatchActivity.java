/*
 * Turns a QQ group record passed in the intent into a new club: the form is prefilled from that
 * record, the user adjusts head image, brand, model, region, join mode and tags, and then submits.
 * onCreate first asks ClubService whether this user may still create a club, and the reply, like
 * every service reply, arrives in onEventMainThread(RdaResultPack), which leaves the screen if
 * creation is refused. Submitting validates the form and uploads the cropped head image; the
 * upload reply then creates a public EaseMob chat group and sends a Club carrying that group id
 * and the QQ group number to createClubByGroupInfo. The head image comes from a dialog offering
 * gallery or camera, then CropImageActivity, with onActivityResult chaining these steps by request
 * code.
 */
package com.obvizo.activity;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obvizo.activity.search.SearchCarOrgActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.QQGroupInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.obvizo.v2.activity.PresidentApplySuccessActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_create_from_match_layout)
public class CreateClubFromMatchActivity extends BaseActivity implements View.OnClickListener {
	@Inject
	UploadService uploadService;
	@Inject
	ClubService clubService;
	@InjectView(R.id.club_create_img_head)
	ImageView club_create_img_head;
	@InjectView(R.id.club_create_back_btn)
	ImageView club_create_back_btn;
	@InjectView(R.id.club_create_submit_btn)
	Button club_create_submit_btn;
	@InjectView(R.id.bottom_club_creat_submit_btn)
	Button bottom_club_creat_submit_btn;

	@InjectView(R.id.club_create_tx_band)
	TextView club_create_tx_band;
	@InjectView(R.id.club_create_tx_model)
	TextView club_create_tx_model;
	@InjectView(R.id.club_create_tx_name)
	TextView club_create_tx_name;
	@InjectView(R.id.club_create_tx_region)
	TextView club_create_tx_region;
	@InjectView(R.id.club_create_et_info)
	EditText club_create_et_info;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	/** 标签总控件 */
	@InjectView(R.id.club_create_lable)
	TextView club_create_lable;

	@InjectView(R.id.club_create_tags1)
	ToggleButton club_create_tags1;
	@InjectView(R.id.club_create_tags2)
	ToggleButton club_create_tags2;
	@InjectView(R.id.club_create_tags3)
	ToggleButton club_create_tags3;
	/**
	 * Quick tags picked with the three toggle buttons, keyed by their display text and mapped to
	 * the code sent to the server ("0", "1" or "2"); at submit the values are merged with
	 * codeList.
	 */
	private Map<String, String> tagMap;

	@InjectView(R.id.club_create_rd_anyband)
	CheckBox club_create_rd_anyband;
	@InjectView(R.id.club_create_rd_anyone)
	CheckBox club_create_rd_anyone;
	@InjectView(R.id.club_create_rd_noone)
	CheckBox club_create_rd_noone;
	@InjectView(R.id.club_create_rd_band_limit)
	CheckBox club_create_rd_band_limit;
	@InjectView(R.id.club_create_rd_band_model_limit)
	CheckBox club_create_rd_band_model_limit;
	@InjectView(R.id.club_create_hidden_layout1)
	LinearLayout club_create_hidden_layout1;
	@InjectView(R.id.club_create_hidden_line1)
	TextView club_create_hidden_line1;
	@InjectView(R.id.club_create_hidden_layout2)
	LinearLayout club_create_hidden_layout2;
	@InjectView(R.id.club_create_hidden_line2)
	TextView club_create_hidden_line2;
	@InjectView(R.id.club_create_hidden_layout3)
	LinearLayout club_create_hidden_layout3;
	@InjectView(R.id.club_create_hidden_line3)
	TextView club_create_hidden_line3;

	@InjectView(R.id.club_create_ck_needsv)
	CheckBox club_create_ck_needsv;

	@InjectView(R.id.club_create_btn_region)
	Button club_create_btn_region;

	private String userGuid = null;
	/**
	 * Join mode code from "1" to "5", set by the five exclusive join checkboxes; INIT starts it at
	 * "1" (anyone may join).
	 */
	private String clubIdfType;// 加入小队类型
	private String clubType = "0";

	/**
	 * Path of the cropped head image; stays null until a crop succeeds, and actionSubmit refuses
	 * to continue while it is empty.
	 */
	private String curImgPath;

	private static final String TAG = "CreateClubActivity";
	private static final String IMAGE_PATH = "carloongimgs";
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/**
	 * Photos live under the external storage root in this folder, and camera shots go one level
	 * deeper in FILE_PIC_SCREENSHOT; INIT creates both directories if they are missing.
	 */
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/** 拍照图片的存储目录 */
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/**
	 * 相机照片的临时文件名
	 */
	private static String localTempImageFileName = "";
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult; each value must
	 * differ from the others and from REQUEST_CAR_BRAND and REQUEST_CAR_MODEL.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	private static final int FLAG_SIGN_LABLE = 9;

	Dialog mDialog;
	private ArrayList<String> lablesList;
	/**
	 * Tag codes returned by the label dialog, appended after the quick tag codes when the club is
	 * submitted.
	 */
	private ArrayList<String> codeList;
	private String lableString;
	private String codeString;
	GridView gv;

	/**
	 * QQ群号
	 */
	private String qqGroupNumber;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity CreateClubFromMatchActivity_2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CreateClubFromMatchActivity_2 = this;

		AppUtils.setFontStyle(this, (TextView) findViewById(R.id.title_tv), 3);
		AppUtils.setFontStyleB(this, (Button) findViewById(R.id.bottom_club_creat_submit_btn), 3);

		// The loading indicator stays up until the QueryIsCreateClub reply is handled, whether or
		// not that call succeeds.
		ShowLoading("加载中...");
		userGuid = Constants.getUserInfo(this).getUserGuid();
		clubService.QueryIsCreateClub(userGuid, clubType);
	}

	@Override
	protected void onDestroy() {
		// Balances the register call in INIT so the event bus drops its reference to this
		// activity.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	/**
	 * Receives car or region choices posted on EB_CAR_INFO; a CarBM named "SelectRegionActivity"
	 * is a region, shown as its brand name and model name joined by a space, and any other CarBM
	 * is a car brand and model.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			if (cbm.getName().equals("SelectRegionActivity")) {
				club_create_tx_region.setText(cbm.getBrand_name() + " " + cbm.getModelname());
			} else {
				club_create_tx_band.setText(cbm.getBrand_name());
				club_create_tx_model.setText(cbm.getModelname());
				if (cbm.getMid() != null) {
					// A model id of -1 hides all three hidden rows and their separator lines;
					// getMid must therefore hold a numeric string whenever it is non-null.
					if (-1 == Long.valueOf(cbm.getMid())) {
						club_create_hidden_line1.setVisibility(View.GONE);
						club_create_hidden_line2.setVisibility(View.GONE);
						club_create_hidden_line3.setVisibility(View.GONE);
						club_create_hidden_layout1.setVisibility(View.GONE);
						club_create_hidden_layout2.setVisibility(View.GONE);
						club_create_hidden_layout3.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void INIT() {
		//将intent里面的QQGroupInfo对象拿出来塞到页面上去
		QQGroupInfo qqGroupDataBean = (QQGroupInfo) getIntent().getSerializableExtra("QQGroupInfo");

		// The QQ group number is kept aside and sent beside the Club in createClubByGroupInfo.
		qqGroupNumber = qqGroupDataBean.getQqGroupNum();
		club_create_tx_name.setText(qqGroupDataBean.getGroupName());
		club_create_tx_region.setText(qqGroupDataBean.getAddress());

		club_create_tx_band.setText(qqGroupDataBean.getBrandName());
		club_create_tx_model.setText(qqGroupDataBean.getCarmodelName());

		// The brand and model held here are what the submit path reads for the club's ids, even if
		// the user never opens the pickers.
		carBrand = new CarBrand();
		carModel = new CarBrand();
		carBrand.setCbNm(qqGroupDataBean.getBrandName());
		carModel.setCbNm(qqGroupDataBean.getCarmodelName());

		// If either id fails to parse, both ids fall back to -1, so a bad model id also discards a
		// valid brand id.
		try {
			carBrand.setCbId(Long.parseLong(qqGroupDataBean.getBrandId()));
			carModel.setCbId(Long.parseLong(qqGroupDataBean.getCarmodelId()));
		} catch (Exception e) {
			carBrand.setCbId(-1L);
			carModel.setCbId(-1L);
		}

		Focus(club_create_img_head);

		//选项家入方式默认选中加入方式，任何人可加入
		club_create_rd_anyone.setChecked(true);
		clubIdfType = "1";

		// Registers only after the form is prefilled, so a car event cannot arrive before the QQ
		// group values are shown and be overwritten by them.
		EBCache.EB_CAR_INFO.register(this);

		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdirs();// 创建照片的存储目录
		}
		if (!FILE_PIC_SCREENSHOT.exists()) {
			FILE_PIC_SCREENSHOT.mkdirs();// 创建照片的存储目录
		}

		gv = (GridView) findViewById(R.id.club_display_lables);
		// Created here rather than at declaration; onClick and the submit path would fail with a
		// null map if INIT had not run.
		tagMap = new HashMap<String, String>();
		codeList = new ArrayList<String>();

		club_create_tags1.setOnClickListener(this);
		club_create_tags2.setOnClickListener(this);
		club_create_tags3.setOnClickListener(this);
		club_create_rd_anyband.setOnClickListener(this);
		club_create_rd_anyone.setOnClickListener(this);
		club_create_rd_band_limit.setOnClickListener(this);
		club_create_rd_band_model_limit.setOnClickListener(this);
		club_create_rd_noone.setOnClickListener(this);
		club_create_lable.setOnClickListener(this);
		club_create_back_btn.setOnClickListener(this);
		club_create_img_head.setOnClickListener(this);
		club_create_tx_region.setOnClickListener(this);
		club_create_btn_region.setOnClickListener(this);
		club_create_tx_model.setOnClickListener(this);
		club_create_tx_band.setOnClickListener(this);
		bottom_club_creat_submit_btn.setOnClickListener(this);
		club_create_submit_btn.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order (head image, brand, name, region) and only the first failure is
	 * reported; nothing is uploaded until all four pass.
	 */
	private void actionSubmit() {
		//先对填写的各项校验下，校验通过再上传头像

		if (Common.NullOrEmpty(curImgPath)) {
			Alert("请选择车会头像");
			return;
		}
		if (Common.NullOrEmpty(club_create_tx_band.getText())) {
			Alert("请选择车品牌");
			return;
		}
		if (Common.NullOrEmpty(club_create_tx_name.getText())) {
			Alert("请输入车会名称");
			return;
		}
		if (Common.NullOrEmpty(club_create_tx_region.getText())) {
			Alert("请选择车会区域");
			return;
		}

		ShowLoading("提交中......");
		// The rest of submission continues in onEventMainThread, on the "uploadJmagic" reply.
		uploadService.uploadJmagic(curImgPath);
	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Any isAble value other than "0", including a missing one, is treated as having reached
		// the limit and sends the user back to the club search screen.
		if (http.Match(clubService.This(), "QueryIsCreateClub")) {
			if (http.Success()) {
				String isCreate = JsonUtil
						.GetStringByLevel(String.valueOf(http.SuccessData()), "resultInfo", "isAble");
				if (!"0".equals(isCreate)) {
					Alert("您最多只可以创建两个车会！");
					Toast.makeText(this, "可创建的车会已经超出上限,您最多只可以创建两个车会！", Toast.LENGTH_LONG).show();
					GoTo(SearchCarOrgActivity.class, true);
				}
			}
			RemoveLoading();
		}

		/** 先上传图片 */
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			// Success path: take the uploaded image path from the reply field "picPath", fill the
			// club from the form, create the chat group, then send the club to the server.
			Club club = null;
			EMGroup createPublicGroup = null;
			if (http.Success()) {
				club = new Club();
				club.setClubCreaterGuid(Constants.getUserInfo(this).getUserGuid());
				club.setClubIcoPic(JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath"));
				club.setClubNm(club_create_tx_name.getText().toString());

				// Ids fall back to -1 when no brand is held, and a missing model with a brand
				// present gives model id -1.
				if (carBrand != null) {
					club.setClubCbId(carBrand.getCbId());
					if (carModel != null) {
						club.setCarmodelId(carModel.getCbId());
					} else {
						club.setCarmodelId(-1L);
					}
				} else {
					club.setClubCbId(-1L);
					club.setCarmodelId(-1L);
				}
				club.setRemark1(club_create_et_info.getText().toString());
				try {
					// Creates the public chat group synchronously on this thread; if the SDK
					// throws, loading is removed and the club is not sent.
					createPublicGroup = EMGroupManager.getInstance().createPublicGroup(
							club_create_tx_name.getText().toString(), club_create_et_info.getText().toString(),
							null, true);
					System.out.println("环信groupId:" + createPublicGroup.getGroupId());
				} catch (EaseMobException e) {
					e.printStackTrace();
					RemoveLoading();
					Alert("创建群组失败");
					return;
				}
				// The verification checkbox adds a leading "1" to the join code: code "3" with it
				// checked gives 13, and without it gives 3.
				long type = Long.parseLong((club_create_ck_needsv.isChecked() ? "1" : "") + clubIdfType);
				club.setHx_groupId(createPublicGroup.getGroupId());
				club.setClubIdfType(type);

				club.setClubType(0L);
				// The quick tag codes come out in the map's iteration order, with the dialog codes
				// after them; for example, tags 1 and 3 plus dialog codes x and y give "0|2|x|y"
				// or "2|0|x|y".
				Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
				List<String> list = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry<String, String> mapentry = iterator.next();
					list.add(mapentry.getValue());
				}
				list.addAll(codeList);
				System.out.println("这个是创建小队的标签：" + listToString(list));
				club.setClubTagCode(listToString(list));

				clubService.createClubByGroupInfo(club, qqGroupNumber);
			} else {
				RemoveLoading();
			}
		}

		// 车会头像请求的返回
		if (http.Match(clubService.This(), "SetClubHeadImg")) {
			// Builds the club the same way as the upload branch, except the image path is the
			// whole success payload and no brand or model ids are set.
			Club club = null;
			EMGroup createPublicGroup = null;
			if (http.Success()) {
				club = new Club();
				club.setClubCreaterGuid(Constants.getUserInfo(this).getUserGuid());
				club.setClubIcoPic(http.SuccessData().toString());
				club.setClubNm(club_create_tx_name.getText().toString());
				club.setRemark1(club_create_et_info.getText().toString());
				try {
					createPublicGroup = EMGroupManager.getInstance().createPublicGroup(
							club_create_tx_name.getText().toString(), club_create_et_info.getText().toString(),
							null, true);
					System.out.println("环信groupId:" + createPublicGroup.getGroupId());
				} catch (EaseMobException e) {
					e.printStackTrace();
					RemoveLoading();
					Alert("创建群组失败");
					return;
				}
				long type = Long.parseLong((club_create_ck_needsv.isChecked() ? "1" : "") + clubIdfType);
				club.setHx_groupId(createPublicGroup.getGroupId());
				club.setClubIdfType(type);

				club.setClubType(0L);
				Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
				List<String> list = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry<String, String> mapentry = iterator.next();
					list.add(mapentry.getValue());
				}
				list.addAll(codeList);
				System.out.println("这个是创建小队的标签：" + listToString(list));
				club.setClubTagCode(listToString(list));

				clubService.createClubByGroupInfo(club, qqGroupNumber);
			} else {
				RemoveLoading();
			}
		} else if (http.Match(clubService.This(), "createClubByGroupInfo")) {
			// Loading is removed before the reply is parsed, so a JSON error leaves the form
			// usable with only a stack trace logged.
			RemoveLoading();
			if (http.Success()) {
				try {
					JSONObject json = new JSONObject(String.valueOf(http.SuccessData()));
					JSONObject mainJson = json.getJSONObject("resultInfo");
					String flag = mainJson.getString("resultType");

					// Result type "0" means the club was created: its invite code goes to the
					// success screen and this activity finishes; any other type shows the server's
					// message and keeps the form open.
					if (flag.equals("0")) {
						String inviteCode = mainJson.getString("inviteCode");

						Intent intent = new Intent();
						intent.setClass(this, PresidentApplySuccessActivity.class);
						intent.putExtra("inviteCode", inviteCode);
						startActivity(intent);
						finish();
					} else {
						// 调用接口失败
						String message = mainJson.getString("message");

						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//车品牌车型
	private CarBrand carBrand;
	private CarBrand carModel;

	private final int REQUEST_CAR_BRAND = 11;
	private final int REQUEST_CAR_MODEL = 12;

	@Override
	public void onClick(View v) {
		// Gives the five join checkboxes radio-button behaviour: clicking one clears all, then
		// re-checks only the clicked box. Because UnCheckedAll also clears the verification
		// checkbox, changing the join mode unchecks it, while clicking the verification box itself
		// leaves the join mode alone.
		if (v instanceof CheckBox && v.getId() != R.id.club_create_ck_needsv) {
			UnCheckedAll();
			((CheckBox) v).setChecked(true);
		}

		switch (v.getId()) {
			case R.id.club_create_back_btn:
				GoTo(SearchCarOrgActivity.class, true);
				break;
			case R.id.club_create_submit_btn:
				actionSubmit();
				break;
			case R.id.club_create_img_head:
				actionTakePhoto();
				break;
			case R.id.club_create_tx_region:
			// The region picker is started without a result request; its choice comes back as a
			// CarBM event named "SelectRegionActivity".
			case R.id.club_create_btn_region:

				{
					Intent intent = new Intent();
					intent.setClass(this, SelectProvinceActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.club_create_tx_band:
				{
					Intent intent = new Intent();
					intent.setClass(this, SelectCarBrandActivity.class);
					startActivityForResult(intent, REQUEST_CAR_BRAND);
				}
				break;
			case R.id.club_create_tx_model:
				{
					Intent intent = new Intent();
					// With a brand held, its id is passed as cbParentId so the model list can be
					// filtered by it; without one, the brand picker opens first.
					if (carBrand != null) {
						intent.putExtra("cbParentId", carBrand.getCbId().toString());
						intent.setClass(this, SelectCarModelActivity.class);
						startActivityForResult(intent, REQUEST_CAR_MODEL);
					} else {
						intent.setClass(this, SelectCarBrandActivity.class);
						startActivityForResult(intent, REQUEST_CAR_BRAND);
					}
				}
				break;
			case R.id.club_create_tags1:
				{
					// Each tag toggles its membership in tagMap, so an even number of clicks
					// leaves the tag out of the submission.
					if (tagMap.containsKey("自驾")) {
						tagMap.remove("自驾");
					} else {
						tagMap.put("自驾", "0");
					}
				}
				break;
			case R.id.club_create_tags2:
				{
					if (tagMap.containsKey("公益")) {
						tagMap.remove("公益");
					} else {
						tagMap.put("公益", "1");
					}
				}
				break;
			case R.id.club_create_tags3:
				{
					if (tagMap.containsKey("婚车")) {
						tagMap.remove("婚车");
					} else {
						tagMap.put("婚车", "2");
					}
				}
				break;
			case R.id.club_create_lable:
				{
					Intent intent = new Intent();
					intent.setClass(this, ClubLableDialogActivity.class);
					intent.putExtra("clubType", "0");
					startActivityForResult(intent, FLAG_SIGN_LABLE);
				}
				break;
			case R.id.club_create_rd_anyone:
				clubIdfType = "1";
				break;
			case R.id.club_create_rd_anyband:
				clubIdfType = "2";
				break;
			case R.id.club_create_rd_band_limit:
				clubIdfType = "3";
				break;
			case R.id.club_create_rd_band_model_limit:
				clubIdfType = "4";
				break;
			case R.id.club_create_rd_noone:
				clubIdfType = "5";
				break;
			case R.id.bottom_club_creat_submit_btn:
				actionSubmit();
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the verification checkbox as well as the five join options; onClick re-checks only
	 * the clicked view.
	 */
	private void UnCheckedAll() {
		club_create_rd_anyone.setChecked(false);
		club_create_rd_anyband.setChecked(false);
		club_create_rd_band_limit.setChecked(false);
		club_create_rd_band_model_limit.setChecked(false);
		club_create_rd_noone.setChecked(false);
		club_create_ck_needsv.setChecked(false);
	}

	/**
	 * 显示拍照或者选择图片的dialog
	 */
	public void showSelectPhotoDialog(Context context) {
		// Builds a full-width, centered, full-screen dialog with a transparent background; mDialog
		// is kept so that a FLAG_CHECK_BACK result can show it again.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		// 从相册选取
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		// 拍照
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The camera is only launched when external storage is mounted, since the photo is
				// written there; otherwise the dialog just closes.
				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					return;
				}
				try {// 组拼出这张图片的保存路径
					// The file name is the current time in milliseconds plus ".png". It is stored
					// in a static field so onActivityResult can rebuild the same path after the
					// camera app returns.
					localTempImageFileName = "";
					localTempImageFileName = "" + (new Date()).getTime() + ".png";
					File filePath = FILE_PIC_SCREENSHOT;
					if (!filePath.exists()) {
						filePath.mkdirs();
					}

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(filePath, localTempImageFileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);

					// EXTRA_OUTPUT asks the camera app to write the full image to this file
					// instead of returning a thumbnail in the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				} catch (ActivityNotFoundException ex) {
					// do nothing for now

				}
			}
		});
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {//图库选择
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = null;
				// A URI with an authority is a content URI, so the file path is read from the
				// media DATA column; a URI without one is treated as a file path and passed to the
				// cropper as is.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// An empty cursor or a missing DATA column both mean no usable path; the
					// cursor is closed before the alert.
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
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					SxLog.I(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {//拍照选择
			// Rebuilds the camera output path from the static file name, because with EXTRA_OUTPUT
			// the result intent does not carry the image.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {//图片裁剪成功的回调
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);

				// The cropper returns the path of the cropped file; it is shown in the head view
				// and becomes curImgPath, which actionSubmit requires and uploads.
				Bitmap b = BitmapFactory.decodeFile(path);
				club_create_img_head.setImageBitmap(b);
				curImgPath = path;
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			// Shows the photo dialog again; mDialog must have been created by an earlier
			// showSelectPhotoDialog call.
			mDialog.show();
		} else if (requestCode == FLAG_SIGN_LABLE && resultCode == RESULT_OK) {
			lablesList = data.getStringArrayListExtra("lablesList");
			// Replaces codeList with the dialog's codes; these are the codes that take part in
			// submission, while lableString and codeString only keep joined copies.
			codeList = data.getStringArrayListExtra("codeList");
			if (lablesList != null && lablesList.size() > 0) {
				// Each label becomes one grid cell holding only "itemText"; the image and code
				// keys in the adapter's mapping have no data in these rows.
				ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < lablesList.size(); i++) {
					Log.i(TAG, "选择的标签是： " + lablesList.get(i).toString());
					gv.setVisibility(View.VISIBLE);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemText", lablesList.get(i).toString());
					lstImageItem.add(map);
				}
				SimpleAdapter saImageItems = new SimpleAdapter(this,
						lstImageItem,// 数据来源
						R.layout.club_lable_griddisplay,
						new String[] { "itemImage", "itemText", "itemCode" }, new int[] { R.id.itemImage, R.id.itemText, R.id.itemCode });
				gv.setAdapter(saImageItems);

				lableString = listToString(lablesList);
				codeString = listToString(codeList);
			} else {
				Alert("选择标签为空！");
			}
		}

		// The brand picker returns both a brand and a model as JSON, and both held values and
		// labels are replaced together.
		if (requestCode == REQUEST_CAR_BRAND && resultCode == Activity.RESULT_OK) {
			carBrand = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(data.getStringExtra("carBrand")),
					CarBrand.class);
			carModel = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")),
					CarBrand.class);

			club_create_tx_band.setText(carBrand.getCbNm());
			club_create_tx_model.setText(carModel.getCbNm());
		}
		// The model picker replaces only the model, keeping the brand chosen earlier.
		if (requestCode == REQUEST_CAR_MODEL && resultCode == Activity.RESULT_OK) {
			carModel = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")),
					CarBrand.class);

			club_create_tx_model.setText(carModel.getCbNm());
		}
	}

	/**
	 * Joins the strings with "|" and no separator at the ends: ["0","2"] gives "0|2", one element
	 * gives it alone, an empty list gives "", and null gives null.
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

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume are paired so the Umeng analytics agent records this screen's
		// session time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

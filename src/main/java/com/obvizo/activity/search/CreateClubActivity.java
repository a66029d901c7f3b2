/*
 * Runs the screen where a user creates a car club. onCreate first asks ClubService whether the
 * user may create another club, and leaves for the search screen if not. The form collects a
 * cropped head image from the gallery or camera, a region and car brand/model (by event-bus CarBM
 * events or activity results), a join rule and tags. Submitting uploads the image, then creates a
 * public chat group, then sends the Club to ClubService.SetClub. Each step is started from the
 * previous step's result in onEventMainThread(RdaResultPack), so this order is fixed.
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

import com.obvizo.activity.ClubLableDialogActivity;
import com.obvizo.activity.MyCarClubActivity;
import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.SelectCarModelActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.ClubUpdateNotice;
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
import java.util.Map.Entry;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 创建车会页面
 */
@ContentView(R.layout.club_create_layout)
public class CreateClubActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "CreateClubActivity";
	/**
	 * Service calls return nothing directly; each reply arrives later as an RdaResultPack matched
	 * by service and method name in onEventMainThread.
	 */
	@Inject
	ClubService clubService;

	@Inject
	UploadService uploadService;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.bottom_club_creat_submit_btn)
	Button bottom_club_creat_submit_btn;
	@InjectView(R.id.club_create_back_btn)
	ImageView club_create_back_btn;

	@InjectView(R.id.club_create_img_head)
	ImageView club_create_img_head;

	/**
	 * These five boxes act as one radio group: onClick clears them all through UnCheckedAll and
	 * re-checks the clicked one, setting clubIdfType to "1" to "5".
	 */
	@InjectView(R.id.club_create_rd_anyband)
	CheckBox club_create_rd_anyband;
	@InjectView(R.id.club_create_rd_anyone)
	CheckBox club_create_rd_anyone;
	@InjectView(R.id.club_create_rd_band_limit)
	CheckBox club_create_rd_band_limit;
	@InjectView(R.id.club_create_rd_band_model_limit)
	CheckBox club_create_rd_band_model_limit;
 
	@InjectView(R.id.club_create_rd_noone)
	CheckBox club_create_rd_noone;
	/**
	 * Verification flag, kept apart from the radio group in onClick, but UnCheckedAll also clears
	 * it, so choosing any join rule unticks it.
	 */
	@InjectView(R.id.club_create_ck_needsv)
	CheckBox club_create_ck_needsv;

	@InjectView(R.id.club_create_tx_name)
	TextView club_create_tx_name;
	@InjectView(R.id.club_create_tx_region)
	TextView club_create_tx_region;

	@InjectView(R.id.club_create_btn_region)
	Button club_create_btn_region;
	@InjectView(R.id.club_create_tx_model)
	TextView club_create_tx_model;
	@InjectView(R.id.club_create_tx_band)
	TextView club_create_tx_band;

	/**
	 * These lines and layouts are hidden once a CarBM event arrives whose mid is -1; nothing here
	 * shows them again.
	 */
	@InjectView(R.id.club_create_hidden_line1)
	TextView club_create_hidden_line1;
	@InjectView(R.id.club_create_hidden_line2)
	TextView club_create_hidden_line2;

	@InjectView(R.id.club_create_hidden_layout1)
	LinearLayout club_create_hidden_layout1;
	@InjectView(R.id.club_create_hidden_layout2)
	LinearLayout club_create_hidden_layout2;
	@InjectView(R.id.club_create_hidden_line3)
	TextView club_create_hidden_line3;
	@InjectView(R.id.club_create_hidden_layout3)
	LinearLayout club_create_hidden_layout3;
	@InjectView(R.id.club_create_et_info)
	EditText club_create_et_info;

	@InjectView(R.id.club_create_lable)
    TextView    club_create_lable;
	
	
	@InjectView(R.id.club_create_submit_btn)
	Button club_create_submit_btn;

	@InjectView(R.id.club_create_tags1)
	ToggleButton club_create_tags1;
	@InjectView(R.id.club_create_tags2)
	ToggleButton club_create_tags2;
	@InjectView(R.id.club_create_tags3)
	ToggleButton club_create_tags3;
	/**
	 * Label name to tag code for the three fixed toggle tags; a key is present only while its
	 * toggle has been clicked an odd number of times.
	 */
	private Map<String, String> tagMap;// 标签Map

	private ArrayList<String> lablesList;// 标签列表/数据源
	/**
	 * Replaced whole by each label-dialog result; at submit its codes are appended after the
	 * toggle codes.
	 */
	private ArrayList<String> codeList;// 标签Code列表/数据源

	private String codeString;// 标签后台Code
	private String lableString;// 标签拼接字符串

	/**
	 * Sent to QueryIsCreateClub and passed to the label dialog as "clubType".
	 */
	private String clubType = "0";// 默认车会是0
	/**
	 * Join rule "1" to "5"; at submit a "1" is prefixed when verification is ticked, e.g. "3"
	 * becomes "13" and is sent as 13.
	 */
	private String clubIdfType;
	/**
	 * Filled only by a CarBM event named "SelectRegionActivity"; its mid is parsed as the club
	 * region id at submit.
	 */
	private CarBM regionm;// 要选择的省份和城市
	private CarBM carnm;// 要选择的品牌和车系

	GridView gv;

	/**
	 * Request codes for onActivityResult; FLAG_CHOOSE_IMG and FLAG_CHOOSE_PHONE feed the crop
	 * step, whose result is FLAG_MODIFY_FINISH.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK=8;
	private static final int FLAG_SIGN_LABLE=9;	
	
	
	
	/**
	 * Set only after cropping succeeds, so actionSubmit refuses to go on until an image has been
	 * cropped.
	 */
	private String curImgPath;// 当前选择的头像的路径
	/**
	 * Timestamp-based name of the camera output file, e.g. "1400000000000.png"; saved in the
	 * instance state so the camera result can still find the file if the activity is recreated.
	 */
	private static String localTempImageFileName = "";// 当前头像的名称
	private static final String IMAGE_PATH = "carloongimgs";
	/**
	 * Camera photos are written to <external storage>/carloongimgs/images/screenshots.
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	Dialog mDialog;
	private CarBrand carBrand;
	private CarBrand carModel;
	private String userGuid;

	@Override
	protected void onDestroy() {
		// Matches the register in INIT so this activity stops receiving CarBM events once
		// destroyed.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setFontStyle(this, (TextView) findViewById(R.id.title_tv), 3);
		AppUtils.setFontStyleB(this,(Button) findViewById(R.id.bottom_club_creat_submit_btn), 3);
       
		// The loading indicator stays up until the QueryIsCreateClub reply removes it.
		ShowLoading("加载中...");
		userGuid = Constants.getUserInfo(this).getUserGuid();
		clubService.QueryIsCreateClub(userGuid, clubType);
	}

	/**
	 * Receives region and car choices posted on EB_CAR_INFO; the event name tells them apart, and
	 * any other name is taken as a brand/model choice.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			if (cbm.getName().equals("SelectRegionActivity")) {
				regionm = cbm;
				club_create_tx_region.setText(cbm.getBrand_name() + " "
						+ cbm.getModelname());
			} else {
				carnm = cbm;
				club_create_tx_band.setText(cbm.getBrand_name());
				club_create_tx_model.setText(cbm.getModelname());
				// mid 为 -1 时隐藏下列控件
				if (cbm.getMid() != null
						&& -1 == Long.valueOf(cbm.getMid())) {
					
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

	@Override
	protected void INIT() {
		Focus(club_create_img_head);
		 // The default checked box and the default clubIdfType must agree, as onClick only updates
		 // clubIdfType when a box is clicked.
		 club_create_rd_anyone.setChecked(true);
		clubIdfType = "1";
		// Registration is undone in onDestroy.
		EBCache.EB_CAR_INFO.register(this);
		// Creates the camera output folders up front; the camera button checks again before use.
		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdirs();
		}
		if (!FILE_PIC_SCREENSHOT.exists()) {
			FILE_PIC_SCREENSHOT.mkdirs();
		}
		gv=(GridView) findViewById(R.id.club_display_lables);
		tagMap = new HashMap<String, String>();
		codeList=new ArrayList<String>();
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

	// 发布创建车会信息
	private void actionSubmit() {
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
		uploadService.uploadJmagic(curImgPath);

	}

	// 拍照
	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}

	/**
	 * Handles the replies of QueryIsCreateClub, uploadJmagic and SetClub. The first is checked on
	 * its own; the upload and SetClub checks form one if/else chain.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubService.This(), "QueryIsCreateClub")) {
			// An isAble of "0" allows creation. Any other value alerts, shows a toast and leaves
			// for the search screen. A failed query leaves the form open.
			String isCreate = "0";
			if (http.Success()) {
				String ret = String.valueOf(http.SuccessData());
				isCreate=JsonUtil.GetStringByLevel(ret, "resultInfo", "isAble");
				if(!"0".equals(isCreate)){
					Alert("您最多只可以创建两个车会！");
					Toast.makeText(this, "可创建的车会已经超出上限,您最多只可以创建两个车会！", Toast.LENGTH_LONG).show();	
					GoTo(SearchCarOrgActivity.class,true);
					
				}
			}
			RemoveLoading();
		}
		if (http.Match(uploadService.This(), "uploadJmagic")) {
             EMGroup emcreateObj=null;
			if (http.Success()) {

				String picString = JsonUtil.GetStringByLevel(
						http.SuccessData().toString(), "picPath");
				// createPublicGroup blocks until the chat server answers; on EaseMobException
				// emcreateObj stays null and the branch below stops without creating the club.
				try {
				emcreateObj = EMGroupManager.getInstance().createPublicGroup(
						 club_create_tx_name.getText().toString(), club_create_et_info.getText().toString(), null,true);
				 
				  System.out.println("环信groupId:"+emcreateObj.getGroupId());;
				
                 } catch (EaseMobException e) {
				  
					e.printStackTrace();
				
                   }
				
				if (emcreateObj == null) {
					RemoveLoading();
					return;
				}
				
				Club club = new Club();

				club.setHx_groupId(emcreateObj.getGroupId());
				club.setClubCreaterGuid(Constants.getUserInfo(
						CreateClubActivity.this).getUserGuid());
				// The server path may use backslashes; e.g. "club\\a.png" becomes "club/a.png".
				club.setClubIcoPic(picString.replace('\\', '/'));
				club.setClubNm(club_create_tx_name.getText().toString());
				club.setClubRegionId(Long.parseLong(regionm.getMid()));
				// A missing brand sends -1 for both brand and model; a brand without model sends
				// -1 for the model only.
				if (carBrand != null) {
					club.setClubCbId(carBrand.getCbId());
					if (carModel != null) {
						club.setCarmodelId(carModel.getCbId());
					} else {
						club.setCarmodelId(Long.valueOf(-1));
					}
				} else {
					club.setClubCbId(Long.valueOf(-1));
					club.setCarmodelId(Long.valueOf(-1));
				}
				club.setRemark1(club_create_et_info.getText().toString());//简介

				// With verification ticked and rule "1", needSv is "11"; unticked, it stays "1".
				String needSv = club_create_ck_needsv.isChecked() ? "1"
						+ clubIdfType : clubIdfType;


				club.setClubIdfType(Long.parseLong(needSv));
				club.setClubType(Long.valueOf("0"));
				// Only the codes (the map values) are sent, joined by "|", for example "0|2".
				// HashMap gives no fixed order, so the codes may come out in any order. The codes
				// of the labels picked in the label dialog follow them.
				Iterator<Entry<String, String>> iterator = tagMap.entrySet().iterator();
				List<String> list = new ArrayList<String>();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					list.add(entry.getValue());
				}
				list.addAll(codeList);
				// 将集合list中的元素拼接成一个字符串
				System.out.println("这个是创建小队的标签：" + listToString(list));
				club.setClubTagCode(listToString(list));

				// Its reply comes back through the SetClub branch below.
				clubService.SetClub(club);

			} else {
		
				RemoveLoading();
			}
		} else if (http.Match(clubService.This(), "SetClub")) {
			// Loading is removed before the success check, so a failed SetClub only ends the
			// spinner and keeps the form.
			RemoveLoading();
			if (http.Success()) {
				// SuccessData is cast to Club; its getClubId gives the club number shown in the
				// alert.
				Club clubEntity = (Club) http.SuccessData();
				Alert("车会创建成功,车会号码 " + clubEntity.getClubId());
				// 通知车会更新
				ClubUpdateNotice.clubUpdate();
                
				Intent in = new Intent();
				in.setClass(this, MyCarClubActivity.class);
				startActivity(in);
				finish();

			}
		}
	}

	public void onClick(View v) {
		// The verification box is excluded so it toggles on its own instead of clearing the
		// join-rule boxes.
		if (v instanceof CheckBox
				&& v.getId() != R.id.club_create_ck_needsv) {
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
		case R.id.club_create_btn_region:
			Intent in = new Intent();
			in.setClass(this, SelectProvinceActivity.class);
			startActivity(in);
			break;

		case R.id.club_create_tx_band: {
			Intent selectCarBrand = new Intent();
			selectCarBrand.setClass(this, SelectCarBrandActivity.class);
			startActivityForResult(selectCarBrand, REQUEST_CAR_BRAND);

		}
			break;
		case R.id.club_create_tx_model: {
			Intent selectCarModel = new Intent();
			// Without a chosen brand there is no parent id for the model list, so the brand picker
			// opens instead and its result sets both brand and model.
			if (carBrand != null) {
				selectCarModel.putExtra("cbParentId",
						carBrand.getCbId().toString());
				selectCarModel.setClass(this, SelectCarModelActivity.class);
				startActivityForResult(selectCarModel, REQUEST_CAR_MODEL);
			} else {
				selectCarModel.setClass(this, SelectCarBrandActivity.class);
				startActivityForResult(selectCarModel, REQUEST_CAR_BRAND);
			}

		}
			break;
			
			
			
			// --------------标签------------

		case R.id.club_create_tags1:
			// Each toggle adds or removes its fixed code: "0", "1" or "2".
			if (tagMap.containsKey("自驾")) {
				tagMap.remove("自驾");
			} else {
				tagMap.put("自驾", "0");
			}
			break;
		case R.id.club_create_tags2:
			if (tagMap.containsKey("公益")) {
				tagMap.remove("公益");
			} else {
				tagMap.put("公益", "1");
			}
			break;
		case R.id.club_create_tags3:
			if (tagMap.containsKey("婚车")) {
				tagMap.remove("婚车");
			} else {
				tagMap.put("婚车", "2");
			}
			break;

		case R.id.club_create_lable:
			//增加标签的功能
			Intent lableInt = new Intent();
			lableInt.setClass(this, ClubLableDialogActivity.class);
			// The label dialog's result comes back as FLAG_SIGN_LABLE with lablesList and
			// codeList.
			lableInt.putExtra("clubType", "0");
			startActivityForResult(lableInt,FLAG_SIGN_LABLE);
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
		}
	}

	/**
	 * Clears all six boxes, including verification, before onClick re-checks the clicked one.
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
	 * 拍摄或者从相册里面取照片的选择窗口
	 * 
	 * @param context
	 */
	public void showSelectPhotoDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
		.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv , 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				// 开启Pictures画面Type设定为image
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}
		});
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// A fresh name per shot; the camera result rebuilds the same path from it.
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
					}
				}

			}
		});

		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is a content URI, whose file path is read from the DATA
				// column; otherwise its own path is used as the file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					SxLog.I(TAG, "path=" + path);
					Intent intent = new Intent(CreateClubActivity.this,
							CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					SxLog.I(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(CreateClubActivity.this,
							CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera returns no path in data, so the file is rebuilt from the saved name.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(CreateClubActivity.this,
					CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				// The image view shows the cropped bitmap, and curImgPath becomes the file that
				// actionSubmit uploads.
				Bitmap b = BitmapFactory.decodeFile(path);
				club_create_img_head.setImageBitmap(b);
				curImgPath = path;
			}
		}else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			// Shows the image-source dialog again; it requires mDialog to have been created by
			// showSelectPhotoDialog.
			mDialog.show();
		}else if (requestCode == FLAG_SIGN_LABLE && resultCode == RESULT_OK) {
			lablesList = data.getStringArrayListExtra("lablesList");//
			// codeList is replaced even when the returned label list is empty.
			codeList=data.getStringArrayListExtra("codeList");
			
			if (lablesList!= null&&lablesList.size()>0) {
				ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>(); 
                for (int i = 0; i < lablesList.size(); i++) {
                	Log.i(TAG, "选择的标签是： "+lablesList.get(i).toString());
					gv.setVisibility(View.VISIBLE);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemText", lablesList.get(i).toString());
					
					lstImageItem.add(map);
				}
				// Each grid item carries only "itemText", so only the label name is shown.
				SimpleAdapter saImageItems = new SimpleAdapter(this,
						lstImageItem,// 数据源
						R.layout.club_lable_griddisplay,// xml实现

						new String[] { "itemImage", "itemText" ,"itemCode"},
						// ItemImage,ItemText对应R的id
						new int[] { R.id.itemImage, R.id.itemText ,R.id.itemCode});
				// 添加并且显示
				gv.setAdapter(saImageItems);
                    // Both are "|"-joined, e.g. labels ["a","b"] give "a|b".
                    lableString=listToString(lablesList);
                    codeString=listToString(codeList);
			} else {
				Alert("选择标签为空！");
			}
		} 
		
		if (requestCode == REQUEST_CAR_BRAND && resultCode == RESULT_OK) {
			// Both brand and model come as JSON strings and are parsed into CarBrand; the model
			// text is set from the returned model as well.
			String carBrand_String = data.getStringExtra("carBrand");
			String carModel_String = data.getStringExtra("carModel");
			carBrand = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(carBrand_String),
					CarBrand.class);
			carModel = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(carModel_String),
					CarBrand.class);
			club_create_tx_band.setText(carBrand.getCbNm());
			club_create_tx_model.setText(carModel.getCbNm());

		}
		if (requestCode == REQUEST_CAR_MODEL && resultCode == RESULT_OK) {
			String carModel_String = data.getStringExtra("carModel");
			carModel = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(carModel_String),
					CarBrand.class);
			club_create_tx_model.setText(carModel.getCbNm());

		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name across recreation, as the static field alone is not saved in
		// the bundle.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String name = savedInstanceState.getString("localTempImageFileName");
		if (name != null) {
			localTempImageFileName = name;
		}
	}

	 /**
	  * Joins with "|" and no trailing separator: ["0","2"] gives "0|2", an empty list gives "", a
	  * null list gives null.
	  */
	 public static String listToString(List<String> stringList){
		    if (stringList==null) {
		        return null;
		    }
		    StringBuilder result=new StringBuilder();
		    boolean flag=false;
		    for (String string : stringList) {
		        if (flag) {
		            result.append("|");
		        }else {
		            flag=true;
		        }
		        result.append(string);
		    }
		    return result.toString();
		}

	 @Override
		public void onBackPressed() {
			// super finishes the activity first; GoTo then opens the search screen.
			super.onBackPressed();
			GoTo(SearchCarOrgActivity.class, true);
		}
	 
	 @Override
	 protected void onPause() {
			super.onPause();
			// Paired with onResume so the analytics SDK can track time spent on this page.
			MobclickAgent.onPause(CreateClubActivity.this);
		}

	 @Override
	 protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(CreateClubActivity.this);
		}
	 /**
	  * Request codes for the brand and model pickers, kept apart from the FLAG_ codes 5 to 9.
	  */
	 private final int REQUEST_CAR_BRAND = 11;
		private final int REQUEST_CAR_MODEL = 12;

}

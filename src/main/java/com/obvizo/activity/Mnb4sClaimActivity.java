/*
 * Lets the user collect up to four scene photos, send them with the current position as a help
 * request, and view, call or edit their insurer. onCreate wires every button and image to two
 * shared listeners, starts location updates that keep longitude and latitude current, and asks
 * InsuranceService for the user's policy. A tap on an empty photo slot opens a camera-or-gallery
 * dialog, and a long press on a filled slot opens a replace-or-delete dialog; onActivityResult
 * then places the returned picture according to replace_slot. The parallel arrays status_img,
 * imgPath and iv_arry hold each slot's state, and setPno recounts them after every change. Service
 * replies arrive in onEventMainThread, matched by service and method name.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.InsuranceInfo;
import com.obvizo.rda.service.EmergeService;
import com.obvizo.rda.service.InsuranceService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.InjectView;

/**
 * 主界面上服务商交互
 * 
 */
public class Mnb4sClaimActivity extends BaseActivity implements
		AMapLocationListener {

	/**
	 * Latest fix from onLocationChanged; both stay 0 until the first fix arrives and are sent as
	 * they are with a help request.
	 */
	double longitude;
	double latitude;

	@InjectView(R.id.main_busi_4s_c_back_btn)
	ImageView main_busi_4s_c_back_btn;
	@InjectView(R.id.main_busi_4s_c_img1)
	ImageView main_busi_4s_c_img1;
	@InjectView(R.id.main_busi_4s_c_img2)
	ImageView main_busi_4s_c_img2;
	@InjectView(R.id.main_busi_4s_c_img3)
	ImageView main_busi_4s_c_img3;
	@InjectView(R.id.main_busi_4s_c_img4)
	ImageView main_busi_4s_c_img4;

	@InjectView(R.id.main_busi_4s_c_photo_num_tv)
	TextView main_busi_4s_c_photo_num_tv;
	/**
	 * Per-slot flag: 0 means empty and 1 means a picture is shown; the click listener, the
	 * long-press listener and setPno all read it.
	 */
	private int[] status_img = new int[4];
	/**
	 * Maps slot index 0-3 to its ImageView; onCreate fills it in the same order as status_img and
	 * imgPath.
	 */
	private ImageView[] iv_arry = null;
	/**
	 * File path of each slot's picture, null while the slot is empty; the whole array is passed to
	 * seekHelp.
	 */
	private String[] imgPath = new String[4];
	/**
	 * -1 means the next picture goes into the first empty slot, and 0-3 means it overwrites that
	 * slot; the long-press listener sets it, and it is reset to -1 after a replacement.
	 */
	private int replace_slot = -1;
	@InjectView(R.id.main_busi_4s_send_help_info_btn)
	Button main_busi_4s_send_help_info_btn;

	@InjectView(R.id.current_address)
	TextView current_address;
	// 对话框
	Dialog mDialog;
	Dialog mDialog_R;
	// 定位服务对象
	AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * Path shared between the camera dialog, which sets it before starting the capture, and
	 * onActivityResult, which decodes it; the gallery branch overwrites it as well.
	 */
	private static String mPhotoPath;
	private File mPhotoFile;

	/**
	 * Request codes that route onActivityResult to the camera, gallery or insurance-settings
	 * branch.
	 */
	public static final int CAMERA_RESULT = 8888;
	public static final int PICK_RESULT = 3333;

	// 标记上传的照片数量
	int p_no = 0;

	// 保险界面
	@InjectView(R.id.set_insurance_icon)
	ImageView set_insurance_icon;

	@InjectView(R.id.insurance_info)
	View insurance_info;

	@InjectView(R.id.insurance_info_null)
	View insurance_info_null;

	@InjectView(R.id.claim_insurer_company)
	TextView claim_insurer_company;

	@InjectView(R.id.claim_insurer_num)
	TextView claim_insurer_num;

	@InjectView(R.id.claim_police_call_bt)
	Button claim_police_call_bt;

	@InjectView(R.id.claim_insurer_call_bt)
	Button claim_insurer_call_bt;

	@InjectView(R.id.claim_guide)
	View claim_guide;

	@InjectView(R.id.claim_location)
	TextView claim_location;

	// 向导按钮
	@InjectView(R.id.claim_show_guide)
	ImageView claim_show_guide;

	/**
	 * 服务商
	 */
	@Inject
	EmergeService emergeService;

	@Inject
	InsuranceService insuranceService;

	// 定位服务接口
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * 0 until the first fix has written the address, then 1, so current_address is set only once.
	 */
	private int requestFlag = 0;
	private final int SET_REQUEST_CODE = 1111;

	/**
	 * Policy currently shown; null means none, which hides the details panel and disables the
	 * insurer call button.
	 */
	InsuranceInfo insuranceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_busi_4s_claim_layout);

		TextView title_tv = (TextView) findViewById(R.id.title_tv);

		AppUtils.setFontStyle(this, title_tv, 3);

		// 左侧返回按钮
		main_busi_4s_c_back_btn.setOnClickListener(listener);

		main_busi_4s_send_help_info_btn.setOnClickListener(listener);

		// 经纬度位置
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 参数解释：
		// minTime 位置变化的通知时间，单位为毫秒
		// minDistance 位置变化通知距离，单位为米
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);// 位置变化通知时间:2000毫秒，距离变化:10米

		main_busi_4s_c_img1.setOnClickListener(listener);
		main_busi_4s_c_img2.setOnClickListener(listener);
		main_busi_4s_c_img3.setOnClickListener(listener);
		main_busi_4s_c_img4.setOnClickListener(listener);

		main_busi_4s_c_img1.setOnLongClickListener(olclistener);
		main_busi_4s_c_img2.setOnLongClickListener(olclistener);
		main_busi_4s_c_img3.setOnLongClickListener(olclistener);
		main_busi_4s_c_img4.setOnLongClickListener(olclistener);

		claim_police_call_bt.setOnClickListener(listener);
		claim_insurer_call_bt.setOnClickListener(listener);
		claim_show_guide.setOnClickListener(listener);

		set_insurance_icon.setOnClickListener(listener);

		// Index order must match status_img and imgPath, because all three are addressed by the
		// same slot number.
		iv_arry = new ImageView[4];
		iv_arry[0] = main_busi_4s_c_img1;
		iv_arry[1] = main_busi_4s_c_img2;
		iv_arry[2] = main_busi_4s_c_img3;
		iv_arry[3] = main_busi_4s_c_img4;
		replace_slot = -1;

		// The insurer call stays disabled until setInsuranceInfo receives a non-null policy; the
		// lookup's answer arrives later in onEventMainThread.
		claim_insurer_call_bt.setEnabled(false);
		insuranceService.getInsuranceInfoByUserClid(Constants
				.getUserInfo(this).getUserClid().toString());
	}

	@Override
	protected void INIT() {
	}

	/**
	 * Handles every tap on the screen, dispatching on the view id.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_busi_4s_c_back_btn:
				finish();
				break;

			case R.id.set_insurance_icon://进入保险设置界面
				Intent setIntent = new Intent();
				setIntent.setClass(Mnb4sClaimActivity.this,
						InsuranceSetActivity.class);
				// Sends the policy as JSON, or an empty string when there is none;
				// onActivityResult reads the same extra back under SET_REQUEST_CODE.
				setIntent
						.putExtra(
								"insuranceInfo",
								insuranceInfo == null ? "" : Instance.gson
										.toJson(insuranceInfo));
				startActivityForResult(setIntent, SET_REQUEST_CODE);
				break;

			case R.id.claim_show_guide:
				// Toggles the guide panel and swaps the arrow icon to match its visibility.
				if (claim_guide.getVisibility() == View.VISIBLE) {
					claim_guide.setVisibility(View.GONE);
					claim_show_guide
							.setImageResource(R.drawable.chat_main_c1_list_group_arrow_0);
				} else {
					claim_guide.setVisibility(View.VISIBLE);
					claim_show_guide
							.setImageResource(R.drawable.chat_main_c1_list_group_arrow_1);
				}
				break;

			case R.id.claim_police_call_bt:
				// Dials a fixed number directly with ACTION_CALL instead of opening the dialer.
				String pnum = "122";
				Intent phoneIntent1 = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + pnum));
				startActivity(phoneIntent1);
				break;

			case R.id.claim_insurer_call_bt:
				// Calls whatever number setInsuranceInfo last displayed.
				String num = claim_insurer_num.getText().toString();
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + num));
				startActivity(phoneIntent);
				break;

			// A tap opens the picker only on an empty slot, and it resets replace_slot, so the
			// result fills the first empty slot, not necessarily this one: with slots {1,0,1,0},
			// tapping the fourth image puts the picture in the second.
			case R.id.main_busi_4s_c_img1: // 拍照1
				replace_slot = -1;
				if (status_img[0] == 0) {
					showSelectPhotoDialog(Mnb4sClaimActivity.this);
				}
				break;
			case R.id.main_busi_4s_c_img2: // 拍照2
				replace_slot = -1;
				if (status_img[1] == 0) {
					showSelectPhotoDialog(Mnb4sClaimActivity.this);
				}
				break;
			case R.id.main_busi_4s_c_img3: // 拍照3
				replace_slot = -1;
				if (status_img[2] == 0) {
					showSelectPhotoDialog(Mnb4sClaimActivity.this);
				}
				break;
			case R.id.main_busi_4s_c_img4: // 拍照4
				replace_slot = -1;
				if (status_img[3] == 0) {
					showSelectPhotoDialog(Mnb4sClaimActivity.this);
				}
				break;
			case R.id.main_busi_4s_send_help_info_btn:// 发送求助
				// At least one photo is required; the coordinates are those of the last fix, and
				// the full four-entry path array goes along, with null where a slot is empty.
				if (p_no > 0) {
					// 发送
					emergeService.seekHelp(Constants
							.getUserInfo(Mnb4sClaimActivity.this).getUserGuid(),
							longitude, latitude, imgPath);
				} else {
					Alert("请上传现场照片");
				}
				break;
			}
		}
	};

	/**
	 * A long press on a filled slot stores its index in replace_slot and offers replace or delete;
	 * returning true consumes the press so no click follows, while an empty slot returns false.
	 */
	private OnLongClickListener olclistener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.main_busi_4s_c_img1: // 删除照片1
				if (status_img[0] != 0) {
					replace_slot = 0;
					showSelectPhotoDialogR(Mnb4sClaimActivity.this);
					return true;
				}
				break;
			case R.id.main_busi_4s_c_img2: // 删除照片2
				if (status_img[1] != 0) {
					replace_slot = 1;
					showSelectPhotoDialogR(Mnb4sClaimActivity.this);
					return true;
				}
				break;
			case R.id.main_busi_4s_c_img3: // 删除照片3
				if (status_img[2] != 0) {
					replace_slot = 2;
					showSelectPhotoDialogR(Mnb4sClaimActivity.this);
					return true;
				}
				break;
			case R.id.main_busi_4s_c_img4: // 删除照片4
				if (status_img[3] != 0) {
					replace_slot = 3;
					showSelectPhotoDialogR(Mnb4sClaimActivity.this);
					return true;
				}
				break;
			}
			return false;
		}

	};

	/***
	 * 4S求助结果回调
	 */
	@Override
	public void onEventMainThread(RdaResultPack http) {
		// Both checks can run on the same pack; each reply is recognised by its service instance
		// and method name.
		if (http.Match(emergeService.This(), "seekHelp") && http.Success() == true) {
			Alert("求助信息发送成功，请等待救援");
			new StopThread().start();
		}
		if (http.Match(insuranceService.This(), "getInsuranceInfoByUserClid")) {
			if (http.Success()) {
				// Success data is passed through even when it is null, and setInsuranceInfo then
				// shows the no-insurance panel.
				InsuranceInfo insuranceInfo = (InsuranceInfo) http
						.SuccessData();
				setInsuranceInfo(insuranceInfo);
			} else {
				String errorCode = http.Message();
				// Only this error code raises an alert; any other failure leaves the panel as it
				// was.
				if ("E003".equals(errorCode)) {
					Alert("保险信息获取失败");
				}
			}
		}
	}

	/**
	 * Switches between the details panel and the empty panel and keeps the field in step, so the
	 * settings screen later receives the same policy that is displayed.
	 */
	private void setInsuranceInfo(InsuranceInfo insuranceInfo) {
		Log.i("setInsuranceInfo", (insuranceInfo == null) + "");
		if (insuranceInfo == null) {
			insurance_info.setVisibility(View.GONE);
			insurance_info_null.setVisibility(View.VISIBLE);
			claim_insurer_call_bt.setEnabled(false);
		} else {
			insurance_info.setVisibility(View.VISIBLE);
			insurance_info_null.setVisibility(View.GONE);
			claim_insurer_call_bt.setEnabled(true);
			claim_insurer_company.setText(insuranceInfo.getInsCompany() + " : ");
			claim_insurer_num.setText(insuranceInfo.getInsPhone());
		}

		this.insuranceInfo = insuranceInfo;
	}

	/**
	 * Builds a centred, full-width dialog with a transparent background, a camera button
	 * (positive) and a gallery button (negative); each button dismisses the dialog after starting
	 * its activity.
	 */
	public void showSelectPhotoDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);

		// 得到dialog的窗口
		Window window = mDialog.getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);

		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置dialog的显示框体
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);

		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);

				intent.setType("image/*");
				/* 取得相片后返回 */
				startActivityForResult(intent, PICK_RESULT);
				mDialog.dismiss();

			}
		});
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mPhotoPath = "mnt/sdcard/DCIM/Camera/" + getPhotoFileName();
				mPhotoFile = new File(mPhotoPath);
				// The file is created first and handed to the camera through EXTRA_OUTPUT; if a
				// file with this name already exists, no capture starts and the dialog just
				// closes.
				if (!mPhotoFile.exists()) {
					try {
						mPhotoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mPhotoFile));
					startActivityForResult(intent, CAMERA_RESULT);
				}
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Replace-or-delete dialog for the slot held in replace_slot, with the same window styling as
	 * the picker dialog plus the app fonts.
	 */
	public void showSelectPhotoDialogR(Context context) {

		mDialog_R = new Dialog(context, R.style.dialog);
		mDialog_R.setContentView(R.layout.custom_dialog_img2);

		// 得到dialog的窗口
		Window window = mDialog_R.getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);

		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置dialog的显示框体
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog_R.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog_R.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog_R.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// replace_slot is left as set by the long-press, so the picture chosen next
				// overwrites this slot.
				showSelectPhotoDialog(Mnb4sClaimActivity.this);
				mDialog_R.dismiss();
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Delete clears the slot's image, path and flag, then recounts; with replace_slot
				// at -1 nothing happens and the dialog stays open.
				if (replace_slot != -1) {
					iv_arry[replace_slot].setImageBitmap(null);
					imgPath[replace_slot] = null;
					status_img[replace_slot] = 0;
					setPno();
					mDialog_R.dismiss();
				}
			}
		});
		mDialog_R.show();
	}

	/**
	 * The name is the literal CLIMG, an underscore, the date as yyyyMMdd, an underscore, the time
	 * to the second, then .jpg, so two captures in the same second get the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'CLIMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";

	}

	/**
	 * Can be called before any dialog has been built; it only dismisses one that is showing.
	 */
	public void closeSelectPhotoDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void closeSelectPhotoDialogR() {
		if (mDialog_R != null && mDialog_R.isShowing()) {
			mDialog_R.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		// This branch does not check resultCode: a cancelled capture leaves the pre-created empty
		// file, which decodes to null and so fills no slot.
		if (requestCode == CAMERA_RESULT) {
			System.out.println("onActivityResult1");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension, so 3264x2448 becomes 816x612, one sixteenth
			// of the pixels, which lowers the memory used by four thumbnails.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, options);
			if (bitmap != null) {
				System.out.println("onActivityResult2");
				if (replace_slot == -1) {
					// Fills the first empty slot and returns; if all four slots are filled, the
					// picture is dropped and replace_slot stays -1.
					for (int i = 0; i < status_img.length; i++) {
						System.out.println("onActivityResult3");
						if (status_img[i] == 0) {
							System.out.println("onActivityResult4t");
							iv_arry[i].setImageBitmap(bitmap);
							imgPath[i] = mPhotoPath;
							status_img[i] = 1;
							setPno();
							return;
						}
					}
				} else {
					// Overwrites the long-pressed slot, then resets replace_slot so that later
					// picks go back to first-empty mode.
					iv_arry[replace_slot].setImageBitmap(bitmap);
					imgPath[replace_slot] = mPhotoPath;
					status_img[replace_slot] = 1;
					setPno();
					replace_slot = -1;
				}
			}
		} else if (requestCode == PICK_RESULT && resultCode == Activity.RESULT_OK) {
			// The gallery returns a content Uri, which is turned into a file path so that this
			// branch can decode by path and store the path in imgPath, like the camera branch.
			Uri uri = data.getData();

			mPhotoPath = getAbsoluteImagePath(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, options);
			if (bitmap != null) {
				System.out.println("onActivityResult2");
				if (replace_slot == -1) {
					for (int i = 0; i < status_img.length; i++) {
						System.out.println("onActivityResult3");
						if (status_img[i] == 0) {
							System.out.println("onActivityResult4t");
							iv_arry[i].setImageBitmap(bitmap);
							imgPath[i] = mPhotoPath;
							status_img[i] = 1;
							setPno();
							return;
						}
					}
				} else {
					iv_arry[replace_slot].setImageBitmap(bitmap);
					imgPath[replace_slot] = mPhotoPath;
					status_img[replace_slot] = 1;
					setPno();
					replace_slot = -1;
				}
			}
		} else if (requestCode == SET_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//保险设置界面
			// An empty or missing extra means the policy was removed, so the field is cleared and
			// the empty panel is shown.
			String insJson = data.getStringExtra("insuranceInfo");
			if(insJson!=null && !insJson.equals("")){
				insuranceInfo = Instance.gson.fromJson(insJson, InsuranceInfo.class);
			}else{
				insuranceInfo = null;
			}
			setInsuranceInfo(insuranceInfo);
		}
	}

	/**
	 * 从Uri获取实际路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getAbsoluteImagePath(Uri uri) {
		// Stays empty when the query returns no cursor; decoding that empty path then yields null
		// and no slot changes.
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Reads the DATA column of the first row only.
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			try {
				int sdk_version = Integer.parseInt(Build.VERSION.SDK);
				// managedQuery cursors are managed by the activity, so this one is closed by hand
				// only below ICE_CREAM_SANDWICH.
				if (sdk_version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0版本之前调用cursor.close()
					cursor.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		return imagePath;
	}

	/**
	 * Recounts the filled slots instead of incrementing, so adds, replacements and deletions all
	 * stay consistent: {1,0,1,0} gives p_no 2 and shows (2). The send button checks this count.
	 */
	private void setPno() {
		p_no = 0;
		for (int i = 0; i < status_img.length; i++) {
			System.out.println("status_img[" + i + "] = " + status_img[i]);
			if (status_img[i] != 0)
				p_no++;
		}
		System.out.println("p_no = " + p_no);
		main_busi_4s_c_photo_num_tv.setText("(" + p_no + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops updates before destroying the proxy, then nulls it, so no further fixes reach this
		// activity after it ends.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
			aMapLocManager = null;
		}
		super.onDestroy();
	}

	/**
	 * The plain android.location callbacks are left empty; fixes are handled by the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (null != aLocation) {
			longitude = aLocation.getLongitude();
			latitude = aLocation.getLatitude();
			// The address text comes from the fix's extras under the key desc.
			String content = aLocation.getExtras().getString("desc");
			// Coordinates update on every fix, but the address label is written only for the first
			// one.
			if (requestFlag == 0) {
				requestFlag = 1;
				current_address.setText(content);
			}
		}
	}

}

/*
 * Screen for composing and publishing a strategy post: a title, a POI chosen from an autocomplete,
 * a region, a cover image, a description and a list of content items. Items are created or edited
 * in StrategyActiAddItemActivity and come back through onActivityResult into dataSource. The cover
 * comes from the gallery or the camera and goes through CropImageActivity before its path is kept.
 * Submitting validates the form and uploads the cover first; only when that upload's result event
 * arrives is the strategy sent with its items, and the send result closes the screen. The chosen
 * POI sits in a static field of PoiAutoComplete, so it is cleared on back, on a successful send
 * and in onDestroy.
 */
package com.obvizo.activity.strategy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.strategy.adapter.StrategyActiItemAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.photo.select.CropImageActivity;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.ImgHelper;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 发布攻略
 * 
 */
@ContentView(R.layout.strategy_acti_send_layout)
public class StrategyActiSendActivity extends BaseActivity implements
		View.OnClickListener {

	@Inject
	ActivityService activityService;
	@Inject
	UploadService uploadService;

	@InjectView(R.id.strategy_acti_send_back_iv)
	ImageView strategy_acti_send_back_iv;
	@InjectView(R.id.strategy_acti_send_image_iv)
	ImageView strategy_acti_send_image_iv;
	@InjectView(R.id.strategy_acti_send_title_txt)
	EditText strategy_acti_send_title_txt;
	@InjectView(R.id.strategy_acti_send_region_tv)
	TextView strategy_acti_send_region_tv;
	@InjectView(R.id.strategy_acti_send_remark_txt)
	EditText strategy_acti_send_remark_txt;
	@InjectView(R.id.strategy_acti_send_add_btn)
	Button strategy_acti_send_add_btn;
	@InjectView(R.id.strategy_acti_send_submit_btn)
	Button strategy_acti_send_submit_btn;
	@InjectView(R.id.strategy_acti_send_list)
	CustomListView strategy_acti_send_list;
	@InjectView(R.id.strategy_acti_send_address_tv)
	EditText strategy_acti_send_address_tv;

	StrategyActiItemAdapter adapter;
	PoiAutoComplete poiAutoComplete;

	private static final String TAG = "ActiRecommendSendActivity";
	/**
	 * Request codes that onActivityResult uses to tell apart the item editor, the gallery pick,
	 * the camera capture and the crop results; each value must stay distinct.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	private static final int FLAG_BACK_IMG = 10;
	private static final String IMAGE_PATH = "carloongimgs";
	// 封面图片
	private String curImgPath;
	/**
	 * Static, so the camera file name outlives this instance; it is also saved in
	 * onSaveInstanceState, because the camera activity may run while this screen is recreated.
	 */
	private static String localTempImageFileName = "";

	/**
	 * Resolved once at class load, so every instance writes camera captures under the same
	 * screenshots folder.
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	Dialog mDialog;
	UserInfo userInfo;
	/**
	 * Built up as the form is filled: getRoutePoint sets its name at validation, and the upload
	 * result handler fills the remaining fields just before sending.
	 */
	UserStrategy userStrategy;
	// 攻略编号
	private String abmParentGuid;
	// 当前要操作的Item的位置
	int operPosition;
	// 选中的活动地区
	private CarBM regionm;
	final List<UserContent> dataSource = new ArrayList<UserContent>();

	@Override
	protected void INIT() {
		EBCache.EB_CAR_INFO.register(this);
		userInfo = Constants.getUserInfo(getApplicationContext());
		abmParentGuid = UUID.randomUUID().toString();
		userStrategy = new UserStrategy();
		strategy_acti_send_image_iv.setOnClickListener(this);
		strategy_acti_send_add_btn.setOnClickListener(this);
		strategy_acti_send_submit_btn.setOnClickListener(this);
		strategy_acti_send_back_iv.setOnClickListener(this);
		strategy_acti_send_region_tv.setOnClickListener(this);
		// 初始化item
		initAdapter();
	}

	/**
	 * Called from INIT and again after each item result, so every call builds a fresh adapter over
	 * the same dataSource list and re-registers the row listeners.
	 */
	private void initAdapter() {

		adapter = new StrategyActiItemAdapter(this, dataSource, true);
		strategy_acti_send_list.setAdapter(adapter);

		strategy_acti_send_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						operPosition = position;
					}
				});

		adapter.setUpdateListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's buttons carry its position as their tag.
				operPosition = (Integer) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("abmParentGuid", abmParentGuid);
				intent.putExtra("updateEntry",
						Instance.gson.toJson(dataSource.get(operPosition)));
				intent.setClass(getApplicationContext(),
						StrategyActiAddItemActivity.class);
				// The editor receives the current item as JSON, and its result comes back under
				// the same request code as a new item, marked by the "update" extra.
				startActivityForResult(intent, FLAG_BACK_IMG);
			}
		});

		adapter.setDeleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// operPosition is an int, so remove works by index here, not by object.
				operPosition = (Integer) v.getTag();
				dataSource.remove(operPosition);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Results are routed by service and method name. A successful cover upload supplies
		// picPath, and only then is the strategy assembled from the current form values and sent,
		// which keeps the upload ahead of the send.
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				String picString = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "picPath");
				userStrategy.setPicPath(picString);
				userStrategy.setStraGuid(abmParentGuid);
				userStrategy.setTitle(strategy_acti_send_title_txt.getText()
						.toString());
				userStrategy.setInputTime(new Date());
				userStrategy.setIntroduce(strategy_acti_send_remark_txt
						.getText().toString());
				userStrategy.setUserGuid(userInfo.getUserGuid());
				userStrategy.setUserNickNm(userInfo.getUserNickNm());
				userStrategy.setRegion(strategy_acti_send_region_tv.getText()
						.toString());
				activityService.SendStrategyActi(userStrategy, dataSource);
			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
				RemoveLoading();
			}
		}
		if (http.Match(activityService.This(), "SendStrategyActi")) {
			if (http.Success()) {
				// The shared POI is cleared before finish so the next instance of this screen
				// starts without a stale selection.
				destoryPoiItem();
				finish();
				Alert("\u53d1\u5e03\u6210\u529f\uff01");
			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
			// Runs on success and on failure alike, so the loading shown in uploadFile is always
			// removed once the send result arrives.
			RemoveLoading();
		}

	}

	/**
	 * 接收选择地区的回调函数
	 * 
	 * @param cbm
	 */
	public void onEventMainThread(CarBM cbm) {
		// Region choices arrive as CarBM events and are accepted only when named
		// "SelectRegionActivity". The label shown is brand_name and modelname joined; for example
		// "A" and "B" give "AB". Submit checks this label's text.
		if (cbm != null) {
			if (cbm.getName().equals("SelectRegionActivity")) {
				regionm = cbm;
				strategy_acti_send_region_tv.setText(cbm.getBrand_name()
						+ cbm.getModelname());
			}
		}
	}

	/**
	 * Besides its check, it writes the address field text into userStrategy's name when a POI with
	 * coordinates exists; that happens during validation, before any upload.
	 */
	public boolean getRoutePoint() {
		// PoiAutoComplete.item is static and shared. This returns true when no POI with
		// coordinates is chosen; the item is kept until the strategy is sent or the screen closes.
		PoiItem startPoi = PoiAutoComplete.item;
		boolean isNull = false;
		if (startPoi != null
				&& (!Common.NullOrEmpty(startPoi.getLatLonPoint()))) {
			String address = String.valueOf(strategy_acti_send_address_tv
					.getText());
			userStrategy.setName(address);
		} else {
			isNull = true;
		}
		return isNull;
	}

	/**
	 * 释放景点的PoiItem
	 */
	private void destoryPoiItem() {
		PoiAutoComplete.item = null;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回
		case R.id.strategy_acti_send_back_iv:
			destoryPoiItem();
			finish();
			break;
		// 跳转选择区域界面
		case R.id.strategy_acti_send_region_tv:
			intent = new Intent();
			// Started without a result code; the chosen region returns through the CarBM event
			// handler.
			intent.setClass(this, SelectProvinceActivity.class);
			startActivity(intent);
			break;
		// 选择封面图片
		case R.id.strategy_acti_send_image_iv:
			showSelectPhotoDialog(this);
			break;
		// 新增条目
		case R.id.strategy_acti_send_add_btn:
			intent = new Intent();
			intent.putExtra("abmParentGuid", abmParentGuid);
			intent.setClass(getApplicationContext(),
					StrategyActiAddItemActivity.class);
			startActivityForResult(intent, FLAG_BACK_IMG);
			break;
		// 发布攻略
		case R.id.strategy_acti_send_submit_btn:
			// 验证
			if (Common.NullOrEmpty(strategy_acti_send_title_txt.getText())) {
				Alert("\u8bf7\u586b\u5199\u6807\u9898\uff01");
				return;
			}
			if (getRoutePoint()) {
				Alert("\u8bf7\u6839\u636e\u666f\u70b9\u4e0b\u62c9\u5217\u8868\u4e2d\u7684\u4fe1\u606f\u63d0\u793a\u9009\u62e9\u666f\u70b9\uff01");
				return;
			}
			if (Common.NullOrEmpty(strategy_acti_send_region_tv.getText())) {
				Alert("\u8bf7\u9009\u62e9\u5730\u533a\uff01");
				return;
			}
			if (Common.NullOrEmpty(curImgPath)) {
				Alert("\u8bf7\u9009\u62e9\u5c01\u9762\u56fe\u7247\uff01");
				return;
			}
			if (Common.NullOrEmpty(strategy_acti_send_remark_txt.getText())) {
				Alert("\u8bf7\u586b\u5199\u653b\u7565\u8bf4\u660e\uff01");
				return;
			}
			uploadFile();
			break;
		}
	}

	/**
	 * 选择图片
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
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);

		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// Without mounted external storage the tap only dismisses the dialog and opens no
				// camera.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// 存放照片的文件名和文件夹
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png"; for example,
						// time 1000 gives "1000.png". The FLAG_CHOOSE_PHONE result rebuilds the
						// same path from this field.
						localTempImageFileName = String
								.valueOf((new Date()).getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						// The folder must exist before the camera app writes to the file given as
						// EXTRA_OUTPUT.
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
					} catch (ActivityNotFoundException ex) {
						Alert("\u672a\u627e\u5230\u76f8\u673a\u5e94\u7528");
					}
				}
			}
		});

		mDialog.show();
	}

	/**
	 * 上传文件
	 */
	private void uploadFile() {
		if (!mDialog.isShowing()) {
			mDialog.dismiss();
		}
		ShowLoading("\u8bf7\u7a0d\u540e...");
		// Only the cover is uploaded here; the strategy send is triggered later by the upload's
		// result event.
		uploadService.uploadJmagic(curImgPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == FLAG_BACK_IMG && resultCode == RESULT_OK) {
			// 添加返回
			if (data != null) {
				String jsonString = data.getStringExtra("uContent");
				UserContent userContent = Instance.gson.fromJson(jsonString,
						UserContent.class);
				// An item counts as an edit only when "update" equals "isUpdate"; any other result
				// is appended to the end of the list.
				if (!Common.NullOrEmpty(data.getStringExtra("update"))
						&& "isUpdate".equals(data.getStringExtra("update"))) {
					dataSource.set(operPosition, userContent);
				} else {
					dataSource.add(userContent);
				}
				// Rebuilding the adapter is how the list shows the changed dataSource.
				initAdapter();
			}
		} else if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved through the content resolver to a file path
				// in the DATA column; a URI without one is treated as a plain file path in the
				// else branch.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver()
							.query(uri,
									new String[] { android.provider.MediaStore.Images.Media.DATA },
									null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Alert("\u56fe\u7247\u6ca1\u6709\u627e\u5230");
						return;
					}
					// 光标移动至开头 获取图片路径
					String path = null;
					// The path stays null when the cursor is empty or has no DATA column, and that
					// case shows the same alert as a null cursor.
					if (cursor.moveToFirst()) {
						int dataIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (dataIndex >= 0) {
							path = cursor.getString(dataIndex);
						}
					}
					cursor.close();
					if (null == path) {
						Alert("\u56fe\u7247\u6ca1\u6709\u627e\u5230");
						return;
					}
					SxLog.I(TAG, "path=" + path);
					/**
					 * 跳转到截图界面
					 */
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
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			/** 跳转到图片截取的页面 */
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {

				String path = data.getStringExtra("path");
				Log.i(TAG, "\u622a\u53d6\u5230\u7684\u56fe\u7247\u8def\u5f84\u662f = " + path);
				// The bitmap is used only for display; curImgPath keeps the cropped file path that
				// uploadFile later sends.
				Bitmap b = ImgHelper.readBitmapInCaseOOM(path);
				strategy_acti_send_image_iv.setImageBitmap(b);
				curImgPath = path;
				System.gc();
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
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
		String saved = savedInstanceState.getString("localTempImageFileName");
		// An empty saved value is ignored, so a name already present in the static field is not
		// overwritten.
		if (!TextUtils.isEmpty(saved)) {
			localTempImageFileName = saved;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared POI and unregisters from the event bus that INIT registered, so no
		// later events reach this destroyed screen.
		destoryPoiItem();
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

}

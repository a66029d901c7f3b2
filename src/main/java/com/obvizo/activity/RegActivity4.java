/*
 * Collects the last step of sign-up and submits it: a cropped avatar, a nickname, sex, age and an
 * optional car. The car's brand and model are chosen on another screen, while its plate and color
 * are typed here. The photo comes from the gallery or the camera and goes through
 * CropImageActivity, and the cropped file path is kept in curImgPath. Submitting runs a chain of
 * userInfoService calls whose replies arrive in onEventMainThread: UploadIcon first, then
 * SetUserInfo, then SetUserCarInfo only when a car was picked. When the chain succeeds, every open
 * registration screen is finished and the login screen opens.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.SxLog;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.reg_page_4)
public class RegActivity4 extends BaseActivity {

	@InjectView(R.id.reg_page_4_back_btn)
	ImageView reg_page_4_back_btn;
	@InjectView(R.id.reg_page_4_photo_img)
	ImageView reg_page_4_photo_img;
	@InjectView(R.id.reg_page_4_nick_et)
	EditText reg_page_4_nick_et;
	@InjectView(R.id.reg_page_4_boy_ll)
	LinearLayout reg_page_4_boy_ll;
	@InjectView(R.id.reg_page_4_boy_btn)
	Button reg_page_4_boy_btn;
	@InjectView(R.id.reg_page_4_girl_ll)
	LinearLayout reg_page_4_girl_ll;
	@InjectView(R.id.reg_page_4_girl_btn)
	Button reg_page_4_girl_btn;
	@InjectView(R.id.reg_page_4_age_et)
	EditText reg_page_4_age_et;
	@InjectView(R.id.reg_page_4_commit_btn)
	Button reg_page_4_commit_btn;
	/**
	 * pnum and pwd are read from the intent extras in INIT and are used only when the UserInfo is
	 * built after the icon upload.
	 */
	String pnum, pwd;
	@InjectView(R.id.reg_page_4_model_ll)
	LinearLayout reg_page_4_model_ll;
	@InjectView(R.id.reg_page_4_brand_ll)
	LinearLayout reg_page_4_brand_ll;
	@InjectView(R.id.reg_page_4_cno_lname_spinner)
	Spinner reg_page_4_cno_lname_spinner;
	@InjectView(R.id.reg_page_4_number_et)
	EditText reg_page_4_number_et;
	@InjectView(R.id.reg_page_4_color_et)
	EditText reg_page_4_color_et;
	@InjectView(R.id.reg_page_4_model_tv)
	TextView reg_page_4_model_tv;
	@InjectView(R.id.reg_page_4_band_tv)
	TextView reg_page_4_band_tv;

	/**
	 * Car brand and model chosen in SelectCarBrandActivity, delivered through
	 * onEventMainThread(CarBM). While it is null, registration finishes after SetUserInfo without
	 * calling SetUserCarInfo.
	 */
	private CarBM cbm;
	/**
	 * 0 is the female choice and 1 the male choice, as set by sex_btn_lstn. It starts at 0 and is
	 * sent as text, for example "1", through setUserSex.
	 */
	private int sex = 0;
	/**
	 * Request codes for onActivityResult: a gallery pick, a camera capture, a finished crop, and a
	 * code that only re-shows the photo dialog.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	public static final String IMAGE_PATH = "carloongimgs";
	static String TAG = RegActivity4.class.getSimpleName();
	/**
	 * Path of the cropped avatar. It stays null until a crop returns, and actionAddUser will not
	 * submit while it is null or empty.
	 */
	String curImgPath;
	@Inject
	UserInfoService userInfoService;
	UserInfoDaoImpl userInfoDaoImpl;

	/**
	 * Static so the camera result handler can rebuild the same file path the capture intent was
	 * given. It is overwritten each time the camera is launched.
	 */
	private static String localTempImageFileName = "";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	// 照片目录
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera shots are written to this folder under the external storage directory, which is
	 * created on demand before each capture.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void INIT() {
		// Registering on EB_CAR_INFO is what lets the CarBM event arrive here; onDestroy
		// unregisters it.
		userInfoDaoImpl = new UserInfoDaoImpl(this);
		EBCache.EB_CAR_INFO.register(this);
		// The spinner lists GParams.CNO_LOC_NAME, and its selected entry becomes the plate prefix
		// when the car is submitted.
		ArrayAdapter<String> carnumberAdapter = new ArrayAdapter<String>(this,
				R.drawable.spinner_them4, GParams.CNO_LOC_NAME);

		reg_page_4_cno_lname_spinner.setAdapter(carnumberAdapter);

		curImgPath = null;
		pnum = GetIntentStringValue("pnum");
		pwd = GetIntentStringValue("pwd");
		// Each sex option's layout and its button share one listener, so tapping either one gives
		// the same result.
		reg_page_4_girl_ll.setOnClickListener(sex_btn_lstn);
		reg_page_4_boy_ll.setOnClickListener(sex_btn_lstn);
		reg_page_4_girl_btn.setOnClickListener(sex_btn_lstn);
		reg_page_4_boy_btn.setOnClickListener(sex_btn_lstn);
		// The brand row and the model row both open the same selection screen.
		reg_page_4_model_ll.setOnClickListener(brand_listener);
		reg_page_4_brand_ll.setOnClickListener(brand_listener);
		reg_page_4_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reg_page_4_commit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionAddUser();
			}
		});
		reg_page_4_photo_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionTakePhoto();
			}
		});
	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}

	Dialog mDialog;

	/**
	 * Builds a centered, full-width dialog with two choices: the positive button takes a photo and
	 * the negative button picks one from the gallery. Both buttons dismiss the dialog before
	 * launching, and each result is handled in onActivityResult.
	 */
	public void showSelectPhotoDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);// 设为透明
		window.setGravity(Gravity.CENTER);// 设置居中显示
		window.setAttributes(wl);
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// The camera only starts when external storage is mounted; otherwise the tap just
				// closes the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						File filePath = null;
						localTempImageFileName = "";
						// The file name is the current time in milliseconds plus ".png", for
						// example 1234567890123.png, so each capture gets a new name.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						{
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(filePath, localTempImageFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera write the image to this file. The
							// result intent is never read for this request; the path is rebuilt
							// from localTempImageFileName instead.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, FLAG_CHOOSE_PHONE);
						}
					} catch (ActivityNotFoundException e) {

					}
				}

			}
		});

		mDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();

		if (requestCode == FLAG_CHOOSE_IMG
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is treated as a content URI, so its file path is looked
				// up in the DATA column. Without an authority, the URI's own path is used as the
				// file path.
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
					if (!cursor.moveToFirst()
							|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String pathImage = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					SxLog.I(TAG, "path=" + pathImage);

					intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", pathImage);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
					return;
				}
				SxLog.I(TAG, "path=" + uri.getPath());
				intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", uri.getPath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {
			// Same directory and file name that were given to the camera in showSelectPhotoDialog.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");// 图片地址
				Log.i(TAG, "截取到的图片路径是 = " + path);
				// The crop activity returns the cropped file's path under "path". The bitmap is
				// only shown on screen, while the path is kept for the upload.
				Bitmap b = BitmapFactory.decodeFile(path);
				reg_page_4_photo_img.setImageBitmap(b);
				curImgPath = path;
			}
		} else if (requestCode == FLAG_CHECK_BACK
				&& resultCode == Activity.RESULT_OK) {
			// Opens the photo dialog again.
			mDialog.show();
		}
	}

	/**
	 * Checks nickname, age and avatar in that order and stops with an alert at the first empty
	 * one; a car is not required. On success, a blocking loading view stays up until a service
	 * call in onEventMainThread fails or the chain finishes.
	 */
	private void actionAddUser() {
		if (Common.NullOrEmpty(reg_page_4_nick_et.getText().toString())) {
			Alert("用户昵称不能为空");
			return;
		}
		if (Common.NullOrEmpty(reg_page_4_age_et.getText().toString())) {
			Alert("用户年龄不能为空");
			return;
		}

		if (Common.NullOrEmpty(curImgPath)) {
			Alert("头像不能为空");
			return;
		}
		ShowLoadingDisable("提交用户信息......");
		userInfoService.UploadIcon(curImgPath);
	}

	@Override
	public void onEventMainThread(RdaResultPack http) {

		if (http.Match(userInfoService.This(), "SetUserInfo")) {
			if (http.Success()) {
				UserInfo httpUser = (UserInfo) http.SuccessData();
				if (httpUser == null) {
					Alert("获取用户信息失败");
					RemoveLoading();
				} else {
					// The returned user is saved to the local database before the alert, which
					// reads the user back through Constants.getUserInfo to show its number.
					userInfoDaoImpl.InsertOrUpdate(httpUser);
					if (cbm == null) {
						Alert("注册成功,您的车龙号:"
								+ Constants.getUserInfo(this).getUserClid());
						GoTo(LoginActivity.class, true);
						RemoveLoading();
						// Walks the list of registration screens backward, finishing each non-null
						// one, then clears the list so it holds no finished activities.
						for (int i = GParams.REG_ACTI_ARRYS.size() - 1; i > -1; i--) {
							if (GParams.REG_ACTI_ARRYS.get(i) != null)
								GParams.REG_ACTI_ARRYS.get(i).finish();
						}
						GParams.REG_ACTI_ARRYS.clear();
					} else {
						RUserCar rCar = new RUserCar();
						// The plate is the spinner prefix followed directly by the typed number,
						// so prefix P and number 12345 give P12345. The car is tied to the new
						// user by the GUID returned from SetUserInfo.
						rCar.setRucCbId(Long.parseLong(cbm.getMid()));
						rCar.setRucCarLpNum(reg_page_4_cno_lname_spinner
								.getSelectedItem().toString()
								+ reg_page_4_number_et.getText().toString());
						rCar.setRucCarColor(reg_page_4_color_et.getText()
								.toString());
						rCar.setRucUserGuid(httpUser.getUserGuid());
						userInfoService.SetUserCarInfo(rCar);
					}
				}
			} else if (http.ServerError() || http.HttpFail()) {
				RemoveLoading();
			}
		} else if (http.Match(userInfoService.This(), "SetUserCarInfo")) {
			if (http.Success()) {
				// Same finish as the no-car path: alert, open the login screen, finish and clear
				// the registration screens.
				Alert("注册成功,您的车龙号:"
						+ Constants.getUserInfo(this).getUserClid());
				GoTo(LoginActivity.class, true);
				RemoveLoading();
				for (int i = GParams.REG_ACTI_ARRYS.size() - 1; i > -1; i--) {
					if (GParams.REG_ACTI_ARRYS.get(i) != null)
						GParams.REG_ACTI_ARRYS.get(i).finish();
				}
				GParams.REG_ACTI_ARRYS.clear();
			} else if (http.ServerError() || http.HttpFail()) {
				RemoveLoading();
			}
		} else if (http.Match(userInfoService.This(), "UploadIcon")) {
			if (http.Success()) {
				
				// The upload's success data, in its string form, becomes the head picture, so the
				// avatar is stored before the user record is created by SetUserInfo.
				UserInfo user = new UserInfo();
				user.setUserMobileNum(pnum);
				user.setUserPwd(pwd);
				user.setUserSex(sex + "");
				user.setUserNickNm(reg_page_4_nick_et.getText().toString());
				user.setUserAge(Long.valueOf(reg_page_4_age_et.getText().toString()));
				user.setUserHeadPic(http.SuccessData().toString());
				userInfoService.SetUserInfo(user);
			} else if (http.ServerError() || http.HttpFail()) {
				RemoveLoading();
			}
		}

	}

	/**
	 * Shows the chosen option's button with its selected drawable and the other with its _un
	 * drawable, then records the choice in sex.
	 */
	private OnClickListener sex_btn_lstn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reg_page_4_girl_ll:
				reg_page_4_girl_btn
						.setBackgroundResource(R.drawable.obvizo_sex_female_class1);
				reg_page_4_boy_btn
						.setBackgroundResource(R.drawable.obvizo_sex_male_class1_un);
				sex = 0;
				break;
			case R.id.reg_page_4_girl_btn:
				reg_page_4_girl_btn
						.setBackgroundResource(R.drawable.obvizo_sex_female_class1);
				reg_page_4_boy_btn
						.setBackgroundResource(R.drawable.obvizo_sex_male_class1_un);
				sex = 0;
				break;
			case R.id.reg_page_4_boy_ll:
				reg_page_4_girl_btn
						.setBackgroundResource(R.drawable.obvizo_sex_female_class1_un);
				reg_page_4_boy_btn
						.setBackgroundResource(R.drawable.obvizo_sex_male_class1);
				sex = 1;
				break;
			case R.id.reg_page_4_boy_btn:
				reg_page_4_girl_btn
						.setBackgroundResource(R.drawable.obvizo_sex_female_class1_un);
				reg_page_4_boy_btn
						.setBackgroundResource(R.drawable.obvizo_sex_male_class1);
				sex = 1;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only opens the selection screen; the chosen car comes back through the CarBM event, not
	 * through an activity result.
	 */
	private OnClickListener brand_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(RegActivity4.this, SelectCarBrandActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Keeps the latest selected car and shows its brand and model names. A null event clears cbm
	 * but leaves the labels unchanged.
	 */
	public void onEventMainThread(CarBM cbm) {
		this.cbm = cbm;
		if (this.cbm != null) {
			reg_page_4_band_tv.setText(cbm.getBrand_name());
			reg_page_4_model_tv.setText(cbm.getModelname());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registration in INIT.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}
	 @Override
	    protected void onPause() {
	        super.onPause();
	        // onPause and onResume report this screen to the MobclickAgent analytics session.
	        MobclickAgent.onPause(this);
	    }
	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
}

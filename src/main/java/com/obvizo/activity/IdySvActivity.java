/*
 * Runs a photo-submission screen: the user picks a gallery image or takes a camera photo, the
 * preview is shown, and submit uploads the file and then sends an Identification record that
 * points to the uploaded path. The shared static mCurrentPhotoPath is the path that submit
 * uploads. Gallery, camera and PhotoMasicActivity results each replace it in onActivityResult. For
 * gallery and camera results, a worker thread posts an empty message to myHandler, which builds
 * the preview on the main thread. Server replies arrive in onEventMainThread as a two-step chain:
 * the upload result triggers the identify request, and that result closes the screen. When the
 * intent carries an "img" extra, the screen only shows that stored picture and a progress state,
 * and input is disabled.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.CommonService;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.ImageProcess;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.activity.PhotoMasicActivity;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_idy_sv)
public class IdySvActivity extends BaseActivity {
	static final String TAG = "IdySvActivity";

	/**
	 * Request codes that onActivityResult dispatches on.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	/**
	 * 0 means a tap on the image area opens the source dialog. myHandler sets it to 1 once a
	 * picked or captured photo is loaded, so the next tap sends that photo to PhotoMasicActivity,
	 * and actionTakePhoto resets it to 0.
	 */
	private int IF_TAKE_PHOTOS_FLAG = 0;
	private static final int FLAG_PHOTO_MASIC = 9;

	private static final String IMAGE_PATH = "carloongimgs";
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * Both this directory and FILE_PIC_SCREENSHOT sit under external storage, and INIT creates
	 * them if they are absent.
	 */
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	private static String localTempImageFileName = "";

	@InjectView(R.id.myin_idy_sv_back_btn)
	ImageView myin_idy_sv_back_btn;
	@InjectView(R.id.myin_sv_img_layout)
	LinearLayout myin_sv_img_layout;
	Dialog mDialog;
	@InjectView(R.id.idv_beg_img)
	ImageView idv_beg_img;
	@InjectView(R.id.idv_beg_tv)
	TextView idv_beg_tv;
	@InjectView(R.id.idv_ing_img)
	ImageView idv_ing_img;
	@InjectView(R.id.idv_ing_tv)
	TextView idv_ing_tv;
	@InjectView(R.id.idv_end_img)
	ImageView idv_end_img;
	@InjectView(R.id.idv_end_tv)
	TextView idv_end_tv;
	@InjectView(R.id.idv_f_content)
	TextView idv_f_content;
	@InjectView(R.id.idv_line_img1)
	ImageView idv_line_img1;
	@InjectView(R.id.idv_line_img2)
	ImageView idv_line_img2;
	@InjectView(R.id.idy_sv_pic)
	ImageView idy_sv_pic;
	/**
	 * Static, so its value outlives this activity instance. Submit treats null or empty as "no
	 * picture yet".
	 */
	static String mCurrentPhotoPath;
	/** File handed to the camera; it becomes mCurrentPhotoPath only once a photo is taken. */
	static String mPendingPhotoPath;

	@Inject
	UploadService uploadService;
	@Inject
	IdentifyService identifyService;

	@InjectView(R.id.idy_sv_btn_submit)
	Button idy_sv_btn_submit;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppUtils.setFontStyle(this, title_tv, 3);
	}

	@Inject
	CommonService commonService;
	@Inject
	String curImgPath;

	@Override
	protected void INIT() {
		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdirs();
		}
		if (!FILE_PIC_SCREENSHOT.exists()) {
			FILE_PIC_SCREENSHOT.mkdirs();
		}
		myin_sv_img_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				actionTakePhoto();
			}
		});

		myin_idy_sv_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		idy_sv_btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The loading indicator shown here stays up across both server calls.
				// onEventMainThread removes it only on final success or on a failure.
				if (Common.NullOrEmpty(mCurrentPhotoPath)) {
					Alert("请上传图片......");
				} else {
					ShowLoading("提交中......");
					uploadService.uploadJmagic(mCurrentPhotoPath);
				}
			}
		});
		// 设置进度条
		idvProgress(0);
		if (!Common.NullOrEmpty(GetIntentStringValue("img"))) {
			// A "type" of "finish" selects progress step 2 (all steps lit). Any other value
			// selects step 1 (under review).
			if (GetIntentStringValue("type").equals("finish")) {
				idy_sv_btn_submit.setText("已认证");
				idvProgress(2);
			} else {
				idy_sv_btn_submit.setText("认证中");
				idvProgress(1);
			}
			// Disabling the button and the image area stops the displayed picture from being
			// replaced or submitted again.
			idy_sv_btn_submit
					.setBackgroundResource(R.drawable.obvizo_button_bg_class1_p);
			idy_sv_btn_submit.setEnabled(false);
			myin_sv_img_layout.setEnabled(false);
			DisplayImageOptions dio = null;
			// The stored path may contain backslashes, and they are turned into slashes before the
			// path is appended to BASE_URL. For example, "pics\a.jpg" becomes "pics/a.jpg".
			DisplayImage(Configs.BASE_URL + GetIntentStringValue("img").replace('\\', '/'),
					idy_sv_pic, dio);
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(identifyService.This(), "SetUserIdentfyInfo")) {
			if (http.Success()) {
				Alert("提交成功");
				RemoveLoading();
				finish();
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败，请重试......");
				RemoveLoading();
			}
		} else if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				// The server-side path from the "picPath" field of the upload reply goes into the
				// record, not the local file path.
				String picPath = JsonUtil.GetStringByLevel(http.SuccessData()
						.toString(), "picPath");
				Identification idenfy = new Identification();
				idenfy.setIdfUserGuid(Constants.getUserInfo(IdySvActivity.this)
						.getUserGuid());
				idenfy.setIdfSv(2L);
				idenfy.setIdfSvPic(picPath);
				identifyService.SetUserIdentfyInfo(idenfy);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败，请重试......");
				RemoveLoading();
			}
		}
	}

	/**
	 * After a photo has been loaded, this tap opens the mosaic editor on it instead of offering a
	 * new source.
	 */
	private void actionTakePhoto() {
		if (IF_TAKE_PHOTOS_FLAG == 1) {
			Intent intent = new Intent(this, PhotoMasicActivity.class);
			intent.putExtra("photopath", mCurrentPhotoPath);
			startActivityForResult(intent, FLAG_PHOTO_MASIC);
			IF_TAKE_PHOTOS_FLAG = 0;
		} else {
			showSelectPhotoDialog(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch runs only on RESULT_OK. For example, a cancelled camera leaves
		// mCurrentPhotoPath untouched, because mPendingPhotoPath is copied only here.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				mCurrentPhotoPath = getAbsoluteImagePath(uri);
				// The thread only sends a message. Decoding and showing the preview happen in
				// myHandler on the main thread.
				new Thread(new myThread()).start();
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {
			mCurrentPhotoPath = mPendingPhotoPath;
			new Thread(new myThread()).start();
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				final String path = data.getStringExtra("path");
				// The file must exist and be non-empty before it is decoded. The path goes into
				// curImgPath, not mCurrentPhotoPath, so submit does not upload it.
				File f = new File(path);
				if (f.exists() && f.length() > 0) {
					Log.i(TAG, "截取到的图片路径是 = " + path);
					Bitmap b = BitmapFactory.decodeFile(path);
					idy_sv_pic.setImageBitmap(b);
					curImgPath = path;
				}
			}
		} else if (requestCode == FLAG_CHECK_BACK
				&& resultCode == Activity.RESULT_OK) {
			// Reopens the dialog most recently built by showSelectPhotoDialog.
			mDialog.show();
		} else if (requestCode == FLAG_PHOTO_MASIC
				&& resultCode == Activity.RESULT_OK && data != null) {

			String masic_photo_path = data.getStringExtra("photopath");
			// The edited image replaces the path that submit will upload, and it is also added to
			// the gallery.
			mCurrentPhotoPath = masic_photo_path;
			ImageProcess.galleryAddPic(this, masic_photo_path);
			Bitmap bitmap = ImageProcess.getSmallBitmap(masic_photo_path);
			idy_sv_pic.setImageBitmap(bitmap);
		}
	}

	/**
	 * Status 0 shows every step unlit. Status 1 lights the first two icons and the first line, and
	 * turns the middle label blue. Status 2 lights all three icons and both lines, and turns the
	 * end label blue. The first label stays gray in every case. Other values change no views, but
	 * all six bitmaps are still decoded first.
	 */
	private void idvProgress(int status) {
		Resources resource = getResources();
		ColorStateList c_un = resource
				.getColorStateList(R.color.font_color_gray2);
		ColorStateList c_en = resource
				.getColorStateList(R.color.font_color_blue4);
		Bitmap b10 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_un);
		Bitmap b20 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_ing_un);
		Bitmap b30 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_un);

		Bitmap b11 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_en);
		Bitmap b21 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_ing_en);
		Bitmap b31 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_en);

		switch (status) {
		case 0:
			idv_beg_img.setImageBitmap(b10);
			idv_ing_img.setImageBitmap(b20);
			idv_end_img.setImageBitmap(b30);
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_un);

			idv_f_content.setText("您还未提交申请腻~");
			break;
		case 1:
			idv_beg_img.setImageBitmap(b11);
			idv_ing_img.setImageBitmap(b21);
			idv_end_img.setImageBitmap(b30);
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_en);
			idv_end_tv.setTextColor(c_un);

			idv_f_content.setText("您的申请还在审核中噢~");
			break;
		case 2:
			idv_beg_img.setImageBitmap(b11);
			idv_ing_img.setImageBitmap(b21);
			idv_end_img.setImageBitmap(b31);
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_en);

			idv_f_content.setText("您的申请已经审核通过了~");
			break;

		}
	}

	class myThread implements Runnable {// 子线程
		@Override
		public void run() {
			// A new Message has what == 0, which is the only case myHandler acts on.
			myHandler.sendMessage(new Message());
		}
	}

	Thread myRefreshThread = null;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity,
	 * which is the main thread. That is why setting the preview here is allowed.
	 */
	Handler myHandler = new Handler() {// 主线程
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (!Common.NullOrEmpty(mCurrentPhotoPath)) {
					IF_TAKE_PHOTOS_FLAG = 1;
					ImageProcess.galleryAddPic(IdySvActivity.this,
							mCurrentPhotoPath);
					try {
						// getsaveimage yields the path whose downscaled bitmap becomes the
						// preview. A null result leaves the preview unchanged, and any exception
						// is printed and swallowed while the flag stays 1.
						String path = ImageProcess
								.getsaveimage(mCurrentPhotoPath);
						if (path != null) {
							Bitmap bitmap = ImageProcess.getSmallBitmap(path);
							idy_sv_pic.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Alert("未找到照片");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds a new dialog on every call and keeps it in mDialog. The positive button starts the
	 * camera and the negative button opens the gallery picker.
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
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.PICK");
				intent.setType("image/*");
				// The picked image comes back to onActivityResult as a content Uri and is resolved
				// through getAbsoluteImagePath.
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The camera is started only while external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						takePhoto();
					} catch (ActivityNotFoundException e) {
						Alert("未找到相机应用");
					}
				}
			}
		});
		mDialog.show();
	}

	/**
	 * The target file is created and its path stored before the camera starts, because the camera
	 * returns no path on its own. If file creation throws IOException, the error is printed and no
	 * camera is launched.
	 */
	private void takePhoto() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			File file = ImageProcess.createImageFile();
			mPendingPhotoPath = file.getAbsolutePath();

			// The file Uri makes the camera write the full-size image to that file.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));

			takePictureIntent.putExtra(
					"android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			startActivityForResult(takePictureIntent, FLAG_CHOOSE_PHONE);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the DATA column of the first row for the Uri. It returns an empty string when the
	 * query gives a null cursor.
	 */
	public String getAbsoluteImagePath(Uri uri) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			try {
				// The cursor is closed here only below Ice Cream Sandwich. Errors from parsing the
				// SDK string are caught and ignored.
				final int version = Integer.parseInt(Build.VERSION.SDK);
				if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return imagePath;
	}
}

/*
 * Lets the user submit a photo for identification and shows how far that identification has
 * progressed. Tapping the image area opens a dialog offering the camera or the gallery. The chosen
 * file's path lands in the static mCurrentPhotoPath, and a background Runnable then posts to
 * myHandler, which previews the image on the UI thread. Submitting first uploads the file through
 * uploadService. The upload-result event builds an Identification that goes to identifyService,
 * and that second result closes the screen. When started with an "img" extra, the screen is
 * read-only: it shows progress step 1 or 2 and loads the remote image.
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
import android.view.ViewGroup;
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
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_idy_mv)
public class IdyMvActivity extends BaseActivity {

	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult to tell which
	 * launched activity is returning.
	 */
	private final static int FLAG_CHOOSE_IMG = 5;// 相册选取
	private final static int FLAG_CHOOSE_PHONE = 6;// 拍照相加
	private static final int FLAG_MODIFY_FINISH = 7;// 图片编辑完成回调
	private static final int FLAG_CHECK_BACK = 8;

	private static final String IMAGE_PATH = "carloongimgs";
	static final String TAG = "IdymvActivity";
	/**
	 * Path of the currently selected photo, read by the submit button and by myHandler; being
	 * static, it outlives a recreated activity instance and is cleared only on a fresh launch in
	 * onCreate.
	 */
	static String mCurrentPhotoPath;
	/**
	 * Path of the file created for the camera before launch; it is copied into mCurrentPhotoPath
	 * only when the camera returns RESULT_OK, so a cancelled capture keeps the previous selection.
	 */
	private static String mPendingPhotoPath = "";
	private final static File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Inject
	IdentifyService identifyService;
	@Inject
	UploadService uploadService;
	@Inject
	CommonService commonService;
	@InjectView(R.id.myin_mv_img_layout)
	LinearLayout myin_mv_img_layout;
	@InjectView(R.id.idy_mv_pic)
	ImageView idy_mv_pic;
	@InjectView(R.id.myin_idy_mv_back_btn)
	ImageView myin_idy_mv_back_btn;
	@InjectView(R.id.idy_mv_btn_submit)
	Button idy_mv_btn_submit;
	@InjectView(R.id.idv_beg_img)
	ImageView idv_beg_img;
	@InjectView(R.id.idv_beg_tv)
	TextView idv_beg_tv;
	@InjectView(R.id.idv_line_img1)
	ImageView idv_line_img1;
	@InjectView(R.id.idv_ing_img)
	ImageView idv_ing_img;
	@InjectView(R.id.idv_ing_tv)
	TextView idv_ing_tv;
	@InjectView(R.id.idv_line_img2)
	ImageView idv_line_img2;
	@InjectView(R.id.idv_end_img)
	ImageView idv_end_img;
	@InjectView(R.id.idv_end_tv)
	TextView idv_end_tv;

	@InjectView(R.id.idv_f_content)
	TextView idv_f_content;
	
	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	Dialog mDialog;

	/**
	 * Set only by the FLAG_MODIFY_FINISH result branch; submission reads mCurrentPhotoPath, not
	 * this.
	 */
	String curImgPath = "";
	Thread myRefreshThread = null;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so a photo chosen by an earlier instance is not
		// submitted; on restore the static path is kept.
		if (savedInstanceState == null) {
			mCurrentPhotoPath = null;
		}
		AppUtils.setFontStyle(this, title_tv, 3);	
    }  

	@Override
	protected void INIT() {
		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdirs();
		}
		if (!FILE_PIC_SCREENSHOT.exists()) {
			FILE_PIC_SCREENSHOT.mkdirs();
		}

		myin_mv_img_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionTakePhoto();
			}
		});

		myin_idy_mv_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		idy_mv_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission needs a selected path; the loading indicator started here is removed
				// only by the result events in onEventMainThread.
				if (!Common.NullOrEmpty(mCurrentPhotoPath)) {
					ShowLoading("提交中......");
					uploadService.uploadJmagic(mCurrentPhotoPath);
				} else {
					Alert("请上传图片......");
				}
			}
		});

		/* 控件初始化完成后，重新设置数据 */
		idvProgress(0);

		// A non-empty "img" extra marks an existing request: type "finish" selects step 2,
		// anything else step 1, and both buttons are disabled so nothing can be resubmitted. The
		// image path is appended to Configs.BASE_URL with backslashes turned into slashes, e.g.
		// "u\pic.jpg" becomes BASE_URL + "u/pic.jpg".
		if (!Common.NullOrEmpty(GetIntentStringValue("img"))) {
			if (GetIntentStringValue("type").equals("finish")) {
				idy_mv_btn_submit.setText("已认证");
				idvProgress(2);
			} else {
				idy_mv_btn_submit.setText("认证中");
				idvProgress(1);
			}
			idy_mv_btn_submit
					.setBackgroundResource(R.drawable.obvizo_button_bg_class1_p);
			idy_mv_btn_submit.setEnabled(false);
			myin_mv_img_layout.setEnabled(false);

			DisplayImageOptions dio = null;
			DisplayImage(Configs.BASE_URL
					+ GetIntentStringValue("img").replace('\\', '/'),
					idy_mv_pic, dio);
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Submission is a two-stage chain: a successful upload starts SetUserIdentfyInfo without
		// removing the loading indicator, so one indicator spans both requests. A ServerError or
		// HttpFail in either stage removes it so the user can tap submit again; other outcomes
		// leave it showing.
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
				// The server-side picture path is read from the upload's success JSON and paired
				// with the logged-in user's guid.
				String picPath = JsonUtil.GetStringByLevel(http.SuccessData()
						.toString(), "picPath");

				Identification idenfy = new Identification();
				idenfy.setIdfUserGuid(Constants.getUserInfo(IdyMvActivity.this)
						.getUserGuid());
				idenfy.setIdfMc(2L);
				idenfy.setIdfMcPic(picPath);

				identifyService.SetUserIdentfyInfo(idenfy);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败，请重试......");
				RemoveLoading();
			}
		}
	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(IdyMvActivity.this);
	}

	/**
	 * Created as a field initializer on the main thread, so handleMessage runs on the UI thread
	 * and may touch idy_mv_pic. Only what == 0 is handled, which is what myThread's bare Message
	 * carries.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mCurrentPhotoPath != null) {
					ImageProcess
							.galleryAddPic(IdyMvActivity.this, mCurrentPhotoPath);
					try {
						// The preview comes from the path getsaveimage returns, scaled by
						// getSmallBitmap; a null path leaves the preview unchanged and an
						// IOException is only printed.
						String path = ImageProcess
								.getsaveimage(mCurrentPhotoPath);
						if (path != null) {
							Bitmap bitmap = ImageProcess.getSmallBitmap(path);
							idy_mv_pic.setImageBitmap(bitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					IdyMvActivity.this.Alert("未找到照片");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// The gallery returns a content Uri, which is resolved to a filesystem path
				// through the MediaStore DATA column.
				mCurrentPhotoPath = getAbsoluteImagePath(uri);
				new Thread(new myThread()).start();
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {
			// No path is read from data here. The camera wrote to the file whose path takePhoto
			// stored in mPendingPhotoPath before launching it.
			mCurrentPhotoPath = mPendingPhotoPath;
			new Thread(new myThread()).start();
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				final String path = data
						.getStringExtra("path");

				// Only an existing, non-empty file replaces the preview; its path is kept in
				// curImgPath.
				File f = new File(path);
				if (f.exists() && f.length() > 0) {
					Log.i(TAG, "截取到的图片路径是 = " + path);
					Bitmap b = BitmapFactory.decodeFile(path);
					idy_mv_pic.setImageBitmap(b);
					curImgPath = path;
				}

			}

		} else if (requestCode == FLAG_CHECK_BACK
				&& resultCode == Activity.RESULT_OK) {
			// mDialog is assigned only in showSelectPhotoDialog, so this branch relies on that
			// dialog having been built earlier.
			mDialog.show();
		}
	}

	/**
	 * Does no work itself: it just hands a what == 0 message to myHandler so the image handling
	 * runs on the main thread.
	 */
	class myThread implements Runnable {
		public void run() {
			myHandler.sendMessage(new Message());
		}
	}

	/**
	 * 0未认证 1认证中 2认证完成
	 * */
	private void idvProgress(int status) {
		// All six bitmaps are decoded on every call, whatever the status; a status outside 0–2
		// matches no case and leaves every view as it was.
		Resources resource = getResources();
		ColorStateList c_un = resource
				.getColorStateList(R.color.font_color_gray2);
		ColorStateList c_en = resource
				.getColorStateList(R.color.font_color_blue4);

		Bitmap Bitmap10 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_un);
		Bitmap Bitmap20 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_ing_un);
		Bitmap Bitmap30 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_un);

		Bitmap Bitmap11 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_en);
		Bitmap Bitmap21 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_ing_en);
		Bitmap Bitmap31 = BitmapFactory.decodeResource(resource,
				R.drawable.obvizo_idv_beg_en);

		// Steps up to the current one get the _en icons, and the line joining two reached steps
		// gets the _en background. Only the current step's label turns font_color_blue4, e.g.
		// status 1 colours just idv_ing_tv.
		switch (status) {
		case 0:
			idv_beg_img.setImageBitmap(Bitmap10);
			idv_ing_img.setImageBitmap(Bitmap20);
			idv_end_img.setImageBitmap(Bitmap30);

			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);

			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_un);

			idv_f_content.setText("您还未提交申请腻~");
			break;
		case 1:
			idv_beg_img.setImageBitmap(Bitmap11);
			idv_ing_img.setImageBitmap(Bitmap21);
			idv_end_img.setImageBitmap(Bitmap30);

			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);

			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_en);
			idv_end_tv.setTextColor(c_un);

			idv_f_content.setText("您的申请还在审核中噢~");
			break;
		case 2:
			idv_beg_img.setImageBitmap(Bitmap11);
			idv_ing_img.setImageBitmap(Bitmap21);
			idv_end_img.setImageBitmap(Bitmap31);

			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_en);

			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_en);

			idv_f_content.setText("您的申请已经审核通过了~");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees matching session start and end calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void showSelectPhotoDialog(Context context) {
		// A new dialog is built on every tap, replacing the previous mDialog reference.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);	
		AppUtils.setFontStyleB(context, btn1, 3);	
		AppUtils.setFontStyleB(context, btn2, 3);	
		// The negative button opens the gallery picker and the positive button opens the camera;
		// both dismiss the dialog first.
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				// Without mounted external storage the tap only closes the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						takePhoto();
					} catch (ActivityNotFoundException anfe) {
						Alert("未找到相机应用");
					}
				}
			}
		});
		mDialog.show();
	}

	private void takePhoto() {
		// The target file is created before launch and passed as EXTRA_OUTPUT, so the camera
		// writes the full image there instead of returning it in the result Intent. If file
		// creation fails, the camera is never started. An ActivityNotFoundException propagates to
		// the dialog's click handler, which alerts.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File file = ImageProcess.createImageFile();
			mPendingPhotoPath = file.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			startActivityForResult(takePictureIntent, FLAG_CHOOSE_PHONE);
		} catch (IOException e) {
			e.printStackTrace();
			Alert("无法创建图片文件");
		}
	}
	
	@SuppressWarnings("deprecation")
	public String getAbsoluteImagePath(Uri uri) {
		String filePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle; a null cursor makes the method
		// return the empty string.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);
			try {
				// Build.VERSION.SDK is a string, so it is parsed; any parse failure is caught and
				// the cursor is left to the activity.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return filePath;
	}
}

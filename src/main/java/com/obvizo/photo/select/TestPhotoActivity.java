/*
 * Lets the user set the head image from a gallery pick or a camera shot, then passes the chosen
 * file to CropImageActivity and shows the cropped result. Tapping test_photo_img_head opens a
 * dialog. Its negative button starts a pick request, and its positive button starts a capture that
 * writes to a timestamped file under FILE_PIC_SCREENSHOT. onActivityResult turns each request code
 * into the next step: pick and capture both forward a file path as the "path" extra under
 * FLAG_MODIFY_FINISH, and that result's "path" is decoded into the image view. The capture file
 * name stays in the static localTempImageFileName between launch and result, and is kept across
 * recreation through saved instance state.
 */
package com.obvizo.photo.select;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.SxLog;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.test_photo_layout)
public class TestPhotoActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "TestPhotoActivity";
	@InjectView(R.id.test_photo_img_head)
	ImageView test_photo_img_head;
	/**
	 * Request codes handed to startActivityForResult; onActivityResult branches on them, so each
	 * value must stay distinct.
	 */
	private static final int FLAG_CHECK_BACK = 8;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;// 剪切
	/**
	 * Replaced on every showSelectPhotoDialog call; the FLAG_CHECK_BACK branch reshows whichever
	 * dialog was created last.
	 */
	Dialog mDialog;
	/**
	 * Static, so it outlives this instance; it is set just before the camera starts and read back
	 * when that result arrives.
	 */
	private static String localTempImageFileName = "";
	/**
	 * External storage root; FILE_PIC_SCREENSHOT below it is the directory camera shots are
	 * written to.
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static final String IMAGE_PATH = "carloongimgs";
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Path of the last cropped image shown; it is set only after a successful crop result.
	 */
	private String curImgPath;

	/**
	 * Only wires the head image to onClick, which opens the selection dialog.
	 */
	@Override
	protected void INIT() {
		test_photo_img_head.setOnClickListener(this);

	}

	@Override
	protected void onEventMainThread(RdaResultPack pack) {

	}

	public void showSelectPhotoDialog(Context cxt) {
		mDialog = new Dialog(cxt, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);

		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		// The full-screen flag, MATCH_PARENT width and WRAP_CONTENT height make the centred,
		// transparent dialog span the screen width.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(cxt, cdi_label_tv, 3);
		AppUtils.setFontStyleB(cxt, btn1, 3);
		AppUtils.setFontStyleB(cxt, btn2, 3);

		// Negative button: dismisses the dialog and asks any app handling ACTION_PICK for an
		// image, which returns under FLAG_CHOOSE_IMG.
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});

		// Positive button: starts the camera only when external storage is mounted; otherwise
		// dismissing the dialog is the only effect.
		btn1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png", so each
						// capture gets its own file in the screenshot directory.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						// The directory tree is created first so the camera app has somewhere to
						// write the file.
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
						// EXTRA_OUTPUT points the camera at the file. This is why the capture
						// branch of onActivityResult rebuilds the path from the saved name instead
						// of reading the returned intent.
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
		if ((requestCode == FLAG_CHOOSE_IMG) && (resultCode == Activity.RESULT_OK)) {
			if (data != null) {
				Uri uri = data.getData();
				// A content URI carries an authority and is resolved through the media store's
				// DATA column; a URI without one uses its own path as the file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(
							uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty result or a missing DATA column both mean there is no path; the
					// cursor is closed before alerting on this early return.
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String pathString = cursor.getString(columnIndex);
					cursor.close();
					SxLog.I(TAG, "path=" + pathString);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", pathString);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					SxLog.I(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if ((requestCode == FLAG_CHOOSE_PHONE)
				&& (resultCode == Activity.RESULT_OK)) {
			// Relies on localTempImageFileName still holding the name set when the capture
			// started, restored by onRestoreInstanceState if the activity was recreated.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if ((requestCode) == FLAG_MODIFY_FINISH
				&& (resultCode == Activity.RESULT_OK)) {
			if (data != null) {
				String imgPath = data.getStringExtra("path");
				Log.i("TestPhotoActivity", "截取到的图片路径是 = " + imgPath);
				// decodeFile returns null when the file cannot be decoded, and the view's image is
				// then cleared.
				Bitmap b = BitmapFactory.decodeFile(imgPath);
				test_photo_img_head.setImageBitmap(b);
				curImgPath = imgPath; // 接收Bitmap 并设置选中图片
			}
		} else if (requestCode == FLAG_CHECK_BACK
				&& resultCode == Activity.RESULT_OK) {
			// On an OK result for FLAG_CHECK_BACK, the most recent selection dialog is shown
			// again.
			mDialog.show();
		}
	}

	/**
	 * Saves the pending capture file name so a recreated activity can still find the photo the
	 * camera wrote.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key yields null, which leaves the current static value unchanged.
		String name = savedInstanceState.getString("localTempImageFileName");
		if (name != null) {
			localTempImageFileName = name;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the head image id opens the dialog; other ids are ignored.
		switch (v.getId()) {
		case R.id.test_photo_img_head:
			showSelectPhotoDialog(this);
			break;

		default:
			break;
		}
	}
}

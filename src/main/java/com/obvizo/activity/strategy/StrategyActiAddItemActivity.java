/*
 * Builds one content item for a strategy, holding a picture, a text remark or both, and hands it
 * back to the caller as JSON in the result intent. INIT checks whether an "updateEntry" was
 * passed: if so it edits that entry, otherwise it starts a new one with a random id. For a
 * picture, the selection dialog starts a gallery pick or a camera capture, and onActivityResult
 * sends either result through CropImageActivity; the crop result then sets curImgPath and the
 * preview. On submit, an item with a picture is uploaded first and is finished in
 * onEventMainThread, while a text-only item is returned at once. The camera file name is static
 * and is also saved in the instance state so the capture result can find the file.
 */
package com.obvizo.activity.strategy;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.photo.select.CropImageActivity;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.ImgHelper;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.strategy_acti_add_item_layout)
public class StrategyActiAddItemActivity extends BaseActivity implements
		View.OnClickListener {

	
	/**
	 * In edit mode this is the entry's existing ContGuid, otherwise a new random UUID; it is
	 * written back as ContGuid on submit, so an edited entry keeps its id.
	 */
	private String ImageGuid; // 图片id

	@InjectView(R.id.strategy_acti_add_item_back_iv)
	ImageView strategy_acti_add_item_back_iv;
	@InjectView(R.id.strategy_acti_add_item_submit_btn)
	Button strategy_acti_add_item_submit_btn;
	@InjectView(R.id.strategy_acti_add_item_image_iv)
	ImageView strategy_acti_add_item_image_iv;
	@InjectView(R.id.strategy_acti_add_item_itemremark_txt)
	EditText strategy_acti_add_item_itemremark_txt;

	/**
	 * Holds either the decoded updateEntry or a new empty entity; this same object is filled and
	 * serialized on submit.
	 */
	private UserContent uContent;
	private String abmParentGuid; // 攻略id

	/************************************* 图片参数 ************************* */
	@Inject
	AlbumService albumService;

	@Inject
	UploadService uploadService;

	/** 控件 **/
	Dialog mDialog;

	private Bitmap myBitmap;

	private byte[] mContent;// 字节数组

	/**
	 * Comes from the edited entry's Remark2 or from a crop result. A non-empty value is what sends
	 * submit down the upload path.
	 */
	private String curImgPath;// 当前图片路径 ,用作上传

	private static final int FLAG_CHOOSE_IMG = 5;// 本地图片
	private static final int FLAG_CHOOSE_PHONE = 6;// 拍照
	private static final int FLAG_MODIFY_FINISH = 7;// 裁剪完成
	/**
	 * A RESULT_OK for this request code shows the selection dialog created last time again.
	 */
	private static final int FLAG_CHECK_BACK = 8;// 查看大图，返回

	private static final String TAG = "ActiRecommendSendActivity";

	/**
	 * The camera result carries no file path, so this name is the only link to the captured file;
	 * it is kept in the saved state as well.
	 */
	private static String localTempImageFileName = ""; // 拍照保存的文件名(以时间戳命名)

	private static final String IMAGE_PATH = "carloongimgs";

	/**
	 * Resolved once, when the class is loaded.
	 */
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();

	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);

	/**
	 * Camera photos are written to images/screenshots inside the IMAGE_PATH folder on external
	 * storage.
	 */
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	/************************************** /图片参数 ************************ */

	@Override
	protected void INIT() {

		// 内容不为空则为修改内容

		if (!Common.NullOrEmpty(GetIntentJsonValue("updateEntry",
				UserContent.class))) {
			// Remark1 holds a server-relative picture path, displayed as BASE_URL plus the path
			// with backslashes turned into slashes, e.g. "a\b.png" becomes BASE_URL + "a/b.png".
			uContent = GetIntentJsonValue("updateEntry", UserContent.class);
			ImageGuid = uContent.getContGuid();
			if (!Common.NullOrEmpty(uContent.getRemark1())) {
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ uContent.getRemark1().replace('\\', '/'),
						strategy_acti_add_item_image_iv,
						Instance.options_acti);
			}

			// 当前图片路径
			curImgPath = uContent.getRemark2();

			if (!Common.NullOrEmpty(uContent.getIntroduce())) {
				strategy_acti_add_item_itemremark_txt.setText(uContent
						.getIntroduce());
			}

		} else {
			uContent = new UserContent();
			// A new entry gets its id here, so it stays the same across picture changes before
			// submit.
			ImageGuid = UUID.randomUUID().toString();
		}

		// 攻略id
		abmParentGuid = GetIntentStringValue("abmParentGuid");

		// All three views are handled by this activity's onClick.
		strategy_acti_add_item_image_iv.setOnClickListener(this);
		strategy_acti_add_item_submit_btn.setOnClickListener(this);
		strategy_acti_add_item_back_iv.setOnClickListener(this);

	}

	/****************************************************************** 图片 ******************************************************************/
	public void showSelectPhotoDialog(Context context) {
		/** Dialog类为对话框类 创建对话框 **/
		mDialog = new Dialog(context, R.style.dialog);
		/** Dialog类直接创建对话框 并造入自定义的那个XML（custom_dialog_img.xml） **/
		mDialog.setContentView(R.layout.custom_dialog_img);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog window gets a transparent background, sits in the centre, is as wide as the
		// screen and as tall as its content, and uses the fullscreen flag.
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);// 设置对话框位置，显示在中间
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);// 设置对话框大小

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);// 拍照按钮
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);// 本地图片按钮
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);

		// 本地图片 点击事件
		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mDialog.dismiss();
				// 本地图片点击事件
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				// The picked image URI comes back under FLAG_CHOOSE_IMG.
				startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}
		});

		// 拍照 点击事件
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mDialog.dismiss();
				// 判断SD卡是否已挂载
				String storageState = Environment.getExternalStorageState();
				// When external storage is not mounted, the tap only closes the dialog.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The file name is the current time in milliseconds since the epoch plus
						// ".png", so each capture gets a new name.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						// The folder chain is created before the camera app is asked to write into
						// it.
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// With EXTRA_OUTPUT the camera writes the image to this file. That is why
						// the FLAG_CHOOSE_PHONE branch ignores the returned data and rebuilds the
						// path from localTempImageFileName.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						// If no app handles the capture intent, the exception is caught and
						// nothing opens.
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);

					} catch (ActivityNotFoundException e) {

					}
				}

			}
		});

		mDialog.show();
	}

	/**
	 * 图片选择、拍照及裁剪结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 本地图片
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the MediaStore DATA
				// column. One without an authority uses its own path directly. Both routes end in
				// the crop screen.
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
					if (!cursor.moveToFirst()) {
						// The cursor is closed on the empty-result path here and after reading on
						// the normal path.
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					cursor.close();
					SxLog.I(TAG, "path=" + path);

					// -------------------图片裁剪 start-----------------

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH); // 打开一个图片裁剪框

					// --------------------图片裁剪 end ----------------
				} else {
					SxLog.I(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH); // 打开一个图片裁剪框
				}
			}
			// 拍照
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {
			// ------------------图片裁剪 start-----------------
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			// The captured file is located again from the folder and the remembered name, then
			// sent to the crop screen.
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);

			// --------------------图片裁剪 end ----------------

			// 图片截取完成
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			// The crop screen returns the cropped file's path in the "path" extra.
			if (null != data) {
				// 当前路径
				String path = data.getStringExtra("path");

				Log.i(TAG, "截取到的图片路径是 = " + path);
				// 图片显示
				Bitmap bitmap = ImgHelper.readBitmapInCaseOOM(path);

				strategy_acti_add_item_image_iv.setImageBitmap(bitmap);
				// From here on, submit takes the upload path with the cropped file.
				curImgPath = path;

			}

			// 查看大图，返回
		} else if (requestCode == FLAG_CHECK_BACK
				&& resultCode == Activity.RESULT_OK) {
			mDialog.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file name if the activity is re-created while the camera app is
		// open.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String saved = savedInstanceState.getString("localTempImageFileName");
		// A missing or empty saved value leaves the current name as it is.
		if (!TextUtils.isEmpty(saved)) {
			localTempImageFileName = saved;
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// 上传图片
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			// The content is built from the upload reply, so nothing is returned until the picture
			// is on the server.
			if (http.Success()) {
				// The "picPath" in the reply becomes Remark1, and the local file path becomes
				// Remark2.
				String picString = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "picPath");
				Intent intent = new Intent();
				intent.setClass(StrategyActiAddItemActivity.this,
						StrategyActiSendActivity.class);
				
				// The remark text is read when the reply arrives, so edits typed during the upload
				// are included.
				if(!Common.NullOrEmpty(strategy_acti_add_item_itemremark_txt.getText())){
					uContent.setIntroduce(strategy_acti_add_item_itemremark_txt
                               .getText().toString());
				}
			
				if(!Common.NullOrEmpty(curImgPath)){
					uContent.setRemark1(picString);
					uContent.setRemark2(curImgPath);
				}				
				uContent.setInputTime(new Date());
				uContent.setContGuid(ImageGuid);
				uContent.setStraGuid(abmParentGuid);

				intent.putExtra("uContent", Instance.gson.toJson(uContent));
				// The "update" extra is added only when this screen was opened with an
				// updateEntry.
				if (!Common.NullOrEmpty(GetIntentJsonValue("updateEntry",
						UserContent.class))) {
					intent.putExtra("update", "isUpdate");
				}
				RemoveLoading();
				setResult(RESULT_OK, intent);
				this.finish();
			} else {
				RemoveLoading();
				Alert("图片上传失败！");
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
		}

	}

	/**
	 * 上传图片
	 */
	private void upload() {
		// The indicator is removed when the upload result arrives.
		ShowLoading("请稍后...");
		// Uploads the file at curImgPath; the reply arrives in onEventMainThread, which clears the
		// indicator and either finishes or alerts.
		uploadService.uploadJmagic(curImgPath);
	}

	/**
	 * 绑定按钮事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.strategy_acti_add_item_back_iv:
			this.finish();
			return;
		case R.id.strategy_acti_add_item_image_iv:
			this.showSelectPhotoDialog(this);
			return;
		case R.id.strategy_acti_add_item_submit_btn:
			// If there is a picture, with or without text, the item is uploaded. Text alone
			// finishes at once. When neither is present, an alert is shown and the screen stays
			// open.
			if (!Common.NullOrEmpty(curImgPath)
					&& !Common.NullOrEmpty(strategy_acti_add_item_itemremark_txt
							.getText())) {

				upload();
			} else if (!Common.NullOrEmpty(curImgPath)) {
				upload();
				
			} else if (!Common.NullOrEmpty(strategy_acti_add_item_itemremark_txt
					.getText())) {
				intent = new Intent();
				uContent.setIntroduce(strategy_acti_add_item_itemremark_txt
						.getText().toString());
				uContent.setInputTime(new Date());
				// Remark1 is cleared so a text-only result carries no server picture path; Remark2
				// is left untouched.
				uContent.setRemark1(null);
				uContent.setContGuid(ImageGuid);
				uContent.setStraGuid(abmParentGuid);

				intent.putExtra("uContent", Instance.gson.toJson(uContent));
				if (!Common.NullOrEmpty(GetIntentJsonValue("updateEntry",
						UserContent.class))) {
					intent.putExtra("update", "isUpdate");
				}
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// 如果没有填写信息不能点击确定按钮
				Alert("请填写信息后在确认添加！");

			}

		// The submit case has no return of its own and falls through to here.
		default:
			return;
		}

	}

}

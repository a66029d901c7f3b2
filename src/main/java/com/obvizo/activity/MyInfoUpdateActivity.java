/*
 * Lets the signed-in user edit nickname, birthday, remark and head picture, sends the changes to
 * the server, and saves the returned user in the local database. INIT fills the form from
 * Constants.getUserInfo and loads the current head picture. The click listener routes taps to a
 * date picker, a gallery-or-camera dialog, or submit. A picked image goes through onActivityResult
 * from the gallery or camera into CropImageActivity, and the cropped file path lands in
 * curImgPath. On submit, an empty curImgPath sends the update directly; otherwise the picture is
 * uploaded first, and onEventMainThread sends the update once the upload returns its picPath.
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

import com.amap.api.services.core.PoiItem;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.InfoHeadActivity;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UploadService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_obvizo_mi_update_layout)
public class MyInfoUpdateActivity extends BaseActivity
{
	@Inject
	UploadService uploadService;
	@Inject
	UserInfoService userInfoService;
	/**
	 * Starts as the cached signed-in user. It is mutated in place before the update that follows
	 * an upload, and replaced by the server's copy after a successful update.
	 */
	private UserInfo user;

	@InjectView(R.id.my_info_update_back_btn)
	ImageView my_info_update_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.my_info_update_pic_iv)
	ImageView my_info_update_pic_iv;
	@InjectView(R.id.my_info_update_birth_iv)
	ImageView my_info_update_birth_iv;
	@InjectView(R.id.my_info_update_nick_txt)
	EditText my_info_update_nick_txt;
	@InjectView(R.id.my_info_update_birth_txt)
	TextView my_info_update_birth_txt;
	@InjectView(R.id.my_info_update_remark_txt)
	EditText my_info_update_remark_txt;
	@InjectView(R.id.my_info_update_submit_btn)
	Button my_info_update_submit_btn;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the date
	 * picker uses the literal 1 instead of a named constant.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	public static final String IMAGE_PATH = "carloongimgs";

	/**
	 * Static, so the camera's output file name is still set when onActivityResult rebuilds the
	 * same path under FILE_PIC_SCREENSHOT; each camera launch makes a fresh name.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Camera captures are written to external storage under carloongimgs/images/screenshots.
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	/**
	 * Holds the chosen birthday; it starts as the stored one and is replaced by each date picker
	 * result.
	 */
	Date birthDate;
	/**
	 * Path of the cropped head picture. It stays null until a crop returns; while null, tapping
	 * the picture opens the source dialog and submit skips the upload.
	 */
	String curImgPath;
	UserInfoDaoImpl userInfoDaoImpl;

	static String TAG = "MyInfoUpdateActivity";
	
	/**
	 * Photo-source dialog, built on a picture tap while no crop exists, and shown again when the
	 * preview returns RESULT_OK.
	 */
	Dialog mDialog;
	

	@Override
	protected void INIT()
	{
		initUserInfo();

		AppUtils.setFontStyle(this, title_tv, 3);
		
		AppUtils.setFontStyleB(this, my_info_update_submit_btn, 3);

		// Created before any server result can arrive, since both success branches of
		// onEventMainThread write through it.
		userInfoDaoImpl = new UserInfoDaoImpl(this);

		my_info_update_submit_btn.setOnClickListener(myOnClickListener);
		my_info_update_birth_iv.setOnClickListener(myOnClickListener);
		my_info_update_back_btn.setOnClickListener(myOnClickListener);
		my_info_update_birth_txt.setOnClickListener(myOnClickListener);
		my_info_update_pic_iv.setOnClickListener(myOnClickListener);

		// The URL is BASE_URL plus the stored relative path with backslashes turned into slashes,
		// so img\a.png becomes img/a.png. The view's image is replaced only when loading completes
		// with a non-null bitmap; a failed load leaves it unchanged.
		LoadImage(Configs.BASE_URL
				+ Constants.getUserInfo(this).getUserHeadPic()
						.replace('\\', '/'), new ImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason)
			{

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage)
			{
				if (loadedImage != null)
				{
					my_info_update_pic_iv.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}
		});
	}

	private void initUserInfo()
	{
		user = Constants.getUserInfo(this);
		birthDate = user.getUserBirth();
		my_info_update_nick_txt.setText(user.getUserNickNm());
		// The birthday text stays empty when no birth date is stored, and submit rejects an empty
		// birthday until a date is picked.
		if (user.getUserBirth() != null)
		{
			my_info_update_birth_txt.setText(AppUtils.getFormatDate(
					user.getUserBirth(), "yyyy-MM-dd"));
		}
		my_info_update_remark_txt.setText(user.getUserRemark() == null ? "" : user.getUserRemark());
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.my_info_update_back_btn:
				{
					MyInfoUpdateActivity.this.finish();
				}
					break;
				case R.id.my_info_update_birth_txt:
				{
					// The birthday text and the birthday icon launch the same picker with request
					// code 1. It is seeded with the stored birthday as yyyy-MM-dd, not a newly
					// picked one, and gets the current time in milliseconds as max.
					Intent intentBegin = new Intent(getBaseContext(),
							TDialogDatePicker.class);

					intentBegin.putExtra("type", TDialogDatePicker.TYPE_DATE);
					intentBegin.putExtra("date", AppUtils.getFormatDate(
							MyInfoUpdateActivity.this.user.getUserBirth(),
							"yyyy-MM-dd"));
					intentBegin.putExtra("max", new Date().getTime());
					startActivityForResult(intentBegin, 1);

				}
					break;
				case R.id.my_info_update_submit_btn:
				{
					actionUpdateUser();
				}
					break;
				case R.id.my_info_update_pic_iv:
				{
					// Once a cropped picture exists, tapping it opens a preview instead of the
					// dialog; a RESULT_OK from that preview reopens the source dialog in
					// onActivityResult.
					if (curImgPath != null)
					{
						Intent intent = new Intent(MyInfoUpdateActivity.this,
								InfoHeadActivity.class);
						intent.putExtra("path", curImgPath);
						startActivityForResult(intent, FLAG_CHECK_BACK);
					} else
					{
						actionTakePhoto();
					}
				}
					break;
				case R.id.my_info_update_birth_iv:
				{
					Intent intentBirth = new Intent(getBaseContext(),
							TDialogDatePicker.class);

					intentBirth.putExtra("type", TDialogDatePicker.TYPE_DATE);
					intentBirth.putExtra("date", AppUtils.getFormatDate(
							MyInfoUpdateActivity.this.user.getUserBirth(),
							"yyyy-MM-dd"));
					intentBirth.putExtra("max", new Date().getTime());
					startActivityForResult(intentBirth, 1);
				}
					break;
			}
		}
	};

	@Override
	public void onEventMainThread(RdaResultPack http)
	{
		// Results are told apart by service and method name. On update success the server's user
		// replaces the current one and is stored locally.
		if (http.Match(userInfoService.This(), "UpdateUserInfo"))
		{
			if (http.Success())
			{
				user = (UserInfo) http.SuccessData();
				RemoveLoading();
				userInfoDaoImpl.InsertOrUpdate(user);
				Alert("更新成功！");

			}

			else if (http.ServerError() || http.HttpFail())
			{
				Alert("提交失败");
				RemoveLoading();
			}

		} else if (http.Match(uploadService.This(), "uploadJmagic"))
		{
			if (http.Success())
			{
				// On upload success, the uploaded path is read from the picPath field of the
				// response JSON. The form values and any POI chosen in PoiAutoComplete are copied
				// onto the current user, and the update is sent; its reply returns into the
				// UpdateUserInfo branch above, which removes the loading overlay.
				String picString = JsonUtil.GetStringByLevel(
						http.SuccessData().toString(), "picPath");
				PoiItem item = PoiAutoComplete.item;
				if (item != null)
				{
					user.setUserOffenNm(item.getTitle());
					user.setUserOffenLocation(item.getLatLonPoint().toString());
				}
				user.setUserRemark(my_info_update_remark_txt.getText()
						.toString());
				user.setUserNickNm(my_info_update_nick_txt.getText().toString());
				user.setUserBirth(birthDate);
				user.setUserHeadPic(picString);
				userInfoService.UpdateUserInfo(user);
				userInfoDaoImpl.InsertOrUpdate(user);

			} else if (http.ServerError() || http.HttpFail())
			{
				Alert("提交失败！");
				RemoveLoading();
			}
		}
	}

	// select a photo
	private void actionTakePhoto()
	{
		showSelectPhotoDialog(this);
	}

	public void showSelectPhotoDialog(final Context context)
	{
		// The dialog has a transparent background, is centred, full-screen flagged, full width and
		// wraps its height. positiveButton takes a camera photo and negativeButton picks from the
		// gallery.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);

		window.setAttributes(wl);

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);

		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		
		
		btn2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// 从相册选择
				mDialog.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// 从相机拍照
				mDialog.dismiss();
				try
				{
					// The camera is used only when external storage is mounted; otherwise the tap
					// just closes the dialog. The capture goes to a new timestamp-named png under
					// FILE_PIC_SCREENSHOT, created if missing; a millisecond clock of 123 gives
					// 123.png.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED))
					{
						MyInfoUpdateActivity.localTempImageFileName = "";
						localTempImageFileName = System.currentTimeMillis()
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists())
						{
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0); // 设置手机的方向为纵向
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					}
				} catch (ActivityNotFoundException e)
				{
					// A device with no camera app gets an alert instead of an uncaught exception.
					Alert("没有找到相机应用");
				}
			}
		});
		
		mDialog.show();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("###requestCode = " + requestCode + "   resultCode = " + resultCode);


		// A date picker result is accepted whenever data is present, without checking resultCode;
		// the Date comes from the result extra.
		if (requestCode == 1)
		{
			if (data != null)
			{
				birthDate = (Date) data.getExtras().get("result");
				my_info_update_birth_txt.setText(AppUtils.getFormatDate(
						birthDate, "yyyy-MM-dd"));
			}
		} else if (requestCode == FLAG_CHOOSE_IMG
				&& resultCode == Activity.RESULT_OK)
		{
			System.out.println("###1");
			if (data == null)
			{
				return;
			} else
			{
				// A URI with an authority is resolved to a file path by querying its DATA column
				// and reading the first row.
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority()))
				{
					// 根据ImageColumns的DATA路径查询媒体数据库
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					if (cursor == null)
					{
						// 显示弹出对话框显示“没有找到图片”
						Alert("图片没有找到");
					} else
					{
						// 根据DATA路径获得图片绝对路径后，传到裁剪页面
						cursor.moveToFirst();
						String path = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
						cursor.close();

						SxLog.I(TAG, "path=" + path);
						Intent intent = new Intent(this,
								CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}

				}
				// 否则选择的可能是未安装在媒体库中的图片文件，直接使用URI路径
				else
				{
					SxLog.I(TAG, "path=" + uri.getPath());

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		}

		else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK)
		{
			System.out.println("###2");
			// This branch does not read data; the path is rebuilt from the static temp file name
			// set before the camera launched.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);

		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK)
		{
			System.out.println("###3");
			if (data != null)
			{
				// The cropped file is decoded for display and its path kept in curImgPath, which
				// switches submit to the upload path.
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);

				Bitmap b = BitmapFactory.decodeFile(path);
				this.my_info_update_pic_iv.setImageBitmap(b);
				this.curImgPath = path;
			}

		}else if(requestCode == FLAG_CHECK_BACK && resultCode == Activity.RESULT_OK){
			System.out.println("###4");
			mDialog.show();
		}

	}

	private void actionUpdateUser()
	{
		// Validation order is nickname, then birthday text; the first empty one stops with an
		// alert and nothing is sent.
		if (Common.NullOrEmpty(my_info_update_nick_txt.getText().toString()))
		{
			Alert("用户昵称不能为空");
		} else if (Common.NullOrEmpty(my_info_update_birth_txt.getText()
				.toString()))
		{
			Alert("用户生日不能为空");
		} else if (Common.NullOrEmpty(curImgPath))
		{
			ShowLoadingDisable("提交用户信息......");
			// Without a new picture, a fresh UserInfo carries only the guid, nickname, birthday
			// and remark, plus the POI's city name when one was picked; the head picture is left
			// out.
			UserInfo userInfoUpd = new UserInfo();
			PoiItem item = PoiAutoComplete.item;
			if (item != null)
			{
				userInfoUpd.setUserOffenNm(item.getCityName());
			}
			userInfoUpd.setUserGuid(user.getUserGuid());
			userInfoUpd.setUserNickNm(my_info_update_nick_txt.getText()
					.toString());
			userInfoUpd.setUserBirth(birthDate);
			userInfoUpd.setUserRemark(my_info_update_remark_txt.getText()
					.toString());
			userInfoService.UpdateUserInfo(userInfoUpd);
		} else
		{
			// With a picture, only the upload starts here; the profile update follows in
			// onEventMainThread.
			ShowLoadingDisable("提交用户信息......");
			uploadService.uploadJmagic(curImgPath);
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The analytics session is paused and resumed together with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

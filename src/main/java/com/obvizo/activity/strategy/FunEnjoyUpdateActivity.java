/*
 * Edits an existing recommendation that arrives as a JSON UserRecommend plus a JSON picture list.
 * INIT parses both, fills the form and the picture grid, and wires the buttons. A cover is picked
 * from the gallery or the camera, cropped by CropImageActivity, and its path is kept in
 * curImgPath. On submit, a new cover is first sent through albumService.SetActiImage, and
 * UpdateFun is sent only when that RdaResultPack reply arrives; without a new cover, UpdateFun is
 * sent at once. Picture lists arrive on the EB_BACK_PIC_JSON bus, which is registered in INIT and
 * unregistered in onDestroy.
 */
package com.obvizo.activity.strategy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.strategy.adapter.MySendRecommendAdapter;
import com.obvizo.album.select.SelectImgFileListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.DZdianpingSelect;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.entity.FindBusinessesEntry;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ChangeUploadTypeUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * @类名 FunEnjoyUpdateActivity
 * @说明 消费点评修改
 */
@ContentView(R.layout.acti_recommend_send_layout)
public class FunEnjoyUpdateActivity extends BaseActivity implements
		DZdianpingSelect.EventCallBack {

	private static final String TAG = "FunEnjoyUpdateActivity";
	/**
	 * Static so the static DpOnItemClickListener can write the chosen place into it. INIT replaces
	 * it with the parsed intent extra, and submitActiInfo sends it.
	 */
	private static UserRecommend mUserRcmd = new UserRecommend();
	/**
	 * Place entries whose positions match the names in dzdianpingAdapter. They are replaced in
	 * handleMessage and read by position in DpOnItemClickListener.
	 */
	private static List<FindBusinessesEntry> listActiFB = new ArrayList<FindBusinessesEntry>();
	/**
	 * Request code checked in onActivityResult to show the photo dialog again.
	 */
	private static final int FLAG_CHECK_BACK = 8;

	@InjectView(R.id.acti_recommend_back_iv)
	ImageView acti_recommend_back_iv;
	@InjectView(R.id.acti_recommend_pic_layout)
	LinearLayout acti_recommend_pic_layout;
	@InjectView(R.id.acti_recommend_submit_btn)
	Button acti_recommend_submit_btn;
	@InjectView(R.id.acti_recommend_send_image_iv)
	ImageView acti_recommend_send_image_iv;
	@InjectView(R.id.acti_recommend_address_txt)
	PoiAutoComplete dzdianpingSelect;
	@InjectView(R.id.acti_page_remark_txt)
	EditText acti_page_remark_txt;
	@InjectView(R.id.acti_recomend_grid_pic)
	CustomGridView acti_recomend_grid_pic;

	/**
	 * Created in initmUserRcmd and created again on each picture-list event. It backs the grid,
	 * whose last cell may be the add tile.
	 */
	private MySendRecommendAdapter adapter;
	private List<PicAlbumEntity> mImageList;
	private List<String> backListName;

	ArrayAdapter<String> dzdianpingAdapter;

	@Inject
	UserRecommendService userRcmdService;
	/**
	 * Grid position saved on a long press. It is removed from the adapter when DeleteActiImage
	 * succeeds.
	 */
	private int deletPic;
	/**
	 * True when the grid's last item is an empty PicAlbumEntity that opens the picture picker
	 * instead of showing a picture.
	 */
	private boolean hasAddTile;
	/**
	 * 消费点评类型
	 */
	private static String uploadType;
	/**
	 * Message code that carries place suggestions from DataCallBack to the handler.
	 */
	private static final int CODE = 888;
	/**
	 * DataCallBack posts through this handler, so the adapter and the click listener are attached
	 * to the input inside handleMessage.
	 */
	private Handler handler = new Handler() {
		@ Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE:
				// Replaced together with the adapter built in DataCallBack, so that list positions
				// and name positions stay aligned.
				listActiFB = (List<FindBusinessesEntry>) msg.obj;
				// 为地址输入框设置联想列表
				dzdianpingSelect.setAdapter(dzdianpingAdapter);
				dzdianpingSelect.setOnItemClickListener(DpOnItemClickListener);
				dzdianpingAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// 打开相机或相册,选择图片
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/** 拍照临时图片名称 */
	private static String localTempImageFileName = "";

	private static final String IMAGE_PATH = "carloongimgs";

	/**
	 * 存放自拍的目录
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * Directory for camera captures. The camera button creates it if it is missing.
	 */
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	/**
	 * 裁剪后的封面图片路径
	 */
	private String curImgPath;

	/**
	 * Pictures without the add tile. fillData reads it to build the path list passed to
	 * AlbumActivity.
	 */
	List<PicAlbumEntity> uploadList;
	/**
	 * Request code used when opening SelectImgFileListActivity.
	 */
	private static final int ALBUM_FLAG = 10;

	@Inject
	AlbumService albumService;

	/**
	 * 点击消费点评的地址弹出列表单击事件
	 */
	private static AdapterView.OnItemClickListener DpOnItemClickListener = new AdapterView.OnItemClickListener() {
		@ Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes listActiFB, which must line up with the name list given to the
			// adapter in DataCallBack. Only the address, the name and the coordinates go into the
			// shared record.
			FindBusinessesEntry findBusinessesEntry = listActiFB.get(position);
			// 地址
			mUserRcmd.setAddress(findBusinessesEntry.getAddress());
			// 消费点评名称
			mUserRcmd.setName(findBusinessesEntry.getName());

			mUserRcmd.setLatitude(findBusinessesEntry.getLatitude());
			mUserRcmd.setLongitude(findBusinessesEntry.getLongitude());
		}
	};

	@Override
	protected void INIT() {

		mUserRcmd = Instance.gson.fromJson(GetIntentStringValue("UserRcmd"),
				UserRecommend.class);
		// A Gson TypeToken is needed so the JSON array becomes a typed List of PicAlbumEntity.
		List<PicAlbumEntity> mImageList = Instance.gson.fromJson(
				GetIntentStringValue("ImageList"),
				new TypeToken<List<PicAlbumEntity>>() {
				}.getType());
		this.mImageList = mImageList;
		// ChangeUploadTypeUtil maps the numeric type; when it returns null, the number as text is
		// used instead. For example, type 3 with no mapping gives "3". The value is later put into
		// UploadEntry.
		if (ChangeUploadTypeUtil.changeValue("" + mUserRcmd.getType()) != null) {
			uploadType = ChangeUploadTypeUtil
					.changeValue("" + mUserRcmd.getType());
		} else {
			// 获取分享类型
			uploadType = mUserRcmd.getType() + "";
		}
		// Installs the grid listeners before initmUserRcmd creates the adapter. The listeners read
		// the adapter field at click time, so they use whichever adapter is current.
		initGrid();
		// 注册消息
		EBCache.EB_BACK_PIC_JSON.register(this);
		// Must run after the views are injected and mUserRcmd is parsed, because it fills the form
		// from that record.
		Focus(acti_recommend_send_image_iv);
		// 添加事件
		acti_recommend_send_image_iv.setOnClickListener(mOnClickListener);
		acti_recommend_submit_btn.setOnClickListener(mOnClickListener);
		acti_recommend_back_iv.setOnClickListener(mOnClickListener);

		initmUserRcmd();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_recommend_back_iv:
				finish();
				break;
			case R.id.acti_recommend_send_image_iv:
				actionTakePhoto();
				break;
			// Checks run in order and stop at the first alert: the place text, then the remark,
			// then a cover, which is either a newly cropped path or the record's existing picPath.
			case R.id.acti_recommend_submit_btn:
				// 消费点评名称
				if (Common.NullOrEmpty(dzdianpingSelect.getText().toString())) {
					Alert("请填写地点信息！");
					break;
				}
				// 推荐说明
				if (Common.NullOrEmpty(acti_page_remark_txt.getText()
						.toString())) {
					Alert("请填写推荐说明！");
					break;
				}
				if (Common.NullOrEmpty(curImgPath)
						&& mUserRcmd.getPicPath() == null) {
					Alert("请填选择封面图片！");
					break;
				}
				// A new cover is uploaded first, and the update is sent from the SetActiImage
				// result. Otherwise the record goes out with its existing picPath.
				if (!Common.NullOrEmpty(curImgPath)) {
					// 上传图片
					uploadFile();
				} else {
					submitActiInfo();
				}
				break;
			default:
				break;
			}
		}

	};

	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}

	Dialog mDialog;

	/**
	 * 接收图片列表并刷新图片网格
	 * 
	 * @param listPic
	 */
	public void onEventMainThread(List<PicAlbumEntity> listPic) {
		if (listPic != null) {
			// uploadList takes the pictures before the add tile is appended. The tile is added to
			// listPic itself, so the caller's list is changed.
			uploadList = new ArrayList<PicAlbumEntity>();
			uploadList.addAll(listPic);
			if (listPic != null) {
				// 最后一张图片为空图片，点击跳转到照片选择页面
				hasAddTile = listPic.size() < 9;
				if (hasAddTile) {
					listPic.add(new PicAlbumEntity());
				}
				// 动态设置布局高度
				int count = listPic.size();
				// The base of 80 is raw pixels, with dp rows added on top. For example, 5 cells at
				// density 2 give 80 + 1·160 = 240, and remainder 2 adds 160, so the height is 400
				// px. Three or fewer cells give 80 + 120 = 200.
				int imageLayoutHight = 80;
				if (count > 3) {
					imageLayoutHight = imageLayoutHight
							+ (count / 3) * (dip2px(this, 80));
					int s = count % 3;
					if (s > 0) {
						imageLayoutHight = imageLayoutHight
								+ dip2px(this, 80);
					}
				} else {
					imageLayoutHight = imageLayoutHight + dip2px(this, 60);
				}
				acti_recommend_pic_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageLayoutHight));
				acti_recommend_pic_layout.setGravity(Gravity.CENTER_VERTICAL);
			}
			// The cast requires the bus to deliver an ArrayList.
			adapter = new MySendRecommendAdapter(FunEnjoyUpdateActivity.this,
					(ArrayList<PicAlbumEntity>) listPic);
			acti_recomend_grid_pic.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel. For example, 80 dp at density 1.5 gives 120.5, which truncates to 120.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// The inverse of dip2px. For example, 120 px at density 1.5 gives 80.5, which truncates to
		// 80.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// On success the picInfo array is parsed and UpdateFun is sent. The loading indicator
		// stays on until the UpdateFun reply. On failure, ServerError is called only when the
		// failure is not HttpFail, then the loading indicator is removed.
		if (http.Match(albumService.This(), "SetActiImage")) {
			if (http.Success()) {
				JsonArray picAlbumEntityListJson = JsonUtil
						.GetJsonArrayByLevel(http.SuccessData().toString(),
								"picInfo");
				JsonUtil.GetEntityS(picAlbumEntityListJson,
						PicAlbumEntity.class);

				submitActiInfo();
				Alert("上传成功！提交发布信息--");

			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
				RemoveLoading();
			}
		}
		if (http.Match(albumService.This(), "DeleteActiImage")) {
			if (http.Success()) {
				// Removes the cell at the position saved by the long-press handler.
				adapter.removeItem(deletPic);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		// 消费点评更新结果
		if (http.Match(userRcmdService.This(), "UpdateFun")) {
			if (http.Success()) {
				Alert("更新成功!");
				this.finish();
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("请求失败，请重试......");
			}
			RemoveLoading();
		}

	}

	private void submitActiInfo() {
		// Stamps the current time, the remark text and the signed-in user's guid. The name,
		// address and coordinates came from the intent or from the suggestion listener.
		mUserRcmd.setInputTime(new Date());
		mUserRcmd.setIntroduce(acti_page_remark_txt.getText().toString());
		mUserRcmd.setUserGuid(Constants.getUserInfo(this).getUserGuid());
		userRcmdService.UpdateFun(mUserRcmd);
	}

	public Map<String, String> initSharedPrefence() {
		// 获取经纬度
		SharedPreferences settings = getSharedPreferences(
				"longitude_and_latitude", Context.MODE_PRIVATE);
		// Both values are returned as strings, with "0" when nothing is stored.
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");
		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		return result;
	}

	/**
	 * 上传文件或图片
	 */
	private void uploadFile() {
		// This loading indicator stays until either the SetActiImage failure branch or the
		// UpdateFun result removes it.
		ShowLoading("请稍后...");
		// 图片设置
		File file = new File(curImgPath);

		PicAlbumEntity picEntry = new PicAlbumEntity();
		// The picture is tied to the record through its RecGuid, and Remark1 carries the local
		// file name.
		picEntry.setAbmGuid(mUserRcmd.getRecGuid());
		picEntry.setPicPath("服务器返回图片路径");
		picEntry.setPicType("0");
		// 传递给后台文件名称
		picEntry.setRemark1(file.getName());
		// 封面标志
		picEntry.setCoverFlag("0");
		sendFileInfo(picEntry);

		System.out.println("=============上传结束===============");
	}

	private void sendFileInfo(PicAlbumEntity picEntry) {
		albumService.SetActiImage(picEntry);

		System.out.println("=============上传结束===============");
	}

	private void initGrid() {
		// 设置数据适配器
		acti_recomend_grid_pic.setAdapter(adapter);
		// 设置GRIDVIEW每一项的单击监听
		acti_recomend_grid_pic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 点击事件
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position为 0，1，2，3...代表是第几个位置
						// 点击照片后，打开相应页面
						// 最后一位不全，则展示照片选择界面
						if (hasAddTile && position == adapter.getCount() - 1
								&& adapter.getCount() <= 9) {
							Intent sel_phone_intent = new Intent();
							// 进入照片选择界面
							int uploadTotal;
							if (adapter.getCount() == 1) {
								uploadTotal = 9;
							} else {
								uploadTotal = 9 - adapter.getCount() + 1;
							}
							UploadEntry uploadEntryForChat = new UploadEntry(
									uploadTotal, mUserRcmd.getRecGuid(), ""
											+ mUserRcmd.getShareType(),
									uploadType);
							String uploadParams = Instance.gson
									.toJson(uploadEntryForChat);

							sel_phone_intent
									.putExtra("uploadParams", uploadParams);
							sel_phone_intent.setClass(
									FunEnjoyUpdateActivity.this,
									SelectImgFileListActivity.class);
							startActivityForResult(sel_phone_intent,
									ALBUM_FLAG);

						} else {
							// 填充list值
							fillData(uploadList);
							Intent sel_phone_intent = new Intent();
							sel_phone_intent.setClass(
									FunEnjoyUpdateActivity.this,
									AlbumActivity.class);
							ArrayList<String> picList = new ArrayList<String>();
							picList.addAll(data);
							sel_phone_intent.putStringArrayListExtra("picList",
									picList);
							sel_phone_intent.putExtra("position", position);
							startActivity(sel_phone_intent);
						}
					}
				});

		acti_recomend_grid_pic
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// 长按删除
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 长按监听事件中 判断弹出popwindow
						if (hasAddTile && position == adapter.getCount() - 1
								&& adapter.getCount() <= 9) {
							Alert("----------");
						} else {
							// 调取popwindow 方法
							InitPopupWindow(
									adapter.getPicUrl(position), view);
							deletPic = position;
						}
						return true;
					}

				});
	}

	/**
	 * Reused between clicks; fillData clears it and fills it again.
	 */
	ArrayList<String> data = new ArrayList<String>();

	/**
	 * 向集合中填充值
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list) {
		// 清除所有值
		if (data != null && data.size() > 0) {
			data.clear();
		}
		// 遍历集合
		for (PicAlbumEntity pic : list) {
			// Adds one path per picture, in grid order.
			data.add(pic.getPicPath());
		}
		return data;
	}

	public void showSelectPhotoDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		// 获取Dialog所在的窗体
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);
		// 设置Dialog居中显示
		dialogWindow.setGravity(Gravity.CENTER);
		// 设置窗体的属性
		dialogWindow.setAttributes(wl);
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置Dialog宽高
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		btn2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent sel_phone_intent = new Intent();
				sel_phone_intent.setAction("android.intent.action.PICK");
				sel_phone_intent.setType("image/*");
				startActivityForResult(sel_phone_intent, FLAG_CHOOSE_IMG);
			}
		});
		btn1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The camera opens only when external storage is mounted; otherwise the dialog
				// just closes.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png". It is stored
						// in a static field so onActivityResult can rebuild the same path.
						localTempImageFileName = String.valueOf(new Date()
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent_from_camera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent_from_camera
								.putExtra(MediaStore.Images.ImageColumns.ORIENTATION,
										0);
						intent_from_camera.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent_from_camera,
								FLAG_CHOOSE_PHONE);

					} catch (ActivityNotFoundException e) {
					}
				}
			}
		});
		mDialog.show();
	}

	// 选择照片回调
	@ Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A URI with an authority is resolved to a file path through the MediaStore DATA column.
		// The cursor is closed on each path out of this block.
		if ((requestCode == FLAG_CHOOSE_IMG) && (resultCode == RESULT_OK)) {
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (!cursor.moveToFirst() || column < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String path = cursor.getString(column);
					cursor.close();
					SxLog.I(TAG, "path=" + path);

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					// A URI without an authority is taken as a direct file path.
					SxLog.I(TAG, "path=" + uri.getPath());

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}

			}
		} else if ((requestCode == FLAG_CHOOSE_PHONE)
				&& (resultCode == RESULT_OK)) {
			// The camera returns no data here, so the path is rebuilt from localTempImageFileName.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if ((requestCode == FLAG_MODIFY_FINISH)
				&& (resultCode == RESULT_OK)) {
			if (data != null) {
				// The crop screen returns the result path in the "path" extra. Setting curImgPath
				// makes submit upload this image as the new cover.
				final String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				Bitmap b = BitmapFactory.decodeFile(path);
				acti_recommend_send_image_iv.setImageBitmap(b);
				this.curImgPath = path;
			}
		}else if(requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK){
			mDialog.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the temporary file name so the camera result can still be found if the activity is
		// recreated while the camera is open.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String saved = savedInstanceState.getString("localTempImageFileName");
		// An empty saved value leaves the current name unchanged.
		if (!TextUtils.isEmpty(saved)) {
			localTempImageFileName = saved;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EBCache.EB_BACK_PIC_JSON.unregister(this);
	}

	/**
	 * Shows the picture name with a delete button. The button sends DeleteActiImage, whose reply
	 * removes the saved deletPic cell.
	 */
	private void InitPopupWindow(final String picName, View viewParent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		/* 设置点击 窗口外边窗口消失 */
		pop.setOutsideTouchable(true);
		/* 设置此参数获得焦点，否则无法点击 */
		pop.setFocusable(true);
		/* 显示窗口 */
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);

		TextView mName = (TextView) view
				.findViewById(R.id.chat_delete_friend_name);
		mName.setText(picName);
		AppUtils.setFontStyle(this, mName, 3);
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		mBtn.setText("删除此照片");
		AppUtils.setFontStyleB(this, mBtn, 3);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showProgressDialog(FunEnjoyUpdateActivity.this,
						"正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				albumService.DeleteActiImage(picName);
				pop.dismiss();
			}
		});

	}

	@Override
	public void DataCallBack(List<String> listName,
			List<FindBusinessesEntry> listEntry) {
		// A null or empty name list is ignored. The adapter is built here and attached in the
		// handler together with listEntry.
		if (listName != null && listName.size() > 0) {
			Message msg = new Message();
			msg.what = CODE;
			// 消费点评实体类集合数据
			msg.obj = listEntry;
			dzdianpingAdapter = new ArrayAdapter<String>(this,
					R.layout.poi_autotext_item, listName);
			handler.sendMessage(msg);
		}
	}

	private void InitDzAutoCompleteTextView(List<String> data) {
		dzdianpingSelect.setAdapter(dzdianpingAdapter);
		dzdianpingAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听手机Back键的单击事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	private void initmUserRcmd() {
		acti_page_remark_txt.setText(mUserRcmd.getIntroduce());
		dzdianpingSelect.setText(mUserRcmd.getName());
		// 设置封面图片
		if (mUserRcmd.getPicPath() != null) {
			// The cover URL is Configs.BASE_URL plus picPath, with backslashes turned into forward
			// slashes.
			Instance.imageLoader
					.displayImage(Configs.BASE_URL
							+ mUserRcmd.getPicPath().replace('\\', '/'),
							acti_recommend_send_image_iv,
							Instance.options_acti);
		}
		
		// A missing picture list becomes an empty list, so the grid shows only the add tile.
		if(mImageList == null){
			mImageList = new ArrayList<PicAlbumEntity>();
		}
		// The copy is taken before the tile is appended, so uploadList holds only real pictures.
		uploadList = new ArrayList<PicAlbumEntity>(mImageList);
		mImageList.add(new PicAlbumEntity());
		// Here the tile is appended whatever the picture count, while the bus path adds it only
		// below 9 pictures.
		hasAddTile = true;
		adapter = new MySendRecommendAdapter(FunEnjoyUpdateActivity.this, mImageList);
		acti_recomend_grid_pic.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();

	}
}

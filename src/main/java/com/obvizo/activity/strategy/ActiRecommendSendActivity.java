/*
 * Publishes an activity recommendation built from a cover image, a region, a picked place and a
 * remark, plus a grid of extra pictures. The cover comes from the gallery or camera, goes through
 * CropImageActivity, and its path becomes curImgPath. The region and the picture list arrive as
 * event-bus events, and the place is read from the static PoiAutoComplete.item. Submit validates,
 * then runs a chain of service calls whose results all come back through
 * onEventMainThread(RdaResultPack), matched by service and method name. Static fields (mContext,
 * abmGuid, userRecommend, uploadType) are shared with the static listeners and hold the values of
 * the most recently initialised screen.
 */
package com.obvizo.activity.strategy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.NShareClubActivity;
import com.obvizo.activity.NShareTeamActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.SendMsgTOQQActivity;
import com.obvizo.activity.SendMsgTOWxActivity;
import com.obvizo.activity.strategy.adapter.MySendRecommendAdapter;
import com.obvizo.album.select.SelectImgFileListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.customview.ShareMessageDialog;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.FindBusinessesEntry;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.photo.select.CropImageActivity;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ChangeUploadTypeUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.FreshListUtil;
import com.obvizo.utils.ImgHelper;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonArray;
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
 * 活动推荐发布
 */
@ContentView(R.layout.acti_recommend_send_layout)
public class ActiRecommendSendActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Log tag for the image-path logging in onActivityResult.
	 */
	private static final String TAG = "ActiRecommendSendActivity";

	@Inject
	UploadService uploadService;
	@Inject
	AlbumService albumService;
	@Inject
	ActivityService activityService;

	@InjectView(R.id.acti_recomend_grid_pic)
	GridView acti_recomend_grid_pic;
	@InjectView(R.id.acti_recommend_submit_btn)
	Button acti_recommend_submit_btn;
	@InjectView(R.id.acti_recommend_region_txt)
	TextView acti_recommend_region_txt;

	@InjectView(R.id.acti_recommend_back_iv)
	ImageView acti_recommend_back_iv;

	/**
	 * Created in INIT, but the picked place is read through the static PoiAutoComplete.item, not
	 * through this instance.
	 */
	PoiAutoComplete poiAutoComplete;
	/**
	 * Static and set to the current screen in INIT, so the static shareListener can start the
	 * share screens from it and finish it.
	 */
	private static Context mContext;

	@InjectView(R.id.acti_recommend_pic_layout)
	LinearLayout acti_recommend_pic_layout;

	@InjectView(R.id.acti_recommend_send_image_iv)
	ImageView acti_recommend_send_image_iv;

	@InjectView(R.id.acti_recommend_address_txt)
	EditText acti_recommend_address_txt;

	@InjectView(R.id.acti_page_remark_txt)
	EditText acti_page_remark_txt;

	private MySendRecommendAdapter adapter;
	/**
	 * Starts with a single empty entity, which the grid shows as the "add picture" cell.
	 */
	ArrayList<PicAlbumEntity> albumData;
	/**
	 * Reused buffer that fillData refills with picture paths before AlbumActivity is opened.
	 */
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Copy of the latest picture list taken before the add cell is appended, so it holds only real
	 * pictures; null until the first list event.
	 */
	List<PicAlbumEntity> uploadList;
	private List<String> backListName;

	ArrayAdapter<String> dzdianpingAdapter;
	/**
	 * Raw "sendType" intent extra, passed to the picture picker and parsed as a long for the
	 * recommendation type.
	 */
	private static String sendType;
	/**
	 * Only assigned when ChangeUploadTypeUtil returns non-null; otherwise, being static, it keeps
	 * whatever value it already held.
	 */
	private static String uploadType;
	/**
	 * Grid position recorded on long-press and removed from the adapter when DeleteActiImage
	 * succeeds.
	 */
	private int deletPic;
	/**
	 * True while fewer than 9 pictures are shown; decides whether the last grid position is the
	 * add cell.
	 */
	private boolean hasAddCell = true;
	/**
	 * Request code for SelectImgFileListActivity; onActivityResult has no branch for it.
	 */
	private final static int ALBUM_FLAG = 10;

	private static final int CODE = 888;

	/**
	 * Setup runs in this order: mContext and abmGuid first, because the listeners and picker
	 * intents read them. Then it registers the two event buses that onDestroy unregisters. Last,
	 * it builds the grid around a one-item placeholder list.
	 */
	@Override
	protected void INIT() {
		poiAutoComplete = new PoiAutoComplete(this);
		mContext = this;
		// One fresh id per screen ties together the uploaded image, its album entry (setAbmGuid),
		// the recommendation (setRecGuid) and the share screens (recGuid extra).
		abmGuid = UUID.randomUUID().toString();
		sendType = GetIntentStringValue("sendType");
		if (ChangeUploadTypeUtil.changeValue(sendType) != null) {
			uploadType = ChangeUploadTypeUtil.changeValue(sendType);
		}
		EBCache.EB_CAR_INFO.register(this);
		EBCache.EB_BACK_PIC_JSON.register(this);
		Focus(acti_recommend_send_image_iv);
		acti_recommend_submit_btn.setOnClickListener(this);
		acti_recommend_back_iv.setOnClickListener(this);
		acti_recommend_region_txt.setOnClickListener(this);
		albumData = new ArrayList<PicAlbumEntity>();
		// Without this placeholder the grid would be empty and offer no cell to tap for adding
		// pictures.
		albumData.add(new PicAlbumEntity());
		adapter = new MySendRecommendAdapter(this, albumData);
		initGrid();
		acti_recommend_send_image_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionTakePhoto();
			}
		});

	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}

	private CarBM regionm;

	/**
	 * Only CarBM events named "SelectRegionActivity" are taken. The region text is brand_name
	 * followed directly by modelname, so "A" and "B" show as "AB". Submit later reads the region
	 * back from this text view.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null && cbm.getName().equals("SelectRegionActivity")) {
			regionm = cbm;
			String region = new StringBuilder().append(cbm.getBrand_name())
					.append(cbm.getModelname()).toString();
			acti_recommend_region_txt.setText(region.trim());
		}

	}

	/**
	 * Receives the picked pictures. It copies them into uploadList, then appends the add cell to
	 * the received list itself when fewer than 9 are present. It resizes the picture area: 80 raw
	 * px, plus 80dp per full row of three and one more 80dp row for any remainder. With 4 pictures
	 * plus the add cell at density 2 that is 80 + 1*160 + 160 = 400 px. Three cells or fewer get
	 * 80 + 60dp.
	 */
	public void onEventMainThread(List<PicAlbumEntity> listPic) {
		if (listPic != null) {
			uploadList = new ArrayList<PicAlbumEntity>();
			uploadList.addAll(listPic);
			if (listPic != null) {
				hasAddCell = listPic.size() < 9;
				if (hasAddCell)
					listPic.add(new PicAlbumEntity());
				int count = listPic.size();
				int imageLayoutHight = 80;
				if (count > 3) {
					imageLayoutHight += (count / 3) * dip2px(this, 80);
					int s = count % 3;
					if (s > 0)
						imageLayoutHight += dip2px(this, 80);
				} else {
					imageLayoutHight += dip2px(this, 60);
				}
				acti_recommend_pic_layout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, imageLayoutHight));
				acti_recommend_pic_layout.setGravity(Gravity.CENTER_VERTICAL);

			}
			// The cast requires the event's list to be an ArrayList; a new adapter replaces the
			// one built in INIT.
			adapter = new MySendRecommendAdapter(this,
					(ArrayList<PicAlbumEntity>) listPic);
			acti_recomend_grid_pic.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 80dp at density 1.33 gives 106.4 + 0.5, truncated to 106.
     */
    public static int dip2px(Context context, float dipValue) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same round-half-up step.
     */
    public static int px2dip(Context context, float pxValue) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	return (int) (pxValue / scale + 0.5f);
    }
	/**
	 * Each block checks one service method, so a single result runs at most one of them. On
	 * failure a server error is reported only when the failure was not at the HTTP level, and the
	 * loading indicator is removed. On success the loading stays up, because the chain continues.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				// The server's picPath becomes the stored path, while remark1 keeps the local file
				// name of the cropped image and coverFlag is "0".
				String picString = JsonUtil.GetStringByLevel(
						http.SuccessData().toString(), "picPath");
				File file = new File(curImgPath);
				PicAlbumEntity picEntry = new PicAlbumEntity();
				picEntry.setAbmGuid(abmGuid);
				picEntry.setPicPath(picString);
				picEntry.setPicType(uploadType);
				picEntry.setRemark1(file.getName());
				picEntry.setCoverFlag("0");
				albumService.SetActiImage(picEntry);
				System.out.println("=============上传结束===============");
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			if (!http.Success()) {
				RemoveLoading();
			}
		}
		if (http.Match(albumService.This(), "SetActiImage")) {
			if (http.Success()) {
				JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
						http.SuccessData().toString(), "picInfo");
				JsonUtil.GetEntityS(jsonArray, PicAlbumEntity.class);
				submitActiInfo();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			if (!http.Success()) {
				RemoveLoading();
			}
		}
		if (http.Match(activityService.This(), "SendActiMessage")) {
			if (http.Success()) {
				// The submit button is disabled after a successful send so the same recommendation
				// cannot be posted again from this screen. The refresh event tells listening lists
				// to reload.
				shareDialog = ShareMessageDialog.getInstance(mContext);
				shareDialog.showShareDialog(this, shareListener,
						acti_recommend_address_txt.getText().toString());
				acti_recommend_submit_btn.setEnabled(false);
				FreshListUtil util = new FreshListUtil();
				util.setFresh(true);
				EBCache.EB_FRESH_USERRECOMMEND.post(util);
				Alert("提交成功");
				// The screen stays while the share dialog shows; it closes once a share is picked.
				setResult(RESULT_OK);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			// SendActiMessage ends the chain, so loading is removed on success as well as failure.
			RemoveLoading();
		}

		if (http.Match(albumService.This(), "DeleteActiImage")) {
			if (http.Success()) {
				adapter.removeItem(deletPic);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	/**
	 * Static and filled in several places: getRoutePoint sets name and coordinates,
	 * DpOnItemClickListener sets address, name and coordinates, and submitActiInfo sets the rest.
	 * Values persist across screens until overwritten.
	 */
	private static final UserRecommend userRecommend = new UserRecommend();
	/**
	 * Indexed by list position in DpOnItemClickListener.
	 */
	private static final List<FindBusinessesEntry> listActiFB = new ArrayList<FindBusinessesEntry>();

	/**
	 * 提交活动信息
	 */
	private void submitActiInfo() {
		// Reached only after SetActiImage succeeds, so the name and coordinates set by
		// getRoutePoint during submit are already in place. Long.valueOf throws
		// NumberFormatException if the sendType extra is not numeric.
		userRecommend.setRecGuid(abmGuid);
		userRecommend.setInputTime(new Date());
		userRecommend.setIntroduce(acti_page_remark_txt.getText().toString());
		userRecommend.setUserGuid(Constants.getUserInfo(this).getUserGuid());
		userRecommend.setRegion(acti_recommend_region_txt.getText().toString()
				.trim());
		userRecommend.setType(Long.valueOf(GetIntentStringValue("sendType")));
		activityService.SendActiMessage(userRecommend);
	}

	private void uploadFile() {
		ShowLoading("请稍后...");
		// Only the first step of the submit chain: a successful uploadJmagic result triggers
		// SetActiImage, whose success triggers submitActiInfo and then SendActiMessage. The
		// loading indicator shown just above is removed by the handler of a failing step or by
		// the SendActiMessage handler.
		uploadService.uploadJmagic(curImgPath);
		System.out.println("=============上传结束===============");
	}

	/**
	 * A tap on the add cell opens the picker with the number of pictures still allowed. The
	 * adapter count includes the add cell, so 4 pictures give a count of 5 and 9 - 5 + 1 = 5 more;
	 * a lone add cell gives 9 either way. A tap on a picture opens AlbumActivity at that position.
	 */
	private void initGrid() {
		acti_recomend_grid_pic.setAdapter(adapter);
		acti_recomend_grid_pic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The last cell counts as the "add picture" cell while fewer than 9
						// pictures have been picked.
						if ((position == adapter.getCount() - 1)
								&& hasAddCell) {
							Intent intent = new Intent();
							int count;
							if (adapter.getCount() == 1) {
								count = 9;
							} else {
								count = 9 - adapter.getCount() + 1;
							}
							UploadEntry entry = new UploadEntry(count, abmGuid,
									sendType, uploadType);
							String enJson = Instance.gson.toJson(entry);
							intent.putExtra("uploadParams", enJson);
							intent.setClass(ActiRecommendSendActivity.this,
									SelectImgFileListActivity.class);
							startActivityForResult(intent, ALBUM_FLAG);
						} else {
							// uploadList lacks the add cell, which is always last, so each
							// position indexes the same picture in the path list.
							fillData(uploadList);
							Intent intent = new Intent();
							intent.setClass(ActiRecommendSendActivity.this,
									AlbumActivity.class);
							ArrayList<String> picList = new ArrayList<String>();
							picList.addAll(data);
							intent.putStringArrayListExtra("picList", picList);
							intent.putExtra("position", position);
							startActivity(intent);
						}

					}
				});
		acti_recomend_grid_pic
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long-press on the add cell only shows an alert. On a picture it opens
						// the delete popup and records the position for the delete result.
						if ((position == adapter.getCount() - 1)
								&& hasAddCell) {
							Alert("----------");
						} else {
							InitPopupWindow(adapter.getPicUrl(position), view);
							deletPic = position;
						}
						return true;
					}
				});
	}

	/**
	 * Clears the shared buffer and appends each picture path in order, returning that same buffer;
	 * the list must not be null.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list) {
		if (data != null && data.size() > 0) {
			data.clear();
		}
		for (PicAlbumEntity pic : list) {
			data.add(pic.getPicPath());
		}
		return data;
	}

	/**
	 * Submit checks the picked place, region, remark and cover image in that order; the first
	 * missing one shows an alert and stops. Only when all pass does the upload chain start.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acti_recommend_back_iv:
			// Clears the static POI item so a later screen does not start with this place already
			// picked.
			destoryPoiItem();
			finish();
			break;
		case R.id.acti_recommend_region_txt:
			Intent i = new Intent();
			i.setClass(this, SelectProvinceActivity.class);
			startActivity(i);
			break;
		case R.id.acti_recommend_submit_btn:
			// Runs first because, besides the check, it writes the place name and coordinates into
			// userRecommend.
			if (getRoutePoint()) {
				Alert("请在下拉列表中选取提示的地点信息！");
				break;
			}
			// Stays empty until a region event sets the text.
			if (Common.NullOrEmpty(acti_recommend_region_txt.getText())) {
				Alert("请填写地区信息！");
				break;
			}
			if (Common.NullOrEmpty(acti_page_remark_txt.getText().toString())) {
				Alert("请填写推荐说明！");
				break;
			}
			// Set only when the crop screen returns, so choosing an image without finishing the
			// crop still fails here.
			if (Common.NullOrEmpty(curImgPath)) {
				Alert("请填选择封面图片！");
				break;
			}
			uploadFile();
			break;
		default:
			break;
		}

	}

	/**
	 * Static because the static shareListener reads it.
	 */
	private static String abmGuid = null;

	/**
	 * Shows a two-button chooser kept in mDialog. The negative button opens the gallery
	 * (FLAG_CHOOSE_IMG). The positive button starts the camera writing to a new file in the
	 * screenshot folder (FLAG_CHOOSE_PHONE). Both results continue in onActivityResult.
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
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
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
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// When external storage is not mounted the dialog just closes and the camera is
				// not started.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png". It is kept in
						// a static field and in the saved state so onActivityResult can rebuild
						// the file path when the camera returns.
						localTempImageFileName = String.valueOf(new Date()
								.getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						Alert("没有找到可用的相机");
					}
				}
			}
		});
		mDialog.show();
	}

	/**
	 * The camera output folder is images/screenshots under the app's folder on external storage.
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static final String IMAGE_PATH = "carloongimgs";
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	private static String localTempImageFileName = "";
	Dialog mDialog;
	private String curImgPath;

	/**
	 * Every successful pick ends in CropImageActivity with FLAG_MODIFY_FINISH. The crop result's
	 * "path" extra then becomes the preview and curImgPath. FLAG_CHECK_BACK only shows the chooser
	 * dialog again. Cancelled results match no branch and are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			/* 从手机相册选择 */
			if (data != null) {
				Uri uri = data.getData();
				String path = null;
				// A URI with an authority is resolved through the content resolver's DATA column;
				// one without is taken as a direct file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// An empty cursor or a missing DATA column is reported like a missing cursor.
					if (!cursor.moveToFirst()
							|| cursor.getColumnIndex(MediaColumns.DATA) < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					path = cursor.getString(cursor
							.getColumnIndex(MediaColumns.DATA));
					cursor.close();
					SxLog.I(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					path = uri.getPath();
					SxLog.I(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			/* 从手机拍照选择 */
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);

		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			/* 设置封面图片 */
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				// curImgPath is assigned only after the preview is set, so the cover validated on
				// submit is the image shown.
				Bitmap bitmap = ImgHelper.readBitmapInCaseOOM(path);
				acti_recommend_send_image_iv.setImageBitmap(bitmap);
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
		// Keeps the camera temp name across process death; the restore ignores an empty saved
		// value.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String saved = savedInstanceState.getString("localTempImageFileName");
		if (!TextUtils.isEmpty(saved)) {
			localTempImageFileName = saved;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the POI item and unregisters the two buses registered in INIT.
		super.onDestroy();
		destoryPoiItem();
		EBCache.EB_CAR_INFO.unregister(this);
		EBCache.EB_BACK_PIC_JSON.unregister(this);
	}

	/**
	 * Sent as the "shareType" extra: "2" for the club screen, "3" for the team screen.
	 */
	private static String CLUB_SHARE_TYPE = "2";
	private static String TEAM_SHARE_TYPE = "3";
	private static ShareMessageDialog shareDialog;

	/**
	 * Static, so it acts on the screen and abmGuid from the latest INIT. Each share screen gets
	 * the recommendation id as "recGuid". Any click, even an unmatched id, finishes the screen.
	 */
	private static OnClickListener shareListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("recGuid", abmGuid);
			switch (v.getId()) {
			case R.id.share_weixin_btn:

				intent.setClass(mContext, SendMsgTOWxActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.share_qq_btn:

				intent.setClass(mContext, SendMsgTOQQActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.share_club_btn:
				intent.putExtra("shareType", CLUB_SHARE_TYPE);
				intent.setClass(mContext, NShareClubActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.share_team_btn:
				intent.putExtra("shareType", TEAM_SHARE_TYPE);
				intent.setClass(mContext, NShareTeamActivity.class);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
			((ActiRecommendSendActivity) mContext).finish();

		}
	};

	/**
	 * Copies the tapped business's address, name and coordinates into userRecommend, replacing the
	 * values written by getRoutePoint.
	 */
	private static AdapterView.OnItemClickListener DpOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FindBusinessesEntry findBusinessesEntry = listActiFB.get(position);
			userRecommend.setAddress(findBusinessesEntry.getAddress());
			userRecommend.setName(findBusinessesEntry.getName());
			userRecommend.setLatitude(findBusinessesEntry.getLatitude());
			userRecommend.setLongitude(findBusinessesEntry.getLongitude());

		}
	};

	/**
	 * The popup shows the picture name and, on confirm, sends that same string to DeleteActiImage
	 * as the picture to delete. The result is handled in the DeleteActiImage branch, which removes
	 * the item at deletPic.
	 */
	private void InitPopupWindow(String picName, View viewParent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_main_friend_delete, null);

		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable lets outside touches dismiss the popup, since PopupWindow needs a
		// background to handle them.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);

		TextView mName = (TextView) view
				.findViewById(R.id.chat_delete_friend_name);
		mName.setText(picName);
		AppUtils.setFontStyle(this, mName, 3);

		Button mBtn = (Button) view
				.findViewById(R.id.chat_delete_friend_btn);
		mBtn.setText("删除此照片");
		AppUtils.setFontStyleB(this, mBtn, 3);
		mBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showProgressDialog(ActiRecommendSendActivity.this,
						"正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				albumService.DeleteActiImage(picName);
				pop.dismiss();
			}
		});
	}

	/**
	 * Returns true when no POI with coordinates has been picked, so true means "stop the submit".
	 * On success it copies the point into the shared userRecommend. PoiAutoComplete.item is kept
	 * until the screen closes, so a later submit finds the place still picked.
	 */
	public boolean getRoutePoint() {
		// The place name stored is the address field's text, not the POI's own title; only the
		// coordinates come from the item.
		PoiItem item = PoiAutoComplete.item;
		if (item == null || Common.NullOrEmpty(item.getLatLonPoint())) {
			return true;
		} else {
			String address = String.valueOf(acti_recommend_address_txt
					.getText());
			userRecommend.setName(address);
			userRecommend.setLatitude(String.valueOf(item.getLatLonPoint()
					.getLatitude()));
			userRecommend.setLongitude(String.valueOf(item.getLatLonPoint()
					.getLongitude()));
			return false;
		}

	}

	/**
	 * Called from the back button, onBackPressed and onDestroy, so the static picked place does
	 * not outlive this screen.
	 */
	private void destoryPoiItem() {
		PoiAutoComplete.item = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		destoryPoiItem();
	}
}

/*
 * Edits an existing travel note. It reads the note's guid and a UserTravel from the intent, fills
 * in the region, title and cover image, and asks the club service for the user's clubs. The club
 * reply restores the saved club index and join checkbox, builds the spinner and reloads the local
 * trips. The cover image goes through a pick-or-capture dialog and then CropImageActivity, and the
 * cropped path is kept for saving. On save, checkValue gates commit, which copies the form into
 * the UserTravel and sends it, with the note's trips read from the local FinalDb, to the activity
 * service.
 */
package com.obvizo.activity.strategy;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.strategy.adapter.FunSpinnerAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.entity.UserTripEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_add)
public class FunStrategyUpdateActivity extends BaseActivity  implements View.OnClickListener {
	
	private static final String TAG = "ActiRecommendSendActivity";

	private static final String IMAGE_PATH = "carloongimgs";

	@InjectView(R.id.fun_strategy_send_image_iv)
	ImageView fun_strategy_send_image_iv;

	@InjectView(R.id.fun_strategy_add_back_btn)
	ImageView fun_strategy_add_back_btn;

	@InjectView(R.id.fun_strategy_send_btn)
	Button fun_strategy_send_btn;

	@InjectView(R.id.fun_strategy_title_et)
	EditText fun_strategy_title_et;

	// 导游队员List
	@InjectView(R.id.fun_raiders_list_lv)
	CustomListView fun_raiders_list_lv;

	TextView fun_strategy_select_regions_tv;
	
	@InjectView(R.id.fun_strategy_add_club)
	CheckBox fun_strategy_add_club;

	@InjectView(R.id.fun_raiders_add_btn)
	Button fun_raiders_add_btn;

	@InjectView(R.id.fun_select_club_spinner_line)
	TextView fun_select_club_spinner_line;
	
	@InjectView(R.id.fun_select_club_spinner)
	Spinner fun_select_club_spinner;
	
	@InjectView(R.id.select_add_club_layout)
	LinearLayout select_add_club_layout;

	@InjectView(R.id.update_travel_btn)
	ImageView update_travel_btn;
	
	@InjectView(R.id.title_tv)//行程标题
	TextView title_tv;

	// spinner中item文字
	ArrayList<ContactsClub> clubList;

	Dialog mDialog;

	/**
	 * Camera captures are written under this directory, and the camera result handler rebuilds the
	 * same file from localTempImageFileName.
	 */
	private static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	String messageGuid;
	
	private static final int FLAG_CHOOSE_IMG = 5; // 选照片

	private static final int FLAG_CHOOSE_PHONE = 6; // 拍照

	/**
	 * Request code for CropImageActivity; its result extra "path" is the final cover image.
	 */
	private static final int FLAG_MODIFY_FINISH = 7;
	
	private static final int FLAG_CHECK_BACK = 8;
	
	/**
	 * Static and also saved in onSaveInstanceState, so the capture file name is still known if a
	 * new instance receives the camera result.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Stays null until a crop succeeds; commit only replaces the stored picture path when this is
	 * set, so an untouched cover keeps its old path.
	 */
	private String curImgPath;
	//行程信息
	UserTravel userTravel;  
	/**
	 * Set true in INIT when a local UserTravel row with this guid exists; being static, it is
	 * shared by every instance of this class.
	 */
	private static boolean LONDING_DB = false;
	private FinalDb db;
	
	private UserInfo userInfo;

	private boolean loadDB;
	
	
	/**
	 * Emptied by each initTrip call before the trips are re-read.
	 */
	List<UserTripEntry> listData = new ArrayList<UserTripEntry>();
	@Override
	protected void INIT() {
			// Replaced below by the intent's copy; initData checks that copy for null before
			// filling the form.
			userTravel = new UserTravel();
		// Registering lets onEventMainThread(CarBM) receive region choices; onDestroy unregisters.
		EBCache.EB_CAR_INFO.register(this);
		// 界面数据初始化
		fun_strategy_select_regions_tv = (TextView) findViewById(R.id.fun_strategy_select_regions_tv);
		fun_strategy_add_back_btn = (ImageView) findViewById(R.id.fun_strategy_add_back_btn);
		// 获取所需控件对象
		fun_strategy_send_image_iv = (ImageView) findViewById(R.id.fun_strategy_send_image_iv);
		//隐藏编辑按钮
		fun_raiders_add_btn.setVisibility(View.GONE);
		// Both buttons are wired in initView but hidden here, so the trip editor is unreachable
		// from this screen.
		update_travel_btn.setVisibility(View.GONE);
		//滚动条
		Focus(fun_strategy_select_regions_tv);
		//用户信息
		userInfo = Constants.getUserInfo(this);
		
		// The note's guid; it filters the local UserTravel, UserTrip and PicAlbumEntity rows and
		// is written back as traGuid on save.
		messageGuid = GetIntentStringValue("messageGuid");
		//接收userTravel对象
		userTravel = GetIntentJsonValue("userTravel", UserTravel.class);
		//获取数据库对象
		db = FinalDb.create(this,"carloongchat.db",false,38,null);
		title_tv.setText("游记修改");
		
		// 初始化界面数据
		initData();
		// 初始化监听事件
		initView();

		// Removed when the GetMyClub reply arrives, whether it succeeds or fails.
		ShowLoading("数据加载中...");
		// 联网从服务器 读取 某个用户属于的车会信息：
		clubServcie.GetMyClub(userInfo.getUserGuid(), this);
				
		// 数据库中是否有此行程数据
		List<UserTravel> dbList = db.findAllByWhere(UserTravel.class, "traGuid = '"+escapeSql(messageGuid)+"'");
		if(dbList.size() > 0){
			LONDING_DB = true;
		}
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(this);
	}
	
	// 地区选择事件
	public void onEventMainThread(CarBM cbm) {
		// Only events named "SelectRegionActivity" are taken. The label becomes brand name, a
		// space, then model name, and commit saves that label text as the note's name.
		if (cbm != null && cbm.getName().equals("SelectRegionActivity")) {
			regionm = cbm;
			fun_strategy_select_regions_tv.setText(cbm.getBrand_name()+" "+ cbm.getModelname());
		}
	}
	@Inject
	ClubService clubServcie;

	private CarBM regionm;
	
	/**
	 * Besides wiring the listeners, this relabels the shared add layout's send button as the
	 * save-changes button.
	 */
	private void initView() {
		fun_raiders_add_btn.setOnClickListener(mOnClickListener);
		fun_strategy_send_btn.setOnClickListener(this);
		fun_strategy_send_btn.setText("保存修改");
		fun_strategy_select_regions_tv.setOnClickListener(this);
		fun_strategy_add_back_btn.setOnClickListener(this);
		update_travel_btn.setOnClickListener(this);
		fun_strategy_add_club.setOnCheckedChangeListener(onCheckChangeListener);

		fun_strategy_send_image_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				actionTakePhoto();
			}
		});
	}

	/**
	 * Fills only the fields present in userTravel. The cover is decoded from its stored file path;
	 * a missing file just prints a trace and leaves the layout's default image, and the stream is
	 * closed in finally.
	 */
	private void initData(){
		if(userTravel != null){
			if(userTravel.getName() != null){
				fun_strategy_select_regions_tv.setText(userTravel.getName());
			}
			if(userTravel.getTitle() != null){
				fun_strategy_title_et.setText(userTravel.getTitle());
			}
			if(userTravel.getPicPath() != null){
					try {
						FileInputStream fis = new FileInputStream(userTravel.getPicPath());
						try {
							Bitmap bitmap = BitmapFactory.decodeStream(fis);
							fun_strategy_send_image_iv.setImageBitmap(bitmap);
						} finally {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

			}
			
		}
	}
	/**
	 * 每次resume的时候重新读取本地行程
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initTrip();
	}
	
	     //读取本地行程及其图片
		private void initTrip(){

				List<UserTrip> tripList = db.findAllByWhere(UserTrip.class, "traGuid = '"+escapeSql(messageGuid)+"' order by tripStartTime asc");
				if (listData != null && listData.size() > 0) {
					listData.clear();
				}
				UserTrip utn;
				for(int i = 0;i<tripList.size();i++){
					utn = tripList.get(i);
					List<PicAlbumEntity> piclist = db.findAllByWhere(PicAlbumEntity.class, "traGuid = '"+escapeSql(utn.getTraGuid())+"' and abmGuid = '"+escapeSql(utn.getTripGuid())+"'");
				}
			}

	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// The reply to the GetMyClub request sent in INIT.
		if (http.Match(clubServcie.This(), "GetMyClub")) {// 查看自己是否加入车会
			if (http.Success()) {
				String jsonResult = String.valueOf(http.SuccessData());
				JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult,
						"resultInfo", "ClubList");
				clubList = JsonUtil.GetEntityS(
						result, ContactsClub.class);
				if(clubList != null && clubList.size() > 0){
					//设置选中的车会
					if(userTravel.getRemark2() != null){
						// remark2 stores the spinner index as text; for example, "2" restores the
						// third club.
						clickPosition = Integer.valueOf(userTravel.getRemark2());
					}
					//是否选中加入车会的单选框 
					if(Long.valueOf(0).equals(userTravel.getJoinFlag())){
						fun_strategy_add_club.setChecked(true);
						select_add_club_layout.setVisibility(View.VISIBLE);
						fun_select_club_spinner_line.setVisibility(View.VISIBLE);
					}
					FunSpinnerAdapter adapter = new FunSpinnerAdapter(this, clubList);
					fun_select_club_spinner.setAdapter(adapter);
					if(userTravel.getRemark2() != null){
						fun_select_club_spinner.setSelection(clickPosition);
					}
					// Only the index is stored here; the club guid and name are copied into
					// userTravel when the checkbox changes.
					fun_select_club_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
		                   clickPosition =  position;
						}
	
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});					
					
					initTrip();
					
				}else{
					Toast.makeText(this, "未加入车会", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "获取车会信息失败！", Toast.LENGTH_SHORT).show();
			}
			RemoveLoading();
		}
		//修改攻略行程
		if (http.Match(activityService.This(), "UpdateFunStrategyActi")) {
			if (http.Success()) {
				  Alert("修改成功！");
			} else if (!http.HttpFail()) {
				http.ServerError();
			}

			RemoveLoading();
		}
	}
	
	/**
	 * Index into clubList; the default 0 selects the first club.
	 */
	private int clickPosition = 0;
	
	// 控制选中的车会的详细信息
	private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (fun_strategy_add_club.isChecked()) {//加入车会
				select_add_club_layout.setVisibility(View.VISIBLE);
				fun_select_club_spinner_line.setVisibility(View.VISIBLE);
				if(clubList != null && clubList.size() > 0){
					userTravel.setJoinFlag(0L);
					userTravel.setCarId(clubList.get(clickPosition).getClubGuid());
					userTravel.setClubNm(clubList.get(clickPosition).getClubNm());
				}
			} else {
				select_add_club_layout.setVisibility(View.GONE);
				fun_select_club_spinner_line.setVisibility(View.GONE);
				userTravel.setJoinFlag(1L);				
			}
		}
	};

	/**
	 * Opens FunStrategyItemAddActivity with a JSON UploadEntry for this note, send type "2". The
	 * result comes back under request code 3.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fun_raiders_add_btn:// 编辑导游列表
				UploadEntry uploadParam = new UploadEntry();
				uploadParam.setMessageGuid(messageGuid);
				uploadParam.setSendType("2");
				
				// 进入导游子编辑界面
				Intent intent = new Intent();
				intent.setClass(FunStrategyUpdateActivity.this, FunStrategyItemAddActivity.class);
				intent.putExtra("uploadParams", Instance.gson.toJson(uploadParam));
				startActivityForResult(intent, 3);
				break;
			}
		}
	};
	
	/**
	 * The trips are re-read from the db at save time, in start-time order. Name, title, input
	 * time, note guid and user guid overwrite the UserTravel fields before the update request.
	 */
	private void commit() {
		// 检查是否输入全部输入项
		if (checkValue()) {

             ShowLoading("提交中...");
             List<UserTrip> dbList = db.findAllByWhere(UserTrip.class,"traGuid = '"+escapeSql(messageGuid)+"' order by tripStartTime asc");
             userTravel.setName(fun_strategy_select_regions_tv.getText().toString());
             userTravel.setTitle(fun_strategy_title_et.getText().toString());
             userTravel.setInputTime(new Date());
             userTravel.setTraGuid(messageGuid);
             userTravel.setUserGuid(userInfo.getUserGuid());
             if (curImgPath != null) {
                 userTravel.setPicPath(curImgPath);
             }
             activityService.UpdateFunStrategyActi(userTravel, dbList);

		}
	}

	/**
	 * Region and title must be non-empty, otherwise an alert is shown and the save stops. When the
	 * note is not joined to a club, the club name is blanked before sending.
	 */
	private boolean checkValue() {
		// *地区
		if (Common.NullOrEmpty(fun_strategy_select_regions_tv.getText())) {
			Alert("请选择地区！");
			return false;		
		}

		// *标题
		if (Common.NullOrEmpty(fun_strategy_title_et.getText())) {
			Alert("请填写标题！");
			return false;
		}

		//不加入车会 (a flag never set counts as not joined, as on the add screen)
		if(userTravel.getJoinFlag() == null || 1 == userTravel.getJoinFlag()){
			userTravel.setClubNm("");
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fun_strategy_send_btn:// 提交
			commit();
			break;
		case R.id.fun_strategy_select_regions_tv:// 地区
			Intent intent = new Intent();
			// The chosen region comes back as a CarBM event, not through onActivityResult.
			intent.setClass(FunStrategyUpdateActivity.this, SelectProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.fun_strategy_add_back_btn:// 返回
			finish();
			break;
		}
	}
	
	/**
	 * 弹出对话框 选择照片途径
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
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog
				.findViewById(R.id.cdi_label_tv);

		AppUtils.setFontStyle(context, cdi_label_tv,
				3);
		AppUtils.setFontStyleB(context, btn1,
				3);
		AppUtils.setFontStyleB(context, btn2,
				3);
		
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
		
		btn1.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The capture name is the current time in milliseconds plus ".png", so
						// each capture gets a new file.
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						// The directory must exist before the camera app can write the
						// EXTRA_OUTPUT file into it.
						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

						startActivityForResult(intent,
								FLAG_CHOOSE_PHONE);

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * 处理选图、拍照、裁剪等页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {// 处理选择照片
			if (data != null) {
				Uri uri = data.getData();

				// A URI with an authority is resolved through the media DATA column to a file
				// path; without one, the URI's own path is used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver()
							.query(uri,
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst()) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					SxLog.I(TAG, "path="+ path);
					Intent editPic = new Intent(FunStrategyUpdateActivity.this, CropImageActivity.class);
					editPic.putExtra("path", path);
					startActivityForResult(editPic, FLAG_MODIFY_FINISH);

				} else {
					

					SxLog.I(TAG, "path="+ uri.getPath());
					Intent editPic = new Intent(FunStrategyUpdateActivity.this, CropImageActivity.class);
					editPic.putExtra("path", uri.getPath());
					startActivityForResult(editPic, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {// 显示拍摄图片
			// The camera returns no data here; the image is the file whose name was stored in
			// localTempImageFileName before the capture.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent editPic = new Intent(FunStrategyUpdateActivity.this, CropImageActivity.class);
			editPic.putExtra("path", f.getAbsolutePath());
			startActivityForResult(editPic, FLAG_MODIFY_FINISH);
			
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == RESULT_OK) {

			if (data != null) {
				// The cropped path is decoded for the preview and kept for commit.
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				Bitmap b = BitmapFactory.decodeFile(path);
				fun_strategy_send_image_iv.setImageBitmap(b);
				curImgPath = path;
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			mDialog.show();
		} else if (requestCode == 3 && data != null) {// 行程表项编辑返回
			// Result from the trip editor under request code 3.
			data.getExtras().get("userTrip");
			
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
		// An empty saved value leaves the current static name in place.
		if (!TextUtils.isEmpty(saved)) {
			localTempImageFileName = saved;
		}
	}
	@Inject
	ActivityService activityService;
	@Inject
	AlbumService albumService;
	/**
	 * 注销时，运行此方法
	 */
	@Override
	protected void onDestroy() {
		// Matches the register call in INIT.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}
}

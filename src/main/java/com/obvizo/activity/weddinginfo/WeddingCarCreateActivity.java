/*
 * Gathers the fields of a new club, uploads its head image and then submits the club. The head
 * image comes from a dialog that offers the gallery or the camera. Either result goes to
 * CropImageActivity, and the cropped path becomes curImgPath. Region and car names arrive as CarBM
 * events on EBCache.EB_CAR_INFO, which is registered in INIT and unregistered in onDestroy. The
 * brand and model entities arrive as picker results in onActivityResult. Submission takes two
 * steps in onEventMainThread: a successful uploadJmagic result builds the Club and calls SetClub,
 * whose own result ends the loading state.
 */
package com.obvizo.activity.weddinginfo;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.SelectCarModelActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/*创建车会页面*/
@ContentView(R.layout.wedding_car_create_layout)
public class WeddingCarCreateActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	@InjectView(R.id.wedding_car_club_create_img_head)
	ImageView wedding_car_club_create_img_head;
	@InjectView(R.id.wedding_car_club_create_tx_name)
	TextView wedding_car_club_create_tx_name;
	@InjectView(R.id.wedding_car_club_create_et_info)
	EditText wedding_car_club_create_et_info;
	@InjectView(R.id.wedding_car_club_create_tx_region)
	TextView wedding_car_club_create_tx_region;
	@InjectView(R.id.wedding_car_club_create_tx_band)
	TextView wedding_car_club_create_tx_band;
	@InjectView(R.id.wedding_car_club_create_tx_model)
	TextView wedding_car_club_create_tx_model;
	@InjectView(R.id.wedding_car_club_create_btn_region)
	Button wedding_car_club_create_btn_region;

	@InjectView(R.id.wedding_car_club_create_submit_btn)
	Button wedding_car_club_create_submit_btn;

	@InjectView(R.id.wedding_car_club_create_back_btn)
	ImageView wedding_car_club_create_back_btn;
	@InjectView(R.id.bottom_wedding_car_club_creat_submit_btn)
	Button bottom_wedding_car_club_creat_submit_btn;
	
	@InjectView(R.id.wedding_car_club_create_rd_anyone)
	CheckBox wedding_car_club_create_rd_anyone;
	@InjectView(R.id.wedding_car_club_create_rd_anyband)
	CheckBox wedding_car_club_create_rd_anyband;
	@InjectView(R.id.wedding_car_club_create_rd_band_limit)
	CheckBox wedding_car_club_create_rd_band_limit;
	@InjectView(R.id.wedding_car_club_create_rd_band_model_limit)
	CheckBox wedding_car_club_create_rd_band_model_limit;
	@InjectView(R.id.wedding_car_club_create_rd_noone)
	CheckBox wedding_car_club_create_rd_noone;

	private static final String TAG = "CreateClubActivity";
	/**
	 * Static, so the camera file name outlives this instance. It is also saved and restored with
	 * the instance state, because the camera app may run while this activity is destroyed, and the
	 * camera result rebuilds the photo's path from this name.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Camera photos go to <external storage>/carloongimgs/images/screenshots; INIT and the camera
	 * button create these folders when they are missing.
	 */
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	private static final String IMAGE_PATH = "carloongimgs";
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	/**
	 * Request codes for startActivityForResult, each matched by one branch of onActivityResult; a
	 * FLAG_CHECK_BACK result shows the photo dialog again.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE =6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	
	@Inject
	ClubService clubService;
	@Inject        
	UploadService uploadService; 
	
	/**
	 * Set only after a crop returns; actionSubmit checks it before any other field.
	 */
	private String curImgPath; //图片路径
	Dialog mDialog;
	GridView gv;
	
	/**
	 * Holds a number from 1 to 5 as text, one value per verification check box, and is parsed with
	 * Long.parseLong when the Club is built.
	 */
	private String clubIdfType;//车会俱乐部验证方式
	
	/**
	 * Set from the brand picker result; carModel is also set by the model picker. The brand's cbId
	 * becomes the club's brand id and the model's cbId becomes carmodelId.
	 */
	private CarBrand carBrand;
	private CarBrand carModel;
	/**
	 * Maps tag name to tag code; only the codes are sent, joined by listToString.
	 */
	private Map<String, String> tagMap;
 
	private final int REQUEST_CAR_BRAND = 11;
	private final int REQUEST_CAR_MODEL = 12;
	
	/**
	 * regionm holds the last CarBM event named "SelectRegionActivity", and its mid becomes the
	 * region id; carnm holds any other CarBM event.
	 */
	private CarBM regionm;
	private CarBM carnm;
	
	@Override
	protected void onDestroy() {
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}
	
	/**
	 * A region event sets the region text to brand name and model name joined by a space. Any
	 * other event fills the brand and model text views but leaves carBrand and carModel unchanged,
	 * so the ids sent with the club still come from the picker results.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			if (cbm.getName().equals("SelectRegionActivity")) {
				regionm = cbm;
				wedding_car_club_create_tx_region.setText(cbm.getBrand_name()+" "+cbm.getModelname());
			}else{
				carnm = cbm;
				wedding_car_club_create_tx_band.setText(cbm.getBrand_name());
				wedding_car_club_create_tx_model.setText(cbm.getModelname());
			}
		}
	}
	
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this,title_tv, 3);
		Focus(wedding_car_club_create_img_head);
		
		// The first option starts checked, matching the default clubIdfType "1" set below.
		wedding_car_club_create_rd_anyone.setChecked(true);
		tagMap = new HashMap<String, String>();
		// Preset tag with code "2"; the tag toggles in onClick add codes "0" and "1" next to it.
		tagMap.put("婚车", "2");
		
		//俱乐部类型验证方式  默认位任何人可以申请
		clubIdfType = "1";
		
		
		
		// Must stay paired with the unregister in onDestroy, or events would keep reaching a
		// destroyed activity.
		EBCache.EB_CAR_INFO.register(this);
		
		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdirs();
		}
		if (!FILE_PIC_SCREENSHOT.exists()) {
			FILE_PIC_SCREENSHOT.mkdirs();
		}
		
		/* 俱乐部验证方式 */
		wedding_car_club_create_rd_anyband.setOnClickListener(this);
		wedding_car_club_create_rd_anyone.setOnClickListener(this);
		wedding_car_club_create_rd_band_limit.setOnClickListener(this);
		wedding_car_club_create_rd_band_model_limit.setOnClickListener(this);
		wedding_car_club_create_rd_noone.setOnClickListener(this);
		
		wedding_car_club_create_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish(); 
				
			}
		});
		
		wedding_car_club_create_img_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionTakePhoto();
			}
		});
		
		// The region picker is started without a result code; its choice comes back as a CarBM
		// event instead.
		wedding_car_club_create_tx_region.setOnClickListener(regionClickListenser);
		wedding_car_club_create_btn_region.setOnClickListener(regionClickListenser);
		
		// One listener serves both car fields and branches on the view id.
		wedding_car_club_create_tx_model.setOnClickListener(bandMdelConClickListener);
		wedding_car_club_create_tx_band.setOnClickListener(bandMdelConClickListener);
		bottom_wedding_car_club_creat_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSubmit();
			}
		});
		wedding_car_club_create_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSubmit();
			}
		});
		
	}
	
	/**
	 * Fields are checked in a fixed order (head image, brand text, name, region text) and only the
	 * first missing one is alerted. When all four pass, the loading indicator is shown and the
	 * image upload starts; the upload result continues the submission.
	 */
	private void actionSubmit() {
		//提交后台
		if(Common.NullOrEmpty(curImgPath)){
			Alert("请选择车会头像");
		}else if(Common.NullOrEmpty(wedding_car_club_create_tx_band.getText())){
			Alert("请选择车品牌");
		}else if(Common.NullOrEmpty(wedding_car_club_create_tx_name.getText())){
			Alert("请输入车会名称");
		}else if(Common.NullOrEmpty(wedding_car_club_create_tx_region.getText())){
			Alert("请选择车会区域");
		}else{
			this.ShowLoading("提交中......");
			//上传图片
			uploadService.uploadJmagic(curImgPath);
		}
	}
	
	private void actionTakePhoto() { 
		//选择图片
		showSelectPhotoDialog(this);  
	} 
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				// The "picPath" value of the upload response becomes the club's icon.
				String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				//上传图片成功
				 Club  club = new Club();
				 club.setClubCreaterGuid(Constants.getUserInfo(this).getUserGuid());
				 club.setClubIcoPic(picString);
				 club.setClubNm(wedding_car_club_create_tx_name.getText().toString());
				 // Needs regionm to have been set by a region event; the region check in
				 // actionSubmit only looks at the text view.
				 club.setClubRegionId(Long.parseLong(regionm.getMid()));
				 // -1 stands for "none". With no brand, both ids are -1; with a brand but no
				 // model, only the model id is -1.
				 if(carBrand!=null){
					 club.setClubCbId(carBrand.getCbId());
					 if(carModel!=null){
						 club.setCarmodelId(carModel.getCbId());
					 }else
					 club.setCarmodelId(-1L);
				 }else{
					 club.setClubCbId(-1L);
					 club.setCarmodelId(-1L);
				 }
				 club.setRemark1(wedding_car_club_create_et_info.getText().toString());
				 club.setClubIdfType(Long.parseLong(clubIdfType));
				 club.setClubType(2L);
				//添加车会标签
				 Iterator<Map.Entry<String, String>> iter = tagMap.entrySet().iterator();
				 List<String> list = new ArrayList<String>();
				 while (iter.hasNext()) {
					 Map.Entry<String, String> entry = iter.next();
					 list.add(entry.getValue());
					 }
				 club.setClubTagCode(listToString(list));
				 clubService.SetClub(club);
			}else{
				this.RemoveLoading();
			}
		}else if (http.Match(clubService.This(), "SetClub")) {
			//车会提交结果
			this.RemoveLoading();
			if(http.Success()){
				// SuccessData is cast to Club here to read the id the server assigned.
				this.Alert("婚车车队创建成功,车队号码 " + ((Club)http.SuccessData()).getClubId());
				this.finish();
			}
		}
	}

 

	
 
	@Override
	public void onClick(View v) {
		// Tag ids toggle their entry in tagMap. The five verification boxes act as a radio group:
		// UnCheckedAll clears them, the tapped box is checked again, and clubIdfType gets 1 to 5
		// in box order.
		switch (v.getId()) {
		case R.id.wedding_car_create_tags1:
			if (tagMap.containsKey("自驾")){
				tagMap.remove("自驾");
			}else{
				tagMap.put("自驾", "0");
			}
			break;
		case R.id.wedding_car_create_tags2:
			if (tagMap.containsKey("公益")){
				tagMap.remove("公益");
			}else{
				tagMap.put("公益", "1");
			}
			break;
		case R.id.wedding_car_club_create_rd_anyone:
			UnCheckedAll();
			wedding_car_club_create_rd_anyone.setChecked(true);
			clubIdfType = "1";
			break;
		case R.id.wedding_car_club_create_rd_anyband:
			UnCheckedAll();
			wedding_car_club_create_rd_anyband.setChecked(true);
			clubIdfType = "2";
			break;
		case R.id.wedding_car_club_create_rd_band_limit:
			UnCheckedAll();
			wedding_car_club_create_rd_band_limit.setChecked(true);
			clubIdfType = "3";
			break;
		case R.id.wedding_car_club_create_rd_band_model_limit:
			UnCheckedAll();
			wedding_car_club_create_rd_band_model_limit.setChecked(true);
			clubIdfType = "4";
			break;
		case R.id.wedding_car_club_create_rd_noone:
			UnCheckedAll();
			wedding_car_club_create_rd_noone.setChecked(true);
			clubIdfType = "5";
		default:
			break;
		}
	}
	/**
	 * Clears every verification box so the caller can check exactly one.
	 */
	private void UnCheckedAll() {
		wedding_car_club_create_rd_anyone.setChecked(false);
		wedding_car_club_create_rd_anyband.setChecked(false);
		wedding_car_club_create_rd_band_limit.setChecked(false);
		wedding_car_club_create_rd_band_model_limit.setChecked(false);
		wedding_car_club_create_rd_noone.setChecked(false);
	} 
	
	/**
	 * Builds a centred, full-width dialog on a transparent background. The negative button opens
	 * the gallery picker with FLAG_CHOOSE_IMG and the positive button opens the camera with
	 * FLAG_CHOOSE_PHONE. The dialog is kept in mDialog so a FLAG_CHECK_BACK result can show it
	 * again.
	 */
	public void showSelectPhotoDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		AppUtils.setFontStyle(context,cdi_label_tv, 3);
		AppUtils.setFontStyleB(context,btn1, 3);
		AppUtils.setFontStyleB(context,btn2, 3);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				String status = Environment.getExternalStorageState();
				// The camera is started only when external storage is mounted, since the photo is
				// written there; otherwise the tap just closes the dialog.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current epoch milliseconds plus ".png", so each photo
						// gets a new file.
						localTempImageFileName = String
								.valueOf((new Date()).getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
						// The camera writes the image to this file instead of returning it in the
						// result, which is why the camera branch of onActivityResult rebuilds the
						// path from localTempImageFileName.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						Alert("没有找到相机");
					}
				}
			}
		});
		mDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A URI with an authority is resolved to a file path through the DATA column; without one,
		// its path is used directly. Either way the path goes to the cropper.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String path = null;
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// An empty cursor or a missing DATA column means no file path; the cursor is
					// closed before the alert and the early return.
					if (!cursor.moveToFirst()
							|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) == -1) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					SxLog.I(TAG, "path=" + path);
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
			// Rebuilds the path the camera wrote to from the saved file name and sends it to the
			// cropper.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				Bitmap b=BitmapFactory.decodeFile(path);
				wedding_car_club_create_img_head.setImageBitmap(b);
				curImgPath = path;
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			mDialog.show();
		}
		// This is a separate if and not part of the chain above. The brand picker returns both a
		// brand and a model as JSON strings, and both fill the text views.
		if(requestCode == REQUEST_CAR_BRAND && resultCode == RESULT_OK){
			carBrand =  JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carBrand")), CarBrand.class);
			carModel =  JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")), CarBrand.class);
			wedding_car_club_create_tx_band.setText(carBrand.getCbNm());
			wedding_car_club_create_tx_model.setText(carModel.getCbNm());
		}
		// The model picker returns only a model, so the brand chosen earlier is kept.
		if(requestCode == REQUEST_CAR_MODEL && resultCode == RESULT_OK){
			carModel =  JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")), CarBrand.class);
			wedding_car_club_create_tx_model.setText(carModel.getCbNm());
		}
		
	}

	View.OnClickListener regionClickListenser = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(); 
			i.setClass(WeddingCarCreateActivity.this, SelectProvinceActivity.class);
			startActivity(i);
		}
	};
	
	/**
	 * Tapping the model field before a brand is chosen opens the brand picker instead. With a
	 * brand chosen, its cbId is passed to the model picker as "cbParentId".
	 */
	View.OnClickListener bandMdelConClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(); 
			switch (v.getId()) {
			case  R.id.wedding_car_club_create_tx_band:
				i.setClass(WeddingCarCreateActivity.this, SelectCarBrandActivity.class);
				startActivityForResult(i, REQUEST_CAR_BRAND);
				break;
			case R.id.wedding_car_club_create_tx_model:
				if(carBrand != null){
					i.putExtra("cbParentId", carBrand.getCbId().toString());
					i.setClass(WeddingCarCreateActivity.this, SelectCarModelActivity.class);
					startActivityForResult(i, REQUEST_CAR_MODEL);
				}else{
					i.setClass(WeddingCarCreateActivity.this, SelectCarBrandActivity.class);
					startActivityForResult(i, REQUEST_CAR_BRAND);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * List转换为String，以|分隔
	 * @param stringList
	 */
	public static String listToString(List<String> stringList) {
	    // flag skips the separator before the first item, so ["2","0"] gives "2|0"; an empty list
	    // gives an empty string and a null list gives null.
	    if (stringList != null) {
	        StringBuilder result = new StringBuilder();
	        boolean flag = false;
	        for (String string : stringList) {
	            if (flag) {
	            	result.append("|");
	            }else {
	                flag = true;
	            }
	            result.append(string);
	        }
	        return result.toString();
	    }
	    return null;
	}
	
	@Override
	protected void onPause() {
		// Analytics sessions are paused and resumed together with the activity lifecycle.
		super.onPause();
		//统计
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera file name so the camera result can still find the photo after the
		// activity is recreated.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String name = savedInstanceState.getString("localTempImageFileName");
		// Only a non-empty saved name replaces the current value.
		if (!TextUtils.isEmpty(name)) {
			localTempImageFileName = name;
		}
	}
}

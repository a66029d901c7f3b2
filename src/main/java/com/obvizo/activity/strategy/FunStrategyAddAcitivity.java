/*
 * Runs the screen for composing a travel note: a region, title, cover image, optional club and a
 * list of trips, held in one shared UserTravel and tied to local UserTrip rows through
 * messageGuid. A cover comes from a gallery or camera pick, then a crop screen, and ends up as
 * curImgPath. Pressing send validates the fields and then chains three service calls through
 * onEventMainThread: upload the cover, register it as an album picture, then send the note with
 * its trips. When there is no new cover, the chain starts at the last step. The region arrives as
 * a CarBM event-bus message, and trips come back from the item-add screen as activity results.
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
import android.view.ViewGroup.LayoutParams;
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

import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.strategy.adapter.FunSpinnerAdapter;
import com.obvizo.activity.strategy.adapter.FunTravelAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelPojo;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.photo.select.CropImageActivity;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.ActivityProcessUtil;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.obvizo.utils.TripTimerUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_add)
public class FunStrategyAddAcitivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for onActivityResult. The trip-add screen uses the literal code 3 instead of a
     * constant.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    private static final int FLAG_CHECK_BACK = 8;

    private static final String TAG = "ActiRecommendSendActivity";

    private static final String IMAGE_PATH = "carloongimgs";
    /**
     * Static, so the camera result branch can rebuild the same file path after the camera app
     * returns. It is also written to and read from the instance-state bundle.
     */
    private static String localTempImageFileName = "";
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Camera output folder; it is created on demand just before the camera intent is launched.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    TextView fun_strategy_select_regions_tv;
    @InjectView(R.id.fun_strategy_add_back_btn)
    ImageView fun_strategy_add_back_btn;
    @InjectView(R.id.fun_strategy_send_image_iv)
    ImageView fun_strategy_send_image_iv;
    @InjectView(R.id.fun_strategy_title_et) EditText fun_strategy_title_et;
    @InjectView(R.id.update_travel_btn) ImageView update_travel_btn;
    @InjectView(R.id.fun_raiders_add_btn)
    Button fun_raiders_add_btn;
    @InjectView(R.id.fun_strategy_send_btn)
    Button fun_strategy_send_btn;
    @InjectView(R.id.fun_raiders_list_lv)
    CustomListView fun_raiders_list_lv;
    @InjectView(R.id.fun_strategy_add_club)
    CheckBox fun_strategy_add_club;
    @InjectView(R.id.fun_select_club_spinner)
    Spinner fun_select_club_spinner;
    @InjectView(R.id.fun_select_club_spinner_line)
    TextView fun_select_club_spinner_line;
    
	@InjectView(R.id.select_add_club_layout) LinearLayout select_add_club_layout;
    @InjectView(R.id.fun_strategy_club) private View fun_strategy_club;

    Dialog mDialog;
    SimpleDateFormat sdf;
    private FinalDb db;
    /**
     * Key that ties this note to its UserTrip rows (traGuid), to its album picture (abmGuid) and
     * to the trip-add screen. It is replaced by the TraGuid extra when an existing note is
     * reopened.
     */
    private String messageGuid;
    // 发帖类型，默认为2
    private static String sendType = "2";
    /**
     * Local path of the cropped cover image. A non-empty value makes send upload the image before
     * committing.
     */
    private String curImgPath;
    private CarBM regionm;
    private UserInfo userInfo;
    /**
     * Index into clubList of the current spinner choice. It is 0 until the spinner reports a
     * selection.
     */
    private int clickPosition = 0;
	
	/**
	 * Trips shown in the list view. Filled from stored trips and from each trip-add result, and
	 * passed as JSON to the update screen.
	 */
	List<TravelPojo> listData = new ArrayList<TravelPojo>();
    
    private boolean loadDB = false;
    
    UserTravel userTravel = new UserTravel();
    Map<String, String> checkStartTime = new HashMap<String, String>();
    
    List<ContactsClub> clubList;
    private String CLUB_TYPE = "0";
    @Inject ActivityService activityService;
    @Inject ClubService clubServcie;
    @Inject UploadService uploadService;
    @Inject AlbumService albumService;
    
    @Override
    protected void INIT() {
    	sdf = new SimpleDateFormat("yyyy-MM-dd");
        userInfo = Constants.getUserInfo(FunStrategyAddAcitivity.this);
        // Registration lets onEventMainThread(CarBM) receive the chosen region; onDestroy
        // unregisters it.
        EBCache.EB_CAR_INFO.register(this);
        fun_strategy_select_regions_tv = (TextView) super.findViewById(R.id.fun_strategy_select_regions_tv);
        fun_strategy_add_back_btn = (ImageView) super.findViewById(R.id.fun_strategy_add_back_btn);
        fun_strategy_send_image_iv = (ImageView) super.findViewById(R.id.fun_strategy_send_image_iv);
        Focus(fun_strategy_select_regions_tv);
        
        messageGuid = UUID.randomUUID().toString();
        // Same database and version that InitMyClub opens, and the one checkValue and commit read
        // trip rows from.
        db = FinalDb.create(FunStrategyAddAcitivity.this, "carloongchat.db", false, 38, null);
        
        // 设置监听
        fun_raiders_add_btn.setOnClickListener(mOnClickListener);
        fun_strategy_send_btn.setOnClickListener(this);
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
        // Must run before InitTravelByActivity, because restoring a stored club needs clubList and
        // the spinner adapter in place.
        InitMyClub();
        // Only a reopened note carries TraGuid; a new note keeps the random messageGuid.
        if(GetIntentStringValue("TraGuid") != null)
        {
        	InitTravelByActivity();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
	private void actionTakePhoto() {
	    showSelectPhotoDialog(FunStrategyAddAcitivity.this);
	}
    
    public void onEventMainThread(CarBM cbm) {
        if (null == cbm) {
            return;
        }
        // Only region events whose name is "SelectRegionActivity" are taken. The label shows brand
        // name and model name joined with no separator.
        if (cbm.getName().equals("SelectRegionActivity")) {
            regionm = cbm;
            fun_strategy_select_regions_tv.setText(cbm.getBrand_name() + cbm.getModelname());
        }
    }
    
    /**
     * Trips are read in ascending start-time order under messageGuid. The screen values are then
     * copied into userTravel: name from the region label and title from the title field. The reply
     * is handled in the SendFunStrategyMsg branch of onEventMainThread.
     */
    private void commit()
    {
    	List<UserTrip> dbList = db.findAllByWhere(UserTrip.class, "traGuid = '" + messageGuid + "' order by tripStartTime asc");
    	userTravel.setName(fun_strategy_select_regions_tv.getText().toString().trim());
    	userTravel.setTitle(fun_strategy_title_et.getText().toString());
    	userTravel.setInputTime(new Date());
    	userTravel.setTraGuid(messageGuid);
    	userTravel.setUserGuid(userInfo.getUserGuid());
    	activityService.SendFunStrategyMsg(userTravel, dbList);
    }
    
    /**
     * 检查界面字段不能为空
     * 
     * @return true此字段可用,false此字段不可用，有空情况
     */
    private boolean checkValue() {
        // Checks run in order and only the first failure is alerted. The cover check passes if
        // either a new local image or a stored picPath exists. At least one saved trip row is
        // required.
        boolean checkValue = false;
        List<UserTrip> dbList = db.findAllByWhere(UserTrip.class, "traGuid = '" + messageGuid + "' order by tripStartTime asc");
        if (Common.NullOrEmpty(fun_strategy_select_regions_tv.getText())) {
            Alert("请选择地区！");
        } else if (Common.NullOrEmpty(fun_strategy_title_et.getText())) {
            Alert("请填写标题！");
        } else if (Common.NullOrEmpty(curImgPath) && userTravel.getPicPath() == null) {
            Alert("您还没有选择封面图片！");
        } else if(dbList.size() < 1){
        	Alert("至少添加一个行程才可以完成一个游记！");
        } else {
            // A null joinFlag means the club box was never toggled, and 1 means it was unticked.
            // In both cases the club name is blanked before sending.
            if(userTravel.getJoinFlag() == null || 1 == userTravel.getJoinFlag())
            {
            	userTravel.setClubNm("");
            }
            checkValue = true;
        }
        return checkValue;
    }
    
    /**
	 * 发送封面图片信息
	 * @param requestParam 封面图片参数对象
	 */
    private void sendFileInfo(PicAlbumEntity requestParam){
    	 //发送信息
 	    albumService.SetActiImage(requestParam);
 	    //结束
 	    System.out.println("=============上传结束===============");
    }
    
    private void upload(){
    	// Its reply arrives in the uploadJmagic branch, which continues the chain with
    	// sendFileInfo.
    	uploadService.uploadJmagic(curImgPath);
    }
    
    @Override
  	protected void onEventMainThread(RdaResultPack http){
        // The album step is the second of three. Only success moves on to commit, and the loading
        // dialog is removed here only on failure.
        if(http.Match(albumService.This(), "SetActiImage")){
        	if(http.Success())
        	{
        		// ServerError is called only when the failure was not an HTTP-level failure.
        		commit();
        	}
        	else if (!http.HttpFail()) {
        		http.ServerError();
        	}
        	if (!http.Success()) {
        		RemoveLoading();
        	}
        }
        
        if(http.Match(uploadService.This(), "uploadJmagic")){
        	if(http.Success())
        	{
        		// The server path taken from the "picPath" field of the reply replaces the local
        		// path on userTravel, so commit sends the uploaded location.
        		String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
        		userTravel.setPicPath(picString);
        		File file = new File(curImgPath);
        		// Album entry keyed by messageGuid, with picture type "6", the local file name as
        		// remark1 and coverFlag "0".
        		PicAlbumEntity picEntry = new PicAlbumEntity();
        		picEntry.setAbmGuid(messageGuid);
        		picEntry.setPicPath(picString);
        		picEntry.setPicType("6");
        		picEntry.setRemark1(file.getName());
        		picEntry.setCoverFlag("0");
                sendFileInfo(picEntry);
        	}
        	else if(!http.HttpFail()){
        		http.ServerError();
        	}
        	if (!http.Success()) {
        		RemoveLoading();
        	}
        }
    
		// The loading dialog shown by the send button is removed in this branch, or earlier when
		// the upload or album step fails.
		if (http.Match(activityService.This(), "SendFunStrategyMsg")) {
			// remark3 starts as "1" and becomes "0" only when the server replies "0". A reply of
			// "1" alerts that the note was already submitted. Any other reply shows no alert, but
			// the note is still saved.
			userTravel.setRemark3("1");
			if (http.Success()) {
				String isAddTravel = (String) http.SuccessData();
				if(isAddTravel!=null&&isAddTravel.equals("1"))
				{
					Alert("该游记已提交，无法重复提交！");
				}else if("0".equals(isAddTravel))
				{
					Alert("提交成功");
					// On acceptance the trip timer list is cleared and both buttons are disabled
					// before the screen finishes with RESULT_OK.
					TripTimerUtil.clearTripList();
					userTravel.setRemark3("0");
					fun_strategy_send_btn.setEnabled(false);
					fun_raiders_add_btn.setEnabled(false);
					setResult(RESULT_OK);
					FunStrategyAddAcitivity.this.finish();
				}
            } else if (!http.HttpFail()) {
                http.ServerError();
            }
			// Saves the note locally on every outcome, including failures.
			db.save(userTravel);
			
			// 清除Dialog
			RemoveLoading();
        }
    }
    
    /**
     * 添加俱乐部选择框事件
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ticking shows the club spinner and sets joinFlag to 0.
            if (fun_strategy_add_club.isChecked()) {
            	select_add_club_layout.setVisibility(LinearLayout.VISIBLE);
            	fun_select_club_spinner_line.setVisibility(LinearLayout.VISIBLE);
				
				userTravel.setJoinFlag(0l);
				// The club is copied from clickPosition at the moment the box is checked. Later
				// spinner changes copy the newly selected club while the box stays checked.
				userTravel.setCarId(clubList.get(clickPosition).getClubGuid());
			    userTravel.setClubNm(clubList.get(clickPosition).getClubNm());

            } else {
            	select_add_club_layout.setVisibility(LinearLayout.GONE);
            	fun_select_club_spinner_line.setVisibility(LinearLayout.GONE);
            	// Unticking leaves carId and clubNm as they were; checkValue blanks clubNm before
            	// sending because joinFlag is now 1.
            	userTravel.setJoinFlag(1l);
            }
        }
    };
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fun_raiders_add_btn:
                    UploadEntry uploadParam = new UploadEntry();
                    // The trip-add screen receives messageGuid so its trips are stored under the
                    // same traGuid that commit later queries. Its result comes back with request
                    // code 3 as a "userTrip" JSON extra.
                    uploadParam.setMessageGuid(messageGuid);
                    uploadParam.setSendType(sendType);
                    Intent intent = new Intent();
                    intent.setClass(FunStrategyAddAcitivity.this, FunStrategyItemAddActivity.class);
                    intent.putExtra("uploadParams", Instance.gson.toJson(uploadParam));
                    startActivityForResult(intent, 3);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
    	Intent i;
        switch (v.getId()) {
            case R.id.fun_strategy_add_back_btn://返回
            	// Leaving saves the note as a local draft with remark3 "1" and the region text,
            	// after clearing the trip timer list.
            	TripTimerUtil.clearTripList();;
            	if (!Common.NullOrEmpty(fun_strategy_select_regions_tv.getText())) {
    	        	userTravel.setRegion(fun_strategy_select_regions_tv.getText().toString());
    	        }
				userTravel.setRemark3("1");
	        	db.save(userTravel);
            	FunStrategyAddAcitivity.this.finish();
                break;
            case R.id.update_travel_btn:
            	// Only non-empty screen values overwrite the note. A local cover path is stored as
            	// picPath here, unlike the send chain, which stores the server path.
            	if (!Common.NullOrEmpty(fun_strategy_title_et.getText())) {
                	userTravel.setTitle(fun_strategy_title_et.getText().toString());
                }
            	if (!Common.NullOrEmpty(fun_strategy_select_regions_tv.getText())) {
                	userTravel.setName(fun_strategy_select_regions_tv.getText().toString());
                }
            	if (!Common.NullOrEmpty(curImgPath)) {
                	userTravel.setPicPath(curImgPath);
                }
            	// The spinner index is carried as a string in remark2.
            	userTravel.setRemark2(clickPosition+"");
            	userTravel.setTraGuid(messageGuid);
            	userTravel.setInputTime(new Date());
            	userTravel.setUserGuid(userInfo.getUserGuid());
            	i = new Intent();
    			i.setClass(FunStrategyAddAcitivity.this, FunStrategyUpdateActivity.class);
    			i.putExtra("messageGuid", messageGuid);
    			i.putExtra("userTravel", Instance.gson.toJson(userTravel));
    			i.putExtra("listData", Instance.gson.toJson(listData));
    			// Started without a request code, so this screen receives nothing back from the
    			// update screen.
    			FunStrategyAddAcitivity.this.startActivity(i);
            	break;
            case R.id.fun_strategy_select_regions_tv:// 地区选择
                Intent intent = new Intent();
                intent.setClass(FunStrategyAddAcitivity.this, SelectProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.fun_strategy_send_btn: // 发布按钮
                // With a new cover the send goes through upload and the album step before commit;
                // otherwise commit runs at once with any stored picPath.
                if (checkValue()) {// 验证输入空情况
                	ShowLoading("信息上传中...");
                	if(!Common.NullOrEmpty(curImgPath)){
                		upload();
                	}else{
                		commit();
                	}
                }
                break;
        }
    }
    
    /**
     * 选择拍照或相册
     */
    public void showSelectPhotoDialog(Context context) {
        // The positive button opens the camera and the negative button opens the gallery; each
        // dismisses the dialog first.
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(R.layout.custom_dialog_img);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
        Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
        TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);

        AppUtils.setFontStyle(context, cdi_label_tv, 3);
        AppUtils.setFontStyleB(context, btn1, 3);
        AppUtils.setFontStyleB(context, btn2, 3);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mDialog.dismiss();
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为images */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");

                /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mDialog.dismiss();
                /* 调用拍照Intent */
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 用当前时间给取得的图片命名
                        localTempImageFileName = "";
                        // The file is named by current time in milliseconds, giving
                        // "<millis>.png".
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File filePath = FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
                        // EXTRA_OUTPUT makes the camera write the image to this file, so the
                        // camera result branch reads the file instead of the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                    } catch (ActivityNotFoundException e) {
                        Alert("未找到可用的相机应用！");
                    }
                }
            }

        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // 调用相册后返回生成图片
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                Uri uri = imageReturnedIntent.getData();
                // A URI with an authority is resolved to a file path through the MediaStore DATA
                // column; a URI without one has its path used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{
                            MediaStore.Images.Media.DATA
                    }, null, null, null);
                    if (cursor == null) {
                        Alert("图片没有找到");
                        return;
                    }
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        Alert("图片没有找到");
                        return;
                    }
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    SxLog.I(TAG, "path=" + path);

                    // 执行裁剪
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    SxLog.I(TAG, "path=" + uri.getPath());

                    // 执行裁剪
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
            // Relies on localTempImageFileName still holding the name chosen when the camera was
            // launched.
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // 执行裁剪
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", f.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                String path = imageReturnedIntent.getStringExtra("path");
                Log.i(TAG, "截取到的图片路径是 = " + path);
                // The cropped file is decoded at full size into the preview, and then a garbage
                // collection is requested.
                Bitmap b = BitmapFactory.decodeFile(path);
                fun_strategy_send_image_iv.setImageBitmap(b);
                curImgPath = path;
                System.gc();
            }
        } else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
            // Reopens the photo dialog built by showSelectPhotoDialog.
            mDialog.show();
        } else if (requestCode == 3 && imageReturnedIntent != null && imageReturnedIntent.getExtras().get("userTrip") != null) {
            String result = (String) imageReturnedIntent.getExtras().get("userTrip");
            TravelPojo pojo = Instance.gson.fromJson(result, TravelPojo.class);
            listData.add(pojo);
            FunTravelAdapter adapter = new FunTravelAdapter(FunStrategyAddAcitivity.this, listData,false);
            fun_raiders_list_lv.setAdapter(adapter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation, so the camera result can still find the
        // photo.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String saved = savedInstanceState.getString("localTempImageFileName");
        // An empty saved value does not overwrite the current name.
        if (!TextUtils.isEmpty(saved)) {
            localTempImageFileName = saved;
        }
    }

    @Override
    protected void onDestroy() {
    	// Matches the registration made in INIT.
    	EBCache.EB_CAR_INFO.unregister(this);
        super.onDestroy();
    }
    
	//根据传入的TraGuid初始化游记
	private void InitTravelByActivity(){

		// Replacing messageGuid makes trip queries, the album key and commit refer to the stored
		// note. The title field is filled from the stored note's name.
		messageGuid = GetIntentStringValue("TraGuid");
		ActivityProcessUtil actProcessUtil = new ActivityProcessUtil(FunStrategyAddAcitivity.this);
		UserTravel storedTravel = actProcessUtil.SelectOneTravel(messageGuid);
		if(storedTravel != null){
			userTravel = storedTravel;
			fun_strategy_title_et.setText(userTravel.getName());
			// Backslashes in the stored path become slashes before it is appended to BASE_URL, so
			// "a\b.png" loads BASE_URL + "a/b.png". A trip without cover shows none.
			if (!Common.NullOrEmpty(userTravel.getPicPath()))
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ userTravel.getPicPath().replace('\\', '/'),
						fun_strategy_send_image_iv, Instance.options_acti);
			if(userTravel.getClubNm() != null && FindClubIndex(userTravel.getClubNm()) != -1)
			{
				// The club is chosen first: setChecked(true) runs onCheckChangeListener, which
				// sets joinFlag to 0 and copies the club at clickPosition. A club that is not
				// among the phone's clubs leaves the box unticked.
				clickPosition = FindClubIndex(userTravel.getClubNm());
				fun_select_club_spinner.setSelection(clickPosition,true);
				fun_strategy_add_club.setChecked(true);
			}
		}
		
        // Stored trips are loaded even when no stored note was found.
        List<TravelPojo> pojoList = actProcessUtil.SelectTrip(messageGuid);
        listData.addAll(pojoList);
        FunTravelAdapter adapter = new FunTravelAdapter(FunStrategyAddAcitivity.this, listData,false);
        fun_raiders_list_lv.setAdapter(adapter);
	    
	}
	
	//初始化俱乐部列表
	private void InitMyClub()
	{
		// Reads every locally stored club. With at least one club the club section and spinner are
		// shown; with none the section is hidden.
		Constants.getUserInfo(FunStrategyAddAcitivity.this);
	    FinalDb db = FinalDb.create(FunStrategyAddAcitivity.this, "carloongchat.db", false, 38, null);
	    clubList = db.findAll(ContactsClub.class);
	       if(clubList != null && clubList.size() > 0){
	    	   fun_strategy_club.setVisibility(View.VISIBLE);
	            FunSpinnerAdapter adapter = new FunSpinnerAdapter(FunStrategyAddAcitivity.this, clubList);
	            fun_select_club_spinner.setAdapter(adapter);
	            fun_select_club_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The selection is always remembered. It is copied into the note
						// immediately only while the club box is ticked.
						clickPosition = position;
						if (fun_strategy_add_club.isChecked()) {
							userTravel.setCarId(clubList.get(position).getClubGuid());
							userTravel.setClubNm(clubList.get(position).getClubNm());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
	            	
	            });
	        }else{
	        	fun_strategy_club.setVisibility(View.GONE);
	        }
	}
	
	/**
	 * Scans all clubs by name and keeps the last match, so for names [A, B, A] the name "A" gives
	 * 2. It returns -1 when no club matches.
	 */
	private int FindClubIndex(String clubNm)
	{
		int index = -1;
		 for(int i=0;i<clubList.size();i++){
			 if(clubNm.equals(clubList.get(i).getClubNm()))
			 {
				 index = i;
			 }
		 }
		 return index;
	}
}

/*
 * Runs the form screen that creates or edits an event, either tied to one of the user's clubs
 * (actType "1") or as a carpool-style event (actType "2"). The user's taps open six date-picker
 * screens and a photo picker, and onActivityResult writes the returned dates and image path into
 * fields. On submit, Checking validates the form and getActivity copies it into the shared
 * Activity entity. If a local photo was picked, it is uploaded first and the upload reply triggers
 * the add or update. Service replies come back through onEventMainThread. The static actGuid,
 * isBack and mCurrentPhotoPath outlive a single instance, which ties a reopened editor to the same
 * event.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomNumberDatePicker;
import com.obvizo.customview.InfoHeadActivity;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.ImageProcess;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/** 创建活动页面* */
@ContentView(R.layout.acti_salon_register)
public class ActiRegisterActivity extends BaseActivity {

	@InjectView(R.id.acti_page_register_begintime_txt)
	TextView acti_page_register_begintime_txt;
	@InjectView(R.id.acti_page_register_stoptime_txt)
	TextView acti_page_register_stoptime_txt;
	@InjectView(R.id.acti_page_register_actibegintime_txt)
	TextView acti_page_register_actibegintime_txt;
	@InjectView(R.id.acti_page_register_actistoptime_txt)
	TextView acti_page_register_actistoptime_txt;
	@InjectView(R.id.acti_page_register_submit_btn)
	Button acti_page_register_submit_btn;
	@InjectView(R.id.acti_page_register_back_btn)
	ImageView acti_page_register_back_btn;
	@InjectView(R.id.acti_page_register_clubflag_img)
	ImageView acti_page_register_clubflag_img;
	@InjectView(R.id.acti_page_register_combinestart_txt)
	TextView acti_page_register_combinestart_txt;
	@InjectView(R.id.acti_page_register_combineend_txt)
	TextView acti_page_register_combineend_txt;
	@InjectView(R.id.acti_page_register_actinm_txt)
	EditText acti_page_register_actinm_txt;
	@InjectView(R.id.acti_page_register_descinfo_txt)
	EditText acti_page_register_descinfo_txt;
	@InjectView(R.id.acti_page_register_notic_txt)
	EditText acti_page_register_notic_txt;
	@InjectView(R.id.acti_page_register_personnum_txt)
	EditText acti_page_register_personnum_txt;
	@InjectView(R.id.acti_page_register_carcount_txt)
	EditText acti_page_register_carcount_txt;
	@InjectView(R.id.acti_page_register_fare_txt)
	EditText acti_page_register_fare_txt;
	@InjectView(R.id.acti_page_register_costinfo_txt)
	EditText acti_page_regisier_costinfo_txt;
	@InjectView(R.id.acti_page_register_remark_txt)
	TextView acti_page_register_remark_txt;
	@InjectView(R.id.acti_page_register_carpool_con_layout)
	LinearLayout acti_page_register_carpool_con_layout;
	@InjectView(R.id.acti_page_register_carpool_layout)
	LinearLayout acti_page_register_carpool_layout;
	@InjectView(R.id.acti_page_register_club_layout)
	LinearLayout acti_page_register_club_layout;
	@InjectView(R.id.acti_page_register_club_choose_layout)
	LinearLayout acti_page_register_club_choose_layout;
	@InjectView(R.id.acti_page_register_clublist_spinner)
	Spinner acti_page_register_clublist_spinner;
	@InjectView(R.id.acti_page_register_carpool_img)
	ImageView acti_page_register_carpool_img;
	@InjectView(R.id.acti_salon_register_image_layout)
	LinearLayout acti_salon_register_image_layout;	
	@InjectView(R.id.title_tv)
	TextView title_tv;	
	@InjectView(R.id.acti_salon_register_image_iv)
	ImageView acti_salon_register_image_iv;
	
	/**
	 * GUID of the signed-in user, read once in INIT; used as the creator of the event and as the
	 * creator filter when clubs are fetched from the server.
	 */
	String useGuid;
	/**
	 * One entity reused for every submit; getActivity overwrites its fields each time, and a field
	 * set in only one type branch keeps whatever an earlier call put there.
	 */
	Activity activity = new Activity();
	/**
	 * Club list whose order matches the spinner rows built in LoadClubList, so a spinner position
	 * indexes straight into this list.
	 */
	List<Club> clubs;
	/**
	 * While true, INIT keeps the existing actGuid and submits call UpdateActivity instead of
	 * AddActivity; onDestroy sets it back to false.
	 */
	public static boolean isBack = false;
	/**
	 * Event GUID, shared across instances; it is sent with the entity, passed to ActiShowActivity
	 * after a save, and deleted when the user abandons the edit.
	 */
	static String actGuid ="";
	/**
	 * "1" means club event and "2" means carpool event; INIT reads it from the intent and the club
	 * checkbox flips it between the two.
	 */
	static String actType;
	/**
	 * Local file path of the captured or picked photo; a non-empty value at submit makes the image
	 * go through uploadJmagic first, and it is cleared after a successful save or a cancelled
	 * capture.
	 */
	static String mCurrentPhotoPath;
	/**
	 * Server-side path returned as "picPath" by the upload; once set, tapping the image area opens
	 * the preview screen instead of the photo chooser.
	 */
	String curImgPath;
	/**
	 * 1 when the carpool checkbox is on, else 0; it drives the carpool type sent in getActivity
	 * and the extra carpool date checks in Checking.
	 */
	int carpool = 0;
	
	/**
	 * Join window, event window and carpool window dates, filled only from picker results with
	 * request codes 1 to 6 and null until picked.
	 */
	Date actJoinBeginDate;
	Date actJoinEndDate;
	Date actBeginDate;
	Date actEndDate;
	Date comBeginDate;
	Date comEndDate;
	
	
	/**
	 * Injected services whose asynchronous replies arrive as RdaResultPack events in
	 * onEventMainThread, matched by service and method name.
	 */
	@Inject
	ActivityService service;
	@Inject
	ClubService clubService;
	@Inject
	UploadService uploadService;
	
	/**
	 * Request codes for gallery pick, camera capture and image preview; they differ from the
	 * picker codes 1 to 6 that share onActivityResult.
	 */
	private static final int FLAG_CHOOSE_IMG = 50;
    private static final int FLAG_CHOOSE_PHONE = 60;
	private static final int FLAG_CHECK_BACK = 80;
    /**
     * Photo chooser dialog, created only by showSelectPhotoDialog and shown again when the preview
     * screen returns.
     */
    Dialog mDialog;
	/**
	 * Sets up the screen after injection: registers it in the global activity stack, shows the
	 * club or carpool section for the requested type, and loads the user's clubs for a club event.
	 */
	@Override
	protected void INIT() {
		//加入活动页面栈
		GParams.ACTI_ACTI_ARRYS.add(this);
		useGuid = Constants.getUserInfo(this).getUserGuid();
		
		AppUtils.setFontStyle(this, title_tv,3);
		AppUtils.setFontStyleB(this, acti_page_register_submit_btn,3);
		
		actType =GetIntentStringValue("actType");
		if (actType.equals("1")) {
			this.acti_page_register_club_layout.setVisibility(View.VISIBLE);
			this.acti_page_register_carpool_layout.setVisibility(View.GONE);
			// A club list passed as JSON in the intent avoids a server round trip; without it the
			// list comes back later through the GetClubInfo reply.
			if(GetIntentStringValue("clubList")!= null){		
				clubs =Instance.gson.fromJson(GetIntentStringValue("clubList"), new TypeToken<List<Club>>() {  }.getType()); ;
				LoadClubList();
			}else{
				Club club = new Club();			
				club.setClubCreaterGuid(useGuid);
				// Only the creator GUID is set on this query object, so the request asks for clubs
				// created by the current user.
				clubService.GetClubInfo(club);
			}		
		}else if(actType.equals("2")){
			this.acti_page_register_club_layout.setVisibility(View.GONE);
			this.acti_page_register_carpool_layout.setVisibility(View.VISIBLE);
		}else{
			Alert("信息加载失败......");
			finish();
		}
		// A fresh random GUID is made only for a new event; an edit keeps the static value from
		// before.
		if(!isBack){
			 actGuid = UUID.randomUUID().toString();
		}
		
		
		// Every clickable view shares acti_tv_ocl, which branches on the view id.
		acti_page_register_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_stoptime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_actibegintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_actistoptime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_submit_btn.setOnClickListener(acti_tv_ocl);
		acti_page_register_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_register_clubflag_img.setOnClickListener(acti_tv_ocl);
		acti_page_register_combinestart_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_combineend_txt.setOnClickListener(acti_tv_ocl);
		acti_page_register_carpool_img.setOnClickListener(acti_tv_ocl);
		acti_salon_register_image_layout.setOnClickListener(acti_tv_ocl);
	}
	
	/*实例化活动对象*/
	public void getActivity(){				
		// Copies the current form state into the activity entity just before a save; counts go
		// through AppUtils.getLong and the dates are the values last returned by the pickers.
		activity.setActGuid(actGuid);//设置GUID
		activity.setActCreaterGuid(useGuid);//活动创建人
		activity.setActCreaterNm(Constants.getUserInfo(this).getUserNickNm());//活动创建人昵称
		activity.setActNm(acti_page_register_actinm_txt.getText().toString());//活动名称
		activity.setActDescInfo(acti_page_register_descinfo_txt.getText().toString());//活动描述
		activity.setActNoticeInfo(acti_page_register_notic_txt.getText().toString());//活动注意事项
		activity.setActCarCount(AppUtils.getLong(acti_page_register_carcount_txt.getText().toString()));//计划征集车辆
		activity.setActPersonCount(AppUtils.getLong(acti_page_register_personnum_txt.getText().toString()));//计划召集人数
		activity.setActCostInfo(acti_page_regisier_costinfo_txt.getText().toString());//包含费用
		activity.setRemark1(acti_page_register_remark_txt.getText().toString());//活动备注信息
		activity.setActStartTime(actBeginDate);//活动开始时间
		activity.setActStopTime(actEndDate);//活动结束时间
		activity.setActJoinOpenTime(actJoinBeginDate);//报名开始时间
		activity.setActJoinCloseTime(actJoinEndDate);//报名结束时间
		// Club events always send carpool type 0 and club flag 1, plus the name and GUID of the
		// club at the spinner's selected position.
		if(actType.equals("1")){//俱乐部
			activity.setActOcType(0l);
			activity.setActCarpoolType(0l);//是否拼车
			activity.setActClubFlag(1l);//是否俱乐部
			Club club =clubs.get(acti_page_register_clublist_spinner.getSelectedItemPosition());//所选俱乐部
			activity.setActClubNm(club.getClubNm());
			activity.setActClubGuid(club.getClubGuid());//俱乐部GUID
		}else if(actType.equals("2")){
			activity.setActComBineStartTime(comBeginDate);//拼车开始时间
			activity.setActComBineEndTime(comEndDate);//拼车截止时间
			activity.setActOcType(1l);
			activity.setActClubFlag(0l);//是否俱乐部
			activity.setActCarpoolType(0l);//是否拼车
			activity.setActCarFare(AppUtils.getLong(acti_page_register_fare_txt.getText().toString()));//车费
			if(this.carpool==0){
				activity.setActCarpoolType(0l);
			}		
			if(this.carpool==1){
				activity.setActCarpoolType(1l);
			}
		}
		// The background picture is set only once an upload has produced a server path, so a save
		// without a photo leaves it as it was.
		if(!Common.NullOrEmpty(this.curImgPath)){
			activity.setActBgPic(curImgPath);
		}
        
	}
	
	//弹出活动类型列表
	private void InitPopupWindow(View parent,int resource) {
		// Inflates the type-list layout into a full-width popup; the background drawable lets a
		// touch outside close it, and focusable lets it take key input.
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		 final View popupView = mLayoutInflater.inflate(R.layout.acti_page_type_list_button, null); //设置PopupWindow的view
         PopupWindow pop = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
         pop.setBackgroundDrawable(new BitmapDrawable()); //可点击外边取消
         pop.setOutsideTouchable(true); //获取实力popupwindow后，然后使其获取焦点
         pop.setFocusable(true);
         pop.showAtLocation(parent,Gravity.CENTER,0,0);
         pop.showAsDropDown(popupView);
         
	}
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		//新增活动反馈
		if(http.Match(this.service.This(), "AddActivity")){
			// On success the local photo path is dropped so the next event does not re-upload it,
			// and the show screen opens for this GUID and type.
			if(http.Success()){
				Alert("添加成功！");
				mCurrentPhotoPath = null;
				GoTo(ActiShowActivity.class, false, new String[]{"actGuid",actGuid},new String[]{"actType",actType});
			}else if(http.HttpFail()){
			
			}else{
				http.ServerError();
			}
			RemoveLoading();
		}
		
		//图片上传成功反馈
		if(http.Match(this.uploadService.This(), "uploadJmagic")){
			if(http.Success()){
				// The uploaded path is read from the reply JSON before the entity is rebuilt, so
				// getActivity includes it as the background picture.
				this.curImgPath =JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				this.getActivity();
				if(isBack){
					this.service.UpdateActivity(activity);
				}else{
					this.service.AddActivity(activity);
				}			
			}else if(http.ServerError()||http.HttpFail()){
				Alert("提交失败！");
				RemoveLoading();
				curImgPath = null;
			}
		}
		
		//活动更新反馈
		if(http.Match(this.service.This(), "UpdateActivity")){
			if(http.Success()){
				Alert("更新成功！");
				mCurrentPhotoPath = null;
				GoTo(ActiShowActivity.class, false, new String[]{"actGuid",actGuid},new String[]{"actType",actType});
			}else if(http.HttpFail()){
			
			}else{
				http.ServerError();
			}
			RemoveLoading();
		}
		//获取创建俱乐部信息
		if(http.Match(this.clubService.This(), "GetClubInfo")){
			// The reply data is taken as the club list directly and fills the spinner.
			if(http.Success()){
				clubs = (List<Club>) http.SuccessData();
				LoadClubList();
			}
		}	
	}
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			 case R.id.acti_salon_register_image_layout:{
	        	 // With an uploaded image, the preview screen opens and returns with
	        	 // FLAG_CHECK_BACK; without one, the camera or gallery chooser appears.
	        	 if(curImgPath!=null){
	        		 Intent Info_HeadActivity= new Intent(getBaseContext(),InfoHeadActivity.class);
	        		 Info_HeadActivity.putExtra("path", curImgPath);
	        		 startActivityForResult(Info_HeadActivity, FLAG_CHECK_BACK);
	        	 }else{
	        		 showSelectPhotoDialog(ActiRegisterActivity.this);
	        	 }
	        	 
	        	  break;
	          }
			case R.id.acti_page_register_back_btn:{
				finish();				
				break;
			}
			case R.id.acti_page_register_clubflag_img:{
				// Switching to carpool hides the club chooser and shows the carpool section;
				// switching back to club also resets carpool to 0 so Checking skips the carpool
				// dates.
				if(actType.equals("1")){
					actType = "2";
					acti_page_register_club_choose_layout.setVisibility(View.GONE);
					acti_page_register_clubflag_img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_u);
					acti_page_register_carpool_layout.setVisibility(View.VISIBLE);
				}else{
					actType = "1";
					acti_page_register_club_choose_layout.setVisibility(View.VISIBLE);
					acti_page_register_clubflag_img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_s);
					acti_page_register_carpool_layout.setVisibility(View.GONE);
					carpool = 0;
				}
				break;
			}
			case R.id.acti_page_register_begintime_txt:{
				// Each date field opens the same picker with its own request code, here 1 for join
				// start, and passes the current value as a long date string so the picker starts
				// there.
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(actJoinBeginDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(actJoinBeginDate).toLongDateString());
				}
				startActivityForResult(customNumberDatePicker, 1);
				break;
			}
			case R.id.acti_page_register_stoptime_txt:{
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(actJoinEndDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(actJoinEndDate).toLongDateString());
				};
				startActivityForResult(customNumberDatePicker, 2);
				break;
			}
			case R.id.acti_page_register_actibegintime_txt:{
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(actBeginDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(actBeginDate).toLongDateString());
				};
				startActivityForResult(customNumberDatePicker, 3);
				break;
			}
			case R.id.acti_page_register_actistoptime_txt:{
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(actEndDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(actEndDate).toLongDateString());
				};
				startActivityForResult(customNumberDatePicker, 4);
				break;
			}
			case R.id.acti_page_register_carpool_img:{
				// Toggles carpool and shows or hides the carpool date fields that belong with it.
				if(carpool == 0){
					carpool  = 1;
					acti_page_register_carpool_img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_s);
					acti_page_register_carpool_con_layout.setVisibility(View.VISIBLE);
				}else{
					carpool  = 0;
					acti_page_register_carpool_img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_u);
					acti_page_register_carpool_con_layout.setVisibility(View.GONE);
				}			
				break;
			}
			case R.id.acti_page_register_combinestart_txt:{
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(comBeginDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(comBeginDate).toLongDateString());
				}
				startActivityForResult(customNumberDatePicker, 5);
				break;
			}
			case R.id.acti_page_register_combineend_txt:{
				Intent customNumberDatePicker= new Intent(getBaseContext(),CustomNumberDatePicker.class);
				if(comEndDate != null){
					customNumberDatePicker.putExtra("date",new DateTime(comEndDate).toLongDateString());
				}
				startActivityForResult(customNumberDatePicker, 6);
				break;
			}
			case R.id.acti_page_register_submit_btn:{
				// After validation the entity is built and input is blocked with a loading
				// overlay; without a local photo the add or update goes out at once, otherwise the
				// upload reply sends it.
				if(Checking()){
					getActivity();//实例化活动
					ShowLoadingDisable("提交中......");
					if (Common.NullOrEmpty(mCurrentPhotoPath)) {
	                    if(isBack){
	    					service.UpdateActivity(activity);
	    				}else{
							service.AddActivity(activity);
	    				}
	                } else {
	                	uploadService.uploadJmagic(mCurrentPhotoPath);
	                }
					
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	Thread myRefreshThread = null;
//handler接收消息后显示所选照片
	Handler myHandler = new Handler() {
		  // Runs on the thread that created the handler, so the image view can be updated here;
		  // message 0 means a new photo path is ready.
		  public void handleMessage(Message msg) {   
		       switch (msg.what) { 
		         case 0: {
		        	 if (mCurrentPhotoPath !=null) {
	                    //如果截图成功，查询是否压缩，是否存在
	                    ImageProcess.galleryAddPic(ActiRegisterActivity.this,mCurrentPhotoPath);
	                    try {
	                        String scrpath = ImageProcess.getsaveimage(mCurrentPhotoPath);
	                        if(scrpath != null){
	                            Bitmap bitMap = ImageProcess.getSmallBitmap(scrpath);
	                            acti_salon_register_image_iv.setImageBitmap(bitMap);                         
	                        }
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                } else {
	                	Alert("未找到照片");
	                }
		         	break; 
		         }
		       }    
		   super.handleMessage(msg);    
		    }	   
		};
	//通知handler刷新照片
		class myThread implements Runnable {
			public void run() {           
			      // A new Message has what 0, which is the only case the handler acts on.
			      myHandler.sendMessage(new Message());
		};  
		}
	
	
	@Override protected void 
	onActivityResult(int requestCode, int resultCode, Intent data) {
			// The camera result is handled whatever data is, and a cancelled capture clears the
			// path. The camera writes to the EXTRA_OUTPUT file, and mCurrentPhotoPath was set
			// before it was launched.
			if (requestCode == FLAG_CHOOSE_PHONE) {
				if (resultCode == RESULT_OK) {
					new Thread(new myThread()).start();
				} else {
					mCurrentPhotoPath = null;
				}
			}
			else if (requestCode == FLAG_CHECK_BACK) {
				// Coming back from the preview screen reopens the chooser so the user can replace
				// the image.
				mDialog.show();
			}
			else if (data != null) {
				// Date picker and gallery results need data; a cancelled picker returns none and
				// leaves the field as it was.
				switch (requestCode) {
					case 1:
						// For request code 1 the returned Date becomes actJoinBeginDate and is
						// shown as, for example, "2020-05-01 09:30".
						actJoinBeginDate = (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_begintime_txt.setText(AppUtils.getFormatDate(actJoinBeginDate, "yyyy-MM-dd HH:mm"));
						break;
					case 2:
						actJoinEndDate = (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_stoptime_txt.setText(AppUtils.getFormatDate(actJoinEndDate, "yyyy-MM-dd HH:mm"));
						break;
					case 3:
						actBeginDate = (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_actibegintime_txt.setText(AppUtils.getFormatDate(actBeginDate, "yyyy-MM-dd HH:mm"));
						break;
					case 4:
						actEndDate= (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_actistoptime_txt.setText(AppUtils.getFormatDate(actEndDate, "yyyy-MM-dd HH:mm"));
						break;
					case 5:
						comBeginDate = (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_combinestart_txt.setText(AppUtils.getFormatDate(comBeginDate, "yyyy-MM-dd HH:mm"));
						break;
					case 6:
						comEndDate = (Date) data.getExtras().get("result");// result为返回字段
						acti_page_register_combineend_txt.setText(AppUtils.getFormatDate(comEndDate, "yyyy-MM-dd HH:mm"));
						break;
					// The gallery Uri is resolved to a file path, and the preview is refreshed
					// through the handler thread.
					case FLAG_CHOOSE_IMG: {
						Uri originalUri = data.getData(); // 获得图片的uri
						mCurrentPhotoPath = getAbsoluteImagePath(originalUri);
						new Thread(new myThread()).start();
						break;
					}
				}
			}
    }
//检查信息填写的合理性
	public boolean Checking(){
		// Checks run in order and the first failure shows its alert and returns false; any
		// exception thrown while checking also leaves the result false.
		boolean valid = false;
		try {
			// The date checks test the text fields, which are filled only together with their Date
			// fields, so a non-empty field means the date was picked.
			if(acti_page_register_actinm_txt.getText().toString().trim().length()==0){
				Alert("请填写活动名称！");
			}else if(acti_page_register_begintime_txt.getText().toString().trim().length()==0){//报名开始时间
				Alert("请填写报名开始时间！");
			}else if(acti_page_register_stoptime_txt.getText().toString().trim().length()==0){//报名结束时间
				Alert("请填写报名结束时间！");
			}else if(AppUtils.comparisonDate(actJoinBeginDate, actJoinEndDate)){//报名时间比较
				Alert("报名开始时间必须小于结束时间！");
			}else if(acti_page_register_actibegintime_txt.getText().toString().trim().length()==0){//活动开始时间
				Alert("请填写活动开始时间！");
			}else if(acti_page_register_actistoptime_txt.getText().toString().trim().length()==0){//活动结束时间
				Alert("请填写活动结束时间！");
			}else if(AppUtils.comparisonDate(actBeginDate, actEndDate)){//活动时间比较
				Alert("活动开始时间必须早于结束时间！");
			}else if(AppUtils.comparisonDate(actJoinEndDate, actBeginDate)){//活动时间比较规则
				Alert("报名结束时间必须早于活动开始时间！");
			}else if(!isInteger(acti_page_register_personnum_txt.getText().toString().trim())){
				Alert("召集人数请填写数字！");
			}else if(!isInteger(acti_page_register_carcount_txt.getText().toString().trim())){
				Alert("征集车辆请填写数字！");
			}else if(carpool==1&&Common.NullOrEmpty(comBeginDate)){
				Alert("请填写拼车报名开始时间！");
			}else if(AppUtils.comparisonDate(actJoinEndDate, comBeginDate)&&carpool==1){
				Alert("拼车报名开始时间必须晚于活动报名结束时间！");	
			}else if(carpool==1&&Common.NullOrEmpty(comEndDate)){
				Alert("请填写拼车报名结束时间！");
			}else if(AppUtils.comparisonDate(comEndDate, actEndDate)&&carpool==1){
				Alert("拼车报名结束时间必须早于活动结束时间！");	
			}else{
				valid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	/**
	 * True only for a non-empty string made of ASCII digits; there is no length limit.
	 */
	public static final boolean isInteger(String text) {
		return text.matches("[0-9]+");
	}
	@Override
	public void onBackPressed() {		
		// Confirming closes the screen and asks the server to delete the event with the current
		// actGuid; cancelling just closes the dialog.
		Common.showSXAlertDialog(this, "是否放弃活动信息编辑?确认将删除此活动信息", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        Common.removeSXAlertDialog();
                        finish();
                        service.DeleteActivity(actGuid);
  
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Common.removeSXAlertDialog();
					}
				}, true);
	}
    //加载俱乐部列表
	 public  void LoadClubList(){
		 
		// Builds one row map per club with its name under "clubNm" for the SimpleAdapter, and
		// records the row whose GUID equals the intent's "selClub".
		List<Map<String, Object>> galllist = new ArrayList<Map<String, Object>>();
		int index = -1;
		    for (Club Info: clubs) {                                                   
		    	Map<String, Object> map = new HashMap<String, Object>();                                               
		        map.put("clubNm", Info.getClubNm());                                                                          
		        if(GetIntentStringValue("selClub")!=null&& (GetIntentStringValue("selClub").equals(Info.getClubGuid()))){
		        	index = galllist.size();
		        }
		        galllist.add(map);    
		    }                                                                                       
		    SimpleAdapter adapter = new SimpleAdapter(this, galllist, R.layout.acti_salon_register_club, new String[] { "clubNm"},new int[] {R.id.acti_page_register_clubnm_txt});
		    acti_page_register_clublist_spinner.setAdapter(adapter);               
		    // Index 0 needs no call because a new adapter starts at its first row; -1 means no
		    // match.
		    if(index>0){
		    acti_page_register_clublist_spinner.setSelection(index);
		    }
	 }
    /**
     * Shows a full-width centered chooser: the positive button takes a photo and the negative
     * button picks one from the gallery.
     */
    public void showSelectPhotoDialog(Context context){
			mDialog = new Dialog(context, R.style.dialog);
			mDialog.setContentView(R.layout.custom_dialog_img);
			//Dialog的窗口
			Window window = mDialog.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			window.setBackgroundDrawableResource(R.drawable.transparent);
			window.setGravity(Gravity.CENTER);
			window.setAttributes(wl);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//按钮
			Button btn1 = (Button)mDialog.findViewById(R.id.positiveButton);
			Button btn2 = (Button)mDialog.findViewById(R.id.negativeButton);
			TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
			//样式
			AppUtils.setFontStyle(context, cdi_label_tv,3);
			AppUtils.setFontStyleB(context, btn1,3);
			AppUtils.setFontStyleB(context, btn2,3);
			
			//添加事件
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    mDialog.dismiss();								
                    Intent intent = new Intent();  
                    // ACTION_PICK with an image type lets the user choose an existing picture; the
                    // result arrives with FLAG_CHOOSE_IMG.
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*"); // 查看类型  
                    startActivityForResult(intent, ActiRegisterActivity.FLAG_CHOOSE_IMG);  

				}
			});
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
		            // The camera is offered only when external storage is mounted, since the shot
		            // is written to a file there; a missing camera app is ignored.
		            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {	            	
		                try {
		                    takePhoto();
		                } catch (ActivityNotFoundException e) {
		                }
		            }
				}
			});
			mDialog.show();
	}
	/**
	 * Pauses and resumes the analytics session together with the screen.
	 */
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 本次编辑结束，下次新建活动重新生成GUID
		isBack = false;
	}
	 /**
	  * Creates the target file first and stores its path in mCurrentPhotoPath before launching the
	  * camera, because the camera result brings no path and the handler reads this field.
	  */
	 private void takePhoto() 
	    {
	    	 Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            // Create the File where the photo should go
	            File photoFile = null;
	            try {
	                photoFile =ImageProcess.createImageFile();
	                mCurrentPhotoPath = photoFile.getAbsolutePath();

	                //保存图像的位置
	                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));

	                startActivityForResult(takePictureIntent,FLAG_CHOOSE_PHONE);


	            } catch (IOException ex) {
	                // Error occurred while creating the File
	                ex.printStackTrace();
	            }

	    }
	    
	 
	 /**
	  * Looks up the file path behind a media Uri through its DATA column and returns "" when the
	  * query gives no cursor.
	  */
	 public String getAbsoluteImagePath(Uri uri) {
	        String imagePath = "";
	        String[] proj = { MediaStore.Images.Media.DATA }; // 将图片URI转换成存储路径
	        // managedQuery ties the cursor to this activity's lifecycle; it is closed by hand only
	        // below ICE_CREAM_SANDWICH, and any failure there is swallowed.
	        Cursor cursor = managedQuery(uri, proj, null, null, null);
	        if (null != cursor) {
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 获得图片路径所在列的索引
	            cursor.moveToFirst(); // 将光标移至开头 ，这个很重要，不小心很容易引起越界
	            imagePath = cursor.getString(column_index); // 最后根据索引值获取图片路径
	            try {
	                // 判断系统版本号
	                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	                    cursor.close();
	            } catch (Exception e) {
	                e.getStackTrace();
	            }
	        }
	        return imagePath;
	    }
}

/*
 * Shows a created activity's summary and its day-by-day schedule, and lets the user change the
 * cover image before the final submit. On create it sends a RUserAct built by GetRuaAct to the
 * service; the reply, delivered to onEventMainThread, fills the text views through LoadActivity
 * and the schedule list through LoadDay. Delete replies and onRestart call GetActivity again,
 * whose reply replaces only the schedule and reruns LoadDay. Submitting with a chosen picture runs
 * UploadIconImg, then UpdateActivity with the returned path, then GotoDetailActivity; with no
 * picture it opens the sign-up page at once. The schedule data, the chosen photo path and the
 * adapter are kept in static fields.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.adapter.ActiPointListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.entity.ActivityList;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.ImageProcess;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_page_show)
public class ActiShowActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult; a result carrying FLAG_CHECK_BACK reopens the last
	 * photo dialog instead of reading a picture.
	 */
	private static final int FLAG_CHECK_BACK = 80;
	private static final int FLAG_CHOOSE_IMG = 50;
	private static final int FLAG_CHOOSE_PHONE = 60;
	
	@InjectView(R.id.acti_page_show_btn_preview)
	Button acti_page_show_preview_btn;  // 预览   下一页
	
	@InjectView(R.id.acti_page_show_actnm_txt)
	TextView acti_page_show_actnm_txt;   // 活动 名称
	
	@InjectView(R.id.acti_page_show_image_iv)
	ImageView acti_page_show_image_iv;  // 活动 封面图片
	
	@InjectView(R.id.acti_page_show_joindate_txt)
	TextView acti_page_show_joindate_txt;  // 报名时间
	
	@InjectView(R.id.acti_page_show_begintime_txt)
	TextView acti_page_show_begintime_txt;   // 开始时间
	
	@InjectView(R.id.acti_page_show_remark_txt)
	TextView acti_page_show_remark_txt;  //备注信息
	
	@InjectView(R.id.acti_page_show_descinfo_txt)
	TextView acti_page_show_descinfo_txt;  //活动简介
	
	@InjectView(R.id.acti_page_show_notic_txt)
	TextView acti_page_show_notic_txt;   //注意事项
	
	@InjectView(R.id.acti_page_show_costinfo_txt)
	TextView acti_page_show_costinfo_txt;  //费用介绍
	
	@InjectView(R.id.acti_page_show_personnum_txt)
	TextView acti_page_show_personnum_txt;    //人数
	
	@InjectView(R.id.acti_page_show_carcount_txt)
	TextView acti_page_show_carcount_txt;  // 车的数量
	
	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	@InjectView(R.id.acti_page_show_back_btn)
	ImageView acti_page_show_back_btn; //返回
	
	@InjectView(R.id.acti_page_show_drag_list)
	CustomListView acti_page_show_drag_list;   // 拖拽list控件
	
	@InjectView(R.id.acti_page_show_btn_add)
	ImageView acti_page_show_btn_add;   //添加
	
	Dialog mDialog;
	
	/**
	 * Index of the one day whose items are expanded in the schedule list; LoadDay compares it with
	 * each day index, and it is reset to 0 only on a fresh start.
	 */
	public static int dayNum = 0;
	
	/**
	 * Flattened rows given to the adapter: one header row per day, followed by that day's items
	 * only for day dayNum. It is static so the static LoadDay can rebuild it.
	 */
	static List<ActivityDay> activityDays;
	
	static ActivityList  activityList;
	
	/**
	 * Overwritten from the intent on every onCreate; actiGuid is sent with every service call on
	 * this screen.
	 */
	public static String actiGuid = "";
	public static String actType = "";
	
    /**
     * Created on the first successful load; LoadDay pushes each rebuilt list into it only once it
     * is non-null.
     */
    public static ActiPointListAdapter adapter;
	
	@Inject ActivityService service;
	
	@Override
	protected void INIT() {
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registers this screen in the shared list so both submit paths can finish every screen in
        // it at once.
        GParams.ACTI_ACTI_ARRYS.add(this);
        
        // On recreation from saved state the static photo path and expanded day are kept; only a
        // fresh start clears them.
        if (savedInstanceState == null) {
        	mCurrentPhotoPath = null;
        	dayNum = 0;
        }
        
        AppUtils.setFontStyle(ActiShowActivity.this, title_tv, 3);
        
        actiGuid = GetIntentStringValue("actGuid");
        actType = GetIntentStringValue("actType");
        
        acti_page_show_btn_add.setOnClickListener(acti_tv_ocl);
        
        acti_page_show_preview_btn.setOnClickListener(acti_tv_ocl);
        
        acti_page_show_back_btn.setOnClickListener(acti_tv_ocl);
        
        acti_page_show_image_iv.setOnClickListener(acti_tv_ocl);
        
        // The reply comes back to onEventMainThread under "GetActIsEnrollAprNum" and drives the
        // first render.
        service.GetActIsEnrollAprNum(GetRuaAct());
        
    }
	
	/**
	 * Builds the request for the current user and activity, with person and seat counts of 0, car
	 * number -1, and the join type parsed from actType by AppUtils.getLong.
	 */
	public RUserAct GetRuaAct(){
		String guid = Constants.getUserInfo(ActiShowActivity.this).getUserGuid();
		RUserAct r = new RUserAct();
		r.setRuaUserGuid(guid);
		r.setRuaActGuid(actiGuid);
		r.setRuaPersonCount(00l);
		r.setRuaSitCount(00l);
		r.setRuaJoinType(AppUtils.getLong(actType));//参与类型
		r.setRuaCarNum(-1l);
		return r;
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
		// Replies are told apart by service method name. The first load builds the adapter once;
		// later schedule refreshes go through LoadDay only.
		if (http.Match(service.This(), "GetActIsEnrollAprNum")) {
			if (http.Success()) {
				activityList = (ActivityList) http.SuccessData();
				LoadActivity();
				LoadDay();
				adapter = new ActiPointListAdapter(ActiShowActivity.this, 0, activityDays, service);
	    		acti_page_show_drag_list.setAdapter(adapter);
				
			} else if (!http.HttpFail()) {
				if (http.ServerError()) {
					// Only server code E020 closes the screen; other server errors and network
					// failures leave it open.
					if (http.Message().equals("E020")) {
						this.finish();
					}
				}
			}
		}
		
		if (http.Match(service.This(), "UploadIconImg")) {
			if (http.Success()) {
				// The upload reply holds the server path of the image, which a second call stores
				// as the activity's background picture; the loading indicator stays up until the
				// UpdateActivity reply below.
				String mUpdateImagePath = (String) http.SuccessData();
				com.obvizo.rda.entity.Activity act = new com.obvizo.rda.entity.Activity();
				act.setActGuid(actiGuid);
				act.setActBgPic(mUpdateImagePath);
				service.UpdateActivity(act);
			} else if (http.ServerError() || http.HttpFail()){
				Alert("图片上传失败！");
				// Clearing the path on failure means the next submit skips the upload and goes
				// straight to the sign-up page.
				RemoveLoading();
				mCurrentPhotoPath=null;
			}
		}
		
		if (http.Match(service.This(), "UpdateActivity")) {
			if (http.Success()) {
				GotoDetailActivity();
			} else if (http.ServerError() || http.HttpFail()){
				Alert("提交失败！");
				mCurrentPhotoPath=null;
			}
			// Loading is removed on every outcome of the update, including success before the
			// screen moves on.
			RemoveLoading();
		}
		// 重新获取的日程（删除后或从日程编辑页返回时）
		if (http.Match(service.This(), "GetActivity") && http.Success()) {
			// Only the schedule is replaced; the activity header from the first load stays, so
			// activityList must already have been set by that load.
			activityList.setActions(((ActivityList) http.SuccessData()).getActions());
			LoadDay();
		}
		// The seven delete blocks that follow differ only in the method name: on success each
		// alerts and refetches the schedule with GetActivity, on failure it alerts, and in all
		// cases it removes loading.
		if (http.Match(service.This(), "DeleteActivityAccommodation")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityPoint")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityAmusement")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityCatering")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityShoping")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityTraffic")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "DeleteActivityView")) {
			if (http.Success()) {
				Alert("删除成功！");
				service.GetActivity(actiGuid);
			} else if (http.ServerError() || http.HttpFail()) {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		
	}
	
	
	/**
	 * Copies the activity fields into the views; the sign-up range joins the open and close dates.
	 * String.valueOf turns a null remark, description or notice into the text "null". The cover is
	 * loaded only when a background path exists, with backslashes turned into slashes and
	 * Configs.BASE_URL put in front, so "img\a.jpg" becomes BASE_URL followed by "img/a.jpg".
	 */
	public void LoadActivity(){
		
		com.obvizo.rda.entity.Activity   act = activityList.getActivity();
		
		acti_page_show_actnm_txt.setText(act.getActNm());
		
		acti_page_show_joindate_txt.setText( AppUtils.getFormatDate(act.getActJoinOpenTime(), "yyyy-MM-dd") + " 至 "
				+  AppUtils.getFormatDate(act.getActJoinCloseTime(), "yyyy-MM-dd"));
		
		acti_page_show_begintime_txt.setText(AppUtils.getFormatDate(act.getActStartTime(), "yyyy-MM-dd 日  HH:mm"));
		
		acti_page_show_carcount_txt.setText(act.getActCarCount()+"");  // 车的数量
		
		acti_page_show_remark_txt.setText(new StringBuilder(String.valueOf(act.getRemark1())).toString());
		
		acti_page_show_descinfo_txt.setText(new StringBuilder(String.valueOf(act.getActDescInfo())).toString());
		
		acti_page_show_notic_txt.setText(new StringBuilder(String.valueOf(act.getActNoticeInfo())).toString());
		
		acti_page_show_costinfo_txt.setText(act.getActCostInfo());
		
		acti_page_show_personnum_txt.setText(act.getActPersonCount()+"");
		
		if (!Common.NullOrEmpty(act.getActBgPic())) {
			
			Instance.imageLoader.displayImage(new StringBuilder(String.valueOf(Configs.BASE_URL))
			.append(act.getActBgPic().replace('\\', '/')).toString(), acti_page_show_image_iv, Instance.options);
		}
		
	}
	
	
	
	/**
	 * The actions map is keyed by the day index as a string, "0", "1" and so on; the loop needs
	 * keys 0 to size-1 and at least one item per day, since each header's begin time comes from
	 * item 0. Headers get bean type 99 and the day index as remark. Example: three days with
	 * dayNum 1 and two items on day 1 gives header 0, header 1, item, item, header 2.
	 */
	public static void LoadDay(){
		activityDays = new ArrayList<ActivityDay>();
		if (activityList.getActions() != null) {
			
		  for (int i = 0; i < activityList.getActions().size(); i++) {
			    ActivityDay day = new ActivityDay();
				day.setBeanType(99);
				day.setRemark(i+"");
				day.setBeginTime(activityList.getActions().get(i+"").get(0).getBeginTime());
				activityDays.add(day);
				if(i == dayNum){
					activityDays.addAll(activityList.getActions().get(dayNum+""));
				}
		   }
		}
		
		if (adapter != null) {
			adapter.setArrayList(activityDays);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * One click handler for the add, preview, back and cover views, dispatched by view id.
	 */
	private  View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.acti_page_show_btn_add:
				Intent intentType = new Intent(ActiShowActivity.this,ActiPageTypeActivity.class);
				startActivity(intentType);
				break;
			case R.id.acti_page_show_btn_preview:
				Common.showSXAlertDialog(ActiShowActivity.this, "是否确认提交？提交后将不可修改活动信息", "确定", "取消",  
						    new DialogInterface.OnClickListener() {
							     @SuppressWarnings("deprecation")
								@Override
							     public void onClick(DialogInterface dialog, int which) {
							    	 Common.removeSXAlertDialog();
							    	 // With no photo chosen nothing is uploaded: every registered
							    	 // screen finishes and the sign-up page opens with the
							    	 // activity and its count passed as JSON extras. Otherwise the
							    	 // upload starts and the chain continues in onEventMainThread.
							    	 if(Common.NullOrEmpty(mCurrentPhotoPath)){
							    		 for (Activity ac : GParams.ACTI_ACTI_ARRYS) {
												ac.finish();
											}
							    		 GoTo(ActiDetailSignUp.class, true, new String[]{"Activity",Instance.gson.toJson(activityList.getActivity())},
							    					new String[]{"ActCount",Instance.gson.toJson(activityList.getActCount())});
							    		 
							    		return;
							    	 }else {
								    	 service.UploadIconImg(actiGuid, mCurrentPhotoPath);
							    	 }
							     }
							    }, 
							    new DialogInterface.OnClickListener() {
							     public void onClick(DialogInterface dialog, int which) {
							    	 Common.removeSXAlertDialog();
							     }
							    },true);
				
				break;
			case R.id.acti_page_show_back_btn:
				// Sets ActiRegisterActivity.isBack before closing this screen.
				ActiRegisterActivity.isBack = true;
				  finish();
				break;
			case R.id.acti_page_show_image_iv:
				showSelectPhotoDialog(ActiShowActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	Thread myRefreshThread = null;
	
	/**
	 * Receives the path from myThread on the main thread, converts it with
	 * ImageProcess.getsaveimage and shows a small bitmap. On a null path or an IOException the
	 * path is cleared where needed and an alert is shown, so a failed pick is not uploaded.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mCurrentPhotoPath = msg.getData().getString("path");
				if(mCurrentPhotoPath!=null){
					try {
						mCurrentPhotoPath = ImageProcess.getsaveimage(mCurrentPhotoPath);
						if(mCurrentPhotoPath!=null){
							Bitmap bitmap = ImageProcess.getSmallBitmap(mCurrentPhotoPath);
							acti_page_show_image_iv.setImageBitmap(bitmap);
						}else {
							ActiShowActivity.this.Alert("未找到图片1111");
						}
					} catch (IOException e) {
						e.printStackTrace();
						mCurrentPhotoPath = null;
						ActiShowActivity.this.Alert("未找到照片");
					}
				}else {
					ActiShowActivity.this.Alert("未找到照片");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 从日程新增/编辑页返回，刷新日程
		service.GetActivity(actiGuid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Builds a centered, full-width dialog: the negative button opens the gallery picker with
	 * FLAG_CHOOSE_IMG, the positive one the camera with FLAG_CHOOSE_PHONE. The dialog is kept in
	 * mDialog so a FLAG_CHECK_BACK result can show it again.
	 */
	public void showSelectPhotoDialog(final Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		
		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);
		
		btn2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				mDialog.dismiss();
				 Intent intent = new Intent();
				 intent.setAction(Intent.ACTION_PICK);
				 intent.setType("image/*");
				 startActivityForResult(intent, FLAG_CHOOSE_IMG); 
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				mDialog.dismiss();
				// When external storage is not mounted the tap only closes the dialog.
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					try {
						takePhoto();
					} catch (ActivityNotFoundException e) {
						// 没有可用的相机应用时忽略
					}
				}
			}
		});
		mDialog.show();
	}
	
	private void takePhoto() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startActivityForResult(camera, FLAG_CHOOSE_PHONE);
	}
	
	/**
	 * Path of the chosen cover; null or empty means submit without upload. Set in
	 * onActivityResult, replaced by the processed path in myHandler, and cleared on failures.
	 */
	static String mCurrentPhotoPath= null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is used only with RESULT_OK and non-null data, and a null Uri gives a
		// null path that the handler reports. The gallery branch checks only that data is
		// non-null, not the result code.
		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				 mCurrentPhotoPath = uri != null ? getAbsoluteImagePath(uri) : null;
				 new Thread(new myThread(mCurrentPhotoPath)).start();
			}
		} else if (requestCode == FLAG_CHECK_BACK) {
			if (mDialog != null) {
				mDialog.show();
			}
		} else if (requestCode == FLAG_CHOOSE_IMG) {
			if (data != null) {
				Uri uri = data.getData();
				 mCurrentPhotoPath = getAbsoluteImagePath(uri);
				 new Thread(new myThread(mCurrentPhotoPath)).start();
			}
		}

	}
	
	/**
	 * Reads the DATA column of the first row returned by managedQuery for the Uri. Returns an
	 * empty string when the cursor is null; the cursor is closed here only below API level 14.
	 */
	public String getAbsoluteImagePath(Uri uri) {
		String imagePath = "";
		 String[] proj = { MediaStore.Images.Media.DATA };

		 Cursor cursor = managedQuery(uri, proj,  
		      null, null, null);

		 if (cursor != null) {   

			    int column_index = cursor  
		        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  

			    cursor.moveToFirst();  

			    imagePath = cursor.getString(column_index); 

			    try {
			     int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK); 
			     if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  

			     cursor.close();  

			     } 
			    }catch(Exception e) {
			     e.getStackTrace();
			    }
			  }
		return imagePath;
		}
	
	/**
	 * Forwards the path to myHandler in a Message with what 0 and bundle key "path"; all the image
	 * work runs in the handler.
	 */
	class myThread implements Runnable{
		private String path;
		public myThread(String path){
			this.path=path;
		}
		public void run(){
			Message msg = new Message();
			msg.what=0;
			Bundle bdl = new Bundle();
			bdl.putString("path",path);
			msg.setData(bdl);
			myHandler.sendMessage(msg);
		}
	}
	
	 
	
	/**
	 * Finishes every registered screen, then opens the detail page with the activity guid and a
	 * joinType of 1 when the OC type is 0, else 0 when the carpool type is 1, else 2. Example: OC
	 * type 2 with carpool type 1 gives 0.
	 */
	private void GotoDetailActivity() {
		  for (Activity ac : GParams.ACTI_ACTI_ARRYS) {
			ac.finish();
		}
		com.obvizo.rda.entity.Activity myAct = activityList.getActivity();
		Intent intentDetail = new Intent(ActiShowActivity.this,ActiDetailActivity.class);
		intentDetail.putExtra("act_guid", myAct.getActGuid());
		long joinType = 2;
		if (myAct.getActOcType().equals(0l)) {
			joinType = 1;
		} else {
			if(myAct.getActCarpoolType().equals(1l)){
				joinType = 0;
			}
		}
		intentDetail.putExtra("joinType",joinType);
		startActivity(intentDetail);
	}
	
	
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}
	 
}

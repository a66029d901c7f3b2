/*
 * Lets the user pick or shoot a photo, upload it, and file it as an identity check, while a
 * three-step progress row shows whether one is not started, under review or approved. A photo
 * taken from the gallery or camera lands in onActivityResult, which stores its path in
 * mCurrentPhotoPath and hands off through myThread and myHandler so the preview is set on the UI
 * thread. Submit uploads that path through uploadService; its result event sends the returned
 * picPath to identifyService, and that second result event ends the screen. When opened with an
 * "img" extra, the screen only shows the stored image and status and cannot be submitted.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.CommonService;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.ImageProcess;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout is inflated and the annotated views are bound by RoboGuice before INIT runs, so the
 * fields below are only used from INIT onward.
 */
@ContentView(R.layout.activity_idy_bv)
public class IdyBvActivity extends BaseActivity {
	/**
	 * Services whose calls answer asynchronously through onEventMainThread, not through return
	 * values.
	 */
	@Inject IdentifyService identifyService;
	@Inject CommonService commonService;
	@Inject UploadService uploadService;
	
	@InjectView(R.id.title_tv) TextView title_tv;		
	
	@InjectView(R.id.myin_bv_img_layout) LinearLayout myin_bv_img_layout;
	@InjectView(R.id.myin_idy_bv_back_btn) ImageView myin_idy_bv_back_btn;
	@InjectView(R.id.idy_bv_btn_submit) Button idy_bv_btn_submit;
	@InjectView(R.id.idy_bv_pic) ImageView idy_bv_pic;
	
	@InjectView(R.id.idv_beg_img) ImageView idv_beg_img;
	@InjectView(R.id.idv_beg_tv) TextView idv_beg_tv;
	@InjectView(R.id.idv_ing_img) ImageView idv_ing_img;
	@InjectView(R.id.idv_ing_tv) TextView idv_ing_tv;
	@InjectView(R.id.idv_end_img) ImageView idv_end_img;
	@InjectView(R.id.idv_end_tv) TextView idv_end_tv;
	@InjectView(R.id.idv_line_img1) ImageView idv_line_img1;
	@InjectView(R.id.idv_line_img2) ImageView idv_line_img2;
	@InjectView(R.id.idv_f_content) TextView idv_f_content;
	
	Dialog mDialog;
	static final String TAG = "IdyBvActivity";
	String curImgPath = "";
	/**
	 * Static, so the chosen photo path outlives this activity instance and is what the submit
	 * button uploads; empty or null means nothing has been chosen.
	 */
	static String mCurrentPhotoPath;
	/** File handed to the camera; it becomes mCurrentPhotoPath only once a photo is taken. */
	static String mPendingPhotoPath;
	
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHECK_BACK = 8;
	
	private static final String IMAGE_PATH = "carloongimgs";
	private static String localTempImageFileName = "";
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/**
	 * Both folders sit under the external storage root and are created in INIT if absent.
	 */
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate");
		
		AppUtils.setFontStyle(this,title_tv,3);
	}

	@Override
	protected void INIT() {
		// mkdirs also creates missing parents, so FILE_PIC_SCREENSHOT would be created even if
		// FILE_LOCAL were not.
		if(!FILE_LOCAL.exists()) FILE_LOCAL.mkdirs();
		if(!FILE_PIC_SCREENSHOT.exists()) FILE_PIC_SCREENSHOT.mkdirs();
		
		myin_bv_img_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionTakePhoto();
			}
		});
		
		myin_idy_bv_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		idy_bv_btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Loading stays up across both the upload and the identify call; onEventMainThread
				// removes it on failure of either or after the final success.
				if ( !Common.NullOrEmpty(mCurrentPhotoPath) ) {
					ShowLoading("提交中......"); 
					uploadService.uploadJmagic(mCurrentPhotoPath);
				} else {
					Alert("请上传图片......");
				}
			}
		});
		
		idvProgress(0);
		
		// A non-empty "img" extra means a request was already sent: "finish" selects step 2, any
		// other type step 1, and both the submit button and the photo picker are disabled.
		if(!Common.NullOrEmpty(GetIntentStringValue("img"))){
			if(GetIntentStringValue("type").equals("finish")){
				idy_bv_btn_submit.setText("已认证");
				idvProgress(2);
			}else{
				idy_bv_btn_submit.setText("认证中");				
				idvProgress(1);
			}
			idy_bv_btn_submit.setBackgroundResource(R.drawable.obvizo_button_bg_class1_p);
			idy_bv_btn_submit.setEnabled(false);
			myin_bv_img_layout.setEnabled(false);
			
			DisplayImageOptions dio = null;
			
			// Backslashes in the stored path become forward slashes before joining with the base
			// URL, so "a\b.jpg" is requested as BASE_URL + "a/b.jpg".
			this.DisplayImage(Configs.BASE_URL + GetIntentStringValue("img").replace('\\','/') , idy_bv_pic, dio);
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Results are told apart by service and method name; a result matching neither is ignored.
		if (http.Match(identifyService.This(), "SetUserIdentfyInfo"))
		{
			if (http.Success()) {
				this.Alert("提交成功"); 
				RemoveLoading();
				finish();
			} else if (http.ServerError() || http.HttpFail()) {			
				this.Alert("提交失败，请重试......");
				RemoveLoading();
			}
		} else if (http.Match(uploadService.This(), "uploadJmagic")) {
			if (http.Success()) {
				// Upload success gives only the server path; it is filed with idfBv set to 2 for
				// the current user, and the loading indicator stays up until that second call
				// answers.
				String picPath = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				
				Identification idenfy = new Identification();
				
				idenfy.setIdfUserGuid(Constants.getUserInfo(this).getUserGuid());			
				idenfy.setIdfBv(2l);
				idenfy.setIdfBvPic(picPath);
				
				identifyService.SetUserIdentfyInfo(idenfy);
			} else if (http.ServerError() || http.HttpFail()) {			
				this.Alert("提交失败，请重试......");
				RemoveLoading();
			}
		}
	}

	private void actionTakePhoto() {
		showSelectPhotoDialog(IdyBvActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				
				// Returns "" when the content query yields no cursor, which the submit check
				// treats as no photo.
				mCurrentPhotoPath = getAbsoluteImagePath(uri);
				
				// The thread only posts to myHandler, so decoding and the preview update run on
				// the UI thread.
				new Thread(new myThread()).start();
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
	        // The camera writes to the file named in EXTRA_OUTPUT, so the path comes from
	        // mPendingPhotoPath, set in takePhoto before launch, and not from data.
	        mCurrentPhotoPath = mPendingPhotoPath;
	        new Thread(new myThread()).start();
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
		        
		        // The file is used only if it exists and is non-empty; otherwise the preview and
		        // curImgPath stay as they were.
		        File f = new File(path);
		        if(f.exists() && f.length() > 0) {
		        	Log.i(TAG, "截取到的图片路径是 = " + path);  
		        	Bitmap b = BitmapFactory.decodeFile(path);
		        	idy_bv_pic.setImageBitmap(b);
		        	curImgPath = path;
		        }
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			// Re-shows the dialog built by the last showSelectPhotoDialog call.
			mDialog.show();
	    }
	}
	
	class myThread implements Runnable {
		public void run() {
			// A new Message has what 0, which is the case handleMessage acts on.
			myHandler.sendMessage(new Message());
		}
	}
	
	Thread myRefreshThread = null;
	/**
	 * Created during field initialization on the main thread, so it is tied to the main looper and
	 * its handleMessage runs there.
	 */
	Handler myHandler = new Handler() {  		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(mCurrentPhotoPath != null) {
					// Passes the photo path to ImageProcess, then previews the bitmap for the path
					// getsaveimage returns; a null path or IOException leaves the preview
					// unchanged.
					ImageProcess.galleryAddPic(IdyBvActivity.this, mCurrentPhotoPath);
					try {
						String path = ImageProcess.getsaveimage(mCurrentPhotoPath);
				    	
						if(path != null){
				    		Bitmap b = ImageProcess.getSmallBitmap(path);
				    		idy_bv_pic.setImageBitmap(b);
				    	}
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
				} else {
					Alert("未找到照片");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Status 0 greys every step, 1 highlights the middle step and first line, 2 highlights the
	 * last step and both lines; any other value changes nothing, though all six bitmaps are still
	 * decoded.
	 */
	private void idvProgress(int status) {
		Resources resource = getResources();
        ColorStateList c_un = resource.getColorStateList(R.color.font_color_gray2);
        ColorStateList c_en = resource.getColorStateList(R.color.font_color_blue4);
        
        Bitmap b10 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_beg_un);
        Bitmap b20 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_ing_un);
        Bitmap b30 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_beg_un);
        Bitmap b11 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_beg_en);
        Bitmap b21 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_ing_en);
        Bitmap b31 = BitmapFactory.decodeResource(resource, R.drawable.obvizo_idv_beg_en);
        
        switch (status) {
		case 0:
			idv_beg_img.setImageBitmap(b10);
			idv_ing_img.setImageBitmap(b20);
			idv_end_img.setImageBitmap(b30);
			
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_un);
			
			idv_f_content.setText("您还未提交申请腻~");
			break;
		case 1:
			idv_beg_img.setImageBitmap(b11);
			idv_ing_img.setImageBitmap(b21);
			idv_end_img.setImageBitmap(b30);
			
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_un);
			
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_en);
			idv_end_tv.setTextColor(c_un);
			
			idv_f_content.setText("您的申请还在审核中噢~");
			break;
		case 2:
			idv_beg_img.setImageBitmap(b11);
			idv_ing_img.setImageBitmap(b21);
			idv_end_img.setImageBitmap(b31);
			
			idv_line_img1.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			idv_line_img2.setBackgroundResource(R.drawable.obvizo_idv_line_en);
			
			idv_beg_tv.setTextColor(c_un);
			idv_ing_tv.setTextColor(c_un);
			idv_end_tv.setTextColor(c_en);
			
			idv_f_content.setText("您的申请已经审核通过了~");
			break;
		} 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	public void showSelectPhotoDialog(Context context) {
		// A fresh dialog is built on each call and replaces mDialog, which onActivityResult
		// reuses.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.custom_dialog_img);
		Window window = mDialog.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置Dialog大小

		Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
		Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
		TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
		
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);

		// Negative button opens an image picker whose result comes back as FLAG_CHOOSE_IMG.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				/* 取得相片后返回本画面 */
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The camera is offered only while external storage is mounted; otherwise the
				// dialog just closes.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						takePhoto();
					} catch (ActivityNotFoundException e) {
						Alert("未找到相机应用");
					}
				}
			}
		});
		mDialog.show();
	}
	
	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    
		try {
	    	// The path is kept in mPendingPhotoPath before launch, because the camera result
	    	// carries no path; if creating the file throws, the camera is not started and the old
	    	// pending path remains.
	    	File file = ImageProcess.createImageFile();
	    	mPendingPhotoPath = file.getAbsolutePath();
	    	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	    	takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	startActivityForResult(takePictureIntent, FLAG_CHOOSE_PHONE);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public String getAbsoluteImagePath(Uri uri) {
		String filePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };

		// Reads the DATA column of the first row as the file path.
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);

			try {
				// Build.VERSION.SDK is a string, so it is parsed before comparing; on
				// ICE_CREAM_SANDWICH and later the cursor is not closed here.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		return filePath;
	}
}

/*
 * Edits an existing club's name, remark, tags and icon. INIT reads the club from the JSON extra
 * "clubInfo" and fills the form from it. The tag toggles add or remove entries in tagMap, and the
 * values of that map are joined with "|" to form the club's tag code. A new icon is taken from the
 * gallery or the camera, goes through CropImageActivity by way of onActivityResult, and its
 * cropped path is kept in curImgPath. Submit either saves at once or uploads the icon first and
 * saves in onEventMainThread. Both paths rename the chat group before calling UpdateClub, and a
 * successful update posts ClubUpdateNotice and closes the screen.
 */
package com.obvizo.activity.search;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_obvizo_ci_update_layout)
public class ClubEditActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "ClubEditActivity";

	@InjectView(R.id.my_info_update_nick_txt)
	EditText my_info_update_nick_txt;

	@InjectView(R.id.my_info_update_remark_txt)
	EditText my_info_update_remark_txt;
	@InjectView(R.id.my_info_club_update_tags1)
	ToggleButton my_info_club_update_tags1;
	
	@InjectView(R.id.my_info_club_update_tags2)
	ToggleButton my_info_club_update_tags2;
	
	@InjectView(R.id.my_info_club_update_tags3)
	ToggleButton my_info_club_update_tags3;

	@InjectView(R.id.my_info_club_update_img_head)
	ImageView my_info_club_update_img_head;

	@InjectView(R.id.my_club_info_update_back_btn)
	ImageView my_club_info_update_back_btn;

	@InjectView(R.id.my_club_info_update_submit_btn)
	Button my_club_info_update_submit_btn;

	@InjectView(R.id.club_update_title_tv)
	TextView club_update_title_tv;

	/**
	 * The one object changed and sent to UpdateClub. It is null when the extra is absent, in which
	 * case the form stays blank.
	 */
	private Club club;

	@Inject
	UploadService uploadService;
	@Inject
	ClubService clubService;

	private static final String IMAGE_PATH = "carloongimgs";

	/**
	 * Static, so the camera file name survives from launching the camera until its result. It is
	 * also saved and restored with the instance state in case the activity is recreated while the
	 * camera is open.
	 */
	private static String localTempImageFileName = "";
	private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Fixed folder under external storage where camera shots are written before cropping.
	 */
	private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");

	/**
	 * Request codes that tell the onActivityResult branches apart: gallery pick, camera shot,
	 * finished crop, and reopening the dialog.
	 */
	private final static int FLAG_CHOOSE_IMG = 5;
	private final static int FLAG_CHOOSE_PHONE = 6;
	private final static int FLAG_MODIFY_FINISH = 7;

	private final static int FLAG_CHECK_BACK = 8;

	/**
	 * Empty until a crop returns a path; actionSubmit uses it to choose between saving directly
	 * and uploading first.
	 */
	private String curImgPath;
	
	/**
	 * Maps each tag label to its code ("0", "1" or "2"). Because it is a HashMap, the joined codes
	 * follow hash order rather than click order.
	 */
	private Map<String,String> tagMap;

	@Override
	protected void INIT() {

		Focus(my_info_club_update_img_head);

		AppUtils.setFontStyle(this, club_update_title_tv, 3);

		/**
		 * 获取车会基本信息
		 */
		club = GetIntentJsonValue("clubInfo", Club.class);
		tagMap = new HashMap<String, String>();
		Log.e(TAG, String.valueOf(club == null ? null : club.getClubCreaterGuid()));

		my_club_info_update_back_btn.setOnClickListener(this);
		my_club_info_update_submit_btn.setOnClickListener(this);
		my_info_club_update_img_head.setOnClickListener(this);
		
		my_info_club_update_tags1.setOnClickListener(this);
		my_info_club_update_tags2.setOnClickListener(this);
		my_info_club_update_tags3.setOnClickListener(this);
		
		if (club != null) {
			showData();
		}
	}

	/**
	 * 显示基本的信息
	 */
	private void showData() {

		// Backslashes in the stored path become forward slashes before BASE_URL is added. For
		// example, "pic\a.png" loads BASE_URL + "pic/a.png".
		if (club.getClubIcoPic() != null && !club.getClubIcoPic().equals("")) {
			/** 加载头像 */
			Instance.imageLoader.displayImage(Configs.BASE_URL+ club.getClubIcoPic().replace('\\', '/'),
					my_info_club_update_img_head, Instance.options);
		} else {
			my_info_club_update_img_head.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.club_defult_icon_s));
		}
		my_info_update_nick_txt.setText(club.getClubNm());
		my_info_update_remark_txt.setText(club.getRemark1());
		
		if(!Common.NullOrEmpty(club.getClubTagCode())){
			// The pipe is escaped because split takes a regex. For example, code "0|2" checks tags
			// 1 and 3 and puts two entries in tagMap. Unknown numbers are ignored, and a piece
			// that is not a number makes Integer.valueOf throw.
			String[] split = club.getClubTagCode().split("\\|");
			for (String codeS : split) {
				switch (Integer.valueOf(codeS)) {
				case 0:
					my_info_club_update_tags1.setChecked(true);
					tagMap.put("自驾", "0");
					break;
				case 1:
					my_info_club_update_tags2.setChecked(true);
					tagMap.put("公益", "1");
					break;
				case 2:
					my_info_club_update_tags3.setChecked(true);
					tagMap.put("婚车", "2");
					break;
				default:
					break;
				}
			}
		}
		
	}

	/**
	 * The icon upload runs first. When it succeeds, the returned picPath becomes the club icon, the
	 * chat group is renamed and the club is saved with the current form fields. When it fails, only
	 * the loading indicator is removed.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		//上传图片
		if(http.Match(uploadService.This(), "uploadJmagic")){
			if(http.Success()){
				// The uploaded icon's server path is read from the "picPath" field of the response
				// JSON.
				String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				club.setClubIcoPic(picString);
				club.setClubNm(my_info_update_nick_txt.getText().toString());
				club.setRemark1(my_info_update_remark_txt.getText().toString());
				Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
				List<String> list = new ArrayList<>();
				while (iterator.hasNext()) {
					list.add(iterator.next().getValue());
				}
				System.out.println("这个是创建小队的标签："+listToString(list));
				club.setClubTagCode(listToString(list));
				try {
					// The chat group is renamed before the club is saved; if the rename throws,
					// the method returns and UpdateClub is never sent.
					EMGroupManager.getInstance().changeGroupName(club.getHx_groupId(), club.getClubNm());
				} catch (EaseMobException e) {
					e.printStackTrace();
					RemoveLoading();
					Alert("车会修改失败");
					return;
				}
				clubService.UpdateClub(club);
			}else{
				RemoveLoading();
			}
		}
		
		//提交
		if(http.Match(clubService.This(),"UpdateClub")){
			RemoveLoading();
			if(http.Success()){
				Alert("车会修改成功");
				ClubUpdateNotice.clubUpdate();
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_club_info_update_back_btn: // 返回键
			finish();
			break;
		case R.id.my_info_club_update_img_head: // 头像
			actionTakePhoto();
			break;
		case R.id.my_info_club_update_tags1: // 自驾
			// Each tag button flips its map entry. This stays in step with the checked state
			// because showData fills the map from the same tag code.
			if(tagMap.containsKey("自驾")){
				tagMap.remove("自驾");					
			}else{
				tagMap.put("自驾", "0");
			}
			break;
		case R.id.my_info_club_update_tags2: // 公益
			if(tagMap.containsKey("公益")){
				tagMap.remove("公益");					
			}else{
				tagMap.put("公益", "1");
			}
			break;
		case R.id.my_info_club_update_tags3: // 婚车
			if(tagMap.containsKey("婚车")){
				tagMap.remove("婚车");					
			}else{
				tagMap.put("婚车", "2");
			}
			break;
		case R.id.my_club_info_update_submit_btn: // 提交
			actionSubmit();
			break;
		}

	}

	/**
	 * 提交数据
	 */
	private void actionSubmit() {
		// An empty name stops the submit with a toast.
		if (Common.NullOrEmpty(my_info_update_nick_txt.getText())) { // 名称
			Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
		} else if (Common.NullOrEmpty(my_info_update_nick_txt)) {// 名称
			Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
		} else if(Common.NullOrEmpty(curImgPath)){
			updateClub();
		} else if(!Common.NullOrEmpty(curImgPath)){/*要更新头像*/
			ShowLoading("提交中......");
			uploadService.uploadJmagic(curImgPath);
		}
	}

	/**
	 * 更新车会信息
	 */
	private void updateClub() {
		// Follows the same steps as the upload-success path, except that the icon is left
		// unchanged.
		ShowLoading("提交中。。。");
		club.setClubNm(my_info_update_nick_txt.getText().toString());
		club.setRemark1(my_info_update_remark_txt.getText().toString());
		Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
		List<String> list = new ArrayList<>();
		while (iterator.hasNext()) {
			list.add(iterator.next().getValue());
		}
		try {
			// If the rename fails, the tag code is not set, nothing is sent and the loading
			// message is removed.
			EMGroupManager.getInstance().changeGroupName(club.getHx_groupId(), club.getClubNm());
			club.setClubTagCode(listToString(list));
			clubService.UpdateClub(club);
		} catch (EaseMobException e) {
			e.printStackTrace();
			RemoveLoading();
			Alert("车会修改失败");
		}
	}

	private void actionTakePhoto() {

		showSelectPhotoDialog(ClubEditActivity.this);

	}

	Dialog mDialog;

	/**
	 * Builds a new centered, full-width dialog on each call and keeps it in mDialog, so the
	 * FLAG_CHECK_BACK result can show it again.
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
		AppUtils.setFontStyle(context, cdi_label_tv, 3);
		AppUtils.setFontStyleB(context, btn1, 3);
		AppUtils.setFontStyleB(context, btn2, 3);

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mDialog.dismiss();

				// The picked image comes back to onActivityResult under FLAG_CHOOSE_IMG.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");// 相片类型
				startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// 获取sd卡状态
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The file name is the current time in milliseconds plus ".png", which
						// makes successive shots unlikely to share a name.
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// With EXTRA_OUTPUT set, the camera writes into this file, so the
						// FLAG_CHOOSE_PHONE branch rebuilds the path from the stored name instead
						// of reading the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
					}
				}

			}
		});
		mDialog.show(); // 对话框弹出
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {/*选中相册的图片*/
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is looked up in the content resolver to get the file
				// path from its DATA column; one without an authority is used directly as a file
				// path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(
							uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Alert("图片没有找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Alert("图片没有找到");
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					SxLog.I(TAG,"path=" + path);
					// 跳转到图片裁剪页面
					Intent intent1 = new Intent(this, CropImageActivity.class);
					intent1.putExtra("path", path);
					startActivityForResult(intent1, FLAG_MODIFY_FINISH);
				} else {
					SxLog.I(TAG,"path=" + uri.getPath());
					// 跳转到图片裁剪页面
					Intent intent2 = new Intent(this, CropImageActivity.class);
					intent2.putExtra("path", uri.getPath());
					startActivityForResult(intent2, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {/*摄像头拍摄的图片*/
			// Depends on localTempImageFileName, which still holds the name set when the camera
			// was launched.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			// 跳转到图片裁剪页面
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {/*裁剪的图片*/
			if (data != null) {
				// The crop screen returns its output path under "path". The image is shown as a
				// preview, and the path is kept so the next submit uploads it.
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				Bitmap b = BitmapFactory.decodeFile(path);
				my_info_club_update_img_head.setImageBitmap(b);
				curImgPath = path;
			}
		} else if (requestCode == FLAG_CHECK_BACK && resultCode == RESULT_OK) {
			mDialog.show();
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
		String name = savedInstanceState.getString("localTempImageFileName");
		// If the bundle has no saved name, the current value is kept.
		if (name != null) {
			localTempImageFileName = name;
		}
	}

	 // 定义一个用于拼接的方法，返回拼接后的字符串。
    public static String listToString(List<String> stringList){
        // Joins the strings with "|" and adds no separator at either end. A null list returns
        // null, and an empty list returns "".
        if (stringList==null) {
            return null;
        }
        StringBuilder result=new StringBuilder();
        // The flag adds a separator before every item except the first. For example, ["0","2"]
        // becomes "0|2".
        boolean flag=false;
        for (String string : stringList) {
            if (flag) {
                result.append("|");
            }else {
                flag=true;
            }
            result.append(string);
        }
        return result.toString();
    }
	
}

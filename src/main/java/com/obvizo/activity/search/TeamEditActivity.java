/*
 * Edits an existing club. INIT reads a Club passed as JSON in the "clubInfo" intent extra and
 * fills the name, the remark, the icon and eight tag toggles from it, while tagMap tracks which
 * tags are chosen. The icon can be replaced by a gallery image or a camera photo; either one goes
 * through CropImageActivity, and the cropped file's path is kept in curImgPath. On submit with a
 * new image, the image is uploaded first and the club update is sent from the upload result;
 * without one, updateClub sends the update at once. Both paths rename the chat group to the club
 * name, and the screen closes once the UpdateClub result reports success.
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
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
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

@ContentView(R.layout.n_obvizo_ti_update_layout)
public class TeamEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeamEditActivity";

    @InjectView(R.id.team_update_title_tv)
    TextView team_update_title_tv;

    // 返回
    @InjectView(R.id.my_team_info_update_back_btn)
    ImageView my_team_info_update_back_btn;
    // 提交
    @InjectView(R.id.my_team_info_update_submit_btn)
    Button my_team_info_update_submit_btn;


    @InjectView(R.id.my_team_info_update_nick_txt)
    EditText my_team_info_update_nick_txt;
    @InjectView(R.id.my_team_info_update_remark_txt)
    EditText my_team_info_update_remark_txt;

    @InjectView(R.id.my_info_team_update_tags1)
    ToggleButton my_info_team_update_tags1;
    @InjectView(R.id.my_info_team_update_tags2)
    ToggleButton my_info_team_update_tags2;
    @InjectView(R.id.my_info_team_update_tags3)
    ToggleButton my_info_team_update_tags3;
    @InjectView(R.id.my_info_team_update_tags4)
    ToggleButton my_info_team_update_tags4;
    @InjectView(R.id.my_info_team_update_tags5)
    ToggleButton my_info_team_update_tags5;
    @InjectView(R.id.my_info_team_update_tags6)
    ToggleButton my_info_team_update_tags6;
    @InjectView(R.id.my_info_team_update_tags7)
    ToggleButton my_info_team_update_tags7;
    @InjectView(R.id.my_info_team_update_tags8)
    ToggleButton my_info_team_update_tags8;

    @Inject
    ClubService clubService;
    @InjectView(R.id.my_info_team_update_img_head)
    ImageView my_info_team_update_img_head;
    @Inject
    UploadService uploadService;

    /**
     * Photo source dialog. A new one is built on every tap of the icon, and it is shown again when
     * a FLAG_CHECK_BACK result arrives.
     */
    Dialog mDialog;
    private Club club;
    /**
     * Selected tags, keyed by label with the numeric tag code as value. It is filled from the
     * club's tag code in showData and toggled in onClick. Being a HashMap, it holds each label at
     * most once, and its iteration order is not the order of the toggles.
     */
    private Map<String, String> tagMap;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: gallery pick, camera
     * capture, crop result, and a result that reopens the photo dialog.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    private static final int FLAG_CHECK_BACK = 8;

    /**
     * Name of the file the camera is asked to write into. It is static, so every instance of this
     * activity shares it, and it is also saved in the instance state so the camera result can
     * still find the file after the activity is recreated.
     */
    private static String localTempImageFileName = "";

    private static final String IMAGE_PATH = "carloongimgs";

    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Folder for camera photos under external storage; it is created on demand just before a
     * capture.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    /**
     * Path of the cropped icon image. Null or empty means the icon was not changed, so submit
     * skips the upload.
     */
    private String curImgPath;

    /**
     * Reads the club, wires every tag toggle, both buttons and the icon to this activity's
     * onClick, and fills the form only when a club was passed. Without a club in the intent the
     * fields stay empty and every toggle starts unchecked.
     */
    protected void INIT() {
        Focus(my_info_team_update_img_head);
        AppUtils.setFontStyle(this, team_update_title_tv, 3);
        tagMap = new HashMap<String, String>();
        club = GetIntentJsonValue("clubInfo", Club.class);
        if (club != null) {
            Log.e(TAG, club.getClubCreaterGuid());
        }
        my_team_info_update_back_btn.setOnClickListener(this);
        my_team_info_update_submit_btn.setOnClickListener(this);

        my_info_team_update_img_head.setOnClickListener(this);

        my_info_team_update_tags1.setOnClickListener(this);
        my_info_team_update_tags2.setOnClickListener(this);
        my_info_team_update_tags3.setOnClickListener(this);
        my_info_team_update_tags4.setOnClickListener(this);
        my_info_team_update_tags5.setOnClickListener(this);
        my_info_team_update_tags6.setOnClickListener(this);
        my_info_team_update_tags7.setOnClickListener(this);
        my_info_team_update_tags8.setOnClickListener(this);
        if (club != null) {
            showData();
        }
    }

    /**
     * Precondition: club is not null. A stored icon path has its backslashes turned into forward
     * slashes and is appended to Configs.BASE_URL before loading; a null or empty path shows the
     * default icon instead.
     */
    private void showData() {
        if (club.getClubIcoPic() != null && !club.getClubIcoPic().equals("")) {
            Instance.imageLoader.displayImage(Configs.BASE_URL + club.getClubIcoPic().replace('\\', '/'), my_info_team_update_img_head, Instance.options);
        } else {
            my_info_team_update_img_head.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.club_defult_icon_s));
        }
        my_team_info_update_nick_txt.setText(club.getClubNm());
        my_team_info_update_remark_txt.setText(club.getRemark1());
        if (Common.NullOrEmpty(club.getClubTagCode())) {

        } else {
            // The tag code is a '|'-separated list of numbers. For "0|4" the first and fifth
            // toggles are checked and tagMap gets the entries for codes 0 and 4. Codes outside 0
            // to 7 match no case and are skipped, while a part that is not a number makes
            // Integer.valueOf throw NumberFormatException.
            String[] split = club.getClubTagCode().split("\\|");
            for (String codeS : split) {// 标签代码
                switch (Integer.valueOf(codeS)) {
                    case 0:
                        my_info_team_update_tags1.setChecked(true);
                        tagMap.put("自驾", "0");
                        break;
                    case 1:
                        my_info_team_update_tags2.setChecked(true);
                        tagMap.put("吃货", "1");
                        break;
                    case 2:
                        my_info_team_update_tags3.setChecked(true);
                        tagMap.put("聊天", "2");
                        break;
                    case 3:
                        my_info_team_update_tags4.setChecked(true);
                        tagMap.put("运动", "3");
                        break;
                    case 4:
                        my_info_team_update_tags5.setChecked(true);
                        tagMap.put("摄影", "4");
                        break;
                    case 5:
                        my_info_team_update_tags6.setChecked(true);
                        tagMap.put("户外", "5");

                        break;
                    case 6:

                        my_info_team_update_tags7.setChecked(true);
                        tagMap.put("改装", "6");

                        break;
                    case 7:

                        my_info_team_update_tags8.setChecked(true);
                        tagMap.put("休闲", "7");

                        break;
                }
            }
        }
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        if (http.Match(uploadService.This(), "uploadJmagic")) {
            if (http.Success()) {
                // The uploaded image's server path is read from the picPath field of the success
                // data. It becomes the club icon before the rest of the form is copied in, the
                // same way updateClub does it.
                String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
                // 头像
                club.setClubIcoPic(picString);
                club.setClubNm(my_team_info_update_nick_txt.getText().toString());
                club.setRemark1(my_team_info_update_remark_txt.getText().toString());
                // Tag codes are collected in the map's iteration order and joined with '|', so
                // codes 0 and 3 can come out as "0|3" or as "3|0".
                Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
                List<String> list = new ArrayList<String>();
                while (iterator.hasNext()) {
                    list.add(iterator.next().getValue());
                }
                System.out.println("这个是创建小队的标签：" + listToString(list));
                club.setClubTagCode(listToString(list));
                try {
                    EMGroupManager.getInstance().changeGroupName(club.getHx_groupId(), club.getClubNm());
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                // The loading indicator shown by actionSubmit stays up until the UpdateClub branch
                // below removes it.
                clubService.UpdateClub(club);

            }else {
                RemoveLoading();
            }

        }
        // Ends both submit paths. The loading indicator is removed whatever the outcome, but only
        // a success shows the message and closes the screen; on failure the form stays open for
        // another try.
        if (http.Match(clubService.This(), "UpdateClub")) {
            RemoveLoading();
            if (http.Success()) {
                Alert("小队修改成功");
                finish();
            }

        }

    }

    // click
    @Override
    public void onClick(View v) {
        // All clickable views share this handler, so the view id alone decides the action.
        switch (v.getId()) {
            case R.id.my_team_info_update_back_btn:
                finish();
                break;
            case R.id.my_info_team_update_img_head:
                actionTakePhoto();
                break;
            // Each tag tap flips the label's presence in tagMap and never reads the toggle's
            // checked state. Map and toggle stay in step only because showData sets both together
            // at the start.
            case R.id.my_info_team_update_tags1:
                if (tagMap.containsKey("自驾")) {
                    tagMap.remove("自驾");
                } else {
                    tagMap.put("自驾", "0");
                }
                break;
            case R.id.my_info_team_update_tags2:
                if (tagMap.containsKey("吃货")) {
                    tagMap.remove("吃货");
                } else {
                    tagMap.put("吃货", "1");
                }

                break;
            case R.id.my_info_team_update_tags3:
                if (tagMap.containsKey("聊天")) {
                    tagMap.remove("聊天");
                } else {
                    tagMap.put("聊天", "2");
                }

                break;
            case R.id.my_info_team_update_tags4:
                if (tagMap.containsKey("运动")) {
                    tagMap.remove("运动");
                } else {
                    tagMap.put("运动", "3");
                }

                break;
            case R.id.my_info_team_update_tags5:
                if (tagMap.containsKey("摄影")) {
                    tagMap.remove("摄影");
                } else {
                    tagMap.put("摄影", "4");
                }

                break;
            case R.id.my_info_team_update_tags6:
                if (tagMap.containsKey("户外")) {
                    tagMap.remove("户外");
                } else {
                    tagMap.put("户外", "5");
                }

                break;
            case R.id.my_info_team_update_tags7:
                if (tagMap.containsKey("改装")) {
                    tagMap.remove("改装");
                } else {
                    tagMap.put("改装", "6");
                }

                break;
            case R.id.my_info_team_update_tags8:
                if (tagMap.containsKey("休闲")) {
                    tagMap.remove("休闲");
                } else {
                    tagMap.put("休闲", "7");
                }

                break;
            case R.id.my_team_info_update_submit_btn:
                // 检测数据
                actionSubmit();
                break;

            default:
                break;
        }
    }

    // 提交数据
    private void actionSubmit() {
        // An empty name stops the submit with a toast. With no cropped image the club is updated
        // directly; otherwise the image is uploaded first, and onEventMainThread continues the
        // update from the upload result.
        if (Common.NullOrEmpty(my_team_info_update_nick_txt.getText())) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        } else if (Common.NullOrEmpty(my_team_info_update_nick_txt)) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            if (Common.NullOrEmpty(curImgPath)) {
                updateClub();
            } else {
                if (!Common.NullOrEmpty(curImgPath)) {
                    ShowLoading("提交中......");
                    uploadService.uploadJmagic(curImgPath);
                }
            }

        }
    }

    /**
     * Copies the form into club and sends the update, keeping the current icon. The ShowLoading
     * here is matched by RemoveLoading in the UpdateClub branch of onEventMainThread. Tag codes
     * are joined in tagMap's iteration order, the same as on the upload path.
     */
    private void updateClub() {
        ShowLoading("提交中。。。");
        club.setClubNm(my_team_info_update_nick_txt.getText().toString());
        club.setRemark1(my_team_info_update_remark_txt.getText().toString());
        Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
        List<String> list = new ArrayList<String>();
        while (iterator.hasNext()) {
            list.add(iterator.next().getValue());
        }
        try {
            // The group is renamed before the club update. If this throws EaseMobException, the
            // error is printed and the club update is still sent.
            EMGroupManager.getInstance().changeGroupName(club.getHx_groupId(),club.getClubNm());
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        club.setClubTagCode(listToString(list));
        clubService.UpdateClub(club);
    }

    // 获取照片
    private void actionTakePhoto() {
        showSelectPhotoDialog(this);
    }

    /**
     * 照片选择器
     */
    public void showSelectPhotoDialog(Context context) {
        // A new dialog is built on each call and replaces the one held in mDialog. Its window is
        // centred, spans the full width, wraps its content in height and has a transparent
        // background.
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(R.layout.custom_dialog_img);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置对话框背景透明度
        window.setBackgroundDrawableResource(R.drawable.transparent);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
        Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
        TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
        AppUtils.setFontStyle(context, cdi_label_tv, 3);
        AppUtils.setFontStyleB(context, btn1, 3);
        AppUtils.setFontStyleB(context, btn2, 3);

        // The negative button opens the system gallery for any image type; the pick comes back as
        // FLAG_CHOOSE_IMG.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // 调用相册
                Intent intent = new Intent();
                /** 这个地方是选择系统的图库 */
                intent.setAction(android.content.Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }
        });
        // The positive button starts the camera only when external storage is mounted; otherwise
        // the tap just closes the dialog. The target file name is set from the current time in
        // milliseconds plus ".png" before launch, because the result handler rebuilds the same
        // path from localTempImageFileName. If no app handles the capture intent, the exception is
        // caught and nothing else happens.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 照相获取图片
                        localTempImageFileName = "";
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File filePath = FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });

        mDialog.show();
    }

    /**
     * Drives the image flow: a gallery or camera result goes to CropImageActivity, and its
     * FLAG_MODIFY_FINISH result updates the preview and curImgPath. Results other than RESULT_OK
     * are ignored in every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == android.app.Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is a content URI, so its file path is looked up in the
                // media DATA column. A URI without one is passed on as a file path as it stands.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                            null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        Alert("图片没有找到");
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    String path = null;
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // path stays null when the cursor has no rows or no DATA column, and that case
                    // is reported as image not found.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    if (path == null) {
                        Alert("图片没有找到");
                        return;
                    }

                    SxLog.I(TAG, "path=" + path);
                    // 裁剪图片
                    Intent intent = new Intent(TeamEditActivity.this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    SxLog.I(TAG, "path=" + uri.getPath());
                    // 裁剪图片
                    Intent intent = new Intent(TeamEditActivity.this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == android.app.Activity.RESULT_OK) {
            /** 调用相机 拍摄图片 */
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // The camera was given its output file up front, so the path is rebuilt from the
            // folder and the saved name instead of being read from data.
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", f.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            // The cropper returns the cropped file's path in the "path" extra. The file is decoded
            // for the preview, and the path is kept in curImgPath so the next submit uploads it.
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.i(TAG, "截取到的图片路径是 = " + path);
                Bitmap b = BitmapFactory.decodeFile(path);
                my_info_team_update_img_head.setImageBitmap(b);
                curImgPath = path;
            }
        } else if (requestCode == FLAG_CHECK_BACK && resultCode == android.app.Activity.RESULT_OK) {
            // Reopens the most recently built photo dialog.
            mDialog.show();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation, since the activity can be destroyed while
        // the camera app is in front.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String name = savedInstanceState.getString("localTempImageFileName");
        // A missing key leaves the current name as it is.
        if (name != null) {
            localTempImageFileName = name;
        }
    }


    /**
     * Joins the items with '|' and no trailing separator: ["0","3","5"] gives "0|3|5", an empty
     * list gives "", and null gives null. flag is false only before the first item, so a separator
     * goes in front of every later item.
     */
    public static String listToString(List<String> stringList) {
        if (stringList != null) {
            StringBuilder result = new StringBuilder();
            boolean flag = false;

            for (String string : stringList) {

                if (flag) {
                    result.append("|");
                } else {
                    flag = true;
                }
                result.append(string);
            }

            return result.toString();
        } else {
            return null;
        }
    }

}

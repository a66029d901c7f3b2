/*
 * Lets the user edit an album's picture list. It starts from web picture URLs passed in the
 * launching intent, adds local pictures picked from the gallery and cropped, and saves on demand.
 * Saving alternates between updataAlbum and the event handler: local pictures are uploaded one at
 * a time, each returned picPath goes to the adapter, and once the adapter reports no local
 * pictures the album update is sent. The save button's enabled state doubles as the
 * unsaved-changes flag that the back button checks.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.adapter.AlbumDragGridViewAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.DragGridView;
import com.obvizo.entity.AlbumPicInfo;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户相册管理
 */
@ContentView(R.layout.album_manage_layout)
public class PersonAlbumManageActivity extends BaseActivity implements OnClickListener{
  /**
   * Request codes: 40 for the gallery pick and 99 (Act_Request_CropImage) for cropping;
   * onActivityResult tells the two steps apart by these.
   */
  private final int Act_Request_Album = 40;
  @Inject
  UserInfoService userService;
  @Inject
  AlbumService service;
  @Inject
  UploadService uploadService;
  List<AlbumPicInfo> data;
  @InjectView(R.id.album_manage_back_btn)
  ImageView album_manage_back_btn;
  @InjectView(R.id.title_tv)
  TextView title_tv;
  @InjectView(R.id.album_image_manage_gridview)
  DragGridView album_image_manage_gridview;
  @InjectView(R.id.add_upload_images_layout)
  Button add_upload_images_layout;
  int deletePosition;
  AlbumDragGridViewAdapter adapter;
  /**
   * The value "1" selects the 60-picture limit in the add click handler; any other value uses
   * MY_PIC_MAX_COUNT.
   */
  String abmType;
  String abmGuid;
  public static final int MY_PIC_MAX_COUNT = 8;
  private final int Act_Request_CropImage = 99;
  private Dialog exitDialog;
  /**
   * Local path of the picture currently being uploaded, kept so the uploadJmagic result can be
   * matched back to it in the adapter.
   */
  private String pathUploading;
  @Override
  protected void INIT() {
    data = new ArrayList<AlbumPicInfo>();
    Intent intent = getIntent();
    abmType = GetIntentStringValue("abmType");
    abmGuid = GetIntentStringValue("abmGuid");
    ArrayList<String> jsonList = intent.getStringArrayListExtra("jsonList");
    // Each entry of the "jsonList" extra becomes a web-type picture; the extra must be present,
    // since iterating a null list throws.
    for (String string : jsonList) {
      data.add(new AlbumPicInfo(string, AlbumPicInfo.TYPE_WEB));
    }
    // Starts disabled, so the back button finishes directly until the button becomes enabled; the
    // adapter is handed this button as well.
    add_upload_images_layout.setEnabled(false);
    adapter = new AlbumDragGridViewAdapter(this, data , add_upload_images_layout);
    album_image_manage_gridview.setAdapter(adapter);
    album_manage_back_btn.setOnClickListener(this);
    add_upload_images_layout.setOnClickListener(this);
    AppUtils.setFontStyle(this, title_tv, 3);
    album_image_manage_gridview.setOnItemClickListener(new OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last grid cell acts as the add slot; clicks on other positions do nothing
            // here.
            if(position == adapter.getCount()-1){
              //添加图片
              //判断照片数量上限
              if("1".equals(abmType) && data.size() >= 60){
                Alert("您最多可以上传60张图片.请长按图片按照提示删除后在上传！");
              }else if(!"1".equals(abmType) && data != null && data.size() >= MY_PIC_MAX_COUNT){
                Alert("您最多可以上传"+MY_PIC_MAX_COUNT+"张图片.请长按图片按照提示删除后在上传！");
              }else{
                //添加
                Intent it = new Intent(Intent.ACTION_PICK);
                it.setType("image/*");
                startActivityForResult(it, Act_Request_Album);
              }
            }
          }
        });
  }
  
  @Override
  protected void onEventMainThread(RdaResultPack http) {
    // A delete result closes the progress dialog either way, but removes the entry at
    // deletePosition and refreshes the grid only on success.
    if(http.Match(userService.This(), "DeletePicByUrl")){
      Common.removeProgressDialog();
      if(http.Success()){
        Alert("删除成功！");
        
        data.remove(deletePosition);
        adapter.notifyDataSetChanged();
      }
    }
    // Final step of a save: on success the remaining web URLs go back to the caller as "abmList"
    // with RESULT_OK, and the screen closes.
    if(http.Match(service.This(), "updateAlbumPerson")){
      RemoveLoading();
      if(http.Success()){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("abmList", (ArrayList<String>) adapter.getWebData());
        setResult(Activity.RESULT_OK, intent);
        Alert("修改成功！");
        finish();
      }else{
        Alert("修改失败，请重试");
      }
      
    }
    if(http.Match(uploadService.This(), "uploadJmagic")){
      if(http.Success()){
        String picString = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
        // Hands the server path for the just-uploaded local picture to the adapter, then re-enters
        // updataAlbum to upload the next one or send the update.
        adapter.upload(pathUploading,picString);
        updataAlbum();
      }else{
        // A failed upload ends the chain, and later local pictures are not attempted.
        RemoveLoading();
        Alert("修改失败，请重试");
      }
    }
    
  }
  /**
   * Each call either uploads the first local picture or, when none are left, sends the web list
   * and deletion list with abmGuid and abmType. For example, two local pictures give two uploads
   * followed by one updateAlbumPerson call. Because only entry 0 is taken, the chain ends only
   * when the adapter drops that entry from getLocData after adapter.upload.
   */
  private void updataAlbum() {
    if(adapter.getLocData().isEmpty()){
      service.updateAlbumPerson(adapter.getWebData(),adapter.getDeleteList(), abmGuid,abmType);
    }else{
      pathUploading = adapter.getLocData().get(0);
      uploadService.uploadJmagic(pathUploading);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.album_manage_back_btn:
        // An enabled save button means there are unsaved changes, so leaving asks first; the
        // dialog is built once and then reused.
        if(add_upload_images_layout.isEnabled()){
          if(exitDialog == null){
            showExitDialog();
          }else{
            exitDialog.show();
          }
        }else{
          finish();
        }
        break;
      case R.id.add_upload_images_layout:
        ShowLoading("正在修改...");
        updataAlbum();
        break;

      default:
        break;
    }
  }
  
  private void showExitDialog() {
    exitDialog = new Dialog(this,R.style.dialog);
    exitDialog.setCanceledOnTouchOutside(true);
    exitDialog.show();
    Window window = exitDialog.getWindow();
    window.setContentView(R.layout.join_club_remark_dialog);
    // The layout's ids take new roles here: cancel_request_join becomes "save" and
    // submit_request_join becomes "don't save".
    Button ok = (Button) window.findViewById(R.id.cancel_request_join);
    Button cancel = (Button) window.findViewById(R.id.submit_request_join);
    EditText editInfo = (EditText) window.findViewById(R.id.send_join_remark_info);
    editInfo.setText("您尚未保存修改，确定要退出吗？");
    // A transparent background and no focus make the EditText read as a message rather than an
    // input.
    editInfo.setBackgroundResource(R.color.transparent);
    editInfo.setTextSize(16);
    editInfo.setGravity(Gravity.CENTER);
    editInfo.setFocusable(false);
    ok.setText("保存");
    cancel.setText("不保存");
    ok.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        exitDialog.cancel();
        updataAlbum();
      }
    });
    cancel.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        exitDialog.cancel();
        // Leaving without saving reports RESULT_CANCELED with no abmList extra.
        setResult(RESULT_CANCELED);
        finish();
      }
    });
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode == Act_Request_Album){
      if (data != null) {
        Uri uri = data.getData();
        // A URI with an authority comes from a content provider, so its file path is read from the
        // DATA column; otherwise the URI path is used as the file path directly.
        if (!TextUtils.isEmpty(uri.getAuthority())) {
          // 查询选择图片
          Cursor cursor = getContentResolver().query(
              uri,
              new String[] { MediaColumns.DATA },
              null,
              null,
              null);
          // 返回 没找到选择图片
          if (null == cursor) {
            Alert("图片没有找到");
            return;
          }
          // 光标移动至开头 获取图片路径
          String path = null;
          int dataIndex = cursor.getColumnIndex(MediaColumns.DATA);
          // moveToFirst fails on an empty result, and getColumnIndex returns -1 when the column is
          // absent; either case leaves path null and ends in the not-found alert.
          if (cursor.moveToFirst() && dataIndex >= 0) {
            path = cursor.getString(dataIndex);
          }
          cursor.close();
          if (path == null) {
            Alert("图片没有找到");
            return;
          }
          // The crop screen receives the file path and returns the cropped image's path in its own
          // "path" extra.
          Intent intent = new Intent(this, CropImageActivity.class);
          intent.putExtra("path", path);
          startActivityForResult(intent, Act_Request_CropImage);
        }else{
          Intent intent = new Intent(this, CropImageActivity.class);
          intent.putExtra("path", uri.getPath());
          startActivityForResult(intent, Act_Request_CropImage);
        }
      }
    }
    // A cropped picture is added as local type and is uploaded only when the album is saved.
    if(requestCode == Act_Request_CropImage && resultCode == Activity.RESULT_OK && data != null){
      String path = data.getStringExtra("path");
      adapter.addItem(new AlbumPicInfo(path,AlbumPicInfo.TYPE_LOC));
    }
  }
}

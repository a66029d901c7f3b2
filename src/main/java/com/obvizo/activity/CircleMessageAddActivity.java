/*
 * Composes and submits a new circle post with a title, body text, emoji, an optional club and up
 * to nine images. Images come from the camera or the gallery, always pass through the crop screen,
 * and land in the static uImagesList that the grid shows. On submit, Checking validates the text
 * and each unsent image is uploaded one at a time: every upload success event starts the next
 * upload, and after the last one the post is sent through circleService.AddCircle. The image lists
 * and imagePosition are static, so every instance shares them until back, the back button or a
 * successful post clears them.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.adapter.CirclePhotoListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.emoji.ChatEmoji;
import com.obvizo.emoji.FaceAdapter;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.emoji.ViewPagerAdapter;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.CircleService;
import com.obvizo.rda.service.UploadService;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.ImageProcess;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.activity.CircleMessageInfoActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * <p>
 * 描述:发新帖页面
 * </P>
 * 
 */
@ContentView(R.layout.circle_add_info_page)
public class CircleMessageAddActivity extends BaseActivity
    implements View.OnClickListener, TextWatcher, AdapterView.OnItemLongClickListener {
  /***
   * 标题控件
   */
  @InjectView(R.id.circle_info_title_tv)
  private EditText circle_info_title_tv;
  /**
   * Static, so the picked local paths outlive this instance; the grid adapter and the item click
   * listener hold this same list object, so a grid position equals a list index and changes appear
   * after notifyDataSetChanged.
   */
  private static ArrayList<String> uImagesList = new ArrayList<String>(); // 存放图片地址
  /**
   * Holds local paths, not server paths, whose upload succeeded; the next image to send is the
   * first entry of uImagesList not found here. It is cleared whenever an image is replaced or
   * removed, so every image is uploaded again on the next submit.
   */
  private static ArrayList<String> uploadedImageList = new ArrayList<String>(); // 存放已上传成功的图片地址

  /**
   * Local path of the upload in flight; the success event carries only the server picPath, so this
   * field tells which local image to mark as uploaded.
   */
  private static String uploadingImagePath = "";

  /**
   * 正在被修改或删除的图片在图片列表中的位置
   */
  private static int imagePosition = -1;

  /**
   * Built in INIT over uImagesList; notified after every add, replace or remove.
   */
  private CirclePhotoListAdapter adapter = null;
  /**
   * 标题数量
   */
  @InjectView(R.id.circle_info_title_count)
  private TextView circle_info_title_count;
  /**
   * 内容控件
   */
  @InjectView(R.id.circle_info_topic_tv)
  private EditText circle_info_topic_tv;
  @InjectView(R.id.circle_info_scrollView)
  ScrollView circle_info_scrollView;
  @InjectView(R.id.circle_info_scrollView_content)
  View circle_info_scrollView_content;
  /**
   * 内容数量
   */
  @InjectView(R.id.circle_info_topic_count)
  private TextView circle_info_topic_count;
  @InjectView(R.id.circle_page_type_02_tv)
  private TextView circle_page_type_02_tv;

  /**
   * 返回
   */
  @InjectView(R.id.circle_info_back_btn)
  private ImageView circle_info_back_btn;

  /**
   * 提交信息
   */
  @InjectView(R.id.circle_info_add_iv)
  private Button circle_info_add_iv;

  /***
   * 拍照
   */
  @InjectView(R.id.circle_page_camera)
  private FrameLayout circle_page_camera;

  /**
   * 从相册选择
   */
  @InjectView(R.id.circle_page_album)
  private FrameLayout circle_page_album;

  /**
   * 选择表情
   */
  @InjectView(R.id.circle_page_face)
  private FrameLayout circle_page_face;
  /**
   * 选择表情图标
   */
  @InjectView(R.id.circle_page_face_iv)
  private ImageView circle_page_face_iv;
  /***
   * 表情区域
   */
  @InjectView(R.id.facechoose_relativelayout_info)
  private RelativeLayout emojiRelativeLlayout;

  /**
   * 显示选择的图片
   */
  @InjectView(R.id.circle_page_img_area)
  private LinearLayout circle_page_img_area;

  /**
   * 图片区域
   */
  @InjectView(R.id.circle_page_img_gv)
  private CustomGridView circle_page_img_gv;

  /**
   * Raw "type" extra: "0" selects the first label and any other value, including null, selects the
   * second.
   */
  private String type;

  String curImgPath;

  /***** emojis ***********************************/

  @InjectView(R.id.vp_contains_info)
  private ViewPager vp_contains_info;
  @InjectView(R.id.iv_image_info)
  private LinearLayout iv_image_info;
  /**
   * One inner list per emoji page, each shown by its own grid.
   */
  private List<List<ChatEmoji>> emojis;
  /**
   * Index i belongs to pager page i + 1, because page 0 is a blank view.
   */
  private List<FaceAdapter> faceAdapters;
  private LinearLayout layout_point;
  /**
   * One dot per pager page, including the two blank pages whose dots stay hidden.
   */
  private ArrayList<ImageView> pointViews;
  private ArrayList<View> pageViews;
  /**
   * Index into faceAdapters, equal to the selected pager position minus one.
   */
  private int current = 0;
  /**
   * One dialog reused for both menus; its content view is replaced on each show.
   */
  Dialog mDialog;
  /**
   * Stays null until a club is returned; GetPost sets the club fields only when it is non-null.
   */
  Club mClub;
  /**
   * When set, it is told about each emoji before the emoji is appended to the body.
   */
  CircleMessageInfoActivity.OnCorpusSelectedListener mListener;
  /**
   * These request codes only need to differ from each other so onActivityResult can route each
   * result.
   */
  private final int Act_Request_Club = 0X3;
  private final int Act_Request_Camera = 0X1E;
  private final int Act_Request_Album = 0X28;
  private final int Act_Request_CropImage = 0x63;
  @Inject
  CircleService circleService;
  @Inject
  UploadService uploadService;
  /**
   * Keeps 1 when the type extra does not parse as a number.
   */
  private Long mPostType = 1l;
  @InjectView(R.id.circle_page_choose_club)
  private LinearLayout circle_page_choose_club;

  @InjectView(R.id.circle_page_club_nm_tv)
  private TextView circle_page_club_nm_tv;

  /**
   * Set by takePhoto before the camera starts and read when the camera result returns, to pass the
   * file to the crop screen.
   */
  static String mCurrentPhotoPath;

  /**
   * Loaded in INIT; GetPost copies the creator fields from it.
   */
  UserInfo userInfo;

  // 已上传图片的路径，以逗号分隔
  private String uploadImages = "";

  List<String> mUploadImages = new ArrayList<String>();

  /**
   * Reads the type extra, wires the listeners, builds the emoji pager, binds the grid to the
   * shared list and shows the club chooser only when the local database holds ContactsClub rows.
   */
  @Override
  protected void INIT() {
    // 初始化软键盘
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    type = this.GetIntentStringValue("type");
    if ("0".equals(type)) {
      circle_page_type_02_tv.setText("心得");
    } else {
      circle_page_type_02_tv.setText("急问");
    }
    try {
      // For type "0" the post type is 0; for "5" it is 5 with the second label; a null or
      // non-numeric value throws, the exception is ignored and the default 1 stays.
      mPostType = Long.parseLong(type);
    } catch (Exception e) {
    }
    userInfo = Constants.getUserInfo(this);

    circle_info_add_iv.setOnClickListener(this);
    circle_info_back_btn.setOnClickListener(this);
    circle_page_camera.setOnClickListener(this);
    circle_page_album.setOnClickListener(this);
    circle_page_face.setOnClickListener(this);
    circle_page_choose_club.setOnClickListener(this);
    // One watcher serves both fields; afterTextChanged refreshes both counters whichever field
    // changed.
    circle_info_topic_tv.addTextChangedListener(this);
    circle_info_title_tv.addTextChangedListener(this);
    initEmoji(emojiRelativeLlayout);
    // 初始化显示图片的控件
    adapter = new CirclePhotoListAdapter(this, uImagesList);
    circle_page_img_gv.setAdapter(adapter);
    // Tapping an image opens the album viewer over the same local list.
    circle_page_img_gv.setOnItemClickListener(new ImageItemGoToAlbumListener(this, uImagesList, ImageItemGoToAlbumListener.TYPE_LOCAL));
    circle_page_img_gv.setOnItemLongClickListener(this);
    mDialog = new Dialog(this, R.style.dialog);
    // The database is opened only to decide whether the club chooser is shown.
    FinalDb db = FinalDb.create(this, "carloongchat.db", false, 38, null);
    List<ContactsClub> clublist = db.findAll(ContactsClub.class);
    if (clublist == null || clublist.size() == 0) {
      circle_page_choose_club.setVisibility(View.GONE);
    } else {
      circle_page_choose_club.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onEventMainThread(RdaResultPack http) {
    // On success the static lists are cleared so the next composer starts empty; RemoveLoading
    // runs for both outcomes.
    if (http.Match(circleService.This(), "AddCircle")) {
      if (http.Success()) {
        this.Alert("发布成功！");
        // 返回结果code
        setResult(RESULT_OK);
        uImagesList.clear();
        uploadedImageList.clear();
        CircleMessageAddActivity.this.finish();
      } else {
        this.Alert("提交失败，请重新尝试！");
      }
      RemoveLoading();
    }
    if (http.Match(uploadService.This(), "uploadJmagic")) {
      if (http.Success()) {
        String picPath = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
        // Each server path is followed by a comma, so two uploads give "p1,p2," with the trailing
        // comma kept.
        uploadImages = new StringBuilder(String.valueOf(uploadImages)).append(picPath)
            .append(",").toString();
        uploadedImageList.add(uploadingImagePath);
        // 判断所有要上传的图片是否都已经上传到服务器
        if (uImagesList.size() != uploadedImageList.size()) {
          for (String localImagePath : uImagesList) {
            // 判断是否是没有上传过的图片
            if (!uploadedImageList.contains(localImagePath)) {
              uploadingImagePath = localImagePath;
              // 逐一上传
              uploadService.uploadJmagic(localImagePath);
              return;
            }
          }
        } else {
          circleService.AddCircle(GetPost());
        }
      } else {
        this.Alert("提交失败，请重新尝试！");
        RemoveLoading();
      }
    }
  }

  /**
   * Routes the back, club, camera, album, emoji and submit taps; the camera and album paths
   * enforce the nine-image limit.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The back button clears the shared lists the same way onBackPressed does.
      case R.id.circle_info_back_btn:
        uImagesList.clear();
        uploadedImageList.clear();
        CircleMessageAddActivity.this.finish();
        break;
      // The club list returns clubGuid and clubNm extras, read in onActivityResult.
      case R.id.circle_page_choose_club:
        Intent intent2 = new Intent(this.getBaseContext(), CircleClubListActivity.class);
        startActivityForResult(intent2, Act_Request_Club);
        break;
      case R.id.circle_page_camera:
        // Nine images at most; imagePosition -1 makes the crop result append rather than replace.
        if (uImagesList.size() < 9) {
          imagePosition = -1;
          takePhoto();
        } else {
          this.Alert("图片只允许添加九张");
        }
        break;
      case R.id.circle_page_album:
        if (uImagesList.size() < 9) {
          imagePosition = -1;
          choosePic();
        } else {
          this.Alert("图片只允许添加九张");
        }
        break;
      case R.id.circle_page_face:
        // Toggles the panel; INVISIBLE falls to default and does nothing.
        switch (emojiRelativeLlayout.getVisibility()) {
          case View.VISIBLE:
            hideFace();
            break;
          case View.GONE:
            showFace();
            break;

          default:
            break;
        }
        break;
      case R.id.circle_info_add_iv:
        // 检查输入信息
        if (Checking()) {
          // 如果有需要上传的图片就先按顺序逐一上传到服务器
          if (uImagesList.size() > 0) {
            ShowLoading("图片上传中...");
            boolean uploading = false;
            for (String localImagePath : uImagesList) {
              // 判断是否是没有上传过的图片
              if (!uploadedImageList.contains(localImagePath)) {
                uploadingImagePath = localImagePath;
                // 逐一上传
                uploadService.uploadJmagic(localImagePath);
                uploading = true;
                break;
              }
            }
            // 图片都已上传过，直接提交
            if (!uploading) {
              circleService.AddCircle(GetPost());
            }
          } else {
            // 更新动态数据
            ShowLoading("提交信息中...");
            circleService.AddCircle(GetPost());
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * The scroll is posted to the handler so it runs after the panel's visibility change is
   * processed and the content height includes the panel.
   */
  private void showFace() {
    circle_page_face_iv.setImageResource(R.drawable.icon_face_choose);
    emojiRelativeLlayout.setVisibility(View.VISIBLE);
    handler.post(new Runnable() {
      public void run() {
        circle_info_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });

  }

  /**
   * Scrolls back to the top right away, because hiding only shrinks the content.
   */
  private void hideFace() {
    circle_page_face_iv.setImageResource(R.drawable.icon_face);
    emojiRelativeLlayout.setVisibility(View.GONE);
    circle_info_scrollView.fullScroll(ScrollView.FOCUS_UP);
  }

  /**
   * Generic PICK for any image type; the result arrives under Act_Request_Album.
   */
  private void choosePic() {
    Intent photoIntent = new Intent("android.intent.action.PICK");
    photoIntent.setType("image/*");
    startActivityForResult(photoIntent, Act_Request_Album);
  }

  /**
   * The first back press only closes an open emoji panel; the next clears the shared lists and
   * finishes without setting a result.
   */
  @Override
  public void onBackPressed() {
    if (emojiRelativeLlayout.getVisibility() == View.VISIBLE)
      hideFace();
    else {
      uImagesList.clear();
      uploadedImageList.clear();
      CircleMessageAddActivity.this.finish();
    }
  }

  /**
   * 
   * <p>
   * 事件:配置信息
   * </p>
   */
  private Post GetPost() {
    // Builds the post from the user info, both text fields, the server paths in uploadImages and
    // the local image count; parent id, location and topic type are fixed at 0.
    Post post = new Post();
    post.setPostCreaterGuid(userInfo.getUserGuid());
    post.setPostCreaterClid(userInfo.getUserClid());
    post.setPostCreaterNicNm(userInfo.getUserNickNm());
    post.setPostCreaterPic(userInfo.getUserHeadPic());
    post.setPostCreaterSex(userInfo.getUserSex());
    post.setPostTitle(circle_info_title_tv.getText().toString());
    post.setPostTopicText(circle_info_topic_tv.getText().toString());
    post.setPostParentId(0l);
    post.setPostPic(uploadImages);
    // The count goes through a string, so 3 images give "3" and then 3L.
    post.setPostPicNum(Long.parseLong(String.valueOf(uImagesList.size())));
    post.setPostCreaterLoc(0l);
    post.setPostType(mPostType);
    post.setPostTopicType(0l);
    // A club returned with a null guid still sets mClub, so the post then carries a null guid and
    // name.
    if (mClub != null) {
      post.setPostClubGuid(mClub.getClubGuid());
      post.setPostClubNm(mClub.getClubNm());
    }

    return post;
  }

  /**
   * 初始化表情
   * 
   * @param view_dialog
   */
  public void initEmoji(View view_dialog) {

    // Builds the pager as a blank view, one grid per emoji page, then another blank view; the
    // blank ends let a swipe past the first or last real page bounce back.
    final ViewPager vp_face = (ViewPager) view_dialog.findViewById(R.id.vp_contains_info);
    emojis = FaceConversionUtil.getInstace().emojiLists;
    layout_point = (LinearLayout) findViewById(R.id.iv_image_info);
    pageViews = new ArrayList<View>();

    View nullView1 = new View(this);
    // 设置透明背景
    nullView1.setBackgroundColor(Color.TRANSPARENT);
    pageViews.add(nullView1);

    faceAdapters = new ArrayList<FaceAdapter>();
    for (int i = 0; i < emojis.size(); i++) {
      GridView view = new GridView(this);
      FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
      view.setAdapter(adapter);
      faceAdapters.add(adapter);
      view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View itemView, int position, long arg3) {

          // The grid that was tapped is the visible page, so current selects its adapter and
          // position indexes that page's emoji.
          ChatEmoji emoji = faceAdapters.get(current).getItem(position);
          // The delete icon removes a whole "[...]" token ending at the cursor, or else one
          // character.
          if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = circle_info_topic_tv.getSelectionStart();
            String text = circle_info_topic_tv.getText().toString();
            // With the cursor at 0, or with no selection, nothing is deleted.
            if (selection > 0) {
              // This substring is the single character before the cursor. For "hi[a]" with the
              // cursor at 5, the substring is "]", the last "[" before the cursor is at 2, and
              // delete(2, 5) leaves "hi".
              String charBeforeCursor = text.substring(selection - 1, selection);
              if ("]".equals(charBeforeCursor) && text.lastIndexOf("[", selection - 1) >= 0) {
                int end = selection;
                int start = text.lastIndexOf("[", selection - 1);
                circle_info_topic_tv.getText().delete(start, end);
                return;
              }
              circle_info_topic_tv.getText().delete(selection - 1, selection);
            }
          }
          // Emoji text is appended at the end of the body, not at the cursor.
          if (!TextUtils.isEmpty(emoji.getCharacter())) {

            if (mListener != null)
              mListener.onCorpusSelected(emoji);
            SpannableString spannableString =
                FaceConversionUtil.getInstace().addFace(CircleMessageAddActivity.this,
                    emoji.getId(), emoji.getCharacter());
            circle_info_topic_tv.append(spannableString);

          }

        }
      });
      // Seven columns per emoji page.
      view.setNumColumns(7);
      view.setBackgroundColor(Color.TRANSPARENT);
      view.setHorizontalSpacing(1);
      view.setVerticalSpacing(1);
      view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      view.setCacheColorHint(0);
      view.setPadding(5, 0, 5, 0);
      view.setSelector(new ColorDrawable(Color.TRANSPARENT));
      view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      view.setGravity(Gravity.CENTER);
      pageViews.add(view);
    }

    View nullView2 = new View(this);
    // 设置透明背景
    nullView2.setBackgroundColor(Color.TRANSPARENT);
    pageViews.add(nullView2);

    // Dots for the blank first and last pages are hidden, and dot 1 is highlighted for the first
    // real page.
    pointViews = new ArrayList<ImageView>();
    ImageView imageView;
    for (int i = 0; i < pageViews.size(); i++) {
      imageView = new ImageView(this);
      imageView.setBackgroundResource(R.drawable.d1);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
      layoutParams.leftMargin = 10;
      layoutParams.rightMargin = 10;
      layoutParams.width = 8;
      layoutParams.height = 8;
      layout_point.addView(imageView, layoutParams);
      if (i == 0 || i == pageViews.size() - 1)
        imageView.setVisibility(ImageView.GONE);
      if (i == 1) {
        imageView.setBackgroundResource(R.drawable.d2);
      }
      pointViews.add(imageView);
    }

    vp_face.setAdapter(new ViewPagerAdapter(pageViews));
    // Opens on the first real page, which matches current 0.
    vp_face.setCurrentItem(1);
    current = 0;
    vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int arg0) {
        // With 3 emoji pages there are 5 pager pages: landing on blank page 4 jumps to page 3, and
        // that setCurrentItem call fires this method again, setting current to 2.
        current = arg0 - 1;
        draw_Point(arg0);
        // 设置ViewPager滚动的最后一页和最前面的一页到中间的页面
        if (arg0 == pointViews.size() - 1 || arg0 == 0) {
          if (arg0 == 0) {
            vp_face.setCurrentItem(arg0 + 1);// 第二屏
            pointViews.get(1).setBackgroundResource(R.drawable.d2);
          } else {
            vp_face.setCurrentItem(arg0 - 1);// 倒数第二屏
            pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
          }
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {}

      @Override
      public void onPageScrollStateChanged(int arg0) {}
    });
  }

  /**
   * 绘制白色点
   */
  public void draw_Point(int index) {
    // Starts at 1, so dot 0 is never touched; index is the pager position.
    for (int i = 1; i < pointViews.size(); i++) {
      if (index == i) {
        pointViews.get(i).setBackgroundResource(R.drawable.d2);
      } else {
        pointViews.get(i).setBackgroundResource(R.drawable.d1);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A club result with no guid shows the default prompt instead of a name.
    if (requestCode == Act_Request_Club && resultCode == RESULT_OK) {
      mClub = new Club();
      mClub.setClubGuid((String) data.getExtras().get("clubGuid"));
      mClub.setClubNm((String) data.getExtras().get("clubNm"));
      if (mClub.getClubGuid() == null) {
        circle_page_club_nm_tv.setText(getResources().getString(R.string.circle_page_choose_club));
      } else {
        circle_page_club_nm_tv.setText(mClub.getClubNm());
      }
    }
    // 返回拍的照片
    if (resultCode == RESULT_OK && requestCode == Act_Request_Camera) {
      Intent intent = new Intent(this, CropImageActivity.class);
      intent.putExtra("path", mCurrentPhotoPath);
      startActivityForResult(intent, Act_Request_CropImage);
    }
    if (resultCode == RESULT_OK && requestCode == Act_Request_Album && data != null) {
      Uri uri = data.getData();
      // A URI with an authority is resolved through the MediaStore DATA column; one without an
      // authority uses its own path.
      if (!TextUtils.isEmpty(uri.getAuthority())) {
        // 查询选择图片
        Cursor cursor =
            getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null,
                null);
        // 返回 没找到选择图片
        if (null == cursor) {
          this.Alert("图片没有找到");
          return;
        }
        // 光标移动至开头 获取图片路径
        String path = null;
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // columnIndex is -1 when the column is absent, which leaves path null and shows the alert.
        if (cursor.moveToFirst() && columnIndex >= 0) {
          path = cursor.getString(columnIndex);
        }
        cursor.close();
        if (path == null) {
          this.Alert("图片没有找到");
          return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, Act_Request_CropImage);
      } else {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", uri.getPath());
        startActivityForResult(intent, Act_Request_CropImage);
      }
    }
    // 返回从裁剪界面得到的图片
    if (requestCode == Act_Request_CropImage && resultCode == RESULT_OK && data != null) {
      String path = data.getStringExtra("path");
      // A crop result is appended only while fewer than nine images are held; imagePosition -1
      // appends, any other value replaces that slot.
      if (imagePosition != -1 || uImagesList.size() < 9) {
        if (imagePosition == -1)
          uImagesList.add(path);
        else {
          // Replacing a slot resets all upload state, so every image is uploaded again on the next
          // submit.
          uImagesList.set(imagePosition, path);
          uploadedImageList.clear();
          uploadImages = "";
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Shows an alert for the first rule that fails and returns false; e.g. a title of " abc " trims
   * to length 3 and is rejected as too short, and an empty body is rejected once the title passes.
   */
  public boolean Checking() {
    Boolean valid = false;
    if (circle_info_title_tv.getText().toString().trim().length() == 0) {
      this.Alert("请填写标题！");
    } else if (circle_info_title_tv.getText().toString().trim().length() < 4) {
      this.Alert("标题过短！");
    } else if (circle_info_topic_tv.getText().toString().trim().length() == 0) {
      this.Alert("请填写内容！");
    } else {
      valid = true;
    }
    return valid;
  }


  /**
   * Returns the DATA column of the first row, or "" when the query gives no cursor; the cursor is
   * closed only on SDK levels below ICE_CREAM_SANDWICH, and a failure in that check is caught.
   */
  public String getAbsoluteImagePath(Uri uri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    String uriString = "";

    Cursor cursor = managedQuery(uri, proj, // Which columns to return
        null, // WHERE clause; which rows to return (all rows)
        null, // WHERE clause selection arguments (none)
        null); // Order-by clause (ascending by name)

    if (cursor != null) {
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      uriString = cursor.getString(column_index);
      try {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          cursor.close();
        }
      } catch (Exception e) {
        e.getStackTrace();
      }
    }

    return uriString;
  }

  /**
   * Creates the target file first; an IOException shows an alert and the camera never starts.
   */
  private void takePhoto() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    try {
      File photoFile = null;
      photoFile = ImageProcess.createImageFile();
      mCurrentPhotoPath = photoFile.getAbsolutePath();
      takePictureIntent.putExtra("orientation", 0);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
      startActivityForResult(takePictureIntent, Act_Request_Camera);
    } catch (IOException e) {
      this.Alert("IOException!");
      e.printStackTrace();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  /**
   * Both counters show the raw length of their field, spaces included.
   */
  @Override
  public void afterTextChanged(Editable s) {
    circle_info_title_count.setText(String.valueOf(circle_info_title_tv.length()));
    circle_info_topic_count.setText(String.valueOf(circle_info_topic_tv.length()));
  }

  Thread myRefreshThread = null;
  /**
   * Created on the main thread in the field initializer; showFace posts to it.
   */
  Handler handler = new Handler();

  /**
   * 对话框模式，0为无对话框，1为修改或删除，2为拍照或相册
   */
  private final int CHOOSE_OR_DELETE = 1;
  private final int CAMERA_OR_ALBUM = 2;
  /**
   * Set before each showSelectPhotoDialog call; selects both the button labels and the button
   * actions.
   */
  int dialogModel;

  /**
   * Stores the slot for modify or delete; returning true consumes the press so the item click does
   * not also open the album.
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    imagePosition = position;
    dialogModel = CHOOSE_OR_DELETE;
    showSelectPhotoDialog();
    return true;
  }

  /**
   * The content view is set again on each call, so both buttons get fresh listeners for the
   * current dialogModel.
   */
  public void showSelectPhotoDialog() {
    mDialog.setContentView(R.layout.custom_dialog_img);
    Window window = mDialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    window.setBackgroundDrawableResource(R.drawable.transparent);
    // 屏幕居中
    window.setGravity(Gravity.CENTER);
    window.setAttributes(wl);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // 设置布局的宽度，会使对话框在水平方向撑满屏幕
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    Button btn1 = (Button) mDialog.findViewById(R.id.positiveButton);
    Button btn2 = (Button) mDialog.findViewById(R.id.negativeButton);
    TextView cdi_label_tv = (TextView) mDialog.findViewById(R.id.cdi_label_tv);
    cdi_label_tv.setVisibility(View.GONE);

    // Applies the same font style 3 to both buttons.
    AppUtils.setFontStyleB(this, btn1, 3);
    AppUtils.setFontStyleB(this, btn2, 3);
    switch (dialogModel) {
      case CHOOSE_OR_DELETE:
        btn1.setText("修改");
        btn2.setText("删除");
        break;
      case CAMERA_OR_ALBUM:
        btn1.setText("拍照");
        btn2.setText("相册");
        break;
      default:
        break;
    }
    btn1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        switch (dialogModel) {
          // Modify reopens the dialog with camera and album choices; imagePosition still holds the
          // long-pressed slot, so the cropped result replaces that slot and the nine-image check
          // does not apply.
          case CHOOSE_OR_DELETE:
            mDialog.cancel();
            dialogModel = CAMERA_OR_ALBUM;
            showSelectPhotoDialog();
            break;
          case CAMERA_OR_ALBUM:
            takePhoto();
            mDialog.cancel();
          default:
            break;
        }
      }
    });

    btn2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        switch (dialogModel) {
          case CHOOSE_OR_DELETE:
            // Removes the image from the picked list and resets the uploaded state; the slot index
            // comes from the last long-press.
            uImagesList.remove(imagePosition);
            uploadedImageList.clear();
            uploadImages = "";
            adapter.notifyDataSetChanged();
            mDialog.cancel();
            break;
          case CAMERA_OR_ALBUM:
            choosePic();
            mDialog.cancel();
          default:
            break;
        }
      }
    });
    mDialog.show();
  }
}

/*
 * Lets the user write a reply to a circle post with text, emoji and up to nine cropped images,
 * then sends it through CircleService. Images come from the camera or the album, pass through
 * CropImageActivity, and are kept as local paths in the static uImagesList. On submit they are
 * uploaded one at a time: each UploadService result in onEventMainThread starts the next upload,
 * and once every listed path is in uploadedImageList the post built by GetPost is sent.
 * uploadImages holds the returned server paths in upload order, so its entries line up with
 * uploadedImageList, which removeUploadedImage relies on. The static lists, title and
 * imagePosition outlive a recreated instance and are reset only in finish().
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 楼主回复
 */
@ContentView(R.layout.circle_page_reply)
public class CircleReplyActivity extends BaseActivity implements OnClickListener, TextWatcher, OnItemLongClickListener{

	@InjectView(R.id.circle_info_replay_cancel)
	private Button circle_info_replay_cancel;		//取消
	@InjectView(R.id.circle_info_replay_submit)
	private Button circle_info_replay_submit;		//提交
	@InjectView(R.id.circle_info_reply_title_tv)
	private TextView circle_info_reply_title_tv;		//title
	@InjectView(R.id.circle_info_reply_topic_count)
	private TextView circle_info_reply_topic_count;		//内容计数器
	@InjectView(R.id.circle_info_reply_topic_tv)
	private EditText circle_info_reply_topic_tv;			//发表内容
	@InjectView(R.id.circle_page_album)
	private FrameLayout circle_page_album;		//相册
	@InjectView(R.id.circle_page_camera)
	private FrameLayout circle_page_camera;		//照相
	@InjectView(R.id.circle_page_img_gv)
	private CustomGridView circle_page_img_gv;				//预览照片显示活动
	@InjectView(R.id.circle_info_reply_scrollView)
	private ScrollView circle_info_reply_scrollView;			//滚动显示框
	@InjectView(R.id.circle_page_face)
	private FrameLayout circle_page_face;		//表情
	@InjectView(R.id.circle_page_face_iv)
	private ImageView circle_page_face_iv;		//表情iv
	@InjectView(R.id.facechoose_relativelayout_info)			//表情xml界面
	private RelativeLayout emojiRelativeLlayout;
	/**
	 * Emoji pages from FaceConversionUtil, one list per grid page of the pager.
	 */
	private List<List<ChatEmoji>> emojis;					//表情
	private ViewPager vp_face;								//表情组			
	private LinearLayout layout_point;						//表情下的点	
	/**
	 * faceAdapters entry i backs pager page i+1, because page 0 and the last page are blank
	 * padding views.
	 */
	private List<FaceAdapter> faceAdapters;					//表情界面
	/**
	 * Index into faceAdapters for the grid on screen; onPageSelected keeps it at the pager
	 * position minus one.
	 */
	private int current = 0;								//选择哪个表情
	private ArrayList<View> pageViews;						//表情GridView集合
	private ArrayList<ImageView> pointViews;				//表情点的集合
	@InjectView(R.id.vp_contains_info)
	private ViewPager vp_contains_info;						//表情
	private CirclePhotoListAdapter adapter;                 //照片展示
	@InjectView(R.id.iv_image_info)
	private LinearLayout iv_image_info;						//表情下的点
	/**
	 * Static so the chosen images survive recreation of the activity. Holds local paths of cropped
	 * images in display order, at most nine, and is the same list the grid adapter and item
	 * listener read.
	 */
	private static ArrayList<String> uImagesList = new ArrayList<String>(); //选中的图片
	/**
	 * Local paths whose upload already succeeded, in upload order; entry i matches the i-th path
	 * in uploadImages.
	 */
	private static ArrayList<String> uploadedImageList = new ArrayList<String>();
	/**
	 * Path whose upload is in flight; it is recorded as uploaded when its success event arrives.
	 */
	private static String uploadingImagePath = "";
	private static String title;
	private String floor;

	/**
	 * Request codes compared in onActivityResult to tell the camera, album and crop results apart.
	 */
	private final int Act_Request_Club=0x3;
	private final int Act_Request_Camera=0x1e;
	private final int Act_Request_Album=0x28;
	private final int Act_Request_CropImage=0x63;
    
    /**
     * Comma-terminated list of server picture paths, for example "p1,p2," after two uploads; sent
     * as the post's picture field.
     */
    private String uploadImages="";
	/**
	 * Static so the output path set in takePhoto is still known when the camera result arrives,
	 * even after recreation.
	 */
	static String mCurrentPhotoPath ;
	Handler myHandler = new Handler();
	CircleMessageInfoActivity.OnCorpusSelectedListener mListener;

	/**
	 * -1 means the next cropped image is appended; any other value is the grid position whose
	 * image is being replaced or deleted.
	 */
	private static int imagePosition;
	private final int CHOOSE_OR_DELETE=1;
	private final int CAMERA_OR_ALBUM=2;
	/**
	 * Selects the button labels and actions of showSelectPhotoDialog.
	 */
	int dialogModel;
	/**
	 * One dialog reused for both modes; its content is set again on each show.
	 */
	Dialog mDialog;	
	private Post mPost;
	UserInfo userInfo;
	@Inject
	CircleService circleService;
	@Inject
	UploadService uploadService;

	@Override
	protected void INIT() {	
		// Keeps the window from resizing for the keyboard; showFace and hideFace scroll the scroll
		// view by hand instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		userInfo=Constants.getUserInfo(this);
		circle_info_reply_topic_tv.addTextChangedListener(this);
		circle_page_camera.setOnClickListener(this);
		circle_page_album.setOnClickListener(this);	
		circle_page_face.setOnClickListener(this);
		circle_info_replay_cancel.setOnClickListener(this);
		circle_info_replay_submit.setOnClickListener(this);
		// The post and floor are read on every start, a recreated instance included. The title is
		// only computed when null, which happens on the first start after finish(); a recreated
		// instance keeps the title it already built.
		mPost=GetIntentJsonValue("Post", Post.class);
		floor=getIntent().getStringExtra("floor");
		if(title==null) {
			title="回复楼主";
			if(getIntent()!=null) {	
				if(floor!=null)
					title="回复"+floor+"楼";
			}
		}
		circle_info_reply_title_tv.setText(title);
		adapter = new CirclePhotoListAdapter(CircleReplyActivity.this, uImagesList);
		circle_page_img_gv.setAdapter(adapter);
	    initEmoji(emojiRelativeLlayout);
		// The adapter and this listener share the static list itself, so changes show after
		// notifyDataSetChanged.
		circle_page_img_gv.setOnItemClickListener(new ImageItemGoToAlbumListener(CircleReplyActivity.this, uImagesList, ImageItemGoToAlbumListener.TYPE_LOCAL));
		circle_page_img_gv.setOnItemLongClickListener(this);
		mDialog=new Dialog(CircleReplyActivity.this,R.style.dialog);
	}
	
	@Override
	public void finish() {
		// Clears the static state only on a real finish, so the next opening starts empty while a
		// recreated instance keeps its images and title.
		title=null;
		uImagesList.clear();
		uploadedImageList.clear();
		super.finish();
	}

 private  void showFace()
 {
	 // The icon swap marks the panel as open; hideFace restores the plain icon.
	 circle_page_face_iv.setImageResource(R.drawable.icon_face_choose);
	 emojiRelativeLlayout.setVisibility(View.VISIBLE);
	 myHandler.post(new Runnable() {
			@Override
			public void run() {
				circle_info_reply_scrollView.fullScroll(ScrollView.FOCUS_DOWN);//在该布局中 输入框完全显示后再显示表情内容
		}
	});    
 }
 private void hideFace()
 {
	 circle_page_face_iv.setImageResource(R.drawable.icon_face);
	 emojiRelativeLlayout.setVisibility(View.GONE);
	 circle_info_reply_scrollView.fullScroll(ScrollView.FOCUS_UP);
 }
	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel and only finishes when the panel is already
		// hidden.
		if(emojiRelativeLlayout.getVisibility()==View.VISIBLE)
			hideFace();
		else
			finish();
	}
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(circleService.This(), "AddCircle")){
			if(http.Success()){
				Alert("回复成功！");	
				setResult(RESULT_OK);
				finish();
            }
            else
            	Alert("提交失败，请重新尝试！");
            // Runs on success too, after finish() has already been requested.
            RemoveLoading();
		}
		if(http.Match(uploadService.This(), "uploadJmagic")){
			if(http.Success()){
				String picString=JsonUtil.GetStringByLevel(http.SuccessData().toString(), "picPath");
				// Appending here and adding to uploadedImageList below keep both in the same
				// order, which removeUploadedImage depends on.
				uploadImages=uploadImages+picString+",";
				
				uploadedImageList.add(uploadingImagePath);//标记该照片已经上传过，防止多次上传
				// Only the counts are compared. For example, with three images and two uploaded,
				// the loop finds the third path and uploads it, and this handler returns until
				// that upload's own result arrives.
				if(uImagesList.size()!=uploadedImageList.size()){
				for(String imgPath:uImagesList)
				 {
					if(uploadedImageList.contains(imgPath)) //跳过其他已上传的照片
						 continue;
					 uploadingImagePath=imgPath;
					 uploadService.uploadJmagic(imgPath);
					 // Stopping after the first match keeps exactly one upload in flight.
					 break;
				 }
				}
				else circleService.AddCircle(GetPost());
			}
			else{
				 // Uploaded paths stay recorded, so pressing submit again resumes with the first
				 // image not yet uploaded.
				 Alert("提交失败，请重新尝试！");
				 RemoveLoading();
			}
		}
		
	}
	/**
	 * Builds the reply from the logged-in user, the parent post, the current text and the uploaded
	 * paths. Without a parent post the parent id stays 0 and the club, main id and type fields are
	 * left unset.
	 */
	private Post GetPost(){
		Post post=new Post();
		post.setPostCreaterGuid(userInfo.getUserGuid());
		post.setPostCreaterClid(userInfo.getUserClid());
		post.setPostCreaterNicNm(userInfo.getUserNickNm());
		post.setPostCreaterPic(userInfo.getUserHeadPic());
		post.setPostCreaterSex(userInfo.getUserSex());
		post.setPostParentId(0l);
		if(mPost!=null){
			// Quote text is added only when a floor was passed; floor "3" gives "回复3楼", then the
			// parent author's nickname, a colon and the parent text.
			if(floor!=null)
				post.setReplyParentText("回复"+floor+"楼"+mPost.getPostCreaterNicNm()+":"+mPost.getPostTopicText());
			post.setPostParentId(mPost.getPostId());
			post.setPostClubNm(mPost.getPostClubNm());
			post.setPostClubType(mPost.getPostClubType());
			post.setMainId(mPost.getMainId());
		 }
		post.setPostTopicText(circle_info_reply_topic_tv.getText().toString());
		post.setPostPic(uploadImages);
		// Counts the listed images, which match the uploaded ones because the post is sent only
		// after all of them have uploaded.
		post.setPostPicNum(Long.parseLong(uImagesList.size()+""));
		post.setPostCreaterLoc(0l);
		if(mPost!=null)
			post.setPostType(mPost.getPostType());
		post.setPostTopicType(0l);
		return post;
	}
	/**
	 * Forgets the upload of a replaced or deleted image, so it is uploaded again if needed and its
	 * server path leaves uploadImages. A path's index in uploadedImageList is the index of its
	 * entry in uploadImages; for example "a,b,c," with index 1 becomes "a,c,". A path that was
	 * never uploaded returns at once.
	 */
	private void removeUploadedImage(String imgPath){
		int index=uploadedImageList.indexOf(imgPath);
		if(index<0)
			return;
		uploadedImageList.remove(index);
		// split drops the trailing empty entry and empty pieces are skipped, so the rebuilt string
		// keeps the comma-terminated form.
		String[] paths=uploadImages.split(",");
		StringBuilder rebuilt=new StringBuilder();
		for(int i=0;i<paths.length;i++){
			if(i!=index && paths[i].length()>0)
				rebuilt.append(paths[i]).append(",");
		}
		uploadImages=rebuilt.toString();
	}
	/**
	 * Builds the emoji pager: a blank page, one seven-column grid per emoji list, then another
	 * blank page, with one indicator dot per page. The blank ends let onPageSelected bounce the
	 * pager back, so only grid pages stay on screen.
	 */
	public void initEmoji(View view_dialog)
	{ 
	   vp_face = (ViewPager) view_dialog.findViewById(R.id.vp_contains_info);
	   emojis =FaceConversionUtil.getInstace().emojiLists;
	   layout_point= (LinearLayout) findViewById(R.id.iv_image_info);
	   // Clears dots left from an earlier call so each page has exactly one dot.
	   if (layout_point.getChildCount() > 0) {
			layout_point.removeAllViews();
		}
	   pageViews = new ArrayList<View>();
	   View nullview1 = new View(this);
	   nullview1.setBackgroundColor(Color.TRANSPARENT);
	   pageViews.add(nullview1);
	  //把表情放入下面的表格
	   faceAdapters = new ArrayList<FaceAdapter>();
	   for (int i = 0; i < emojis.size(); i++)
	   {
			GridView view = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
					// current, not the grid this listener belongs to, picks the adapter; it equals
					// the shown page minus one.
					ChatEmoji emoji = faceAdapters.get(current)
							.getItem(position);
					// The delete key removes text before the cursor instead of inserting anything;
					// for "hi[smile]" with the cursor at 9, the "[" at 2 is found and 2..9 is
					// deleted, leaving "hi".
					if (emoji.getId() == R.drawable.face_del_icon) {
						
						int selection = circle_info_reply_topic_tv.getSelectionStart();
						String text = circle_info_reply_topic_tv.getText().toString();
						if (selection > 0) {
							// charBeforeCursor is the single character before the cursor. When it is "]",
							// everything from the last "[" before the cursor up to the cursor is
							// removed as one emoji token, if such a "[" exists.
							String charBeforeCursor = text.substring(selection - 1, selection);
							if ("]".equals(charBeforeCursor) && text.lastIndexOf("[", selection - 1) >= 0) {
								int start = text.lastIndexOf("[", selection - 1);
								int end = selection;
								circle_info_reply_topic_tv.getText().delete(start, end);
								return;
							}
							circle_info_reply_topic_tv.getText().delete(selection - 1,
									selection);
						}
					}
					// Emoji with a character are appended as a span at the end of the text, not at
					// the cursor.
					if (!TextUtils.isEmpty(emoji.getCharacter())) {
						if (mListener != null)
							mListener.onCorpusSelected(emoji);
						SpannableString spannableString = FaceConversionUtil.getInstace()
								.addFace(CircleReplyActivity.this, emoji.getId(),
										emoji.getCharacter());
						circle_info_reply_topic_tv.append(spannableString);
					}
				}
			});
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
	   View nullview2 = new View(this);
	   //给最后一个空的设置背景
	   nullview2.setBackgroundColor(Color.TRANSPARENT);
	   pageViews.add(nullview2);
	   //初始化表情小图标
       pointViews = new ArrayList<ImageView>();
	   ImageView imageView;
	   // Dots at both ends stay hidden because their pages are blank; dot 1 starts highlighted to
	   // match setCurrentItem(1).
	   for (int i = 0; i < pageViews.size(); i++)
	   {
		            imageView = new ImageView(this);
		            imageView.setBackgroundResource(R.drawable.d1);
		            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		            		new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				            LayoutParams.WRAP_CONTENT));
				    layoutParams.leftMargin = 10;
				    layoutParams.rightMargin = 10;
				    layoutParams.width = 8;
				    layoutParams.height = 8;
				    layout_point.addView(imageView, layoutParams);
				    if (i == 0 || i == pageViews.size() - 1) {
					 imageView.setVisibility(View.GONE);
				 }
				 if (i == 1) 
				 {
					imageView.setBackgroundResource(R.drawable.d2);
				 }
				 pointViews.add(imageView);
			} 
		    vp_face.setAdapter(new ViewPagerAdapter(pageViews));
		    vp_face.setCurrentItem(1);
		    // Page 1 is the first grid, so current starts at 0.
		    current = 0;
		    vp_face.setOnPageChangeListener(new OnPageChangeListener() {
			   @Override
			   public void onPageScrollStateChanged(int state) {
		        }
                
		        @Override
		        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			    }

			    @Override
			    public void onPageSelected(int position) 
			    {
			    	                current = position - 1;
				                // 描绘分页点
									draw_Point(position);
									// 如果是第一屏或者是最后一屏禁止滑动，其实这里实现的是如果滑动的是第一屏则跳转至第二屏，如果是最后一屏则跳转到倒数第二屏.
									if (position == pointViews.size() - 1 || position == 0) {
										if (position == 0) {
											vp_face.setCurrentItem(position + 1);// 第二屏                				
											pointViews.get(1).setBackgroundResource(R.drawable.d2);
										} else {
											vp_face.setCurrentItem(position - 1);// 倒数第二屏
											pointViews.get(position - 1).setBackgroundResource(R.drawable.d2);
									}
								}
							}
						});
			}
			/**
			 * 绘制游标背景
			 */
			public void draw_Point(int index) {
				// Index 0 is skipped. Each other dot, the hidden last one included, is highlighted
				// only when it matches index.
				for (int i = 1; i < pointViews.size(); i++) {
					if (index == i) {
						pointViews.get(i).setBackgroundResource(R.drawable.d2);
					} else {
						pointViews.get(i).setBackgroundResource(R.drawable.d1);
					}
				}
			}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
		 // Every captured or picked image goes through CropImageActivity first, and only the
		 // cropped result reaches the grid.
		 if (resultCode == RESULT_OK && requestCode == Act_Request_Camera) 
		 {	
			//开始拍照剪切
			 Intent intent = new Intent(this, CropImageActivity.class);
			 intent.putExtra("path", mCurrentPhotoPath);
			 startActivityForResult(intent, Act_Request_CropImage);
		 }
		 if (resultCode == RESULT_OK && requestCode == Act_Request_Album && data != null) 
		 {
			Uri selectedImage = data.getData();
			// A URI with an authority is resolved to a file path through the MediaStore DATA
			// column; one without, such as a file URI, is used by its path directly.
			if(!TextUtils.isEmpty(selectedImage.getAuthority())){
				Cursor cursor =CircleReplyActivity.this.getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor == null) {
					Alert("图片没有找到");
					return;
				}
				String picturePath = null;
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
				if (picturePath == null) {
					Alert("图片没有找到");
					return;
				}
				
				//开始图片剪切
	            Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", picturePath);
				startActivityForResult(intent, Act_Request_CropImage);
			}
			else{
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", selectedImage.getPath());
				startActivityForResult(intent, Act_Request_CropImage);
			}

		}
		 if(requestCode == Act_Request_CropImage && resultCode == RESULT_OK) 
		 {
		        if(data != null){
		        	String filePath=data.getStringExtra("path");
		        	// Replacing is always allowed, but appending only while there are fewer than
		        	// nine images; with nine, a new crop with imagePosition -1 is dropped.
		        	if(imagePosition!=-1 || uImagesList.size()<9)
					{
						   if(imagePosition==-1)
						     uImagesList.add(filePath); // 照片预览
						   else
						     removeUploadedImage(uImagesList.set(imagePosition, filePath));
						   adapter.notifyDataSetChanged();
					}
		        } 
		   }
	}
	 //检测文本内容
	 public boolean Checking(){
			// Rejects text that is empty or only whitespace.
			if(circle_info_reply_topic_tv.getText().toString().trim().length() == 0) {
				Alert("请填写内容！");
				return false;
			}
			return true;
	}

	private void takePhoto()
	{
		// The camera writes straight to a new file from ImageProcess, whose path is kept in
		// mCurrentPhotoPath for the crop step. If the file cannot be created, the camera is not
		// started.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           // 创建图片文件
	    	File photoFile = null;
	    	try {
		    	photoFile = ImageProcess.createImageFile();
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_SCREEN_ORIENTATION, 0);            
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		                       Uri.fromFile(photoFile));
		        startActivityForResult(takePictureIntent,
		        		                    Act_Request_Camera);
            } catch (IOException e) {
            	Alert("IOException!");
            	e.printStackTrace();
            }       	
	}

	/*
	 * 相册选择
	 */
	private void choosePic ()
	{
	  Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
	  choosePictureIntent.setType("image/*");
	  startActivityForResult(choosePictureIntent, Act_Request_Album);
	}
	@Override
	public void onClick(View v) {
		circle_page_camera.setOnClickListener(this);
		circle_page_album.setOnClickListener(this);	
		circle_page_face.setOnClickListener(this);
		circle_info_replay_cancel.setOnClickListener(this);
		circle_info_replay_submit.setOnClickListener(this);
		switch (v.getId()) {
		case R.id.circle_page_camera://拍照			
            // Camera and album both enforce the nine-image cap and mark the result as an append.
            if(uImagesList.size()<9)
            {	
        		imagePosition=-1;
            	takePhoto();   
            }   
            else Alert("图片只允许添加九张");
			break;
		case R.id.circle_page_album:	//相册
			if(uImagesList.size()<9)
			{
				imagePosition=-1;
				choosePic();
			}
			else Alert("图片只允许添加九张");
			break;
		case R.id.circle_page_face:	//表情		
			switch(emojiRelativeLlayout.getVisibility()){
			case View.GONE: 
				 showFace();
				 break;
			case View.VISIBLE: 
				hideFace();
				break;
			}			
			break;
		case 	R.id.circle_info_replay_cancel:	//取消
			finish();
			break;
		case 	R.id.circle_info_replay_submit:	//提交
			if(Checking()){				
				// With images, the post is sent only after the upload chain in onEventMainThread
				// finishes. Without images, or with all already uploaded, it is sent at once.
				if (uImagesList.size()>0 && !uploadedImageList.containsAll(uImagesList)){
					ShowLoading("图片上传中...");	
					// Only the first path not yet uploaded is sent here; the rest follow one by
					// one from onEventMainThread.
					for(String imgPath:uImagesList)
					{
						if(uploadedImageList.contains(imgPath))
							continue;
						uploadingImagePath =imgPath;				
						uploadService.uploadJmagic(imgPath);
						break;
					}
				}
				else{
					ShowLoading("提交信息中...");	
					circleService.AddCircle(GetPost());
				}
			}
		  break;
		}
		
	}
	//文本改变事件触发
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void afterTextChanged(Editable s) {
		// Recounts the whole text on every change, deletions included.
		circle_info_reply_topic_count.setText(String.valueOf(circle_info_reply_topic_tv.length()));
	}

	//选择图片，是长传还是相册 弹出框
			public void showSelectPhotoDialog()
				{
					// Shows the shared dialog in dialogModel's mode. In CHOOSE_OR_DELETE, modify
					// reopens it in CAMERA_OR_ALBUM mode and delete removes the image at
					// imagePosition. In CAMERA_OR_ALBUM, the buttons start the camera or the
					// album. imagePosition is left as the long click set it, so the new crop
					// replaces that image.
					mDialog.setContentView(R.layout.custom_dialog_img);
					Window window = mDialog.getWindow();
					WindowManager.LayoutParams wl = window.getAttributes();
					window.setBackgroundDrawableResource(R.drawable.transparent); //设置activity显示在dialog的背景
					window.setGravity(Gravity.CENTER);
			        window.setAttributes(wl);
			        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
			        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					Button btn1 =(Button)mDialog.findViewById(R.id.positiveButton);
					Button btn2 =(Button)mDialog.findViewById(R.id.negativeButton);	
					TextView contentDetailInfo = 	(TextView)mDialog.findViewById(R.id.cdi_label_tv);
					contentDetailInfo.setVisibility(View.GONE);
					AppUtils.setFontStyleB(CircleReplyActivity.this,btn1,3);
					AppUtils.setFontStyleB(CircleReplyActivity.this,btn2,3);
					switch(dialogModel){
					case CHOOSE_OR_DELETE:
						btn1.setText("修改");				
						btn2.setText("删除");	
						break;
					case CAMERA_OR_ALBUM:
						btn1.setText("拍照");			
						btn2.setText("相册");
						break;
					}		
					btn1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {					
							switch(dialogModel){
							case CHOOSE_OR_DELETE:
								// Cancelled before showing again, because the same dialog receives
								// new content and labels.
								mDialog.cancel();							
								dialogModel=CAMERA_OR_ALBUM;
								showSelectPhotoDialog();
								break;
							case CAMERA_OR_ALBUM:						
								takePhoto();
								mDialog.cancel();
								break;
							}			
						}
					});
					btn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							switch(dialogModel){
							case CHOOSE_OR_DELETE:
								// remove returns the deleted path, so its upload record and server
								// path are dropped too.
								removeUploadedImage(uImagesList.remove(imagePosition));
								adapter.notifyDataSetChanged();
								mDialog.cancel();
								break;
							case CAMERA_OR_ALBUM:					
								choosePic();	
								mDialog.cancel();
								break;
							}
							
						}
					});
					mDialog.show();					
}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Returning true consumes the long click, so the grid's item click handler does not
			// also run.
			imagePosition=position;
			dialogModel=CHOOSE_OR_DELETE;
			showSelectPhotoDialog();
			return true;
		}
}

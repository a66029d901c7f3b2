/*
 * Shows one circle post with its replies and lets the user reply, like the post or open the
 * author's profile. onCreate uses the Post from the intent only for its id and requests
 * SelectReply. The mPost field stays null until that result arrives; then onEventMainThread parses
 * the post, fills the header through initPost and builds the reply list. After that, AddCircle and
 * DeleteReply successes and every onResume request SelectReply again to refresh the list. Clicks
 * on the avatar, the like count and the back icon go through one inner listener that branches on
 * the view id.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.activity.CircleReplyActivity;
import com.obvizo.adapter.CircleInfoImageListAdapter;
import com.obvizo.adapter.Msg_info_listAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.emoji.ChatEmoji;
import com.obvizo.emoji.FaceAdapter;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.entity.FriendCirecleMessage;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.RUserPostGood;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.circle_message_activity)
public class CircleMessageInfoActivity extends BaseActivity {

	@InjectView(R.id.msg_linearlayout) View msg_linearlayout;
	private TextView reply_button;
	private ListView msg_list;
	private List<FriendCirecleMessage> msgBeanList;
	private Msg_info_listAdapter msg_listAdapter;

	private ScrollView scrollview_main;

	private Post mPost;
	private List<Post> mPostList;
	
	@Inject CircleService circleService;//服务
		
	private UserInfo userInfo;
	
	// ------ 返回 ---//
		@InjectView(R.id.circle_info_back_iv) ImageView circle_info_back_iv;
		
		// ----广场帖子标题--//
		@InjectView(R.id.circle_info_title_head_tv) TextView circle_info_title_head_tv;
		
		// ----专区所属车系--//
		@InjectView(R.id.circle_info_club_nm_tv) TextView circle_info_club_nm_tv;

		// ----用户头像--//
		@InjectView(R.id.circle_info_user_pic_iv) ImageView circle_info_user_pic_iv;
		
		// ----用户爱车头像--//
		@InjectView(R.id.circle_info_car_pic_iv) ImageView circle_info_car_pic_iv;

		// ----用户姓名--//
		@InjectView(R.id.circle_info_user_name_tv) TextView circle_info_user_name_tv;

		// ----是否是加精帖子--//
		@InjectView(R.id.circle_info_essence_iv) ImageView circle_info_essence_iv;

		// ----用户性别--//
		@InjectView(R.id.circle_info_user_sex_iv) ImageView circle_info_user_sex_iv;

		// ----帖子标题--//
		@InjectView(R.id.circle_info_title_tv) TextView circle_info_title_tv;

		// ----帖子内容--//
		@InjectView(R.id.circle_info_topic_tv) TextView circle_info_topic_tv;

		// ----帖子评论数--//
		@InjectView(R.id.circle_info_cmt_count_tv) TextView circle_info_cmt_count_tv;

		// ----帖子点赞数--//
		@InjectView(R.id.circle_info_good_count_tv) TextView circle_info_good_count_tv;
		
		// ----帖子图片列表--//
		@InjectView(R.id.circle_info_images_list_lv) CustomGridView circle_info_images_list_lv;
		
	// 表情********
	 // 表情分页的结果集合 
	    private List<List<ChatEmoji>> emojis;  
	    // 表情列表 
	    private List<FaceAdapter> faceAdapters;  
	    // 表情下小圆点 
	    private ArrayList<ImageView> pointViews;  
	    // 游动显示表情的容器 
	    private ArrayList<View> pageViews; 
	    // 表情下小圆点 
	    private LinearLayout layout_point; 
	
	  //*** 定义一个接口，声明一个回调函数，处理表情选择事件*

	    public interface OnCorpusSelectedListener {  
	        void onCorpusSelected(ChatEmoji emoji);

			void onCorpusDeleted();  
	   }

  OnCorpusSelectedListener mListener;  

  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The post area stays hidden until initPost has filled it and made it visible.
		msg_linearlayout.setVisibility(View.INVISIBLE);
		// ---初始化页面控件---//
		initView();
		userInfo = Constants.getUserInfo(this);
		// 帖子详情由SelectReply结果加载
		Post mPost = GetIntentJsonValue("Post", Post.class);
		if(mPost != null){
			ShowLoading("加载中...");
			circle_info_title_head_tv.setText("");
			circleService.SelectReply(mPost.getPostId().toString());
		}else{
			// Without a post in the intent there is nothing to load, so the screen closes.
			this.finish();
		}
    }

  /**
   * Requires mPost to be set. In this class it is called only from the SelectReply handler, right
   * after mPost is parsed from the result.
   */
  public void initPost(){
	
	// ----用户姓名--//
	circle_info_user_name_tv.setText(mPost.getPostCreaterNicNm());

	// ----帖子标题--//
	circle_info_title_tv.setText(mPost.getPostTitle());
	circle_info_title_head_tv.setText(mPost.getPostTitle());

	// ----帖子评论数--//
	circle_info_cmt_count_tv.setText(mPost.getCommentCount().toString());

	// ----帖子点赞数--//
	circle_info_good_count_tv.setText(mPost.getPostGoodNum().toString());

	// ----帖子内容--//
	SpannableString spannableString = FaceConversionUtil.getInstace()
			.getExpressionString(circle_info_topic_tv, CircleMessageInfoActivity.this,
					mPost.getPostTopicText(), "1","");
	circle_info_topic_tv.setText(spannableString);

	// ----是否是加精帖子--//
	if(mPost.getPostEssence().equals(0L)){
		// Only the value 0 hides the essence icon; for any other value its visibility is left
		// unchanged.
		circle_info_essence_iv.setVisibility(View.GONE);
	}
	
	// ----用户头像--//
	if( !Common.NullOrEmpty(mPost.getPostCreaterPic()) ){
			// Backslashes in the stored path become forward slashes before the path is appended to
			// Configs.BASE_URL to form the image URL.
			String HeadImgUrl = Configs.BASE_URL + mPost.getPostCreaterPic().replace('\\', '/');
			Instance.imageLoader.displayImage( HeadImgUrl, circle_info_user_pic_iv, Instance.options_acti);
		}
	// ----用户爱车头像--//
	if( !Common.NullOrEmpty(mPost.getMyCarBrandPic()) ){
			String HeadImgUrl = Configs.BASE_URL + mPost.getMyCarBrandPic().replace('\\', '/');
			Instance.imageLoader.displayImage( HeadImgUrl, circle_info_car_pic_iv, Instance.options_acti);
		}
	
	// ----专区所属车系--//
	if(mPost.getPostClubNm() != null && ! mPost.getPostClubNm().equals("") ){
		circle_info_club_nm_tv.setText("来自" +mPost.getPostClubNm());
	}

	// ----用户性别--//
	if(mPost.getPostCreaterSex().equals("1")){
		circle_info_user_sex_iv.setBackgroundResource(R.drawable.n_carlong_circle_male);
	}else{
		circle_info_user_sex_iv.setBackgroundResource(R.drawable.n_carlong_circle_female);
	}
	//图片列表
	if(mPost.getPostPicNum() > 0){
		// Pictures arrive as one comma-separated path string. The same array feeds both the grid
		// adapter and the album listener, so a tapped position maps to the same path in both.
		String[] pathList = mPost.getPostPic().split(",");
		
		CircleInfoImageListAdapter mAdapter = new CircleInfoImageListAdapter(this, pathList);
		circle_info_images_list_lv.setAdapter(mAdapter);
		circle_info_images_list_lv.setOnItemClickListener(new ImageItemGoToAlbumListener(this, Arrays.asList(pathList)));
	}
	
	// -------事件绑定 -------//
	circle_info_user_pic_iv.setOnClickListener(new mOnClickListener(mPost.getPostCreaterGuid()));
	// The like payload is built once here, from the loaded post and the current user.
	RUserPostGood mRUserPostGood = GetRUserPostGoodByPost(mPost);
	circle_info_good_count_tv.setOnClickListener(new mOnClickListener(mRUserPostGood));
	// The empty string only selects the String constructor; the back branch of onClick does not
	// read it.
	circle_info_back_iv.setOnClickListener(new mOnClickListener(""));
	
	msg_linearlayout.setVisibility(View.VISIBLE);
 
   } 
	
	/**
	 * 初始化页面
	 */
	public void initView() {
		msg_list = (ListView) findViewById(R.id.discuss_listview);
		msgBeanList = new ArrayList<FriendCirecleMessage>();
		scrollview_main = (ScrollView) findViewById(R.id.scrollview_main);
		for (int i = 0; i < 10; i++) {
			FriendCirecleMessage msgBean = new FriendCirecleMessage();
			msgBean.setName("小小");
			msgBean.setIConURL("http://user.example/profile");
			msgBean.setDiscussNnumber("1000");
			msgBean.setTagURL("http://a0.ifengimg.com/autoimg/brand/140/20004.png");
			msgBean.setTime("2小时以前");
			msgBean.setPraiseNumber("1");
			msgBean.setMessage("快来看英菲尼迪");
			msgBean.setMessageTitle("快来看英菲尼迪");
			msgBeanList.add(msgBean);

		}

	//回复按钮
		reply_button = (TextView) findViewById(R.id.reply_button);
		reply_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(CircleMessageInfoActivity.this, CircleReplyActivity.class);//添加回复
				// mPost is read when the button is clicked, not when the listener is set, so the
				// reply screen receives the post that SelectReply loaded, together with floor 0.
				mIntent.putExtra("Post",  Instance.gson.toJson(mPost));
				mIntent.putExtra("floor", 0);
				startActivity(mIntent);
			}
			
		});
		
	}


		public void draw_Point(int index)

		{
	
			for (int i = 1; i < pointViews.size(); i++)
	
			{
	
				if (index == i)
	
				{
	
					pointViews.get(i).setBackgroundResource(R.drawable.d2);
	
				}
	
				else
	
				{
	
					pointViews.get(i).setBackgroundResource(R.drawable.d1);
	
				}
	
			}
	
		}
	
		@Override
		protected void INIT() {
			
		}

		@Override
		protected void onEventMainThread(RdaResultPack http) {
			if(http.Match(circleService.This(), "AddCircle") ){//添加回复
				if( http.Success()) {		
					Alert("发布成功！"); 
					circleService.SelectReply(mPost.getPostId().toString());
				}else if(!http.HttpFail() && http.ServerError() && http.Message().toString().trim().equals("E017")){
					Alert("发布失败，请稍后再试！");
				}
				RemoveLoading();
			}
			if(http.Match(circleService.This(), "SelectReply") ){
				if( http.Success()) {
					String json = (String)http.SuccessData();
					// Only the first successful result sets mPost and fills the header. Later
					// refreshes rebuild just the reply list.
					if(mPost == null){
						mPost = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "resultInfo", "post"), Post.class);
						initPost();
					}
					mPostList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "PostList"), Post.class);
					// A missing PostList becomes an empty list, so loadCircleList always gets a
					// list to show.
					if(mPostList == null){
						mPostList = new ArrayList<Post>();
					}
					loadCircleList();//帖子列表
				}else if(!http.HttpFail() && http.ServerError()){
					// A server error that is not a network failure shows an empty reply list. A
					// network failure leaves the previous list in place.
					mPostList = new ArrayList<Post>();
					loadCircleList();//帖子列表
				}
				RemoveLoading();
			}
			if(http.Match(circleService.This(), "DeleteReply") ){//删除回复
				if(http.Success() ){
					Alert("删除成功！");
					ShowLoading("刷新列表中...");
					circleService.SelectReply(mPost.getPostId().toString());
				}else if(!http.HttpFail() && http.ServerError()){
					Alert("删除失败");
				}
				RemoveLoading();
			}
			
			if(http.Match(circleService.This(), "AddPraise") ){//点赞
				if( http.Success()) {
					Alert("点赞成功");
					// The new count is derived from the text on screen, not from the server. For
					// example, "12" becomes "13".
					int x = Integer.parseInt(circle_info_good_count_tv.getText() + "");
					x++;
					circle_info_good_count_tv.setText(x + "");					
				}else if(http.HttpFail()){
					Alert("点赞失败，请检查网络");
				}else if(http.ServerError()){
					// Server error codes other than E018 produce no alert.
					if(http.Message().toString().trim().equals("E018")){//已点赞
						Alert("您已赞过！");
					}
				}
				RemoveLoading();
			}
			
		}
		
		private void loadCircleList(){
			// A new adapter is built on each call, so every refresh replaces the whole list with
			// the current mPostList. The adapter is also given userInfo and circleService.
			msg_listAdapter = new Msg_info_listAdapter(this,mPostList,userInfo,circleService); 
			msg_list.setAdapter(msg_listAdapter);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// mPost is still null on the first resume after onCreate, so the request made there is
			// not repeated. Once the post has loaded, every return to this screen refreshes the
			// replies.
			if(mPost != null){
				circleService.SelectReply(mPost.getPostId().toString());
			}
		}
		
		/**
		 * Each instance serves one view. Only the field matching the constructor used is set, and
		 * onClick picks its branch by the clicked view's id.
		 */
		private class mOnClickListener implements View.OnClickListener{  
			  
			String mUserGuid;
			RUserPostGood mRUserPostGood;
			
			public mOnClickListener(String UserGuid){
				this.mUserGuid = UserGuid;
			}
			
			public mOnClickListener(RUserPostGood RUserPostGood){
				this.mRUserPostGood = RUserPostGood;
			}
			
		    @Override  
		    public void onClick(View v) {  
		        switch(v.getId()){  
		        case R.id.circle_info_user_pic_iv:
					Intent intent = new Intent(CircleMessageInfoActivity.this,ActiApprUserInfoActivity.class);  
					intent.putExtra("remUserID", mUserGuid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
		            break;
		        case R.id.circle_info_back_iv:
		        	CircleMessageInfoActivity.this.finish();
		        	break;
		        case R.id.circle_info_good_count_tv:
		        	// Sends the payload built by GetRUserPostGoodByPost. The AddPraise result
		        	// handler then raises the displayed count or reports the error.
		        	circleService.AddPraise(mRUserPostGood);
		        	break;
		        default:
		        	break;
		        }  
		    }  
		}
		
		/**
		 * Combines the post's id and creator details with the current user's guid, which goes in
		 * pgPostUserGuid. userInfo is loaded in onCreate before initPost can call this method.
		 */
		private RUserPostGood GetRUserPostGoodByPost(Post post){
			RUserPostGood rpg = new RUserPostGood();
			rpg.setPgPostId(post.getPostId());
			rpg.setPgPostUserGuid(userInfo.getUserGuid());
			rpg.setPgPostUserClid(post.getPostCreaterClid());
			rpg.setPgPostUserNicNm(post.getPostCreaterNicNm());
			rpg.setPgPostUserPic(post.getPostCreaterPic());
			return rpg;
		}
	
	
}

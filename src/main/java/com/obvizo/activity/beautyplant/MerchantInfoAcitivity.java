/*
 * Shows one authorised merchant's details page together with an embedded Easemob chat with that
 * merchant's service account. The header comes either at once from a DUserService passed in the
 * Intent or from the selectDUserRedAndComment response, and that response also fills the red
 * packets, reviews, services, pictures and chat partner. onEventMainThread receives each network
 * result on the main thread and routes it by service and method name: merchant data, favourite
 * toggling, or the coupon purchase started from a service dialog. Chat state (toChatUsername,
 * conversation, hx_Adapter) exists only after setCusINIT has run on a response with a userInfo.
 * Sending, paging, broadcast receivers and the hold-to-record voice button all depend on that
 * state.
 */
package com.obvizo.activity.beautyplant;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.MRDAppraiseActivity;
import com.obvizo.activity.beautyplant.adapter.MyChatMessageAdapter;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.repairplant.RepairMapActivity;
import com.obvizo.activity.repairplant.RepairPlantsMemberListActivity;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Evaluation_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Red_ListViewAdapter;
import com.obvizo.activity.strategy.adapter.FunEnjoyTopImageAdapter;
import com.obvizo.adapter.DialogServiceAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.OrderGoodsStateDialog;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.common.CustomScrollView;
import com.obvizo.customview.common.CustomSlidingDrawer;
import com.obvizo.customview.common.FocusedtrueTV;
import com.obvizo.entity.CarServiceInfoEntity;
import com.obvizo.entity.DUserService;
import com.obvizo.entity.DUserServiceInfo;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.EvaluationEntity;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.RepairService;
import com.obvizo.service.CoreService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.easemob.util.VoiceRecorder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * @Description: 授权商户详情
 */
@ContentView(R.layout.merchant_info_activity)
public class MerchantInfoAcitivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Chat type passed to every MyChatMessageAdapter created here, in initHxAdapter and in
	 * GetChatDataAT.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	/**
	 * Request codes checked in onActivityResult; a RESULT_OK with either one triggers
	 * resendMessage.
	 */
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;

	/**
	 * 车同行授权商Id
	 */
	private String userId;

	@InjectView(R.id.scrollView)
	CustomScrollView scrollView;// 底部 显示顶部
	@InjectView(R.id.back_iv)
	ImageView back_iv;
	@InjectView(R.id.chat_title_textview)
	FocusedtrueTV chat_title_textview;

	/**
	 * 授权商户名称
	 */
	@InjectView(R.id.repair_name_plant_tv)
	TextView repair_name_plant_tv;

	/**
	 * 授权商户地址
	 */
	@InjectView(R.id.addr_plant_tv)
	TextView addr_plant_tv;

	/**
	 * 授权商营业时间
	 */
	@InjectView(R.id.tv_openTime_plant)
	TextView tv_openTime_plant;

	@InjectView(R.id.fun_enjoy_image_list_gv)
	GridView fun_enjoy_image_list_gv; // 授权商 图片列表

	/**
	 * Full red packet list from the response; null when the response has no dRedManageInfo array,
	 * which hides red_linearlayout.
	 */
	private List<DredmanageInfo> listRedManageInfo; // 红包信息
	/**
	 * The red packets actually shown: at most the first two entries of listRedManageInfo. Item
	 * clicks index into this list, not the full one.
	 */
	private List<DredmanageInfo> listRedManageInfoCache = new ArrayList<DredmanageInfo>();

	/**
	 * Full review list from serviceAppraiseList; null hides appraise_linearlayout.
	 */
	private List<EvaluationEntity> listEvaluation; // 子订单评价信息
	/**
	 * Holds the first two reviews only when there are more than two; otherwise it stays empty and
	 * the adapter uses listEvaluation directly.
	 */
	private List<EvaluationEntity> listEvaluationCache = new ArrayList<EvaluationEntity>();

	@InjectView(R.id.red_linearlayout)
	LinearLayout red_linearlayout; // 红包详情

	@InjectView(R.id.appraise_linearlayout)
	LinearLayout appraise_linearlayout; // 评论详情

	@InjectView(R.id.listView_redpackage)
	CustomListView listView_redpackage;

	@InjectView(R.id.listView_appraise)
	CustomListView listView_appraise;

	@InjectView(R.id.ll_client)
	LinearLayout ll_client; // 授权商户客服

	@InjectView(R.id.img_phone_plant)
	ImageView img_phone_plant;

	@InjectView(R.id.chatting_setmode_keyboard_btn)
	/* package */Button chatting_setmode_keyboard_btn; // 输入框
	@InjectView(R.id.chatting_setmode_voice_btn)
	/* package */Button chatting_setmode_voice_btn; // 录音
	@InjectView(R.id.chat_msg_input_et_group)
	/* package */EditText chat_msg_input_et_group; // 文字输入框
	PopupWindow menuWindow;

	@InjectView(R.id.chatting_textinput_layout)
	/* package */LinearLayout chatting_textinput_layout; // 文本输入布局
	@InjectView(R.id.chatting_setmode_biaoqing_btn)
	/* package */Button chatting_setmode_biaoqing_btn; // 表情按钮
	@InjectView(R.id.chatting_setmode_biaoqing_send)
	/* package */Button chatting_setmode_biaoqing_send;// 发送表情
	@InjectView(R.id.ll_facechoose)
	/* package */LinearLayout ll_facechoose;

	@InjectView(R.id.chatting_voiceinput_layout)
	/* package */LinearLayout chatting_voiceinput_layout;// 录音总布局
	@InjectView(R.id.chatting_voice_btn)
	/* package */Button chatting_voice_btn;// 录音

	@InjectView(R.id.tv_cusname)
	TextView tv_cusname;// 客户名称

	@InjectView(R.id.tv_handle)
	private TextView tv_handle; // 显示更多

	@InjectView(R.id.img_cusicon)
	ImageView img_cusicon;// 客户头像

	@InjectView(R.id.car_face_tv)
	private TextView car_face_tv; // 车飞

	@InjectView(R.id.emoji_face_tv)
	private TextView emoji_face_tv; // emoji

	@InjectView(R.id.deer_face_tv)
	private TextView deer_face_tv; // 小鹿

	@InjectView(R.id.UserInfoService_tv)
	TextView UserInfoService_tv; // 地址上方子标题

	@InjectView(R.id.img_close)
	ImageView img_close;

	@InjectView(R.id.slidingdrawer)
	CustomSlidingDrawer slidingdrawer; // 商户CSS

	@InjectView(R.id.introduce_tv)
	TextView introduce_tv; // 商户信息

	@InjectView(R.id.chat_message_listview)
	ListView chat_message_listview; // 聊天内容
	/**
	 * Created first in initHxAdapter and replaced in GetChatDataAT.onPostExecute. The ack
	 * receivers check it for null because they can fire before any response has arrived.
	 */
	private MyChatMessageAdapter hx_Adapter;
	@InjectView(R.id.more_redpackage_Layout)
	LinearLayout more_redpackage_Layout;
	@InjectView(R.id.more_appriase_Layout)
	LinearLayout more_appriase_Layout;

	/**
	 * Easemob user name of the merchant's service account, built in setCusINIT as CHAT_EASEMOB_ID
	 * plus the remote userClid. Messages are sent to it, and incoming broadcasts are compared
	 * against it.
	 */
	private String toChatUsername;// 群ID 或者好友聊天
	public String playMsgId;
	private int limitStart = 0;// 查询起始数据
	/**
	 * Page size for loading older messages. A page shorter than this means the database has
	 * nothing older left.
	 */
	private final int pagesize = 20; // 每页显示的条数
	/**
	 * Checked before loading older messages. The scroll listener only resets it to false.
	 */
	private boolean isloading;// 是否在加载数据中
	/**
	 * Becomes false once a history page comes back short or empty, after which scrolling to the
	 * top no longer queries the database.
	 */
	private boolean haveMoreData = true;// 是否还有更多数据
	/**
	 * Set in setCusINIT; sendText, sendVoice, the scroll listener and resendMessage all assume it
	 * is non-null.
	 */
	private EMConversation conversation;
	private UserInfo userInfo;
	private UserInfo friendInfo;
	/**
	 * Used both as the notification id and as the PendingIntent request code in notifyNewMessage.
	 */
	private static final int notifiId = 11;
	protected NotificationManager notificationManager;
	private PowerManager.WakeLock wakeLock;
	private VoiceRecorder voiceRecorder;
	private NewMessageBroadcastReceiver receiver; // 消息监听
	/**
	 * Present when the caller passes a DUserService extra. Its presence selects which source every
	 * header, phone, favourite and id lookup reads from throughout this class.
	 */
	DUserService serInfo; // 地图传送过来值

	@Inject
	RepairService service;

	@Inject
	MyGiftService myGiftService;

	@InjectView(R.id.chatting_type_select_btn)
	Button chatting_type_select_btn;// 隐藏表情边框

	@InjectView(R.id.tv_addPlants_plant)
	TextView tv_addPlants_plant;
	/***
	 * 判断商户是否收藏
	 */
	private String collectionStatus;
	/**
	 * The label of the favourite button captured before any change, restored when a favourite is
	 * removed.
	 */
	private CharSequence addPlantsDefaultText;
	private RepairPlantsInfo_Evaluation_ListViewAdapter EvalAdapter;
	/**
	 * 联系人
	 */
	private BeautyPlantContactDialog contact_dialog;

	/**
	 * Merchant details parsed from resultInfo.dUserInfo. When serInfo is null, the header, phone
	 * number and chat title all come from here.
	 */
	private DuserinfoInfo duserserviceInfo;
	/**
	 * Parsed from resultInfo.userInfo; it is the chat partner, and when it is null the chat drawer
	 * stays hidden.
	 */
	private UserInfo remoteUserInfo;// T_ARG_USER 客户信息

	private RepairPlantsInfo_Red_ListViewAdapter redAdapter;

	/**
	 * 图片适配
	 * **/
	private FunEnjoyTopImageAdapter imageAdapter;
	/** 轮播数据适配 **/
	private List<PicAlbumEntity> mImageList = new ArrayList<PicAlbumEntity>();

	/** 默认配置 ImageLoader **/
	private DisplayImageOptions options;

	/** 服务集合 */
	private List<DUserServiceInfo> dinfoList = new ArrayList<DUserServiceInfo>();
	/**
	 * Written on each getView call with the row being bound, so it holds the last bound row, not a
	 * selected one.
	 */
	private DUserServiceInfo dialogDUserServiceInfo;

	/**
	 * Row list for the service detail dialog, cleared and rebuilt each time a dialog opens, with
	 * the per-item rows followed by one total row.
	 */
	private List<CarServiceInfoEntity> ServiceInfoListDialog = new ArrayList<CarServiceInfoEntity>();
	/**** 服务列表信息 **/
	@InjectView(R.id.listView_service)
	CustomListView listView_service;

	/**
	 * Assigned in INIT before initViewData attaches serviceAdapter, which inflates its rows
	 * through it.
	 */
	LayoutInflater inflater = null;

	/**
	 * Caches the four text views of one service row so a recycled convertView skips findViewById.
	 */
	static final class OtherViewHolder {
		TextView service_name_tv;
		TextView service_info_tv;
		TextView service_price_tv;
		TextView service_detil_tv;
	}

	/**
	 * Runs the setup in a fixed order: event bus registration, reading the extras, starting the
	 * merchant query, wiring views, filling any data already passed in, then Easemob setup. The
	 * request can be fired before the views are wired because its result is delivered later
	 * through onEventMainThread.
	 */
	@Override
	protected void INIT() {
		// 初始化 eventbus
		EBCache.EB_CHAT.register(this);
		EBCache.EB_MSG.register(this);

		AppUtils.setFontStyle(this, chat_title_textview, 3);
		chat_msg_input_et_group.setImeOptions(EditorInfo.IME_ACTION_SEND);
		chat_msg_input_et_group.setSingleLine(true);
		chat_msg_input_et_group.setOnEditorActionListener(oea);
		serInfo = (DUserService) this.getIntent().getSerializableExtra(
				"DUserService");

		// Without DUserService the header stays empty until the response arrives, so the loading
		// indicator is shown. The response handler removes it on success or failure.
		if (serInfo == null) {
			ShowLoading("加载中..");
		}
		contact_dialog = new BeautyPlantContactDialog();
		addPlantsDefaultText = tv_addPlants_plant.getText();
		// An explicit userId extra takes precedence over serInfo for the query. At least one of
		// the two extras must be present, otherwise serInfo.getUserinfoId() is called on null.
		userId = this.getIntent().getStringExtra("userId");

		if (userId != null) {
			myGiftService.selectDUserRedAndComment(userId);
		} else {
			myGiftService.selectDUserRedAndComment(serInfo.getUserinfoId());
		}

		inflater = LayoutInflater.from(this);

		// Image options caching in memory and on disc with RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		initView();

		initViewData();

		// The sender profile attached as the userInfo attribute of every text message sent here.
		userInfo = getMyUserInfo();

		initHx();

	}

	/**
	 * 初始化环信 基本信息
	 */
	private void initHx() {
		// Gets the services used later: notifications for messages from other chats, a dim-screen
		// wake lock held while recording, and a recorder driven by a main-thread Handler.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// PowerManager
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		voiceRecorder = new VoiceRecorder(new Handler());
		// 注册接收消息广播
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// The three receivers listen with priority 5 and call abortBroadcast. For ordered
		// broadcasts this keeps lower-priority receivers, such as other chat screens, from also
		// handling the event. onDestroy unregisters all three.
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		// 注册一个送达回执消息的BroadcastReceiver
		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckMessageReceiver,
				deliveryAckMessageIntentFilter);

	}

	/**
	 * initView 控件初始化
	 */
	public void initView() {

		// Only click and touch listeners are wired here. The address, favourite and contact
		// listeners are attached later, depending on whether the data came from the Intent or from
		// the response.
		back_iv.setOnClickListener(this);
		img_phone_plant.setOnClickListener(this); // 电话按钮

		more_redpackage_Layout.setOnClickListener(this); // 点击更多 红包

		more_appriase_Layout.setOnClickListener(this); // 点击 评论更多

		img_close.setOnClickListener(this);
		tv_handle.setOnClickListener(this);
		chatting_setmode_keyboard_btn.setOnClickListener(this); // 输入框弹出
		chatting_setmode_voice_btn.setOnClickListener(this); // 隐藏输入法
		chat_msg_input_et_group.setOnClickListener(this);
		chatting_setmode_biaoqing_btn.setOnClickListener(this);
		chatting_setmode_biaoqing_send.setOnClickListener(this);

		chatting_voice_btn.setOnTouchListener(new PressToSpeakListen());
		car_face_tv.setOnClickListener(this);
		emoji_face_tv.setOnClickListener(this);
		deer_face_tv.setOnClickListener(this);

		// The drawer listeners keep CustomSlidingDrawer's own open flag in step with the real
		// state. onKeyDown reads that flag to decide whether Back closes the drawer.
		slidingdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				tv_handle.setVisibility(View.VISIBLE);
				slidingdrawer.setOpenState(true);
			}
		});

		slidingdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				tv_handle.setVisibility(View.GONE);
				slidingdrawer.setOpenState(false);
			}
		});

	}

	/**
	 * 界面首次启动加载数据
	 */
	public void initViewData() {
		// With serInfo, the header is filled at once and the service list uses the static
		// CarBeautyServiceInfoActivity.dinfoList. Without it, only the picture grid is attached
		// here, and the rest waits for the response.
		if (serInfo != null) {

			/** 商户名称 **/
			repair_name_plant_tv.setText(serInfo.getName());
			addr_plant_tv.setText(serInfo.getAddress()); // 地址
			addr_plant_tv.setOnClickListener(this);// 跳转地图
			tv_openTime_plant.setText(serInfo.getOpenHours());// 营业时间

			// 授权商上方 图片
			PicAlbumEntity bean = new PicAlbumEntity();
			// Four placeholder entries with empty paths keep the grid showing four cells until the
			// response clears mImageList and adds the real album.
			bean.setPicPath("");
			mImageList.add(bean);
			PicAlbumEntity bean1 = new PicAlbumEntity();
			bean1.setPicPath("");
			mImageList.add(bean1);
			PicAlbumEntity bean2 = new PicAlbumEntity();
			bean2.setPicPath("");
			mImageList.add(bean2);
			PicAlbumEntity bean3 = new PicAlbumEntity();
			bean3.setPicPath("");
			mImageList.add(bean3);

			imageAdapter = new FunEnjoyTopImageAdapter(getApplicationContext(),
					mImageList);
			fun_enjoy_image_list_gv.setAdapter(imageAdapter);

			fun_enjoy_image_list_gv.setOnItemClickListener(mOnItemClickListener);

			introduce_tv.setText(serInfo.getIntroduce()); // 底部商户信息
			UserInfoService_tv.setText(serInfo.getUserInfoService()); // 商户服务

			tv_addPlants_plant.setOnClickListener(this); // 收藏网点
			collectionStatus = serInfo.getCollectionFlag();// 收藏
			// A collection flag of "0" means the merchant is already a favourite. Any other value
			// keeps the default label and icon, and the flag must be non-null or equals throws.
			if (collectionStatus.equals("0")) {// 已收藏
				Drawable drawable = getResources().getDrawable(
						R.drawable.plants_star_select);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_addPlants_plant.setCompoundDrawables(drawable, null, null, null);
				tv_addPlants_plant.setText("已收藏");
			}

			ll_client.setOnClickListener(this);
			// The service list is attached here only when serInfo exists. Otherwise
			// onEventMainThread attaches it after dinfoList has been filled.
			listView_service.setAdapter(serviceAdapter);
		} else {

			// 授权商上方 图片
			imageAdapter = new FunEnjoyTopImageAdapter(getApplicationContext(),
					mImageList);
			fun_enjoy_image_list_gv.setAdapter(imageAdapter);

			fun_enjoy_image_list_gv.setOnItemClickListener(mOnItemClickListener);

		}

	}

	/**
	 * A method can receive results for several requests; each block below checks Match on the
	 * service and method name, so only the matching branch reacts.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "selectDUserRedAndComment")) {
			if (http.Success()) {// 成功

				System.out.println(http.SuccessData().toString());
				JsonArray dRedManageInfo = JsonUtil.GetJsonArrayByLevel(http
						.SuccessData().toString(), "resultInfo", "dRedManageInfo");
				// Red packets and reviews are each passed to a setup method that either builds the
				// short list or hides the section when the array is missing.
				listRedManageInfo = JsonUtil.GetEntityS(dRedManageInfo,
						DredmanageInfo.class);
				setRedMaageInfoINIT();

				JsonArray dEvaluationManageInfo = JsonUtil.GetJsonArrayByLevel(
						http.SuccessData().toString(), "resultInfo",
						"serviceAppraiseList");
				listEvaluation = JsonUtil.GetEntityS(dEvaluationManageInfo,
						EvaluationEntity.class);
				setEvaluationINIT();

				JsonObject serJobj = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"dUserInfo");
				duserserviceInfo = JsonUtil.GetEntity(serJobj, DuserinfoInfo.class);
				JsonObject jObU = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"userInfo");
				remoteUserInfo = JsonUtil.GetEntity(jObU, UserInfo.class);

				// Must run after remoteUserInfo and duserserviceInfo are parsed, because
				// setCusINIT reads both to open the conversation and to set the chat title.
				setCusINIT();

				// 父数组
				JsonArray dinfoListArray = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"dUserServiceInfoList");
				// Services are appended, not replaced, so a second response for the same screen
				// would list them twice.
				if (dinfoListArray != null) {// 父数组 有数据
					dinfoList.addAll(JsonUtil.GetEntityS(dinfoListArray,
							DUserServiceInfo.class)); // JSON组反序列化
				}

				JsonArray PicAlbumEntityJArray = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"picAlbumList"); // 获取JSONArray类型

				// Drops the four placeholders, or anything already shown, before the real album is
				// added, so grid positions match fillData indices.
				mImageList.clear(); // 先清除显示的默认数据
				mImageList.addAll(JsonUtil.GetEntityS(PicAlbumEntityJArray,
						PicAlbumEntity.class));
				imageAdapter.notifyDataSetChanged(); // 图片

				// Fills the header from the response only when no DUserService was passed, then
				// scrolls to the top and removes the loading indicator shown in INIT.
				if (serInfo == null) {
					listView_service.setAdapter(serviceAdapter);
					/** 商户名称 **/
					repair_name_plant_tv.setText(duserserviceInfo.getName());
					addr_plant_tv.setText(duserserviceInfo.getAddress()); // 地址
					tv_openTime_plant.setText(duserserviceInfo.getOpenHours());// 营业时间

					introduce_tv.setText(duserserviceInfo.getIntroduce()); // 底部商户信息
					UserInfoService_tv.setText(duserserviceInfo.getUserinfoService());
					tv_addPlants_plant.setOnClickListener(this); // 收藏网点
					collectionStatus = duserserviceInfo.getCollectionFlag();// 收藏
					if (collectionStatus.equals("0")) {// 已收藏
						Drawable drawable = getResources().getDrawable(
								R.drawable.plants_star_select);
						// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_addPlants_plant.setCompoundDrawables(drawable, null, null,
								null);
						tv_addPlants_plant.setText("已收藏");
					}
					ll_client.setOnClickListener(this);
					scrollView.smoothScrollTo(0, 0);
					RemoveLoading();
				}

			} else if (http.HttpFail() || http.ServerError()) {// 请求失败
				// Failures only remove the indicator; sections already hidden or empty stay that
				// way.
				RemoveLoading();
			}

		}

		/**
		 * 收藏
		 */
		if (http.Match(service.This(), "collectionRepair")) {
			if (http.Success()) {// 成功
				// The outcome is read from collectionResult alone: "success" is shown as
				// now-favourited and anything else as removed. For example, a response of
				// "success" sets the star icon, increases the stored favourite count by one and
				// sets collectionStatus to "0".
				if (JsonUtil
						.GetStringByLevel(String.valueOf(http.SuccessData()),
								"resultInfo", "collectionResult").equals("success")) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.plants_star_select);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_addPlants_plant.setCompoundDrawables(drawable, null, null, null);

					Toast.makeText(MerchantInfoAcitivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
					UserInfo info = Constants.getUserInfo(this);
					// The favourite counter on the cached local user is read twice, incremented
					// and written back, so the profile stays in step without a server round trip.
					info.setCollectionXPCNum(Constants.getUserInfo(this)
							.getCollectionXPCNum() + 1);
					Constants.updateUserInfoOrInsert(this, info);
					collectionStatus = "0";

				} else {
					Drawable drawable = getResources().getDrawable(
							R.drawable.plants_star_normal);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_addPlants_plant.setCompoundDrawables(drawable, null, null, null);
					tv_addPlants_plant.setText(addPlantsDefaultText);

					Toast.makeText(MerchantInfoAcitivity.this, "已经取消收藏",
							Toast.LENGTH_SHORT).show();
					UserInfo info = Constants.getUserInfo(this);
					info.setCollectionXPCNum(Constants.getUserInfo(this)
							.getCollectionXPCNum() - 1);
					Constants.updateUserInfoOrInsert(this, info);
					// Any value other than "0" makes the next tap send operation 2 instead of 1.
					collectionStatus = "1";

				}

			} else if (http.HttpFail()) {// 请求失败
				RemoveLoading();
			} else if (http.ServerError()) {// 服务器错误
				RemoveLoading();
			}
		}

		/*** 抢购优惠券 **/
		if (http.Match(myGiftService.This(), "bugGoods")) {
			if (http.Success()) {// 成功
				RemoveLoading();
				// isAddRUserService from the purchase result is handed unchanged to
				// OrderGoodsStateDialog, which decides what to show.
				String goodsState = JsonUtil.GetStringByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"isAddRUserService");
				OrderGoodsStateDialog dialog = new OrderGoodsStateDialog(goodsState);
				dialog.show(getFragmentManager(), "");

			} else if (http.HttpFail()) {// 请求失败
				RemoveLoading();
			} else if (http.ServerError()) {// 服务器错误
				RemoveLoading();
			}
		}

	}

	/**
	 * 初始化adapter
	 */
	private void initHxAdapter() {
		// Binds the conversation with toChatUsername to the list and attaches the paging listener,
		// then jumps to the last item so the newest message is visible.
		hx_Adapter = new MyChatMessageAdapter(this, toChatUsername,
				CHATTYPE_SINGLE);
		chat_message_listview.setAdapter(hx_Adapter);
		chat_message_listview.setOnScrollListener(new ListScrollListener());

		int count = chat_message_listview.getCount();
		if (count > 0) {
			chat_message_listview.setSelection(count - 1);
		}
	}

	@Override
	public void onClick(View view) {
		// Shared Intent, only filled in by the two "more" cases.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.ll_client: // 联系商户
			if (serInfo != null) {

				// The contact dialog gets the remote chat user, the drawer it can open, and the
				// front-desk phone number from whichever merchant source exists.
				contact_dialog.showContactDialog(this, this, remoteUserInfo,
						slidingdrawer, serInfo.getFrontPhone());
			} else {
				contact_dialog.showContactDialog(this, this, remoteUserInfo,
						slidingdrawer, duserserviceInfo.getFrontPhone());
			}
			break;
		case R.id.tv_handle: // 点击收起
			slidingdrawer.animateClose();

			break;
		case R.id.img_close: // 点击收起
			slidingdrawer.animateClose();
			break;

		case R.id.chatting_setmode_voice_btn:
			changeMode();
			break;

		case R.id.chatting_setmode_biaoqing_send: // 发送表情
			// Both branches do the same thing: an empty field shows a toast, and otherwise the
			// trimmed text is sent, the field cleared, the face panel hidden and the list
			// refreshed.
			if (serInfo != null) {// 地图传送过来数据
				if (!chat_msg_input_et_group.getText().toString().equals("")) {
					SendMessage(1, chat_msg_input_et_group.getText().toString()
							.trim());
					chat_msg_input_et_group.getText().toString().trim();
					chat_msg_input_et_group.setText("");
					ll_facechoose.setVisibility(View.GONE);
					new RefreshListAT().execute(GParams.NULL);
				} else {
					Toast.makeText(getApplicationContext(), "消息不能为空",
							Toast.LENGTH_LONG).show();
				}
			} else {// 直接查看
				if (!chat_msg_input_et_group.getText().toString().equals("")) {
					SendMessage(1, chat_msg_input_et_group.getText().toString()
							.trim());
					chat_msg_input_et_group.getText().toString().trim();
					chat_msg_input_et_group.setText("");
					ll_facechoose.setVisibility(View.GONE);
					new RefreshListAT().execute(GParams.NULL);
				} else {
					Toast.makeText(getApplicationContext(), "消息不能为空",
							Toast.LENGTH_LONG).show();
				}
			}

			break;

		case R.id.chatting_setmode_keyboard_btn: // 切换输入框（隐藏 录音 显示 输入）
			changeMode();
			break;

		case R.id.back_iv: // 返回键
			finish();
			break;

		case R.id.tv_addPlants_plant:// "收藏"
			if (serInfo != null) {
				// Status "0" (already a favourite) sends operation 1 and any other status sends 2.
				// The serInfo path sends serInfo.getUserId(), and the other path sends the userId
				// extra.
				if (collectionStatus.equals("0")) {
					service.collectionRepair(this, 1L, serInfo.getUserId());
				} else {
					service.collectionRepair(this, 2L, serInfo.getUserId());
				}
			} else {
				if (collectionStatus.equals("0")) {
					service.collectionRepair(this, 1L, userId);
				} else {
					service.collectionRepair(this, 2L, userId);
				}
			}
			break;
		case R.id.img_phone_plant: // 电话按钮

			if (serInfo != null) {
				// An empty phone string shows an alert instead of starting ACTION_CALL with a bare
				// "tel:" URI.
				if (serInfo.getFrontPhone().equals("")) {
					Alert("暂无商户电话");
				} else {
					Intent intentTel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ serInfo.getFrontPhone()));
					startActivity(intentTel);
				}
			} else {
				if (duserserviceInfo.getFrontPhone().equals("")) {
					Alert("暂无商户电话");
				} else {
					Intent intentTel = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + duserserviceInfo.getFrontPhone()));
					startActivity(intentTel);
				}
			}
			break;
		case R.id.addr_plant_tv: // 跳转到 授权商地图 页面
			// This listener is only attached when serInfo exists, so serInfo is set here. Both
			// coordinates must be non-empty; latitude is passed as XPoint and longitude as YPoint.
			if (!serInfo.getLatitude().equals("") && !serInfo.getLongitude().equals(""))
				GoTo(RepairMapActivity.class, false, new String[] { "XPoint" /*
																		 * X轴
																		 */,
						serInfo.getLatitude() }, new String[] { "YPoint" /* Y轴 */,
						serInfo.getLongitude() });
			else
				Toast.makeText(getApplicationContext(), "未找到相关的地理信息",
						Toast.LENGTH_SHORT).show();

			break;

		case R.id.more_redpackage_Layout: // 查看更多 红包

			if (serInfo != null) {// 地图传送过来数据
				// The full lists are opened by merchant id with a marknm key naming which data set
				// the target screen shows.
				intent.putExtra("userinfoId", serInfo.getUserinfoId());
			} else {// 直接查看
				intent.putExtra("userinfoId", userId);
			}
			intent.putExtra("marknm", "dRedManageInfo");
			intent.setClass(this, RepairPlantsMemberListActivity.class);
			startActivity(intent);
			break;

		case R.id.more_appriase_Layout: // 查看更多评价

			if (serInfo != null) {// 地图传送过来数据
				intent.putExtra("userinfoId", serInfo.getUserinfoId());
			} else {// 直接查看
				intent.putExtra("userinfoId", userId);
			}
			intent.putExtra("marknm", "duserinfoAppraise");
			intent.setClass(this, MRDAppraiseActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * 红包界面
	 */
	private void setRedMaageInfoINIT() {

		// More than two red packets: the first two are copied into the cache. Otherwise all of
		// them are, for example two entries stay two and five become two.
		if (listRedManageInfo != null) {

			if (listRedManageInfo.size() > 2) {

				listRedManageInfoCache.add(listRedManageInfo.get(0));
				listRedManageInfoCache.add(listRedManageInfo.get(1));

			} else {
				listRedManageInfoCache.addAll(listRedManageInfo);
			}

			redAdapter = new RepairPlantsInfo_Red_ListViewAdapter(
					MerchantInfoAcitivity.this, listRedManageInfoCache);
			listView_redpackage.setAdapter(redAdapter);

			listView_redpackage.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					DredmanageInfo dredmanageInfo = listRedManageInfoCache
							.get(position);

					GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo",
							Instance.gson.toJson(dredmanageInfo));

				}

			});

		} else {
			red_linearlayout.setVisibility(View.GONE);

		}

	}

	/**
	 * 评论界面
	 */
	private void setEvaluationINIT() {

		if (listEvaluation != null) {

			// With, say, five reviews the adapter receives a two-item cache; with two or fewer it
			// receives the original list.
			if (listEvaluation.size() > 2) {

				listEvaluationCache.add(listEvaluation.get(0));
				listEvaluationCache.add(listEvaluation.get(1));

				EvalAdapter = new RepairPlantsInfo_Evaluation_ListViewAdapter(
						MerchantInfoAcitivity.this, listEvaluationCache);
			} else {

				EvalAdapter = new RepairPlantsInfo_Evaluation_ListViewAdapter(
						MerchantInfoAcitivity.this, listEvaluation);

			}

			listView_appraise.setAdapter(EvalAdapter);

		} else {
			appraise_linearlayout.setVisibility(View.GONE);

		}

	}

	/**
	 * 客服信息
	 */
	@SuppressWarnings("deprecation")
    public void setCusINIT() {

		// Nothing chat-related is set up without a remote user, so the drawer stays hidden and
		// toChatUsername stays null.
		if (remoteUserInfo != null) {
			/**
			 * 初始化页面环信基本信息
			 */
			toChatUsername = ObviZoApplication.CHAT_EASEMOB_ID
					+ remoteUserInfo.getUserClid();
			// Clearing the unread count here marks the chat as seen as soon as the page opens it.
			conversation = EMChatManager.getInstance().getConversation(
					toChatUsername);
			initHxAdapter();
			conversation.resetUnreadMsgCount();

			slidingdrawer.setVisibility(View.VISIBLE);
			// Starts the background update of local message status for this merchant. Its
			// onPostExecute replaces the adapter set just above.
			new GetChatDataAT().execute(GParams.NULL);


			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ remoteUserInfo.getUserHeadPic(), img_cusicon,
					Instance.options_acti);
			tv_cusname.setText("(" + remoteUserInfo.getUserNickNm() + ")");

			if (serInfo != null) {
				chat_title_textview.setText(serInfo.getPlaqueName());
			} else {
				chat_title_textview.setText(duserserviceInfo.getPlaqueName());
			}

			// Builds a local contact entry from the remote chat id and the merchant's photo and
			// name. It is inserted only if getFriendsInfo finds no entry for that id.
			UserInfo user = new UserInfo();
			user.setUserClid(remoteUserInfo.getUserClid());
			if (serInfo != null) {

				user.setUserHeadPic(serInfo.getPhoto());
				user.setUserNickNm(serInfo.getName());

			} else {

				user.setUserHeadPic(duserserviceInfo.getPhoto());
				user.setUserNickNm(duserserviceInfo.getName());
			}
			if (CoreService.getDBH().getFriendsInfo(
					String.valueOf(remoteUserInfo.getUserClid())) == null) {
				CoreService.getDBH().insert_service_friend(
						user,
						Constants.getUserInfo(getApplicationContext())
								.getUserGuid(), "2");
			}

		}
	}

	/**
	 * 图片轮播
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(MerchantInfoAcitivity.this, AlbumActivity.class);
			// The album screen gets every picture path in grid order and the tapped index, so
			// position 2 opens the third path.
			intent.putStringArrayListExtra("picList", fillData());
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	/**
	 * 子类显示
	 */

	BaseAdapter serviceAdapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			// The item and id are the position itself; getView looks up the row directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {

			// The row source follows serInfo: the static list from CarBeautyServiceInfoActivity
			// when it was passed in, otherwise the local dinfoList filled from the response.
			return serInfo != null ? CarBeautyServiceInfoActivity.dinfoList.size()
					: dinfoList.size();
		}

		@Override
		public View getView(final int positon, View convertView, ViewGroup parent) {

			final OtherViewHolder viewHolder;
			final DUserServiceInfo bean = serInfo != null ? CarBeautyServiceInfoActivity.dinfoList
					.get(positon) : dinfoList.get(positon);
			dialogDUserServiceInfo = bean;

			if (convertView == null) {
				viewHolder = new OtherViewHolder();
				convertView = inflater.inflate(R.layout.other_serviec_info_item, null);

				viewHolder.service_name_tv = (TextView) convertView
						.findViewById(R.id.service_name_tv);
				viewHolder.service_info_tv = (TextView) convertView
						.findViewById(R.id.service_info_tv);
				viewHolder.service_price_tv = (TextView) convertView
						.findViewById(R.id.service_price_tv);
				viewHolder.service_detil_tv = (TextView) convertView
						.findViewById(R.id.service_detil_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OtherViewHolder) convertView.getTag();
			}

			viewHolder.service_name_tv.setText(bean.getServiceName());
			viewHolder.service_info_tv.setText(bean.getServiceContent());
			viewHolder.service_price_tv.setText(bean.getNewTotalPrice());

			viewHolder.service_detil_tv.setOnClickListener(new OnClickListener() {// 更多

				@Override
				public void onClick(View viewOnclick) {
					final AlertDialog dialog = new AlertDialog.Builder(
							MerchantInfoAcitivity.this).create();
					dialog.show();
					dialog.setCancelable(true);
					View view = inflater.inflate(R.layout.mrd_service_info_dialog, null);
					dialog.getWindow().setContentView(view);

					Button cancel_button = (Button) view
							.findViewById(R.id.cancel_button);
					CustomListView otherCustListview = (CustomListView) view
							.findViewById(R.id.mrd_listView_service);
					Button sure_button = (Button) view.findViewById(R.id.sure_button);
					final LinearLayout noticity_ll = (LinearLayout) view
							.findViewById(R.id.noticity_ll);

					LinearLayout more_redpackage_Layout = (LinearLayout) view
							.findViewById(R.id.more_redpackage_Layout);
					// The four fields are parallel "/"-separated lists. For example, content
					// "Wash/Wax" with newPrice "30/50" gives two rows; oldPrice, newPrice and
					// total need at least as many parts as serviceContent, or the index lookups
					// throw.
					String serviceContent[] = bean.getServiceContent().split("/");
					String oldPrice[] = bean.getOldPrice().split("/");
					String newPrice[] = bean.getNewPrice().split("/");
					String total[] = bean.getTotal().split("/");
					ServiceInfoListDialog.clear();
					for (int i = 0; i < serviceContent.length; i++) {
						CarServiceInfoEntity beanOtherService = new CarServiceInfoEntity();
						beanOtherService.setNewPrice(newPrice[i]);
						beanOtherService.setNumber(total[i]);
						beanOtherService.setServiceName(serviceContent[i]);
						beanOtherService.setOldPrice(oldPrice[i]);
						ServiceInfoListDialog.add(beanOtherService);
					}

					// 合计
					CarServiceInfoEntity beanCount = new CarServiceInfoEntity();
					// The total row carries the whole-package old and new prices with an empty
					// count, and it is always the last row of the dialog.
					beanCount.setServiceName("合计");
					beanCount.setNumber("");
					beanCount.setOldPrice(bean.getOldTotalPrice());
					beanCount.setNewPrice(bean.getNewTotalPrice());
					ServiceInfoListDialog.add(beanCount);

					/**** 以下为设置有效期相关信息 **/

					TextView userful_date_tv = (TextView) view
							.findViewById(R.id.userful_date_tv);
					TextView use_time_tv = (TextView) view
							.findViewById(R.id.use_time_tv);
					TextView remind_tv = (TextView) view.findViewById(R.id.remind_tv);
					TextView useRule_tv = (TextView) view.findViewById(R.id.useRule_tv);

					// Shows only the first ten characters of the start and end values joined by
					// "至". Either value shorter than ten characters makes substring throw.
					userful_date_tv.setText(bean.getStartDate().substring(0, 10) + "至"
							+ bean.getEndDate().substring(0, 10));
					use_time_tv.setText(bean.getUseTime());
					remind_tv.setText(bean.getRemind());
					useRule_tv.setText(bean.getUseRule());

					more_redpackage_Layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping this section toggles the notice block between visible and
							// gone.
							if (noticity_ll.getVisibility() == View.VISIBLE) {
								noticity_ll.setVisibility(View.GONE);
							} else {

								noticity_ll.setVisibility(View.VISIBLE);
							}
						}
					});

					otherCustListview.setAdapter(new DialogServiceAdapter(
							ServiceInfoListDialog, MerchantInfoAcitivity.this));

					cancel_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					sure_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Taps less than 1000 ms after the previous accepted tap are ignored,
							// because exitTime is updated only when a purchase request actually
							// goes out.
							if ((System.currentTimeMillis() - exitTime) > 1000) {
								ShowLoading("抢购中...");
								myGiftService.bugGoods(bean.getServiceGuid(),
										Constants.getUserInfo(MerchantInfoAcitivity.this)
												.getUserGuid());
								exitTime = System.currentTimeMillis();
							}

						}
					});

				}
			});

			return convertView;
		}
	};

	/** 图片列表数据准备 **/
	private ArrayList<String> fillData() {

		// Returns the paths in mImageList order, including empty placeholder paths if the response
		// has not arrived yet.
		ArrayList<String> picList = new ArrayList<String>();
		for (PicAlbumEntity entity : mImageList) {
			picList.add(entity.getPicPath());
		}

		return picList;
	}

	@Override
	protected void onPause() {
		// GParams.CHAT_PERSON holds the merchant's user id only between onResume and onPause; it
		// is cleared here and set again on resume.
		GParams.CHAT_PERSON = ""; // 重置推送
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// 重置推送
		if (serInfo != null) {
			// Uses the same id source rule as elsewhere: serInfo's user id when present, otherwise
			// the userId extra.
			GParams.CHAT_PERSON = serInfo.getUserId();
		} else {

			GParams.CHAT_PERSON = userId;
		}
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * 
	 * @Title: changeMode
	 * @Description: 消息发送模式切换
	 */
	private void changeMode() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chat_msg_input_et_group.getWindowToken(), 0); // 隐藏输入法

		// Toggles between voice and text input after hiding the keyboard, and always closes the
		// face panel, so only one input area is open.
		if (chatting_voiceinput_layout.getVisibility() == View.VISIBLE) {// 录音控件可见
			chatting_voiceinput_layout.setVisibility(View.GONE);
			chatting_textinput_layout.setVisibility(View.VISIBLE);
		} else {
			chatting_textinput_layout.setVisibility(View.GONE);
			chatting_voiceinput_layout.setVisibility(View.VISIBLE);
		}
		if (ll_facechoose.getVisibility() == View.VISIBLE) {
			ll_facechoose.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the adapter's data and scrolls to the last row.
	 */
	private void FreshList() {
		hx_Adapter.refresh();
		chat_message_listview.setSelection(chat_message_listview.getCount() - 1);
	}

	/**
	 * 发送消息
	 */
	private void SendMessage(int type, String msg_content) {
		// Only type 1 (text) is handled; any other type only scrolls to the bottom.
		switch (type) {
		case 1:
			sendText(msg_content);
			break;
		}

		chat_message_listview.setSelection(chat_message_listview.getCount() - 1);
	}

	OnEditorActionListener oea = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Send IME action is handled. Returning false leaves the event to the default
			// handling.
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				System.out.println("GroupChatActivitySEND");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// An empty field shows a toast. Otherwise the trimmed text is sent, the field
				// cleared and the keyboard hidden.
				if (Common.NullOrEmpty(chat_msg_input_et_group.getText().toString())) {
					Toast.makeText(MerchantInfoAcitivity.this, "不能发送空消息",
							Toast.LENGTH_SHORT).show();
				} else {
					String msgtext = chat_msg_input_et_group.getText().toString()
							.trim();
					SendMessage(1, msgtext);
					new RefreshListAT().execute(GParams.NULL);
					chat_msg_input_et_group.setText("");
					InputMethodManager imml = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imml.hideSoftInputFromWindow(chat_msg_input_et_group.getWindowToken(),
							0);
				}
				// Runs for empty and non-empty input alike, so the list is refreshed even when
				// nothing was sent.
				new RefreshListAT().execute(GParams.NULL);
			}
			return false;
		}
	};

	/***
	 * 获取发送消息人的信息
	 */
	private UserInfo getMyUserInfo() {
		return Constants.getUserInfo(getApplicationContext());
	}

	/**
	 * Refreshes the list at once on the main thread, sleeps 300 ms on a background thread, then
	 * refreshes again. Status changes that land within that delay, such as a send finishing, are
	 * then shown.
	 */
	class RefreshListAT extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			FreshList();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			FreshList();
			super.onPostExecute(result);
		}
	}

	/**
	 * 抬起录音监听
	 *
	 */
	long LOWLIMITTIME = 400; // 录音最低时间限制
	/**
	 * Press length decides the outcome on release: 700 ms falls between the limits and shows "too
	 * short", 300 ms sets isAudio false silently, and 1500 ms sets it true. Sending itself depends
	 * on the finger position and the recorded length, not on isAudio.
	 */
	long HIGHLIMITTIME = 1000; // 录音最高时间限制
	long downTime;
	long upTime;
	boolean isAudio = false; // 是否有录音 初始化 未录音

	/**
	 * Hold-to-talk handler: pressing starts a recording and a centered hint popup, releasing stops
	 * it, and any other action discards it.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Press time is kept in a field so the ACTION_UP branch can measure the hold
				// duration.
				downTime = System.currentTimeMillis(); // 录音开始

				// 弹出大的提示信息区域

				ViewGroup parentView = (ViewGroup) MerchantInfoAcitivity.this
						.findViewById(R.id.ll_root);

				View audView = LayoutInflater
						.from(MerchantInfoAcitivity.this)
						.inflate(R.layout.audio_recorder_ring, null);

				// The 200×200 hint popup is shown before the SD card check, so the no-card branch
				// has to dismiss it again.
				menuWindow = new PopupWindow(audView, 200, 200); // 大小

				audView.findViewById(R.id.recorder_ring).setVisibility(View.VISIBLE);

				audView.setBackgroundResource(R.drawable.pls_talk);

				menuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);// 显示位置
				if (!CommonUtils.isExitsSdcard()) {// 判断是否有SD卡
					String st4 = getResources().getString(
							R.string.Send_voice_need_sdcard_support);
					Toast.makeText(MerchantInfoAcitivity.this, st4, Toast.LENGTH_SHORT)
							.show();
					menuWindow.dismiss();
					return false;
				}

				// If starting fails, the steps taken so far are undone: pressed state cleared,
				// wake lock released, recording discarded, popup closed. Returning false then ends
				// this touch sequence.
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// A voice message that is still playing is stopped so playback and recording
					// don't run at once.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					voiceRecorder
							.startRecording(null, toChatUsername, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					menuWindow.dismiss();
					Toast.makeText(MerchantInfoAcitivity.this, R.string.recoding_fail,
							Toast.LENGTH_SHORT).show();
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// Both branches are empty, so moving the finger changes nothing until release.
				if (event.getY() < 0) { // 如果 移动Y坐标小于0
				} else {
				}
				return true;
			case MotionEvent.ACTION_UP:
				// Release time is paired with downTime to measure the hold.
				upTime = System.currentTimeMillis(); // 录音结束

				if (upTime - downTime < HIGHLIMITTIME
						&& upTime - downTime > LOWLIMITTIME) {

					isAudio = false;
					Common.Alert(MerchantInfoAcitivity.this, "按键时间过短");

				} else if (upTime - downTime <= LOWLIMITTIME) {

					isAudio = false;
				} else {
					isAudio = true;
				}

				// 关闭对话框
				if (menuWindow != null) {
					menuWindow.dismiss(); // 结束录音
				}

				v.setPressed(false);

				if (wakeLock.isHeld())
					wakeLock.release();
				// A release above the button's top edge (negative y) throws the recording away.
				// Otherwise it is stopped and sent if it has a positive length.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording(); // 放弃录音

				} else {
					// stop recording and send voice file
					String st1 = getResources().getString(
							R.string.Recording_without_permission);
					String st2 = getResources().getString(
							R.string.The_recording_time_is_too_short);
					String st3 = getResources().getString(R.string.send_failure_please);
					try {

						int length = voiceRecorder.stopRecoding();
						// A positive length is sent as a voice message. -1011 shows the
						// Recording_without_permission string, and any other value shows the
						// recording-too-short string.
						if (length > 0) {

							sendVoice(voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(toChatUsername),
									Integer.toString(length), false); // 语音

						} else if (length == -1011) { // 录音无权限

							Toast
									.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT)
									.show();

						} else {

							Toast
									.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT)
									.show();

						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MerchantInfoAcitivity.this, st3, Toast.LENGTH_SHORT)
								.show();

						return true;
					}
				}
				return true;
			// Other actions, such as cancel, clean up like a failed start: popup closed, wake lock
			// released, recording discarded.
			default:
				if (menuWindow != null)
					menuWindow.dismiss();
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}

	}

	/**
	 * 发送文字消息
	 */
	private void sendText(String content) {

		// Empty content sends nothing; the callers already trim it and check for empty text first.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// The sender profile goes along as a JSON attribute so the receiving side can show the
			// nickname and avatar.
			message.setAttribute("userInfo", Instance.gson.toJson(userInfo));
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(toChatUsername);
			// Added to the local conversation before sending, so the adapter can show it at once;
			// the callback only prints the outcome.
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onError(int code, String message) {
					System.out.println("失败：" + code + "==================" + message);
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onSuccess() {
					System.out.println("成功！！！！！！！！");
				}
			});
			new RefreshListAT().execute(GParams.NULL);
			// Marks this activity's result OK after a send.
			setResult(RESULT_OK);
		}

	}

	/**
	 * 发送语音
	 *
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoice(String filePath, String fileName, String length,
			boolean isResend) {
		// A missing recording file makes this return silently.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			// 如果是群聊，设置chattype,默认是单聊
			message.setReceipt(toChatUsername);
			// The duration arrives as a string from the recorder branch and is parsed back to an
			// int for the message body; a parse failure lands in the catch and nothing is sent.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.setAttribute("userInfo", Instance.gson.toJson(getMyUserInfo()));
			message.addBody(body);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onError(int code, String message) {
					System.out.println("失败：" + code + "==================" + message);
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onSuccess() {
					System.out.println("成功！！！！！！！！");
				}
			});
			new RefreshListAT().execute(GParams.NULL);
			setResult(RESULT_OK);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听新消息广播
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Consumes the ordered new-message broadcast, so lower-priority receivers do not see
			// it.
			abortBroadcast();

			String username = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			// The message is looked up by id and its userInfo attribute parsed into friendInfo; a
			// parse failure leaves friendInfo at its previous value.
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			try {
				friendInfo = Instance.gson.fromJson(message
						.getStringAttribute("userInfo"), UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Messages from another sender become a notification; messages from the open chat
			// refresh the list and scroll to the newest.
			if (!username.equals(toChatUsername)) {
				// 消息不是发给当前会话，显示通知栏提示
				notifyNewMessage(message);
			} else {
				// 通知adapter有新消息，更新ListView
				hx_Adapter.refresh();
				chat_message_listview.setSelection(chat_message_listview.getCount() - 1);
			}
		}
	}

	/**
	 * 消息提示
	 */
	private void notifyNewMessage(EMMessage message) {
		// Returns without notifying when the app is not in the foreground.
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(getApplicationInfo().icon).setWhen(
						System.currentTimeMillis()).setAutoCancel(true);

		String ticker = CommonUtils.getMessageDigest(message, this);
		String st = getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			// In text messages, any bracketed group of two or three characters, such as "[ab]", is
			// replaced with the expression string, so the ticker shows a word instead of the raw
			// code.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
		}

		UserInfo userInfo = null;
		try {
			userInfo = Instance.gson.fromJson(
					message.getStringAttribute("userInfo"), UserInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		// The nickname from the message's userInfo attribute is preferred; if parsing fails, the
		// raw sender id is used.
		if (userInfo != null)
			mBuilder.setTicker(userInfo.getUserNickNm() + ": " + ticker); // 通知朗读的通知文字信息
		else
			mBuilder.setTicker(message.getFrom() + ": " + ticker);
		Intent intent = new Intent(this, MainActivity.class); // 点击后要打开的页面
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The ticker opens MainActivity in a new task. FLAG_ONE_SHOT lets the PendingIntent fire
		// only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId,
				intent, PendingIntent.FLAG_ONE_SHOT); // 延迟意图
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.getNotification();
		notificationManager.notify(notifiId, notification);
		notificationManager.cancel(notifiId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EBCache.EB_CHAT.unregister(this);
		EBCache.EB_MSG.unregister(this);

		// Each unregister is wrapped so a failure does not stop onDestroy; the fields are nulled
		// after a successful unregister.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(ackMessageReceiver);
			ackMessageReceiver = null;
			unregisterReceiver(deliveryAckMessageReceiver);
			deliveryAckMessageReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the chat drawer is open, Back closes it and returns false; otherwise normal Back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingdrawer.isOpenState()) {
				/**
				 * 判断时候打开聊天界面
				 */
				slidingdrawer.animateClose(); // 关闭聊天页面
				return false;

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听滚动
	 *
	 */
	private class ListScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
				// Loads older messages only when the list settles with the first row visible, no
				// load is running and more history may exist.
				if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
					List<EMMessage> messages;
					// loadMoreMsgFromDB fetches up to pagesize messages older than the current
					// first item and adds them to the conversation. Any exception abandons this
					// attempt without changing haveMoreData.
					try {
						// 获取更多messges，调用此方法的时候从db获取的messages
						// sdk会自动存入到此conversation中
						messages = conversation.loadMoreMsgFromDB(hx_Adapter.getItem(0)
								.getMsgId(), pagesize);
					} catch (Exception e1) {

						return;
					}

					// Sleeps 300 ms on the main thread before updating the list.
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}

					// A full page of 20 keeps paging on, 12 loads the rows and stops further
					// paging, and 0 stops paging. The selection moves to the last loaded row so
					// the view stays near where the user was.
					if (messages.size() != 0) {

						// 刷新ui
						hx_Adapter.notifyDataSetChanged();
						chat_message_listview.setSelection(messages.size() - 1);
						if (messages.size() != pagesize)
							haveMoreData = false;
					} else {
						haveMoreData = false;
					}

					isloading = false;

				}
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * 加载聊天数据
	 *
	 */
	class GetChatDataAT extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Marks stored messages between the current user and this merchant as read, off the
			// main thread, using the same id rule as the other lookups.
			if (serInfo != null) {
				CoreService.getDBH().updateMsgsStatus(
						Constants.getUserInfo(MerchantInfoAcitivity.this).getUserGuid(),
						serInfo.getUserinfoId());
			} else {

				CoreService.getDBH().updateMsgsStatus(
						Constants.getUserInfo(MerchantInfoAcitivity.this).getUserGuid(),
						userId);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Creates a fresh adapter after the status update so the list reads the updated data.
			hx_Adapter = new MyChatMessageAdapter(MerchantInfoAcitivity.this,
					toChatUsername, CHATTYPE_SINGLE);
			chat_message_listview.setAdapter(hx_Adapter);
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with one of the two resend request codes leads to a resend.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_TEXT
					|| requestCode == REQUEST_CODE_VOICE) {
				// resend
				resendMessage();
			}
		}
	}

	/**
	 * @Title: resendMessage
	 * @Description: 重发消息
	 */
	private void resendMessage() {
		// Takes the position stored in ChatActivity.resendPos, resets that message to CREATE and
		// refreshes, so the adapter handles it as unsent.
		EMMessage msg = conversation.getMessage(ChatActivity.resendPos);
		msg.status = EMMessage.Status.CREATE;
		hx_Adapter.refresh();
		chat_message_listview.setSelection(ChatActivity.resendPos);
	}

	/**
	 * Delivery receipts set isDelivered on the matching message of the sender's conversation, then
	 * refresh twice via RefreshListAT once an adapter exists.
	 */
	private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			// The conversation or message may be missing; then nothing is marked, but the list is
			// still refreshed.
			if (conversation != null) {
				// 把message设为已送达
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isDelivered = true;
				}
			}
			if (hx_Adapter != null)
				new RefreshListAT().execute(GParams.NULL);

		}
	};

	/**
	 * Read receipts set isAcked on the matching message and redraw the current adapter rows
	 * without reloading.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message設為已讀
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}

			if (hx_Adapter != null)
				hx_Adapter.notifyDataSetChanged();
		}

	};



}

/*
 * Shows one repair shop's detail page, together with a one-to-one chat with the shop's service
 * account inside a sliding drawer. INIT binds the views, builds three emoji pagers, starts the
 * shop request when a userinfoId extra is present, and registers the chat broadcast receivers. The
 * reply arrives in onEventMainThread, which reads each section under resultInfo into its own list
 * and adapter. setCusINIT then derives the chat id from the returned service user and opens the
 * conversation. Text, GIF emoji and recorded voice depend on that reply having arrived, and so
 * does paging in older messages. Incoming messages, read receipts and delivery receipts all
 * refresh the same chat adapter, while collectionStatus caches which collect call a tap on the
 * star should make next.
 */
package com.obvizo.activity.repairplant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.beautyplant.adapter.RepairChatMessageAdapter;
import com.obvizo.activity.fitting.adapter.Tune_ListViewAdapter;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Evaluation_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Master_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Red_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepariPlantsInfo_Club_ListViewAdapter;
import com.obvizo.activity.repairplant.adapter.RepariPlantsInfo_Sale_ListViewAdapter;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PreAcDialog;
import com.obvizo.customview.RepairPlantsInfoMasterDetailDialog;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.common.CustomScrollView;
import com.obvizo.customview.common.CustomSlidingDrawer;
import com.obvizo.customview.common.FocusedtrueTV;
import com.obvizo.customview.common.HorizontalListView;
import com.obvizo.emoji.ChatEmoji;
import com.obvizo.emoji.FaceAdapter;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.emoji.GifFaceAdapter;
import com.obvizo.emoji.ViewPagerAdapter;
import com.obvizo.entity.ChatMessage;
import com.obvizo.entity.Club;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.EvaluationEntity;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.tab.DRepairType;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.DEmployeeInfo;
import com.obvizo.rda.entity.UserInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_repairplantinfo)
public class RepairPlantsInfoActivity extends BaseActivity implements
        OnClickListener, AdapterView.OnItemClickListener {
    // 界面基本控件
    private ImageView img_back;
    private Button bt_master_more, bt_club_more, bt_red_more, bt_dr_more,
            bt_evaluation_more;
    private TextView tv_addr, tv_openTime, tv_doorService, tv_instroduce,
            tv_addPlants, tv_red, S4price_tv;
    private FocusedtrueTV tv_repair_name;
    private ImageView img_phone;
    /**
     * Front-desk phone copied from the shop reply. img_phone dials it, and the contact dialog
     * receives it; while it is null or empty, tapping the phone shows an alert instead of
     * dialling.
     */
    private String frontPhone;
    private LinearLayout ll_client;
    /**
     * True while the introduction text is expanded to unlimited lines; hideTextView flips it on
     * every tap.
     */
    private boolean isUp;
    // talk
    private LinearLayout layout_point;
    @InjectView(R.id.img_cusicon)
    ImageView img_cusicon;
    @InjectView(R.id.img_close)
    ImageView img_close;
    @InjectView(R.id.tv_cusname)
    TextView tv_cusname;
    @InjectView(R.id.chat_title_textview)
    FocusedtrueTV chat_title_textview;
    @InjectView(R.id.chatting_setmode_keyboard_btn)
    Button chatting_setmode_keyboard_btn;
    @InjectView(R.id.chatting_setmode_voice_btn)
    Button chatting_setmode_voice_btn;
    @InjectView(R.id.chatting_setmode_biaoqing_btn)
    Button chatting_setmode_biaoqing_btn;
    @InjectView(R.id.chatting_type_select_btn)
    Button chatting_type_select_btn;
    @InjectView(R.id.chatting_voice_btn)
    Button chatting_voice_btn;
    @InjectView(R.id.chatting_setmode_biaoqing_send)
    Button chatting_setmode_biaoqing_send;

    @InjectView(R.id.chat_message_listview)
    ListView chat_message_listview;
    @InjectView(R.id.chatting_textinput_layout)
    LinearLayout chatting_textinput_layout;
    @InjectView(R.id.chatting_voiceinput_layout)
    LinearLayout chatting_voiceinput_layout;
    @InjectView(R.id.chat_msg_input_et_group)
    EditText chat_msg_input_et_group;
    /**
     * Index into faceAdapters for the page shown in vp_face. It equals the pager position minus
     * one, because pager position 0 is a blank page. gifcurrent and deergifcurrent do the same job
     * for the GIF pager and the deer pager.
     */
    private int current = 0;
    private int gifcurrent = 0;
    private int deergifcurrent = 0;
    private ViewPager vp_face, vp_face_fig, vp_deer_face_vp;
    private List<List<ChatEmoji>> emojis;
    private List<List<ChatEmoji>> emoGifs;
    private List<List<ChatEmoji>> deeremoGifs;
    private List<FaceAdapter> faceAdapters;
    private List<GifFaceAdapter> giffaceAdapters;
    private List<GifFaceAdapter> deergiffaceAdapters;
    /**
     * Pages for vp_face: a blank view, one GridView per emoji group, then another blank view. Its
     * size is therefore the group count plus two, and the same layout applies to pageGifViews and
     * deerpageGifViews.
     */
    private ArrayList<View> pageViews;
    private ArrayList<View> pageGifViews;
    private ArrayList<View> deerpageGifViews;
    /**
     * One indicator dot per page, blanks included, so the indexes line up with the pager
     * positions. Dots 0 and last are hidden in initEmoji.
     */
    private ArrayList<ImageView> pointViews;
    private ArrayList<ImageView> gifpointViews;
    private LinearLayout giflayout_point;
    private ArrayList<ImageView> deergifpointViews;
    private LinearLayout deergiflayout_point;
    @InjectView(R.id.car_face_tv)
    private TextView car_face_tv;
    @InjectView(R.id.emoji_face_tv)
    private TextView emoji_face_tv;
    @InjectView(R.id.deer_face_tv)
    private TextView deer_face_tv;
    @InjectView(R.id.ll_facechoose)
    LinearLayout ll_facechoose;
    /**
     * Chat drawer. setCusINIT makes it visible only after the shop's service user is known, and
     * its open state is mirrored into setOpenState so that Back can close it.
     */
    private CustomSlidingDrawer slidingdrawer;
    private TextView tv_handle;
    private CustomScrollView scrollView;
    private CustomListView listView_evaluation, listView_master,
            listView_DRepairType, listView_club, listView_redManageInfo;
    private HorizontalListView door_hlvCustomList;
    @InjectView(R.id.ratingbar_item)
    RatingBar ratingbar_item;
    @InjectView(R.id.tag_iv1)
    ImageView tag_iv1;
    @InjectView(R.id.tag_iv2)
    ImageView tag_iv2;
    @InjectView(R.id.tag_iv3)
    ImageView tag_iv3;

    @InjectView(R.id.appraise_has_flag_tv)
    TextView appraise_has_flag_tv;

    @InjectView(R.id.fl_loading)
    FrameLayout fl_loading;

    // 变量参数和获取的网络数据
    private String[] data;
    /**
     * Holds the same album paths as data. The array feeds the horizontal thumbnail adapter, and
     * this list is handed to AlbumActivity.
     */
    private ArrayList<String> dataList;
    private String userinfoId;
    private DuserinfoInfo mDUserInfo;// 修理厂数据
    private List<DRepairType> listDRepairType;// 最后服务(销售)
    private List<Club> listClub;// 汽车俱乐部
    private List<EvaluationEntity> listEvaluation;// 最新评价
    private List<DEmployeeInfo> listDEmployeeInfo;// 大咖也会
    private List<DredmanageInfo> listRedManageInfo;// 嗨度(红包)
    private String logoPhoto;
    private String name;
    /**
     * Set from the reply's collectionStatus, where "0" means collected and "1" means not
     * collected. It stays null until the first reply, and while it is null a tap on the collect
     * text does nothing.
     */
    private String collectionStatus;

    public static final int CHATTYPE_SINGLE = 1;
    private String toChatUsername;// 会话人
    private RepairChatMessageAdapter hx_Adapter;
    /**
     * Number of older messages asked for per scroll-to-top load. A load that returns fewer than
     * this ends further paging.
     */
    private final static int pagesize = 20;
    private boolean haveMoreData = true;// 还有更多数据
    /**
     * Opened in setCusINIT from toChatUsername. sendText, sendVoice, resendMessage and the scroll
     * loader all use it, so none of them can work before the shop reply has set it.
     */
    private EMConversation conversation;

    private NewMessageBroadcastReceiver receiver;
    // 已读回执
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends this ordered broadcast here, so receivers registered at a lower priority do not
            // also handle the read receipt. initHx registers this receiver at priority 5.
            abortBroadcast();
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(from);
            if (conversation != null) {
                // 标记为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // Setting isAcked on the conversation's own message object is what lets the
                    // adapter show the read state on the next notifyDataSetChanged.
                    msg.isAcked = true;
                }
            }
            // The receivers are registered in INIT, but the adapter is only created once the shop
            // reply arrives, so a receipt can come in while hx_Adapter is still null.
            if (hx_Adapter != null)
                hx_Adapter.notifyDataSetChanged();
        }
    };
    // 送达回执
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same ordered-broadcast handling as the read receipt: the broadcast is aborted here
            // so lower-priority receivers skip it, and the message is then marked as delivered.
            abortBroadcast();
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(from);
            if (conversation != null) {
                // 标记为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // Setting isDelivered on the cached message object is what the adapter reads
                    // when it redraws after the notify below.
                    msg.isDelivered = true;
                }
            }
            if (hx_Adapter != null)
                hx_Adapter.notifyDataSetChanged();
        }
    };

    protected NotificationManager notificationManager;
    /**
     * Created in initHx. It is acquired when the record button is pressed, and released on
     * release, on cancel, or when recording fails to start, with isHeld checked each time so it is
     * never released twice.
     */
    private PowerManager.WakeLock wakeLock;

    private UserInfo userInfo;// 自己的数据
    private UserInfo friendInfo;
    private VoiceRecorder voiceRecorder;

    /**
     * Timestamps of the record button's press and release, in milliseconds. Their difference
     * decides how ACTION_UP treats the press.
     */
    long downTime;
    long upTime;
    /**
     * Press lengths of 400 ms or less end quietly. A press between 400 and 1000 ms, both ends
     * excluded, shows a "too short" alert. A press of 1000 ms or more sets isAudio.
     */
    long LOWLIMITTIME = 400;// 最低长按时间
    long HIGHLIMITTIME = 1000;// 最高长按时间
    PopupWindow menuWindow;
    boolean isAudio = false;

    /**
     * Request codes checked in onActivityResult. A RESULT_OK returned under either code triggers
     * resendMessage.
     */
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;

    public String playMsgId;

    private RepairContactDialog contact_dialog;
    private RepairPlantsInfoMasterDetailDialog dialog_master;
    UserInfo remoteUserInfo;

    /**
     * Intent shared by the More buttons in onClick. Each use overwrites both the userinfoId and
     * the marknm extras, so a later tap never carries the list key from an earlier one.
     */
    private Intent intent;

    private DisplayImageOptions options;

    /**
     * Injected service whose replies come back as RdaResultPack events. onEventMainThread tells
     * them apart by the service and method name they carry.
     */
    @Inject
    RepairService service;

    private int limitStart = 0;

    /**
     * Setup runs in a fixed order. First the views are bound. Then the three emoji pagers are
     * built, whose dot strips onClick later toggles. Next the shop request starts, but only when a
     * userinfoId extra is present. After that initHx creates the wake lock, the recorder and the
     * receivers. Listeners are attached last, so no tap can reach a view or object that does not
     * yet exist.
     */
    @Override
    protected void INIT() {
        // Shop id taken from the launching Intent. When it is absent no request is made and the
        // detail sections stay unfilled. onResume also publishes it as GParams.CHAT_PERSON.
        userinfoId = this.getIntent().getStringExtra("userinfoId");
        dialog_master = new RepairPlantsInfoMasterDetailDialog();
        contact_dialog = new RepairContactDialog();

        // Image options shared by the three brand-tag images, with memory and disk caching turned
        // on. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // listview
        door_hlvCustomList = (HorizontalListView) findViewById(R.id.door_hlvCustomList);

        // basic 对象与数据显示
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_repair_name = (FocusedtrueTV) findViewById(R.id.tv_repair_name);
        tv_openTime = (TextView) findViewById(R.id.tv_openTime);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        tv_doorService = (TextView) findViewById(R.id.tv_doorService);
        tv_instroduce = (TextView) findViewById(R.id.tv_instroduce);
        tv_addPlants = (TextView) findViewById(R.id.tv_addPlants);

        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        // listview
        listView_redManageInfo = (CustomListView) findViewById(R.id.listView_redManageInfo);
        listView_evaluation = (CustomListView) findViewById(R.id.listView_evaluation);
        listView_master = (CustomListView) findViewById(R.id.listView_master);
        listView_DRepairType = (CustomListView) findViewById(R.id.listView_DRepairType);
        listView_club = (CustomListView) findViewById(R.id.listView_club);

        // button
        bt_master_more = (Button) findViewById(R.id.bt_master_more);
        bt_club_more = (Button) findViewById(R.id.bt_club_more);
        bt_red_more = (Button) findViewById(R.id.bt_red_more);
        bt_dr_more = (Button) findViewById(R.id.bt_dr_more);
        bt_evaluation_more = (Button) findViewById(R.id.bt_evaluation_more);
        tv_red= (TextView) findViewById(R.id.tv_red);
        ll_client = (LinearLayout) findViewById(R.id.ll_client);

        slidingdrawer = (CustomSlidingDrawer) findViewById(R.id.slidingdrawer);

        tv_handle = (TextView) findViewById(R.id.tv_handle);

        S4price_tv = (TextView) findViewById(R.id.S4price_tv);

        // Registers with both event buses; onDestroy unregisters from the same two.
        EBCache.EB_CHAT.register(this);
        EBCache.EB_MSG.register(this);

        AppUtils.setFontStyle(RepairPlantsInfoActivity.this,
                chat_title_textview, 3);

        // Shows a Send key on the soft keyboard. oea handles that key by sending the typed text.
        chat_msg_input_et_group.setImeOptions(EditorInfo.IME_ACTION_SEND);// 设置发送键
        chat_msg_input_et_group.setSingleLine(true);// 一行显示
        chat_msg_input_et_group.setOnEditorActionListener(oea);

        // Local message list that the send button and the GIF listeners append to. The on-screen
        // chat list, however, is drawn by hx_Adapter from the conversation.
        mDataArrays = new LinkedList<ChatMessage>();

        // 界面基本信息组件
        vp_face = (ViewPager) this.findViewById(R.id.vp_contains);
        vp_deer_face_vp = (ViewPager) this.findViewById(R.id.vp_deer_face_vp);
        vp_face_fig = (ViewPager) this.findViewById(R.id.vp_face_fig);
        tv_repair_name.setText(name);
        // 表情面板
        initEmoji();
        initGifEmoji();
        initDeerGif();

        // 请求网络数据
        if (userinfoId != null) {
            // Shows the loading overlay, tagged with this class's name. onEventMainThread(String)
            // compares incoming strings against that same name and, when they match, repeats the
            // request. The request sends the shop id together with the signed-in user's guid.
            addLoading(fl_loading,getClass().getName());
            // 获取消费者上方信息
            service.RequestNearRepairPlantInfo(userinfoId,
                    Constants.getUserInfo(RepairPlantsInfoActivity.this)
                            .getUserGuid());
        }
        // 自己的用户信息
        userInfo = getMyUserInfo();
        // 环信初始化
        initHx();

        // 设置监听
        setListeners();
        // 滚动到顶部
        scrollView.smoothScrollTo(0, 0);

    }

    // 添加监听事件
    private void setListeners() {
        // Plain taps all go to onClick(View), which switches on the view id. Rows in the lists get
        // their own listeners below, because each one needs the data behind the tapped row.
        img_back.setOnClickListener(this);
        img_phone.setOnClickListener(this);
        tv_addPlants.setOnClickListener(this);
        ll_client.setOnClickListener(this);
        tv_handle.setOnClickListener(this);
        img_close.setOnClickListener(this);

        // 更多监听
        bt_master_more.setOnClickListener(this);
        bt_club_more.setOnClickListener(this);
        bt_red_more.setOnClickListener(this);
        bt_dr_more.setOnClickListener(this);
        bt_evaluation_more.setOnClickListener(this);

        tv_instroduce.setOnClickListener(this);

        listView_redManageInfo
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The tapped red-packet entry is marked with isUsed "1" and given the shop
                        // name, then serialised to JSON as the dredmanageInfo extra. These changes
                        // are made on the list's own object, so the row keeps them afterwards.
                        DredmanageInfo dredmanageInfo = listRedManageInfo.get(position);
                        dredmanageInfo.setIsUsed("1");
                        dredmanageInfo.setUserInfoNm(name);
                        GoTo(MyGiftDetailActivity.class, false,
                                "dredmanageInfo",
                                Instance.gson.toJson(dredmanageInfo));
                    }
                });
        listView_DRepairType.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 获取摁下的对象
                DRepairType bean = listDRepairType.get(position);
                // Opens a dialog built from the tapped service row; it is shown through the
                // fragment manager with an empty tag.
                PreAcDialog dialog = new PreAcDialog(bean);
                dialog.show(getFragmentManager(), "");
            }
        });
        listView_club.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 页面跳转
                Intent intent = new Intent();
                intent.setClass(RepairPlantsInfoActivity.this,
                        ClubDetailInfoActivity.class);
                // The club id is joined to an empty string so that it travels as a String extra
                // whatever type getClubId returns.
                intent.putExtra("clubid", "" + listClub.get(position).getClubId());
                startActivity(intent);
            }
        });
        door_hlvCustomList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 页面跳转
                Intent intent = new Intent();
                intent.setClass(RepairPlantsInfoActivity.this,
                        AlbumActivity.class);
                // AlbumActivity receives every album path plus the tapped index. Tapping the third
                // thumbnail, for example, sends position 2 with the full list.
                intent.putStringArrayListExtra("picList", dataList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });


        // Talk
        chatting_setmode_keyboard_btn.setOnClickListener(this);
        chatting_setmode_voice_btn.setOnClickListener(this);
        // 输入框点击事件
        chat_msg_input_et_group.setOnClickListener(this);
        // 表情
        chatting_setmode_biaoqing_btn.setOnClickListener(this);
        chatting_setmode_biaoqing_send.setOnClickListener(this);
        chatting_voice_btn.setOnTouchListener(new PressToSpeakListen());
        car_face_tv.setOnClickListener(this);
        emoji_face_tv.setOnClickListener(this);
        deer_face_tv.setOnClickListener(this);
        // 抽屉监听
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                // The handle text and setOpenState follow the drawer's real state. onKeyDown reads
                // isOpenState to close an open drawer on Back instead of leaving the page.
                tv_handle.setVisibility(View.VISIBLE);
                slidingdrawer.setOpenState(true);
            }
        });
        slidingdrawer
                .setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
                    @Override
                    public void onDrawerClosed() {
                        tv_handle
                                .setVisibility(View.GONE);
                        slidingdrawer.setOpenState(false);
                    }
                });
    }

    // 传回类名，方便刷新数据
    @Override
    protected void onEventMainThread(String className) {
        // Only a string equal to this class's full name, the same tag given to addLoading,
        // triggers a fresh request for the same shop.
        if (className.equals(getClass().getName())) {
            // 刷新数据
            service.RequestNearRepairPlantInfo(userinfoId,
                    Constants.getUserInfo(RepairPlantsInfoActivity.this)
                            .getUserGuid());
        }
    }

    // 网络数据解析
    @Override
    protected void onEventMainThread(final RdaResultPack http) {
        // Two kinds of reply are handled here, told apart by method name: the shop detail load and
        // the collect toggle. A failed reply that is not an HTTP failure is reported through
        // ServerError.
        if (http.Match(service.This(), "RequestNearRepairPlantInfo")) {
            removeLoading(http);
            if (http.Success()) {
                http.SuccessData().toString();
                System.out.println(http.SuccessData().toString());
                // All sections are parsed inside this one try block. An exception in any section
                // stops every section after it, and the empty catch leaves the page with whatever
                // had been filled so far.
                try {

                    // The shop record sits at resultInfo.dUserinfoInfo in the reply. Every later
                    // section is read from the same reply text by its own key under resultInfo.
                    JsonObject jObj = JsonUtil.GetJsonObjByLevel(
                            String.valueOf(http.SuccessData()), "resultInfo",
                            "dUserinfoInfo");
                    mDUserInfo = JsonUtil.GetEntity(jObj, DuserinfoInfo.class);
                    // 判断是否收藏
                    collectionStatus = JsonUtil.GetStringByLevel(
                            String.valueOf(http.SuccessData()), "resultInfo",
                            "collectionStatus");
                    // Only the collected case changes the star here. When the value is "1", the
                    // drawable the layout set up is left as it is.
                    if (collectionStatus.equals("0")) {// 0表示收藏，1表示未收藏
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.plants_star_select);/* 收藏背景选定 */
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tv_addPlants.setCompoundDrawables(drawable, null, null,
                                null);
                    }
                    // setDuserinfoINIT sets name, and setCusINIT later uses name for the chat
                    // title and for the locally stored friend entry. The shop record must
                    // therefore be applied before the service user.
                    if (mDUserInfo != null) {
                        this.setDuserinfoINIT();
                    }
                    // 商户标签初始
                    if (mDUserInfo != null && !mDUserInfo.getBrandImg1().equals("")) {
                        // Each of the three brand-tag slots is shown with BASE_URL plus the
                        // relative image path when that path is non-empty. Otherwise the slot is
                        // set to GONE, so an empty slot takes no space in the row.
                        ImageLoader.getInstance().displayImage( Configs.BASE_URL + mDUserInfo.getBrandImg1(), tag_iv1, options);
                        tag_iv1.setVisibility(View.VISIBLE);
                    } else {
                        tag_iv1.setVisibility(View.GONE);

                    }
                    if (mDUserInfo != null && !mDUserInfo.getBrandImg2().equals("")) {
                        tag_iv2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage( Configs.BASE_URL + mDUserInfo.getBrandImg2(), tag_iv2, options);
                    } else {
                        tag_iv2.setVisibility(View.GONE);

                    }
                    if (mDUserInfo != null && !mDUserInfo.getBrandImg3().equals("")) {
                        tag_iv3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage( Configs.BASE_URL + mDUserInfo.getBrandImg3(), tag_iv3, options);
                    } else {
                        tag_iv3.setVisibility(View.GONE);
                    }
                    // 设置评价
                    String score = JsonUtil.GetStringByLevel(
                            String.valueOf(http.SuccessData()), "resultInfo",
                            "appraiseAvg");
                    // An empty appraiseAvg gives zero stars; otherwise the text is parsed as a
                    // float, so "4.5" shows four and a half stars.
                    if (!score.equals("")) {
                        ratingbar_item.setRating(Float.parseFloat(score));
                    } else {
                        ratingbar_item.setRating(0);
                    }
                    // Makes the bar display-only, so the user cannot change the shown average by
                    // touching it.
                    ratingbar_item.setIsIndicator(true);
                    // 红包数据
                    JsonArray dRedManageInfo = JsonUtil.GetJsonArrayByLevel(
                            http.SuccessData().toString(), "resultInfo",
                            "dRedManageInfo");
                    // Red packets from resultInfo.dRedManageInfo. A null list hides the red-packet
                    // header in setRedMaageInfoINIT.
                    listRedManageInfo = JsonUtil.GetEntityS(dRedManageInfo,
                            DredmanageInfo.class);
                    setRedMaageInfoINIT();
                    // 评价数据
                    JsonArray dEvaluationManageInfo = JsonUtil
                            .GetJsonArrayByLevel(http.SuccessData().toString(),
                                    "resultInfo", "duserinfoAppraise");
                    // Evaluations from resultInfo.duserinfoAppraise. A null list shows the "no
                    // appraisal" text instead of the list.
                    listEvaluation = JsonUtil.GetEntityS(
                            dEvaluationManageInfo, EvaluationEntity.class);
                    setEvaluationINIT();
                    // 客服信息
                    JsonObject jObU = JsonUtil.GetJsonObjByLevel(
                            String.valueOf(http.SuccessData()), "resultInfo",
                            "userInfo");
                    // Service account that the chat talks to. When it is null, setCusINIT does
                    // nothing: the drawer is not shown and no conversation is opened.
                    remoteUserInfo = JsonUtil
                            .GetEntity(jObU, UserInfo.class);
                    setCusINIT();
                    // 大咖也会
                    JsonArray dMaster = JsonUtil.GetJsonArrayByLevel(
                            http.SuccessData().toString(), "resultInfo",
                            "MasterList");
                    // Staff from resultInfo.MasterList. Their list and More button appear only
                    // when at least one entry comes back.
                    listDEmployeeInfo = JsonUtil.GetEntityS(dMaster,
                            DEmployeeInfo.class);
                    setMasINIT();
                    // 销售优惠
                    JsonArray dRepairType = JsonUtil.GetJsonArrayByLevel(
                            http.SuccessData().toString(), "resultInfo",
                            "mapDrtuiList");
                    // Service and price rows from resultInfo.mapDrtuiList. setSaleINIT also
                    // decides from them whether the price header stays visible.
                    listDRepairType = JsonUtil.GetEntityS(dRepairType,
                            DRepairType.class);
                    setSaleINIT();
                    // 推荐俱乐部
                    JsonArray dlistClub = JsonUtil.GetJsonArrayByLevel(
                            http.SuccessData().toString(), "resultInfo",
                            "recommendClubList");
                    // Recommended clubs from resultInfo.recommendClubList, shown only when
                    // non-empty.
                    listClub = JsonUtil.GetEntityS(dlistClub, Club.class);

                    setClubINIT();
                    // 相册图片
                    JsonArray dlistPic = JsonUtil.GetJsonArrayByLevel(
                            http.SuccessData().toString(), "resultInfo",
                            "picAlbumList");
                    List<PicAlbumEntity> listPic = JsonUtil.GetEntityS(
                            dlistPic, PicAlbumEntity.class);
                    // Album paths are copied into both data and dataList in the same order, so
                    // thumbnail index i in the strip and index i in AlbumActivity refer to the
                    // same picture.
                    if (listPic
                            != null) {
                        data = new String[listPic.size()];
                        dataList = new ArrayList<String>();
                        for (int i = 0; i < listPic.size(); i++) {
                            data[i] = listPic.get(i).getPicPath();
                            dataList.add(listPic.get(i).getPicPath());
                        }
                        door_hlvCustomList.setAdapter(new Tune_ListViewAdapter(
                                RepairPlantsInfoActivity.this, data));
                    }

                    // Filling the lists makes the content taller, so the page is scrolled back to
                    // the top once everything has been added.
                    scrollView.smoothScrollTo(0, 0);
                } catch (Exception e) {
                }

            } else if (!http.HttpFail())
                http.ServerError();
        }
        // Reply to the collect toggle started from onClick.
        if (http.Match(service.This(), "collectionRepair")) {// 加入收藏
            // Pairs with the ShowLoading call made in onClick before collectionRepair was sent.
            RemoveLoading();
            if (http.Success()) {
                final String rdaResultPack = String.valueOf(http
                        .SuccessData());

                String flag = JsonUtil.GetStringByLevel(rdaResultPack,
                        "resultInfo", "collectionResult");
                // Only the text "success" counts as now collected. Any other collectionResult
                // value is treated as removed, so the star, the count and collectionStatus follow
                // the server's reply rather than what was on screen before.
                if (flag.equals("success")) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.plants_star_select);// 收藏背景选定
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tv_addPlants.setCompoundDrawables(drawable, null, null,
                            null);
                    // 刷新列表 发送广播
                    Intent intent = new Intent();
                    // Ordered broadcast carrying the shop name, so that another screen listening
                    // for refresh_repair_list can update its list.
                    intent.setAction("refresh_repair_list");
                    intent.putExtra("repair_name", name);
                    sendOrderedBroadcast(intent, null);
                    Toast.makeText(RepairPlantsInfoActivity.this, "收藏成功",
                            Toast.LENGTH_SHORT).show();
                    // The cached number of collected shops is read, changed by one and saved back
                    // through Constants. A count of 4, for example, becomes 5 here and 3 in the
                    // removal branch.
                    UserInfo user = Constants
                            .getUserInfo(RepairPlantsInfoActivity.this);
                    user.setCollectionXPCNum(Constants.getUserInfo(
                            RepairPlantsInfoActivity.this)
                            .getCollectionXPCNum() + 1);
                    Constants.updateUserInfoOrInsert(
                            RepairPlantsInfoActivity.this, user);
                    // 自身增加收藏数目
                    collectionStatus = "0";// 0表示收藏，1表示未收藏
                    // 刷新
                    EBCache.EB_HTTP.post("RefreshList");
                } else {
                    // 设置背景
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.plants_star_normal);// 收藏背景取消
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tv_addPlants.setCompoundDrawables(drawable, null, null,
                            null);
                    Intent intent = new Intent();
                    intent.setAction("refresh_repair_list");
                    intent.putExtra("repair_name", name);
                    sendOrderedBroadcast(intent, null);
                    Toast.makeText(RepairPlantsInfoActivity.this, "已经取消收藏",
                            Toast.LENGTH_SHORT).show();
                    UserInfo user = Constants
                            .getUserInfo(RepairPlantsInfoActivity.this);
                    user.setCollectionXPCNum(Constants.getUserInfo(
                            RepairPlantsInfoActivity.this)
                            .getCollectionXPCNum() - 1);
                    Constants.updateUserInfoOrInsert(
                            RepairPlantsInfoActivity.this, user);
                    // 自身减少收藏数目
                    collectionStatus = "1";// 0表示收藏，1表示未收藏
                    // 刷新
                    EBCache.EB_HTTP.post("RefreshList");
                }
            } else if (!http.HttpFail())
                http.ServerError();

        }

    }

    /**
     * Binds a new chat adapter for toChatUsername, so it must run after setCusINIT has set that
     * id. When the list already has rows it jumps to the last one; with 8 rows it selects position
     * 7.
     */
    private void initHxAdapter() {
        hx_Adapter = new RepairChatMessageAdapter(RepairPlantsInfoActivity.this,
                toChatUsername, CHATTYPE_SINGLE);
        chat_message_listview.setAdapter(hx_Adapter);
        // 滚动监听
        chat_message_listview.setOnScrollListener(new ListScrollListener());
        int count = chat_message_listview.getCount();
        if (count > 0) {
            chat_message_listview.setSelection(count - 1);
        }
    }

    /**
     * Creates the objects the chat needs before any message can arrive or be recorded: the
     * notification manager, a dim-screen wake lock, the voice recorder, and three
     * ordered-broadcast receivers.
     */
    private void initHx() {
        notificationManager = (NotificationManager) RepairPlantsInfoActivity.this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PowerManager pm = (PowerManager) RepairPlantsInfoActivity.this
                .getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock that keeps the screen on while a voice message is being recorded.
        // PressToSpeakListen acquires and releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "demo");
        // Recorder used by PressToSpeakListen. Its file path and file name are read back after
        // stopRecoding to build the voice message.
        voiceRecorder = new VoiceRecorder(new Handler());

        // 初始化广播
        // 注册接受消息广播
        receiver = new NewMessageBroadcastReceiver();
        // The filters use the chat SDK's broadcast actions at priority 5. Each receiver calls
        // abortBroadcast, so lower-priority receivers of the same broadcast do not also handle it
        // while this page is alive.
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(5);
        registerReceiver(receiver, intentFilter);

        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
                .getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(5);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

        // 注册一个消息送达的BroadcastReceiver
        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(
                EMChatManager.getInstance()
                        .getDeliveryAckMessageBroadcastAction());
        deliveryAckMessageIntentFilter.setPriority(5);
        registerReceiver(deliveryAckMessageReceiver,
                deliveryAckMessageIntentFilter);
    }

    /**
     * A non-null list gets an adapter and a visible More button, even when it is empty. Only a
     * null list shows appraise_has_flag_tv instead.
     */
    private void setEvaluationINIT() {
        if (listEvaluation != null) {
            EvalAdapter = new RepairPlantsInfo_Evaluation_ListViewAdapter(RepairPlantsInfoActivity.this, listEvaluation);
            listView_evaluation.setAdapter(EvalAdapter);
            bt_evaluation_more.setVisibility(View.VISIBLE);
        }
        else {
            appraise_has_flag_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null red-packet list hides the section header tv_red. A non-null list, even an empty one,
     * gets an adapter and a visible More button.
     */
    private void setRedMaageInfoINIT() {
        if (listRedManageInfo != null) {
            redAdapter = new RepairPlantsInfo_Red_ListViewAdapter(RepairPlantsInfoActivity.this, listRedManageInfo);
            listView_redManageInfo.setAdapter(redAdapter);
            bt_red_more.setVisibility(View.VISIBLE);
        }
        else {
            tv_red.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the shop record into the header fields and fills in placeholders. Empty open hours
     * show "7:00-21:00", and an empty service or introduction text shows "无".
     */
    private void setDuserinfoINIT() {
        name = mDUserInfo.getName();
        logoPhoto = mDUserInfo.getPhoto();
        tv_repair_name.setText(name);
        tv_addr.setText("地址: " + mDUserInfo.getAddress());
        frontPhone = mDUserInfo.getFrontPhone();
        if (mDUserInfo.getOpenHours().equals("")) {
            tv_openTime.setText("7:00-21:00");
        } else {
            tv_openTime.setText(mDUserInfo.getOpenHours());
        }
        if (!mDUserInfo.getUserinfoService().equals("")) {
            tv_doorService.setText(mDUserInfo.getUserinfoService());
        } else {
            tv_doorService.setText("无");
        }
        if (!mDUserInfo.getIntroduce().equals("")) {
            tv_instroduce.setText(mDUserInfo.getIntroduce());
        } else {
            tv_instroduce.setText("无");
        }
        // The address becomes a link to the map only when both coordinates are non-empty. Latitude
        // is passed as XPoint and longitude as YPoint.
        if (!"".equals(mDUserInfo.getLatitude())
                && !"".equals(mDUserInfo.getLongitude())) {
            tv_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoTo(RepairMapActivity.class, false,
                            new String[]{"XPoint",
                                    mDUserInfo.getLatitude()},
                            new String[]{"YPoint",
                                    mDUserInfo.getLongitude()});
                }
            });
        }
    }

    private RepairPlantsInfo_Master_ListViewAdapter masterAdapter;

    /**
     * Staff rows, their More button and the row tap listener are all set only when the list has at
     * least one entry. With an empty list, taps on the list view therefore do nothing.
     */
    private void setMasINIT() {
        if (listDEmployeeInfo != null&&listDEmployeeInfo.size()!=0) {
            masterAdapter = new RepairPlantsInfo_Master_ListViewAdapter(RepairPlantsInfoActivity.this, listDEmployeeInfo);
            listView_master.setAdapter(masterAdapter);
            bt_master_more.setVisibility(View.VISIBLE);
            // 点击监听界面
            listView_master.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * Opens the staff detail dialog for the tapped employee, with this activity passed in as the
     * click listener. onClick handles R.id.tv_confirm by dismissing dialog_master.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View mView, int position,
                                long id) {
            dialog_master.showExitAppDialog(
                    RepairPlantsInfoActivity.this,
                    RepairPlantsInfoActivity.this, listDEmployeeInfo
                            .get(position));

        }
    };
    private RepairPlantsInfo_Evaluation_ListViewAdapter EvalAdapter;
    private RepairPlantsInfo_Red_ListViewAdapter redAdapter;
    private RepariPlantsInfo_Club_ListViewAdapter clubAdapter;
    private RepariPlantsInfo_Sale_ListViewAdapter saleAdapter;

    /**
     * Like the staff list, the service rows and their More button appear only when the list is
     * non-empty.
     */
    private void setSaleINIT() {
        if (listDRepairType != null&&listDRepairType.size()!=0) {
            saleAdapter = new RepariPlantsInfo_Sale_ListViewAdapter(this,
                    listDRepairType);
            listView_DRepairType.setAdapter(saleAdapter);
            bt_dr_more.setVisibility(View.VISIBLE);
            // The loop stops at the first row whose price is zero or empty and hides the price
            // header. It stays visible only when every row has a price.
            for (int i = 0; i < listDRepairType.size(); i++) {
                DRepairType bean = listDRepairType.get(i);
                if (bean.getFsprice() == 0 || bean.getFsprice().equals("")) {
                    S4price_tv.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Builds the chat id from the service user's clid, opens that conversation, clears its unread
     * count, binds the adapter and shows the drawer. When remoteUserInfo is null nothing here
     * runs.
     */
    public void setCusINIT() {
        if (remoteUserInfo != null) {
            // The chat id is the CHAT_EASEMOB_ID prefix followed by the clid, so a clid of 42
            // gives that prefix with "42" appended.
            toChatUsername = ObviZoApplication.CHAT_EASEMOB_ID
                    + remoteUserInfo.getUserClid();
            conversation = EMChatManager.getInstance().getConversation(
                    toChatUsername);
            // Opening the shop page counts as reading the conversation, so its unread badge count
            // is reset to zero here.
            conversation.resetUnreadMsgCount();
            initHxAdapter();
            slidingdrawer.setVisibility(View.VISIBLE);
            // Runs with an empty background step; its onPostExecute binds a fresh adapter for the
            // same chat id on the UI thread.
            new GetChatDataAT().execute(GParams.NULL);// 获取聊天数据
            Instance.imageLoader.displayImage(Configs.BASE_URL
                    + remoteUserInfo.getUserHeadPic(), img_cusicon,
                    Instance.options_acti);

            tv_cusname.setText("(" + remoteUserInfo.getUserNickNm() + ")");
            chat_title_textview.setText(name);

            // When this service account is not yet in the local friend table, it is stored under
            // the shop's name and photo, with type "2", for the signed-in user. This relies on
            // mDUserInfo having been set from the same reply.
            if (CoreService.getDBH().getFriendsInfo(
                    String.valueOf(remoteUserInfo.getUserClid())) == null) {
                remoteUserInfo.setUserNickNm(name);
                remoteUserInfo.setUserHeadPic(mDUserInfo.getPhoto());
                CoreService
                        .getDBH()
                        .insert_service_friend(
                                remoteUserInfo,
                                Constants.getUserInfo(getApplicationContext())
                                        .getUserGuid(), "2");
            }

        }

    }

    /**
     * Club rows and their More button appear only when the list is non-empty.
     */
    public void setClubINIT() {
        if (listClub != null&&listClub.size()!=0) {
            clubAdapter = new RepariPlantsInfo_Club_ListViewAdapter(
                    RepairPlantsInfoActivity.this, listClub);
            listView_club.setAdapter(clubAdapter);
            bt_club_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single handler for every plain tap on this page, switched on view id. It also serves the
     * staff dialog's confirm button, whose listener was set to this activity.
     */
    @Override
    public void onClick(View v) {
        // The shared Intent is created lazily on the first tap and then reused by every More
        // button.
        if (intent == null) {
            intent = new Intent();
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_client:// 客服联系
                // Hands the service user, the drawer and the shop phone to the contact dialog,
                // which decides between chatting and calling.
                contact_dialog.showContactDialog(RepairPlantsInfoActivity.this,
                        RepairPlantsInfoActivity.this, remoteUserInfo,
                        slidingdrawer, frontPhone);
                break;
            case R.id.tv_instroduce:
                hideTextView();
                break;

            case R.id.tv_addPlants:
                // 修理厂收藏
                if (collectionStatus == null) {
                    break;
                }
                // Tapping before the first reply has set collectionStatus is ignored. Otherwise a
                // loading overlay is shown until the collectionRepair reply removes it.
                this.ShowLoading("加载中...");
                // The current state picks the call: 1L is sent when the shop is already collected,
                // and 2L otherwise. The reply then decides the new state.
                if (collectionStatus.equals("0")) {// 0表示收藏，1表示未收藏
                    service.collectionRepair(this, 1L, userinfoId);
                } else {
                    service.collectionRepair(this, 2L, userinfoId);
                }

                break;
            case R.id.img_phone:
                // With no phone number an alert is shown. Otherwise ACTION_CALL places the call
                // directly, which requires the CALL_PHONE permission.
                if (TextUtils.isEmpty(frontPhone)) {
                    this.Alert("暂无商户电话");
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + frontPhone));
                    startActivity(intent);
                }
                break;
            // Each More button opens the same list screen. Its marknm extra names the resultInfo
            // key whose full list should be shown, and these are the same keys parsed in
            // onEventMainThread.
            case R.id.bt_master_more:
                intent.putExtra("userinfoId", userinfoId);
                intent.putExtra("marknm", "MasterList");
                intent.setClass(this,
                        RepairPlantsMemberListActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_dr_more:
                intent.putExtra("userinfoId", userinfoId);
                intent.putExtra("marknm", "mapDrtuiList");
                intent.setClass(this,
                        RepairPlantsMemberListActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_red_more:

                intent.putExtra("userinfoId", userinfoId);
                intent.putExtra("marknm", "dRedManageInfo");
                intent.setClass(this,
                        RepairPlantsMemberListActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_club_more:
                intent.putExtra("userinfoId", userinfoId);
                intent.putExtra("marknm", "recommendClubList");
                intent.setClass(this,
                        RepairPlantsMemberListActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_evaluation_more:
                intent.putExtra("userinfoId", userinfoId);
                intent.putExtra("marknm", "duserinfoAppraise");
                intent.setClass(this,
                        RepairPlantsMemberListActivity.class);
                startActivity(intent);
                break;
            // Both the handle text and the close icon shut the drawer with animation, and the
            // close listener then resets its state.
            case R.id.tv_handle:
                slidingdrawer.animateClose();
                break;
            case R.id.img_close:
                slidingdrawer.animateClose();
                break;
            // 聊天
            case R.id.chatting_setmode_voice_btn:// 语音切换
                // The voice and keyboard buttons both call changeMode, which swaps whichever input
                // layout is showing.
                changeMode();
                break;
            case R.id.chat_msg_input_et_group:// 点击输入框，收起表情
                ll_facechoose.setVisibility(View.GONE);
                break;
            case R.id.chatting_setmode_biaoqing_send: // 表情发送，直接发文本
                // The check is on the untrimmed text. Input made only of spaces therefore passes
                // here, becomes "" after trimming, and sendText sends nothing. This path also
                // records a ChatMessage in mDataArrays before clearing the box.
                if (!chat_msg_input_et_group.getText().toString().equals("")) {
                    SendMessage(
                            1,
                            chat_msg_input_et_group.getText().toString()
                                    .trim());
                    mDataArrays.add(new ChatMessage(
                            ChatMessage.MESSAGE_TO,
                            Constants.getUserInfo(this), chat_msg_input_et_group
                            .getText().toString()));
                    chat_msg_input_et_group.getText().toString().trim();
                    chat_msg_input_et_group.setText("");
                    ll_facechoose.setVisibility(View.GONE);
                    new RefreshListAT().execute(GParams.NULL);// 刷新数据
                } else {
                    Toast.makeText(getApplicationContext(), "消息不能为空",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.chatting_setmode_biaoqing_btn:
                // The keyboard is hidden first so the emoji panel does not share the screen with
                // it. The panel then toggles between shown and hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else {
                    // 表情单击事件,开启表情
                    ll_facechoose.setVisibility(View.VISIBLE);
                }
                break;
            // The extra-features button only shows a "coming soon" toast.
            case R.id.chatting_type_select_btn:
                Toast.makeText(this, "更多功能敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.chatting_setmode_keyboard_btn:// 键盘切换
                changeMode();
                break;
            // 切换图标
            case R.id.car_face_tv:
                // Each face tab shows one pager and its dot strip and hides the other two pairs.
                // The current page index of each pager is kept while it is hidden.
                vp_face_fig.setVisibility(View.VISIBLE);
                vp_deer_face_vp.setVisibility(View.GONE);
                vp_face.setVisibility(View.GONE);
                giflayout_point.setVisibility(View.VISIBLE);
                layout_point.setVisibility(View.GONE);
                deergiflayout_point.setVisibility(View.GONE);
                break;
            case R.id.deer_face_tv:
                vp_face_fig.setVisibility(View.GONE);
                vp_deer_face_vp.setVisibility(View.VISIBLE);
                vp_face.setVisibility(View.GONE);
                giflayout_point.setVisibility(View.GONE);
                layout_point.setVisibility(View.GONE);
                deergiflayout_point.setVisibility(View.VISIBLE);
                break;
            case R.id.emoji_face_tv:
                vp_face_fig.setVisibility(View.GONE);
                vp_deer_face_vp.setVisibility(View.GONE);
                vp_face.setVisibility(View.VISIBLE);
                giflayout_point.setVisibility(View.GONE);
                layout_point.setVisibility(View.VISIBLE);
                deergiflayout_point.setVisibility(View.GONE);
                break;
            // Confirm button of the staff detail dialog; it closes dialog_master.
            case R.id.tv_confirm:
                dialog_master.dismiss();
                break;
            default:
        }
    }

    // 展开/收起简介
    public void hideTextView() {
        // The first tap removes the line limit, and the next tap goes back to three lines.
        if (!isUp) {
            tv_instroduce.setSingleLine(false);
            isUp = true;
        } else {
            tv_instroduce.setLines(3);
            isUp = false;
        }
    }

    // 初始化表情，普通表情
    public void initEmoji() {
        // Builds the plain emoji pager from the emoji groups held by the FaceConversionUtil
        // instance, one grid page per group.
        emojis = FaceConversionUtil.getInstace().emojiLists;
        layout_point = (LinearLayout) findViewById(R.id.iv_image);
        pageViews = new ArrayList<View>();
        // A blank page at each end lets onPageSelected detect a swipe past the last real page and
        // bounce back.
        View nullView1 = new View(RepairPlantsInfoActivity.this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(RepairPlantsInfoActivity.this);
            FaceAdapter adapter = new FaceAdapter(
                    RepairPlantsInfoActivity.this, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Plain emoji use 7 columns per page, while the two GIF pagers use 4. This activity is
            // the click listener for these grids.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(RepairPlantsInfoActivity.this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
        // 页码指示点
        pointViews = new ArrayList<ImageView>();
        // One dot per page, including the blank pages, so dot index and pager position always
        // match.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(RepairPlantsInfoActivity.this);
            imageView.setBackgroundResource(R.drawable.d1);
            LayoutParams layoutParams = new LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            layout_point.addView(imageView, layoutParams);
            // Dots for the two blank pages are hidden, and dot 1, the first real page, starts
            // highlighted.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
        vp_face.setAdapter(new ViewPagerAdapter(pageViews));
        // The pager opens on position 1, the first emoji grid, and current starts at 0 to match
        // it.
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // current becomes the pager position minus one, and draw_Point highlights that
            // position's dot. When a blank end page is reached the pager bounces to its neighbour.
            // With three groups, for example, the pages run from 0 to 4, and selecting page 4
            // moves back to page 3.
            @Override
            public void onPageSelected(int arg0) {
                // 滑动选中
                current = arg0 - 1;
                draw_Point(arg0);
                // 设置循环
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        // 循环的是基础小蓝点
                        vp_face.setCurrentItem(arg0 + 1);
                        pointViews.get(1)
                                .setBackgroundResource(R.drawable.d2);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);
                        pointViews.get(arg0 - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }
        });
    }

    /**
     * Highlights the dot at index and clears every other visible dot. The loop starts at 1 because
     * dot 0 belongs to the hidden leading blank page.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Click handler for the plain emoji grids only. The GIF grids use their own listeners, so
     * faceAdapters.get(current) always refers to a plain emoji page.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // 输入框删除事件
        ChatEmoji emoji = faceAdapters.get(current).getItem(arg2);
        // The delete key removes either a whole bracketed face code or a single character before
        // the cursor.
        if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = chat_msg_input_et_group.getSelectionStart();
            String text = chat_msg_input_et_group.getText().toString();
            if (selection > 0) {
                // The substring runs from one before the cursor to the end of the text, so it
                // equals "]" only when the cursor follows a final "]". For "hi[smile]" with the
                // cursor at 9, the text from the last "[" at 2 up to 9 is deleted, leaving "hi".
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    if (start >= 0) {
                        chat_msg_input_et_group.getText().delete(start, end);
                        return;
                    }
                }
                chat_msg_input_et_group.getText().delete(selection - 1,
                        selection);
            }
        }
        // Only emoji that carry a character are inserted. The text is turned into an image span by
        // FaceConversionUtil and appended at the end of the input box.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .addFace(RepairPlantsInfoActivity.this, emoji.getId(),
                            emoji.getCharacter());
            chat_msg_input_et_group.append(spannableString);
        }
    }

    // 鹿式表情
    public void initDeerGif() {
        // Same page, blank and dot layout as initEmoji, built from the deer GIF groups. Its grids
        // use deerOnitemCliclPersonListener and 4 columns.
        deeremoGifs = FaceConversionUtil.getInstace().deeremojiGifLists;
        deergiflayout_point = (LinearLayout) findViewById(R.id.iv_image_deer_gif);
        deerpageGifViews = new ArrayList<View>();
        View nullView1 = new View(RepairPlantsInfoActivity.this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        deerpageGifViews.add(nullView1);
        deergiffaceAdapters = new ArrayList<GifFaceAdapter>();
        for (int i = 0; i < deeremoGifs.size(); i++) {
            GridView view = new GridView(RepairPlantsInfoActivity.this);
            GifFaceAdapter adapter = new GifFaceAdapter(
                    RepairPlantsInfoActivity.this, deeremoGifs.get(i));
            view.setAdapter(adapter);
            deergiffaceAdapters.add(adapter);
            // A tap sends the emoji straight away instead of inserting it into the input box.
            view.setOnItemClickListener(deerOnitemCliclPersonListener);
            view.setNumColumns(4);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            deerpageGifViews.add(view);
        }
        View nullView2 = new View(RepairPlantsInfoActivity.this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        deerpageGifViews.add(nullView2);
        // 页码指示点
        deergifpointViews = new ArrayList<ImageView>();
        for (int i = 0; i < deerpageGifViews.size(); i++) {
            ImageView imageView = new ImageView(RepairPlantsInfoActivity.this);
            imageView.setBackgroundResource(R.drawable.d1);
            LayoutParams layoutParams = new LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            deergiflayout_point.addView(imageView, layoutParams);
            if (i == 0 || i == deerpageGifViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            deergifpointViews.add(imageView);
        }
        vp_deer_face_vp.setAdapter(new ViewPagerAdapter(deerpageGifViews));
        vp_deer_face_vp.setCurrentItem(1);
        deergifcurrent = 0;
        vp_deer_face_vp.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Same mapping and end-page bounce as the plain emoji pager, applied to deergifcurrent
            // and the deer dot strip through the two-argument gif_draw_Point.
            @Override
            public void onPageSelected(int arg0) {
                // 滑动选中
                deergifcurrent = arg0 - 1;
                gif_draw_Point(deergifpointViews, arg0);
                // 设置循环
                if (arg0 == deergifpointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        // 循环的是基础小蓝点
                        vp_deer_face_vp.setCurrentItem(arg0 + 1);
                        deergifpointViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        vp_deer_face_vp.setCurrentItem(arg0 - 1);
                        deergifpointViews.get(arg0 - 1)
                                .setBackgroundResource(R.drawable.d2);
                    }
                }

            }
        });
    }

    // 初始化gif表情
    public void initGifEmoji() {
        // Same page, blank and dot layout as initEmoji, built from the GIF groups. Taps go to
        // OnitemCliclPersonListener.
        emoGifs = FaceConversionUtil.getInstace().emojiGifLists;
        giflayout_point = (LinearLayout) findViewById(R.id.iv_image_gif);
        pageGifViews = new ArrayList<View>();
        View nullView1 = new View(RepairPlantsInfoActivity.this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageGifViews.add(nullView1);
        giffaceAdapters = new ArrayList<GifFaceAdapter>();
        for (int i = 0; i < emoGifs.size(); i++) {
            GridView view = new GridView(RepairPlantsInfoActivity.this);
            GifFaceAdapter adapter = new GifFaceAdapter(
                    RepairPlantsInfoActivity.this, emoGifs.get(i));
            view.setAdapter(adapter);
            giffaceAdapters.add(adapter);
            view.setOnItemClickListener(OnitemCliclPersonListener);
            view.setNumColumns(4);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageGifViews.add(view);
        }
        System.out.println(pageGifViews.size() + "看到没有----");
        View nullView2 = new View(RepairPlantsInfoActivity.this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageGifViews.add(nullView2);
        // 页码指示点
        gifpointViews = new ArrayList<ImageView>();
        for (int i = 0; i < pageGifViews.size(); i++) {
            ImageView imageView = new ImageView(RepairPlantsInfoActivity.this);
            imageView.setBackgroundResource(R.drawable.d1);
            LayoutParams layoutParams = new LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            giflayout_point.addView(imageView, layoutParams);
            if (i == 0 || i == pageGifViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            gifpointViews.add(imageView);
        }
        vp_face_fig.setAdapter(new ViewPagerAdapter(pageGifViews));
        vp_face_fig.setCurrentItem(1);
        gifcurrent = 0;
        vp_face_fig.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // gifcurrent becomes the pager position minus one. At a blank end page the pager
            // bounces to the neighbouring real page and highlights that page's dot.
            @Override
            public void onPageSelected(int arg0) {
                // 滑动选中
                gifcurrent = arg0 - 1;
                gif_draw_Point(arg0);
                // 设置循环
                if (arg0 == gifpointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        // 循环的是基础小蓝点
                        vp_face_fig.setCurrentItem(arg0 + 1);
                        gifpointViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        vp_face_fig.setCurrentItem(arg0 - 1);
                        gifpointViews.get(arg0 - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }
        });
    }

    /**
     * Shortcut that highlights a dot on the car GIF strip.
     */
    public void gif_draw_Point(int index) {
        gif_draw_Point(gifpointViews, index);
    }

    /**
     * Shared dot painter: index gets d2 and every other dot from 1 upward gets d1. Dot 0 is
     * skipped because it is always hidden.
     */
    private void gif_draw_Point(ArrayList<ImageView> pointViews, int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    // 鹿式表情点击事件
    public AdapterView.OnItemClickListener deerOnitemCliclPersonListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The deer GIF's character text is sent as a plain text message, recorded in
            // mDataArrays, and then the input box and the panel are cleared.
            ChatEmoji emoji = deergiffaceAdapters.get(
                    deergifcurrent).getItem(position);
            SendMessage(1,
                    emoji.getCharacter().toString().trim());
            mDataArrays.add(new ChatMessage(
                    ChatMessage.MESSAGE_TO,
                    Constants.getUserInfo(RepairPlantsInfoActivity.this), emoji
                            .getCharacter()));
            chat_msg_input_et_group.setText("");
            ll_facechoose.setVisibility(View.GONE);
            new RefreshListAT().execute(GParams.NULL);// 刷新数据
        }
    };
    // gif表情点击事件
    public AdapterView.OnItemClickListener OnitemCliclPersonListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Same as the deer listener, but it reads from the car GIF adapters using gifcurrent.
            ChatEmoji emoji = giffaceAdapters.get(gifcurrent)
                    .getItem(position);
            SendMessage(1,
                    emoji.getCharacter().toString().trim());
            mDataArrays.add(new ChatMessage(
                    ChatMessage.MESSAGE_TO,
                    Constants.getUserInfo(RepairPlantsInfoActivity.this), emoji
                            .getCharacter()));
            chat_msg_input_et_group.setText("");
            ll_facechoose.setVisibility(View.GONE);
            new RefreshListAT().execute(GParams.NULL);// 刷新数据
        }

    };

    // 点击传送
    private void SendMessage(int type, String msg_content) {
        // Only type 1, text, is sent, through sendText. Any other type sends nothing. In both
        // cases the list then scrolls to its last row.
        switch (type) {
            case 1:// 发送文字
                JsonUtil.GetStringByLevel(msg_content, "context");
                sendText(msg_content);
                // hx 发送文字
                break;
            default:
                break;
        }
        // 会将list滑到最后一条
        chat_message_listview
                .setSelection(chat_message_listview.getCount() - 1);
    }

    // Base64编码
    private String toBase64Str(byte[] value) {
        // DEFAULT breaks the output into lines.
        return Base64.encodeToString(value, Base64.DEFAULT);
    }

    /**
     * Nothing is loaded in the background. The work that matters is onPostExecute, which binds a
     * new adapter for toChatUsername on the UI thread.
     */
    class GetChatDataAT extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hx_Adapter = new RepairChatMessageAdapter(RepairPlantsInfoActivity.this, toChatUsername, CHATTYPE_SINGLE);
            chat_message_listview.setAdapter(hx_Adapter);
            super.onPostExecute(result);
        }
    }

    // 刷新聊天列表
    class RefreshListAT extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            // The list is refreshed at once, then again after a 300 ms pause off the UI thread, so
            // messages added to the conversation during that pause are also shown.
            FreshList();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // The pause runs on the background thread, so the screen stays responsive while it
                // waits.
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
     * Reloads the adapter from the conversation and jumps to the last row. It must only run after
     * setCusINIT has created hx_Adapter.
     */
    private void FreshList() {
        hx_Adapter.refresh();
        chat_message_listview.setSelection(chat_message_listview.getCount() - 1);
    }

    // 切换文字/语音输入
    private void changeMode() {
        // Hides the keyboard, swaps the text and voice input layouts, and closes the emoji panel
        // if it is open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chat_msg_input_et_group.getWindowToken(), 0);
        if (chatting_voiceinput_layout.getVisibility() == View.VISIBLE) {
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
     * 按住说话listener
     */
    class PressToSpeakListen implements View.OnTouchListener {
        /**
         * Press-and-hold recording. DOWN shows the ring popup and starts recording; UP stops and
         * sends it, or discards it if the finger has moved above the button; any other action
         * cancels.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The press time is stored for the length check on release, and the ring popup
                    // is centred on the root layout.
                    downTime = System.currentTimeMillis();
                    ViewGroup root = (ViewGroup) findViewById(R.id.ll_root);
                    View view = LayoutInflater.from(
                            RepairPlantsInfoActivity.this).inflate(
                            R.layout.audio_recorder_ring, null);
                    // The popup is a fixed 200 by 200 pixels.
                    menuWindow = new PopupWindow(view, 200, 200);
                    view.findViewById(R.id.recorder_ring).setVisibility(
                            View.VISIBLE);
                    view.setBackgroundResource(R.drawable.pls_talk);

                    menuWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                    // Without external storage there is nowhere to write the voice file, so the
                    // popup is closed and the touch is refused before recording starts.
                    if (!CommonUtils.isExitsSdcard()) {
                        String st4 = getResources().getString(
                                R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(RepairPlantsInfoActivity.this, st4, Toast.LENGTH_SHORT)
                                .show();
                        menuWindow.dismiss();
                        return false;
                    }

                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Stops any voice message that is playing, so playback and recording never
                        // run at the same time.
                        if (VoicePlayClickListener.isPlaying)
                            VoicePlayClickListener.currentPlayListener
                                    .stopPlayVoice();
                        // Records into a file tied to toChatUsername. Any exception undoes the
                        // pressed state, the wake lock, the recording and the popup, then shows
                        // recoding_fail.
                        voiceRecorder
                                .startRecording(
                                        null,
                                        toChatUsername,
                                        RepairPlantsInfoActivity.this
                                                .getApplicationContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        menuWindow.dismiss();
                        Toast.makeText(RepairPlantsInfoActivity.this,
                                R.string.recoding_fail, Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // Movement is accepted but nothing is tracked. Only the position at ACTION_UP
                    // decides between discarding and sending.
                    event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // The press length sets isAudio and may show an alert. For example, 700 ms
                    // alerts "too short", 300 ms stays quiet, and 1500 ms sets isAudio to true.
                    if (upTime - downTime < HIGHLIMITTIME
                            && upTime - downTime > LOWLIMITTIME) {
                        isAudio = false;
                        Common.Alert(RepairPlantsInfoActivity.this, "按键时间过短");
                    } else if (upTime - downTime <= LOWLIMITTIME) {
                        isAudio = false;
                    } else {
                        isAudio = true;

                    }
                    if (menuWindow != null)
                        menuWindow.dismiss();
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // A negative Y means the finger was released above the button's top edge,
                    // which discards the recording.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {

                        // stop recording and send voice file
                        String st1 = getResources().getString(
                                R.string.Recording_without_permission);
                        String st2 = getResources().getString(
                                R.string.The_recording_time_is_too_short);
                        String st3 = getResources().getString(
                                R.string.send_failure_please);

                        try {
                            // A positive length sends the voice file with that length. The value
                            // -1011 shows the Recording_without_permission text, and any other
                            // non-positive value shows the too-short text.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                sendVoice(
                                        voiceRecorder.getVoiceFilePath(),
                                        voiceRecorder
                                                .getVoiceFileName(toChatUsername),
                                        Integer.toString(length), false);
                            } else if (length == -1011) {
                                Toast.makeText(
                                        RepairPlantsInfoActivity.this
                                                .getApplicationContext(), st1,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        RepairPlantsInfoActivity.this
                                                .getApplicationContext(), st2,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RepairPlantsInfoActivity.this, st3,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                // ACTION_CANCEL and any other action close the popup, release the wake lock and
                // throw the recording away.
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
     * Created in INIT before any listener can add to it.
     */
    LinkedList<ChatMessage> mDataArrays;

    // 里面包含一个EditView监听器，当点击发送时实现TextView所用的效果：：：
    TextView.OnEditorActionListener oea = new TextView.OnEditorActionListener() {
        // Handles the keyboard's Send key. Empty input shows a toast; otherwise the trimmed text
        // is sent and the box is cleared.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                System.out.println("GroupChatActivitySEND");// 按下发送调试
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 获取文本输入框的内容，将其放到聊天列表
                if (Common.NullOrEmpty(chat_msg_input_et_group.getText()
                        .toString())) {
                    // Common.NullOrEmpty checks the untrimmed text, so text that is only spaces
                    // continues to the send branch, where trimming leaves nothing for sendText to
                    // send.
                    Toast.makeText(RepairPlantsInfoActivity.this, "不能发送空消息",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String msgtext = chat_msg_input_et_group.getText().toString().trim();

                    SendMessage(1, msgtext);
                    System.out.println("Chat>>>>>"
                            + chat_msg_input_et_group.getText().toString());
                    // 做聊天的时候，刷新数据
                    new RefreshListAT().execute(GParams.NULL);
                    // 清空输入内容
                    chat_msg_input_et_group.setText("");
                    // 隐藏键盘
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(chat_msg_input_et_group
                            .getWindowToken(), 0);

                }
                new RefreshListAT().execute(GParams.NULL);
            }
            // Returning false leaves the key event unconsumed, so the editor's default handling of
            // the action still runs.
            return false;
        }
    };

    /**
     * 监听滚动
     */
    private class ListScrollListener implements OnScrollListener {
        /**
         * Pages older messages in from the local store once scrolling stops at the very top of the
         * list.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads only when the first row is visible, no load is already marked as
                    // running, and the previous load did not come back short.
                    if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                        List<EMMessage> messages;
                        try {
                            // Asks for up to pagesize (20) messages older than the first message
                            // in the adapter. Any exception ends the handler without changing
                            // haveMoreData.
                            messages = conversation.loadMoreMsgFromDB(hx_Adapter.getItem(0).getMsgId(), pagesize);
                        } catch (Exception e1) {
                            return;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        // With 12 messages returned, for example, the list selects position 11 to
                        // keep the earlier view in place, and haveMoreData becomes false because
                        // 12 is fewer than 20. An empty result also ends paging.
                        if (messages.size() != 0) {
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
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    // 是否正在加载更多消息
    private boolean isloading;

    /**
     * Registered at priority 5 for the chat SDK's new-message broadcast, and it aborts the
     * broadcast once handled.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 中止广播
            abortBroadcast();
            String username = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");
            //从本地找到这条消息
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            try {
                // The sender profile travels as JSON in the message's userInfo attribute. If
                // reading it fails, friendInfo keeps its previous value.
                friendInfo = Instance.gson.fromJson(message.getStringAttribute("userInfo"), UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A message from another user becomes a notification. A message from this shop's
            // account only refreshes the list and jumps to its end.
            if (!username.equals(toChatUsername)) {
                // 消息不是当前会话的，推送通知
                notifyNewMessage(message);
            } else {

                hx_Adapter.refresh();
                chat_message_listview.setSelection(chat_message_listview.getCount() - 1);
            }
        }
    }

    // 通知栏提示消息
    private void notifyNewMessage(EMMessage message) {
        // Notifies only while the app is in the foreground.
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    RepairPlantsInfoActivity.this)
                    .setSmallIcon(
                            RepairPlantsInfoActivity.this
                                    .getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);

            // 表情识别
            String ticker = CommonUtils.getMessageDigest(message,
                    RepairPlantsInfoActivity.this);
            String st = getResources().getString(R.string.expression);
            if (message.getType() == EMMessage.Type.TXT) {
                // For text messages every bracketed run of two or three characters is replaced by
                // the expression string, so "[ab]hi" becomes that string followed by "hi".
                ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
            }
            UserInfo userInfo = null;
            try {
                userInfo = Instance.gson.fromJson(
                        message.getStringAttribute("userInfo"),
                        UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            // The ticker starts with the sender's nickname when the userInfo attribute can be
            // parsed, and with the raw sender id otherwise.
            if (userInfo != null) {
                mBuilder.setTicker(userInfo.getUserNickNm() + ": " + ticker);
            } else {
                mBuilder.setTicker(message.getFrom() + ": " + ticker);
            }

            // 设置点击
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Tapping opens MainActivity in a new task. FLAG_ONE_SHOT lets the PendingIntent be
            // used only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(pendingIntent);

            Notification notification = mBuilder.getNotification();
            // Every notification uses notifiId 11, so a new message replaces the previous entry
            // instead of adding another one.
            notificationManager.notify(
                    notifiId, notification);

            notificationManager.cancel(notifiId);
        }
    }

    /**
     * Removes the event-bus registrations made in INIT and the three receivers made in initHx.
     * Unregister exceptions are caught so that closing the page never fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EBCache.EB_CHAT.unregister(this);
        EBCache.EB_MSG.unregister(this);
        try {
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
        }
        //逐个注销广播
        try {
            unregisterReceiver(ackMessageReceiver);
            ackMessageReceiver = null;
            unregisterReceiver(deliveryAckMessageReceiver);
            deliveryAckMessageReceiver = null;

        } catch (Exception e) {
        }
    }

    /**
     * 发送文本消息
     */
    private void sendText(String content) {

        // Empty content sends nothing. Otherwise the text is wrapped in a TXT message addressed to
        // toChatUsername.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

            // The sender's own profile is attached as the userInfo attribute, which receivers use
            // to show a nickname. The message is added to the conversation before it is sent, so
            // the refresh below already lists it. The send callbacks only log the result.
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置扩展属性
            message.setAttribute("userInfo", Instance.gson.toJson(userInfo));
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(toChatUsername);
            // 把messgage加到conversation中
            conversation.addMessage(message);
            //发送消息
            EMChatManager.getInstance().sendMessage(message,new EMCallBack(){

                @Override
                public void onError(final int errorcode,final String error) {
                    System.out.println("失败：" + errorcode + "==================" + error);
                }

                @Override
                public void onProgress(final int progress,final String status) {
                }

                @Override
                public void onSuccess() {
                    System.out.println("成功！！！！！！！！");
                }

            });


            new RefreshListAT().execute(GParams.NULL);
            // Marks this activity's result as OK for whoever started it.
            setResult(RESULT_OK);
        }
    }

    private void sendVoice(String filePath, String fileName, String length,
                           boolean isResend) {
        // A missing voice file is dropped without any message.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage
                    .createSendMessage(EMMessage.Type.VOICE);
            message.setReceipt(toChatUsername);
            // length is the recorder's duration in text form. A value that is not a number throws
            // and is caught below, so nothing is sent.
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath),
                    len);
            // 设置扩展属性
            message.setAttribute("userInfo", Instance.gson.toJson(getMyUserInfo()));
            message.addBody(body);
            // Added to the conversation before sending, like sendText, so the following refresh
            // shows it. The profile attached here is re-read from Constants rather than taken from
            // the cached userInfo.
            conversation.addMessage(message);
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onError(int errorcode, String error) {
                    System.out.println("失败：" + errorcode + "==================" + error);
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
     * 重发消息
     */
    private void resendMessage() {
        // Resets the message at ChatActivity.resendPos to the CREATE status and jumps the list to
        // that position.
        EMMessage msg = null;

        // resendPos is used as the message index in this conversation, so it must refer to a
        // position inside this chat.
        msg = conversation.getMessage(ChatActivity.resendPos);
        msg.status = EMMessage.Status.CREATE;
        hx_Adapter.refresh();
        chat_message_listview.setSelection(ChatActivity.resendPos);
    }

    /**
     * Only an OK result under REQUEST_CODE_TEXT or REQUEST_CODE_VOICE leads to a resend; other
     * codes go to the superclass only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TEXT
                    || requestCode == REQUEST_CODE_VOICE) {
                resendMessage();
            }
        }
    }

    /**
     * Clears the current chat partner marker while this page is not in front, and reports the
     * pause to the analytics agent.
     */
    @Override
    protected void onPause() {
        GParams.CHAT_PERSON = "";
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Publishes this shop's id as the current chat partner while the page is in front. onPause
     * clears it again.
     */
    @Override
    protected void onResume() {
        // 设置当前聊天人
        GParams.CHAT_PERSON = userinfoId;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the signed-in user from Constants on each call, so it always reflects the latest saved
     * copy.
     */
    private UserInfo getMyUserInfo() {
        return Constants.getUserInfo(getApplicationContext());

    }

    /**
     * Back first closes an open drawer and consumes the key. Only with the drawer closed does Back
     * reach the default handling and leave the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingdrawer.isOpenState() == true) {
                slidingdrawer.animateClose();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single notification id shared by every new-message notification and its PendingIntent.
     */
    private static final int notifiId = 11;

}

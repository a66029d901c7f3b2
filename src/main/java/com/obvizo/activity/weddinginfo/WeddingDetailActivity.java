/*
 * Shows one wedding-car request, picked by the msgGuid intent extra, and handles the follow-up
 * actions on it. INIT asks MarryCarService for the detail. Every service reply comes back to
 * onEventMainThread, which tells replies apart by service and method name, and the detail reply
 * fills the views through initData. A viewer who is not the poster can open a chat: a CaptainRUser
 * link is submitted, the poster's profile is fetched, and ChatActivity starts. The poster gets the
 * deal controls instead: closing the request, or fetching brokers into the shared data list and
 * choosing one in a dialog, which sends an Appraise.
 */
package com.obvizo.activity.weddinginfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.activity.weddinginfo.adapter.WeddingSelectBrokerDialogAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.MarryCar;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.CaptainRUser;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.wedding_car_seek_detial_layout)
public class WeddingDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.wedding_detail_title)
    TextView wedding_detail_title;
    @InjectView(R.id.wedding_detail_content)
    TextView wedding_detail_content;
    @InjectView(R.id.wdding_car_seek_preview)
    TextView wdding_car_seek_preview;
    @InjectView(R.id.wedding_detail_seek_head_brand)
    TextView wedding_detail_seek_head_brand;
    @InjectView(R.id.wedding_detail_seek_head_color)
    TextView wedding_detail_seek_head_color;
    @InjectView(R.id.wedding_detail_seek_head_count)
    TextView wedding_detail_seek_head_count;
    @InjectView(R.id.wedding_detail_seek_team_brand)
    TextView wedding_detail_seek_team_brand;
    @InjectView(R.id.wedding_detail_seek_team_color)
    TextView wedding_detail_seek_team_color;
    @InjectView(R.id.wedding_detail_seek_team_count)
    TextView wedding_detail_seek_team_count;
    @InjectView(R.id.wedding_detail_start_point_msg)
    TextView wedding_detail_start_point_msg;
    @InjectView(R.id.wedding_detail_end_point_msg)
    TextView wedding_detail_end_point_msg;
    @InjectView(R.id.wedding_detail_time)
    TextView wedding_detail_time;
    @InjectView(R.id.wedding_detail_confirm_send_btn)
    Button wedding_detail_confirm_send_btn;
    @InjectView(R.id.wedding_detail_pass_point_address_msg)
    TextView wedding_detail_pass_point_address_msg;
    @InjectView(R.id.wedding_detail_send_back_btn)
    ImageView wedding_detail_send_back_btn;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.wedding_detail_chat_layout)
    LinearLayout wedding_detail_chat_layout;
    @InjectView(R.id.wedding_detail_deal_layout)
    LinearLayout wedding_detail_deal_layout;
    @InjectView(R.id.wedding_detail_chat_btn)
    Button wedding_detail_chat_btn;
    @InjectView(R.id.wedding_detail_send_colse_btn)
    Button wedding_detail_send_colse_btn;


    /**
     * Parsed from the rmcInfo part of the detail reply; stays null until that reply arrives, and
     * is read by initData and by the chat and broker steps.
     */
    private MarryCar marryCar;
    /**
     * Built in initData from the viewer, post and poster guids, then sent as it is when the chat
     * button is pressed.
     */
    private CaptainRUser captainRUser;
    /**
     * The post id, read from the intent in INIT and reused in the detail, close, broker-list,
     * chat-link and appraise requests.
     */
    private String msgGuid;

    @Inject
    MarryCarService marryCarService;
    @Inject
    UserInfoService userInfoService;
    private List<UserInfo> userInfoList;
    /**
     * The signed-in viewer; initData compares its guid with the poster's to choose which controls
     * show.
     */
    UserInfo userInfo;
    UserInfo remoteUserInfo;
    /**
     * The marryWayPointList part of the detail reply, passed as a string to
     * WeddingPointMapActivity; while it is null the preview click does nothing.
     */
    private JsonObject pointMapJson;

    /**
     * Broker rows for the selection dialog, cleared and refilled on each broker-list reply and
     * indexed by selectPosition on submit.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private WeddingSelectBrokerDialogAdapter dialogAdapter;
    private int relNum = 0;
    /**
     * Row chosen in the broker dialog, reset to 0 each time the dialog opens.
     */
    private int selectPosition;


    @Override
    protected void INIT() {
        msgGuid = GetIntentStringValue("msgGuid");
        userInfo = Constants.getUserInfo(WeddingDetailActivity.this);

        // This indicator is removed at the end of the GetSeekInfoDetail branch of
        // onEventMainThread, whatever the outcome of the reply.
        ShowLoading("加载中。。。");
        marryCarService.GetSeekInfoDetail(msgGuid);
        AppUtils.setFontStyle(this, title_tv, 3);
        AppUtils.setFontStyleB(this, wedding_detail_chat_btn, 3);
        wedding_detail_send_back_btn.setOnClickListener(this);
        wedding_detail_send_colse_btn.setOnClickListener(this);
        wedding_detail_confirm_send_btn.setOnClickListener(this);
        wdding_car_seek_preview.setOnClickListener(this);
        wedding_detail_chat_btn.setOnClickListener(this);


    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {


        // Success without data only shows an alert and leaves the screen open; a failed request
        // shows a toast and closes the screen.
        if (http.Match(marryCarService.This(), "GetSeekInfoDetail")) {
            if (http.Success()) {
                if (http.SuccessData() != null) {
                    // Both parts are read from the same reply string: rmcInfo becomes marryCar,
                    // and marryWayPointList is kept whole for the map screen.
                    JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(http.SuccessData() + "", "rmcInfo");
                    pointMapJson = JsonUtil.GetJsonObjByLevel(http.SuccessData() + "", "marryWayPointList");
                    marryCar = JsonUtil.GetEntity(jsonObject, MarryCar.class);
                    initData();
                    // initData has already run at this point, and the viewer and poster guids go
                    // to GetInfoAndRel, whose reply is handled further down.
                    String userGuid = userInfo.getUserGuid();
                    userInfoService.GetInfoAndRel(userGuid, marryCar.getRuserGuid());
                } else {
                    Alert("信息不存在！");
                }
            } else {
                Toast.makeText(this, "加载失败！", Toast.LENGTH_SHORT).show();
                finish();
            }
            RemoveLoading();
        }
        // Opens chat with the fetched profile. Its chat account goes in as "userId", and the same
        // profile JSON is sent under both "userInfo" and "remoteUserInfo".
        if (http.Match(userInfoService.This(), "GetUserInfoByGuid")) {
            if (http.Success()) {
                remoteUserInfo = (UserInfo) http.SuccessData();
                Intent intent = new Intent();
                intent.putExtra("userInfo", Instance.gson.toJson(remoteUserInfo));
                intent.setClass(this, ChatActivity.class);
                intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID + remoteUserInfo.getUserClid());
                intent.putExtra("remoteUserInfo", Instance.gson.toJson(remoteUserInfo));
                startActivity(intent);
            } else if (http.HttpFail()) {

            } else if (http.ServerError()) {

            }
            RemoveLoading();
        }
        // The reply data is an Object array, with an Integer flag in slot 0 and a RelationshipInfo
        // in slot 1. A flag of 1 sets relNum to 1, and any other value, such as 0 or 2, sets it to
        // 0. A network or server failure closes the screen.
        if (http.Match(userInfoService.This(), "GetInfoAndRel")) {
            if (http.Success()) {
                Object[] resi = (Object[]) http.SuccessData();

                int i = (Integer) resi[0];
                if (i == 1) {
                    relNum = 1;
                } else {
                    relNum = 0;
                }


                RelationshipInfo info = (RelationshipInfo) resi[1];


            } else if (http.HttpFail()) {
                finish();
            } else if (http.ServerError()) {
                finish();
            }

            RemoveLoading();
        }

        // Second step of the chat chain. Once the link is stored, the poster's profile is
        // requested, and the loading indicator stays up until the GetUserInfoByGuid branch removes
        // it. On failure the indicator is removed here and no chat opens.
        if (http.Match(marryCarService.This(), "SubmitChatBroker")) {
            if (http.Success()) {
                if (marryCar.getRuserGuid() != null) {
                    userInfoService.GetUserInfoByGuid(marryCar.getRuserGuid());
                }


            } else if (http.HttpFail()) {
                RemoveLoading();
            } else if (http.ServerError()) {
                RemoveLoading();
            }
        }
        // Reply to the broker choice: success shows a toast and closes the screen, and on failure
        // only the indicator is removed.
        if (http.Match(marryCarService.This(), "SetBroker")) {
            if (http.Success()) {
                Toast.makeText(this, "选择成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (http.HttpFail()) {

            } else if (http.ServerError()) {

            }
            RemoveLoading();
        }
        // Reply to closing the post; success closes the screen.
        if (http.Match(marryCarService.This(), "SetSeekMessageStatus")) {
            if (http.Success()) {
                finish();
            } else if (http.HttpFail()) {

            } else if (http.ServerError()) {

            }
            RemoveLoading();
        }
        // The captainUserInfo array becomes the dialog rows. Without that array no dialog opens.
        // The clear before fillData stops rows from piling up when the list is fetched again.
        if (http.Match(marryCarService.This(), "GetBrokerList")) {
            if (http.Success()) {
                JsonArray userJsonArray = JsonUtil.GetJsonArrayByLevel(http.SuccessData() + "", "captainUserInfo");
                if (userJsonArray != null) {
                    userInfoList = JsonUtil.GetEntityS(userJsonArray, UserInfo.class);
                    if (data != null) {
                        data.clear();
                    }
                    fillData(userInfoList);

                    selectBrokerDialog();


                }


            } else if (http.HttpFail()) {

            } else if (http.ServerError()) {

            }
            RemoveLoading();
        }


    }

    /**
     * Appends one row per user to the shared data list, holding picture, nickname and guid, with
     * brokerCheck starting false. A null list adds nothing. The list returned is data itself, so
     * two users give two more rows in data.
     */
    private ArrayList<HashMap<String, Object>> fillData(List<UserInfo> list) {
        if (list != null) {
            for (UserInfo userInfo : list) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("brokerImage", userInfo.getUserHeadPic());
                map.put("brokerTitle", userInfo.getUserNickNm());
                map.put("brokerGuid", userInfo.getUserGuid());
                map.put("brokerCheck", false);
                data.add(map);
            }
        }


        return data;

    }

    /**
     * Needs both userInfo and marryCar set, because it builds the chat link from them and fills
     * every field from marryCar.
     */
    private void initData() {
        captainRUser = new CaptainRUser();
        captainRUser.setCuserGuid(userInfo.getUserGuid());
        captainRUser.setRmcGuid(msgGuid);
        captainRUser.setRuserGuid(marryCar.getRuserGuid());

        // When the viewer posted this request, the deal layout replaces the chat layout and
        // button.
        if (userInfo.getUserGuid().equals(marryCar.getRuserGuid())) {
            wedding_detail_deal_layout.setVisibility(View.VISIBLE);
            wedding_detail_chat_layout.setVisibility(View.GONE);
            wedding_detail_chat_btn.setVisibility(View.GONE);
        }


        wedding_detail_title.setText(marryCar.getRmcTitle());
        wedding_detail_content.setText(marryCar.getRmcRemark());
        // The start time is shown as yyyy-MM-dd, so any time of day is dropped.
        wedding_detail_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(marryCar.getStartTime()));
        wedding_detail_start_point_msg.setText(marryCar.getRmcRemark1());
        wedding_detail_end_point_msg.setText(marryCar.getRmcRemark2());
        wedding_detail_pass_point_address_msg.setText(marryCar.getRmcRemark3());

        wedding_detail_seek_head_brand.setText(marryCar.getHeaderCarBrandName());
        wedding_detail_seek_head_color.setText(marryCar.getHeaderCarColour());
        // The head car count is fixed at 1; only the team car count comes from the post.
        wedding_detail_seek_head_count.setText("1");

        wedding_detail_seek_team_brand.setText(marryCar.getTeamCarBrandName());
        wedding_detail_seek_team_color.setText(marryCar.getTeamCarColour());
        wedding_detail_seek_team_count.setText(marryCar.getTeamCarNum() + "");


        if (Common.NullOrEmpty(wedding_detail_start_point_msg)) {
            wdding_car_seek_preview.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wdding_car_seek_preview:
                if (pointMapJson != null) {
                    GoTo(WeddingPointMapActivity.class, false, "MarryWayPoint", pointMapJson.toString());
                }
                break;
            case R.id.wedding_detail_send_back_btn:
                finish();
                break;
            // Closing sends a MarryCar holding only the post id and status 2; its reply is handled
            // in the SetSeekMessageStatus branch.
            case R.id.wedding_detail_send_colse_btn:
                MarryCar m = new MarryCar();
                m.setRmcGuid(msgGuid);
                m.setRmcStatus(2l);
                marryCarService.SetSeekMessageStatus(m);
                break;
            case R.id.wedding_detail_confirm_send_btn:
                // Brokers are fetched first; the selection dialog opens from the GetBrokerList
                // reply.
                ShowLoading("请稍后。。。");
                marryCarService.GetBrokerList(msgGuid);

                break;
            case R.id.wedding_detail_chat_btn:
                // Starts the chat chain: SubmitChatBroker, then GetUserInfoByGuid, then
                // ChatActivity.
                ShowLoading("请稍后。。。");

                marryCarService.SubmitChatBroker(captainRUser);
                break;

            default:
                break;
        }
    }


    /**
     * Opens a dialog listing the rows in data. Tapping a row records it through
     * selectBrokerListener, and the submit button sends that broker as an Appraise.
     */
    private void selectBrokerDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so that the custom layout set on the window replaces
        // the dialog's default content.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,wedding_select_broker_dialog.xml文件中定义view内容
        window.setContentView(R.layout.wedding_select_broker_dialog);
        ListView wedding_select_broker_list = (ListView) window.findViewById(R.id.wedding_select_broker_list);
        wedding_select_broker_list.setOnItemClickListener(selectBrokerListener);
        selectPosition = 0;
        dialogAdapter = new WeddingSelectBrokerDialogAdapter(this, data);
        wedding_select_broker_list.setAdapter(dialogAdapter);
        Button ok = (Button) window.findViewById(R.id.wedding_select_broker_submit);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击确定按钮事件
                if (selectPosition >= data.size()) {
                    // With an empty broker list, selectPosition is 0 and data has size 0, so 0 >=
                    // 0 holds and the dialog closes without a request.
                    dlg.dismiss();
                    return;
                }
                ShowLoading("提交中。。。");
                Appraise appraise=new Appraise();
                appraise.setRelationGuid(msgGuid);
                // Without a tap, selectPosition is 0 from when the dialog was built, so the
                // first broker is sent. The post is the relation, the broker is the one appraised,
                // and the viewer is the appraiser.
                appraise.setAppraisedGuid(data.get(selectPosition).get("brokerGuid").toString());
                appraise.setAppraiserGuid(userInfo.getUserGuid());
                // The indicator shown above is removed in the SetBroker branch of
                // onEventMainThread.
                marryCarService.SetBroker(appraise);
                dlg.dismiss();
            }
        });
    }

    /**
     * Stores the tapped row in selectPosition, tells the adapter which row to mark, and redraws
     * the list.
     */
    private AdapterView.OnItemClickListener selectBrokerListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
            selectPosition = positon;
            dialogAdapter.setIsSelected(positon);
            dialogAdapter.notifyDataSetChanged();
        }

    };
}

/*
 * Shows a club's message board as a swipe list where the user can post messages and delete their
 * own. Every action calls ClubService and returns through onEventMainThread: the list result
 * rebuilds the adapter, and a successful send or delete requests the list again. As a result, the
 * loading indicator shown at the start of an action is removed only when that list result arrives
 * or the action fails. Posting goes through a dialog built on first use. Deletion comes from
 * clicking the revealed back view of a row that onChangeSwipeMode allowed to swipe.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.activity.search.adapter.ClubMessageListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车会留言板界面
 */
@ContentView(R.layout.club_message_page)
public class ClubMessageDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Built on the first press of the send button and reused afterwards; the input and send button
     * fields are assigned at the same time.
     */
    private Dialog dialog;

    private EditText club_message_input;
    private Button club_message_send_bt;
    private List<ClubMessageInfo> clubMessageList;
    private ClubMessageListAdapter adapter;
    /**
     * Club guid from the intent, used for loading the list, posting and reloading.
     */
    private String clubGuid;
    /**
     * Cached in INIT; the swipe listener reads it again if it is null.
     */
    private String userGuid;
    @InjectView(R.id.club_info_back_btn)
    private ImageView club_info_back_btn;
    @InjectView(R.id.club_send_message_btn)
    private ImageView club_send_message_btn;
    @InjectView(R.id.club_message_lv)
    private SwipeListView club_message_lv;
    @Inject
    private ClubService clubService;

    @Override
    protected void INIT() {
        clubGuid = GetIntentStringValue("clubGuid");
        userGuid = Constants.getUserInfo(this).getUserGuid();
        club_send_message_btn.setOnClickListener(this);
        club_info_back_btn.setOnClickListener(this);
        // The response is handled asynchronously in onEventMainThread, which removes the loading
        // indicator shown just below.
        clubService.getClubMessageList(clubGuid);
        // Lets events posted on this bus reach onEventMainThread(BaseAdapter); onDestroy
        // unregisters it.
        EBCache.EB_CLUB_ADAPTER_ACTIVITY.register(this);
        reload();
        ShowLoading("加载中...");
        club_message_lv.setSwipeListViewListener(new MySwipeListViewListener());
    }

    @Override
    protected void onDestroy() {
        EBCache.EB_CLUB_ADAPTER_ACTIVITY.unregister(this);
        super.onDestroy();
    }

    /**
     * Only sets swipe behaviour; the data itself comes from getClubMessageList.
     */
    private void reload() {
        // The front stops at four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        club_message_lv.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        club_message_lv.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        club_message_lv.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 4 / 5);
        // Zero makes rows open and close without animation.
        club_message_lv.setAnimationTime(0);
        club_message_lv.setSwipeOpenOnLongPress(true);
        // Scrolling the list closes any row left open.
        club_message_lv.setSwipeCloseAllItemsWhenMoveList(true);
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        if (http.Match(clubService.This(), "getClubMessageList")) {
            // The indicator is removed whether or not the load succeeded; a failed load leaves the
            // old list in place with no message.
            RemoveLoading();
            if (http.Success()) {
                String json = (String) http.SuccessData();
                JsonArray jArry = JsonUtil
                        .GetJsonArrayByLevel(json, "resultInfo",
                                "clubMessageList");
                clubMessageList = JsonUtil.GetEntityS(jArry,
                        ClubMessageInfo.class);
                initData();
            }
        }
        if (http.Match(clubService.This(), "sendClubMessage")) {
            if (http.Success()) {
                // The loading indicator from sending stays up until the reloaded list arrives.
                club_message_input.setText("");
                dialog.cancel();
                clubService.getClubMessageList(clubGuid);
            } else {
                RemoveLoading();
                Alert("信息发送失败，请重试");
            }
        }
        if (http.Match(clubService.This(), "deleteClubMessage")) {
            if (http.Success()) {
                // As with sending, a successful delete reloads the list, and that result removes
                // the indicator.
                clubService.getClubMessageList(clubGuid);
            } else {
                RemoveLoading();
                Alert("信息删除失败，请重试");
            }
        }

    }

    /**
     * When a ClubMessageListAdapter posts itself on the bus, the deleting indicator is shown.
     */
    protected void onEventMainThread(BaseAdapter adapter) {
        if (adapter instanceof ClubMessageListAdapter) {
            ShowLoading("删除中...");
        }
    }

    /**
     * A new adapter is built on every load, so each reload replaces the list contents; a null list
     * leaves the previous adapter in place.
     */
    private void initData() {
        if (clubMessageList != null) {
            adapter = new ClubMessageListAdapter(ClubMessageDetailActivity.this,
                    clubMessageList);
            club_message_lv.setAdapter(adapter);
        }
    }

    /**
     * 初始化留言板消息框
     */
    private void initMessageDialog() {
        // Touching outside closes the dialog; because the dialog is reused, any typed text is
        // still there when it reopens.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        window.setContentView(R.layout.club_message_send_dialog);

        club_message_send_bt = (Button) window
                .findViewById(R.id.club_message_send_bt);

        // Views are looked up in the dialog window, not in the activity layout.
        club_message_input = (EditText) window
                .findViewById(R.id.club_message_input);
        club_message_send_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.club_info_back_btn:
            finish();
            break;
        case R.id.club_send_message_btn:
            if (dialog == null) {
                initMessageDialog();
            }
            dialog.show();
            break;
        case R.id.club_message_send_bt:
            // Trimmed, so input made only of spaces counts as empty and is rejected.
            String message = club_message_input.getText().toString().trim();
            if (message.length() > 0) {
                ClubMessageInfo clubMessageInfo = new ClubMessageInfo();
                clubMessageInfo.setMessageClubGuid(clubGuid);
                clubMessageInfo.setMessageCreaterGuid(userGuid);
                clubMessageInfo.setMessageContent(message);
                // Completion is handled by the sendClubMessage branch of onEventMainThread.
                clubService.sendClubMessage(clubMessageInfo);
                ShowLoading("发送中...");
            } else {
                Toast.makeText(this, "请输入留言内容", Toast.LENGTH_LONG)
                        .show();
            }
            break;
        default:
            break;
        }
    }

    private class MySwipeListViewListener extends BaseSwipeListViewListener {

        @Override
        public void onClickBackView(int position) {
            // Rows come from the adapter built in initData.
            ClubMessageInfo clubMessageInfo = (ClubMessageInfo) adapter
                    .getItem(position);
            if (clubMessageInfo != null) {
                if (userGuid == null) {
                    userGuid = Constants.getUserInfo(ClubMessageDetailActivity.this)
                            .getUserGuid();
                }
                // Deletion goes ahead only for the message's creator, even if the back view was
                // reached.
                if (userGuid.equals(clubMessageInfo.getMessageCreaterGuid())) {
                    ShowLoading("删除中...");
                    clubService.deleteClubMessage(clubMessageInfo
                            .getMessageGuid());
                }
            }

        }

        @Override
        public int onChangeSwipeMode(int position) {
            // SWIPE_MODE_DEFAULT uses the list's mode, the left swipe set in reload().
            int swipeMode = SwipeListView.SWIPE_MODE_NONE;
            ClubMessageInfo clubMessageInfo = (ClubMessageInfo) adapter
                    .getItem(position);
            // 只有自己发布的留言可以滑动删除
            if (userGuid != null && userGuid.equals(clubMessageInfo.getMessageCreaterGuid())) {
                swipeMode = SwipeListView.SWIPE_MODE_DEFAULT;
            }
            return swipeMode;
        }
    }
}

/*
 * Shows the current user's pending 4S friend requests and lets them open a requester's profile,
 * approve a request, or go to the add-friend screen. INIT builds the list, wires the buttons and
 * asks FriendInfoService.Get4SFriend for the requests. The reply arrives later in
 * onEventMainThread, which fills the list. The adapter's add button sends ApprovalFriend4S, and
 * this activity handles that reply too, removing the approved row by the position echoed back.
 * Activity and adapter share one ArrayList, so it is only changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.obvizo.v2.activity.chat4snewfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.AddFriendActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.v2.activity.chat4snewfriend.adapter.Chat4SNewFriend_Adapter;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 加好友
 */
@ContentView(R.layout.chat4s_new_friend_layout)
public class Chat4SNewFriend_Activity extends BaseActivity {
    @Inject
    FriendInfoService friendInfoService;
    @InjectView(R.id.new_friend_listview)
    ListView new_friend_listview;
    @InjectView(R.id.chat_new_friend_back_btn)
    ImageView chat_new_friend_back_btn;
    @InjectView(R.id.chat_new_friend_add_friend_btn)
    Button chat_new_friend_add_friend_btn;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    Chat4SNewFriend_Adapter nfla;
    /**
     * Same list object the adapter reads; it is cleared and refilled, never replaced, or the
     * adapter would keep showing the old list.
     */
    ArrayList<DuserinfoInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void INIT() {
        AppUtils.setFontStyle(this, title_tv, 3);

        // The adapter keeps this exact list, so data must exist before the adapter is built.
        data = new ArrayList<DuserinfoInfo>();
        nfla = new Chat4SNewFriend_Adapter(Chat4SNewFriend_Activity.this, data);
        new_friend_listview.setAdapter(nfla);
        chat_new_friend_add_friend_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Chat4SNewFriend_Activity.this,
                        AddFriendActivity.class);
                Chat4SNewFriend_Activity.this.startActivity(intent);

            }
        });
        new_friend_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // arg2 is the tapped row's index, which matches data because the adapter's
                        // rows are data in order.
                        String guiid = data.get(arg2).getUserinfoId();
                        String[][] ds = {{"remUserID", guiid}};
                        GoTo(PersonInfoActivity.class, false, ds);
                    }
                });
        chat_new_friend_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ShowLoading("加载中......");
        // The "flag" intent extra is passed through unchanged; the loading indicator stays up
        // until the Get4SFriend reply is handled below.
        friendInfoService.Get4SFriend(Constants.getUserInfo(this).getUserGuid(), GetIntentStringValue("flag"));

    }

    /**
     * Copies the reply into the shared list in place, so the adapter sees it through the same
     * reference; an empty reply leaves an empty list.
     */
    private void initData(ArrayList<DuserinfoInfo> tempRelation) {
        data.clear();
        for (DuserinfoInfo value : tempRelation) {
            data.add(value);
        }
        nfla.notifyDataSetChanged();
        RemoveLoading();
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // Match picks out replies by source object and method name; any other event falls through
        // and is ignored.
        if (http.Match(friendInfoService.This(), "Get4SFriend")) {
            if (http.Success()) {
                final ArrayList<DuserinfoInfo> tempRelations = (ArrayList<DuserinfoInfo>) http
                        .SuccessData();

                initData(tempRelations);
            } else if (http.HttpFail()) {
                Alert("加载失败");
            } else if (http.ServerError() && !"E003".equals(http.Message())) {
                // E003 means there are no requests, not a failure.
                Alert("加载失败");
            }
            // Runs for every Get4SFriend outcome, including the E003 case, so the loading
            // indicator is removed whatever the result.
            RemoveLoading();
        } else if (http.Match(Chat4SNewFriend_Adapter.adapterHttp.This(), "ApprovalFriend4S")) {
            if (http.Success()) {
                // The adapter sent the row position with the request, and it comes back as a
                // String. Integer.parseInt yields an int, so remove(int) deletes by index; for
                // example, "2" removes the third row.
                String position=(String )http.SuccessData();
                data.remove(Integer.parseInt(position));
                nfla.notifyDataSetChanged();
                Common.removeProgressDialog();
                Alert("添加成功");
            } else if (http.HttpFail()) {
                // The progress dialog opened by the adapter's button is closed on each outcome;
                // failures show no message.
                Common.removeProgressDialog();
            } else if (http.ServerError()) {
                Common.removeProgressDialog();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("------------------------onResume");
        // Umeng analytics session tracking expects onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

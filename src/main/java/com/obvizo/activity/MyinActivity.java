/*
 * Shows the user's profile hub. onCreate sets the layout, then fills the nickname and ID labels
 * from Constants.getUserInfo and starts loading the avatar image. It attaches one shared click
 * listener to eight views, and the listener routes by view id to other screens. INIT and
 * onEventMainThread are empty, so this screen handles no server results.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

public class MyinActivity extends BaseActivity {

    @InjectView(R.id.my_info_app_setting_btn)
    LinearLayout my_info_app_setting_btn;

    @InjectView(R.id.my_info_app_check_joinlist)
    LinearLayout my_info_app_check_joinlist;

    @InjectView(R.id.my_info_app_check_invent_code)
    LinearLayout my_info_app_check_invent_code;

    @InjectView(R.id.my_idy_app_setting_btn)
    LinearLayout my_idy_app_setting_btn;

    @InjectView(R.id.my_idy_app_findpsw_btn)
    LinearLayout my_idy_app_findpsw_btn;

    @InjectView(R.id.myin_page_myinfo_update)
    LinearLayout myin_page_myinfo_update;

    @InjectView(R.id.myin_page_uname_tv)
    TextView myin_page_uname_tv;

    @InjectView(R.id.myin_page_ucid_tv)
    TextView myin_page_ucid_tv;

    @InjectView(R.id.myin_page_car_tv)
    TextView myin_page_car_tv;

    @InjectView(R.id.myin_uheader_iv)
    ImageView myin_uheader_iv;

    @InjectView(R.id.myin_uid_tv)
    TextView myin_uid_tv;

    @InjectView(R.id.my_info_app_update_pwd)
    TextView my_info_app_update_pwd;


    // 显示昵称
    @InjectView(R.id.myin_unickname_tv)
    TextView myin_unickname_tv;


    /**
     * Holds the user's clid as a string. It is set once in onCreate and shown in myin_uid_tv.
     */
    private String UID;

    /**
     * A single listener serves every clickable view and branches on v.getId(). Ids not listed fall
     * through to default and do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Intent is built on every click. Only the three branches that call
            // startActivity directly use it; the others go through GoTo.
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.myin_page_myinfo_update: // 点击我的信息
                    GoTo(MyInfoUpdateActivity.class, false);
                    break;
                case R.id.myin_page_car_tv:    //   点击我的车辆
                    GoTo(MyCarActivity.class, false);
                    break;
                case R.id.my_idy_app_setting_btn:
                    GoTo(IdyMainActivity.class, false);
                    break;
                case R.id.my_idy_app_findpsw_btn:    // 点击找回密码
                    GoTo(MyFindPswActivity.class, false);
                    break;
                case R.id.my_info_app_update_pwd://点击修改密码
                    GoTo(MyUpdatePwdActivity.class, false);
                    break;
                case R.id.my_info_app_check_joinlist: // 点击审批
                    System.out.println("跳转到审批页面");
                    i.setClass(MyinActivity.this, MyCheckListActivity.class);
                    startActivity(i);
                    break;
                case R.id.my_info_app_check_invent_code: // 点击邀请二维码
                    i.setClass(MyinActivity.this,
                            RegistSuccessActivity.class);
                    // The flag is passed as the String "false", not a boolean extra, so the
                    // receiving screen must read it as a string.
                    i.putExtra("loginConditon", "false");
                    startActivity(i);
                    break;
                case R.id.my_info_app_setting_btn: // 点击设置
                    i.setClass(MyinActivity.this, AppSettingActivity.class);
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than through @ContentView. It must come before any use of
        // the view fields below.
        setContentView(R.layout.myin_page);
        myin_unickname_tv.setText(Constants.getUserInfo(this)
                .getUserNickNm());

        getSharedPreferences("im_user_info", MODE_PRIVATE);
        // Appending "" turns the clid into a String before it is stored and shown.
        UID = Constants.getUserInfo(this).getUserClid() + "";
        myin_uid_tv.setText(UID);
        myin_page_uname_tv.setText(Constants.getUserInfo(this).getUserNickNm());
        // The same clid is shown again, prefixed with a label, in a second text view.
        myin_page_ucid_tv.setText("车龙号：" + Constants.getUserInfo(this).getUserClid());

        // The avatar URL is BASE_URL followed by the stored head-picture path with backslashes
        // swapped for slashes. For example, "pic\a.jpg" becomes "pic/a.jpg".
        LoadImage(Configs.BASE_URL
                + Constants.getUserInfo(this).getUserHeadPic()
                .replace('\\', '/'), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            // This is the only callback that acts. After a failure or cancellation the ImageView
            // keeps whatever image it already had.
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (loadedImage != null)
                    myin_uheader_iv.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        // All eight views share the listener above. myin_page_car_tv and my_info_app_update_pwd
        // are text views made clickable this way.
        my_info_app_setting_btn.setOnClickListener(listener);
        my_idy_app_setting_btn.setOnClickListener(listener);

        my_info_app_check_joinlist.setOnClickListener(listener);
        my_info_app_check_invent_code.setOnClickListener(listener);

        myin_page_myinfo_update.setOnClickListener(listener);
        myin_page_car_tv.setOnClickListener(listener);
        my_idy_app_findpsw_btn.setOnClickListener(listener);

        my_info_app_update_pwd.setOnClickListener(listener);

    }

    /**
     * Left empty because all setup for this screen happens in onCreate.
     */
    @Override
    protected void INIT() {

    }

    @Override
    public void onEventMainThread(RdaResultPack http) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}

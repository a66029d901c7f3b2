/*
 * Runs the change-password screen. INIT caches the user's mobile number and stored password from
 * Constants.getUserInfo and wires the two buttons. On submit, CheckInfo validates the three fields
 * locally. If they pass, it shows a blocking loader and calls userInfoService.UpdatePwd. The reply
 * comes back asynchronously through onEventMainThread. On success it writes the new password to
 * the local database and to the cached oldPwd, so later checks in the same screen compare against
 * it.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AESUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 修改密码页面
 */
@ContentView(R.layout.my_update_pwd)
public class MyUpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.my_info_update_back_btn)
    ImageView my_info_update_back_btn;

    @InjectView(R.id.my_update_new_pwd1_txt)
    EditText my_update_new_pwd1_txt;

    @InjectView(R.id.my_update_new_pwd2_txt)
    EditText my_update_new_pwd2_txt;
    @InjectView(R.id.my_update_old_pwd1_txt)
    EditText my_update_old_pwd1_txt;

    @InjectView(R.id.my_update_pwd_submit_btn)
    Button my_update_pwd_submit_btn;

    /**
     * Created in INIT and used only when a successful UpdatePwd reply arrives, to save the changed
     * user record locally.
     */
    UserInfoDaoImpl userInfoDaoImpl;

    @Inject
    UserInfoService userInfoService;
    /**
     * oldPwd is the value the typed old password must equal. It starts as the stored password and
     * is replaced after each successful change.
     */
    String mobile, oldPwd, newPwd;

    @Override
    protected void INIT() {
        userInfoDaoImpl = new UserInfoDaoImpl(this);
        my_update_pwd_submit_btn.setOnClickListener(this);
        my_info_update_back_btn.setOnClickListener(this);
        mobile = Constants.getUserInfo(this).getUserMobileNum();
        oldPwd = Constants.getUserInfo(this).getUserPwd();
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {

        // Results for other services or calls pass through untouched, so the loader is removed
        // only for UpdatePwd replies.
        if (http.Match(userInfoService.This(), "UpdatePwd")) {
            if (http.Success()) {

                Alert("提交成功！");
                UserInfo userInfo = Constants.getUserInfo(this);
                // The saved password is re-read from the first new-password field when the reply
                // arrives, not taken from the value sent.
                userInfo.setUserPwd(my_update_new_pwd1_txt.getText().toString().trim());
                userInfoDaoImpl.InsertOrUpdate(userInfo);
                // Updating the cache lets a second change in the same session be checked against
                // the password just set.
                oldPwd = userInfo.getUserPwd();
            } else {

                if (!http.HttpFail()) {
                    http.ServerError();
                }
            }
            // Runs on both success and failure, so the loader shown in onClick is always cleared
            // once a matching reply arrives.
            RemoveLoading();
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one alert and returning
     * false. Both new-password checks come before the old-password checks.
     */
    private boolean CheckInfo() {

        boolean flag = false;
        String pwd1 = my_update_new_pwd1_txt.getText().toString().trim();
        String pwd2 = my_update_new_pwd2_txt.getText().toString().trim();
        String inputOldPwd = my_update_old_pwd1_txt.getText().toString().trim();

        if (Common.NullOrEmpty(pwd1)) {
            Alert("请填写新密码!");
        } else if (Common.NullOrEmpty(pwd2)) {
            Alert("请填写确认新密码!");
        } else if (pwd1.length() < 8 || pwd1.length() > 16) {
            Alert("请填写长度8-16位的新密码，由数字及字母组成!");
        } else if (!pwd1.equals(pwd2)) {
            Alert("两次输入的密码不一致，请重新填写!");
        } else if (Common.NullOrEmpty(inputOldPwd)) {
            Alert("旧密码不能为空!");
        } else if (!inputOldPwd.equals(oldPwd)) {
            Alert("旧密码输入不正确!");
        } else {
            flag = true;
        }

        return flag;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_update_back_btn: // 返回
                GoTo(MyinActivity.class, true);
                break;
            case R.id.my_update_pwd_submit_btn: // 提交

                // Nothing is sent unless every check passes. The loader shown here stays up until
                // onEventMainThread receives the UpdatePwd reply.
                if (CheckInfo()) {
                    ShowLoadingDisable("提交中......");
                    String mobile = Constants.getUserInfo(this).getUserMobileNum();
                    String newPwd = my_update_new_pwd1_txt.getText().toString().trim();
                    byte[] encryptResult = AESUtil.encrypt(newPwd, "AES_KEY_PLACEHOLDER");
                    String encryptResultStr = AESUtil.parseByte2HexStr(encryptResult);
                    System.out.println("加密后：========" + encryptResultStr);
                    // UpdatePwd 自己加密
                    userInfoService.UpdatePwd(mobile,newPwd);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each Umeng pause call is paired with the resume call in onResume so the analytics
        // session spans only visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * Collects a group number, a group name and a president number, and sends them with the stored
 * user's mobile number through ClueMatchService.addQQGroupApply. onClick checks the three fields
 * and starts the request with a loading indicator. onEventMainThread handles only the
 * addQQGroupApply reply and reads resultType from it. PresidentMatchActivity opens this screen
 * when a match fails.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.QQGroupApply;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClueMatchService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.submit_president_application_activity)
public class SubmitPresidentApplicationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Exposes the live instance, which INIT sets.
	 */
	public static Activity SubmitPresidentApplicationActivity;
	@InjectView(R.id.reg_page_1_back_btn) ImageView reg_page_1_back_btn;
	@InjectView(R.id.title_tv) TextView title_tv;
	@InjectView(R.id.submit_btn)Button submit_btn;
	@InjectView(R.id.president_qq_ed)EditText president_qq_ed;
	@InjectView(R.id.group_name_ed)EditText group_name_ed;
	@InjectView(R.id.group_id_ed)EditText group_id_ed;
	private UserInfo userInfo;
	@Inject ClueMatchService Service;
	@Override
	protected void INIT() {
		SubmitPresidentApplicationActivity=this;
		// The user is read once here. Its mobile number is attached to every submission.
		userInfo=Constants.getUserInfo(this);
		AppUtils.setFontStyle(this, title_tv, 3);
		reg_page_1_back_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(Service.This(),"addQQGroupApply")) {
			RemoveLoading();
			if (http.Success()) {
				try {
					JSONObject object = new JSONObject(String.valueOf(http.SuccessData()));
					// resultType is compared as a string. Only "0" opens
					// PresidentApplyInstructionActivity. Any other value, such as "1", shows the
					// toast saying that the group information already exists.
					if(object.getString("resultType").equals("0")){
						Intent intent = new Intent();
						intent.setClass(this, PresidentApplyInstructionActivity.class);
						// This form is not finished, so it stays on the back stack behind the
						// instruction screen.
						startActivity(intent);
					}else{
						Toast.makeText(getApplicationContext(), "该群信息已存在",
								Toast.LENGTH_SHORT).show(); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (http.HttpFail()){
				Toast.makeText(getApplicationContext(), "请检查添加的信息是否正确",
						Toast.LENGTH_SHORT).show(); 
			}else if (http.ServerError()){
				Toast.makeText(getApplicationContext(), "请检查添加的信息是否正确",
						Toast.LENGTH_SHORT).show(); 
			}
			RemoveLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_page_1_back_btn:
			finish();
			break;
		case R.id.submit_btn:
			// The outer test catches any empty field. The inner chain then reports only the first
			// one, in the order group id, group name, president number. For example, with a group
			// id of "123" and the other two empty, only the group-name toast appears.
			if (group_id_ed.getText().toString().equals("")||group_name_ed.getText().toString().equals("")||president_qq_ed.getText().toString().equals("")) {
				if (group_id_ed.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "群号不能为空!",
							Toast.LENGTH_SHORT).show();
				}else if (group_name_ed.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "群名不能为空!",
							Toast.LENGTH_SHORT).show();
				}else if(president_qq_ed.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "群主QQ不能为空!",
							Toast.LENGTH_SHORT).show();
				}
				
			}else {
				// The values are sent exactly as typed, with no trimming or format check.
				QQGroupApply data = new QQGroupApply();
				data.setGroupName(group_name_ed.getText().toString());
				data.setGroupNum(group_id_ed.getText().toString());
				data.setLeaderNum(president_qq_ed.getText().toString());
				data.setPhone(userInfo.getUserMobileNum());
				Service.addQQGroupApply(data);
				ShowLoading("提交中..");
			}
			break;

		default:
			break;
		}
	}

}

/*
 * Lets the user pick a store from server suggestions and link it to their account. INIT reads the
 * user's guid and id, gives UserInfoService to the My4sAutoComplete field, and pre-fills the field
 * from the "my4sStoreName" extra. Each Query4sStore reply replaces list and supplies the
 * suggestion names. Choosing a suggestion sets fsGuid and selectMy4sName, and submit sends
 * Add4sStore only when a choice was made and the field still holds exactly that text. On success,
 * the chosen guid is written into the stored user info and the screen closes.
 */
package com.obvizo.activity.info4s;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.My4sAutoComplete;
import com.obvizo.customview.NetStateChangeDialog;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.FsInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.utils.NAppUtils;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_4s_setting_layout)
public class My4sSettingActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.my_4s_back_btn)
	ImageView my_4s_back_btn;// 返回按钮
	@InjectView(R.id.my_4s_submit_btn)
	Button my_4s_submit_btn;// 提交按钮

	@Inject
	UserInfoService userService;

	private My4sAutoComplete my4sAutoComplete;// 搜索框
	/**
	 * The latest suggestions; onItemClickListener searches it by name to find the chosen guid.
	 */
	private List<DuserinfoInfo> list;// 4s店列表
	private DcustomerInfo dcustommer;// 客户对象
	private DuserinfoInfo duser;// 4s店对象
	private String province = "";// 所在地区
	private String userGuid = "";// 用户Guid

	/**
	 * Empty until a suggestion is picked; submit treats empty as no choice.
	 */
	private String fsGuid = "";// 4s店的Guid
	/**
	 * The field's text at pick time. submit compares it with the current text, so editing after
	 * picking forces a new pick.
	 */
	private String selectMy4sName = "";// 选中的4S店名称

	private FsInfo fsInfo;
	private UserInfo userInfo;
	private Long userClid;

	@Override
	protected void INIT() {
		NAppUtils.setFontStyle(this, title_tv, 3);
		Focus(title_tv);
		list = new ArrayList<DuserinfoInfo>();

		province = NetStateChangeDialog.RegionMap.get("province");
		dcustommer = new DcustomerInfo();
		duser = new DuserinfoInfo();

		userGuid = Constants.getUserInfo(this).getUserGuid();
		userClid = Constants.getUserInfo(this).getUserClid();
		my_4s_submit_btn.setOnClickListener(this);
		my_4s_back_btn.setOnClickListener(this);
		my4sAutoComplete = (My4sAutoComplete) this.findViewById(R.id.my_4s_setting_storename);
		my4sAutoComplete.setUserService(userService);
		String my4sStoreName = GetIntentStringValue("my4sStoreName");
		// Pre-filled text alone sets no fsGuid, so submit still asks for a pick from the list.
		if (my4sStoreName != null && !"".equals(my4sStoreName)) {
			my4sAutoComplete.setText(my4sStoreName);
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userService.This(), "Query4sStore")) {
			if (http.Success()) {
				try {
					// Suggestions are read from resultInfo.FsList. strS is built from list,
					// which onItemClickListener searches by the chosen name.
					JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "resultInfo", "FsList");
					List<DuserinfoInfo> entities = JsonUtil.GetEntityS(jsonArray, DuserinfoInfo.class);
					List<String> strS = new ArrayList<String>();
					// Null entities leave the previous list and adapter unchanged; a parse
					// exception shows the no-data alert instead.
					if (null != entities) {
						list = entities;
						for (int i = 0; i < list.size(); i++) {
							strS.add(list.get(i).getName());
							System.out.println("name:" + list.get(i).getName());
						}

						// A new adapter is built on each reply with names in list order, so
						// clicked names always match an entry in the current list.
						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.poi_autotext_item, strS);
						my4sAutoComplete.setAdapter(arrayAdapter);
						my4sAutoComplete.setOnItemClickListener(onItemClickListener);
						arrayAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					Alert("无推荐数据！");
					e.printStackTrace();
				}

			}
		}

		if (http.Match(userService.This(), "Add4sStore")) {
			if (http.Success()) {
				Alert("添加成功！");
				// The button is disabled so no second Add4sStore can be sent before finish takes
				// effect.
				my_4s_submit_btn.setEnabled(false);
				UserInfo userInfo = Constants.getUserInfo(this);
				// The stored user's dUserInfoId becomes the chosen store's guid and is saved back
				// through Constants.
				userInfo.setdUserInfoId(fsGuid);
				Constants.updateUserInfoOrInsert(this, userInfo);

				finish();
			}
			// The loading indicator is removed whether or not the request succeeded; a failure
			// shows no message.
			RemoveLoading();
		}

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The name is read from the adapter at the clicked position and matched against list.
			// Among duplicate names the first match wins, and no match leaves fsGuid empty.
			String name = (String) my4sAutoComplete.getAdapter().getItem(position);
			fsGuid = "";
			for (DuserinfoInfo info : list) {
				if (name.equals(info.getName())) {
					fsGuid = info.getUserinfoId();
					selectMy4sName = my4sAutoComplete.getText().toString();
					break;
				}
			}
		}
	};

	/**
	 * Customer fields are filled before the check, but the request goes out only if the check
	 * passes. For example, picking "A" and then typing "AB" gives "A" ≠ "AB", so the alert
	 * appears.
	 */
	private void submit() {
		dcustommer.setCustId(userGuid);
		dcustommer.setUserId(fsGuid);
		dcustommer.setCustName(Constants.getUserInfo(this).getUserNickNm());
		dcustommer.setCustPhone(Constants.getUserInfo(this).getUserMobileNum());
		if ("".equals(fsGuid) || !selectMy4sName.equals(my4sAutoComplete.getText().toString())) {
			Alert("请从下拉列表中选择您关注的4s店。");
		} else {
			ShowLoading("提交中...");
			userService.Add4sStore(dcustommer);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_4s_back_btn:
			finish();
			break;
		case R.id.my_4s_submit_btn:
			submit();
			break;
		}
	}
}

/*
 * Loads another user's profile together with their relationship to the current user and shows it
 * read-only. INIT sends GetInfoAndRel, and its reply sets curType, relInfo and flowGuid.
 * fillUserInfo then draws the profile and labels the single action button from curType. The button
 * opens chat, sends a friend request or approves a pending one, and those replies update curType
 * and redraw without reloading.
 */
package com.obvizo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户资料(只读)：remUserID 为用户GUID(36位)、手机号(11位)或车龙号，与 PersonInfoActivity 相同。
 * 按关系显示：发消息 / 加车友 / 接受 / 等待确认。
 */
@ContentView(R.layout.acti_appr_user_info)
public class ActiApprUserInfoActivity extends BaseActivity {

	@InjectView(R.id.acti_appr_user_info_back_iv) ImageView back_iv;
	@InjectView(R.id.acti_appr_user_info_head_iv) ImageView head_iv;
	@InjectView(R.id.acti_appr_user_info_nickname_tv) TextView nickname_tv;
	@InjectView(R.id.acti_appr_user_info_clid_tv) TextView clid_tv;
	@InjectView(R.id.acti_appr_user_info_sex_age_tv) TextView sex_age_tv;
	@InjectView(R.id.acti_appr_user_info_location_tv) TextView location_tv;
	@InjectView(R.id.acti_appr_user_info_remark_tv) TextView remark_tv;
	@InjectView(R.id.acti_appr_user_info_rel_btn) Button rel_btn;

	@Inject UserInfoService userInfoService;
	@Inject FriendInfoService friendInfoService;

	/** 关系：1 发消息，2 加车友，3 接受，4 等待确认，5 不显示按钮 */
	private int curType;
	/**
	 * Null until GetInfoAndRel returns a profile; fillUserInfo and the button handlers read it,
	 * and the hidden button guards them until then.
	 */
	private RelationshipInfo relInfo;
	/**
	 * Identifies the pending request flow from the other user; only accept() uses it.
	 */
	private String flowGuid;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(listener);
		rel_btn.setOnClickListener(listener);
		// Stays hidden until a profile has loaded, so no click can reach code that reads relInfo
		// first.
		rel_btn.setVisibility(View.GONE);

		String remUserID = GetIntentStringValue("remUserID");
		if (remUserID == null) {
			return;
		}
		// The current user's identifier depends on the length of remUserID: a 36-character id is
		// answered with their GUID, an 11-character one with their mobile number, and anything
		// else with their clid.
		UserInfo me = Constants.getUserInfo(this);
		ShowLoading("加载中......");
		// 与 PersonInfoActivity 相同：按长度选择本人的标识
		if (remUserID.length() == 36) {
			userInfoService.GetInfoAndRel(me.getUserGuid(), remUserID);
		} else if (remUserID.length() == 11) {
			userInfoService.GetInfoAndRel(me.getUserMobileNum(), remUserID);
		} else {
			userInfoService.GetInfoAndRel(me.getUserClid().toString(), remUserID);
		}
	}

	private void fillUserInfo() {
		nickname_tv.setText(relInfo.getUserNickNm());
		clid_tv.setText("车龙号：" + relInfo.getUserClid());
		// Only "0" maps to female; null or any other value shows male.
		String sex = "0".equals(relInfo.getUserSex()) ? "女" : "男";
		if (relInfo.getUserBirth() != null) {
			// Subtracts calendar years only, so someone whose birthday is still ahead this year is
			// shown one year older.
			int age = new DateTime().Year() - new DateTime(relInfo.getUserBirth()).Year();
			sex_age_tv.setText(sex + "  " + age + "岁");
		} else {
			sex_age_tv.setText(sex);
		}
		if (Common.NullOrEmpty(relInfo.getUserOffenNm())) {
			location_tv.setText("火星");
		} else {
			// Removes every 市 character in the name, not only a trailing one.
			location_tv.setText(relInfo.getUserOffenNm().replaceAll("市", ""));
		}
		remark_tv.setText(relInfo.getUserRemark() == null ? "" : relInfo.getUserRemark());
		if (!Common.NullOrEmpty(relInfo.getUserHeadPic())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL + relInfo.getUserHeadPic().replace('\\', '/'),
					head_iv, Instance.option_square_user_img_b);
		}

		// Reset on each call because fillUserInfo runs again after a request or an approval
		// changes curType.
		rel_btn.setVisibility(View.VISIBLE);
		rel_btn.setEnabled(true);
		switch (curType) {
		case 1:
			rel_btn.setText("发消息");
			break;
		case 2:
			rel_btn.setText("加为车友");
			break;
		case 3:
			rel_btn.setText("接受");
			break;
		case 4:
			rel_btn.setText("等待确认中");
			// Disabled while the request waits, so it cannot be sent twice.
			rel_btn.setEnabled(false);
			break;
		default:
			rel_btn.setVisibility(View.GONE);
			break;
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_appr_user_info_back_iv:
				finish();
				break;
			case R.id.acti_appr_user_info_rel_btn:
				if (curType == 1) {
					Intent intent = new Intent(ActiApprUserInfoActivity.this, ChatActivity.class);
					// The chat id is the same prefix plus clid that EasemobUtils logs in with, and
					// the profile is passed along as JSON.
					intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID + relInfo.getUserClid());
					intent.putExtra("remoteUserInfo", Instance.gson.toJson(relInfo));
					startActivity(intent);
				} else if (curType == 2) {
					Common.showSXMsgAlertDialog(ActiApprUserInfoActivity.this,
							"您需要发送验证申请，对方通过后您才能添加其为车友。",
							"对方启用了车友验证", "发送", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The text typed into the dialog becomes the request's
									// verification message.
									addFriend(Common.GetSXMsgAlertString());
									Common.removeSXMsgAlertDialog();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Common.removeSXMsgAlertDialog();
								}
							}, false);
				} else if (curType == 3) {
					accept();
				}
				// Types 4 and 5, and any other value, do nothing on click.
				break;
			default:
				break;
			}
		}
	};

	/** 发送加车友申请：本人起草，对方审批 */
	private void addFriend(String message) {
		ShowLoading("提交中......");
		UserInfo me = Constants.getUserInfo(this);
		SysFlowInfo fl = new SysFlowInfo();
		// The current user drafts the request flow; its single detail step, order 1, names the
		// other user as approver.
		fl.setFiDrafterGuid(me.getUserGuid());
		fl.setFiDrafterClid(me.getUserClid());
		fl.setFiVerifyContent(message);
		fl.setFiTypeId(0L);

		SysFlowDetail de = new SysFlowDetail();
		de.setDtAprGuid(relInfo.getUserGuid());
		de.setDtAprClid(relInfo.getUserClid());
		de.setDtAprOrder(1L);
		ArrayList<SysFlowDetail> detailList = new ArrayList<SysFlowDetail>();
		detailList.add(de);
		userInfoService.AddFriend(fl, detailList);
	}

	/** 接受对方的车友申请 */
	private void accept() {
		ShowLoading("提交中......");
		UserInfo me = Constants.getUserInfo(this);
		SysFlowDetail detail = new SysFlowDetail();
		// Approves the existing flow named by flowGuid, with the current user as approver.
		detail.setDtFiGuid(flowGuid);
		detail.setDtAprGuid(me.getUserGuid());
		detail.setDtAprClid(me.getUserClid());
		friendInfoService.ApprovalFriend(detail, this, me.getUserGuid());
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "GetInfoAndRel")) {
			RemoveLoading();
			if (http.Success()) {
				// The reply is an array holding the relation type as Integer, then the
				// RelationshipInfo, then the flow GUID; any other shape fails at these casts.
				Object[] res = (Object[]) http.SuccessData();
				curType = (Integer) res[0];
				relInfo = (RelationshipInfo) res[1];
				flowGuid = (String) res[2];
				if (relInfo != null) {
					fillUserInfo();
				} else {
					Alert("查询不到用户");
				}
			} else {
				Alert("查询不到用户");
			}
		} else if (http.Match(userInfoService.This(), "AddFriend")) {
			RemoveLoading();
			if (http.Success()) {
				Alert("提交成功");
				// Switches straight to the waiting state without asking the server again.
				curType = 4;
				fillUserInfo();
			} else {
				Alert("提交失败");
			}
		} else if (http.Match(friendInfoService.This(), "ApprovalFriend")) {
			RemoveLoading();
			if (http.Success()) {
				Alert("已添加为车友");
				// The two users are now friends, so the button becomes the message action.
				curType = 1;
				fillUserInfo();
			} else {
				Alert("提交失败");
			}
		}
	}
}

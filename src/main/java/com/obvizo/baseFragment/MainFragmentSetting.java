/*
 * Drives the "me" tab. onCreateView binds the header, count badges and entry rows, and
 * onActivityCreated creates the gift service and subscribes to EB_HTTP. Each onResume repaints the
 * user from stored data and requests fresh counts. The reply comes back through onEventMainThread,
 * which shows the counts and notifies the main activity, and onDestroy unsubscribes. All entry
 * rows share onClick, which maps each view id to the screen it opens.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.AppSettingActivity;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.MyCarActivity;
import com.obvizo.activity.MyCheckListActivity;
import com.obvizo.activity.MyCostActivity;
import com.obvizo.activity.MyDiscountMainActivity;
import com.obvizo.activity.MyInfoUpdateActivity;
import com.obvizo.activity.MyPushMsgListActivity;
import com.obvizo.activity.MyUpdatePwdActivity;
import com.obvizo.activity.NMiActivity;
import com.obvizo.activity.PeccancyQryActivity;
import com.obvizo.activity.RectofriendActivity;
import com.obvizo.activity.RegistSuccessActivity;
import com.obvizo.activity.setting.MyTotalAppraiseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.SetiingNotif;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * 第五个页签"我的"：登录用户的头像、昵称、车龙号(点击进入 NMiActivity)，以及各个个人页面的入口。
 * 每次显示时用 MyGiftService.getCount 刷新待处理数量(未评价订单、未使用红包、工单)，
 * getCount 把它们写入 obvizo_approve_count 后，发 SetiingNotif 到 EB_SETTING_NOTI，
 * MainActivityNew 据此重新显示页签角标。
 */
public class MainFragmentSetting extends Fragment implements View.OnClickListener {

	/**
	 * Created in onActivityCreated, which runs before onResume, so it is set by the time getCount
	 * is first called.
	 */
	private MyGiftService myGiftService;

	private ImageView head_iv;
	private TextView nickname_tv;
	private TextView clid_tv;
	private TextView appraise_num_tv;
	private TextView discount_num_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_setting, container, false);
		head_iv = (ImageView) view.findViewById(R.id.main_setting_head_iv);
		nickname_tv = (TextView) view.findViewById(R.id.main_setting_nickname_tv);
		clid_tv = (TextView) view.findViewById(R.id.main_setting_clid_tv);
		appraise_num_tv = (TextView) view.findViewById(R.id.main_setting_appraise_num_tv);
		discount_num_tv = (TextView) view.findViewById(R.id.main_setting_discount_num_tv);
		// Every id here needs a matching case in onClick; an id without one falls to default and
		// opens nothing.
		int[] entries = { R.id.main_setting_header_ll, R.id.main_setting_info_tv, R.id.main_setting_car_tv,
				R.id.main_setting_idy_tv, R.id.main_setting_discount_ll, R.id.main_setting_appraise_ll,
				R.id.main_setting_push_msg_tv, R.id.main_setting_cost_tv, R.id.main_setting_peccancy_tv,
				R.id.main_setting_check_tv, R.id.main_setting_invite_tv, R.id.main_setting_recommend_tv,
				R.id.main_setting_pwd_tv, R.id.main_setting_app_setting_tv };
		for (int id : entries) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myGiftService = new MyGiftHttp();
		// Registered for the fragment's whole life rather than only while it is shown, so a count
		// reply that arrives after leaving the tab still updates the badges.
		EBCache.EB_HTTP.register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		UserInfo user = Constants.getUserInfo(getActivity());
		nickname_tv.setText(user.getUserNickNm());
		clid_tv.setText("车龙号：" + user.getUserClid());
		// The picture is skipped when Common.NullOrEmpty reports the stored path as empty.
		// Backslashes in the stored path are turned into slashes before it is joined to the base
		// URL.
		if (!Common.NullOrEmpty(user.getUserHeadPic())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL + user.getUserHeadPic().replace('\\', '/'),
					head_iv, Instance.option_circle_user_img);
		}
		// Runs on every return to the tab, so counts changed on the detail screens are shown when
		// the user comes back.
		myGiftService.getCount(user.getUserGuid(), getActivity());
	}

	@Override
	public void onDestroy() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_setting_header_ll:
			intent.setClass(getActivity(), NMiActivity.class);
			break;
		case R.id.main_setting_info_tv:
			intent.setClass(getActivity(), MyInfoUpdateActivity.class);
			break;
		case R.id.main_setting_car_tv:
			intent.setClass(getActivity(), MyCarActivity.class);
			break;
		case R.id.main_setting_idy_tv:
			intent.setClass(getActivity(), IdyMainActivity.class);
			break;
		case R.id.main_setting_discount_ll:
			intent.setClass(getActivity(), MyDiscountMainActivity.class);
			break;
		case R.id.main_setting_appraise_ll:
			intent.setClass(getActivity(), MyTotalAppraiseActivity.class);
			break;
		case R.id.main_setting_push_msg_tv:
			intent.setClass(getActivity(), MyPushMsgListActivity.class);
			break;
		case R.id.main_setting_cost_tv:
			intent.setClass(getActivity(), MyCostActivity.class);
			break;
		case R.id.main_setting_peccancy_tv:
			intent.setClass(getActivity(), PeccancyQryActivity.class);
			break;
		case R.id.main_setting_check_tv:
			intent.setClass(getActivity(), MyCheckListActivity.class);
			break;
		case R.id.main_setting_invite_tv:
			intent.setClass(getActivity(), RegistSuccessActivity.class);
			// The invite screen gets loginConditon as the string "false", not a boolean.
			intent.putExtra("loginConditon", "false");
			break;
		case R.id.main_setting_recommend_tv:
			intent.setClass(getActivity(), RectofriendActivity.class);
			break;
		case R.id.main_setting_pwd_tv:
			intent.setClass(getActivity(), MyUpdatePwdActivity.class);
			break;
		case R.id.main_setting_app_setting_tv:
			intent.setClass(getActivity(), AppSettingActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 待处理数量：0 时不显示
	 */
	private void showNum(TextView tv, int num) {
		tv.setText(String.valueOf(num));
		// Example: num 3 shows the badge with "3"; num 0 hides the badge, though its text is still
		// set to "0".
		tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	protected void onEventMainThread(RdaResultPack http) {
		// Only a successful getCount result tied to the object from myGiftService.This() passes.
		// Other results on the shared bus, and failures, leave the badges as they were.
		if (http.Match(myGiftService.This(), "getCount") && http.Success()) {
			// The result is read as JSON text with the counts under resultInfo. Example:
			// noUseRedListCount 2 and rSoInfoCount 1 make the discount badge show 3.
			String json = String.valueOf(http.SuccessData());
			// 未评价订单
			showNum(appraise_num_tv, Integer.parseInt(JsonUtil.GetStringByLevel(json, "resultInfo", "noAprcount")));
			// 未使用红包 + 工单
			showNum(discount_num_tv, Integer.parseInt(JsonUtil.GetStringByLevel(json, "resultInfo", "noUseRedListCount"))
					+ Integer.parseInt(JsonUtil.GetStringByLevel(json, "resultInfo", "rSoInfoCount")));
			// 数量已写入本地库，通知 MainActivityNew 刷新角标
			EBCache.EB_SETTING_NOTI.post(new SetiingNotif());
		}
	}
}

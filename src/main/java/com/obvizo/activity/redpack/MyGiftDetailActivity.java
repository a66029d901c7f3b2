/*
 * Shows one gift's details from JSON passed in the intent. A single button either requests the
 * gift or shows a QR code. The mode comes from the gift's status and is held in `mine`. Claiming
 * is sent through the injected service, and the reply comes back in onEventMainThread, matched by
 * service and method name. A successful claim switches the page into the show-QR mode. INIT must
 * fill `info` before any click, because userRed() reads it.
 */
package com.obvizo.activity.redpack;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 红包详情："dredmanageInfo" (DredmanageInfo 的 JSON)。
 * 商户列表进来的可以领取(领取成功显示二维码)；
 * 我的红包进来的(redStatus "true")出示二维码，isUsed "0" 为已使用。
 */
@ContentView(R.layout.my_gift_detail)
public class MyGiftDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These three values are compared exactly against resultInfo.result in the claim reply, so
	 * they must match the server's strings character for character.
	 */
	private static final String SUCCESS = "sucess";// 领取成功
	private static final String IS_ACQUIRED = "isAcquired";// 已领取过
	private static final String NO_RED = "noRed";// 已被抢光

	@InjectView(R.id.my_gift_detail_back_iv) ImageView back_iv;
	@InjectView(R.id.my_gift_detail_logo_iv) ImageView logo_iv;
	@InjectView(R.id.my_gift_detail_shop_tv) TextView shop_tv;
	@InjectView(R.id.my_gift_detail_name_tv) TextView name_tv;
	@InjectView(R.id.my_gift_detail_content_tv) TextView content_tv;
	@InjectView(R.id.my_gift_detail_time_tv) TextView time_tv;
	@InjectView(R.id.my_gift_detail_count_tv) TextView count_tv;
	@InjectView(R.id.my_gift_detail_btn) Button detail_btn;

	@Inject MyGiftService myGiftService;

	private DredmanageInfo info;
	/** 我的红包：出示二维码，否则领取 */
	private boolean mine;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(this);
		detail_btn.setOnClickListener(this);
		// A missing or unreadable extra gives null, and the page closes at once. The return stops
		// the field filling below from touching a null info.
		info = GetIntentJsonValue("dredmanageInfo", DredmanageInfo.class);
		if (info == null) {
			finish();
			return;
		}
		// Only the exact string "true" counts as owned; null or any other value takes the claim
		// path.
		mine = "true".equals(info.getRedStatus());

		shop_tv.setText(info.getUserInfoNm() == null ? "" : info.getUserInfoNm());
		name_tv.setText(info.getRedName() == null ? "" : info.getRedName());
		content_tv.setText(info.getContent() == null ? "" : info.getContent());
		// The start date prefers the start-use time and falls back to the plain start time. If
		// both are null, the start shows as empty.
		Date start = info.getStartuseTime() != null ? info.getStartuseTime() : info.getStartTime();
		time_tv.setText("有效期：" + format(start) + " 至 " + format(info.getEnduseTime()));
		StringBuilder count = new StringBuilder();
		// The claimed/remaining text is built only when both counts are present. For example,
		// total 50 and sent 12 gives "已领取12人  剩余38人".
		if (info.getSendNumber() != null && info.getTotalNumber() != null) {
			count.append("已领取" + info.getSendNumber() + "人  剩余" + (info.getTotalNumber() - info.getSendNumber()) + "人");
		}
		if (info.getSurplusDay() != null) {
			count.append("  剩余" + info.getSurplusDay() + "天");
		}
		count_tv.setText(count.toString());
		// Without a logo path no load is started, so logo_iv keeps whatever the layout gives it.
		if (!Common.NullOrEmpty(info.getLogoPhoto())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL + info.getLogoPhoto().replace('\\', '/'),
					logo_iv, Instance.red_pack_img_b);
		}

		if (mine) {
			// A used gift gets a disabled button, so no QR code can be shown for it.
			if ("0".equals(info.getIsUsed())) {
				detail_btn.setText("已使用");
				detail_btn.setEnabled(false);
			} else {
				detail_btn.setText("出示二维码");
			}
		} else {
			detail_btn.setText("领取");
		}
	}

	private String format(Date date) {
		// A null date formats as an empty string. A new formatter is made on each call, so no
		// formatter instance is shared.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * Builds the request from the logged-in user's guid plus the gift's red id and merchant id.
	 * The same object is sent to claim the gift and serialised as the QR payload.
	 */
	private UserRedInfo userRed() {
		UserRedInfo red = new UserRedInfo();
		red.setUserGuid(Constants.getUserInfo(this).getUserGuid());
		red.setRedId(info.getRedId());
		red.setUserinfoId(info.getUserInfoId());
		return red;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_gift_detail_back_iv:
			finish();
			break;
		case R.id.my_gift_detail_btn:
			if (mine) {
				// The QR content is the JSON of the locally built user-red object.
				new MyGiftDialog().showZxingDialog(this, getResources(), Instance.gson.toJson(userRed()));
			} else {
				ShowLoading("领取中...");
				// The loading indicator stays up until the reply is handled in onEventMainThread.
				myGiftService.GetAcquireRed(userRed());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only replies to this service's GetAcquireRed are handled; all other events pass through
		// untouched.
		if (http.Match(myGiftService.This(), "GetAcquireRed")) {
			RemoveLoading();
			if (http.Success()) {
				// The reply is read as text and resultInfo.result is pulled out of it, which
				// yields one of the three outcome strings.
				String res = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "resultInfo", "result");
				if (SUCCESS.equals(res)) {
					JsonObject userRed = JsonUtil.GetJsonObjByLevel(String.valueOf(http.SuccessData()), "resultInfo", "userRed");
					// The QR code prefers the userRed object the server returned, and falls back
					// to the locally built one when that object is absent.
					new MyGiftDialog().showZxingDialog(this, getResources(),
							userRed != null ? userRed.toString() : Instance.gson.toJson(userRed()));
					// 领取后即为我的红包
					mine = true;
					detail_btn.setText("出示二维码");
				} else if (IS_ACQUIRED.equals(res)) {
					Alert("您已经抢过了该红包");
				} else if (NO_RED.equals(res)) {
					// Any other result value only removes the loading indicator and shows no
					// message.
					Alert("红包已经被抢光了");
				}
			} else {
				// A failed request leaves `mine` false, so the user can press the button again to
				// retry.
				Alert("领取失败，请重试");
			}
		}
	}
}

/*
 * Shows one full-length list chosen by the listType extra: "0" loads all wedding-car request
 * messages, and any other value loads all brokers. INIT shows the chosen list, sets the title and
 * sends the matching request. onEventMainThread turns the reply into row maps through
 * fillSeekMsgData or fillBrokerData, then attaches an adapter and an item listener. Both fill
 * methods append to the shared data field and return it, which lets the message item listener read
 * rows by position.
 */
package com.obvizo.activity.weddinginfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoWeddingActivity;
import com.obvizo.activity.weddinginfo.adapter.WeddingBrokerAdapter;
import com.obvizo.activity.weddinginfo.adapter.WeddingMainAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.MarryCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 婚车界面 -> 将婚车平台的 "更多"，放到本页实现 界面为 ListView
 * 
 * 
 */
@ContentView(R.layout.wedding_car_more_list_layout)
public class WeddingCarMoreActivity extends BaseActivity {
	@InjectView(R.id.wedding_car_more_back_btn)
	ImageView wedding_car_more_back_btn;
	@InjectView(R.id.wedding_car_more_seekmsg_list)
	ListView wedding_car_more_seekmsg_list;
	@InjectView(R.id.wedding_car_more_broker_list)
	ListView wedding_car_more_broker_list;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	@Inject
	MarryCarService marryCarService;

	/**
	 * Kept so the broker item listener can map a tapped position back to its user.
	 */
	List<UserInfo> userInfoList;

	private String listType;

	/**
	 * Row maps filled by either fill method; one screen loads only one list type.
	 */
	List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void INIT() {

		AppUtils.setFontStyle(this, title_tv, 3);

		// Any value other than "0" selects the broker list.
		listType = GetIntentStringValue("listType");

		wedding_car_more_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ShowAnimeLoading();

		if ("0".equals(listType)) {
			marryCarService.GetMoreSeekInfo();
			title_tv.setText("消息列表");
			wedding_car_more_seekmsg_list.setVisibility(View.VISIBLE);
		} else {
			marryCarService.GetMoreBrokerInfo();
			title_tv.setText("经纪人列表");
			wedding_car_more_broker_list.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Message reply: a null payload shows an alert, and the loading animation is removed on
		// success either way.
		if (http.Match(marryCarService.This(), "GetMoreSeekInfo")) {
			if (http.Success()) {
				if (http.SuccessData() != null) {
					JsonArray marryCarJsonArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "marryCarList");
					List<MarryCar> marryCarList = JsonUtil.GetEntityS(marryCarJsonArray, MarryCar.class);
					// Returns the data field itself, so this local variable and the field are the
					// same list.
					List<HashMap<String, Object>> data = fillSeekMsgData(marryCarList);

					WeddingMainAdapter adapter = new WeddingMainAdapter(this, data);
					wedding_car_more_seekmsg_list.setAdapter(adapter);

					wedding_car_more_seekmsg_list.setOnItemClickListener(seekMsgDetailListener);
				} else {
					Alert("数据为空！");
				}
				RemoveAnime();
			} else if (http.HttpFail()) {
				ErrorAnime();
			} else if (http.ServerError()) {
				ErrorAnime();
			}
		}

		// Broker reply: a null payload leaves the list empty without an alert.
		if (http.Match(marryCarService.This(), "GetMoreBrokerInfo")) {
			if (http.Success()) {
				if (http.SuccessData() != null) {
					JsonArray userJsonArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "userInfoList");

					userInfoList = JsonUtil.GetEntityS(userJsonArray, UserInfo.class);
					List<HashMap<String, Object>> data = fillBrokerData(userInfoList);

					// 填充适配器
					WeddingBrokerAdapter adapter = new WeddingBrokerAdapter(this, data);
					wedding_car_more_broker_list.setAdapter(adapter);

					wedding_car_more_broker_list.setOnItemClickListener(brokerDetailListener);

				}

				RemoveAnime();
			} else if (http.HttpFail()) {
				ErrorAnime();
			} else if (http.ServerError()) {
				ErrorAnime();
			}
		}
	}

	@Override
	protected void ReloadAnime() {
		if ("0".equals(listType)) {
			marryCarService.GetMoreSeekInfo();
			title_tv.setText("消息列表");
			wedding_car_more_seekmsg_list.setVisibility(View.VISIBLE);
		} else {
			marryCarService.GetMoreBrokerInfo();
			title_tv.setText("经纪人列表");
			wedding_car_more_broker_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 如果选择经纪人列表,点击某条后，查看对应经纪人的信息
	 */
	private OnItemClickListener brokerDetailListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow userInfoList order, because fillBrokerData walks that list in
			// order.
			UserInfo userinfo = userInfoList.get(position);
			Intent intent = new Intent();
			intent.setClass(WeddingCarMoreActivity.this, PersonInfoWeddingActivity.class);
			intent.putExtra("remUserID", userinfo.getUserGuid());
			startActivity(intent);
		}
	};

	private OnItemClickListener seekMsgDetailListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the message id from the data field, the same list that fillSeekMsgData filled.
			String msgGuid = String.valueOf(data.get(position).get("userGuid"));
			GoTo(WeddingDetailActivity.class, false, "msgGuid", msgGuid);
		}
	};

	/**
	 * 经济人列表 数据
	 * 
	 * @param userInfoList
	 * @return
	 */
	private List<HashMap<String, Object>> fillBrokerData(List<UserInfo> userInfoList) {
		// A null list adds nothing and returns data unchanged; each user becomes one row, with an
		// empty rating shown as 0.00.
		if (userInfoList != null) {
			for (UserInfo userInfo : userInfoList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("brokerImage", userInfo.getUserHeadPic());
				System.out.println("评分：========>>>>>" + userInfo.getRemark2());
				if (TextUtils.isEmpty(userInfo.getRemark2())) {
					map.put("brokerRatingbar", "0.00");
				} else {
					map.put("brokerRatingbar", userInfo.getRemark2());
				}

				map.put("brokerOrgTimes", userInfo.getRemark3());
				map.put("brokerTitle", userInfo.getUserNickNm());
				map.put("brokerGuid", userInfo.getUserGuid());
				data.add(map);
			}
		}
		return data;
	}

	/**
	 * 求婚消息填充数据
	 * 
	 * @param marryCarList
	 * @return
	 */
	private List<HashMap<String, Object>> fillSeekMsgData(List<MarryCar> marryCarList) {

		// Start times are formatted as year-month-day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (marryCarList != null) {
			for (MarryCar marryCar : marryCarList) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				// Unlike the hub page, the head car has no count; example: brands A and B with 4
				// team cars give 求婚车！头车:A  车队:B[4辆].
				map.put("title", "求婚车！头车:" + marryCar.getHeaderCarBrandName() + "  车队:" + marryCar.getTeamCarBrandName() + "[" + marryCar.getTeamCarNum() + "辆]");
				map.put("headImage", marryCar.getRmcRemark2());
				map.put("location", "用车城市:" + marryCar.getRmcProvince() + marryCar.getRmcCity());
				map.put("userName", marryCar.getRmcRemark3());
				map.put("seekTime", sdf.format(marryCar.getStartTime()));
				map.put("userGuid", marryCar.getRmcGuid());
				data.add(map);

			}
		}
		return data;
	}
}

/*
 * Shows three lists of activities for the signed-in user: pending, rejected and awaiting approval,
 * each loaded by its own service request. onCreate registers the page with MyApproveActivity,
 * which later calls onLoadMethod to start the requests. Results come back through
 * onEventMainThread, matched by request name. Each request has a finish and an error flag. A
 * success stores its list and builds that ListView and its count label. RemoveAnime shows the
 * content only after all three have finished, and ReloadAnime sends again only the requests whose
 * error flag is set.
 */
package com.obvizo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserActivity;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.adapter.ActiApprWillAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_acti_appr_msg_layout)
public class ActiApprActivity extends BaseActivity implements MyApproveActivity.EventLoader {

	@InjectView(R.id.maapr_m_tv_1)
	TextView maapr_m_tv_1;

	@InjectView(R.id.maapr_m_tv_2)
	TextView maapr_m_tv_2;

	@InjectView(R.id.maapr_m_tv_3)
	TextView maapr_m_tv_3;

	@InjectView(R.id.maapr_m__num_tv_1)
	TextView maapr_m__num_tv_1;

	@InjectView(R.id.maapr_m__num_tv_2)
	TextView maapr_m__num_tv_2;

	@InjectView(R.id.maapr_m__num_tv_3)
	TextView maapr_m__num_tv_3;

	/**
	 * Made invisible while loading and shown again only by RemoveAnime once all three requests
	 * have finished.
	 */
	@InjectView(R.id.my_acti_appr_msg_group_item)
	private View my_acti_appr_msg_group_item;

	@Inject
	ActivityService service;

	// 数据集合
	List<Activity> actiWillList;

	@InjectView(R.id.my_acti_app_msg_will_listview)
	ListView my_acti_app_msg_will_listview;

	List<Activity> actiDoingList;

	@InjectView(R.id.my_acti_app_msg_doing_listview)
	ListView my_acti_app_msg_doing_listview;

	List<Activity> actirRejectList;

	@InjectView(R.id.my_acti_app_msg_reject_listview)
	ListView my_acti_app_msg_reject_listview;

	/**
	 * 适配器字段信息
	 */
	private String[] from = { "name", "state", "date" };

	/**
	 * 适配器元素绑定
	 */
	private int[] to = { R.id.my_acti_appr_msg_actnm_txt,
			R.id.my_acti_appr_msg_state_txt, R.id.my_acti_appr_msg_date_txt };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering here lets the host page call onLoadMethod on this instance.
		MyApproveActivity.ehList.add(this);

		AppUtils.setFontStyle(this, maapr_m_tv_1, 3);
		AppUtils.setFontStyle(this, maapr_m_tv_2, 3);
		AppUtils.setFontStyle(this, maapr_m_tv_3, 3);

		AppUtils.setFontStyle(this, maapr_m__num_tv_1, 3);
		AppUtils.setFontStyle(this, maapr_m__num_tv_2, 3);
		AppUtils.setFontStyle(this, maapr_m__num_tv_3, 3);
	};

	@Override
	protected void INIT() {

	}

	/**
	 * Each map uses the keys listed in from, so SimpleAdapter puts name, state and date into the
	 * matching ids in to. Every row gets the same fixed state, and the count goes to the third
	 * number label.
	 */
	public void initActiReject() {
		List<HashMap<String, Object>> actiList = new ArrayList<HashMap<String, Object>>();

		for (Activity acti : actirRejectList) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("name", acti.getActNm());
			map.put("state", "驳回");
			map.put("date",
					"活动时间： "
							+ AppUtils.getFormatDate(acti.getActStartTime(),
									"yyyy-MM-dd HH:mm")
							+ " 至 "
							+ AppUtils.getFormatDate(acti.getActStopTime(),
									"yyyy-MM-dd HH:mm"));

			actiList.add(map);
		}

		// 填充适配器
		SimpleAdapter adapter = new SimpleAdapter(this, actiList,
				R.layout.my_acti_appr_msg_layout_item, from, to);

		my_acti_app_msg_reject_listview.setAdapter(adapter);
		my_acti_app_msg_reject_listview
				.setOnItemClickListener(oicReject_Listener);

		maapr_m__num_tv_3.setText("(" + actiList.size() + ")");
	}

	/**
	 * The state of each row is picked by AppUtils.comparisonDate on the stop time against now:
	 * true gives the first label and false the second. The count goes to the first number label.
	 */
	public void initActiDoing() {

		List<HashMap<String, Object>> actiList = new ArrayList<HashMap<String, Object>>();

		for (Activity acti : actiDoingList) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("name", acti.getActNm());
			map.put("date",
					"活动时间： "
							+ AppUtils.getFormatDate(acti.getActStartTime(),
									"yyyy-MM-dd HH:mm")
							+ " 至 "
							+ AppUtils.getFormatDate(acti.getActStopTime(),
									"yyyy-MM-dd HH:mm"));

			// 判断活动是否过期
			boolean isState = AppUtils.comparisonDate(acti.getActStopTime(),
					new Date());
			if (isState) {
				map.put("state", "待审批");
			} else {
				map.put("state", "已过期");
			}

			actiList.add(map);
		}

		// 填充适配器
		SimpleAdapter adapter = new SimpleAdapter(this, actiList,
				R.layout.my_acti_appr_msg_layout_item, from, to);

		my_acti_app_msg_doing_listview.setAdapter(adapter);
		my_acti_app_msg_doing_listview.setOnItemClickListener(oicDoing_Listener);

		maapr_m__num_tv_1.setText("(" + actiList.size() + ")");
	}

	/**
	 * Uses its own adapter over the Activity objects, not maps, and writes the count to the second
	 * number label.
	 */
	public void initActiWill() {
		ActiApprWillAdapter adapter = new ActiApprWillAdapter(this, actiWillList);

		my_acti_app_msg_will_listview.setAdapter(adapter);
		my_acti_app_msg_will_listview.setOnItemClickListener(oicWill_Listener);

		maapr_m__num_tv_2.setText("(" + actiWillList.size() + ")");
	}

	/**
	 * position indexes actiWillList directly, so the list must be the same one the adapter was
	 * built from. The whole Activity is passed on as JSON under the key "Activity".
	 */
	private AdapterView.OnItemClickListener oicWill_Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Activity act = actiWillList.get(position);

			GoTo(ActiApprUserActivity.class, false, new String[][] { { "Activity",
					Instance.gson.toJson(act) } });
		}
	};

	private AdapterView.OnItemClickListener oicDoing_Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the detail page with the activity guid and a join type worked out by
			// GetJoinType.
			Activity act = actiDoingList.get(position);

			// 跳转带参活动详情
			GoTo(ActiDetailActivity.class, false, new String[] { "act_guid", act.getActGuid() }, new String[] { "type", GetJoinType(act) });
		}
	};

	private AdapterView.OnItemClickListener oicReject_Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the detail page in the same way as the pending list, but reads from the
			// rejected list.
			Activity act = actirRejectList.get(position);

			// 跳转带参活动详情
			GoTo(ActiDetailActivity.class, false, new String[] { "act_guid", act.getActGuid() }, new String[] { "type", GetJoinType(act) });
		}
	};

	/**
	 * Flag 1 tracks GetSysFlowInfoStatus3 (pending), 2 tracks GetSysFlowInfoStatus1 (rejected) and
	 * 3 tracks GetWillApr.
	 */
	boolean finish1 = false;
	boolean finish2 = false;
	boolean finish3 = false;

	/**
	 * ReloadAnime reads these to pick which requests to send again; a later success or "E003"
	 * reply clears them.
	 */
	boolean error1 = false;
	boolean error2 = false;
	boolean error3 = false;

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// These are three separate if blocks, not an else chain, so each pack is tested against
		// every request name. A pack that matches none of them still reaches RemoveLoading.
		if (http.Match(service.This(), "GetSysFlowInfoStatus3")) {
			if (http.Success()) {
				finish1 = true;
				error1 = false;

				actiDoingList = (List<Activity>) http.SuccessData();
				// 加载活动数据
				initActiDoing();
			} else if (http.HttpFail()) {
				error1 = true;
			} else if (http.ServerError()) {
				// A server error with code "E003" counts as finished with no data: no error is
				// set, but the list and its count label are left as they were.
				if (http.Message().toString().trim().equals("E003")) {
					// 暂无数据
					finish1 = true;
					error1 = false;
				} else {
					error1 = true;
				}
			}
			// Run after every matched response, so the page state is worked out again each time a
			// reply comes in.
			RemoveAnime();
		}
		if (http.Match(service.This(), "GetSysFlowInfoStatus1")) {
			if (http.Success()) {
				finish2 = true;
				error2 = false;

				actirRejectList = (List<Activity>) http.SuccessData();
				// 加载活动数据
				initActiReject();
			} else if (http.HttpFail()) {
				error2 = true;
			} else if (http.ServerError()) {
				if (http.Message().toString().trim().equals("E003")) {
					// 暂无数据
					finish2 = true;
					error2 = false;
				} else {
					error2 = true;
				}
			}
			RemoveAnime();
		}
		if (http.Match(service.This(), "GetWillApr")) {
			if (http.Success()) {
				finish3 = true;
				error3 = false;

				actiWillList = (List<Activity>) http.SuccessData();
				// 加载活动数据
				initActiWill();
			} else if (http.HttpFail()) {
				error3 = true;
			} else if (http.ServerError()) {
				if (http.Message().toString().trim().equals("E003")) {
					// 暂无数据
					finish3 = true;
					error3 = false;
				} else {
					error3 = true;
				}
			}
			RemoveAnime();
		}
		RemoveLoading();
	}

	/**
	 * Example: ActOcType 0 gives "1". Any other ActOcType gives "0" when ActCarpoolType is 1, and
	 * "2" otherwise. Both getters are compared with equals on a boxed long, so a null value
	 * throws.
	 */
	private String GetJoinType(Activity act) {
		// 根据活动类型和拼车类型得出参与类型
		long type = 0;
		if (act.getActOcType().equals(0L)) {
			type = 1;
		} else {
			if (act.getActCarpoolType().equals(1L)) {
				type = 0;
			} else {
				type = 2;
			}
		}
		return String.valueOf(type);
	}

	@Override
	public void onBackPressed() {
		// Closes this page, then passes the back press on to the host page.
		this.finish();
		MyApproveActivity.context.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActiApprActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("ActiApprActivity==========>>>>>>onResume");
		MobclickAgent.onPageStart("ActiApprActivity"); // 统计页面
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onLoadMethod(boolean isInitLoad) {
		// Only an initial load sends requests; a call with false does nothing.
		if (isInitLoad) {
			String userguid = Constants.getUserInfo(this).getUserGuid();

			ShowAnimeLoading();
			my_acti_appr_msg_group_item.setVisibility(View.INVISIBLE);

			// 加载活动数据
			service.GetSysFlowInfoStatus3(userguid);
			service.GetSysFlowInfoStatus1(userguid);
			service.GetWillApr(userguid);
		}
	}

	@Override
	protected void ReloadAnime() {
		String userguid = Constants.getUserInfo(this).getUserGuid();

		// Only requests whose last reply was an error are sent again, so lists already loaded are
		// not fetched twice.
		if (error1) {
			// 加载活动数据
			service.GetSysFlowInfoStatus3(userguid);
		}
		if (error2) {
			// 加载活动数据
			service.GetSysFlowInfoStatus1(userguid);
		}
		if (error3) {
			// 加载活动数据
			service.GetWillApr(userguid);
		}
	}

	@Override
	public void RemoveAnime() {
		// The content shows only when all three are finished. If not, any one error switches to
		// the error animation. With neither, the loading animation keeps running.
		if (finish1 && finish2 && finish3) {
			super.RemoveAnime();

			my_acti_appr_msg_group_item.setVisibility(View.VISIBLE);
		} else if (error1 || error2 || error3) {
			super.ErrorAnime();
		}
	}

	@Override
	public void onDestory() {
		finish();
	}
}

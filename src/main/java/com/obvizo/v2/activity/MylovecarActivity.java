/*
 * Shows the cars the user follows, first from the local database and then from the server, and
 * lets the user open a car's news or delete a follow. INIT fills the list from the database and
 * fires two server requests. Their replies come back through onEventMainThread, matched by service
 * and method name. The car-list reply is written into the database and reread into the same list
 * the adapter holds. The count reply marks rows with new messages, and tapping a row folds that
 * change into the stored count. ViewShowOrGone chooses between the list and the empty-state views
 * from the database row count.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.FollowNewsActivity;
import com.obvizo.adapter.MyFollowCarAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout comes from the ContentView annotation, and RoboGuice fills the fields marked
 * InjectView from that layout.
 */
@ContentView(R.layout.my_love_car_activity)
public class MylovecarActivity extends BaseActivity implements OnClickListener {
	/**
	 * Read from Constants in INIT; its user guid keys the car-list and message-count server
	 * requests.
	 */
	UserInfo userInfo;
	@Inject
	UserInfoService userInfoService;
	@InjectView(R.id.acti_page_search_back_iv)
	ImageView acti_page_search_back_iv;
	@InjectView(R.id.item_linearlayout)
	LinearLayout item_linearlayout;
	@InjectView(R.id.add_keepOn_button)
	Button add_keepOn_button;
	@InjectView(R.id.title_function_icon)
	ImageView title_function_icon;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.follow_car_listview)
	ListView follow_car_listview;
	@InjectView(R.id.add_pase_relativelayout)
	RelativeLayout add_pase_relativelayout;
	@InjectView(R.id.add_msg_linearlayout)
	LinearLayout add_msg_linearlayout;

	private LayoutInflater notify_inflater;
	/**
	 * The list object handed to the adapter, which every reload clears and refills in place rather
	 * than replacing.
	 */
	private List<ChoseCarEntity> contactsList;
	DBHelper dbh;
	private MyFollowCarAdapter adapter;
	private DisplayImageOptions options;
	/**
	 * The default "1" is overwritten in INIT by the intent extra, so it is null whenever the
	 * caller passed no such extra.
	 */
	private String isChossedFlag = "1";
	/**
	 * Holds the last computed message total that a row tap writes back to the database.
	 */
	private String count;

	/**
	 * Static handle to the most recent instance, assigned at the start of INIT and not cleared in
	 * onDestroy.
	 */
	public static Activity MylovecarActivity_2;

	/**
	 * Builds the list from local data, wires the row, long-press and button listeners, and asks
	 * the server for the followed cars and their message counts. It also shows a car summary
	 * dialog when the caller passed isChossedFlag.
	 */
	@Override
	protected void INIT() {
		MylovecarActivity_2 = this;
		dbh = new DBHelper(MylovecarActivity.this);
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888. Caching in memory
		// and on disc avoids reloading the logo.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		userInfo = Constants.getUserInfo(MylovecarActivity.this);
		notify_inflater = LayoutInflater.from(MylovecarActivity.this);
		contactsList = new ArrayList<ChoseCarEntity>();
		// Locally stored follows are shown at once, before any server reply arrives.
		contactsList.addAll(dbh.query_obvizo_lovecar_follow());
		adapter = new MyFollowCarAdapter(MylovecarActivity.this, contactsList);
		ViewShowOrGone();
		follow_car_listview.setAdapter(adapter);
		follow_car_listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				ChoseCarEntity bean = contactsList.get(position);
				Intent intent = new Intent(MylovecarActivity.this, FollowNewsActivity.class);
				intent.putExtra("cartypeId", bean.getCbParentId());
				startActivity(intent);
				// Only rows marked by the message-count reply have a changedNumber. For example,
				// msgNumber "3" with changedNumber "2" stores "5" and clears the marker, so the
				// badge disappears.
				if (bean.getChangedNumber() != null) {
					count = String.valueOf(Integer.valueOf(bean.getMsgNumber()) + Integer.valueOf(bean.getChangedNumber()));
					bean.setChangedNumber(null);
					contactsList.set(position, bean);
					adapter.notifyDataSetChanged();
					dbh.update_obvizo_lovecar_follow(count, bean.getCbParentId());
				}

			}

		});
		follow_car_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			public boolean onItemLongClick(AdapterView<?> arg0, View view, final int positon, long arg3) {
				final ChoseCarEntity bean = contactsList.get(positon);
				final Dialog dialog = new AlertDialog.Builder(MylovecarActivity.this).create();
				dialog.show();
				dialog.setCancelable(true);
				View notify_view = notify_inflater.inflate(R.layout.car_follow_delete_dialog, null);
				dialog.getWindow().setContentView(notify_view);
				dialog.setCanceledOnTouchOutside(true);
				Button cancael_button = (Button) notify_view.findViewById(R.id.cancael_button);
				cancael_button.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				Button sure_button = (Button) notify_view.findViewById(R.id.sure_button);
				sure_button.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						// The row is removed locally without waiting for the server. The loading
						// overlay stays until the deleteCarFollow reply arrives.
						userInfoService.deleteCarFollow(bean.getCarGuid());
						dialog.dismiss();
						dbh.delete_obvizo_lovecar_follow(bean.getCarId());
						contactsList.remove(positon);
						adapter.notifyDataSetChanged();
						ShowLoading("服务器信息同步中...");
					}
				});
				return true;
			}
		});
		// The reply to this request is handled by the getPayCarBrand branch of onEventMainThread.
		userInfoService.getPayCarBrand(userInfo.getUserGuid());
		acti_page_search_back_iv.setOnClickListener(this);
		add_keepOn_button.setOnClickListener(this);
		add_pase_relativelayout.setOnClickListener(this);
		title_function_icon.setOnClickListener(this);
		Intent intent = getIntent();
		isChossedFlag = intent.getStringExtra("isChossedFlag");
		AppUtils.setFontStyle(MylovecarActivity.this, title_tv, 3);
		// The summary dialog uses the PhotoUrl extra appended to Configs.BASE_URL and the CarType
		// extra.
		if (isChossedFlag != null) {
			final Dialog dialog = new AlertDialog.Builder(MylovecarActivity.this).create();
			dialog.show();
			dialog.setCancelable(true);
			View notify_view = notify_inflater.inflate(R.layout.car_search_dialog, null);
			dialog.getWindow().setContentView(notify_view);
			dialog.setCanceledOnTouchOutside(true);
			ImageView carlogo_image = (ImageView) notify_view.findViewById(R.id.carlogo_image);
			ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(Configs.BASE_URL)).append(intent.getStringExtra("PhotoUrl")).toString(), carlogo_image, options);
			TextView first_type = (TextView) notify_view.findViewById(R.id.first_type);
			first_type.setText(intent.getStringExtra("CarType"));
			Button cancel_button = (Button) notify_view.findViewById(R.id.cancael_button);
			cancel_button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ImageView exchange_img = (ImageView) notify_view.findViewById(R.id.exchange_img);
			ImageView price_img = (ImageView) notify_view.findViewById(R.id.price_img);
			ImageView try_drive_img = (ImageView) notify_view.findViewById(R.id.try_drive_img);
			// The local listener is declared further down, so this name refers to the field.
			exchange_img.setOnClickListener(tagChangelitener);
			price_img.setOnClickListener(tagChangelitener);
			try_drive_img.setOnClickListener(tagChangelitener);
		}
		OnClickListener tagChangelitener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				ImageView img = (ImageView) view;
				if (img.getDrawable().equals(MylovecarActivity.this.getResources().getDrawable(R.drawable.obvizo_global_checkbtn_s))) {
					img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_s);
				} else {
					img.setBackgroundResource(R.drawable.obvizo_global_checkbtn_s);
				}

			}
		};

		// The reply is compared with each row's msgNumber to find new messages.
		userInfoService.selectInformationCount(userInfo.getUserGuid());
	}

	// Toggles the tapped image between the checked and unchecked checkbox drawables
	OnClickListener tagChangelitener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			ImageView img = (ImageView) view;			
			// getDrawable returns a distinct object per call, so the images are compared by
			// constant state rather than by identity.
			if (img.getDrawable().getConstantState().equals(MylovecarActivity.this.getResources().getDrawable(R.drawable.obvizo_global_checkbtn_s).getConstantState())){
				img.setImageResource(R.drawable.obvizo_global_checkbtn_u);
			} else {
				img.setImageResource(R.drawable.obvizo_global_checkbtn_s);
			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(userInfoService.This(), "getPayCarBrand") && http.Success()) {
			add_msg_linearlayout.setVisibility(View.VISIBLE);
			add_pase_relativelayout.setVisibility(View.VISIBLE);
			try {
				JSONObject jsonObject = new JSONObject(String.valueOf(http.SuccessData()));
				JSONArray resultArray = jsonObject.getJSONObject("resultInfo").getJSONArray("RUserCarList");
				// The list is cleared before parsing. A JSONException partway through leaves only
				// the cars parsed so far, and those are still written below.
				contactsList.clear();
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject jo = (JSONObject) resultArray.get(i);
					ChoseCarEntity bean = new ChoseCarEntity();
					bean.setCarId(jo.getString("id"));
					bean.setCbParentId(jo.getString("cbParentId"));
					bean.setCarName(jo.getString("cbNm"));
					bean.setPhotoUrl(jo.getString("cbPic"));
					bean.setCarTypeName(jo.getString("remark1"));
					bean.setCarGuid(jo.getString("remark2"));
					contactsList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// After inserting the server rows, the table is reread so the list holds rows as the
			// database returns them rather than the parsed beans.
			dbh.ins_obvizo_lovecar_follow(contactsList);
			contactsList.clear();
			contactsList.addAll(dbh.query_obvizo_lovecar_follow());
			// The adapter is notified whenever the rows are reloaded, as the cars may differ even
			// when their count does not.
			adapter.notifyDataSetChanged();
			ViewShowOrGone();
			RemoveLoading();
		}

		// The loading overlay is removed and the list refreshed whether or not the request
		// succeeded. On failure the followed cars are fetched again from the server.
		if (http.Match(userInfoService.This(), "deleteCarFollow")) {
			RemoveLoading();
			if (http.Success()) {
				Toast.makeText(getApplicationContext(), "删除关注成功", Toast.LENGTH_SHORT).show();
			} else {
				userInfoService.getPayCarBrand(userInfo.getUserGuid());
			}
			ViewShowOrGone();
			// The list already had the deleted row removed when the delete was confirmed.
			adapter.refresh(contactsList);
		}

		if (http.Match(userInfoService.This(), "selectInformationCount") && http.Success()) {
			try {
				JSONObject jsonObject = new JSONObject(String.valueOf(http.SuccessData()));
				JSONArray resultArray = jsonObject.getJSONObject("resultInfo").getJSONArray("result");
				int changedCount = 0;
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject jo = (JSONObject) resultArray.get(i);
					int countNumber = Integer.valueOf(jo.getString("carInformationCount"));
					String carId = jo.getString("carInformationId");
					for (int j = 0; j < contactsList.size(); j++) {
						ChoseCarEntity bean = contactsList.get(j);
						// A missing stored count is treated as "0" and written onto the bean.
						if (bean.getMsgNumber() == null) {
							bean.setMsgNumber("0");
						}
						int number = Integer.valueOf(bean.getMsgNumber());
						// For example, a server count of 7 against a stored 4 gives 3 new
						// messages. A server count of 4 or less marks nothing.
						int changedNnumber = countNumber - number;
						// Every row is visited for every server entry, but only the row whose car
						// id matches is marked.
						if (bean.getCarId().equals(carId) && changedNnumber > 0) {
							count = String.valueOf(changedNnumber);
							bean.setChangedNumber(String.valueOf(changedNnumber));
							contactsList.set(j, bean);
							changedCount++;
						}
					}
				}
				// The list is redrawn only when at least one row gained new messages.
				if (changedCount > 0) {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Decides from the database row count, queried on each call, not from contactsList. With at
	 * least one stored follow, the list views show; otherwise the add button and the empty-state
	 * layout show.
	 */
	public void ViewShowOrGone() {
		if (dbh.query_obvizo_lovecar_follow().size() > 0) {
			add_msg_linearlayout.setVisibility(View.VISIBLE);
			add_pase_relativelayout.setVisibility(View.VISIBLE);
			add_keepOn_button.setVisibility(View.GONE);
			item_linearlayout.setVisibility(View.GONE);
		} else {
			add_keepOn_button.setVisibility(View.VISIBLE);
			item_linearlayout.setVisibility(View.VISIBLE);
			add_msg_linearlayout.setVisibility(View.GONE);
			add_pase_relativelayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The title icon, the add area and the add button all open ChoseCarTypeActivity, and the back
	 * image closes this screen.
	 */
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.acti_page_search_back_iv:
			finish();
			break;
		case R.id.title_function_icon:
		case R.id.add_pase_relativelayout:
			intent.setClass(MylovecarActivity.this, ChoseCarTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.add_keepOn_button:
			intent.setClass(MylovecarActivity.this, ChoseCarTypeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The shared list is emptied before the base class tears down the activity.
		contactsList.clear();
		super.onDestroy();
	}
}

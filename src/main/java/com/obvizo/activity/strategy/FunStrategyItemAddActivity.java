/*
 * Collects a trip start date and a list of activities, then returns both to the caller as JSON.
 * Tapping the date field opens CustomDateSelect (request 1). The add button, allowed only once a
 * date is set, opens FunStrategyItemActivity (request 3) with the upload parameters and the date.
 * Each TravelEntry it returns is appended to listSource, and the list adapter is rebuilt.
 * Submitting wraps the date text and listSource in a TravelPojo under "userTrip". dip2px is also
 * used by FunStrategyItemActivity to size its grid.
 */
package com.obvizo.activity.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.strategy.adapter.FunStrategyActiAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomDateSelect;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.customview.common.CustomScrollView;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelEntry;
import com.obvizo.entity.TravelPojo;
import com.obvizo.entity.UploadEntry;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ChangeUploadTypeUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_add_item)
public class FunStrategyItemAddActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.fun_strategy_back_btn)
	ImageView fun_strategy_back_btn;
	@InjectView(R.id.start_travel_time_et)
	TextView start_travel_time_et;
	@InjectView(R.id.fun_strategy_submit_btn)
	Button fun_strategy_submit_btn;
	private static Context mContext;
	@InjectView(R.id.fun_custom_scroll_view)
	CustomScrollView fun_custom_scroll_view;
	@InjectView(R.id.fun_trip_list)
	CustomListView fun_trip_list;
	/**
	 * Activities in the order they were returned. The list is created once in INIT, and the
	 * adapter is rebuilt from it on every resume.
	 */
	List<TravelEntry> listSource;
	@InjectView(R.id.fun_add_activity_btn)
	Button fun_add_activity_btn;
	private static final int ALBUM_FLAG = 10;
	@Inject
	AlbumService albumService;
	@Inject
	ActivityService activityService;
	private FinalDb db;
	private UploadEntry uploadEntry;
	private FunStrategyActiAdapter adapter;
	private static String sendType = "2";
	private static String uploadType;
	/**
	 * Static like sendType and uploadType, so it is shared by all instances of this screen.
	 */
	private static String abmGuid;
	List<PicAlbumEntity> uploadList;
	/**
	 * Holds the picked date; later steps read only the formatted text.
	 */
	Date beginDate;

	@Override
	protected void INIT() {
		// Same database file and version as FunStrategyItemActivity.
		db = FinalDb.create(this, "carloongchat.db", false,
				38, null);
		// The launching intent must carry "uploadParams", because the entry is modified right
		// away.
		uploadEntry = GetIntentJsonValue("uploadParams", UploadEntry.class);
		if (ChangeUploadTypeUtil.changeValue(sendType) != null) {
			uploadType = ChangeUploadTypeUtil.changeValue(sendType);
		}
		// This id goes to FunStrategyItemActivity inside uploadEntry, which replaces it with an id
		// of its own.
		abmGuid = UUID.randomUUID().toString();
		uploadEntry.setAbmGuid(abmGuid);
		uploadEntry.setUploadType(uploadType);
		start_travel_time_et.setOnClickListener(this);
		fun_strategy_submit_btn.setOnClickListener(this);
		fun_strategy_back_btn.setOnClickListener(this);
		fun_add_activity_btn.setOnClickListener(this);

		listSource = new ArrayList<TravelEntry>();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The adapter is rebuilt each time the screen becomes visible, including on return from
		// the date picker or the activity editor.
		initAdapter(listSource);
	}

	private void initAdapter(List<TravelEntry> list) {
		// Gives the adapter a fresh entry with count 0 built from this screen's ids, plus
		// albumService.
		UploadEntry entry = new UploadEntry(0, abmGuid,
				uploadEntry.getMessageGuid(), sendType, uploadType);
		adapter = new FunStrategyActiAdapter(this, list, entry, albumService);
		fun_trip_list.setAdapter(adapter);
	}

	/**
	 * This screen takes no action on service results.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	/**
	 * Only checks that a date has been chosen; an empty activity list is allowed.
	 */
	private boolean checkValue() {
		boolean flag = true;
		if (Common.NullOrEmpty(start_travel_time_et.getText())) {
			Alert("请选择日期！");
			flag = false;
		}
		return flag;
	}

	private void commit() {
		if (checkValue()) {
			Intent intent = new Intent();
			TravelPojo pojo;
			pojo = new TravelPojo(start_travel_time_et.getText().toString(),
					listSource);
			// Sends the date text and the current listSource.
			intent.putExtra("userTrip", Instance.gson.toJson(pojo));
			Log.e("TAG============>>>>>", Instance.gson.toJson(uploadList));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Date-picker result. A null intent means no date came back; otherwise the date is shown
		// as yyyy-MM-dd, the format FunStrategyItemActivity parses.
		case 1:

			if (null == data) {
				Alert("请选择时间点！");
			} else {
				beginDate = (Date) (data.getExtras().get("result"));
				start_travel_time_et.setText(AppUtils.getFormatDate(beginDate,
						"yyyy-MM-dd"));

			}
			break;
		// resultCode is not checked; an entry is added only when the "userTrip" extra is present,
		// which FunStrategyItemActivity sets only on a successful save.
		case 3:
			if (data != null && data.getExtras().get("userTrip") != null) {
				String result = (String) data.getExtras().get("userTrip");
				System.out.println("result===" + result);
				TravelEntry ut = Instance.gson.fromJson(result,
						TravelEntry.class);
				listSource.add(ut);
				initAdapter(listSource);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fun_strategy_back_btn:
			finish();
			break;

		case R.id.start_travel_time_et:
			Intent intentBegin = new Intent(getBaseContext(),
					CustomDateSelect.class);
			intentBegin.putExtra("update", 0);
			// Tells the picker a date already exists by overriding "update" with 1.
			if (!Common.NullOrEmpty(start_travel_time_et.getText()))
				intentBegin.putExtra("update", 1);
			intentBegin.putExtra("type", 1);
			intentBegin.putExtra("isOrder", 0);
			startActivityForResult(intentBegin, 1);
			break;
		case R.id.fun_add_activity_btn:
			// A date is required first, so the editor receives a startTime it can parse.
			if (checkValue()) {
				Intent intent = new Intent();
				intent.setClass(FunStrategyItemAddActivity.this,
						FunStrategyItemActivity.class);
				intent.putExtra("uploadParams", Instance.gson.toJson(uploadEntry));
				intent.putExtra("startTime", start_travel_time_et.getText()
						.toString());
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.fun_strategy_submit_btn:
			commit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}

/*
 * Shows the top-level car brands (cbParentId 0) cached in the local carloongchat.db, filters them
 * by the search box, and lets the side bar jump to a letter. When the cache is empty, INIT shows a
 * loading dialog and downloads the list. INIT also asks the server for its data version every
 * time, and a version that the stored one does not end with triggers a fresh download. Downloaded
 * data is written to the database on a background thread and handed to the adapter on the UI
 * thread. Picking the general entry returns at once; any other brand opens SelectCarModelActivity,
 * whose reply onActivityResult pairs with the brand.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.CarBrandListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.sortview.ClearEditText;
import com.obvizo.customview.sortview.SideBar;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Lets the user pick a top-level brand from the local cache, then a model in
 * SelectCarModelActivity. It returns "carBrand" and "carModel" JSON extras with RESULT_OK, and
 * posts the pick for a caller that names a clubType.
 */
@ContentView(R.layout.select_car_brand)
public class SelectCarBrandActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Request code for SelectCarModelActivity; onActivityResult acts only on a reply carrying this
	 * code together with RESULT_OK.
	 */
	private final int REQUEST_CAR_MODEL = 1;

	/**
	 * Brand tapped in onItemClick, kept until the model screen replies so that onActivityResult
	 * can pair it with the returned model.
	 */
	private CarBrand carBrand = null;

	@InjectView(R.id.select_car_brand_page_back_btn)
	private ImageView select_car_brand_page_back_btn;
	@InjectView(R.id.select_level_a_title)
	private TextView select_level_a_title;
	@InjectView(R.id.country_lvcountry)
	private ListView sortListView;// 右边的ListView
	@InjectView(R.id.sidrbar)
	private SideBar sideBar;// 右边的liner;
	@InjectView(R.id.dialog)
	private TextView dialog;// 显示中间字母
	@InjectView(R.id.filter_edit)
	private ClearEditText filter_edit;// a-z过滤条

	private List<CarBrand> carBrandList;
	private FinalDb finalDb;
	private CarBrandListAdapter adapter;

	/**
	 * Preferences file "contacts_flag" holds the key "carBrandDataVersion", the version of the
	 * cached brand data.
	 */
	private SharedPreferences settings;
	/**
	 * True when INIT started a download because the cache was empty; the version reply then only
	 * records the version instead of downloading a second time.
	 */
	private boolean updateFlag;
	/**
	 * Server data version, set on the main thread by the version reply and read on the background
	 * thread after a download to store it.
	 */
	private String version;

	@Inject
	private UserInfoService userInfoService;

	@Override
	protected void INIT() {
		// Same file name and version 38 as the other screens shown here that read CarBrand rows,
		// so they all see the same table.
		finalDb = FinalDb.create(this, "carloongchat.db", false, 38, null);
		// Only top-level rows, ordered by remark1; the same query is run again after each
		// download.
		carBrandList = finalDb.findAllByWhere(CarBrand.class,
				" cbParentId = 0 ", "remark1");
		adapter = new CarBrandListAdapter(this, carBrandList);
		sortListView.setAdapter(adapter);
		
		updateFlag = false;
		// 设置右侧触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no row starts with the touched letter, and
				// the list then stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		settings = getSharedPreferences("contacts_flag",
				Context.MODE_PRIVATE);
		// An empty or missing cache forces a download; the version check below runs in both cases.
		if (carBrandList == null || carBrandList.isEmpty()) {
			ShowLoading("加载中......");
			userInfoService.GetCarBrand();
			updateFlag = true;
		}

		// 查看车型数据版本更新
		userInfoService.GetCarBrandVersion();

		// 添加点击事件
		select_car_brand_page_back_btn.setOnClickListener(this);
		filter_edit.addTextChangedListener(this);

		sortListView.setOnItemClickListener(this);

	}

	/**
	 * The event notification message.
	 */
	protected void onEventBackgroundThread(RdaResultPack http) {
		// Every RdaResultPack arrives here; only GetCarBrand replies from this service are
		// handled, and a failed reply leaves the cache and the list as they were.
		if (!http.Match(userInfoService.This(), "GetCarBrand"))
			return;
		if (http.Success()) {
			JsonArray jArry = JsonUtil.GetJsonArrayByLevel(
					http.SuccessData() + "", "resultInfo", "CarBrandList");
			List<CarBrand> downloaded = JsonUtil.GetEntityS(jArry, CarBrand.class);
			// A synthetic general entry with cbId -1, parent 0 and an empty remark1 is saved with
			// the downloaded brands, so it counts as a top-level row and sorts ahead of rows with
			// a non-empty remark1.
			CarBrand commonBrand = new CarBrand();
			commonBrand.setCbNm("通用车型");
			commonBrand.setCbParentId(Long.parseLong("0"));
			commonBrand.setRemark3("#");
			commonBrand.setRemark1("");
			commonBrand.setRemark2("");
			commonBrand.setCbId(-1l);
			downloaded.add(0, commonBrand);
			// The table is cleared before saving, so afterwards it holds exactly this download
			// plus the general entry.
			finalDb.deleteAll(CarBrand.class);
			for (CarBrand carBrand : downloaded) {
				finalDb.save(carBrand);
			}
			final List<CarBrand> brands = finalDb.findAllByWhere(CarBrand.class,
					" cbParentId = 0 ", "remark1");
			// The adapter and the list field are changed on the UI thread, which also removes the
			// loading dialog.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					carBrandList = brands;
					adapter.updateData(brands);
					RemoveLoading();
				}
			});
			// If the version reply came first (always so when it triggered this download), its
			// version is stored here; if it comes later, onEventMainThread stores it because
			// updateFlag is set.
			if (version != null) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("carBrandDataVersion", version);
				editor.commit();
			}
		}

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (!http.Match(userInfoService.This(),
				"GetCarBrandVersion"))
			return;
		if (http.Success()) {
			version = JsonUtil.GetStringByLevel(http.SuccessData().toString(),
					"resultInfo", "versionNUm");
			String loc_version = settings.getString(
					"carBrandDataVersion", "0");
			// A refresh is due when the stored string does not end with the server's version. With
			// nothing stored, the default "0" is compared, so a server version "5" gives a refresh
			// while "0" does not.
			if (!loc_version.endsWith(version)) {
				// The download already started in INIT will bring the new data, so only the
				// version is written.
				if (updateFlag) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("carBrandDataVersion", version);
					editor.commit();
				} else {
					userInfoService.GetCarBrand();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_car_brand_page_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// single quotes are doubled so the filter text stays inside the SQL literal
		String keyword = s.toString().toUpperCase().replace("'", "''");
		// The keyword is upper-cased; it matches cbNm anywhere but remark1 and remark2 only at the
		// start. Empty text gives like '%%' and like '%', which brings back the top-level list.
		carBrandList = finalDb.findAllByWhere(
				CarBrand.class,
				" cbParentId = 0 and (cbNm like '%"
						+ keyword
						+ "%' or remark1 like '"
						+ keyword
						+ "%' or remark2 like '"
						+ keyword + "%') ", "remark1");
		adapter.updateData(carBrandList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.country_lvcountry:
			CarBrand cb = adapter.getItem(position);
			// cbId -1 is the general entry: its JSON is returned as both brand and model and, for
			// a clubType caller, is posted with bid and mid both -1.
			if (cb.getCbId().longValue() == -1) {
				postPick(cb, Instance.gson.toJson(cb));
				Intent data = new Intent();
				data.putExtra("carBrand", Instance.gson.toJson(cb));
				data.putExtra("carModel", Instance.gson.toJson(cb));
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				carBrand = cb;
				Intent intent = new Intent();
				// The brand's cbId becomes the parent id that SelectCarModelActivity filters its
				// rows by.
				intent.putExtra(SelectCarModelActivity.CAR_PARENT_ID, carBrand.getCbId().toString());
				intent.setClass(this, SelectCarModelActivity.class);
				startActivityForResult(intent, REQUEST_CAR_MODEL);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * A caller that names a clubType (the club finder) waits for the pick on EB_CAR_INFO, as a
	 * CarBM of that type, rather than for a result.
	 */
	private void postPick(CarBrand brand, String carModel) {
		// Nothing is posted without the clubType extra; the model's cbId and cbNm are read back
		// out of the JSON string.
		if (GetIntentStringValue("clubType") != null) {
			CarBrand model = Instance.gson.fromJson(carModel, CarBrand.class);
			CarBM cbm = new CarBM();
			cbm.setName("SelectCarBrandActivity");
			cbm.setType(GetIntentStringValue("clubType"));
			cbm.setBid(brand.getCbId().toString());
			cbm.setBrand_name(brand.getCbNm());
			cbm.setMid(model.getCbId().toString());
			cbm.setModelname(model.getCbNm());
			EBCache.EB_CAR_INFO.post(cbm);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back or any other non-OK reply leaves this screen open, so another brand can be chosen.
		if (requestCode == REQUEST_CAR_MODEL
				&& resultCode == Activity.RESULT_OK) {
			String carModel = data.getStringExtra("carModel");
			// carBrand is set only in onItemClick. If it is null here, a row is looked up by the
			// cbParentId in the returned model JSON. Any failure, including no matching row, cancels the
			// result.
			if (carBrand == null) {
				try {
					carBrand = finalDb.findAllByWhere(
							CarBrand.class,
							"cbId = "
									+ JsonUtil
											.GetStringByLevel(carModel, "cbParentId"))
							.get(0);
				} catch (Exception e) {
					setResult(Activity.RESULT_CANCELED);
					finish();
					return;
				}
			}
			// The pick is posted before the result is set and the screen is closed.
			postPick(carBrand, carModel);
			Intent intent = new Intent();
			intent.putExtra("carModel", carModel);
			intent.putExtra("carBrand", Instance.gson.toJson(carBrand));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}

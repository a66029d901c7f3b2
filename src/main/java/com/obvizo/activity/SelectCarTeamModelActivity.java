/*
 * Lists the models of one brand for choosing a car team and opens the club search screen with the
 * choice. onCreate reads the "bid" and "bname" extras, adds this activity to GParams.BM_ACTI_ARRYS
 * and builds the list itself, leaving INIT empty. All cached CarBrand rows are read into a field
 * list, and those whose cbParentId equals bid become maps shown through a SimpleAdapter. Tapping a
 * row starts ClubSearchResultActivity with the brand and model extras, then finishes this screen.
 * Pause and resume are reported to the Umeng analytics agent.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.activity.search.ClubSearchResultActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.sortview.CharacterParser;
import com.obvizo.customview.sortview.ClearEditText;
import com.obvizo.customview.sortview.PinyinComparator;
import com.obvizo.customview.sortview.SideBar;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.CarBrand;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCarTeamModelActivity extends BaseActivity {
	private SimpleAdapter adapter;

	private TextView dialog;

	private ListView sortListView;// 右边的ListView

	private SideBar sideBar;// 右边的liner;

	/**
	 * Created along with the instance and filled by addAll in initViews, which onCreate calls
	 * once, so it holds a single copy of the table.
	 */
	private ArrayList<CarBrand> carBrandList = new ArrayList<CarBrand>();

	private String bid;
	private String bname;

	private ClearEditText mClearEditText;// a-z过滤条

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_model);
		Intent i = getIntent();
		bid = i.getStringExtra("bid");
		bname = i.getStringExtra("bname");
		
		GParams.BM_ACTI_ARRYS.add(this);
		initViews();
	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	private void initViews() {

		ImageView select_car_model_page_back_btn = (ImageView) findViewById(R.id.select_car_model_page_back_btn);
		select_car_model_page_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<HashMap<String, String>> _data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		sortListView = (ListView) this.findViewById(R.id.obvizo_select_car_model_listview);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each adapter item is one of the maps built in initViews, so the cast holds and
				// position indexes _data directly.
				String mname = ((HashMap<String, String>) adapter
						.getItem(position)).get("model_name");
				String mid = ((HashMap<String, String>) adapter
						.getItem(position)).get("model_id");

				Intent intent = new Intent();
				// bid and bname go on unchanged, so the search screen gets the brand together with
				// the tapped model.
				intent.putExtra("bid", bid);
				intent.putExtra("bname", bname);
				intent.putExtra("mid", mid);
				intent.putExtra("mname", mname);
				intent.setClass(SelectCarTeamModelActivity.this,
						ClubSearchResultActivity.class);
				SelectCarTeamModelActivity.this.startActivity(intent);
				// This screen is closed after the search starts, so back from the search screen
				// does not return here.
				finishAs();
			}
		});

		// The brands and models that SelectCarBrandActivity keeps in the local database.
		carBrandList.addAll(FinalDb.create(this, "carloongchat.db", false, 38, null).findAll(CarBrand.class));

		// bid must be decimal integer text; a missing or non-numeric extra throws
		// NumberFormatException and creation fails.
		int bidInt = Integer.parseInt(bid);

		// Matching is done in memory against every row, so a bid of 0 would list the top-level
		// brands themselves.
		for (CarBrand item : carBrandList) {
			if (item.getCbParentId() == bidInt) {
				map = new HashMap<String, String>();
				map.put("model_name", item.getCbNm());
				// model_id is taken from the row's getId() value and arrives at the search screen
				// as mid.
				map.put("model_id", item.getId() + "");
				_data.add(map);
			}
		}

		// Only the name is bound, to the title view of each list item.
		String[] form = { "model_name" };

		int[] to = { R.id.title };

		adapter = new SimpleAdapter(this, _data,
				R.layout.obvizo_select_car_model_lv_item, form, to);
		sortListView.setAdapter(adapter);

	}

	private void finishAs() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng pairs this call with onResume to measure the time spent on each screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

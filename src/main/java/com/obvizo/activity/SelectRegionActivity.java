/*
 * Lists the child regions of the region whose id arrives in the "bid" extra, taking them from the
 * static list that SelectProvinceActivity filled. Tapping a child posts a CarBM holding both
 * parent and child. When a non-empty selectFunRegion extra was passed, it also posts a
 * RegionSelect. It then finishes every screen registered in GParams.BM_ACTI_ARRYS, which includes
 * this one and the province picker, so the user returns past both in one step.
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

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.sortview.CharacterParser;
import com.obvizo.customview.sortview.ClearEditText;
import com.obvizo.customview.sortview.PinyinComparator;
import com.obvizo.customview.sortview.SideBar;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.RegionSelect;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.Region;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 选择下级区域
 */
public class SelectRegionActivity extends BaseActivity {
	/**
	 * bid is the parent id as text and is parsed with Integer.parseInt in initViews, so it must
	 * hold digits.
	 */
	private String bid, bname;// 上级区域id；上级区域名称
	private SimpleAdapter adapter;
	// 区域列表
	private ListView sortListView;
	/**
	 * Refers to SelectProvinceActivity's static list rather than a copy, so it reflects whatever
	 * that screen last loaded.
	 */
	private ArrayList<Region> regionList; // 数据提供对象

	@InjectView(R.id.select_level_b_title)
	TextView select_level_b_title;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	private ClearEditText mClearEditText;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private TextView dialog;
	/**
	 * 右侧的字母展示View
	 */
	private SideBar sideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_model);
		// 从上一级界面传过来的区域信息。
		Intent i = getIntent();
		// Set by the province screen from the tapped row's id and name.
		bid = i.getStringExtra("bid");
		bname = i.getStringExtra("bname");
		// Registration lets finishAllPickers close this screen together with the province picker.
		GParams.BM_ACTI_ARRYS.add(this); // 加入到一个管理里面进去，方便最后关闭掉
		// set view
		initViews();
		select_level_b_title.setText("选择区域");
		AppUtils.setFontStyle(this, select_level_b_title, 3);
	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	private void initViews() {
		// Depends on SelectProvinceActivity having loaded its static list before this screen is
		// opened.
		regionList = SelectProvinceActivity.regionList;
		ImageView select_car_model_page_back_btn = (ImageView) findViewById(R.id.select_car_model_page_back_btn);
		select_car_model_page_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SelectRegionActivity.this.finish();
					}
				});
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		// list view
		sortListView = (ListView) findViewById(R.id.obvizo_select_car_model_listview);
		sortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads back the keys filled in below; model_id holds the child region's
						// id as text.
						String mname = ((HashMap<String, String>) (adapter
								.getItem(position))).get("model_name");
						String mid = ((HashMap<String, String>) (adapter
								.getItem(position))).get("model_id");
						// 点击选中传递信息
						CarBM cbm = new CarBM();
						// The parent region goes into bid/bname and the tapped child into
						// mid/modelname; the name tag is the same one the province screen uses for
						// picks that have no children.
						cbm.setName("SelectRegionActivity");
						cbm.setBid(bid);
						cbm.setBrand_name(bname);
						cbm.setMid(mid);
						cbm.setModelname(mname);
						EBCache.EB_CAR_INFO.post(cbm);

						// Any non-empty value of the extra triggers the RegionSelect post; the
						// extra's value itself is not compared.
						if (!Common.NullOrEmpty(GetIntentStringValue("selectFunRegion"))) {
							System.out.println("start----post!!!!!!");
							RegionSelect rs = new RegionSelect();
							rs.setName("SelectRegionActivity");
							rs.setBid(bid);
							rs.setBrand_name(bname);
							rs.setMid(mid);
							rs.setModelname(mname);
							EBCache.EB_HTTP.post(rs);
						}
						// 终止界面
						finishAllPickers();
					}
				});
		// Compared with each region's parent id; for bid "12", every region whose parent id is 12
		// gets a row.
		int bidInt = Integer.parseInt(bid);
		// 获取下级区域数据,组装到界面上.
		for (Region region : regionList) {
			if (region.getRegParentId() == bidInt) {
				HashMap<String, String> map_ = new HashMap<String, String>();
				map_.put("model_name", region.getRegNm());
				map_.put("model_id", region.getRegId() + "");
				data.add(map_);
			}
		}

		// Only the name is bound to the row's title view; the id stays in the map for the click
		// handler.
		String[] from = { "model_name" };
		int[] to = { R.id.title };
		adapter = new SimpleAdapter(this, data,
				R.layout.obvizo_select_car_model_lv_item, from, to);

		sortListView.setAdapter(adapter);
	}

	/**
	 * Calls finish on each registered activity in list order, including this one.
	 */
	private void finishAllPickers() {
		for (int i = 0; i < GParams.BM_ACTI_ARRYS.size(); i++) {
			GParams.BM_ACTI_ARRYS.get(i).finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics agent records time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

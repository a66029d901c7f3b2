/*
 * Turns an AutoCompleteTextView into a place-name search box backed by the AMap POI search
 * service. Each non-blank text change builds a new Query for the trimmed text in the current city,
 * five results per page starting at page 0, and starts an asynchronous search. The listener keeps
 * a result only when its query equals the latest one, then fills a fresh adapter with the result
 * titles. Picking a suggestion stores the matching PoiItem both in the per-view poiItemPoint and
 * in the static item, which every instance shares. nextPage reuses the latest query and search to
 * fetch the following page into the same list.
 */
package com.obvizo.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAutoComplete extends AutoCompleteTextView {

	private String cityStrnig = "沈阳";

	private String currKey = "";// 当前关键字
	private int currentPage = 0;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	private int currPageSize = 5;// 每页5个数据

	/**
	 * Static, so it holds the last pick or reset made by any PoiAutoComplete instance, not just
	 * this one.
	 */
	public static PoiItem item = null;// 地图信息实体类
	private Context mContext;
	private PoiItem poiItemPoint = null;
	/**
	 * poiSearch OnPoiSearchListener事件 回调poi查询结果
	 */
	private PoiSearch.OnPoiSearchListener pilListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail arg0, int rcode) {

		}

		@Override
		public void onPoiSearched(PoiResult result, int rcode) {
			if (rcode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					// Older searches still in flight are dropped here: each text change replaces
					// query, so only the result for the latest text reaches the adapter.
					if (result.getQuery().equals(query)) { // 是否是同一条
						poiResult = result;
						poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
						List<SuggestionCity> suggestionCities = poiResult
								.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市

						List<String> strS = new ArrayList<String>();
						for (int i = 0; i < poiItems.size(); i++) {
							strS.add(poiItems.get(i).getTitle());
						}
						if (poiItems != null && poiItems.size() > 0) {

							// A new adapter per result replaces the suggestions wholesale; an
							// empty page leaves the previous adapter in place.
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
									mContext, R.layout.poi_autotext_item, strS);

							PoiAutoComplete.this.setAdapter(arrayAdapter);

							arrayAdapter.notifyDataSetChanged();

						} else if (suggestionCities != null
								&& suggestionCities.size() > 0) {

						} else {

						}

					}
				} else {
					// A successful call that has no result or no query clears both the static and
					// the per-view selection.
					item = null;
					poiItemPoint = null;
				}
			}
		}
	};
	/**
	 * Holds the items of the last accepted page; the item click handler searches it by title.
	 */
	List<PoiItem> poiItems;

	public PoiAutoComplete(Context context) {
		super(context);
		mContext = context;

		Init();
	}

	public PoiAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		Init();
	}

	private void Init() {

		PoiAutoComplete.this
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position is the row in the filtered list, so the picked title is
						// looked up in poiItems.
						String title = (String) getAdapter().getItem(position);
						// The first item whose title equals the picked text wins, so among
						// duplicate titles the earlier one is selected.
						for (PoiItem poi : poiItems) {
							if (title != null && title.equals(poi.getTitle())) {
								item = poi;
								poiItemPoint = poi;
								break;
							}
						}

					}
				});
		PoiAutoComplete.this.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Blank or whitespace-only text starts no search and keeps the previous query and
				// suggestions.
				if (PoiAutoComplete.this.getText().toString().trim().length() >= 1) {
					currKey = PoiAutoComplete.this.getText().toString().trim();// 当前关键字

					query = new PoiSearch.Query(currKey, "", cityStrnig);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
					currentPage = 0;// 每次进行新的查询，将页面设置为第一页

					query.setPageSize(currPageSize);// 设置每页最多返回多少条poiitem
					// 设置查第一页

					query.setPageNum(currentPage);

					poiSearch = new PoiSearch(mContext, query);
					poiSearch.setOnPoiSearchListener(pilListener);
					poiSearch.searchPOIAsyn();// 异步搜索

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

				if (PoiAutoComplete.this.getText().toString().trim().length() >= 1) {
					currKey = PoiAutoComplete.this.getText().toString().trim();// 当前关键字

					query = new PoiSearch.Query(currKey, "", cityStrnig);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
					currentPage = 0;// 每次进行新的查询，将页面设置为第一页

					query.setPageSize(currPageSize);// 设置每页最多返回多少条poiitem
					// 设置查第一页

					query.setPageNum(currentPage);

					poiSearch = new PoiSearch(mContext, query);
					poiSearch.setOnPoiSearchListener(pilListener);
					poiSearch.searchPOIAsyn();// 异步搜索

				}

			}
		});

	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		if (query != null && poiSearch != null && poiResult != null) {
			// Example: with getPageCount() of 3, pages 0 and 1 advance; at page 2 the test 2 > 2
			// fails and nothing is searched.
			if (poiResult.getPageCount() - 1 > currentPage) {
				currentPage++;
				query.setPageNum(currentPage);
				poiSearch.searchPOIAsyn();// 异步搜索

			} else {

			}
		}
	}

	public String getCityStrnig() {
		return cityStrnig;
	}

	/**
	 * Affects only queries built after the next text change; a query already sent keeps its city.
	 */
	public void setCityStrnig(String cityStrnig) {
		this.cityStrnig = cityStrnig;
	}

	public PoiItem getPoiItemPoint() {
		return poiItemPoint;
	}

	public void setPoiItemPoint(PoiItem poiItemPoint) {
		this.poiItemPoint = poiItemPoint;
	}

}

/*
 * Requests news for one car series and lists the titles; tapping an entry opens it in a web view
 * with its title, url and content. The reply is parsed by hand with org.json into two parallel
 * lists, one for the adapter and one for the click handler.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.CarInformation;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.v2.activity.MyloveCarWebView;
import com.torbelor.obvizo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 关注车系的资讯："cartypeId" 为车系(cbParentId)。点一条打开 MyloveCarWebView("title","url","content")。
 */
@ContentView(R.layout.follow_news)
public class FollowNewsActivity extends BaseActivity {

	@InjectView(R.id.follow_news_back_iv) ImageView back_iv;
	@InjectView(R.id.follow_news_lv) ListView news_lv;
	@InjectView(R.id.follow_news_empty_tv) TextView empty_tv;

	@Inject UserInfoService userInfoService;

	/**
	 * 查询条件：车系。CarInformation 本身没有字段，Gson 按实际类型序列化，cbParentId 随 params 发出
	 */
	static class NewsQuery extends CarInformation {
		/**
		 * Filled from the cartypeId extra before the request is sent.
		 */
		String cbParentId;
	}

	/** 每条资讯：title, url, content */
	private List<String[]> news = new ArrayList<String[]>();
	/**
	 * Parallel to news: index i in both lists is the same entry, since the adapter shows titles
	 * and clicks read news.
	 */
	private List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		news_lv.setAdapter(adapter);
		news_lv.setEmptyView(empty_tv);
		news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] item = news.get(position);
				Intent intent = new Intent(FollowNewsActivity.this, MyloveCarWebView.class);
				intent.putExtra("title", item[0]);
				intent.putExtra("url", item[1]);
				intent.putExtra("content", item[2]);
				startActivity(intent);
			}
		});

		NewsQuery query = new NewsQuery();
		query.cbParentId = GetIntentStringValue("cartypeId");
		ShowLoading("加载中...");
		userInfoService.carInformationController(query);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "carInformationController")) {
			RemoveLoading();
			// Cleared before parsing, so a failed request ends with an empty list and the empty
			// view.
			news.clear();
			titles.clear();
			if (http.Success()) {
				try {
					// Expects an object whose resultInfo holds a CarInformationList array of
					// objects with title, url and content.
					JSONArray array = new JSONObject(String.valueOf(http.SuccessData()))
							.getJSONObject("resultInfo").getJSONArray("CarInformationList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						// optString gives an empty string for a missing key, so an entry without a
						// url still appears.
						news.add(new String[] { jo.optString("title"), jo.optString("url"), jo.optString("content") });
						titles.add(jo.optString("title"));
					}
				} catch (JSONException e) {
					// On a parse error, entries read before it stay in both lists.
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows a list of circle posts and keeps it refreshed. onCreate records the screen size in static
 * fields, starts loading emoji text on a background thread, and requests the list with
 * CircleService.SelectInit while a loading animation runs. Results come back through
 * onEventMainThread, matched by service method name. The search screen (request 1) returns a Post
 * and a flag that drive SelectInitN instead. loadType, post and flag record the last request so
 * that ReloadAnime can repeat it. Tapping a row opens CircleMessageInfoActivity with that post
 * serialized to JSON.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.CircleMessageAddActivity;
import com.obvizo.activity.CircleSearchActivity;
import com.obvizo.adapter.CircleMainListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.chat_circle_main)
public class CirclrChatMainActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.msg_list)
	ListView msg_list;

	private LinearLayout listview_linearlayout;
	private CircleMainListAdapter adapter;
	@Inject
	CircleService circleService;
	String flag;
	Post post;

	@InjectView(R.id.title_bar_menu_btn)
	ImageView title_bar_menu_btn;
	@InjectView(R.id.circle_info_add_tv)
	ImageView circle_info_add_tv;
	@InjectView(R.id.circle_info_title_tv)
	TextView circle_info_title_tv;
	/**
	 * Which request to repeat on reload: 1 means SelectInit("1") and 2 means SelectInitN(post,
	 * flag). Any other value makes ReloadAnime do nothing.
	 */
	private int loadType;
	private List<Post> mPostList;
	private int screenFlag = 0;
	/**
	 * These static fields are overwritten on each onCreate, so other classes see the metrics of
	 * the most recently created instance without needing a reference to it.
	 */
	public static int screenWidth = 0;
	public static int scrrenHeight = 0;
	private ImageView call_back_button;
	private ImageView menu_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_circle_main);
		DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		CirclrChatMainActivity.screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		CirclrChatMainActivity.scrrenHeight = metric.heightPixels; // 屏幕高度（像素）

		initView();
		// Emoji text loading runs on its own thread so it does not block onCreate; nothing in this
		// class waits for it to finish.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FaceConversionUtil.getInstace().getFileText(getApplication());

			}
		}).start();
		circle_info_add_tv.setOnClickListener(this);
		title_bar_menu_btn.setOnClickListener(this);
		// The animation is shown before the request is sent. loadType is set to match the request,
		// so a retry through ReloadAnime repeats the same call.
		ShowAnimeLoading();
		circleService.SelectInit("1");
		loadType = 1;
		circle_info_title_tv.setText("急问");
	}

	public void initView() {
		call_back_button = (ImageView) findViewById(R.id.call_back_button);
		call_back_button.setOnClickListener(this);
		listview_linearlayout = (LinearLayout) findViewById(R.id.listview_linearlayout);
	}

	/**
	 * positon indexes mPostList, the same list the adapter was given, so row N opens post N.
	 */
	AdapterView.OnItemClickListener oitemClickLister = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
				long arg3) {
			GoTo(CircleMessageInfoActivity.class, false, new String[][] {
					{ "Post", Instance.gson.toJson(mPostList.get(positon)) },

			});
		}
	};

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.call_back_button:
			this.finish();
			break;
		case R.id.title_bar_menu_btn:
			intent = new Intent(getBaseContext(), CircleSearchActivity.class);
			intent.putExtra("type", "1");
			// Request codes 1 (search) and 2 (add post) tell onActivityResult which screen
			// returned.
			startActivityForResult(intent, 1);

			break;
		case R.id.circle_info_add_tv:

			intent = new Intent(getBaseContext(),
					CircleMessageAddActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// data must be present because the Post JSON and flag extras are read from it. A
			// cancelled search leaves the current list untouched.
			if (data != null && resultCode == RESULT_OK) {
				// The list stays hidden until the matching SelectInitN result event makes it
				// visible again.
				msg_list.setVisibility(View.GONE);
				ShowAnimeLoading();
				post = Instance.gson.fromJson(data.getStringExtra("Post"),
						Post.class);
				flag = data.getStringExtra("flag");
				circleService.SelectInitN(post, flag);
				loadType = 2;
			}
			break;
		case 2:
			// Adding a post needs no returned data; a RESULT_OK simply triggers a full reload of
			// circle "1".
			if (resultCode == RESULT_OK) {
				msg_list.setVisibility(View.GONE);
				ShowAnimeLoading();
				circleService.SelectInit("1");
				loadType = 1;
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void ReloadAnime() {
		switch (loadType) {
		case 1:
			circleService.SelectInit("1");
			
			break;
		case 2:
			circleService.SelectInitN(post, flag);
			break;
		default:
			break;
		}
	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(circleService.This(), "SelectInit")) {
			if (http.Success()) {
				msg_list.setVisibility(View.VISIBLE);
				mPostList = (ArrayList<Post>) http.SuccessData();
				RemoveAnime();
				// The first successful load builds the adapter. Later ones hand the new list to
				// the existing adapter and notify it instead of creating another one.
				if (adapter == null) {
					loadCircleList();
				} else {
					adapter.setItemList(mPostList);
					adapter.notifyDataSetChanged();
				}

				
			} else {
				// A network failure shows the error animation. A server error only removes the
				// animation.
				if (http.HttpFail()) {
					ErrorAnime();
				} else {
					if (http.ServerError()) {
						RemoveAnime();
					}
					
				}
			}
			RemoveLoading();
		}	
		if (http.Match(circleService.This(), "SelectInitN")) {
			if (http.Success()) {
				msg_list.setVisibility(View.VISIBLE);
				mPostList = (ArrayList<Post>) http.SuccessData();
				RemoveAnime();
				// Unlike SelectInit, a SelectInitN result always builds a fresh adapter through
				// loadCircleList.
				loadCircleList();
			} else {
				if (http.HttpFail()) {
					ErrorAnime(null);
				} else {
					if (http.ServerError()) {
						// On a server error the list is replaced with an empty one, so old results
						// are not shown under a new search.
						mPostList = new ArrayList();
						loadCircleList();
						RemoveAnime();
					}
					
				}
			}
			RemoveLoading();
	
		}
		if (http.Match(circleService.This(), "AddPraise")) {
			if (http.Success()) {
				Alert("点赞成功");
				ShowLoading("加载中...");
				ReloadAnime();
			} else {
				if (http.HttpFail()) {
					Alert("点赞失败，请检查网络");
				} else {
					if (http.ServerError()) {
						// Only a server message equal to E018 after trimming produces an alert;
						// other server errors show nothing.
						if (http.Message().toString().trim().equals("E018")) {
							Alert("您已赞过！");
						}
					}
				}
			}
		}

	}

	/**
	 * Creates a new adapter over mPostList on every call and re-attaches the row click listener.
	 * The adapter also receives circleService, which it can use to send AddPraise requests.
	 */
	private void loadCircleList() {

		adapter = new CircleMainListAdapter(CirclrChatMainActivity.this,
				mPostList, circleService);
		msg_list.setAdapter(adapter);
		msg_list.setOnItemClickListener(oitemClickLister);

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
}

/*
 * Shows a club's activity feed and opens the item behind each entry. INIT wires up the back button
 * and row taps, shows a loading message and requests the list for the club guid from the intent.
 * The reply's JSON is parsed into ClubDynamicInfo entries and bound to a list adapter. A tapped
 * row is routed by its dynamic type: type "1" opens the play-info screen by guid, and types "2"
 * and "3" open the circle-message screen with a Post built from the content guid.
 */
package com.obvizo.activity.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.activity.PlayInfoActivity;
import com.obvizo.activity.search.adapter.ClubDynamicListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ClubDynamicInfo;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.activity.CircleMessageInfoActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_dynamic_page)
public class ClubDynamicDetailActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	@InjectView(R.id.club_dynamic_lv)
	private ListView club_dynamic_lv;
	
	@InjectView(R.id.club_info_back_btn)
	private ImageView club_info_back_btn;
	
	String clubGuid;
	/**
	 * Null until the reply is parsed. The adapter is built from this same list, so row positions
	 * in onItemClick index straight into it.
	 */
	List<ClubDynamicInfo> clubDynamicList;
	@Inject
	ClubService clubService;

	@Override
	protected void INIT() {
		clubGuid = GetIntentStringValue("clubGuid");
		club_info_back_btn.setOnClickListener(this);
		club_dynamic_lv.setOnItemClickListener(this);
		// The loading message is removed on any getClubDynamicList result, whether it succeeded or
		// not.
		ShowLoading("加载中...");
		clubService.getClubDynamicList(clubGuid);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(clubService.This(),"getClubDynamicList")){
			RemoveLoading();
			if(http.Success()){
				String json = (String) http.SuccessData();
				// Reads the array at resultInfo.clubDynamicList. For example,
				// {"resultInfo":{"clubDynamicList":[{...},{...}]}} yields two entries.
				clubDynamicList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json,"resultInfo","clubDynamicList"),ClubDynamicInfo.class);
				initData();
			}
		}
	}

	private void initData() {
		// If parsing gives null, no adapter is set and the list stays empty.
		if(clubDynamicList!=null){
			ClubDynamicListAdapter adapter = new ClubDynamicListAdapter(this, clubDynamicList);
			club_dynamic_lv.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClubDynamicInfo clubDynamic = clubDynamicList.get(position);
		// Any other type does nothing when tapped.
		if("1".equals(clubDynamic.getDynamicType())){//跳转到影记详情页面
			GoTo(PlayInfoActivity.class, false, "playGuid", clubDynamic.getDynamicContentGuid());
		}else if("2".equals(clubDynamic.getDynamicType())){//跳转到碰碰车详情界面
			Post post = new Post();
			// For types "2" and "3" the content guid must be a decimal number; otherwise
			// Long.parseLong throws NumberFormatException.
			post.setPostId(Long.parseLong(clubDynamic.getDynamicContentGuid()));
			// Only the post id is set, and the Post is passed as a JSON string under the key
			// "Post".
			GoTo(CircleMessageInfoActivity.class, false, "Post", Instance.gson.toJson(post));
		}else if("3".equals(clubDynamic.getDynamicType())){//跳转到碰碰车详情界面
			Post post = new Post();
			post.setPostId(Long.parseLong(clubDynamic.getDynamicContentGuid()));
			GoTo(CircleMessageInfoActivity.class, false, "Post", Instance.gson.toJson(post));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_info_back_btn:
			finish();
			break;
		}
		
	}
	
	
	
}

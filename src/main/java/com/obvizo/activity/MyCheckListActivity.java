/*
 * Shows two tabbed lists of join applications that the signed-in user reviews, one for clubs and
 * one for teams, and opens a detail screen for the tapped application. onCreate builds the back
 * button and a two-page ViewPager whose tab labels and underlines follow the current page. INIT
 * asks ClubService for the check list. onEventMainThread turns the JSON reply into row maps in
 * clubData and teamData and binds an adapter to each list. The item click listeners read those
 * same row maps by position and pass four of their values as extras to MyCheckUserInfo.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.MyCheckListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.UserEntity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.my_club_check_layout)
public class MyCheckListActivity extends BaseActivity {

	@Inject
	ClubService clubService;

	ImageView my_checklist_back_btn;
	private ListView check_club_elistview;
	private ListView check_team_elistview;
	private MyCheckListAdapter clubAdepter;
	private MyCheckListAdapter teamAdepter;
	/**
	 * Row source for the club page. Each map holds one applicant under the keys written in
	 * onEventMainThread. A list position reported by the adapter is the index
	 * clubItemClickListener uses here. Rows are appended on each successful reply and never
	 * removed in this class.
	 */
	private List<HashMap<String, Object>> clubData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Same as clubData but for the team page; read by teamItemClickListener.
	 */
	private List<HashMap<String, Object>> teamData = new ArrayList<HashMap<String, Object>>();
	private ViewPager check_club_viewpager;
	private TextView check_club_viewpager_selecter_1;
	private TextView check_club_viewpager_selecter_2;
	private TextView check_club_viewpager_selecter_u1;
	private TextView check_club_viewpager_selecter_u2;
	/**
	 * The two pre-inflated page views in page order; MyViewPagerAdapter hands these same objects
	 * to the pager.
	 */
	private ArrayList<View> viewlist;
	private String guId;// 接收 登录用户信息数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("<<Main Reg>>");
		// initView runs after super.onCreate, where RoboGuice applies the @ContentView layout, so
		// findViewById can find the back button and the pager.
		initView();

	}

	/*
	 * 初始化viewpager
	 */
	private void initViewPager() {
		check_club_viewpager = (ViewPager) findViewById(R.id.check_club_viewpager);
		check_club_viewpager_selecter_1 = (TextView) findViewById(R.id.check_club_viewpager_selecter_1);

		check_club_viewpager_selecter_2 = (TextView) findViewById(R.id.check_club_viewpager_selecter_2);
		check_club_viewpager_selecter_u1 = (TextView) findViewById(R.id.check_club_viewpager_selecter_u1);
		check_club_viewpager_selecter_u2 = (TextView) findViewById(R.id.check_club_viewpager_selecter_u2);
		
		check_club_elistview = (ListView) findViewById(R.id.check_club_elistview);

		// 页面列表
		viewlist = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		// Pages are inflated without a parent; the pager adapter attaches them to the container
		// later.
		View view1 = inflater.inflate(R.layout.check_club_page_child_1, null);
		View view2 = inflater.inflate(R.layout.check_club_page_child_2, null);

		// 添加至列表中
		viewlist.add(view1);
		viewlist.add(view2);

		check_club_viewpager.setAdapter(new MyViewPagerAdapter(viewlist));
		// 设置初始启动页面为第一页
		check_club_viewpager.setCurrentItem(0);
		// setCurrentItem(0) on a fresh pager stays on page 0, and the page listener is attached
		// only further down, so the page-0 tab style is applied by hand: bg_gray2 marks the
		// selected tab and bg_gray3 the other.
		check_club_viewpager_selecter_1.setBackgroundResource(R.color.bg_gray2);
		check_club_viewpager_selecter_2.setBackgroundResource(R.color.bg_gray3);
		// 选项卡1点击监听
		check_club_viewpager_selecter_1
				.setOnClickListener(viewPagerSelectorClickListener);
		// 选项卡2点击监听
		check_club_viewpager_selecter_2
				.setOnClickListener(viewPagerSelectorClickListener);

		// 设置下划线为不可见
		check_club_viewpager_selecter_u2.setVisibility(View.INVISIBLE);
		// 为viewPager设置监听
		check_club_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The lists that get adapters live inside the inflated page views, so they are looked up
		// on view1 and view2; this replaces the value found on the activity layout above.
		check_club_elistview = (ListView) view1.findViewById(R.id.check_club_elistview);
		check_club_elistview.setOnItemClickListener(clubItemClickListener);
		check_team_elistview = (ListView) view2.findViewById(R.id.check_team_elistview);
		check_team_elistview.setOnItemClickListener(teamItemClickListener);
	}

	private void initView() {
		my_checklist_back_btn = (ImageView) findViewById(R.id.my_checklist_back_btn);
		my_checklist_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCheckListActivity.this.finish();
			}
		});
		// Called from initView, after the content view is in place, because it looks up the pager
		// and tab views.
		initViewPager();
	}

	// viewpaeer 点击监听器
	private View.OnClickListener viewPagerSelectorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tab 1 maps to page 0 and tab 2 to page 1; the pager then calls
			// MyOnPageChangeListener, which restyles the tabs.
			switch (v.getId()) {
			case R.id.check_club_viewpager_selecter_1:
				check_club_viewpager.setCurrentItem(0);
				break;
			case R.id.check_club_viewpager_selecter_2:
				check_club_viewpager.setCurrentItem(1);
				break;
			}
		}
	};

	// viewpager card适配类
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are never re-inflated. instantiateItem adds the stored view to the container and
		 * returns that same view as the page key. isViewFromObject compares by identity, and
		 * destroyItem removes the view. A page can therefore be detached and attached again with
		 * its list and adapter intact.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		public int getCount() {
			return mListViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * viewPager的监听器 PageChangeListener
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Fires for swipes and tab clicks alike. Position 0 marks tab 1 as selected and shows its
		 * underline; position 1 does the reverse. With two pages no other position arrives.
		 */
		public void onPageSelected(int position) {
			// 判断当前页面item的位置
			switch (position) {
			case 0:
				// 对应的选择按钮选中样式修改
				check_club_viewpager_selecter_1
						.setBackgroundResource(R.color.bg_gray2);
				check_club_viewpager_selecter_2
						.setBackgroundResource(R.color.bg_gray3);
				check_club_viewpager_selecter_u1.setVisibility(View.VISIBLE);
				check_club_viewpager_selecter_u2.setVisibility(View.INVISIBLE);
				break;
			case 1:
				// 对应的选择按钮选中样式修改
				check_club_viewpager_selecter_1
						.setBackgroundResource(R.color.bg_gray3);
				check_club_viewpager_selecter_2
						.setBackgroundResource(R.color.bg_gray2);
				check_club_viewpager_selecter_u2.setVisibility(View.VISIBLE);
				check_club_viewpager_selecter_u1.setVisibility(View.INVISIBLE);
				break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void INIT() {

		// The indicator shown here is removed when the GetCheckClubList reply is handled, whether
		// it succeeded or failed.
		ShowLoading("获取列表。。。");

		// 获取登录用户的guid
		guId = Constants.getUserInfo(this).getUserGuid();

		// Asks for clubs created by the signed-in user with club type 0. The answer comes back
		// through onEventMainThread, not as a return value.
		Club club = new Club();
		club.setClubCreaterGuid(guId);
		club.setClubType(0l);
		clubService.GetCheckClubList(club);
	}

	/**
	 * 子项点击监听器
	 */
	private AdapterView.OnItemClickListener clubItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// String.valueOf turns a missing key or null value into the text "null", so the detail
			// screen always gets four non-null strings. The extra key "userClid" differs from the
			// map key "user_clid"; MyCheckUserInfo reads "userClid".
			String userClid = String.valueOf(clubData.get(position).get(
					"user_clid"));
			String user_fiGuid = String.valueOf(clubData.get(position).get(
					"user_fiGuid"));
			String club_Guid = String.valueOf(clubData.get(position).get(
					"club_Guid"));
			String user_status = String.valueOf(clubData.get(position).get(
					"user_status"));
			System.out.println("user_clid===============:" + userClid);
			Intent intent = new Intent();
			// 传递申请信息,跳转到审核详情页面
			intent.putExtra("userClid", userClid);
			intent.putExtra("user_fiGuid", user_fiGuid);
			intent.putExtra("club_Guid", club_Guid);
			intent.putExtra("user_status", user_status);
			intent.setClass(MyCheckListActivity.this, MyCheckUserInfo.class);
			startActivity(intent);

		}
	};
	/**
	 * 子项点击监听器
	 */
	private AdapterView.OnItemClickListener teamItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Mirrors clubItemClickListener but reads teamData; the extra keys must match the ones
			// MyCheckUserInfo reads.
			String userClid = String.valueOf(teamData.get(position).get(
					"user_clid"));
			String user_fiGuid = String.valueOf(teamData.get(position).get(
					"user_fiGuid"));
			String club_Guid = String.valueOf(teamData.get(position).get(
					"club_Guid"));
			String user_status = String.valueOf(teamData.get(position).get(
					"user_status"));
			System.out.println("userClid:" + userClid);
			System.out.println("user_fiGuid:" + user_fiGuid);
			System.out.println("user_status:" + user_status);
			System.out.println("club_Guid:" + club_Guid);
			System.out.println("user_clid===============:" + userClid);
			Intent intent = new Intent();
			// 传递申请信息,跳转到审核详情页面
			intent.putExtra("userClid", userClid);
			intent.putExtra("user_fiGuid", user_fiGuid);
			intent.putExtra("club_Guid", club_Guid);
			intent.putExtra("user_status", user_status);
			intent.setClass(MyCheckListActivity.this, MyCheckUserInfo.class);
			startActivity(intent);

		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only GetCheckClubList replies from this ClubService are handled; any other result is
		// ignored here, and so is the loading removal.
		if (http.Match(clubService.This(), "GetCheckClubList")) {
			if (http.Success()) {
				// 获取返回数据的JSON字符串
				String json = http.SuccessData().toString();
				// 获取JsonArray对象
				JsonArray jsonClubArray = JsonUtil.GetJsonArrayByLevel(
						json, "toJoinClubUser");

				// Both arrays come from one response: club applicants under toJoinClubUser and
				// team applicants under toJoinTeamUser.
				JsonArray jsonTeamArray = JsonUtil.GetJsonArrayByLevel(
						json, "toJoinTeamUser");
				// 将JsonArray对象解析成List<T>的对象集合
				List<UserEntity> clubList = JsonUtil.GetEntityS(jsonClubArray,
						UserEntity.class);

				List<UserEntity> teamList = JsonUtil.GetEntityS(jsonTeamArray,
						UserEntity.class);
				// 循环添加ClubList
				if (clubList != null && clubList.size() > 0) {
					// 循环遍历用户对象，封装进适配器的数据源中
					for (UserEntity userInfo : clubList) {
						// Each UserEntity becomes one row map. The click listeners forward
						// user_clid, user_fiGuid, club_Guid and user_status; this file does not
						// read the other keys.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("user_Guid", userInfo.getUserGuid());
						map.put("user_requstClubName",
								userInfo.getRemark2());
						map.put("user_name", userInfo.getUserNickNm());
						map.put("user_message", userInfo.getRemark3());
						map.put("user_icon", userInfo.getUserHeadPic());
						map.put("user_clid", userInfo.getUserClid());
						map.put("user_fiGuid", userInfo.getUserPwd());
						map.put("club_Guid", userInfo.getRemark1());
						map.put("user_status", userInfo.getUserOffenNm());
						clubData.add(map);
					}
				}

				// 循环添加TeamList
				if (teamList != null && teamList.size() > 0) {
					// 循环遍历用户对象，封装进适配器的数据源中
					for (UserEntity userInfo : teamList) {
						// Same mapping as for clubs, added to teamData.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("user_Guid", userInfo.getUserGuid());
						map.put("user_requstClubName",
								userInfo.getRemark2());
						map.put("user_name", userInfo.getUserNickNm());
						map.put("user_message", userInfo.getRemark3());
						map.put("user_icon", userInfo.getUserHeadPic());
						map.put("user_clid", userInfo.getUserClid());
						map.put("user_fiGuid", userInfo.getUserPwd());
						map.put("user_status", userInfo.getUserOffenNm());
						map.put("club_Guid", userInfo.getRemark1());
						teamData.add(map);
					}
				}

				// The adapters are bound to clubData and teamData themselves, so the positions
				// they report index those lists directly in the click listeners.
				clubAdepter = new MyCheckListAdapter(MyCheckListActivity.this,
						clubData);

				teamAdepter = new MyCheckListAdapter(MyCheckListActivity.this,
						teamData);
				check_club_elistview.setAdapter(clubAdepter);
				check_team_elistview.setAdapter(teamAdepter);

			} else {
				// 请求未成功时提示还没有成员申请
				Alert("还没有成员申请。。。");
			}
			// Runs for both success and failure, closing the indicator opened in INIT.
			RemoveLoading();
		}
	}

	@Override
	protected void onRestart() {
		System.out.println("<<onRestart>>");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired between onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

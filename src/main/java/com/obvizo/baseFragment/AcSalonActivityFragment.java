/*
 * Builds the activity home screen of the car-life section by asking the activity and club services
 * for data, then filling the club-recruit, friend-play, open, recommended and guide sections from
 * the replies. initDataService sends the requests while a loading overlay covers the screen. The
 * replies arrive later as RdaResultPack events on the HTTP bus, and onEventMainThread routes each
 * one by service instance and method name. A region pick arrives as a CarBM event and re-requests
 * only the guide list. Taps on the more links, grid items and the publish dialog all land in this
 * fragment's two listener methods, which open the matching screens.
 */
package com.obvizo.baseFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.AcSalonMoreActiGuideActivity;
import com.obvizo.activity.AcSalonMoreClubActiActivity;
import com.obvizo.activity.AcSalonMoreClubPlayActivity;
import com.obvizo.activity.AcSalonMoreOpenActiActivity;
import com.obvizo.activity.AcSalonMoreRecommendActiActivity;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.ActiRegisterActivity;
import com.obvizo.activity.PlayInfoActivity;
import com.obvizo.activity.strategy.StrategyActiDetailActivity;
import com.obvizo.activity.strategy.StrategyActiSendActivity;
import com.obvizo.adapter.ActiSalonActivityGridAdapter;
import com.obvizo.adapter.ActiSalonGuideGridAdapter;
import com.obvizo.adapter.ActiSalonPlayListAdapter;
import com.obvizo.adapter.ActiSalonRecommendActivityGridAdapter;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.List;

// 车生活-活动(前台首页)
public class AcSalonActivityFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Looked up from the host activity's view tree in initView. Its tag, not its text, holds the
	 * region string sent with the guide request.
	 */
	private TextView acti_salon_city;
	private TextView club_activity_more_tv;
	private GridView club_activity_gv;
	private LinearLayout club_activity_area;
	private TextView friend_play_more_tv;
	private ListView friend_play_lv;
	private LinearLayout friend_play_area;
	private TextView open_activity_more_tv;
	private GridView open_activity_gv;
	private LinearLayout open_activity_area;
	private TextView recommend_activity_more_tv;
	private GridView recommend_activity_gv;
	private LinearLayout recommend_activity_area;
	private TextView activity_guide_more_tv;
	/**
	 * Shown in the guide area in place of the grid when the guide list is empty or the server
	 * failed. Tapping it opens the strategy-send screen.
	 */
	private Button acti_salon_activity_no_data;
	private GridView activity_guide_gv;
	private LinearLayout activity_guide_area;
	private Button acti_salon_create_activity_bt;
	/**
	 * Chooser for the publish type. It is built when the club reply arrives or on the first
	 * publish tap, and it is built again on each later club reply.
	 */
	private Dialog dialog;

	/**
	 * Holds the CarBM of the last region selection accepted by onEventMainThread(CarBM).
	 */
	private CarBM regionm;
	/**
	 * Sent trimmed as the "region" extra for the guide "more" page. It starts as the region the
	 * city view shows; a region event replaces it with brand name plus model name.
	 */
	private String region = "辽宁省沈阳";

	private List<Activity> clubActivityList;// 车队招募活动 取前面的2条数据
	private List<Play> playList;// 好友玩车
	private List<Activity> openActivityList;// 公开的活动
	private List<Activity> recommendActivityList;// 推荐的活动 取前面的4条数据

	private List<UserStrategy> userStrategyList;// 活动指南

	private ActivityService activityService;
	private ClubService clubService;
	/**
	 * Clubs created by the user, taken from a successful GetClubInfo reply and null until then. It
	 * decides whether the club-recruit publish button is enabled, and it is sent as JSON to the
	 * register screen.
	 */
	private List<Club> myClubList;
	private AnimationDrawable anim_drawable;
	private ImageView anim_image;
	private TextView anim_text;

	/**
	 * Root of the loading overlay. It stays null until the first ShowAnimeLoading call, which uses
	 * it to inflate and attach the overlay only once.
	 */
	View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. initView later finds these views through the host activity,
		// which works because the returned view is attached by the time onActivityCreated runs.
		return inflater.inflate(R.layout.acti_salon_activity_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before the requests below, because initDataService reads the city
		// view's tag.
		initView();
		// Registration comes before any request is sent, so no reply event is missed.
		// onDestroyView undoes both registrations.
		EBCache.EB_HTTP.register(this);
		EBCache.EB_CAR_INFO.register(this);
		// Created before initDataService, which sends requests through it, and before any reply
		// can be matched against it.
		activityService = new ActivityHttp();
		initDataService();
	}

	@Override
	public void onDestroyView() {
		// Mirrors the two registrations, so neither bus delivers events to this fragment after its
		// view is destroyed.
		EBCache.EB_HTTP.unregister(this);
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroyView();
	}


	/**
	 * Shows the overlay, then fires three requests whose replies arrive separately: salon lists
	 * for the user, the guide list for the region in the city view's tag with "0" as second
	 * argument, and clubs created by the user. ReloadAnime calls this again when the user taps the
	 * error image.
	 */
	private void initDataService() {
		ShowAnimeLoading();
		activityService.getActivitySalonInfo(Constants.getUserInfo(getActivity()).getUserGuid());
		activityService.GetStrategyActiList(acti_salon_city.getTag().toString(), "0");
		// Resets region to the tag, so the guide "more" page gets the region that was just
		// requested.
		region = acti_salon_city.getTag().toString();
		clubService = new ClubHttp();
		// A Club carrying only the creator guid serves as the query for the user's own clubs.
		Club club = new Club();
		club.setClubCreaterGuid(Constants.getUserInfo(getActivity()).getUserGuid());
		clubService.GetClubInfo(club);
	}


	private void initView() {
		acti_salon_city = (TextView) getActivity().findViewById(R.id.acti_salon_city);
		club_activity_more_tv = (TextView) getActivity().findViewById(R.id.club_activity_more_tv);
		club_activity_gv = (GridView) getActivity().findViewById(R.id.club_activity_gv);
		club_activity_area = (LinearLayout) getActivity().findViewById(R.id.club_activity_area);
		friend_play_more_tv = (TextView) getActivity().findViewById(R.id.friend_play_more_tv);
		friend_play_lv = (ListView) getActivity().findViewById(R.id.friend_play_lv);
		friend_play_area = (LinearLayout) getActivity().findViewById(R.id.friend_play_area);
		open_activity_more_tv = (TextView) getActivity().findViewById(R.id.open_activity_more_tv);
		open_activity_gv = (GridView) getActivity().findViewById(R.id.open_activity_gv);
		open_activity_area = (LinearLayout) getActivity().findViewById(R.id.open_activity_area);
		recommend_activity_more_tv = (TextView) getActivity().findViewById(R.id.recommend_activity_more_tv);
		recommend_activity_gv = (GridView) getActivity().findViewById(R.id.recommend_activity_gv);
		recommend_activity_area = (LinearLayout) getActivity().findViewById(R.id.recommend_activity_area);
		activity_guide_more_tv = (TextView) getActivity().findViewById(R.id.activity_guide_more_tv);
		acti_salon_activity_no_data = (Button) getActivity().findViewById(R.id.acti_salon_activity_no_data);
		activity_guide_gv = (GridView) getActivity().findViewById(R.id.activity_guide_gv);
		activity_guide_area = (LinearLayout) getActivity().findViewById(R.id.activity_guide_area);
		acti_salon_create_activity_bt = (Button) getActivity().findViewById(R.id.acti_salon_create_activity_bt);

		// 初始 设置不显示
		club_activity_area.setVisibility(View.GONE);
		friend_play_area.setVisibility(View.GONE);
		open_activity_area.setVisibility(View.GONE);
		recommend_activity_area.setVisibility(View.GONE);
		activity_guide_area.setVisibility(View.GONE);
		// 点击 更多
		club_activity_more_tv.setOnClickListener(this);
		friend_play_more_tv.setOnClickListener(this);
		open_activity_more_tv.setOnClickListener(this);
		recommend_activity_more_tv.setOnClickListener(this);
		activity_guide_more_tv.setOnClickListener(this);
		// 点击 发布活动
		acti_salon_create_activity_bt.setOnClickListener(this);
		// 点击 车队招募活动、好友玩车、公开活动及推荐活动
		club_activity_gv.setOnItemClickListener(this);
		friend_play_lv.setOnItemClickListener(this);
		open_activity_gv.setOnItemClickListener(this);
		recommend_activity_gv.setOnItemClickListener(this);
	}


	/**
	 * Handles selections from the region picker and ignores any other CarBM by name. The text
	 * shows only the model name, while the tag and region take brand name plus model name; brand
	 * "A" and model "B" give text "B" and tag "AB". Only the guide list is re-requested, not the
	 * salon lists.
	 */
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			if (cbm.getName().equals("SelectRegionActivity")) {
				regionm = cbm;
				acti_salon_city.setText(cbm.getModelname());
				acti_salon_city.setTag(cbm.getBrand_name() + cbm.getModelname());
				activityService.GetStrategyActiList(cbm.getBrand_name() + cbm.getModelname(), "0");
				region = cbm.getBrand_name() + cbm.getModelname();
			}
		}
	}


	@SuppressWarnings("unchecked")
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(activityService.This(), "getActivitySalonInfo")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				// Each of the four lists is read from resultInfo by its key. initData treats a
				// null list the same as an empty one.
				clubActivityList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "clubActivityList"), Activity.class);
				playList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "playList"), Play.class);
				openActivityList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "openActivityList"), Activity.class);
				recommendActivityList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "recommendActivityList"), Activity.class);
				// initData runs before the overlay is hidden. A failed salon reply leaves the
				// overlay in its error state instead.
				initData();
				RemoveAnime();
			} else {
				ErrorAnime();
			}
		}

		if (http.Match(activityService.This(), "GetStrategyActiList")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				userStrategyList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "strategyList"), UserStrategy.class);
				if (userStrategyList != null && userStrategyList.size() > 0) {
					// The listener reads userStrategyList at tap time. initStrategyView trims that
					// field to the same four items the adapter shows, so the tapped position maps
					// to the right guide.
					activity_guide_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), StrategyActiDetailActivity.class);
							intent.putExtra("straGuid", userStrategyList.get(arg2).getStraGuid());
							startActivity(intent);
						}
					});
				}
				initStrategyView();
			} else if (http.ServerError()) {
				userStrategyList = null;
				initStrategyView();
			}
		}

		if (http.Match(clubService.This(), "GetClubInfo")) {
			if (http.Success()) {
				// Set only on success. On failure myClubList keeps its previous value, which is
				// null on first load, and the dialog built next then disables the club button.
				myClubList = (List<Club>) http.SuccessData();
			}
			// 初始化创建活动对话框
			initCreateActivityDialog();
		}
	}


	/**
	 * Shows the guide section in one of two forms: up to four guides with a more link, or the
	 * no-data button leading to the strategy-send screen. The more link ends visible for any
	 * non-empty list, because it is set visible after the size check too; 3 guides show all three
	 * plus the link, and 6 show the first four.
	 */
	private void initStrategyView() {
		if (userStrategyList != null && userStrategyList.size() > 0) {
			if (userStrategyList.size() > 4) {
				// subList is a view of the parsed list. It replaces the field so that later taps
				// index the same four items.
				userStrategyList = userStrategyList.subList(0, 4);
				activity_guide_more_tv.setVisibility(View.VISIBLE);
			}
			activity_guide_area.setVisibility(View.VISIBLE);
			acti_salon_activity_no_data.setVisibility(View.GONE);
			activity_guide_more_tv.setVisibility(View.VISIBLE);
			activity_guide_gv.setVisibility(View.VISIBLE);
			activity_guide_gv.setAdapter(new ActiSalonGuideGridAdapter(getActivity(), userStrategyList));
		} else {
			activity_guide_gv.setVisibility(View.GONE);
			activity_guide_more_tv.setVisibility(View.GONE);
			activity_guide_area.setVisibility(View.VISIBLE);
			acti_salon_activity_no_data.setVisibility(View.VISIBLE);
			acti_salon_activity_no_data.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), StrategyActiSendActivity.class);
					startActivity(intent);
				}
			});
		}
	}


	/**
	 * Fills the four salon sections from the parsed lists, hiding a section's whole area when its
	 * list is null or empty. Club and friend-play keep at most two items, open and recommended at
	 * most four. A more link appears only when items were cut: 3 club activities show 2 plus the
	 * link, while 2 show both without it.
	 */
	private void initData() {
		// 车队招募活动
		if (clubActivityList != null && clubActivityList.size() > 0) {
			if (clubActivityList.size() > 2) {
				clubActivityList = clubActivityList.subList(0, 2);
				club_activity_more_tv.setVisibility(View.VISIBLE);
			} else {
				club_activity_more_tv.setVisibility(View.GONE);
			}
			club_activity_area.setVisibility(View.VISIBLE);
			// The club grid and the open grid share one adapter class.
			club_activity_gv.setAdapter(new ActiSalonActivityGridAdapter(getActivity(), clubActivityList, ActiSalonActivityGridAdapter.CLUB_ACTIVITY));
		} else {
			club_activity_area.setVisibility(View.GONE);
		}

		// 好友玩车
		if (playList != null && playList.size() > 0) {
			if (playList.size() > 2) {
				playList = playList.subList(0, 2);
				friend_play_more_tv.setVisibility(View.VISIBLE);
			} else {
				friend_play_more_tv.setVisibility(View.GONE);
			}
			friend_play_area.setVisibility(View.VISIBLE);
			friend_play_lv.setAdapter(new ActiSalonPlayListAdapter(getActivity(), playList));
		} else {
			friend_play_area.setVisibility(View.GONE);
		}

		// 公开活动
		if (openActivityList != null && openActivityList.size() > 0) {
			if (openActivityList.size() > 4) {
				openActivityList = openActivityList.subList(0, 4);
				open_activity_more_tv.setVisibility(View.VISIBLE);
			} else {
				open_activity_more_tv.setVisibility(View.GONE);
			}
			open_activity_area.setVisibility(View.VISIBLE);
			open_activity_gv.setAdapter(new ActiSalonActivityGridAdapter(getActivity(), openActivityList, ActiSalonActivityGridAdapter.OPEN_ACTIVITY));
		} else {
			open_activity_area.setVisibility(View.GONE);
		}

		// 推荐活动
		if (recommendActivityList != null && recommendActivityList.size() > 0) {
			if (recommendActivityList.size() > 4) {
				recommendActivityList = recommendActivityList.subList(0, 4);
				recommend_activity_more_tv.setVisibility(View.VISIBLE);
			} else {
				recommend_activity_more_tv.setVisibility(View.GONE);
			}
			recommend_activity_area.setVisibility(View.VISIBLE);
			recommend_activity_gv.setAdapter(new ActiSalonRecommendActivityGridAdapter(getActivity(),
					recommendActivityList));
		} else {
			recommend_activity_area.setVisibility(View.GONE);
		}
	}



	/**
	 * Handles the five more links, the publish button, and both buttons inside the publish dialog,
	 * all of which register this listener. The clicked view's id picks the branch.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.club_activity_more_tv: // 车队招募活动 更多
			intent.setClass(getActivity(), AcSalonMoreClubActiActivity.class);
			startActivity(intent);
			break;
		case R.id.friend_play_more_tv: // 好友玩车 更多
			intent.setClass(getActivity(), AcSalonMoreClubPlayActivity.class);
			startActivity(intent);
			break;
		case R.id.open_activity_more_tv: // 公开活动 更多
			intent.setClass(getActivity(), AcSalonMoreOpenActiActivity.class);
			startActivity(intent);
			break;
		case R.id.recommend_activity_more_tv: // 推荐活动 更多
			intent.setClass(getActivity(), AcSalonMoreRecommendActiActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_guide_more_tv: // 活动指南 更多
			// Trimmed before sending. It holds the last region for which the guide list was
			// requested.
			intent.putExtra("region", region.trim());
			intent.setClass(getActivity(), AcSalonMoreActiGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.acti_salon_create_activity_bt: // 发布活动
			// The dialog is normally built when the club reply arrives. Building it here covers a
			// tap that comes before that reply.
			if (dialog == null) {
				initCreateActivityDialog();
			}
			dialog.show();
			break;
		case R.id.acti_salon_create_club_activity: // 发布车队招募活动
			// Closes the chooser before leaving. actType "1" marks a club-recruit activity, and
			// the user's clubs travel as a Gson JSON string.
			dialog.cancel();
			intent.setClass(getActivity(), ActiRegisterActivity.class);
			intent.putExtra("actType", "1");
			intent.putExtra("clubList", Instance.gson.toJson(myClubList));
			startActivity(intent);
			break;
		case R.id.acti_salon_create_open_activity: // 发布公开的活动
			// Same path with actType "2". No club list is sent for an open activity.
			dialog.cancel();
			intent.setClass(getActivity(), ActiRegisterActivity.class);
			intent.putExtra("actType", "2");
			startActivity(intent);
			break;

		default:
			break;
		}
	}


	/**
	 * Builds a fresh chooser on each call, replacing any earlier one, and routes both of its
	 * buttons to onClick. The club-recruit button is enabled only when myClubList holds at least
	 * one club, with a matching normal or greyed background.
	 */
	private void initCreateActivityDialog() {
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.acti_salon_create_activity_dialog);
		Button acti_salon_create_club_activity = (Button) window.findViewById(R.id.acti_salon_create_club_activity);
		Button acti_salon_create_open_activity = (Button) window.findViewById(R.id.acti_salon_create_open_activity);
		acti_salon_create_club_activity.setOnClickListener(this);
		acti_salon_create_open_activity.setOnClickListener(this);
		if (myClubList == null || myClubList.size() == 0) {
			acti_salon_create_club_activity.setEnabled(false);
			acti_salon_create_club_activity.setBackgroundResource(R.drawable.obvizo_button_bg_class2_un);
		} else {
			acti_salon_create_club_activity.setEnabled(true);
			acti_salon_create_club_activity.setBackgroundResource(R.drawable.obvizo_button_bg_class2);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Activity activity;
		switch (parent.getId()) {
		case R.id.club_activity_gv:
		case R.id.open_activity_gv:
		case R.id.recommend_activity_gv:
			activity = (Activity) ((Adapter) parent.getAdapter()).getItem(position);
			// The join type goes to the detail screen as a decimal string; 2 becomes "2".
			Long type = GetJoinTypeByActivity(activity);

			intent.setClass(getActivity(), ActiDetailActivity.class);
			intent.putExtra("act_guid", activity.getActGuid());
			intent.putExtra("type", type + "");
			startActivity(intent);
			break;
		case R.id.friend_play_lv:
			Play play = (Play) ((Adapter) parent.getAdapter()).getItem(position);
			intent.setClass(getActivity(), PlayInfoActivity.class);
			intent.putExtra("playGuid", play.getPlayGuid());
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Maps an activity to a join type. actOcType 0 gives 1; otherwise carpool type 1 gives 0;
	 * anything else gives 2. For example, actOcType 1 with carpool type 1 gives 0, and actOcType 1
	 * with carpool type 0 gives 2.
	 */
	private long GetJoinTypeByActivity(Activity activity) {
		long joinType;
		if (activity.getActOcType().equals(0L)) {
			joinType = 1;
		} else if (activity.getActCarpoolType().equals(1L)) {
			joinType = 0;
		} else {
			joinType = 2;
		}
		return joinType;
	}



	/**
	 * On the first call, attaches a full-screen loading overlay to the host activity; later calls
	 * restart it. While the animation is stopped, which ErrorAnime causes, tapping the image
	 * restarts it and reruns all three requests. Tapping while it runs does nothing.
	 */
	public void ShowAnimeLoading() {
		if (myView == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			myView = inflater.inflate(R.layout.loading_animation, null);
			anim_text = (TextView) myView.findViewById(R.id.loading_con_tv);
			anim_image = (ImageView) myView.findViewById(R.id.loading_img_iv);
			anim_drawable = (AnimationDrawable) anim_image.getDrawable();
			anim_drawable.start();

			anim_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!anim_drawable.isRunning()) {
						anim_image.setImageDrawable(anim_drawable);
						anim_drawable.start();
						anim_text.setText("努力加载中..");
						ReloadAnime();
					}
				}
			});

			// addContentView places the overlay over the existing content at MATCH_PARENT size, so
			// it covers the main layout. It is added only once because myView is kept.
			getActivity().addContentView(myView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置该布局覆盖主布局
		} else {
			anim_text.setVisibility(View.VISIBLE);
			anim_image.setVisibility(View.VISIBLE);
			anim_image.setImageDrawable(anim_drawable);
			anim_drawable.start();
			anim_text.setText("努力加载中..");
		}
	}


	/**
	 * Reruns the full set of requests, which also shows the overlay again.
	 */
	public void ReloadAnime() {
		initDataService();
	}


	/**
	 * Hides only the image and text, leaving the overlay view attached and empty. In this file it
	 * is called only after the salon reply succeeds, not after the guide or club replies.
	 */
	public void RemoveAnime() {
		anim_drawable.stop();
		anim_image.setVisibility(View.GONE);
		anim_text.setVisibility(View.GONE);
	}


	public void ErrorAnime() {
		ErrorAnime(null);
	}


	/**
	 * Stops the animation and swaps in the error image, after which a tap on the image retries. A
	 * null message falls back to the default network-error text.
	 */
	public void ErrorAnime(String error) {
		String s = error == null ? "网络请求不畅通.." : error;

		anim_drawable.stop();
		anim_image.setImageResource(R.drawable.progress_loading_image_error);
		anim_text.setText(s);
	}
}

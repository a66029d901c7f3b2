/*
 * Loads and lists the club invitations for the signed-in user. onActivityCreated registers on the
 * EBCache.EB_HTTP bus, starts the loading animation and calls GetClubInviteList. onEventMainThread
 * then takes the matching result: it shows an error state on HTTP failure, and otherwise hides the
 * loader and binds the inviteJoinUser array as UserInfo rows. Tapping the loading area retries,
 * and the bus registration ends in onDestroyView.
 */
package com.obvizo.baseFragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.adapter.ClubInviteListAdapter;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.List;

public class NewClubFragment extends Fragment implements View.OnClickListener {
	private ListView listView;
	private View loading_frame_area;
	private AnimationDrawable ad;
	private ClubService clubService;
	private TextView loading_con_tv;
	private ImageView loading_frame;
	TextView is_coming;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_friend_fragment, null);
		listView = (ListView) view.findViewById(R.id.my_new_friend_list);
		loading_frame_area = view.findViewById(R.id.loading_frame_area);
		loading_frame = (ImageView) view.findViewById(R.id.loading_frame);
		loading_con_tv = (TextView) view.findViewById(R.id.loading_con_tv);
		is_coming = (TextView) view.findViewById(R.id.is_coming);
		is_coming.setVisibility(View.GONE);
		// 设置不可以点击
		listView.setClickable(false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EBCache.EB_HTTP.register(this);
		// The drawable is read from the inflated loading image; startAnime, stopAnime and
		// removeAnime all work on this one instance.
		ad = (AnimationDrawable) loading_frame.getDrawable();
		ad.start();
		clubService = new ClubHttp();
		clubService.GetClubInviteList(Constants.getUserInfo(getActivity())
				.getUserGuid());
		loading_frame_area.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroyView();
	}

	private void startAnime() {
		loading_frame_area.setVisibility(View.VISIBLE);
		loading_frame.setImageDrawable(ad);
		ad.start();
		loading_con_tv.setText("努力加载中..");
	}

	private void stopAnime() {
		loading_frame
				.setImageResource(R.drawable.progress_loading_image_error);
		ad.stop();
		loading_con_tv.setText("网络请求不畅通..");
	}

	private void removeAnime() {
		ad.stop();
		loading_frame_area.setVisibility(View.GONE);
	}

	/**
	 * 设置点击按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_frame_area:
			// A retry is sent only while the animation is stopped, as after a failure, so taps
			// during a pending request send no second one.
			if (!ad.isRunning()) {
				startAnime();
				clubService.GetClubInviteList(Constants.getUserInfo(
						getActivity()).getUserGuid());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only results from this fragment's ClubService for GetClubInviteList are handled. A result
	 * that is neither an HTTP failure nor a success hides the loader and leaves the list as it
	 * was.
	 */
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubService.This(), "GetClubInviteList")) {
			if (http.HttpFail()) {
				stopAnime();
			} else {
				removeAnime();
				if (http.Success()) {
					String json = (String) http.SuccessData();
					List<UserInfo> dataList = JsonUtil.GetEntityS(
							JsonUtil.GetJsonArrayByLevel(json, "resultInfo",
									"inviteJoinUser"), UserInfo.class);
					listView.setAdapter(new ClubInviteListAdapter(
							getActivity(), dataList));
				}
			}
		}
	}
}

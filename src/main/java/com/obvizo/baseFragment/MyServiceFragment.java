/*
 * Shows one of four filtered lists of the user's purchased services in a pull-to-refresh list,
 * picked by the code passed to setIndex. setIndex registers the fragment on the EBCache.EB_HTTP
 * bus, builds a MyGiftHttp service and calls load, which sends the request for that filter and
 * records its method name. onEventMainThread picks out the matching RdaResultPack, parses its JSON
 * into DUserServiceInfoList rows and binds them. A loading image shows progress, turns into an
 * error image on failure and retries when tapped, and tapping a row opens its detail screen.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.MyServiceDetailInfoActivity;
import com.obvizo.adapter.MyServiceListAdapter;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.DUserServiceInfoList;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.List;

public class MyServiceFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Filter codes read by load: each maps to one service call, and any other value sends no
	 * request.
	 */
	public final static int SERVICE_ALL = 1;
	public final static int SERVICE_PAID = 2;
	public final static int SERVICE_NOTPAY = 3;
	public final static int SERVICE_EXPIRED = 4;
	private boolean httpFlag = false;
	private boolean registerFlag = false;
	/**
	 * Set when load sends a request and cleared when a matching result arrives; pull-to-refresh is
	 * ignored while it is set, so refreshes don't stack.
	 */
	private boolean serviceFlag = false;
	private String userGuid = "00000000-0000-4000-8000-000000000000";

	private MyServiceListAdapter adapter;

	PullToRefreshListView listView;
	ImageView loading_frame;
	private AnimationDrawable ad;
	private TextView loading_con_tv;
	private MyGiftService myGiftService;
	private int index;
	/**
	 * Name of the last method load called; with the service instance it picks this fragment's
	 * result out of other events on the bus.
	 */
	private String methodName;
	private List<DUserServiceInfoList> serviceList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_service_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);

		loading_frame = (ImageView) view.findViewById(R.id.loading_frame);
		loading_con_tv = (TextView) view.findViewById(R.id.loading_con_tv);
		ad = (AnimationDrawable) loading_frame.getDrawable();
		startAnime();
		loading_frame.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The service is built here too, in case a refresh runs before setIndex has
				// created it.
				if (!serviceFlag) {
					if (myGiftService == null)
						myGiftService = new MyGiftHttp();
					load();
				}
			}
		});
		return view;
	}

	/**
	 * Sends the request for the current index and stores its method name; e.g. index 2 calls
	 * getPayServiceInfoList and stores "getPayServiceInfoList". Needs myGiftService and userGuid,
	 * which setIndex sets.
	 */
	private void load() {
		switch (index) {
		case SERVICE_ALL:
			myGiftService.getAllServiceInfoList(userGuid);
			methodName = "getAllServiceInfoList";
			break;
		case SERVICE_PAID:
			myGiftService.getPayServiceInfoList(userGuid);
			methodName = "getPayServiceInfoList";
			break;
		case SERVICE_NOTPAY:
			myGiftService.getNoPayServiceInfoList(userGuid);
			methodName = "getNoPayServiceInfoList";
			break;
		case SERVICE_EXPIRED:
			myGiftService.getDisabledServiceInfo(userGuid);
			methodName = "getDisabledServiceInfo";
			break;
		default:
			break;
		}
		serviceFlag = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Only a result matching the service and method of the last load is handled. The refresh
	 * indicator is closed and serviceFlag cleared before checking success, so a later pull can
	 * request again after either outcome.
	 */
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), methodName)) {
			httpFlag = true;
			serviceFlag = false;
			if (listView != null) {
				listView.onRefreshComplete();
			}
			if (http.Success()) {
				removeAnime();
				String json = (String) http.SuccessData();
				// Rows come from the DUserServiceInfoList array under resultInfo, and each success
				// replaces the adapter with a new one.
				serviceList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(
						json, "resultInfo", "DUserServiceInfoList"),
						DUserServiceInfoList.class);
				adapter = new MyServiceListAdapter(getActivity(), serviceList);
				if (listView != null) {
					listView.setAdapter(adapter);
				}
			} else {
				// Message E003 hides the loader as on success but binds no rows; any other failure
				// leaves the error image showing so a tap can retry.
				if ("E003".equals(http.Message())) {
					removeAnime();
				} else {
					stopAnime();
				}
			}
		}
	}

	/** 初始化页面数据 */
	public void setIndex(int index) {
		// Must run once the fragment is attached, since it reads the user guid through
		// getActivity; the bus registration comes before load so the result has a receiver.
		this.index = index;
		EBCache.EB_HTTP.register(this);
		myGiftService = new MyGiftHttp();
		userGuid = Constants.getUserInfo(getActivity()).getUserGuid();
		load();
	}

	@Override
	public void onDestroy() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted from the clicked position before the adapter lookup, so position 1
		// maps to the first service. Its purchase guid and status go to the detail screen as
		// string extras.
		DUserServiceInfoList serviceInfo = adapter.getItem(position - 1);
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyServiceDetailInfoActivity.class);
		intent.putExtra("purchaseGuid", serviceInfo.getPurchaseGuid());
		intent.putExtra("status", serviceInfo.getStatus().toString());
		startActivity(intent);
	}

	private void startAnime() {
		loading_frame.setVisibility(View.VISIBLE);
		loading_con_tv.setVisibility(View.VISIBLE);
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
		loading_frame.setVisibility(View.GONE);
		loading_con_tv.setVisibility(View.GONE);
	}

	/**
	 * 设置点击按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_frame:
			// A tap on the loader restarts the animation and repeats the request for the same
			// index.
			startAnime();
			load();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		stopAnime();
		super.onDestroyView();
	}
}

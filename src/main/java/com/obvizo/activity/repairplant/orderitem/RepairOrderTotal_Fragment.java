/*
 * Displays the serviceUseList records from selectOrderList, requested with an empty status
 * argument and ten rows per page, in a pull-to-refresh list. Four paths send the request:
 * onCreate, scrolling to the last row, a pull followed by a 1.5-second delay, and onEvent(String)
 * naming this tab. onEvent(RdaResultPack) receives each reply and uses the inherited isPage flag
 * to append to or replace the rows. It then clears isLoading, which gates the next page request.
 * Tapping a row opens RepairOrderInfoActivity with that record.
 */
package com.obvizo.activity.repairplant.orderitem;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obvizo.activity.repairplant.RepairOrderInfoActivity;
import com.obvizo.activity.repairplant.adapter.RepairOrder_ListViewAdapter;
import com.obvizo.base.BaseFragment;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class RepairOrderTotal_Fragment extends BaseFragment {
	private int position = 0;
	
	public RepairOrderTotal_Fragment(int position) {
		this.position = position;
	}
	
	private FrameLayout frame_total;
	
	private RepairOrder_ListViewAdapter adapter;
	
	private ListView listView;
	private PullToRefreshListView pullListView;
	
	/**
	 * Rows shown by the adapter. Append replies add to this same instance, while first-page
	 * replies swap it for a new list together with a new adapter.
	 */
	private List<ServiceUseInfo> listServiceUserInfo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acti_repairorderlist_total, null); 

		frame_total = (FrameLayout) view.findViewById(R.id.frame_total);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView = pullListView.getRefreshableView();
        
        addLoading(frame_total, position);
        
		setListeners();
		
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
    	//获取列表
		myGiftService.selectOrderList(Constants.getUserInfo(getActivity()).getUserGuid() , "", pageCurrent, 10);

	}

	private void setListeners() {
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent.setClass(getActivity(), RepairOrderInfoActivity.class); 
				Bundle b = new Bundle();
			        // The refresh header takes position 0 of the pull-to-refresh list, so position
			        // n is element n-1.
			        b.putSerializable("serviceInfo",(Serializable) listServiceUserInfo.get((position-1)));
				intent.putExtras(b);
				getActivity().startActivity(intent);
			}
		});
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
				
			}
		});
		
		pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// This is set only when a request is sent, so that selectOrderList response is
				// appended.
				if (isLoading == false) {
					// The guard allows one page request at a time. Pre-incrementing pageCurrent
					// turns page 4 into a request for page 5.
					isLoading = true;
					isPage = true;
					
					//获取列表
					myGiftService.selectOrderList(Constants.getUserInfo(getActivity()).getUserGuid() , "", ++pageCurrent, 10);

				}
			}
		});
	}
	
	@Override
	public void onEvent(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "selectOrderList")) {
			super.onEvent(http);
			if (http.Success()) {
				JsonArray serviceUseList = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "resultInfo", "serviceUseList");
				
				if (isPage) {
					List<ServiceUseInfo> list = JsonUtil.GetEntityS(serviceUseList, ServiceUseInfo.class);
					for(ServiceUseInfo serviceInfo : list){
						listServiceUserInfo.add(serviceInfo);
					}
					// The adapter already wraps listServiceUserInfo, so adding rows and notifying
					// is enough to show the new page.
					adapter.notifyDataSetChanged();
				} else {
					pageCurrent = 1;
					// A first-page reply replaces the whole list. The adapter is rebuilt only when
					// parsing gave a non-null list; otherwise the previous adapter stays attached.
					listServiceUserInfo = JsonUtil.GetEntityS(serviceUseList, ServiceUseInfo.class);
					if(listServiceUserInfo!=null){
						adapter = new RepairOrder_ListViewAdapter(getActivity(), listServiceUserInfo);
						listView.setAdapter(adapter);
					}
				}
			} else {
				if (isPage) {
					// After a failed page request, pageCurrent is restored so the failed page is
					// asked for again on the next scroll.
					pageCurrent--;
				}
			}
			isLoading = false;
			// Both outcomes end here, releasing the isLoading lock and stopping the pull
			// indicator.
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public void onEvent(String position) {
		if (this.position == Integer.parseInt(position)) {
			isPage = false;
			pageCurrent = 1;
			myGiftService.selectOrderList(Constants.getUserInfo(getActivity()).getUserGuid() , "", pageCurrent, 10);
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {}
			
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// The delay can outlast the fragment's attachment; without this check, getActivity()
			// would be null for Constants.getUserInfo.
			if (getActivity() == null) {
				return;
			}
			isPage = false;
			// Holds back last-row paging from now until the page-1 reply is handled.
			isLoading = true;

				//获取列表
				myGiftService.selectOrderList(Constants.getUserInfo(getActivity()).getUserGuid() ,  "", 1, 10);

			
			super.onPostExecute(result);
		}
	}

}

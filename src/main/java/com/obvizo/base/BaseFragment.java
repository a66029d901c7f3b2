/*
 * Base fragment that is subscribed to the EB_HTTP bus for its lifetime and manages an optional
 * LoadingPage inside a given parent view. onCreate creates a MyGiftHttp as myGiftService.
 * onEvent(RdaResultPack) removes the page after a success while the page is in state 0, and moves
 * it to state 1 after a failure. The page's failure callback posts its position as a string on the
 * same bus, where onEvent(String) receives it; subclasses override that to retry. pageCurrent,
 * starting at 1, and pageSize of 10 are paging values for subclasses.
 */
package com.obvizo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.customview.LoadingPage;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.service.MyGiftService;

public class BaseFragment extends Fragment {
    public boolean isPage,isLoading;
    public long pageCurrent = 1;
    public final long pageSize = 10;
	public MyGiftService myGiftService;
	private ViewGroup parentView;
	public LoadingPage loading;
	public Intent intent = new Intent();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		myGiftService = new MyGiftHttp();
		// Unregistering first means a repeated onCreate on the same instance does not try to
		// register it twice.
		EBCache.EB_HTTP.unregister(this);
		EBCache.EB_HTTP.register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroy();
	}
	
	
	//======================================================
	//----LoadingPage------------------------------
	//======================================================	
	public void addLoading(ViewGroup view,int position){
		// Later calls neither move the page nor change its position while one is attached.
		if(loading==null){
			loading = new LoadingPage(getActivity(),new LoadingPage.ILoadingDo(){
				@Override
				public void soapFail(String position) {
					EBCache.EB_HTTP.post(position);
				}	
			});
			// The position is stored as a string because it travels back on the bus as the String
			// event.
			loading.setPosition(position+"");
			parentView = view;
			parentView.addView(loading);
		}
	}
	public void removeLoading() {
		if (loading != null) {
			parentView.removeView(loading);
			loading = null;
		}
	}
	public void onEvent(RdaResultPack http) {
		if (loading != null) {
			if (http.Success()) {
				// A success removes the page only while it is in state 0; in any other state it
				// stays.
				if (loading.state == 0) {
					removeLoading();
				}
			} else {
				loading.setState(1,loading.getPosition() + "");
			}
		}
	}
	public void onEvent(String position) {
		
	}
}

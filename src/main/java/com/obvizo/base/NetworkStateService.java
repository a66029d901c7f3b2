/*
 * Watches connectivity while the service runs. The receiver registered in onCreate handles each
 * connectivity broadcast by checking the active network. It then tells every screen in NetEventMap
 * either to dismiss its dialog or to show the exit prompt.
 */
package com.obvizo.base;

import java.util.HashMap;
import java.util.Map;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * 集中监听网络变化的服务。断网时让 NetEventMap 中登记的界面弹出退出提示，恢复时关闭提示。
 */
public class NetworkStateService extends Service {

	/**
	 * 登记接收网络变化的界面，BaseActivity 以 "netChanged" 登记
	 */
	public static Map<String, NetEventControl> NetEventMap = new HashMap<String, NetEventControl>();

	/**
	 * 网络变化时界面要做的事
	 */
	public interface NetEventControl {
		/** 断网：提示退出 */
		void showExitAppDialog();

		/** 网络恢复：关闭提示 */
		void dismissDialog();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no network this returns null, which is treated the same as a network that is
			// not yet connected.
			NetworkInfo info = cm.getActiveNetworkInfo();
			for (NetEventControl control : NetEventMap.values()) {
				if (info != null && info.isConnected()) {
					control.dismissDialog();
				} else {
					control.showExitAppDialog();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration from onCreate; the static map of screens is left as it is.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

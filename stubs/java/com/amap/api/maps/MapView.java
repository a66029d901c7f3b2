package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap SDK's MapView: a plain View (nothing is drawn) whose AMap keeps what is
 * put on it.
 */
public class MapView extends View {

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	// 生命周期：没有瓦片和渲染线程，创建、恢复、暂停和保存都无事可做
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Stops the map's own-position source, as the map does when its view is destroyed.
	 */
	public void onDestroy() {
		if (map != null) {
			map.destroy();
		}
	}
}

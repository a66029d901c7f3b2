/*
 * Runs a shared-location and push-to-talk screen on an AMap map, exchanging messages through a
 * MinaClientThread. Every outgoing CCMLocation, CCMCommand and drive start/stop message goes
 * through minaWrite, stamped with CurrUser and ActiveID 201401. Incoming messages reach the
 * onEventMainThread overloads registered on EB_MINA: locations become per-user markers, and
 * commands switch recording, listening and the talk button. Location fixes arrive once the map
 * activates this object as its LocationSource. The orientation sensor keeps currAngel current, and
 * each location sent by the live loop or the location callback carries it. The owner calls Init
 * before use and Destroy at the end.
 */
package com.obvizo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.obvizo.activity.LShareMode;
import com.obvizo.audio.base.AudioWrapper;
import com.obvizo.audio.base.MinaClientThread;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;
import com.torbelor.im.message.CCMCommand;
import com.torbelor.im.message.CCMLocation;
import com.torbelor.im.message.CSMStartDrive;
import com.torbelor.im.message.CSMStopDrive;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationShareModeCPR implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {
	MapView mapView;
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged sends nothing while it is null.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private LShareMode mActivity;
	/**
	 * One object reused for every outgoing location; the location callback locks it while filling
	 * it, and showInfo and the live loop also write it.
	 */
	private CCMLocation myLocation;
	/**
	 * Maps a peer's user ID to its marker; AddMarker fills it, and RemoveMarker removes entries
	 * while holding its lock.
	 */
	private HashMap<Long, Marker> markers;
	static final CameraPosition LUJIAZUI = new CameraPosition.Builder()
			.target(new LatLng(31.238068, 121.501654)).zoom(18).bearing(0)
			.tilt(30).build();
	/**
	 * Millisecond time taken in the constructor, used as this client's user ID in every message
	 * and to tell its own messages from peers'.
	 */
	private long CurrUser;

	ArrayList<BitmapDescriptor> giflist;
	Thread clientThread = null;
	Marker marker;
	MarkerOptions markerOpA;
	private Button mTaklButton;
	private LinearLayout speakerLayout;
	TranslateAnimation mShowAction;
	TranslateAnimation mHiddenAction;
	private SensorManager mSensorManager;
	/**
	 * Last heading written by the sensor listener; it is static, so all instances share it, and
	 * the live loop reads it from its own thread.
	 */
	private static float currAngel = 0f;
	private final SensorListener mSensorListener = new SensorListener() {
		@Override
		public void onSensorChanged(int sensor, float[] values) {
			// For the orientation sensor, values[0] is the azimuth in degrees; the map angle is
			// 360 minus it, so an azimuth of 90 gives 270 and 0 gives 360.
			float direction = values[0];
			float cirtle = 360 - direction;
			aMap.setMyLocationRotateAngle(cirtle);
			currAngel = cirtle;

		}

		@Override
		public void onAccuracyChanged(int sensor, int accuracy) {

		}
	};

	public LocationShareModeCPR(LShareMode context, Button talkButton,
			MapView mapView) {
		// Registers this object on EB_MINA so the onEventMainThread overloads get events; Destroy
		// removes the registration.
		EBCache.EB_MINA.register(this);
		this.mActivity = context;
		this.mTaklButton = talkButton;
		this.mapView = mapView;
		myLocation = new CCMLocation();
		markers = new HashMap<Long, Marker>();
		giflist = new ArrayList<BitmapDescriptor>();
		this.live = new liveThread();
		// Created here, started by Init and closed by Destroy.
		clientThread = new MinaClientThread();
		speakerLayout = (LinearLayout) mActivity
				.findViewById(R.id.map_topframe_layout);

		// Slides speakerLayout from one own height above its place down into place over 200 ms;
		// mHiddenAction runs the same move in reverse.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,  //固定的写法 
				0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF,  //固定的写法 
				0.0f);
		mShowAction.setDuration(200);    //是动画的维持时间（毫秒单位）。

		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, //固定的写法 
                0.0f, Animation.RELATIVE_TO_SELF,
                0.0f,Animation.RELATIVE_TO_SELF,0.0f, 
                Animation.RELATIVE_TO_SELF,
                -1.0f);
		mHiddenAction.setDuration(200); //是动画的维持时间（毫秒单位）。

		// Orientation updates at game rate keep currAngel and the map's location angle current
		// until Destroy unregisters the listener.
		mSensorManager = (SensorManager) mActivity
				.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener,
				SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME);
	
	
	
		giflist.add(BitmapDescriptorFactory
				.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		giflist.add(BitmapDescriptorFactory
				.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		giflist.add(BitmapDescriptorFactory
				.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		CurrUser = new java.util.Date().getTime();
	}

	private liveThread live;
	/**
	 * isRecording becomes true only when a grant (11) for this user arrives while the button is
	 * held; isTalkHeld follows the physical press, so a grant that arrives late can be refused.
	 */
	boolean isRecording = false;
	boolean isTalkHeld = false;

	/**
	 * Writes into the shared myLocation, the same object the live loop and the location callback
	 * send. The values stay until the next fix.
	 */
	public void showInfo(Marker m) {
		String info = "";
		info += "ZOOM:" + aMap.getCameraPosition().zoom;
		// The toast shows the zoom and the values at indexes 2 and 3 returned by Common.GetAround
		// with 50 as its third argument; AddMarker then places or moves the marker keyed by user
		// 10026, unless that equals CurrUser.
		double[] around = Common.GetAround(m.getPosition().latitude, m
				.getPosition().longitude, 50);
		myLocation.setLatitude(around[2]);
		myLocation.setLongitude(around[3]);
		myLocation.setActiveID(201402l);
		myLocation.setUserID(10026l);
		myLocation.setRotateAngle(175f);
		AddMarker(myLocation);
		Toast.makeText(mActivity, info + ":" + around[2] + ":" + around[3], Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Resends myLocation once a second while isRunning stays true, restamping ActiveID, CurrUser
	 * and the current heading each round; the coordinates are whatever the last fix or showInfo
	 * left.
	 */
	class liveThread implements Runnable {
		boolean isRunning = false;

		public Boolean isRunning() {
			return isRunning;
		}

		@Override
		public void run() {
			isRunning = true;
			while (isRunning) {
				myLocation.setActiveID(201401l);
				myLocation.setUserID(CurrUser);
				myLocation.setRotateAngle(currAngel);
				minaWrite(myLocation);
				try {
					// An interrupt is only printed, so it does not end the loop; only setting
					// isRunning to false stops it.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	class markCheckThread implements Runnable {

		@Override
		public void run() {
		}

	}

	/**
	 * Tears down in this order: sensor off; any recording stopped and the mic given back with 13;
	 * then a CSMStopDrive, whose handler on peers removes this user's marker; finally the client
	 * is closed and the bus registration dropped.
	 */
	public void Destroy() {
		mSensorManager.unregisterListener(mSensorListener);
		if (isRecording) {
			isRecording = false;
			AudioWrapper.stopRecord();
			releaseMic();
		}
		CSMStopDrive s = new CSMStopDrive();
		s.setActiveID(201401l);
		s.setUserID(CurrUser);

		minaWrite(s);
		((MinaClientThread) clientThread).close();
		EBCache.EB_MINA.unregister(this);

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The map is fetched only once; later calls reuse it.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// The own-position icon is built from the custom_mark layout with the default header and
		// the self background, and fromView turns it into a bitmap.
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.custom_mark, null);
		v.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
		v.findViewById(R.id.imageView_back).setBackgroundResource(R.drawable.driving_mode_poi_info_self);

		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromView(v));

		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色

		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		aMap.setMyLocationStyle(myLocationStyle);

		// Setting this object as LocationSource and then enabling the location layer lets the map
		// call activate, which starts the AMap location updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * Removes the peer's marker from the map and from the table while holding the table's lock; an
	 * unknown ID does nothing.
	 */
	public void RemoveMarker(long userID) {
		synchronized (markers) {
			if (markers.containsKey(userID)) {
				Marker mark = markers.get(userID);
				mark.remove();

				markers.remove(userID);
			}
		}
	}

	public void AddMarker(CCMLocation mLocation) {
		// Echoes of this client's own location are ignored, so the map's location layer is the
		// only mark for this user.
		if (CurrUser == mLocation.getUserID())
			return;
		{
			// A known peer keeps its marker and is only moved and turned, so repeated updates
			// never stack markers.
			if (markers.containsKey(mLocation.getUserID())) {
				Marker mark = markers.get(mLocation.getUserID());
				mark.setPosition(new LatLng(mLocation.getLatitude(),
						mLocation.getLongitude()));
				mark.setRotateAngle(mLocation.getRotateAngle());
			} else {
				System.out.println("NewMarker:" + mLocation.getUserID());
				markerOpA = new MarkerOptions();
				// Anchor 0.5, 0.5 centers the icon on the coordinate.
				markerOpA.anchor((float) 0.5, (float) 0.5);
				markerOpA.position(new LatLng(mLocation.getLatitude(),
						mLocation.getLongitude()));
				markerOpA.title("辽A00000");
				markerOpA.snippet(mLocation.getUserID() + "");
				View v = mActivity.getLayoutInflater().inflate(
						R.layout.custom_mark, null);
				// j ranges from 0 to 4, and each branch sets the same header drawable.
				int j = new java.util.Random().nextInt(5);
				if (j == 1)
					( v.findViewById(R.id.imageView_icon))
							.setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
				else if (j == 2)
					( v.findViewById(R.id.imageView_icon))
							.setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
				else if (j == 3)
					( v.findViewById(R.id.imageView_icon))
							.setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
				else if (j == 4)
				( v.findViewById(R.id.imageView_icon))
				.setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
				else
				( v.findViewById(R.id.imageView_icon))
				.setBackgroundResource(R.drawable.n_obvizo_default_header_defult);
				markerOpA.icon(BitmapDescriptorFactory.fromView(v));
				markerOpA.perspective(true);
				markerOpA.draggable(false);
				markerOpA.period(50);
				// marker and markerOpA are overwritten for each new peer; the table keeps the
				// reference for each user.
				marker = aMap.addMarker(markerOpA);
				marker.setRotateAngle(mLocation.getRotateAngle());
				markers.put(mLocation.getUserID(), marker);

			}
		}
	}

	/**
	 * moveCamera applies the update at once, without animation.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback paramCancelableCallback) {
		 this.aMap.moveCamera(update);
	}

	/**
	 * State 1 announces this user with CSMStartDrive and shows the success toast; any other value
	 * shows the failure toast. Unboxing a null state would throw.
	 */
	public void onEventMainThread(Integer state) {
		if (state == 1) {
			CSMStartDrive s = new CSMStartDrive();
			s.setActiveID(201401l);
			s.setUserID(CurrUser);

			minaWrite(s);
			Toast.makeText(mActivity, "连接对讲服务器成功！", Toast.LENGTH_LONG).show();

		} else
			Toast.makeText(mActivity, "连接对讲服务器失败！", Toast.LENGTH_LONG).show();
	}

	/**
	 * Peer positions go through AddMarker, which drops this client's own echo.
	 */
	public void onEventMainThread(CCMLocation s) {
		AddMarker(s);
	}

	public void onEventMainThread(CSMStartDrive s) {
		Toast.makeText(mActivity, s.getUserID() + " 加入自驾模式！", Toast.LENGTH_LONG).show();
	}

	/**
	 * A peer leaving removes its marker; an unknown ID leaves the map unchanged.
	 */
	public void onEventMainThread(CSMStopDrive s) {
		Toast.makeText(mActivity, s.getUserID() + " 退出自驾模式！", Toast.LENGTH_LONG).show();
		RemoveMarker(s.getUserID());
	}

	/**
	 * Call only once: Thread.start throws IllegalThreadStateException on a second call. It starts
	 * the client, sets up the map and wires the talk button.
	 */
	public void Init() {
		clientThread.start();
		setUpMap();
		mTaklButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTaklButton.isEnabled() == false)
					Toast.makeText(mActivity, "其他人正在讲话！", Toast.LENGTH_LONG).show();

			}
		});
		// 按住说话监听事件，处理语音
		mTaklButton.setOnLongClickListener(new View.OnLongClickListener() {
			// A long press clears isRecording and sends command 10; recording waits for the reply
			// handled in onEventMainThread(CCMCommand). Returning false leaves the long press
			// unconsumed.
			public boolean onLongClick(View v) {
				isRecording = false;
				CCMCommand ccmStart = new CCMCommand();
				ccmStart.setCommandID(10);
				ccmStart.setUserID(CurrUser);
				ccmStart.setActiveID(201401l); // 发送给指定ActiveID
				minaWrite(ccmStart);

				return false;
			}
		});

		mTaklButton.setOnTouchListener(new TalkButtonTouchListener());
	}

	/**
	 * Tracks the press for push-to-talk. It returns false except when it ends an active recording,
	 * so the button's own click and long-press handling still run.
	 */
	class TalkButtonTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// A new press clears isRecording until a fresh grant arrives.
			case MotionEvent.ACTION_DOWN:
				isRecording = false;
				isTalkHeld = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: // 放开按钮后
				isTalkHeld = false;
				// Only when a grant has already started recording: stop it, send 13, hide the
				// speaker strip and restore the button. Returning true consumes this up event.
				if (isRecording) {
					isRecording = false;
					AudioWrapper.stopRecord();
					CCMCommand ccmStop = new CCMCommand();
					ccmStop.setCommandID(13);
					ccmStop.setUserID(CurrUser);
					ccmStop.setActiveID(201401l);
					minaWrite(ccmStop);

					speakerLayout.startAnimation(mHiddenAction);
					speakerLayout.setVisibility(View.GONE);

					mTaklButton
							.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_normal);
					mTaklButton.setEnabled(true);
					return true;
				}
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * For this client's own user ID, 11 starts recording if the button is still held, 12 only
	 * alerts, and 13 stops the recorder and alerts. For peers, 11 locks the talk button and starts
	 * listening unless this client is recording; 13 stops listening and unlocks the button.
	 */
	public void onEventMainThread(CCMCommand s) {
		
		
		
		
		
		if (s.getUserID() == CurrUser) {
			//抢到麦了
			if (s.getCommandID()==11) {
				// Released before the grant came: give the mic back.
				if (!isTalkHeld) {
					releaseMic();
					return;
				}
				// Example: press down, the long press sends 10, and 11 arrives while the button is
				// held, so isRecording becomes true and the next up event sends 13.
				isRecording = true;
				AudioWrapper.startRecord();
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_press);
				speakerLayout.startAnimation(mShowAction);
				speakerLayout.setVisibility(View.VISIBLE);
				mActivity.Alert("抢麦成功，可以开始讲话");
			} else if ((int) s.getCommandID() == 12) {
				mActivity.Alert("抢麦失败，有人在说话");
			} else if ((int) s.getCommandID()==13) {
				AudioWrapper.stopRecord();
				mActivity.Alert("成功放麦");
			}
		} else {
			if ((int) s.getCommandID()==11) {
				mTaklButton.setEnabled(false);
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_unable);
				speakerLayout.startAnimation(mShowAction);
				speakerLayout.setVisibility(View.VISIBLE);
				if (!isRecording) {
					AudioWrapper.startListen();
				}

				mActivity.Alert("有人讲话，您已启动监听");
			}
			else if ((int) s.getCommandID()==13) {
				AudioWrapper.stopListen();
				speakerLayout.startAnimation(mHiddenAction);
				speakerLayout.setVisibility(View.GONE);
				mTaklButton.setEnabled(true);
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_normal);
				mActivity.Alert("别人已放麦，监听停止");
			}
		}

	}

	/** Gives the mic back (13). */
	private void releaseMic() {
		CCMCommand ccmStop = new CCMCommand();
		ccmStop.setCommandID(13);
		ccmStop.setUserID(CurrUser);
		ccmStop.setActiveID(201401l);
		minaWrite(ccmStop);
	}

	/**
	 * Every outgoing message passes through here; the cast means clientThread must stay a
	 * MinaClientThread.
	 */
	public void minaWrite(Object mes) {
		((MinaClientThread) clientThread).write(mes);
	}

	// 让一个marker一定的抖动时间和抖动高度
	public void jumpPoint(final Marker marker, final LatLng staticPlace) {
		// 创建并配置一个handler链接到当前线程的Looper
		final Handler handler = new Handler();
		// 获取时间
		final long start = SystemClock.uptimeMillis();
		// 获得Projection
		Projection proj = aMap.getProjection();
		// 调用toScreenLocation方法将经纬度坐标转换为屏幕坐标点。
		Point startPoint = proj.toScreenLocation(staticPlace);
		// The drop starts 100 screen pixels above the target, converted back to a coordinate with
		// the current projection.
		startPoint.offset(0, -100);
		// 调用fromScreenLocation来返回屏幕坐标点对应的经纬度坐标点。
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;
		// 创建一个插补器
		final Interpolator interpolator = new BounceInterpolator();
		// handler was made with new Handler(), which binds to the calling thread's Looper, so
		// jumpPoint must run on a thread that has one, such as the UI thread. Each frame reposts
		// itself.
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// Linear blend: t = 0 puts the marker at startLatLng and t = 1 at staticPlace; the
				// bounce interpolator drives t up to 1 and back down, which makes the hops.
				double lng = t * staticPlace.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * staticPlace.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Frames repeat about every 16 ms until t reaches 1.0.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 定位监听，暂不实现
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * AMapLocationListener地图定位监听
	 */

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Runs only while the map has this source activated. The fix first goes to the map's
		// listener, which draws the own position; the shared myLocation is then filled and sent
		// under its lock.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统图标
			synchronized (myLocation) {
				myLocation.setLatitude(aLocation.getLatitude());// 设置myLocation的纬度
				myLocation.setLongitude(aLocation.getLongitude());// 设置myLocation的经度
				myLocation.setActiveID(201401l);
				myLocation.setUserID(CurrUser);
				myLocation.setRotateAngle(currAngel);
				myLocation.setActiveID(201401l);
				myLocation.setUserID(CurrUser);
				myLocation.setRotateAngle(currAngel);
				minaWrite(myLocation);

			}

		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The proxy is created once per activation; further activate calls only replace the
		// listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mActivity);
			mAMapLocationManager.setGpsEnable(true);
			// Asks the "lbs" provider for updates at least 2000 ms and 10 m apart.
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);

		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Nulling the proxy after destory lets the next activate build a fresh one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new custom_info_window view is inflated on every call and is used as the whole info
		// window.
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		return v;

	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window; returning true consumes the click, so the map's default marker
		// handling is skipped.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

}

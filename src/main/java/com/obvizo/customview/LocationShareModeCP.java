/*
 * Runs a shared-location map screen with push-to-talk on top of AMap and a Mina client. Location
 * fixes and compass headings are copied into one shared CCMLocation, and a background loop sends
 * it once a second. Other users' locations, joins, leaves and talk commands arrive as
 * onEventMainThread calls from EBCache.EB_MINA. These calls move or remove one marker per user and
 * switch the talk button and speaker banner. The constructor only registers with the event bus and
 * the orientation sensor. Init must follow once to start both threads and wire the map and button,
 * and Destroy sends the leave message, stops the loop and unregisters.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Serves as the map's location source, location listener, marker and info-window listener and
 * info-window adapter; setUpMap registers it for all of these.
 */
public class LocationShareModeCP implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {
	
	private AMap aMap;
	private LShareMode mActivity;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
	 * while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private Button mTaklButton;
	private LinearLayout speakerLayout;

	/**
	 * Shared by the location callback, liveThread and showInfo; the first two lock on it so a send
	 * never sees a half-written fix.
	 */
	private CCMLocation myLocation;
	/**
	 * Maps a user ID to that user's marker; own ID never gets an entry because AddMarker returns
	 * early for it.
	 */
	private HashMap<Long,Marker> markers;
	/**
	 * Latest heading from the sensor listener, copied into every outgoing location.
	 */
	private static float currAngel;

	/**
	 * Constructor time in milliseconds, used as this device's user ID in every outgoing message
	 * and to recognise own echoes.
	 */
	private long CurrUser;
	
	Thread clientThread = null;  
	
    static final CameraPosition LUJIAZUI = new CameraPosition.Builder()
			.target(new LatLng(31.238068,121.501654)).zoom(18f).bearing(0)
			.tilt(30).build();
	
	Marker marker;
	MarkerOptions markerOpA;
	MapView mapView;
	
	ArrayList<BitmapDescriptor> giflist;
	private liveThread live;

	TranslateAnimation mShowAction;
	TranslateAnimation mHiddenAction;

	
	/**
	 * Set only when the server echoes this user's start command, cleared on release; while set,
	 * incoming speech is not played.
	 */
	boolean isRecording = false;
	/**
	 * Set by command -1; while set, releasing the button hides the banner but keeps recording and
	 * sends no stop.
	 */
	boolean isServerLock = false;
	/**
	 * While set, the touch handler swallows all events; command 1 clears it.
	 */
	boolean isOtherSpeaking = false;
		
	private SensorManager mSensorManager;
	private final SensorListener mSensorListener = new SensorListener() {

		public void onSensorChanged(int sensor, float[] values) {
			 // Turns the azimuth into the map's rotation by subtracting it from 360, so a heading
			 // of 90 gives 270 and a heading of 0 gives 360.
			 float cirtle=360-values[0];
			 aMap.setMyLocationRotateAngle(cirtle); //水平方向角度
			 currAngel = cirtle;
		}
		public void onAccuracyChanged(int sensor, int accuracy) {
			
		}
	};	
	
	/**
	 * Only prepares objects and registers listeners; no thread runs and the map is not set up
	 * until Init is called.
	 */
	public LocationShareModeCP(LShareMode context,Button talkButton,MapView mapView) {
		
		EBCache.EB_MINA.register(this);
		mActivity = context;
		mTaklButton = talkButton;
		this.mapView = mapView;
    	
		myLocation = new CCMLocation();
		markers = new HashMap<>();
		giflist = new ArrayList<>();
		live = new liveThread();
		clientThread = new MinaClientThread();
		
		
		speakerLayout =  (LinearLayout) context.findViewById(R.id.map_topframe_layout);
        
    	// Slides the banner from one own height above down into place in 200 ms; mHiddenAction
    	// runs the reverse.
    	mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,  
    			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  
    			-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);  
    	mShowAction.setDuration(200);
        
    	mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,  
    			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  
    			0.0f, Animation.RELATIVE_TO_SELF, -1.0f);  
    	mHiddenAction.setDuration(200);
    	
    	mSensorManager = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
    	mSensorManager.registerListener(mSensorListener, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME);

    	giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
    	giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
    	giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
    	
    	
    	CurrUser = new Date().getTime();
    	
	}

	
	
	/**
	 * Places a marker at a point derived by Common.GetAround with radius 50 and reports the zoom
	 * in a toast. It overwrites the shared location's coordinates, and because user 10026 differs
	 * from CurrUser, AddMarker creates or moves that user's marker. liveThread resets IDs and
	 * angle each pass but not coordinates, so these coordinates go out until the next fix.
	 */
	public void showInfo(Marker _marker){
		
		String str="";
		str += "ZOOM:"+ aMap.getCameraPosition().zoom;
		double[] gps = Common.GetAround(_marker.getPosition().latitude,_marker.getPosition().longitude,50);
		
		myLocation.setLatitude(gps[2]);  
		myLocation.setLongitude(gps[3]);  
		myLocation.setActiveID(201402l);  
		myLocation.setUserID(10026l);  
		myLocation.setRotateAngle(175);  
		AddMarker(myLocation);
		
		Toast.makeText(mActivity, str+":"+gps[2]+":"+gps[3], Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Queues the stop message before closing the client so it can still be written. Clearing
	 * isRunning ends the send loop within one sleep of up to a second.
	 */
	public void Destroy(){

		mSensorManager.unregisterListener(mSensorListener);

		CSMStopDrive stopDrive = new CSMStopDrive();
		stopDrive.setActiveID(201401l);
		stopDrive.setUserID(CurrUser);
		minaWrite(stopDrive);
		live.isRunning = false;
		((MinaClientThread) clientThread).close();

		EBCache.EB_MINA.unregister(this);
	}
	
	/**
	 * Starts the client thread, whose connection result arrives as an Integer event, then the send
	 * loop, then the map. A second call would start the same Thread again and throw
	 * IllegalThreadStateException.
	 */
	public void Init(){ 
		
		clientThread.start();
		new Thread(live).start();
		
		setUpMap();
		
		mTaklButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mTaklButton.isEnabled()){
					Toast.makeText(mActivity, "其他人正在讲话！", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mTaklButton.setOnTouchListener(new  View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While someone else holds the floor, every event is consumed and the toast
				// appears only on the down event, not once per move.
				int action = event.getAction();
				if(isOtherSpeaking){
					if(action == MotionEvent.ACTION_DOWN)
						Toast.makeText(mActivity, "其他人正在讲话！", Toast.LENGTH_LONG).show();
					return true;
				}
				switch (action) {
				// Only asks the server for the floor; recording starts when the server echoes
				// command 0 with this user's ID.
				case MotionEvent.ACTION_DOWN: {   
					CCMCommand startCommand = new CCMCommand();
					startCommand.setCommandID(0); //start
					startCommand.setUserID(CurrUser);
					startCommand.setActiveID(201401l);
					minaWrite(startCommand);
					
					speakerLayout.startAnimation(mShowAction);
					speakerLayout.setVisibility(View.VISIBLE);
					break;
				}
				// Cancel is handled like release so a gesture stolen by a parent view still ends
				// the talk.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:{

					if(isServerLock){ //若服务器锁定，则不能停止发送
						speakerLayout.startAnimation(mHiddenAction);
						speakerLayout.setVisibility(View.GONE);  
						break;
					}else{
						AudioWrapper.stopRecord();
						isRecording = false;
						
						CCMCommand stopCommand = new CCMCommand();
						stopCommand.setCommandID(1);  //stop
						stopCommand.setUserID(CurrUser);
						stopCommand.setActiveID(201401l);
						minaWrite(stopCommand);
						
						speakerLayout.startAnimation(mHiddenAction);
						speakerLayout.setVisibility(View.GONE);
					}
					
					break;
				}
				}

				// Consuming every action keeps the button receiving the rest of the gesture,
				// including the release.
				return true;
			}
		});
	}
	
	/**
	 * Builds the self icon from the custom_mark layout and hides the accuracy circle with
	 * transparent colours. Enabling the location layer last, after setLocationSource, makes the
	 * map call activate.
	 */
	private void setUpMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		
		View markView = mActivity.getLayoutInflater().inflate(R.layout.custom_mark, null);
		
		markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
        
		markView.findViewById(R.id.imageView_back).setBackgroundResource(R.drawable.driving_mode_poi_info_self);
        
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(markView));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}
	
	/**
	 * An unknown ID changes nothing; the marker is taken off the map before its entry is dropped.
	 */
	public void RemoveMarker(long userID){
		
		synchronized (markers) {
			if(markers.containsKey(userID))
			{
				Marker mark = markers.get(userID);
				mark.remove();
				markers.remove(userID);
			}
		}
		
	}
	
	/**
	 * Ignores this user's own echoes. A known user's marker is moved and rotated in place; a new
	 * user gets a marker anchored at its centre, so rotation turns it about that point, with the
	 * user ID as snippet.
	 */
	public void AddMarker(CCMLocation location){
		
		if(CurrUser == location.getUserID())
			return ;
		
		if(markers.containsKey(location.getUserID()))
		{
			Marker mark = markers.get(location.getUserID());
			mark.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			mark.setRotateAngle(location.getRotateAngle());  
		}else{
			
			//临时测试代码
			System.out.println("NewMarker:"+location.getUserID());   
			markerOpA = new MarkerOptions();
			markerOpA.anchor(0.5f, 0.5f);
			
			markerOpA.position(new LatLng(location.getLatitude(), location.getLongitude()));  
			markerOpA.title("辽A74110");
			markerOpA.snippet(location.getUserID()+"");
			
			View markView = mActivity.getLayoutInflater().inflate(R.layout.custom_mark, null);
			
			Random r = new Random();
			int icon = r.nextInt(5);
			if(icon == 1)
				markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
			else if(icon == 2)
				markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
			else if(icon == 3)
				markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
			else if(icon == 4)
				markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
			else
				markView.findViewById(R.id.imageView_icon).setBackgroundResource(R.drawable.n_obvizo_default_header_defult); 
	        
			markerOpA.icon(BitmapDescriptorFactory.fromView(markView));// 设置marker的图标  
			markerOpA.perspective(true);//设置3D视图，远小近大
			markerOpA.draggable(false);//设置Marker不可拖动
			
			markerOpA.period(50);
			marker = aMap.addMarker(markerOpA);
			marker.setRotateAngle(location.getRotateAngle());  
		
			markers.put(location.getUserID(), marker);
		}
	}
	
	/** 
	 * 自定义移动地图过程
	 * @param update 移动参数
	 * @param callback 移动完成响应事件
	 */  
	private void changeCamera(CameraUpdate update,  
			AMap.CancelableCallback callback) {  
		// Moves the camera at once without animation; the callback argument is not passed on.
		aMap.moveCamera(update);  
	} 
	
	public void onEventMainThread(Integer minaState) {
        // Value 1 means the client connected, and this device then announces itself with
        // CSMStartDrive; any other value is reported as a failure.
        if (minaState == 1) {
        	 
        	CSMStartDrive startDrive = new CSMStartDrive();
        	startDrive.setActiveID(201401l);
     		startDrive.setUserID(CurrUser);
     		minaWrite(startDrive);
     		
     		Toast.makeText(mActivity, "连接对讲服务器成功！", Toast.LENGTH_LONG).show();   
        } else {
        	Toast.makeText(mActivity, "连接对讲服务器失败！", Toast.LENGTH_LONG).show();   
        }
	}
	
	
	public void onEventMainThread(CCMLocation minaLocation) {
        // Own locations echoed back by the server are dropped inside AddMarker.
        AddMarker(minaLocation);
	}
	
	/**
	 * 有用户加入
	 * @param startDrive
	 */
	public void onEventMainThread(CSMStartDrive startDrive) {
		Toast.makeText(mActivity, startDrive.getUserID()+" 加入位置共享模式！", Toast.LENGTH_LONG).show(); 
	}
	
	/**
	 * 有用户退出
	 * @param stopDrive
	 */
	public void onEventMainThread(CSMStopDrive stopDrive) {
		Toast.makeText(mActivity, stopDrive.getUserID()+" 退出位置共享模式！", Toast.LENGTH_LONG).show(); 
		// Removes the leaving user's marker as well as showing the toast.
		RemoveMarker(stopDrive.getUserID());
	}
	
	/**
	 * command 0：开始讲话   1：停止讲话   -1：服务器锁定
	 * @param event
	 */
	public void onEventMainThread(CCMCommand event) {
		
		// Command 0 with this user's ID is the server granting the floor, so recording starts only
		// here and not on touch.
		if(event.getCommandID() == 0 && event.getUserID() == CurrUser){
			isRecording = true;
			
			AudioWrapper.startRecord();
			
			mTaklButton.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_press); 
		}else if(event.getCommandID() == 0){
			
			isOtherSpeaking = true;
			mTaklButton.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_unable);  
			
			speakerLayout.startAnimation(mShowAction);
			speakerLayout.setVisibility(View.VISIBLE);  
			
			//如果正在录音，则不播放
			if(!isRecording)
				AudioWrapper.startListen();
			
		}else if(event.getCommandID() == 1){
			
			speakerLayout.startAnimation(mHiddenAction);
			speakerLayout.setVisibility(View.GONE);
			
			AudioWrapper.stopListen();
			
			mTaklButton.setEnabled(true);
			isOtherSpeaking = false;
			mTaklButton.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_normal);
			
		}else if(event.getCommandID() == -1){
			isServerLock = true;
		}
	}
	
	/**
	 * Every outgoing message passes through here, from the main thread and from liveThread.
	 */
	public void minaWrite(Object mes) {
		((MinaClientThread) clientThread).write(mes);
	}

	/**
	 * Drops the marker onto staticPlace with a bounce over 1500 ms. The start is found in screen
	 * space, 100 pixels above the target, and converted back to coordinates. Every 16 ms, t blends
	 * start and target: t 0 gives the start and t 1 the target, where the reposting stops. The
	 * Handler binds to the calling thread, which therefore needs a Looper.
	 */
	public void jumpPoint(final Marker marker, final LatLng staticPlace) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(staticPlace);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                
                double lng = t * staticPlace.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * staticPlace.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
	
	/**
	 * The plain Location callbacks are required by the interface; fixes are handled only by the
	 * AMapLocation overload.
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


	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwards the fix to the map first, then copies it under the lock so liveThread cannot
		// send latitude from one fix with longitude from another.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			
			synchronized (myLocation) {
				myLocation.setLatitude(aLocation.getLatitude());  
				myLocation.setLongitude(aLocation.getLongitude());  
				myLocation.setActiveID(201401l);  
				myLocation.setUserID(CurrUser);  
				myLocation.setRotateAngle(currAngel);  
			}
		}
	}


	@Override
	public void activate(OnLocationChangedListener listener) {
		// The manager is created once; later calls only replace the listener until deactivate
		// clears the manager.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mActivity);
			/*
			 * setGpsEnable：设置true表示混合定位中包含gps定位，false表示纯网络定位
			 * requestLocationUpdates：第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
		}
	}


	@Override
	public void deactivate() {
		mListener = null;
		// Updates are removed before the manager is destroyed, and the field is nulled so the next
		// activate creates a new one.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	
	

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		 // Has no effect on display because getInfoWindow always returns a view.
		 return null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		// Inflates a fresh custom_info_window on each call; no marker data is bound into it.
		return mActivity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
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
	public boolean onMarkerClick(Marker arg0) {
		// Toggles the info window; returning true suppresses the map's default click handling.
		if (arg0.isInfoWindowShown()) {
			arg0.hideInfoWindow();
		} else {
			arg0.showInfoWindow();
		}
		return true;
	}
	
	/**
	 * 监控线程，每秒发送本人位置信息
	 *
	 */
	class liveThread implements Runnable {
		/**
		 * Set when run starts and cleared by Destroy to end the loop.
		 */
		boolean isRunning = false;
		public Boolean isRunning() {
			return isRunning;
		}
		@Override
		public void run() {
			isRunning = true;
			// The loop runs until Destroy clears isRunning; an interrupt is caught and the loop goes
			// on. IDs are reset on every pass because showInfo overwrites myLocation with other values.
			while (isRunning) {
				synchronized (myLocation) {
					myLocation.setActiveID(201401l);  
					myLocation.setUserID(CurrUser);  
					myLocation.setRotateAngle(currAngel);  
					// The lock is held across the write so a location fix cannot change the object
					// while it is handed to the client.
					minaWrite(myLocation);
				}

				try {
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
}

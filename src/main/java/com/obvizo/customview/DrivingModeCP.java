/*
 * Runs a group-driving session on an AMap map: it shows other members as markers, streams this
 * user's position and runs a push-to-talk exchange over a MinaClientThread connection. The
 * constructor registers on EB_MINA, starts the orientation sensor and builds the client and
 * location threads; Init must follow to start the connection, set up the map and hook the talk
 * button. When EB_MINA posts the Integer 1, a start message goes out and liveThread writes
 * myLocation once a second, while location callbacks keep myLocation current under its lock.
 * Incoming CCMLocation and CCMCommand events update markers, member counts and talk state; Destroy
 * sends the stop message and tears everything down.
 */
package com.obvizo.customview;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.obvizo.activity.DrivingMode;
import com.obvizo.audio.base.AudioWrapper;
import com.obvizo.audio.base.MinaClientThread;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.obvizo.v2.customview.NCircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.torbelor.im.message.AudioData;
import com.torbelor.im.message.CCMCommand;
import com.torbelor.im.message.CCMLocation;
import com.torbelor.im.message.CSMStartDrive;
import com.torbelor.im.message.CSMStopDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * setUpMap registers this object as the map's location source and as its marker, drag, load,
 * info-window click and info-window adapter callback, so those map callbacks all land here.
 */
public class DrivingModeCP implements LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {
	private DrivingMode mActivity;
	private MapView mapView;

	/** 高德地图 */
	private AMap aMap;
	/**
	 * Latest heading from the sensor listener, read by the location callback and liveThread; being
	 * static, it is shared by every instance.
	 */
	private static float currAngel;
	/**
	 * Always holds a MinaClientThread; minaWrite and Destroy cast it back to that type.
	 */
	Thread clientThread = null;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private Button mTaklButton;
	private Long actiId;
	private Long userId;
	private String pic;
	private long CurrUser;
	private CCMLocation myLocation;
	/**
	 * Turns the orientation azimuth into the my-location icon rotation as 360 minus DATA_X, so a
	 * reading of 90 gives 270, and keeps the result in currAngel for outgoing locations.
	 */
	private final SensorListener mSensorListener = new SensorListener() {
		public void onSensorChanged(int sensor, float[] values) {
			float cirtle=360;
			cirtle=cirtle-values[SensorManager.DATA_X];
			aMap.setMyLocationRotateAngle(cirtle);
			currAngel = cirtle;
		}

		public void onAccuracyChanged(int sensor, int accuracy) {
		}
	};

	/**
	 * True only from a grant (command 11 for this user) until the finger lifts or Destroy runs.
	 */
	boolean isRecording = false;
	/**
	 * True while a finger is on the talk button; the grant handler checks it so a grant that
	 * arrives after release is handed straight back.
	 */
	boolean isTalkHeld = false;
	/**
	 * One marker per other member, keyed by user ID, so later locations move the existing marker.
	 */
	private HashMap<Long, Marker> markers;

	private LinearLayout speakerLayout;

	private TextView map_topframe_text;
	TranslateAnimation mShowAction;
	TranslateAnimation mHiddenAction;
	private SensorManager mSensorManager;

	// 位图资源文件
	ArrayList<BitmapDescriptor> giflist;
	MarkerOptions markerOpA;
	Marker marker;

	/**
	 * One map per joined member under the key "mid"; the join and leave toasts add 1 to its size
	 * to count this user.
	 */
	private List<HashMap> memberList = new ArrayList<HashMap>();

	public DrivingModeCP(DrivingMode context, Button talkButton,
			MapView mapView, Long actiId, Long userId, String pic) {
		System.out.println(">>actiId = " + actiId);
		// Registering here lets the onEventMainThread overloads receive connection status, member
		// locations and talk commands.
		EBCache.EB_MINA.register(this);
		mActivity = context;
		this.actiId = actiId;
		this.userId = userId;
		this.pic = pic;
		mTaklButton = talkButton;
		this.mapView = mapView;
		this.myLocation = new CCMLocation();
		markers = new HashMap<Long, Marker>();
		giflist = new ArrayList<BitmapDescriptor>();
		live = new liveThread();
		clientThread = new MinaClientThread();
		// 讲话动画
		speakerLayout = (LinearLayout) context
				.findViewById(R.id.map_topframe_layout);
		map_topframe_text = (TextView) speakerLayout
				.findViewById(R.id.map_topframe_text);

		// Slides the banner down from one own height above (-1.0 of its height) into place in 200
		// ms; mHiddenAction is the reverse.
		mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(200);

		mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(200);
		mSensorManager = (SensorManager) mActivity
				.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener,
				SensorManager.SENSOR_ORIENTATION,
				SensorManager.SENSOR_DELAY_GAME);
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		// Own user ID, compared against incoming messages to tell this user's commands and
		// locations from others'.
		this.CurrUser = userId;
		Runnable r = new Runnable() {

			@Override
			public void run() {
			}
		};
		r.run();
	}

	// 显示图片
	public void LoadImage(String uri, final ImageLoadingListener listener) {
		// Forwards to the shared image loader with the shared options; results arrive through the
		// listener's callbacks.
		Instance.imageLoader.loadImage(uri, Instance.options, listener);
	}

	private NCircleImageView niv;
	private ImageView biv;

	// 在点击的marker附近添加标记，并提示缩放级别与坐标
	public void showInfo(Marker marker) {
		String info = "";
		info += "ZOOM:" + aMap.getCameraPosition().zoom;
		double[] da = Common.GetAround(marker.getPosition().latitude,
				marker.getPosition().longitude, 50);
		myLocation.setLatitude(da[2]);
		myLocation.setLongitude(da[3]);
		myLocation.setActiveID(actiId);
		myLocation.setUserID(userId);
		myLocation.setRotateAngle(175);
		AddMarker(myLocation);
		Toast.makeText(mActivity, info + ":" + da[2] + ":" + da[3],
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 结束自驾，注销监听
	 */

	public void Destroy() {
		// Steps run in order: stop the sensor, end any recording and give the mic back, send the
		// stop message, stop the location loop, then close the connection, so the stop message is
		// written before the close.
		mSensorManager.unregisterListener(mSensorListener);
		if (isRecording) {
			isRecording = false;
			EBCache.EB_MSG.unregister(clipSender);
			AudioWrapper.stopRecord();
			releaseMic();
		}
		CSMStopDrive csm = new CSMStopDrive();
		csm.setActiveID(actiId);
		csm.setUserID(CurrUser);
		minaWrite(csm);
		// The loop only checks the flag after its current sleep, so one more location may go out
		// up to a second later.
		live.isRunning = false;
		((MinaClientThread) clientThread).close();
		EBCache.EB_MINA.unregister(this);
	}

	/**
	 * 设置地图属性
	 */
	private void setUpMap() {
		// The map is fetched once and reused on later calls.
		if (aMap == null) {

			aMap = mapView.getMap();
		}
		// Final because the image callback below rebuilds the icon from this style and markView
		// after the load finishes.
		final MyLocationStyle myLocationStyle = new MyLocationStyle();
		final View markView = mActivity.getLayoutInflater().inflate(
				R.layout.custom_mark, null);
		biv = (ImageView) markView.findViewById(R.id.imageView_icon_bg);
		niv = (NCircleImageView) markView.findViewById(R.id.imageView_icon);
		// Backslashes in the stored picture path become forward slashes under BASE_URL, so
		// "a\b.png" becomes "a/b.png".
		LoadImage(Configs.BASE_URL + pic.replace('\\', '/'),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// On a successful load the avatar is scaled to the background image's
						// layout height and width and the icon is re-rendered and reapplied; a
						// failed or cancelled load keeps the default icon set below.
						if (bitmap != null) {

							niv.setImageBitmap(AppUtils.resetBitmapSize(bitmap,
									biv.getLayoutParams().height, biv
											.getLayoutParams().width));
							myLocationStyle.myLocationIcon(BitmapDescriptorFactory
									.fromView(markView));
							aMap.setMyLocationStyle(myLocationStyle);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// The default header is set before the first render, so the icon is usable until the
		// avatar arrives.
		markView.findViewById(R.id.imageView_icon).setBackgroundResource(
				R.drawable.n_obvizo_default_header_defult);

		markView.findViewById(R.id.imageView_back).setBackgroundResource(
				R.drawable.driving_mode_poi_info_self);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromView(markView));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setMyLocationStyle(myLocationStyle);
		// Setting the location source makes the map call activate and deactivate on this object.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);

	}

	public void RemoveMarker(long userID) {
		synchronized (markers) {
			if (markers.containsKey(userID)) {
				Marker mark = markers.get(userID);
				mark.remove();
				markers.remove(userID);
			}
		}
	}

	/**
	 * Locations of CurrUser are never drawn. A known user's marker is moved and rotated; an unknown
	 * user gets a new marker keyed by user ID.
	 */
	public void AddMarker(CCMLocation ccml) {
		System.out.println(">>>>>>>>>>>>>>AddMark");
		if (CurrUser != ccml.getUserID()) {
			if (markers.containsKey(ccml.getUserID())) {
				Marker mark = markers.get(ccml.getUserID());
				mark.setPosition(new LatLng(ccml.getLatitude(), ccml
						.getLongitude()));
				mark.setRotateAngle(ccml.getRotateAngle());
			} else {
				System.out.println("NewMarker:" + ccml.getUserID());
				markerOpA = new MarkerOptions();
				// A centred anchor makes the marker rotate around its middle when the heading
				// changes.
				markerOpA.anchor(0.5f, 0.5f);
				markerOpA.position(new LatLng(ccml.getLatitude(), ccml
						.getLongitude()));
				markerOpA.title("辽A74110");
				// The snippet carries the member's user ID as text.
				markerOpA.snippet("" + ccml.getUserID());
				View markView = mActivity.getLayoutInflater().inflate(
						R.layout.custom_mark, null);
				int ran = new Random().nextInt(5);
				if (ran == 1) {
					markView.findViewById(R.id.imageView_icon)
							.setBackgroundResource(
									R.drawable.n_obvizo_default_header_defult);
				} else if (ran == 2) {
					markView.findViewById(R.id.imageView_icon)
							.setBackgroundResource(
									R.drawable.n_obvizo_default_header_defult);

				} else if (ran == 3) {
					markView.findViewById(R.id.imageView_icon)
							.setBackgroundResource(
									R.drawable.n_obvizo_default_header_defult);
				} else if (ran == 4) {
					markView.findViewById(R.id.imageView_icon)
							.setBackgroundResource(
									R.drawable.n_obvizo_default_header_defult);
				} else {
					markView.findViewById(R.id.imageView_icon)
							.setBackgroundResource(
									R.drawable.n_obvizo_default_header_defult);
				}
				markerOpA
						.icon(BitmapDescriptorFactory.fromView(markView));// 设置marker的图标
				markerOpA.perspective(true);
				markerOpA.draggable(false);
				markerOpA.period(50);
				marker = aMap.addMarker(markerOpA);
				marker.setRotateAngle(ccml.getRotateAngle());
				// Stored so the next location for this user moves and rotates this marker instead
				// of adding another.
				markers.put(ccml.getUserID(), marker);
			}

		}

	}

	class markCheckThread implements Runnable {

		@Override
		public void run() {

		}

	}

	/**
	 * Applies the update at once with moveCamera, without animation.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.moveCamera(update);
	}

	/**
	 * Fixed camera preset at zoom 18, bearing 0 and tilt 30.
	 */
	static final CameraPosition LUJIAZUI = new CameraPosition.Builder()
			.target(new LatLng(31.238068, 121.501654)).zoom(18f).bearing(0)
			.tilt(30).build();

	/**
	 * 1 is taken as a successful connection: the start message is sent, the location loop starts
	 * and talking is enabled; any other value leaves the button disabled.
	 */
	public void onEventMainThread(Integer mes) {
		if (mes == 1) {
			CSMStartDrive startDrive = new CSMStartDrive();
			startDrive.setActiveID(actiId);
			startDrive.setUserID(CurrUser);
			minaWrite(startDrive);
			new Thread(live).start();
			Toast.makeText(mActivity, "连接对讲服务器成功！", Toast.LENGTH_LONG).show();
			mTaklButton.setEnabled(true);
		} else {
			mTaklButton.setEnabled(false);
			Toast.makeText(mActivity, "连接对讲服务器失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Catch-all overload; other event types posted on the bus are ignored here.
	 */
	public void onEventMainThread(Object ob) {

	}

	/**
	 * 活动定位监听，更新成员标记
	 */
	public void onEventMainThread(com.torbelor.im.message.CCMLocation para) {
		AddMarker(para);
	}

	public void Init() {
		// The button stays disabled until the connection reports success.
		mTaklButton.setEnabled(false);
		clientThread.start();

		setUpMap();
		mTaklButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTaklButton.isEnabled()) {
					Toast.makeText(mActivity, "其他人正在讲话！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// A long press asks for the mic with command 10 carrying this user's and activity's IDs;
		// recording waits for the grant (11).
		mTaklButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				isRecording = false;
				CCMCommand commd = new CCMCommand();
				commd.setCommandID(10);
				commd.setUserID(CurrUser);
				commd.setActiveID(actiId);
				minaWrite(commd);
				return false;
			}
		});

		mTaklButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Returning false on ACTION_DOWN leaves the event to the button, so its long-press
				// detection still runs.
				case MotionEvent.ACTION_DOWN:
					isRecording = false;
					isTalkHeld = true;
					break;
				// On release after a grant, this stops recording (clipSender then sends the clip
				// and 13), and restores the banner and button. Returning true consumes the release.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isTalkHeld = false;
					if (isRecording) {
						isRecording = false;
						AudioWrapper.stopRecord();
						speakerLayout.startAnimation(mHiddenAction);
						speakerLayout.setVisibility(View.GONE);
						mTaklButton
								.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_normal);
						mTaklButton.setEnabled(true);
						return true;
					}
					break;
				}
				return false;
			}
		});
	}

	public void onEventMainThread(CCMCommand command) {
		if (command.getUserID() == CurrUser) {
			if (command.getCommandID() == 11) {
				// A grant that arrives after the finger has lifted is returned at once with 13,
				// and nothing is recorded.
				if (!isTalkHeld) {
					releaseMic();
					return;
				}
				isRecording = true;
				// clipSender is registered before recording starts so it catches the clip posted
				// when recording stops.
				EBCache.EB_MSG.register(clipSender);
				AudioWrapper.startRecord();
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_press);
				speakerLayout.startAnimation(mShowAction);
				speakerLayout.setVisibility(View.VISIBLE);
				map_topframe_text.setText("" + command.getUserID() + " " + "正在讲话");
				mActivity.Alert("抢麦成功，可以开始讲话");
			} else if (command.getCommandID() == 12) {
				mActivity.Alert("抢麦失败，有人在说话");
			} else if (command.getCommandID() == 13) {
				AudioWrapper.stopRecord();
				mActivity.Alert("成功放麦");
			}
		} else {
			// Another member holds the mic: the button is disabled, the banner shows who speaks,
			// and playback starts unless this device is recording.
			if (command.getCommandID() == 11) {
				map_topframe_text.setText("" + command.getUserID() + " " + "正在讲话");
				mTaklButton.setEnabled(false);
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_unable);
				speakerLayout.startAnimation(mShowAction);
				speakerLayout.setVisibility(View.VISIBLE);
				if (!isRecording) {
					AudioWrapper.startListen();
				}
				mActivity.Alert("有人讲话，您已启动监听");
			} else if (command.getCommandID() == 13) {
				AudioWrapper.stopListen();
				speakerLayout.startAnimation(mHiddenAction);
				speakerLayout.setVisibility(View.GONE);
				mTaklButton.setEnabled(true);
				mTaklButton
						.setBackgroundResource(R.drawable.driving_mode_talk_btn_bg_normal);
				mActivity.Alert("别人已放麦，监听停止");
			} else if (command.getCommandID() == 1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mid", command.getUserID());
				memberList.add(map);
				Toast.makeText(
						mActivity,
						command.getUserID() + " "
								+ "加入自驾模式！目前自驾模式中的成员数： "
								+ (memberList.size() + 1), Toast.LENGTH_LONG)
						.show();
			} else if (command.getCommandID() == 2) {
				// Passed as text because removeMember compares String.valueOf of the stored ID,
				// removing every entry for that user before the marker goes.
				removeMember(command.getUserID() + "");
				Toast.makeText(
						mActivity,
						command.getUserID() + " " + "离开自驾模式！目前自驾模式中的成员数： "
								+ (memberList.size() + 1), Toast.LENGTH_LONG)
						.show();
				RemoveMarker(command.getUserID());
			}
		}
	}

	/**
	 * Takes the clip that SingleRecorder posts on EB_MSG when the recording stops, once per grant,
	 * and sends it before releasing the mic (13), so listeners get it before they stop.
	 */
	private final Object clipSender = new Object() {
		public void onEvent(AudioData clip) {
			// Unregistering first limits sending to one clip per grant.
			EBCache.EB_MSG.unregister(this);
			clip.setUserID(CurrUser);
			clip.setActiveID(actiId);
			minaWrite(clip);
			releaseMic();
		}
	};

	/** Gives the mic back (13). */
	private void releaseMic() {
		CCMCommand commd = new CCMCommand();
		commd.setCommandID(13);
		commd.setUserID(CurrUser);
		commd.setActiveID(actiId);
		minaWrite(commd);
	}

	/**
	 * Every outgoing message goes through this cast to the shared client.
	 */
	public void minaWrite(Object mes) {
		((MinaClientThread) clientThread).write(mes);
	}

	/**
	 * Drops the marker from 100 screen pixels above staticPlace down to it with a bounce over 1500
	 * ms, re-posting every 16 ms while t < 1; position is a blend, so t = 0 gives the raised point
	 * and t = 1 gives staticPlace.
	 */
	public void jumpPoint(final Marker marker, final LatLng staticPlace) {

		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();

		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(staticPlace);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		// 使用BounceInterpolator效果

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / 1500);
				double lng = t * staticPlace.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * staticPlace.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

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
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// After deactivate mListener is null, so late fixes are ignored.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Locked on myLocation, the same lock liveThread holds while sending, so a send never
			// sees half-updated fields.
			synchronized (myLocation) {
				myLocation.setLatitude(aLocation.getLatitude());
				myLocation.setLongitude(aLocation.getLongitude());
				myLocation.setActiveID(actiId);
				myLocation.setUserID(CurrUser);
				myLocation.setRotateAngle(currAngel);
				myLocation.setActiveID(actiId);
				myLocation.setUserID(CurrUser);
				myLocation.setRotateAngle(currAngel);
			}
		}
	
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created once per activation and asks for "lbs" updates every 2000 ms or
		// 10 m with GPS enabled.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(mActivity);
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		// Updates are removed and the manager destroyed before the field is cleared, so the next
		// activate builds a new one.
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

	/**
	 * 自定义infowinfow窗口
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Returning a non-null view makes the map draw this fresh layout as the whole info window.
		View infoWindow = mActivity.getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		return infoWindow;
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {

	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 监听点击marker事件回调
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window; returning true tells the map the click is handled.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;

	}

	/**
	 * Writes myLocation to the server once a second while isRunning is set; Destroy clears the
	 * flag.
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
				synchronized (myLocation) {
					myLocation.setActiveID(actiId);
					myLocation.setUserID(CurrUser);
					myLocation.setRotateAngle(currAngel);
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

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	private liveThread live;

	private void removeMember(String mid) {
		if (memberList == null || memberList.size() == 0) {
			return;
		} else {
			for (int i = 0; i < memberList.size(); i++) {
				if (String.valueOf(memberList.get(i).get("mid")).equals(mid)) {
					memberList.remove(i);
					// Stepping back after a removal checks the element that shifted into slot i,
					// so duplicate IDs are all removed.
					i--;
				}
			}
		}
	}

	private void getOtherLocation(String mid, String otherMid) {
		System.out.println("请求获取" + otherMid + "经纬度");
	}
}

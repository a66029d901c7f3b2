/*
 * Shows a map of nearby car service points, picked by category, that are read from a local FinalDb
 * table, along with a marker for the user's own position. On first run, a background thread parses
 * the bundled mapmsg.xml into that table while a progress dialog counts the saved rows, and then
 * sets a "true" flag in preferences. Later runs instead call mCarInfoService.updatePoint with the
 * stored version, and onEventMainThread applies the add, update and delete lists in the reply.
 * Location fixes fill geoLat/geoLng and trigger handler message 888. Marker clicks fetch shop
 * details into a shared info window, and info window clicks plan a driving route.
 */
package com.obvizo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.NavigationEntity;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SAXHandler;
import com.obvizo.v2.customview.NCircleImageView;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalDb;

import org.xml.sax.SAXException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 新版：我的附近4S店、快修厂、个人修理工(约车点)
 * 
 */
@ContentView(R.layout.my_place_map_page)
public class NFsMyPlaceActivity extends BaseActivity implements
		AMapLocationListener, RouteSearch.OnRouteSearchListener,
		AMap.OnInfoWindowClickListener, Runnable, AMap.OnMarkerClickListener,
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
		LocationSource {

	@Inject
	ClubService clubService;
	/**
	 * Asynchronous service whose replies come back through onEventMainThread, matched by method
	 * name ("GetCarServiceInfo" or "updatePoint").
	 */
	@Inject
	MyCarInfoService mCarInfoService;
	MapView mapView; // 地图控件
	AMap aMap; // 地图对象
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;

	// 当前位置LatLng
	Double geoLat = 0.0;
	/**
	 * A value of 0.0 here means no usable fix yet; handler message 888 and activate both treat a
	 * zero coordinate as unknown.
	 */
	Double geoLng = 0.0;
	/**
	 * Created in setUpMap with this activity as listener, so driving results arrive in
	 * onDriveRouteSearched.
	 */
	RouteSearch routeSearch;

	private DriveRouteResult driveRouteResult;

	/**
	 * One inflated view reused for every info window; render rewrites its labels each time a
	 * marker's window is built.
	 */
	View mWindow;
	private ImageView biv;// 背景图片ImageView
	private NCircleImageView niv;// 头像图片ImageView
	/**
	 * These exist only after showPersentDialog has run, and mhandler writes to them, so progress
	 * messages must only be sent after the dialog is shown.
	 */
	private TextView cCountView, all_count_tv;
	private Dialog dialog;

	private ProgressBar progressBar;

	// 当前位置相关标识
	private boolean loadingSubmitServer = true;
	/**
	 * Filled from each accepted location fix but only logged.
	 */
	String mProvinceName;

	// 数据表
	DBHelper db;
	/**
	 * Holds the NavigationEntity rows for all categories; seeded from XML on first run and patched
	 * by updatePoint replies afterwards.
	 */
	private FinalDb finaldb;

	RouteSearch.FromAndTo fromAndTo;
	Long mCsiProvince;
	/**
	 * Chooses the marker icon in AddMaker and is set by each category button; it starts at 2,
	 * matching the 4S entry in the comment.
	 */
	Long mCsiType = 2L;// 0美容、1快修、2、4S、3个人修理工
	private Marker nowMarker;
	List<CarServiceInfo> mCarInfoList4SandroidRepairPlant;
	List<DuserinfoInfo> DuserinfoInfoList4SandroidRepairPlant;
	List<CarServiceInfo> mCarInfoList;
	/**
	 * Last marker whose info window was rendered; onMapClick hides its window.
	 */
	Marker currentMarker;
	private TextView content_tc;// 店铺的描述
	private TextView map_tel_info;// 店铺的电话
	private TextView titleUi;// 店铺的标题
	private ImageView logo_iv;
	public SAXHandler SaxHandler = null;
	/**
	 * Preferences file whose "flag" key stays "false" until the XML import loop has finished.
	 */
	private String PREFS_NAME = "map_auto_backups_flag";
	private String MAP_VERSION = "map_version";
	private String map_version_cache;
	/**
	 * Rows of the selected category; each shop marker stores its index here through period(i), so
	 * this list must only change together with a redraw by AddMaker.
	 */
	private List<NavigationEntity> dataList = new ArrayList<NavigationEntity>();
	/**
	 * Lets onMarkerClick tell shop markers apart from the user's own position marker.
	 */
	private List<Marker> shopMarkers = new ArrayList<Marker>();
	@InjectView(R.id.my_place_map_back)
	ImageView my_place_map_back;
	@InjectView(R.id.my_place_map_type_0)
	TextView my_place_map_type_0;
	@InjectView(R.id.my_place_map_type_1)
	TextView my_place_map_type_1;
	@InjectView(R.id.my_place_map_type_2)
	TextView my_place_map_type_2;
	@InjectView(R.id.my_place_map_type_3)
	TextView my_place_map_type_3;

	@InjectView(R.id.my_place_map_type_4)
	TextView my_place_map_type_4;

	@InjectView(R.id.my_place_map_exit_tv)
	TextView my_place_map_exit_tv;
	private DisplayImageOptions options;
	UserInfo userInfo;
	/**
	 * Set in onMarkerClick and read when the detail reply arrives, to decide which entity type to
	 * parse.
	 */
	private String iscustomerFlag = "false";// 判断地址是否是商家地址
	private List<NavigationEntity> cacheList = new ArrayList<NavigationEntity>();
	private LayoutInflater inflater = null;
	private float count = 0;// 当前进度
	/**
	 * Initial total shown before parsing; the import thread replaces it with the parsed row count.
	 */
	private float xmlcount = 1172;// 省级地图总进度

	/**
	 * Called on the main thread for each saved row. Example: with 293 of 1172 rows saved,
	 * 293/1172*100 gives 25. When there are no rows, 0/0 is NaN, which casts to 0, and the
	 * equality 0 == 0 still dismisses the dialog.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressBar.setProgress((int) (count / xmlcount * 100));
			cCountView.setText(String.valueOf((int) count));
			all_count_tv.setText(String.valueOf((int) xmlcount));
			if (count == xmlcount) {
				dialog.dismiss();
			}

		};
	};

	/**
	 * Order matters here: the map is set up before location updates are requested, and the dialog
	 * is shown before the import thread starts, because that thread's progress messages touch the
	 * dialog's views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = Constants.getUserInfo(this);
		// 初始化数据库
		finaldb = FinalDb.create(this, "carloongchat.db", false, 38, null);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		setUpMap();
		inflater = LayoutInflater.from(this);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Fixes are delivered to onLocationChanged(AMapLocation); stopLocation removes this
		// registration.
		aMapLocManager.requestLocationUpdates("lbs", -1, 10, this);
		// Inflated once and returned by both info window adapter methods.
		mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		my_place_map_type_0.setOnClickListener(this);
		my_place_map_type_1.setOnClickListener(this);
		my_place_map_type_2.setOnClickListener(this);
		my_place_map_type_3.setOnClickListener(this);
		my_place_map_type_4.setOnClickListener(this);
		my_place_map_back.setOnClickListener(this);
		my_place_map_exit_tv.setOnClickListener(this);

		// Only these three lists get their initial values here.
		mCarInfoList4SandroidRepairPlant = new ArrayList<CarServiceInfo>();
		DuserinfoInfoList4SandroidRepairPlant = new ArrayList<DuserinfoInfo>();
		mCarInfoList = new ArrayList<CarServiceInfo>();

		// 图片加载配置
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		System.out.println(getmapSharedPreferences() + "!@!");

		// Once seeded, only an incremental update is requested, using the stored version ("1" if
		// none was saved).
		if (getmapSharedPreferences().equals("true")) {
			mCarInfoService.updatePoint(getmapVersionPreferences());
		}
		

		// Only the first import shows the dialog; on later runs dialog stays null and mhandler is
		// never messaged.
		if (getmapSharedPreferences().equals("false")) {
			showPersentDialog();

		}
		

		// Runs the import off the UI thread; it rereads the flag, so it does nothing once the
		// import has completed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getmapSharedPreferences().equals("false")) {
					// 初始化SaxHandler，并且传递两个参数
					SaxHandler = new SAXHandler("ROW", NFsMyPlaceActivity.this);

					try {
						// An IOException from opening the asset is only printed, and the loop
						// below then runs over whatever rows the handler holds.
						parserXml();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The total becomes the parsed row count, so count reaches it exactly when
					// every row has been handled.
					xmlcount = SaxHandler.getList().size();

					for (NavigationEntity bean : SaxHandler.getList()) {
						try {
							// A failed save lowers the total instead of raising count. For
							// example, with 10 rows and one failure, both end at 9, so the dialog
							// still closes.
							finaldb.save(bean);
							count++;
							mhandler.sendEmptyMessage(0);

						} catch (Exception e) {
							xmlcount--;
						}
					}
					// 没有网点时循环不发消息，这里再发一次，进度框才会关闭
					mhandler.sendEmptyMessage(0);

					// The flag is set only after the loop, so an import cut off midway runs again
					// on the next start.
					setmapSharedPreferences();
				}
			}

		}).start();
	}

	/**
	 * show dialog to show update progress
	 */
	public void showPersentDialog() {
		// The dialog is shown first and then has its whole content replaced by the progress
		// layout; setCancelable(false) keeps it open until mhandler dismisses it.
		dialog = new AlertDialog.Builder(NFsMyPlaceActivity.this).create();

		dialog.show();
		dialog.setCancelable(false);
		View view = inflater.inflate(R.layout.show_persent_dialog, null);
		cCountView = (TextView) view.findViewById(R.id.cCountView);
		all_count_tv = (TextView) view.findViewById(R.id.all_count_tv);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
		dialog.getWindow().setContentView(view);
	}

	/**
	 * Returns "false" when the flag was never written.
	 */
	public String getmapSharedPreferences() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		return settings.getString("flag", "false");
	}

	public void setmapSharedPreferences() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("flag", "true");
		editor.commit();
	}

	/**
	 * Version sent to updatePoint; defaults to "1".
	 */
	public String getmapVersionPreferences() {
		SharedPreferences settings = getSharedPreferences(MAP_VERSION, MODE_PRIVATE);
		return settings.getString("MAP_VERSION", "1");
	}

	/**
	 * Commits synchronously, so the version is on disk before the reply handler returns.
	 */
	public void setmapVersionferences(String version) {
		SharedPreferences settings = getSharedPreferences(MAP_VERSION, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("MAP_VERSION", version);
		editor.commit();
	}

	/**
	 * Before any fix, the camera starts at Configs.SHENYANG at zoom 16; this activity is
	 * registered as marker, info window and location source handler.
	 */
	private void setUpMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Configs.SHENYANG, 16));
		aMap.setMapTextZIndex(2);

		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);

		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	@Override
	protected void INIT() {

	}

	/**
	 * Clears every overlay on the map, including any route and the old position marker. It then
	 * re-adds the user marker, followed by one marker per dataList row. The row index is stored as
	 * the marker period, which onMarkerClick uses to find the row again.
	 */
	private void AddMaker() {
		if (aMap != null) {
			aMap.clear();// 清理图标
		}
		shopMarkers.clear();

		loadMyPlace();// 加载头像

		for (int i = 0; i < dataList.size(); i++) {
			NavigationEntity info = dataList.get(i);
			BitmapDescriptor bDescriptor = null;

			switch (mCsiType.intValue()) {
			case 0:
				// In the beauty category only, a row with csiCustomer "1" gets a separate icon.
				if (String.valueOf(info.getCsiCustomer()).equals("1"))
					bDescriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.n_obvizo_where_beautf);
				else
					bDescriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.n_obvizo_where_icon_1);
				break;
			case 1:
				bDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.n_obvizo_where_icon_2);
				break;
			case 2:
				bDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.n_obvizo_where_icon_3);
				break;
			case 3:
				bDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.n_obvizo_where_icon_pfsnal_331);
				break;
			case 4:
				bDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.n_obvizo_where_icon_pfsnal_3);
				break;

			default:
				break;
			}

			// Coordinates are stored as strings; a non-numeric value throws NumberFormatException
			// and stops adding the remaining markers.
			LatLng point = new LatLng(Double.parseDouble(info.getCsiLatitude()),
					Double.parseDouble(info.getCsiLongtitude()));
			shopMarkers.add(aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(point).title("").snippet("点击进入导航")
					.icon(bDescriptor).draggable(true).period(i)));
			bDescriptor.recycle();
		}
	}

	/**
	 * 加载我的位置坐标标记到地图上
	 */
	public void loadMyPlace() {
		// Uses the current geoLat/geoLng, so the marker sits at (0,0) if it is called before any
		// fix has arrived.
		LatLng mLatLng = new LatLng(geoLat, geoLng);

		// 新建标记

		final View markView = getLayoutInflater().inflate(
				R.layout.custom_mark, null);
		biv = (ImageView) markView.findViewById(R.id.imageView_icon_bg);
		niv = (NCircleImageView) markView.findViewById(R.id.imageView_icon);

		// Backslashes in the stored path become slashes before it is appended to BASE_URL, e.g.
		// "a\b.png" becomes "a/b.png".
		String imagePath = Configs.BASE_URL
				+ userInfo.getUserHeadPic().replace('\\', '/');
		LoadImage(imagePath, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The loaded avatar is scaled to the background image's layout height and width
				// before it is shown in the circular view.
				if (loadedImage != null) {
					niv.setImageBitmap(AppUtils.resetBitmapSize(loadedImage,
							biv.getLayoutParams().height, biv
									.getLayoutParams().width));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		// 加到地图上
		aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(mLatLng)
				.icon(BitmapDescriptorFactory.fromView(markView))
				.draggable(true));
	}

	/**
	 * 数据加载 HTTP拟态返回
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Reply to the detail request sent from onMarkerClick. It fills the labels that render
		// found in the shared info window view, so render must have run first.
		if (http.Match(mCarInfoService.This(), "GetCarServiceInfo")) {
			if (http.Success()) {
				if (iscustomerFlag.equals("true")) {
					final DuserinfoInfo bean = JsonUtil.GetEntity(

							JsonUtil.GetJsonObjByLevel(http.SuccessData()
									.toString(), "resultInfo",
									"DuserinfoInfoList"), DuserinfoInfo.class);
					titleUi.setText("店名:" + bean.getName());
					map_tel_info.setText("电话:" + bean.getFrontPhone());
					content_tc.setText("地址:" + bean.getAddress());

					ImageLoader.getInstance().displayImage(Configs.BASE_URL
							+ bean.getPhoto(), logo_iv, options);

					logo_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// These are three independent checks on the id, so an id containing
							// more than one of XPC, MRD and 4S triggers each matching action.
							if (bean.getUserinfoId().contains("XPC")) {
								Intent intent = new Intent(
										NFsMyPlaceActivity.this,
										RepairPlantsInfoActivity.class);
								intent.putExtra("userinfoId", bean.getUserinfoId());
								intent.putExtra("tag_iv1", bean.getBrandImg1());
								intent.putExtra("tag_iv2", bean.getBrandImg2());
								intent.putExtra("tag_iv3", bean.getBrandImg3());
								
								startActivity(intent);
							}
							if (bean.getUserinfoId().contains("MRD")) {
								Intent mIntent = new Intent(
										NFsMyPlaceActivity.this,
										MerchantInfoAcitivity.class);
								mIntent.putExtra("userId",
										bean.getUserinfoId());
								startActivity(mIntent);
							}

							if (bean.getUserinfoId().contains("4S")) {

								Toast.makeText(getApplicationContext(),
										"暂无详细信息", Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {

					// Rows whose point id lacks those markers are parsed as CarServiceInfo;
					// tapping the logo opens HomePageActivity with the whole bean in a Bundle.
					final CarServiceInfo bean = JsonUtil.GetEntity(JsonUtil
							.GetJsonObjByLevel(http.SuccessData().toString(),
									"resultInfo", "CarServiceInfo"),
							CarServiceInfo.class);

					titleUi.setText("店名:" + bean.getCsiName());
					content_tc.setText("地址:" + bean.getCsiAddress());
					map_tel_info.setText("电话:" + bean.getCsiMobile());
					logo_iv.setImageResource(R.drawable.umeng_socialize_share_pic);

					logo_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("CarServiceInfo", bean);
							Intent intent = new Intent(NFsMyPlaceActivity.this,
									HomePageActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}

			}

		}
	


		/***
		 * 获取最新的省级地图
		 */
		if (http.Match(mCarInfoService.This(), "updatePoint")) {
			// Applies the incremental update: listC rows are saved, listU rows updated and listD
			// rows deleted, and any missing list is skipped. The pointVersion is then stored so
			// the next start asks for changes after it.
			if (http.Success()) {

				JsonArray serviceUseList = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"listC");
				List<NavigationEntity> listServiceUserInfo = JsonUtil
						.GetEntityS(serviceUseList, NavigationEntity.class);
				if (listServiceUserInfo != null) {
					for (NavigationEntity bean : listServiceUserInfo) {
						finaldb.save(bean);

					}
				}
				JsonArray UpdateList = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"listU");
				List<NavigationEntity> listUpdateInfo = JsonUtil.GetEntityS(
						UpdateList, NavigationEntity.class);
				if (listUpdateInfo != null) {
					for (NavigationEntity bean : listUpdateInfo) {
						finaldb.update(bean);

					}
				}
				JsonArray deleteList = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"listD");
				List<NavigationEntity> listdeleteInfo = JsonUtil.GetEntityS(
						deleteList, NavigationEntity.class);
				if (listdeleteInfo != null) {
					for (NavigationEntity bean : listdeleteInfo) {
						finaldb.delete(bean);

					}
				}

				map_version_cache = JsonUtil.GetStringByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"pointVersion");
				setmapVersionferences(map_version_cache);

			}
		}
	

	}

	/**
	 * The map view follows each activity lifecycle step through these forwarding calls.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed.
		super.onDestroy();
		stopLocation();
		mapView.onDestroy();
		mapView.setVisibility(View.GONE);
	}

	/**
	 * These Location-based callbacks are left empty; fixes are handled in the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Stops location only if no fix has been received yet.
	 */
	@Override
	public void run() {
		// 尚未定位成功时停止定位
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	/**
	 * Nulling the field makes repeated calls harmless, e.g. after run() and again in onDestroy.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes are taken only while loadingSubmitServer is true. A fix with both latitude and
		// longitude above zero ends acceptance, while a fix such as (0.0, 0.0) keeps it open for
		// the next one. Each accepted fix sends message 888.
		if (loadingSubmitServer && location != null) {
			aMapLocation = location;// 判断超时机制
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();
			mProvinceName = aMapLocation.getProvince();

			// 如果经纬度是0的话，尝试着再次定位
			if (0.0 < geoLat && 0.0 < geoLng) {
				loadingSubmitServer = false;
			}
			Log.e("mProvinceName", String.valueOf(mProvinceName));

			Constants.getUserInfo(getApplicationContext());
			Log.e("mProvinceName", String.valueOf(mProvinceName));
			handler.sendEmptyMessage(888);
		}
	}

	/**
	 * Resets the info window to empty labels and the placeholder logo until the detail reply
	 * arrives, and centers the camera on the marker at the current zoom.
	 */
	public void render(Marker marker, View view) {
		currentMarker = marker;

		titleUi = ((TextView) view.findViewById(R.id.map_inforwindow_name));
		map_tel_info = ((TextView) view.findViewById(R.id.map_tel_info));
		content_tc = ((TextView) view.findViewById(R.id.map_inforwindow_info));
		logo_iv = ((ImageView) view.findViewById(R.id.logo_iv));
		titleUi.setText("店名:");
		map_tel_info.setText("电话:");
		content_tc.setText("地址:");
		logo_iv.setImageResource(R.drawable.umeng_socialize_share_pic);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				currentMarker.getPosition(), aMap.getCameraPosition().zoom));

	}

	@Override
	public View getInfoContents(Marker arg0) {
		render(arg0, mWindow);
		return mWindow;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		render(arg0, mWindow);
		return mWindow;
	}

	@Override
	public void onClick(View v) {
		// Each category button sets mCsiType, reloads dataList for the matching csiType from
		// finaldb and redraws the markers. The exit button restores the buttons and clears the
		// map, including any route, leaving only the user marker.
		switch (v.getId()) {

		case R.id.my_place_map_back: {
			finish();

		}
			break;
		case R.id.my_place_map_type_4: {
			mCsiType = 4L;

			dataList.clear();
			dataList.addAll(finaldb.findAllByWhere(NavigationEntity.class,
					"csiType = '4'"));
			// 标识位置
			AddMaker();

		}
			break;
		case R.id.my_place_map_type_3: {
			mCsiType = 3L;// 3个人修理工

			dataList.clear();
			dataList.addAll(finaldb.findAllByWhere(NavigationEntity.class,
					"csiType = '3'"));
			// 标识位置
			AddMaker();

		}
			break;
		case R.id.my_place_map_exit_tv: {
			my_place_map_exit_tv.setVisibility(View.GONE);
			my_place_map_type_0.setVisibility(View.VISIBLE);
			my_place_map_type_1.setVisibility(View.VISIBLE);
			my_place_map_type_2.setVisibility(View.VISIBLE);
			my_place_map_type_3.setVisibility(View.VISIBLE);
			my_place_map_type_4.setVisibility(View.VISIBLE);
			aMap.clear();
			loadMyPlace();
		}
			break;
		case R.id.my_place_map_type_0: {
			mCsiType = 0L;// 0美容
			dataList.clear();
			dataList.addAll(finaldb.findAllByWhere(NavigationEntity.class,
					"csiType = '" + 0 + "'"));

			AddMaker();
		}
			break;
		case R.id.my_place_map_type_1: {
			mCsiType = 1L;// 1快修

			dataList.clear();
			dataList.addAll(finaldb.findAllByWhere(NavigationEntity.class,
					"csiType = '1'"));
			// 标识位置
			AddMaker();
		}
			break;
		case R.id.my_place_map_type_2: {
			mCsiType = 2L;// 2、4S

			dataList.clear();
			dataList.addAll(finaldb.findAllByWhere(NavigationEntity.class,
					"csiType = '2'"));

			// 标识位置
			AddMaker();

		}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		nowMarker = arg0; // 标记点

		// The user marker is not a shop marker, so it returns before any lookup; returning false
		// lets the map's default click handling continue.
		if (!shopMarkers.contains(arg0)) {
			return false;
		}
		// The period set in AddMaker is used as the index into dataList, so this works only while
		// dataList is the list those markers were drawn from.
		NavigationEntity info = dataList.get(arg0.getPeriod());
		// A point id containing XPC, MRD or 4S means the reply is parsed as DuserinfoInfo; any
		// other id is parsed as CarServiceInfo.
		if (info.getCsiPointId().contains("XPC")  // 快修厂
				|| info.getCsiPointId().contains("MRD") // 升级美容厂
				|| info.getCsiPointId().contains("4S")
				) {
			iscustomerFlag = "true";
		} else {
			iscustomerFlag = "false";
		}
		mCarInfoService.GetCarServiceInfo(info);
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Only the last rendered marker's window is hidden.
		if (currentMarker != null)
			currentMarker.hideInfoWindow();
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Swaps the category buttons for the exit button while a route is shown; the exit button
		// restores them.
		my_place_map_exit_tv.setVisibility(View.VISIBLE);
		my_place_map_type_0.setVisibility(View.GONE);
		my_place_map_type_1.setVisibility(View.GONE);
		my_place_map_type_2.setVisibility(View.GONE);
		my_place_map_type_3.setVisibility(View.GONE);
		my_place_map_type_4.setVisibility(View.GONE);
		// 当前位置
		LatLonPoint mLatLng = new LatLonPoint(geoLat, geoLng);
		// 目标位置
		LatLonPoint mShopLatLng = new LatLonPoint(
				arg0.getPosition().latitude,
				arg0.getPosition().longitude);
		// The route starts at the last fix, or at the fallback set by handler 888, and ends at the
		// clicked marker.
		fromAndTo = new RouteSearch.FromAndTo(mLatLng, mShopLatLng);

		// Asks for driving mode 0 with no waypoints, avoid areas or avoid roads; the result comes
		// back in onDriveRouteSearched.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,
				"");// 第一个参数表示路径规划的起点和终点、第二个参数表示驾车模式、第三个参数表示途经点、第四个参数表示避让区域、第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Code 0 means success, and the first path is drawn. Codes 27 and 32 get a network message
		// and a key message, and any other code gets a generic alert.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				// Clearing removes the shop markers and the user marker as well, so the overlay is
				// left alone on the map.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();

			} else {
				Alert("对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			Alert("搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			Alert(">key验证无效！");
		} else {
			Alert("未知错误，请稍后重试!错误码为");
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {

		// Centers on the fix when both coordinates are nonzero; the zoom is always set to 15
		// afterwards.
		if (geoLat != 0 && geoLng != 0) {

			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(geoLat, geoLng), aMap.getCameraPosition().zoom));

		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

	}

	@Override
	public void deactivate() {
	}

	// 解析assets中的mapmsg.xml
	public void parserXml() throws IOException {
		// SaxHandler must be set before this call. Parse errors are only printed; the stream is
		// closed in finally, and a failure to open the asset reaches the caller as IOException.
		InputStream inputStream = getAssets().open("mapmsg.xml");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser sp = factory.newSAXParser();
			sp.parse(inputStream, SaxHandler);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Message 888 comes from onLocationChanged. A zero coordinate falls back to Configs.SHENYANG;
	 * the user marker is then added and the camera centered at zoom 12.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				// 定位结果为0时使用默认位置
				if (geoLat.doubleValue() == 0 || geoLng.doubleValue() == 0) {
					geoLat = Configs.SHENYANG.latitude;
					geoLng = Configs.SHENYANG.longitude;
				}
				loadMyPlace();

				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						geoLat, geoLng), 12F));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(12F));
				break;
			}
		}
	};

}

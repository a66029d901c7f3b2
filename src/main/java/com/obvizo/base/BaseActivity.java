/*
 * Abstract base activity that gives subclasses shared lifecycle wiring and UI helpers. onCreate
 * registers on the EB_HTTP bus, initializes the shared image loader once, gets the network dialog
 * singleton and the input manager, and only then calls INIT, so subclasses can use all of these
 * there. onResume records this activity as the network listener and starts NetworkStateService;
 * the NetEventControl methods show or dismiss the exit dialog, and that dialog's button stops the
 * services and exits the app. Other helpers cover navigation with a delayed finish,
 * progress-dialog wrappers, back-key handling, a BaseLoadingPage driven by request results, and an
 * animated loading overlay.
 */
package com.obvizo.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.customview.NetStateChangeDialog;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.obvizo.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;

import roboguice.activity.RoboActivity;

public abstract class BaseActivity extends RoboActivity implements
		NetworkStateService.NetEventControl {
	
	/**
	 * Used by the double-back exit; cilckDouble keeps its own time in clickTime.
	 */
	public long exitTime;
	/**
	 * Time of the last click that cilckDouble accepted; starting at 0 makes the first call
	 * succeed.
	 */
	private long clickTime;
	private boolean isDoubleExit = false;// 连按两次返回键退出
	/**
	 * Only read when double exit is off: the back key then sends the task to the background
	 * instead of closing the activity.
	 */
	private boolean isMoveToBack = false;
	private boolean isEventBus_HTTP = true;// 是否注册EB_HTTP事件

	/**
	 * Static, so every activity shares one intent; each startNetService replaces it, and doExit
	 * stops whatever intent was stored last.
	 */
	protected static Intent serviceIntent;// 开启程序检测网络情况的服务
	private ViewGroup parentView;
	private InputMethodManager inputMethodManager;
	/**
	 * At most one page at a time; null means none is attached to parentView.
	 */
	private BaseLoadingPage loading;
	private NetStateChangeDialog dialogInstance;
	private TextView anim_text;
	private ImageView anim_image;
	private AnimationDrawable anim_drawable;
	/**
	 * Only the no-argument ShowAnimeLoading sets this, to inflate its overlay once; the int
	 * overload uses a local view of the same name.
	 */
	View myView;

	/**
	 * 基类定义和初始化数据的方法，需要实现的内容1.布局， 2.IOC注入 3.初始化单事件控件(Null ro Empty 类型)
	 */
	protected abstract void INIT();

	/**
	 * 基类EventBus_Http回调方法
	 * 
	 * @param http
	 */
	protected abstract void onEventMainThread(RdaResultPack http);

	/**
	 * 基类EventBus_Http回调方法
	 * 
	 * @param className
	 */
	protected void onEventMainThread(String className) {
	};

	// ==========================================
	//   初始化相应参数方法
	// ==========================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// EventBus
		if (isEventBus_HTTP) {
			// Registering before INIT means events posted during the subclass setup can already
			// reach this activity.
			EBCache.EB_HTTP.register(this);
		}

		// ImageLoader
		if (!Instance.imageLoader.isInited()) {
			// The loader is shared, so only the first activity created in the process configures
			// it.
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
		}

		dialogInstance = NetStateChangeDialog.getInstance(this);// 实例化唯一单例对象
		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		INIT();
	}

	/**
	 * 开启集中管理网路变化的线程--NetWorkStateService
	 */
	protected void startNetService() {
		// 搜集类对象
		NetworkStateService.NetEventMap.put("netChanged", this);
		// The map key is fixed, so each call replaces the previous entry with this activity.
		// startService on a running service delivers the intent again instead of starting a second
		// copy.
		serviceIntent = new Intent(this, NetworkStateService.class);
		// 启动服务
		startService(serviceIntent);
	}


	/**
	 * The screen the user sees is the one registered for the network-loss prompt.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startNetService();
	}

	// ==========================================
	// 以下是基类装载程序的必要组件：
	// 退出相应的EventBus_HTTP注册
	// ImageLoader 加载图片模块
	// Loading 网络请求提示界面
	// Intent 方法的装载(跳转、传值等)
	// ==========================================
	@Override
	protected void onDestroy() {
		// 退出EventBus_HTTP
		if (isEventBus_HTTP) {
			// Mirrors the registration in onCreate under the same flag, so the bus does not keep a
			// reference to a destroyed activity.
			EBCache.EB_HTTP.unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Application的图片加载
	 * 
	 * @param url
	 * @param iv
	 */
	public void DisplayImage(String url, ImageView iv) {
		// The overloads without an options argument use the shared Instance.options.
		Instance.imageLoader.displayImage(url, iv, Instance.options);
	}

	public void DisplayImage(String url, ImageView iv,DisplayImageOptions options) {
		Instance.imageLoader.displayImage(url, iv, options);
	}

	public void DisplayImage(String url, ImageView iv,
			ImageLoadingListener listener) {
		Instance.imageLoader.displayImage(url, iv, Instance.options, listener);
	}

	public void LoadImage(String url, ImageLoadingListener listener) {
		Instance.imageLoader.loadImage(url, Instance.options, listener);
	}

	/**
	 * 加载loading
	 * 
	 * @param content
	 */
	public void ShowLoading(String content) {
		// Differs from ShowLoadingDisable only in passing true as the third argument to
		// Common.showProgressDialog.
		Common.showProgressDialog(this, content, true, SXProgressDialog.STYLE_DEFAULT);
	}

	/**
	 * 加载loading
	 * 
	 * @param content
	 */
	public void ShowLoadingDisable(String content) {
		Common.showProgressDialog(this, content, false, SXProgressDialog.STYLE_DEFAULT);
	}

	/**
	 * 改变Loading 的字样
	 * 
	 * @param text
	 */
	public void SetLoadingText(String text) {
		// When no dialog is showing, this is a no-op, so callers need not track the dialog state.
		if (Common.progressDialog != null && Common.progressDialog.isShowing()) {
			Common.progressDialog.setMessage(text);
		}
	}

	/**
	 * 移除loading
	 */
	public void RemoveLoading() {
		if (Common.progressDialog != null && Common.progressDialog.isShowing()) {
			Common.removeProgressDialog();
		}
	}

	public void setDoubleExit(boolean isDoubleExit) {
		this.isDoubleExit = isDoubleExit;
	}

	public void setMoveBack(boolean isMoveBack) {
		this.isMoveToBack = isMoveBack;
	}

	/**
	 * 隐藏键盘
	 */
	public void HideInput() {
		// With nothing focused there is no window token to use, so the keyboard is left alone.
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	public void ShowInput(View view) {
		inputMethodManager.showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 跳转传值
	 * 
	 * @param cls
	 * @param isFinish
	 */
	public void GoTo(Class<?> cls, boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);

		// The current activity is not finished at once: StopThread finishes it 3000 ms later,
		// after the target has started.
		if (isFinish) {
			new StopThread().start();
		}
	}

	public void GoTo(Class<?> cls, boolean isFinish, String key, String value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		intent.setClass(this, cls);
		startActivity(intent);

		if (isFinish) {
			new StopThread().start();
		}
	}

	public void GoTo(Class<?> cls, boolean isFinish, String[]... param) {
		Intent intent = new Intent();
		// Each array is read as {key, value}; entries after the second are ignored, and an array
		// shorter than two throws. For example, new String[]{"id","7"} adds the extra id=7.
		for (String[] p : param) {
			intent.putExtra(p[0], p[1]);
		}
		intent.setClass(this, cls);
		startActivity(intent);

		if (isFinish) {
			new StopThread().start();
		}
	}

	/**
	 * 获取Intent的String内容
	 * 
	 * @param name
	 * @return
	 */
	public String GetIntentStringValue(String name) {
		// Returns null when the launching intent has no such extra.
		return this.getIntent().getStringExtra(name);
	}

	/**
	 * 获取Intent的Json转化内容
	 * 
	 * @param name
	 * @param callback
	 * @return
	 */
	public <T> T GetIntentJsonValue(String name, Class<T> callback) {
		String json = this.getIntent().getStringExtra(name);
		T t = null;
		// A missing or empty extra returns null without calling Gson.
		if (!Common.NullOrEmpty(json)) {
			t = Instance.gson.fromJson(json, callback);
		}
		return t;
	}

	/**
	 * 编辑框获取焦点
	 * 
	 * @param view
	 */
	public void Focus(View view) {
		// 可否获取焦点
		view.setFocusable(true);
		// 可否在TouchModel获得焦点
		view.setFocusableInTouchMode(true);
		// 获得焦点
		view.requestFocus();
		// 焦点是否源于touch
		view.requestFocusFromTouch();

		// 文本控件则弹出键盘
		if (view instanceof EditText || view instanceof TextView) {
			// EditText extends TextView, so any text view gets the soft keyboard.
			ShowInput(view);
		}
	}

	public void Alert(String content) {
		Common.Alert(this, content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("看看onkeydown", isDoubleExit + "");
		// In double-exit mode, the first back press, or one more than 2000 ms after the last,
		// shows the toast and stores the time; a press within 2000 ms finishes. Example: exitTime
		// 10000 and a press at 11500 gives a gap of 1500, so the activity finishes. Both cases
		// consume the key.
		if (isDoubleExit) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出车龙九州",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				return true;
			}
		} else {
			// This branch checks only the key code, so it fires on both down and up events for
			// back.
			if (isMoveToBack && keyCode == KeyEvent.KEYCODE_BACK) {
				moveTaskToBack(false);
				return true;
			}
		}
		// Any other key, or back with neither mode on, gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**********************************************************************/
	// 退出程序
	private void doExit() {
		// Stops the network service through the shared serviceIntent and CoreService through an
		// action intent bound to this package. It then finishes this activity and calls
		// SysApplication.exit for the rest.
		Intent CoreServiceIntent = new Intent();
		CoreServiceIntent.setAction("SX.Obvizo.CoreService");
		CoreServiceIntent.setPackage(getPackageName());// 服务Intent须显式(Android 5.0起)
		// Only logs whether CoreService is running; the stops below happen either way.
		System.out
				.println(AppUtils.isServiceWorked(this, "CoreService",
						"com.obvizo.service") ? "service is running"
						: "service stoped");
		stopService(serviceIntent);
		stopService(CoreServiceIntent);
		finish();
		
		//退出集团Activity
		SysApplication.getInstance().exit();
	}

	@Override
	public void showExitAppDialog() {
		dialogInstance.showExitAppDialog(BaseActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog is dismissed before doExit finishes the activity behind it.
						if (dialogInstance != null) {
							dialogInstance.dismiss();
						}
						doExit();
					}
				});
	}

	@Override
	public void dismissDialog() {
		if (dialogInstance != null) {
			dialogInstance.dismiss();
		}
	}
	/**********************************************************************/
	// 防止连续多次点击事件
	public boolean cilckDouble() {
		// Accepts at most one call per 1000 ms, measured from the last accepted call because
		// rejected calls leave clickTime alone. Example: calls at 5000, 5600 and 6001 return true,
		// false and true.
		if ((System.currentTimeMillis() - clickTime) > 1000) {
			clickTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}
     
	// ==========================================
	// 提供统一的网络请求提示界面
	// ==========================================
	public void addLoading(ViewGroup view, String className) {
		// Only one loading page exists per activity. Later calls change neither parentView nor the
		// page's class name.
		if (loading == null) {
			// The page's failure callback posts its class name on EB_HTTP, the bus this activity
			// registers on, so a subscriber such as an override of onEventMainThread(String) can
			// react.
			loading = new BaseLoadingPage(this,
					new BaseLoadingPage.IBaseLoadingDo() {
						@Override
						public void soapFail(String className) {
							EBCache.EB_HTTP.post(className);
						}
					});
			loading.setClassName(className);
			parentView = view;
			parentView.addView(loading);
		}
	}

	public void removeLoading(RdaResultPack http) {
		// On success, the page is detached and cleared so the next addLoading creates a new one.
		// On failure it stays attached and is switched to state 1 with its own class name.
		if (http.Success()) {
			if (loading != null) {
				parentView.removeView(loading);
				loading = null;
			}
		} else if (loading != null) {
			loading.setState(1,loading.getClassName());
		}
	}

	/**
	 * 默认加入Loading组件
	 */
	@SuppressWarnings("deprecation")
	public void ShowAnimeLoading() {
		// The first call inflates the overlay and adds it once. Later calls only reshow the views
		// and restart the animation, so they pair with RemoveAnime and ErrorAnime without stacking
		// overlays.
		if (myView == null) {
			myView = LayoutInflater.from(this).inflate(
					R.layout.loading_animation, null);
			// 获取控件
			anim_text = (TextView) myView.findViewById(R.id.loading_con_tv);
			anim_image = (ImageView) myView.findViewById(R.id.loading_img_iv);

			// 赋值
			anim_drawable = (AnimationDrawable) anim_image.getDrawable();
			anim_drawable.start();
			// 设置点击
			anim_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only has an effect when the animation has stopped, as after
					// ErrorAnime: it restarts the animation and calls the ReloadAnime hook.
					if (!anim_drawable.isRunning()) {
						anim_image.setImageDrawable(anim_drawable);
						anim_drawable.start();
						anim_text.setText("努力加载中..");
						ReloadAnime();
					}
				}
			});
			addContentView(myView,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			anim_text.setVisibility(View.VISIBLE);
			anim_image.setVisibility(View.VISIBLE);
			// Setting the drawable again undoes the error image that ErrorAnime put in its place.
			anim_image.setImageDrawable(anim_drawable);
			anim_drawable.start();
			anim_text.setText("努力加载中..");
		}
	}

	/**
	 * 默认加入Loading组件
	 * 
	 * @param top_margin
	 */
	public void ShowAnimeLoading(int top_margin) {
		// Inflates and adds a new overlay on every call and points the anim fields at it, so
		// RemoveAnime and ErrorAnime act only on the newest one.
		View myView = LayoutInflater.from(this).inflate(
				R.layout.loading_animation, null);
		LinearLayout loading_img_layout = (LinearLayout) myView
				.findViewById(R.id.loading_img_layout);
		// 获取控件
		anim_text = (TextView) myView.findViewById(R.id.loading_con_tv);
		anim_image = (ImageView) myView.findViewById(R.id.loading_img_iv);

		// 赋值
		anim_drawable = (AnimationDrawable) anim_image.getDrawable();
		anim_drawable.start();

		// 设置点击
		anim_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!anim_drawable.isRunning()) {
					anim_image.setImageDrawable(anim_drawable);
					anim_drawable.start();
					anim_text.setText("努力加载中..");
					ReloadAnime();
				}
			}
		});

		// The image layout's params, set to wrap-content height, horizontal centering and the
		// given top margin, are the ones passed to addContentView for the whole inflated view.
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) loading_img_layout
				.getLayoutParams();
		layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		layout.topMargin = top_margin;
		addContentView(myView, layout);
	}

	/**
	 * Empty hook called when the user taps a stopped loading animation; subclasses override it to
	 * retry their request.
	 */
	protected void ReloadAnime() {

	}

	/**
	 * 移除加载
	 */
	public void RemoveAnime() {
		// Needs an earlier ShowAnimeLoading call, since the fields are set there. The views are
		// hidden rather than removed, so the no-argument ShowAnimeLoading can show them again.
		anim_drawable.stop();
		anim_image.setVisibility(View.GONE);
		anim_text.setVisibility(View.GONE);
	}

	/**
	 * 发生错误的，加载
	 */
	public void ErrorAnime() {
		ErrorAnime(null);
	}

	/**
	 * 发生错误的，加载
	 * 
	 * @param error
	 */
	public void ErrorAnime(String error) {
		String msg = "";
		// A null error selects the default network message; any other string, even an empty one,
		// is shown as given.
		if (error == null) {
			msg = "网络请求不畅通..";
		} else {
			msg = error;
		}

		// Stopping the animation is what lets a tap on the image run the retry listener.
		anim_drawable.stop();
		anim_image.setImageResource(R.drawable.progress_loading_image_error);
		anim_text.setText(msg);
	}
	
	/**********************************************************************/
	/**
	 * 延迟3秒后结束当前Activity
	 */
	public class StopThread extends Thread {

		@Override
		public void run() {
			try {
				// If the sleep is interrupted, the trace is printed and the activity still
				// finishes, only earlier.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Runs on this background thread, not the main thread.
			BaseActivity.this.finish();
		}

	}

}

/*
 * Driving-mode screen that hands an AMap MapView and the talk button to a DrivingModeCP helper and
 * adds a sliding member panel. onCreate reads the activity id and builds the member grid from the
 * parallel GParams arrays, leaving out the current user. It then forwards each map lifecycle call.
 * The left layout is widened to the window width before the first draw, and it slides by changing
 * its leftMargin, which is clamped between 0 and -MAX_WIDTH. Touches on the show-member button
 * feed a GestureDetector: scrolls move the margin directly, while taps and releases start an
 * AsynMove animation toward one end.
 */
package com.obvizo.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.amap.api.maps.MapView;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.DrivingModeCP;
import com.obvizo.listener.MemberGridItemListener;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.driving_mode)
public class DrivingMode extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	@InjectView(R.id.driving_mode_back_btn)
	ImageView driving_mode_back_btn;
	@InjectView(R.id.map)
	MapView mapView;
	@InjectView(R.id.driving_mode_talk_button)
	Button taklButton; // 语音对讲按钮
	private DrivingModeCP drivingModeCp;

	/**
	 * Activity id from the "actiId" intent extra, or 0 when the extra is absent. It is passed to
	 * DrivingModeCP.
	 */
	private Long actiId;

	private LinearLayout driving_mode_page_layout_left;
	private LinearLayout driving_mode_page_layout_right;

	/**
	 * The pre-draw listener stays registered and fires on every draw. This flag makes its width
	 * setup run only on the first pass.
	 */
	private boolean hasMeasured = false; // 是否测量
	/**
	 * Width of the right member panel, read at first draw. Until then it is 0, so slides clamp at
	 * 0 and AsynMove runs zero steps.
	 */
	private int MAX_WIDTH = 0; // 左边成员列表坐标最大值
	private int window_width;
	private ImageView driving_mode_show_member_btn;

	/**
	 * Set by onScroll and cleared by onDown or when a scroll reaches either bound. onTouch snaps
	 * the panel on ACTION_UP only while this is still true.
	 */
	private boolean isScrolling = false;
	private GestureDetector mGestureDetector;
	/**
	 * Sum of the horizontal scroll distances since the last onDown.
	 */
	private float mScrollX; // 手指滑动的距离。

	private SimpleAdapter memberAdapter;
	private GridView driving_mode_member_gridview;

	private MemberGridItemListener mgi_listener = new MemberGridItemListener(
			this);

	/**
	 * Current user's name from the "im_user_info" preferences, or "" when missing. It is compared
	 * with GParams.UIDs to keep that user out of the grid.
	 */
	private String UID;

	void InitView() {
		UID = getSharedPreferences("im_user_info", MODE_PRIVATE).getString(
				"name", "");
		driving_mode_page_layout_left = (LinearLayout) findViewById(R.id.driving_mode_page_layout_left);
		driving_mode_page_layout_right = (LinearLayout) findViewById(R.id.driving_mode_page_layout_right);

		driving_mode_show_member_btn = (ImageView) findViewById(R.id.driving_mode_show_member_btn);
		driving_mode_member_gridview = (GridView) findViewById(R.id.driving_mode_member_gridview);
		driving_mode_member_gridview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		// 添加点击
		driving_mode_member_gridview.setOnItemClickListener(mgi_listener);

		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();

		// 除当前用户外的成员
		for (int i = 0, len = GParams.DM_MEMBER_NICKNAME.length; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", GParams.DM_MEMBER_HEADER[i]);
			map.put("item", GParams.DM_MEMBER_NICKNAME[i]);
			// "mid" is not in the adapter's from array, so it travels with the row data without
			// being shown.
			map.put("mid", GParams.UIDs[i]);
			if (!GParams.UIDs[i].equals(UID)) {
				listItems.add(map);
			}
		}
		driving_mode_back_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DrivingMode.this.finish();
			}
		});

		// Only "image" and "item" are bound, in that order, to the header image view and the
		// nickname text view.
		String[] from = new String[] { "image", "item" };
		memberAdapter = new SimpleAdapter(
				this,
				listItems,
				R.layout.driving_mode_member_griditem,
				from,
				new int[] { R.id.driving_mode_member_griditem_header_imageview,
						R.id.driving_mode_member_griditem_nickname_textview });

		driving_mode_member_gridview.setAdapter(memberAdapter);

		driving_mode_show_member_btn.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		// With long press disabled, a held finger keeps producing scroll events instead of ending
		// in onLongPress.
		mGestureDetector.setIsLongpressEnabled(false);

		getMAX_WIDTH();
	}

	/**
	 * 首次绘制前设置左侧布局宽度，并得到右侧成员列表的宽度。
	 */
	void getMAX_WIDTH() {
		ViewTreeObserver viewTreeObserver = driving_mode_page_layout_left
				.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					public boolean onPreDraw() {
						if (!hasMeasured) {

							// Giving the left layout the full window width makes it fill the
							// screen at margin 0. The right panel's width read in the same pass
							// becomes the slide distance. Returning true lets the draw go ahead.
							window_width = getWindowManager()
									.getDefaultDisplay().getWidth();

							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
									.getLayoutParams();
							layoutParams.width = window_width;
							driving_mode_page_layout_left
									.setLayoutParams(layoutParams);

							MAX_WIDTH = driving_mode_page_layout_right
									.getWidth();

							hasMeasured = true;

						}
						return true;
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actiId = getIntent().getLongExtra("actiId", 0l);
		// 显示界面
		InitView();

		// The AMap view must get the saved state here. It is then given each later lifecycle call:
		// save state, resume, pause and destroy.
		mapView.onCreate(savedInstanceState); // 此方法必须重写

		UserInfo ui = Constants.getUserInfo(this); // 当前用户对象
		// Both getters are called on the result, so Constants.getUserInfo must return a user here.
		drivingModeCp = new DrivingModeCP(this, taklButton, mapView, actiId, ui
				.getUserClid(), ui.getUserHeadPic());
		drivingModeCp.Init(); // 初始化。
	}

	/**
	 * 保存地图当前的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The helper is destroyed before super.onDestroy, and the map after it.
		drivingModeCp.Destroy();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void INIT() {
		return;
	}

	@Override
	public void onEventMainThread(RdaResultPack http) {
		return;
	}

	/**
	 * onTouch事件处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Example: with a window 1080 wide, releasing at leftMargin -600 gives -600 < -540, so the
		// panel animates left to -MAX_WIDTH. Releasing at -300 animates it back to 0. The event is
		// still passed to the detector afterwards.
		if (MotionEvent.ACTION_UP == event.getAction() && isScrolling) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
					.getLayoutParams();
			if (layoutParams.leftMargin < -window_width / 2) {
				new AsynMove().execute(-SPEED); // 向左偷偷。。
			} else {
				new AsynMove().execute(SPEED); // 向右偷零。。
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		mScrollX = 0;
		isScrolling = false;
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * 手指抬起调用的函数
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap toggles the panel: at margin 0 or more it slides left, and at any negative margin
		// it slides back to 0.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
				.getLayoutParams();
		if (layoutParams.leftMargin >= 0) {
			new AsynMove().execute(-SPEED); // 向左偷偷。。
		} else {
			new AsynMove().execute(SPEED); // 向右偷零。。
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isScrolling = true;
		// distanceX is positive when the finger moves left, so subtracting it makes the layout
		// follow the finger. Example: margin -100 with distanceX 20 becomes -120. Reaching a bound
		// clears isScrolling so the release does not start an animation.
		mScrollX += distanceX; // 每次滑动一小段距离。
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
				.getLayoutParams();
		layoutParams.leftMargin -= distanceX;
		if (layoutParams.leftMargin >= 0) {
			isScrolling = false;
			layoutParams.leftMargin = 0;
		} else if (layoutParams.leftMargin <= -MAX_WIDTH) {
			isScrolling = false;
			layoutParams.leftMargin = -MAX_WIDTH;
		}
		driving_mode_page_layout_left.setLayoutParams(layoutParams);

		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Pixels moved per animation step, and also the milliseconds slept between steps.
	 */
	private static final int SPEED = 30;

	/**
	 * 缓动类 耦合性高，无扩展性
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		/**
		 * The background thread only counts steps and sleeps. Each published step is applied on
		 * the UI thread in onProgressUpdate, which clamps the margin. Example: with MAX_WIDTH 400
		 * and step 30, 400 % 30 = 10, so times = 13 + 1 = 14. That gives 14 steps 30 ms apart,
		 * covering 420 pixels, and the clamp stops the panel exactly at the bound.
		 */
		int times;

		@Override
		protected Void doInBackground(Integer... params) {
			// The step must be nonzero, otherwise the modulo divides by zero.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]); // 需要执行的次数。
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) { // 控制对View的刷新时间间隔
				publishProgress(params[0]);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
					.getLayoutParams();
			// Positive steps move toward 0 and negative steps move toward -MAX_WIDTH, and neither
			// goes past its bound.
			if (values[0] > 0)
				// 向右还原
				layoutParams.leftMargin = Math.min(
						layoutParams.leftMargin + values[0], 0);
			else
				// 向左偷零
				layoutParams.leftMargin = Math.max(
						layoutParams.leftMargin + values[0], -MAX_WIDTH);
			driving_mode_page_layout_left.setLayoutParams(layoutParams);
		}
	}

}

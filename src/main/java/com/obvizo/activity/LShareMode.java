/*
 * Shows a location-sharing map screen with a member panel that slides sideways. The panel moves by
 * changing the left layout's left margin, which stays between 0 and minus the right panel's width
 * once the first pre-draw has measured it. Touches on the show-member button go to a gesture
 * detector. A drag moves the margin directly, and a tap or a release mid-drag starts an AsynMove
 * task that steps the margin to one end. The map view follows the activity lifecycle. A
 * LocationShareModeCPR built in onCreate gets the talk button and the map, and it is destroyed in
 * onDestroy.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.LocationShareModeCPR;
import com.obvizo.listener.MemberGridItemListener;
import com.obvizo.params.GParams;
import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

public class LShareMode extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private String UID;
	private LinearLayout driving_mode_page_layout_left;
	private LinearLayout driving_mode_page_layout_right;
	private ImageView driving_mode_show_member_btn;
	private GridView driving_mode_member_gridview;
	private GestureDetector mGestureDetector;
	private SimpleAdapter memberAdapter;
	/**
	 * Set once the pre-draw listener has sized the left layout, so later draws skip the measuring.
	 */
	private boolean hasMeasured = false;
	private int window_width;
	/**
	 * How far the left layout can slide, in pixels; it stays 0 until the first pre-draw, so a drag
	 * or animation before then has no room to move.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * True while a drag is moving the panel between its limits; onTouch reads it on release to
	 * decide whether to snap.
	 */
	private boolean isScrolling = false;
	private float mScrollX;
	/**
	 * Pixels moved per animation step, and also the pause between steps in milliseconds, since
	 * AsynMove uses its absolute value for both.
	 */
	private static final int SPEED = 30;

	private MemberGridItemListener mgi_listener = new MemberGridItemListener(
			LShareMode.this);
	private LocationShareModeCPR locationShareCp;
	@InjectView(R.id.title_textview)
	TextView title_textview;
	@InjectView(R.id.map)
	MapView mapView;
	@InjectView(R.id.driving_mode_talk_button)
	Button taklButton;
	@InjectView(R.id.driving_mode_back_btn)
	ImageView driving_mode_back_btn;

	/**
	 * Reads the current user's name from preferences, fills the member grid, wires the back button
	 * and touch handling, and schedules the panel measurement.
	 */
	void InitView() {
		SharedPreferences systemInfo = getSharedPreferences("im_user_info",
				Context.MODE_PRIVATE);
		UID = systemInfo.getString("name", "");
		driving_mode_page_layout_left = (LinearLayout) findViewById(R.id.driving_mode_page_layout_left);
		driving_mode_page_layout_right = (LinearLayout) findViewById(R.id.driving_mode_page_layout_right);
		driving_mode_show_member_btn = (ImageView) findViewById(R.id.driving_mode_show_member_btn);
		driving_mode_member_gridview = (GridView) findViewById(R.id.driving_mode_member_gridview);
		driving_mode_member_gridview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		driving_mode_member_gridview.setOnItemClickListener(mgi_listener);
		String[] from;
		int[] to;
		ArrayList<HashMap<String, Object>> listItems;
		HashMap<String, Object> map;
		// GParams.DM_MEMBER_HEADER and GParams.UIDs must hold at least as many entries as the
		// nickname array, because the loop indexes all three with the same i.
		int len = GParams.DM_MEMBER_NICKNAME.length;
		listItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < len; i++) {
			map = new HashMap<String, Object>();
			map.put("image", GParams.DM_MEMBER_HEADER[i]);
			map.put("item", GParams.DM_MEMBER_NICKNAME[i]);
			map.put("mid", GParams.UIDs[i]);
			// Entries whose UID equals the stored name are left out, so the grid lists the other
			// members.
			if (!GParams.UIDs[i].equals(UID))
				listItems.add(map);
		}
		driving_mode_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Binds the image and item keys to each grid cell's header image and nickname views; mid
		// is stored in the map but bound to no view.
		from = new String[] { "image", "item" };
		to = new int[] { R.id.driving_mode_member_griditem_header_imageview,
				R.id.driving_mode_member_griditem_nickname_textview };
		memberAdapter = new SimpleAdapter(this, listItems,
				R.layout.driving_mode_member_griditem, from, to);
		driving_mode_member_gridview.setAdapter(memberAdapter);
		driving_mode_show_member_btn.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		// Long presses are not reported, so onLongPress is never called.
		mGestureDetector.setIsLongpressEnabled(false);
		getMAX_WIDTH();
		AppUtils.setFontStyle(this, title_textview, 2);
	}

	/**
	 * Defers measuring to the first pre-draw, when views have sizes: it makes the left layout as
	 * wide as the display and takes the right layout's width as MAX_WIDTH. The listener stays
	 * registered, so hasMeasured keeps later draws from repeating the work.
	 */
	void getMAX_WIDTH() {
		ViewTreeObserver vto = driving_mode_page_layout_left
				.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					window_width = getWindowManager().getDefaultDisplay()
							.getWidth();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
							.getLayoutParams();

					layoutParams.width = window_width;
					driving_mode_page_layout_left.setLayoutParams(layoutParams);
					MAX_WIDTH = driving_mode_page_layout_right.getWidth();
					hasMeasured = true;
				}
				// Returning true lets the current draw go ahead.
				return true;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location_share_mode);
		InitView();
		// MapView needs its onCreate forwarded with the saved state, so this runs before
		// LocationShareModeCPR is given the map.
		mapView.onCreate(savedInstanceState);
		locationShareCp = new LocationShareModeCPR(this, taklButton, mapView);
		locationShareCp.Init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The CPR is torn down first, while the map it was given has not yet been destroyed.
		locationShareCp.Destroy();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On release after a drag, snaps the panel: a margin more than half the window width to
		// the left keeps sliding to -MAX_WIDTH, and anything else returns to 0. With a 1080-pixel
		// window the threshold is a margin of -540.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (isScrolling) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
						.getLayoutParams();
				if (layoutParams.leftMargin < -window_width / 2) {
					new AsynMove().execute(-SPEED);
				}
				else {
					new AsynMove().execute(+SPEED);
				}

			}
		}

		// Every event, including the release, still goes to the gesture detector, so onDown,
		// onScroll and onSingleTapUp fire.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch resets the drag state, so a release without any scroll does not trigger
		// the snap in onTouch.
		mScrollX = 0;
		isScrolling = false;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isScrolling = true;
		mScrollX += distanceX;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
				.getLayoutParams();
		// distanceX is the previous x minus the current x, so a leftward drag gives a positive
		// value and moves the margin left; the compound assignment truncates the float to int.
		layoutParams.leftMargin -= distanceX;

		// Clamps the margin to [-MAX_WIDTH, 0]; reaching either end clears isScrolling, so the
		// release does not start a snap animation.
		if (layoutParams.leftMargin >= 0) {
			isScrolling = false;
			layoutParams.leftMargin = 0;
		}
		else if (layoutParams.leftMargin <= -MAX_WIDTH) {
			isScrolling = false;
			layoutParams.leftMargin = -MAX_WIDTH;
		}
		driving_mode_page_layout_left.setLayoutParams(layoutParams);
		return false;
	}

	@Override
	public void onEventMainThread(RdaResultPack http) {

	}

	@Override
	protected void INIT() {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) driving_mode_page_layout_left
				.getLayoutParams();
		// A tap toggles the panel: at 0 it slides left to -MAX_WIDTH, and from anywhere else it
		// slides back to 0.
		if (layoutParams.leftMargin >= 0)
			new AsynMove().execute(-SPEED);
		else
			new AsynMove().execute(+SPEED);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Animates the margin by a signed step off the UI thread, sending one progress update per step
	 * so that each layout change runs on the UI thread.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// times is MAX_WIDTH divided by the step size, rounded up, which is enough steps to
			// cross the whole range: with MAX_WIDTH 200 and step 30, 200 % 30 is 20, so times is 6
			// + 1 = 7.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					// The pause equals the step size, so it is 30 ms for SPEED.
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
			// Positive steps move right and stop at 0, and negative steps move left and stop at
			// -MAX_WIDTH, so the last step's overshoot is clamped: 7 steps of 30 make 210, which
			// is held at 200.
			if (values[0] > 0)
				layoutParams.leftMargin = Math.min(
						layoutParams.leftMargin + values[0], 0);

			else
				layoutParams.leftMargin = Math.max(
						layoutParams.leftMargin + values[0], -MAX_WIDTH);

			driving_mode_page_layout_left.setLayoutParams(layoutParams);
		}

	}
}

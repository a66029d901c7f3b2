/*
 * Builds a row of equal-width toggle tabs, each tied to a drop-down panel shown in one shared
 * PopupWindow under the bar. setValue must run first, because it wraps every panel in a dimmed
 * full-width container and creates one tab per panel. A tab click records selectedButton and
 * selectPosition, then calls startAnimation to open, switch or close the popup. A panel that is a
 * ViewBaseAction gets show() before it appears and hide(), through hideView, when it goes away.
 * onPressBack and onDismiss uncheck the selected tab when the popup closes.
 */
package com.obvizo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 下拉筛选栏: one toggle tab per title. Tapping tab i drops panel i down below the bar in a
 * PopupWindow (and calls its ViewBaseAction.show()); tapping it again, another tab, or
 * onPressBack closes it (hide()).
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private ToggleButton selectedButton;
	private ArrayList<String> mTextArray = new ArrayList<String>();
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private Context mContext;
	private PopupWindow popupWindow;
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 设置tab的标题和对应的下拉面板, in the same order.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		if (mContext == null) {
			return;
		}
		// Old tabs are removed and the lists cleared, so calling setValue again replaces the whole
		// bar.
		removeAllViews();
		mTextArray = textArray;
		mViewArray.clear();
		mToggleButton.clear();
		// Each panel is capped at 60% of screen height, e.g. 1152 px on a screen 1920 px tall.
		int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
		// textArray needs at least as many entries as viewArray, since title i is read for panel
		// i.
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
			View panel = viewArray.get(i);
			// A view can have only one parent, and addView would throw for a panel still attached
			// to an earlier container.
			if (panel.getParent() != null) {
				((android.view.ViewGroup) panel.getParent()).removeView(panel);
			}
			r.addView(panel, rl);
			// 点击面板外的半透明区域关闭
			r.setBackgroundColor(Color.parseColor("#b0000000"));
			// Clicks on the dim area around the panel close it through onPressBack.
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(r);

			ToggleButton tButton = new ToggleButton(mContext);
			String title = mTextArray.get(i);
			tButton.setText(title);
			tButton.setTextOn(title);
			tButton.setTextOff(title);
			tButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tButton.setBackgroundColor(Color.TRANSPARENT);
			tButton.setGravity(Gravity.CENTER);
			// The tag holds the tab index, which is read back as selectPosition on click.
			tButton.setTag(i);
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			addView(tButton, lp);
			mToggleButton.add(tButton);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToggleButton tButton = (ToggleButton) view;
					// ToggleButton flips its checked state before this listener runs, so isChecked
					// reflects this tap; unchecking the old tab keeps only one tab checked.
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					selectPosition = (Integer) selectedButton.getTag();
					startAnimation();
				}
			});
		}
	}

	/**
	 * 获取第position个tab的标题
	 */
	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 设置第position个tab的标题
	 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			ToggleButton b = mToggleButton.get(position);
			b.setTextOn(valueText);
			b.setTextOff(valueText);
			b.setText(valueText);
		}
	}

	private void startAnimation() {
		// The popup is created on the first tab click, and later panels swap its content view.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition), getWidth(),
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			// Focusable false leaves key input with the page; touches outside close the popup and
			// run onDismiss.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOnDismissListener(this);
		}
		// Checked while the popup is already showing means another tab was tapped, because tapping
		// the open tab unchecks it and goes to the last branch.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// 切换到另一个面板
				popupWindow.setOnDismissListener(null);
				popupWindow.dismiss();
				int newPosition = selectPosition;
				// selectPosition briefly points at the panel still in the popup so hideView hides
				// that one; with panel 0 open and tab 2 tapped, panel 0 is hidden and then panel 2
				// is shown.
				selectPosition = mViewArray.indexOf(popupWindow.getContentView());
				hideView();
				selectPosition = newPosition;
				popupWindow.setOnDismissListener(this);
				showPopup(selectPosition);
			}
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
		}
	}

	private void showPopup(int position) {
		// Child 0 is the caller's panel inside the dim wrapper that setValue built.
		View panel = mViewArray.get(position).getChildAt(0);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		// getWidth is 0 before layout, so MATCH_PARENT is used in that case.
		popupWindow.setWidth(getWidth() > 0 ? getWidth() : LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(this, 0, 0);
	}

	private void hideView() {
		// selectPosition starts at -1 and indexOf returns -1 for unknown content, so out-of-range
		// values do nothing.
		if (selectPosition < 0 || selectPosition >= mViewArray.size()) {
			return;
		}
		View panel = mViewArray.get(selectPosition).getChildAt(0);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).hide();
		}
	}

	/**
	 * 关闭打开的下拉面板; false when none was open.
	 */
	public boolean onPressBack() {
		// Returns true only when an open panel was closed, which tells the caller whether the
		// press was used.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// 点击外部关闭时复位tab
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
		// hideView calls hide() on the panel at selectPosition; this runs for outside touches and
		// for dismiss calls made while this listener is attached.
		hideView();
	}
}

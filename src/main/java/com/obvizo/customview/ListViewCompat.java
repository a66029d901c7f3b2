package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are SlideViews: every touch is also handed to the row under the finger, so a
 * row swipes open to show its delete. While a row is being swiped the list neither scrolls nor
 * clicks.
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;
	private boolean mCancelSent;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mCancelSent = false;
			mFocusedItemView = findSlideView((int) event.getX(), (int) event.getY());
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
			if (mFocusedItemView.isSliding()) {
				// 横向滑动中: 取消列表自身的按下/滚动
				if (!mCancelSent) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					mCancelSent = true;
				}
				return true;
			}
		}
		if (mCancelSent) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The SlideView of the row under (x, y): the row view itself, or the slideView field of its
	 * tag (a ViewHolder); null when there is none.
	 */
	protected SlideView findSlideView(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof SlideView) {
			return (SlideView) child;
		}
		if (child != null && child.getTag() != null) {
			try {
				Object slide = child.getTag().getClass().getField("slideView").get(child.getTag());
				if (slide instanceof SlideView) {
					return (SlideView) slide;
				}
			} catch (Exception e) {
				// 该行不可侧滑
			}
		}
		return null;
	}
}

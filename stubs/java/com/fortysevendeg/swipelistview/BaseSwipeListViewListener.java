package com.fortysevendeg.swipelistview;

/**
 * Stand-in for the swipe list library's listener: what SwipeListView reports about its rows.
 * Every method does nothing unless overridden.
 */
public class BaseSwipeListViewListener {

	/** A row was swiped open; toRight when its front moved to the right. */
	public void onOpened(int position, boolean toRight) {
	}

	/** An open row closed; fromRight when it had been opened to the right. */
	public void onClosed(int position, boolean fromRight) {
	}

	/** A tap on a closed row (its front view). */
	public void onClickFrontView(int position) {
	}

	/** A tap on an open row (its back view shows). */
	public void onClickBackView(int position) {
	}

	/** Rows to take out of the list, highest position first. */
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * The swipe mode for this row, or SwipeListView.SWIPE_MODE_DEFAULT to use the list's.
	 */
	public int onChangeSwipeMode(int position) {
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}
}

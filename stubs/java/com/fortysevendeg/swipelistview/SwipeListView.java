package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the swipe list library's SwipeListView: a ListView whose rows open sideways to
 * show what is behind them. A row is a ViewGroup whose first child is its back view and whose
 * last child is its front view (a row of one view moves as a whole). A horizontal drag on a
 * row, a long press (when set) or openAnimate opens it; the listener hears of openings,
 * closings, taps and dismissals. Rows move at once, without animation.
 */
public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	public static final int SWIPE_ACTION_REVEAL = 0;
	public static final int SWIPE_ACTION_DISMISS = 1;

	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	// 打开后前视图留在原处的宽度
	private float offsetLeft;
	private long animationTime;
	private boolean closeAllItemsWhenMoveList = true;
	private BaseSwipeListViewListener listener;

	// 已打开的行：位置 -> 是否向右打开
	private final TreeMap<Integer, Boolean> opened = new TreeMap<Integer, Boolean>();

	private final int touchSlop;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private boolean listMoved;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/**
	 * How much of the front view stays in place when a row is opened to the left.
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
		refreshRows();
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		if (openOnLongPress) {
			setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
						long id) {
					if (opened.containsKey(position)) {
						closeAnimate(position);
					} else {
						openAnimate(position);
					}
					return true;
				}
			});
		} else {
			setOnItemLongClickListener(null);
		}
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
		closeAllItemsWhenMoveList = close;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the row to the side its swipe mode allows (left first).
	 */
	public void openAnimate(int position) {
		if (opened.containsKey(position)) {
			return;
		}
		if (canSwipe(position, false)) {
			open(position, false);
		} else if (canSwipe(position, true)) {
			open(position, true);
		}
	}

	public void closeAnimate(int position) {
		Boolean toRight = opened.remove(position);
		if (toRight != null) {
			refreshRows();
			if (listener != null) {
				listener.onClosed(position, toRight);
			}
		}
	}

	public void closeOpenedItems() {
		for (Integer position : new ArrayList<Integer>(opened.keySet())) {
			closeAnimate(position);
		}
	}

	/**
	 * Takes the row out: the listener's onDismiss removes it from the data; rows below it keep
	 * their open state.
	 */
	public void dismiss(int position) {
		TreeMap<Integer, Boolean> moved = new TreeMap<Integer, Boolean>();
		for (Map.Entry<Integer, Boolean> e : opened.entrySet()) {
			if (e.getKey() < position) {
				moved.put(e.getKey(), e.getValue());
			} else if (e.getKey() > position) {
				moved.put(e.getKey() - 1, e.getValue());
			}
		}
		opened.clear();
		opened.putAll(moved);
		if (listener != null) {
			listener.onDismiss(new int[] { position });
		}
		refreshRows();
	}

	/**
	 * A tap on a row: on its back view when it is open, else on its front view.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (listener != null) {
			if (opened.containsKey(position)) {
				listener.onClickBackView(position);
			} else {
				listener.onClickFrontView(position);
			}
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev) || super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		refreshRows();
	}

	/**
	 * True when the event belongs to a sideways drag of a row.
	 */
	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!swiping) {
				downX = ev.getX();
				downY = ev.getY();
				downPosition = pointToPosition((int) downX, (int) downY);
				listMoved = false;
			}
			return false;
		case MotionEvent.ACTION_MOVE: {
			if (downPosition == INVALID_POSITION) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping) {
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& (opened.containsKey(downPosition) || canSwipe(downPosition, dx > 0))) {
					swiping = true;
					// 行不再算点击或长按
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				} else if (Math.abs(dy) > touchSlop && !listMoved) {
					listMoved = true;
					if (closeAllItemsWhenMoveList) {
						closeOpenedItems();
					}
				}
			}
			if (swiping) {
				View row = rowAt(downPosition);
				if (row != null) {
					Boolean toRight = opened.get(downPosition);
					float base = toRight == null ? 0 : openTranslation(row, toRight);
					frontView(row).setTranslationX(base + dx);
				}
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				finishSwipe(downPosition, ev.getX() - downX);
				return true;
			}
			return false;
		default:
			return swiping;
		}
	}

	/**
	 * A closed row opens when dragged over half its opening; an open row closes when dragged
	 * back over half of it.
	 */
	private void finishSwipe(int position, float dx) {
		View row = rowAt(position);
		Boolean toRight = opened.get(position);
		if (toRight == null) {
			boolean right = dx > 0;
			float distance = row == null ? 0 : Math.abs(openTranslation(row, right));
			if (Math.abs(dx) > distance / 2 && canSwipe(position, right)) {
				open(position, right);
				return;
			}
		} else {
			float distance = row == null ? 0 : Math.abs(openTranslation(row, toRight));
			float back = toRight ? -dx : dx;
			if (back > distance / 2) {
				closeAnimate(position);
				return;
			}
		}
		refreshRows();
	}

	private void open(int position, boolean toRight) {
		if (!toRight && swipeActionLeft == SWIPE_ACTION_DISMISS) {
			dismiss(position);
			return;
		}
		opened.put(position, toRight);
		refreshRows();
		if (listener != null) {
			listener.onOpened(position, toRight);
		}
	}

	private boolean canSwipe(int position, boolean toRight) {
		int mode = listener == null ? SWIPE_MODE_DEFAULT : listener.onChangeSwipeMode(position);
		if (mode == SWIPE_MODE_DEFAULT) {
			mode = swipeMode;
		}
		switch (mode) {
		case SWIPE_MODE_BOTH:
			return true;
		case SWIPE_MODE_RIGHT:
			return toRight;
		case SWIPE_MODE_LEFT:
			return !toRight;
		default:
			return false;
		}
	}

	private float openTranslation(View row, boolean toRight) {
		float move = Math.max(0, row.getWidth() - (toRight ? 0 : offsetLeft));
		return toRight ? move : -move;
	}

	// 让可见行的前视图与打开状态一致
	private void refreshRows() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			Boolean toRight = opened.get(first + i);
			frontView(row).setTranslationX(toRight == null ? 0 : openTranslation(row, toRight));
		}
	}

	private View rowAt(int position) {
		int i = position - getFirstVisiblePosition();
		return i >= 0 && i < getChildCount() ? getChildAt(i) : null;
	}

	private static View frontView(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
			ViewGroup g = (ViewGroup) row;
			return g.getChildAt(g.getChildCount() - 1);
		}
		return row;
	}
}

/*
 * Adds long-press drag reordering to a GridView. dispatchTouchEvent tracks every touch: a press on
 * any cell but the last schedules startDrag after the long-press timeout, and moving past the
 * touch slop or lifting first cancels it. Once isDrag is set, all events go to onDragTouch instead
 * of the grid, and it calls the adapter's reorderItems, setDelFlag and deleteItem as the finger
 * moves. Meanwhile dispatchDraw paints a snapshot of the lifted cell over the children. Dragging
 * needs a DragGridBaseAdapter, and the last adapter position is always treated as the delete cell.
 */
package com.obvizo.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView, driven through a DragGridBaseAdapter whose last cell is the add/delete
 * cell. A long press on a picture lifts a copy of it under the finger and hides the original;
 * moving over another picture reorders the data; moving over the last cell arms the delete, and
 * dropping there deletes the picture. Plain taps still reach the OnItemClickListener.
 */
public class DragGridView extends GridView {

	private DragGridBaseAdapter mDragAdapter;
	private Handler mHandler = new Handler();
	private int mTouchSlop;

	private int mDownX, mDownY;
	private int mMoveX, mMoveY;
	/** 按下的item位置 */
	private int mDownPosition = INVALID_POSITION;
	/** 拖动中的item当前位置 */
	private int mDragPosition = INVALID_POSITION;
	private boolean isDrag = false;
	/** the finger is over the delete (last) cell */
	private boolean isOverDelete = false;
	/** 拖动的镜像 */
	private Bitmap mDragBitmap;
	/** finger position inside the lifted cell */
	private int mOffsetX, mOffsetY;
	private Paint mDragPaint = new Paint();

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Alpha 200 of 255 draws the dragged copy slightly see-through.
		mDragPaint.setAlpha(200);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Only a DragGridBaseAdapter enables dragging, because the press handler checks
		// mDragAdapter before it schedules a long press.
		if (adapter instanceof DragGridBaseAdapter) {
			mDragAdapter = (DragGridBaseAdapter) adapter;
		}
	}

	/** 长按后开始拖动 */
	private Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	private boolean isLastCell(int position) {
		// Uses the grid's current adapter count, so with 5 items, position 4 is the delete cell.
		return position == getAdapter().getCount() - 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mMoveX = (int) ev.getX();
			mDownY = mMoveY = (int) ev.getY();
			mDownPosition = pointToPosition(mDownX, mDownY);
			// 最后一格(添加/删除)不可拖动
			if (mDragAdapter != null && mDownPosition != INVALID_POSITION && !isLastCell(mDownPosition)) {
				mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			// Moving more than the slop before the timeout makes the gesture a scroll or a tap;
			// once a drag has started, movement no longer cancels anything.
			if (!isDrag && (Math.abs(mMoveX - mDownX) > mTouchSlop || Math.abs(mMoveY - mDownY) > mTouchSlop)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		default:
			break;
		}
		// While dragging, events never reach the GridView, so it neither scrolls nor fires item
		// clicks.
		if (isDrag) {
			return onDragTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// Children are indexed from the first visible position, so position 12 with 8 first
		// visible is child 4.
		View child = getChildAt(mDownPosition - getFirstVisiblePosition());
		if (child == null) {
			return;
		}
		isDrag = true;
		mDragPosition = mDownPosition;
		// The offset keeps the touched point of the copy under the finger, and dispatchDraw
		// subtracts it again.
		mOffsetX = mDownX - child.getLeft();
		mOffsetY = mDownY - child.getTop();
		if (child.getWidth() > 0 && child.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
			child.draw(new Canvas(mDragBitmap));
		}
		// 取消GridView自身的按下状态
		long now = android.os.SystemClock.uptimeMillis();
		// The grid never sees the rest of this gesture, so without this cancel it would stay in
		// its pressed state.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mMoveX, mMoveY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		mDragAdapter.startDrag();
		mDragAdapter.setHideItem(mDragPosition);
		invalidate();
	}

	private boolean onDragTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// mMoveX and mMoveY were already updated for this move in dispatchTouchEvent.
			onDragItem(mMoveX, mMoveY);
			break;
		case MotionEvent.ACTION_UP:
			// The lift position is applied first, so dropping straight onto the last cell still
			// arms the delete.
			onDragItem((int) ev.getX(), (int) ev.getY());
			onStopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			onStopDrag(false);
			break;
		default:
			break;
		}
		return true;
	}

	private void onDragItem(int x, int y) {
		invalidate();
		int target = pointToPosition(x, y);
		// Points between cells give INVALID_POSITION, and the drag keeps its current state until
		// the finger reaches a cell.
		if (target == INVALID_POSITION) {
			return;
		}
		if (isLastCell(target)) {
			// The delete flag is sent to the adapter only on entering the last cell, not on every
			// move over it.
			if (!isOverDelete) {
				isOverDelete = true;
				mDragAdapter.setDelFlag(true);
			}
			return;
		}
		if (isOverDelete) {
			isOverDelete = false;
			mDragAdapter.setDelFlag(false);
		}
		if (target != mDragPosition) {
			// Example: dragging from 1 over 3 calls reorderItems(1, 3), and the dragged item is
			// tracked at 3 from then on; the last cell is never a reorder target.
			mDragAdapter.reorderItems(mDragPosition, target);
			mDragPosition = target;
		}
	}

	private void onStopDrag(boolean drop) {
		// Only a lift over the last cell deletes, and it removes the dragged item at
		// mDragPosition; a cancel just ends the drag.
		if (drop && isOverDelete) {
			mDragAdapter.deleteItem(mDragPosition);
		}
		if (isOverDelete) {
			mDragAdapter.setDelFlag(false);
		}
		mDragAdapter.stopDrag();
		isDrag = false;
		isOverDelete = false;
		mDragPosition = INVALID_POSITION;
		if (mDragBitmap != null) {
			// The snapshot is recycled and cleared so dispatchDraw stops painting it.
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawing after super puts the copy above all cells, at the finger position minus the
		// offset.
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing any pending long press keeps startDrag from running after the view has left the
		// window.
		mHandler.removeCallbacks(mLongClickRunnable);
		super.onDetachedFromWindow();
	}
}

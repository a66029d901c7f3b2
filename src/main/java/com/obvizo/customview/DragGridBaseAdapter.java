/*
 * Abstract adapter contract for a draggable grid, through which the grid reorders items, hides one
 * during a drag and toggles delete mode.
 */
package com.obvizo.customview;

import android.widget.BaseAdapter;

/**
 * DragGrid 使用的适配器基类
 */
public abstract class DragGridBaseAdapter extends BaseAdapter{
	public abstract void reorderItems(int oldPosition, int newPosition);

	public abstract void setHideItem(int hidePosition);
	public abstract void deleteItem(int delPosition);

	public abstract void setDelFlag(boolean flag);
	public abstract void stopDrag();
	public abstract void startDrag();
	public abstract int getHideItem();
}

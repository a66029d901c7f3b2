package com.obvizo.customview.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 重写滑动框架控件，实现指定菜单展开项时的位置
 */

public class CustomSlidingDrawer extends SlidingDrawer
{
	// 当前展开菜单的状态
	private boolean openState = false;
	public CustomSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	// 横坐标左边距
	private int mHandleMarginLeft = 0;
	/**
	 * 取得横坐标的左边距
	 * @return
	 */
	public int getmHandleMarginLeft()
	{
		// Returns mHandleMarginLeft; onLayout does not use this value.
		return mHandleMarginLeft;
	}
	/**
	 * 设置横坐标的左边距
	 * @param mHandleMarginLeft
	 */
	public void setmHandleMarginLeft(int mHandleMarginLeft)
	{
		this.mHandleMarginLeft = mHandleMarginLeft;
	}
	/**
	 * The parent layout runs first, and then content and handle are placed again. Example: width
	 * 480, handle width 60 and no padding give a closed handle left of 420.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		final int width = r - l;
		final View handle = getHandle();
		final int handleWidth = handle.getMeasuredWidth();
		final int handleHeight = handle.getMeasuredHeight();
		View content = getContent();

		// 横坐标初始位置
		int tHandleLeft;
		// 如果是展开，就是由收缩位置至0的变动
		if (isOpened())
		{
			tHandleLeft = getPaddingLeft(); // 滑出之前横向坐标
		}
		else
		{
			// The closed handle sits against the right edge, 480 - 60 - 0 = 420 with the numbers
			// above.
			tHandleLeft = width - handleWidth - getPaddingRight(); // 滑出至右边位置
		}

		// （left, top, right, bottom）
		content.layout(getPaddingLeft() + handleWidth, 0, getPaddingLeft()
				+ handleWidth + content.getMeasuredWidth(), content.getMeasuredHeight());

		// 横纵坐标层级
		handle.layout(tHandleLeft, content.getMeasuredHeight() - handleHeight,
				tHandleLeft + handleWidth, content.getMeasuredHeight());

	}
	
	public boolean isOpenState()
	{
		return openState;
	}
	/**
	 * Independent of isOpened(); only this setter changes it, and layout never reads it.
	 */
	public void setOpenState(boolean openState)
	{
		this.openState = openState;
	}
}

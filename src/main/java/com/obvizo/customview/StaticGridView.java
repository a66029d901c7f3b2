/*
 * GridView that lays out all its rows at full height, so the grid does not scroll on its own; only
 * its height measurement changes.
 */
package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows every cell at full height, for use inside a ScrollView.
 */
public class StaticGridView extends GridView {

	public StaticGridView(Context context) {
		super(context);
	}

	public StaticGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// it carries; AT_MOST lets the grid take its content's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

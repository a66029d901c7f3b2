package com.obvizo.customview.sortview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrollY on every scroll change, so the screen can keep a bar pinned
 * to the top.
 */
public class SpecialOfferScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public SpecialOfferScrollView(Context context) {
		super(context);
	}

	public SpecialOfferScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialOfferScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY 当前的纵向滚动距离
		 */
		public void onScroll(int scrollY);
	}
}

/*
 * Behaves exactly like CircleImageView. The three constructors only pass through, so it can be
 * built in code or inflated from XML, with or without a default style.
 */
package com.obvizo.v2.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.customview.CircleImageView;

/**
 * 地图标记上的圆形头像 (the same circle-clipped ImageView).
 */
public class NCircleImageView extends CircleImageView {

	public NCircleImageView(Context context) {
		super(context);
	}

	public NCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

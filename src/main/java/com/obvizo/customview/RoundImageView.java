package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.customview.CornerImageView;

/**
 * 圆角图片: the rounded-corner ImageView of v2, under the name the list rows use.
 */
public class RoundImageView extends CornerImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

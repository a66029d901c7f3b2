/*
 * Makes a single-line TextView scroll its overflowing text as a marquee without needing real
 * focus, by always reporting itself focused, which TextView requires before it runs the marquee.
 */
package com.obvizo.customview.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView: it always reports itself focused, so a long single-line text keeps scrolling.
 */
public class FocusedtrueTV extends TextView {

	public FocusedtrueTV(Context context) {
		super(context);
		init();
	}

	public FocusedtrueTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusedtrueTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 is the marquee-forever value, so the text keeps scrolling without a repeat limit.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Returning true whatever the real focus is lets several of these views run their marquee
		// at the same time.
		return true;
	}
}

package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The friends list's swipe-to-delete ListView (its adapter's getItem gives a position, so the
 * SlideView is found from the row view).
 */
public class ListViewCompatUser extends ListViewCompat {

	public ListViewCompatUser(Context context) {
		super(context);
	}

	public ListViewCompatUser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompatUser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

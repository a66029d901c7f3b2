/*
 * An activity that only forwards onCreate to FragmentActivity and sets no content view.
 */
package com.obvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MyOrderActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
}

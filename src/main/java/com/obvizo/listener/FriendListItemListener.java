/*
 * Holds only a Context field, and nothing here ever sets it.
 */
package com.obvizo.listener;

import android.content.Context;

public class FriendListItemListener {
	
	private Context context;
	
}

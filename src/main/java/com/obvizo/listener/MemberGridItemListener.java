/*
 * Handles clicks on a member grid. It reads the tapped row as a map and shows a short toast with
 * that member's nickname.
 */
package com.obvizo.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

/**
 * 对讲成员列表的点击: shows the tapped member's nickname (the row map's "item").
 */
public class MemberGridItemListener implements AdapterView.OnItemClickListener {

	/**
	 * Used only to create the toast.
	 */
	private Context context;

	public MemberGridItemListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not maps, and maps without an "item" entry, are ignored silently, so
		// nothing is shown for them.
		if (item instanceof Map) {
			Object nickname = ((Map<?, ?>) item).get("item");
			if (nickname != null) {
				// The nickname is trimmed first, so " abc " is shown as "成员：abc".
				Toast.makeText(context, "成员：" + nickname.toString().trim(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

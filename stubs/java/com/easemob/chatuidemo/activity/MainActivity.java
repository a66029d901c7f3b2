/*
 * This stub's main screen is a single conversation list with no new-message receiver, so unread
 * counts change only in onResume, unlike the chat module's main screen, which has conversation,
 * contact and settings tabs and updates its unread count as messages arrive.
 */
package com.easemob.chatuidemo.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.utils.CommonUtils;

/**
 * Stand-in for the chat screens module's main screen, which a chat notification opens: the
 * conversations with messages, newest first, with their unread counts; a tap opens the chat
 * (GroupChatActivity for a group, else ChatActivity). Views are built in code.
 */
public class MainActivity extends Activity {

	private final List<EMConversation> rows = new ArrayList<EMConversation>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("消息");
		title.setPadding(20, 20, 20, 20);
		root.addView(title);
		ListView list = new ListView(this);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return rows.size();
			}

			@Override
			public EMConversation getItem(int position) {
				return rows.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView instanceof TextView ? (TextView) convertView
						: new TextView(MainActivity.this);
				tv.setPadding(20, 20, 20, 20);
				EMConversation c = getItem(position);
				String text = c.getUserName() + "："
						+ CommonUtils.getMessageDigest(c.getLastMessage(), MainActivity.this);
				if (c.getUnreadMsgCount() > 0)
					text += "（" + c.getUnreadMsgCount() + "）";
				tv.setText(text);
				return tv;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation c = rows.get(position);
				Intent intent;
				if (c.isGroup()) {
					intent = new Intent(MainActivity.this, GroupChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", c.getUserName());
				} else {
					intent = new Intent(MainActivity.this, ChatActivity.class);
					intent.putExtra("userId", c.getUserName());
				}
				startActivity(intent);
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				0, 1));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rows.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			if (c.getMsgCount() > 0)
				rows.add(c);
		}
		Collections.sort(rows, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : (tb > ta ? 1 : -1);
			}
		});
		adapter.notifyDataSetChanged();
	}
}

/*
 * Only text goes out through this stub's send button, and each message shows as a one-line digest,
 * unlike the chat module's chat screen, which also sends pictures, voice and locations and draws
 * message bubbles.
 */
package com.easemob.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Constants;

/**
 * The chat screen that ChatActivity and GroupChatActivity share (chat screens module stand-in):
 * a title bar, the conversation's messages and a text box that sends through EMChatManager.
 * Views are built in code. Opening it marks the conversation read. Its new-message receiver has
 * priority 2, below the main screen's 3: it takes messages of this conversation and stops them.
 */
abstract class BaseChatActivity extends Activity {

	protected String toChatUsername;
	protected boolean group;

	private EMConversation conversation;
	private final List<EMMessage> rows = new ArrayList<EMMessage>();
	private ListView listView;
	private EditText input;
	private RowAdapter adapter;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(
					intent.getStringExtra("msgid"));
			if (message == null)
				return;
			String key = message.getChatType() == EMMessage.ChatType.GroupChat ? message
					.getTo() : message.getFrom();
			if (toChatUsername.equals(key)) {
				abortBroadcast();
				refresh();
			}
		}
	};

	/** Reads the extras into toChatUsername and group; gives the title. */
	protected abstract String readExtras(Intent intent);

	/** Adds the screen's own buttons to the title bar. */
	protected void addTitleButtons(LinearLayout bar) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = readExtras(getIntent());
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setPadding(20, 20, 20, 20);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		bar.addView(titleView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addTitleButtons(bar);
		root.addView(bar);

		listView = new ListView(this);
		adapter = new RowAdapter();
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(this);
		input = new EditText(this);
		inputBar.addView(input, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(input.getText().toString().trim());
			}
		});
		inputBar.addView(send);
		root.addView(inputBar);
		setContentView(root);

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		filter.setPriority(2);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** The user or group id this screen chats with. */
	public String getToChatUsername() {
		return toChatUsername;
	}

	/** Shows the conversation's messages, newest last, and marks them read. */
	protected void refresh() {
		conversation.resetUnreadMsgCount();
		rows.clear();
		rows.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		if (!rows.isEmpty())
			listView.setSelection(rows.size() - 1);
	}

	private void sendText(String content) {
		if (content.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (group)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// the sender's name, clid, guid and header travel with the message
		UserInfo me = Constants.getUserInfo(this);
		if (me != null)
			Constants.sendChatExtInfo(message, me);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(BaseChatActivity.this, "发送失败：" + error,
								Toast.LENGTH_SHORT).show();
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		input.setText("");
	}

	/** A string member of a JSON object extra, or null. */
	static String jsonString(String json, String name) {
		if (json == null)
			return null;
		try {
			JsonElement e = JsonParser.parseString(json);
			if (!e.isJsonObject())
				return null;
			JsonObject o = e.getAsJsonObject();
			return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
		} catch (RuntimeException ex) {
			return null;
		}
	}

	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView instanceof TextView ? (TextView) convertView
					: new TextView(BaseChatActivity.this);
			tv.setPadding(20, 10, 20, 10);
			EMMessage m = getItem(position);
			boolean mine = m.direct == EMMessage.Direct.SEND;
			tv.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			String who = mine ? "我" : sender(m);
			String text = who + "：" + CommonUtils.getMessageDigest(m, BaseChatActivity.this);
			if (m.status == EMMessage.Status.FAIL)
				text += "（未发送）";
			tv.setText(text);
			tv.setOnClickListener(m.getType() == EMMessage.Type.VOICE ? new VoicePlayClickListener(
					m) : null);
			return tv;
		}

		private String sender(EMMessage m) {
			try {
				return m.getStringAttribute("userNickName");
			} catch (EaseMobException e) {
				return m.getFrom();
			}
		}
	}
}

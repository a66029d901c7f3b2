/*
 * Binds a one-to-one chat conversation to a list by reading its messages live from the chat SDK's
 * conversation object, with no copy. Each row picks a received or a sent layout by sender. Sent
 * rows also follow the message status: a created message is sent from getView itself, and the send
 * callback updates the status and redraws on the UI thread. For a failed send, the row's position
 * goes to ChatActivity and the user confirms through a result request.
 */
package com.obvizo.activity.beautyplant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.torbelor.obvizo.R;

import java.util.Date;

/**
 * 商户页内的环信单聊记录（文字、语音）。
 * 消息直接取自会话：对方发来的在左，自己发的在右。自己发的消息状态为 CREATE 时在显示时发出
 * （重发即由页面把状态置回 CREATE 再 refresh）；发送失败的消息点状态图标确认后重发，
 * 经 AlertDialog 的 startActivityForResult（文字 5、语音 6）和 ChatActivity.resendPos 回到页面。
 */
public class MyChatMessageAdapter extends BaseAdapter {

	/**
	 * The request code tells the page's result handler whether the message to resend is text or
	 * voice.
	 */
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;

	private static final int TYPE_RECEIVE = 0;
	private static final int TYPE_SEND = 1;
	/** 两条消息相隔超过 5 分钟时显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private Activity activity;
	private String username;
	private EMConversation conversation;
	private LayoutInflater inflater;

	/**
	 * chatType: 1 单聊（页面只有单聊）
	 */
	public MyChatMessageAdapter(Context context, String username, int chatType) {
		// The context must be an Activity, because it starts the resend dialog and runs redraws on
		// the UI thread.
		this.activity = (Activity) context;
		this.username = username;
		this.inflater = LayoutInflater.from(context);
		// Looked up once; count and items come from it on every call, so new messages appear after
		// refresh.
		this.conversation = EMChatManager.getInstance().getConversation(username);
	}

	/**
	 * 会话有新消息（收到、发出、加载更早的记录）后刷新列表
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversation.getAllMessages().size();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycled received rows from being reused for sent messages, whose holders
		// also need the progress and status views.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isReceived(getItem(position)) ? TYPE_RECEIVE : TYPE_SEND;
	}

	/**
	 * 单聊里对方发来的消息，发送者即会话对象
	 */
	private boolean isReceived(EMMessage message) {
		// A message from the conversation partner is received; anything else, including the user's
		// own, is sent.
		return username.equals(message.getFrom());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		final boolean received = isReceived(message);
		final ViewHolder holder;
		// A view passed back for reuse has the same type as this row, so its holder has the
		// matching fields.
		if (convertView == null) {
			holder = new ViewHolder();
			if (received) {
				convertView = inflater.inflate(R.layout.item_mychatmessageadapter_received, null);
			} else {
				View sentView = inflater.inflate(R.layout.item_mychatmessageadapter_sent, null);
				holder.progress = (ProgressBar) sentView.findViewById(R.id.chat_msg_progress_pb);
				holder.status = (ImageView) sentView.findViewById(R.id.chat_msg_status_iv);
				convertView = sentView;
			}
			holder.time = (TextView) convertView.findViewById(R.id.chat_msg_time_tv);
			holder.head = (ImageView) convertView.findViewById(R.id.chat_msg_head_iv);
			holder.content = (TextView) convertView.findViewById(R.id.chat_msg_content_tv);
			holder.voice = (ImageView) convertView.findViewById(R.id.chat_msg_voice_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 时间：第一条，或与上一条相隔较久时显示
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
			// Example: a gap of 360000 ms from the previous message exceeds the 300000 ms limit
			// and shows the time; a gap of 240000 ms hides it.
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(new DateTime(new Date(message.getMsgTime())).toFormatDate("MM-dd HH:mm"));
		} else {
			holder.time.setVisibility(View.GONE);
		}

		// 头像：消息附带的发送者信息（"userInfo"）
		String head = null;
		try {
			// If the attribute is missing or unparsable, or the sender has no picture, head stays
			// null.
			UserInfo sender = Instance.gson.fromJson(message.getStringAttribute("userInfo"), UserInfo.class);
			if (sender != null && !Common.NullOrEmpty(sender.getUserHeadPic())) {
				head = Configs.BASE_URL + sender.getUserHeadPic().replace('\\', '/');
			}
		} catch (Exception e) {
			// A message without the attribute shows the default head.
		}
		// Called on every bind, null included, so a recycled row gets a fresh image request.
		Instance.imageLoader.displayImage(head, holder.head, Instance.option_square_user_img_s);

		if (message.getType() == EMMessage.Type.VOICE) {
			VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
			holder.voice.setVisibility(View.VISIBLE);
			// Voice rows show the body length followed by a double quote, such as 7".
			holder.content.setText(voiceBody.getLength() + "\"");
			// 点击播放/停止语音
			holder.content.setOnClickListener(new VoicePlayClickListener(message, holder.voice, null, this,
					activity, username));
		} else {
			holder.voice.setVisibility(View.GONE);
			holder.content.setText(CommonUtils.getMessageDigest(message, activity));
			// Cleared because a recycled row may still carry a voice listener.
			holder.content.setOnClickListener(null);
		}

		if (!received) {
			// Only sent layouts have the progress and status views, which are null in received
			// holders.
			bindSendStatus(position, message, holder);
		}
		return convertView;
	}

	/**
	 * 自己发出的消息：发送中显示进度，失败显示重发图标，新建（含待重发）的消息在此发出
	 */
	private void bindSendStatus(final int position, final EMMessage message, final ViewHolder holder) {
		// Example: a message reset to CREATE for resend reaches default and is sent; SUCCESS, FAIL
		// and INPROGRESS only change the icons.
		switch (message.status) {
		case SUCCESS:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 确认后由页面的 onActivityResult 按 resendPos 重发
					ChatActivity.resendPos = position;
					Intent intent = new Intent(activity, AlertDialog.class);
					intent.putExtra("msg", "确认重发该消息？");
					intent.putExtra("cancel", true);
					activity.startActivityForResult(intent,
							message.getType() == EMMessage.Type.VOICE ? REQUEST_CODE_VOICE : REQUEST_CODE_TEXT);
				}
			});
			break;
		case INPROGRESS:
			holder.progress.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			break;
		default:
			sendMsgInBackground(message, holder);
			break;
		}
	}

	private void sendMsgInBackground(final EMMessage message, final ViewHolder holder) {
		holder.status.setVisibility(View.GONE);
		holder.progress.setVisibility(View.VISIBLE);
		// Marked in progress before sending, so a redraw before the callback hits the INPROGRESS
		// case instead of sending twice.
		message.status = EMMessage.Status.INPROGRESS;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The status is updated before the redraw, which then shows the final icons.
				message.status = EMMessage.Status.SUCCESS;
				updateSendedView();
			}

			@Override
			public void onError(int code, String error) {
				message.status = EMMessage.Status.FAIL;
				updateSendedView();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 发送结果可能在其他线程回调，回到界面线程刷新
	 */
	private void updateSendedView() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * progress and status stay null for received rows.
	 */
	private static class ViewHolder {
		TextView time;
		ImageView head;
		TextView content;
		ImageView voice;
		ProgressBar progress;
		ImageView status;
	}
}

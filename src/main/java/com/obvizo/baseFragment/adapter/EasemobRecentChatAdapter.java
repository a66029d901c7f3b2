/*
 * Binds each recent-chat row from a ChatHistoryEntity, and the conversation in it drives
 * everything shown. The title starts as the conversation's user name. Group chats replace it with
 * the local group name. One-to-one chats replace it with the stored friend nickname, or with the
 * info getSenderInfo takes from the latest incoming message when no friend info is stored. That
 * same user info supplies the avatar path, turned into a full URL, and the last message supplies
 * the digest, the time and the unread badge. Rows are recycled through ViewHolder, so every field
 * is rewritten on each call.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.baseFragment.entity.ChatHistoryEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.torbelor.obvizo.R;

import java.util.Date;
import java.util.List;

/**
 * 最近聊天（环信会话）：头像、昵称、最后一条消息、时间和未读数。
 * 列表与 EasemobMainFragmentChat 共用，刷新时直接 notifyDataSetChanged。
 */
public class EasemobRecentChatAdapter extends ArrayAdapter<ChatHistoryEntity> {

	private LayoutInflater inflater;

	public EasemobRecentChatAdapter(Context context, int textViewResourceId, List<ChatHistoryEntity> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row's layout params, and the
			// list attaches the view itself.
			convertView = inflater.inflate(R.layout.item_easemobrecentchatadapter, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.recent_chat_head_iv);
			holder.nickname = (TextView) convertView.findViewById(R.id.recent_chat_nickname_tv);
			holder.lastMsg = (TextView) convertView.findViewById(R.id.recent_chat_last_msg_tv);
			holder.time = (TextView) convertView.findViewById(R.id.recent_chat_time_tv);
			holder.unread = (TextView) convertView.findViewById(R.id.recent_chat_unread_tv);
			// The holder stored as the tag lets a recycled row skip findViewById on later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChatHistoryEntity entity = getItem(position);
		EMConversation conversation = entity.getEmConversation();

		// The user name is the fallback title when no group name or nickname is found; a group
		// name replaces it only when the group is known locally and its name is non-empty.
		String nickname = conversation.getUserName();
		String headPic = null;
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			if (group != null && !Common.NullOrEmpty(group.getGroupName())) {
				nickname = group.getGroupName();
			}
		} else {
			// 本地好友库里没有的人（陌生人），取其消息里附带的昵称和头像
			UserInfo userInfo = entity.getUserInfo();
			if (userInfo == null) {
				userInfo = getSenderInfo(conversation);
			}
			if (userInfo != null) {
				if (!Common.NullOrEmpty(userInfo.getUserNickNm())) {
					nickname = userInfo.getUserNickNm();
				}
				headPic = userInfo.getUserHeadPic();
			}
		}
		holder.nickname.setText(nickname);
		// Backslashes become slashes and Configs.BASE_URL is prefixed, so "pic\01.jpg" becomes
		// BASE_URL + "pic/01.jpg"; group chats and rows without a picture pass null to the loader.
		String head = Common.NullOrEmpty(headPic) ? null : Configs.BASE_URL + headPic.replace('\\', '/');
		Instance.imageLoader.displayImage(head, holder.head, Instance.option_square_user_img_b);

		EMMessage lastMessage = conversation.getLastMessage();
		// Both text fields are cleared when there is no message, because a recycled row would
		// otherwise keep another chat's digest and time.
		if (lastMessage != null) {
			holder.lastMsg.setText(CommonUtils.getMessageDigest(lastMessage, getContext()));
			// getMsgTime is in epoch milliseconds and is shown as month-day hour:minute, with no
			// year.
			holder.time.setText(new DateTime(new Date(lastMessage.getMsgTime())).toFormatDate("MM-dd HH:mm"));
		} else {
			holder.lastMsg.setText("");
			holder.time.setText("");
		}

		// 未读数，99 条以上显示 99
		int unread = conversation.getUnreadMsgCount();
		// Example: 5 shows "5", while 99 and 150 both show "99"; 0 hides the badge, so a recycled
		// row never shows a stale count.
		if (unread > 0) {
			holder.unread.setVisibility(View.VISIBLE);
			holder.unread.setText(unread >= 99 ? "99" : String.valueOf(unread));
		} else {
			holder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 对方发来的最近一条消息里附带的用户信息，没有时为 null
	 */
	private UserInfo getSenderInfo(EMConversation conversation) {
		// Scans from the last message back to the first and returns the ext info of the first
		// message sent by the other party; the user's own messages are skipped, so a chat with
		// only outgoing messages gives null.
		List<EMMessage> messages = conversation.getAllMessages();
		for (int i = messages.size() - 1; i >= 0; i--) {
			EMMessage message = messages.get(i);
			if (conversation.getUserName().equals(message.getFrom())) {
				return Constants.saveChatUserExtInfo(message);
			}
		}
		return null;
	}

	/**
	 * Caches the row's views, and one instance is kept as the tag of each inflated row.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView nickname;
		TextView lastMsg;
		TextView time;
		TextView unread;
	}
}

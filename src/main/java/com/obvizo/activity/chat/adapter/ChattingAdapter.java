/*
 * Binds a list of chat messages to list rows, using a left-side layout for incoming messages and a
 * right-side layout for all others. getView reuses a recycled row only when its ViewHolder tag was
 * built for the same direction as the message. It then fills in the send time, then either text
 * with expressions or a tappable voice area, and finally the sender's header image. The
 * constructor keeps the caller's list itself, so every position indexes straight into it.
 */
package com.obvizo.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.audio.base.AudioWrapper;
import com.obvizo.emoji.FaceConversionUtil;
import com.obvizo.entity.ChatMessage;
import com.obvizo.entity.ChatType;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ChattingAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMessage> chatMessages;

	public ChattingAdapter(Context context, List<ChatMessage> chatMessages) {
		this.context = context;
		this.chatMessages = chatMessages;
	}

	@Override
	public int getCount() {
		return chatMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return chatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when messages are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage message = chatMessages.get(position);
		ViewHolder holder;
		// A recycled row is reused only if it was built for the same direction. For example, a
		// right-side row handed back for an incoming message is dropped and a left-side row is
		// inflated instead. Every non-null convertView has its tag cast to ViewHolder, so every
		// row must carry one.
		if (convertView == null || ((ViewHolder) convertView.getTag()).direction != message.getDirection()) {// 根据左右
			holder = new ViewHolder();

			if (message.getDirection() == ChatMessage.MESSAGE_FROM) { // 对方发来的消息
				holder.direction = ChatMessage.MESSAGE_FROM;

				// Inflating with a null parent means the layout_ attributes on the XML root are
				// not applied against the list.
				convertView = LayoutInflater.from(this.context).inflate(R.layout.chat_list_item_msg_item_left, null);
			} else {
				holder.direction = ChatMessage.MESSAGE_TO;

				convertView = LayoutInflater.from(this.context).inflate(R.layout.chat_list_item_msg_item_right, null);
			}

			holder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_msg_list_item_sendtime_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.chat_msg_list_item_content_tv);
			holder.lyVoice = (LinearLayout) convertView.findViewById(R.id.chat_msg_list_item_content_ly);
			// The font style is applied only when a row is created; recycled rows keep it.
			AppUtils.setFontStyle(context, holder.tvContent, 3);

			holder.ivHeader = (ImageView) convertView.findViewById(R.id.chat_msg_list_item_header_iv);

			holder.message = message;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything below is set on every call, because a reused holder may still show an earlier
		// message.
		holder.tvSendTime.setText(message.getDate());
		if (message.getChatType() == ChatType.TYPE_TEXT) { // 文本
			holder.lyVoice.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.VISIBLE);
			FaceConversionUtil.getInstace().getExpressionStringGif(holder.tvContent,this.context, message.getContent());

                } else {// 语音
			// A voice message without bytes shows neither area and clears the listener, so a
			// recycled row cannot play another message's audio.
			if (message.getByteContent() == null) {
				System.out.println(">>>> getByteContent");
				holder.lyVoice.setVisibility(View.GONE);
				holder.tvContent.setVisibility(View.GONE);
				holder.lyVoice.setOnClickListener(null);
			} else {

				holder.lyVoice.setVisibility(View.VISIBLE);
				holder.tvContent.setVisibility(View.GONE);
				holder.tvContent.setText("语音：" + message.getByteContent().length);
				// The listener captures this position's final message, so a tap plays that
				// message's bytes.
				holder.lyVoice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AudioWrapper.DoSinglePlayer(message.getByteContent());
					}
				});
			}
		}

		// The URL is the base URL plus the head-picture path with backslashes turned to slashes;
		// for example "pic\a.jpg" becomes BASE_URL + "pic/a.jpg".
		Instance.imageLoader.displayImage(Configs.BASE_URL + message.getUserInfo().getUserHeadPic().replace('\\', '/'), holder.ivHeader, Instance.options);

		return convertView;
	}

	/**
	 * Holds a row's cached views and the direction the row was inflated for, which getView
	 * compares before reusing the row.
	 */
	static class ViewHolder {
		public int direction;
		public ImageView ivHeader;
		public TextView tvSendTime;
		public TextView tvContent;
		public LinearLayout lyVoice;
		public ChatMessage message;
	}

}

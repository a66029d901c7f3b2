/*
 * Renders group chat messages as list rows, using a left layout for MESSAGE_FROM messages and a
 * right layout for all others. getView reuses a recycled row only when the direction in its
 * ViewHolder matches; otherwise it inflates the right layout and caches the row's views in a new
 * holder. Text messages have their emoticon codes turned into spans, and every other type is shown
 * as a voice block that plays its bytes through AudioWrapper.DoSinglePlayer when tapped. The
 * sender's nickname and head picture come from the message's UserInfo on every bind.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.text.SpannableString;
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

public class GroupChattingAdapter extends BaseAdapter
{

    private Context                context;

    private List<ChatMessage> chatMessages;


    public GroupChattingAdapter(Context context, List<ChatMessage> chatMessages)
    {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount()
    {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ChatMessage message = chatMessages.get(position);
        ViewHolder holder = null;

        // Recycled views are only reused when their layout matches the message direction
        if (convertView == null || ((ViewHolder) convertView.getTag()).direction != message.getDirection())
        {
            holder = new ViewHolder();
            // MESSAGE_FROM takes the left layout. Any other value is recorded as MESSAGE_TO and
            // takes the right layout, so the reuse check compares against these two only.
            if (message.getDirection() == ChatMessage.MESSAGE_FROM)
            {
                holder.direction = ChatMessage.MESSAGE_FROM;
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.chat_group_list_item_msg_item_left, null);
            }
            else
            {
                holder.direction = ChatMessage.MESSAGE_TO;
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.chat_group_list_item_msg_item_right, null);
            }

            holder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_msg_list_item_sendtime_tv);
            holder.tvNickName = (TextView) convertView.findViewById(R.id.chat_msg_list_item_unnm_tv);

            holder.tvContent = (TextView) convertView.findViewById(R.id.chat_msg_list_item_content_tv);
            holder.lyVoice = (LinearLayout) convertView.findViewById(R.id.chat_msg_list_item_content_ly);

            // The font style is applied once, when the row is inflated, so a recycled row keeps it
            // without being styled again.
            AppUtils.setFontStyle(context, holder.tvContent, 3);

            holder.ivHeader = (ImageView) convertView.findViewById(R.id.chat_msg_list_item_header_iv);
            // The holder keeps the message it was inflated for, and this field is not refreshed
            // when the row is later reused.
            holder.message = message;

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSendTime.setText(message.getDate());

        // Text has its emoticon codes turned into spans. Every other type is
        // treated as a voice clip.
        if (message.getChatType() == ChatType.TYPE_TEXT)
        {
            // Both visibilities are set because a recycled row may come from a voice message that
            // hid the text view.
            holder.lyVoice.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            SpannableString spannableString =
                FaceConversionUtil.getInstace().getExpressionStringGif(holder.tvContent, context,
                    message.getContent());
            holder.tvContent.setText(spannableString);
        }
        else
        {
            // With no audio bytes the voice block is hidden and its listener cleared, so a
            // recycled row cannot replay an earlier clip. The text view's visibility is left as
            // the recycled row had it.
            if (message.getByteContent() == null)
            {
                System.out.println(">>>> getByteContent");
                holder.lyVoice.setVisibility(View.GONE);
                holder.lyVoice.setOnClickListener(null);
                holder.tvContent.setText("");
            }
            else
            {
                holder.lyVoice.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.GONE);
                // The label is the prefix followed by the byte count, so a 3200-byte clip gives
                // "语音：3200", although the text view is hidden in this branch.
                holder.tvContent.setText("语音：" + message.getByteContent().length);
                // The listener captures the final message, so a tap plays the bytes of the message
                // bound at this call, not of whatever the row shows later.
                holder.lyVoice.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AudioWrapper.DoSinglePlayer(message.getByteContent());
                    }
                });
            }
        }

        holder.tvNickName.setText(message.getUserInfo().getUserNickNm());

        // The head picture path has its backslashes turned into slashes before it is joined to
        // BASE_URL. Unlike the text and voice handling, this runs for every message type.
        Instance.imageLoader.displayImage(Configs.BASE_URL
            + message.getUserInfo().getUserHeadPic().replace('\\', '/'), holder.ivHeader, Instance.options);

        return convertView;

    }

    static class ViewHolder
    {

        public ChatMessage message;

        public int         direction;

        public ImageView   ivHeader;

        public TextView    tvSendTime;

        public TextView    tvNickName;

        public TextView    tvContent;

        public LinearLayout     lyVoice;

    }
}

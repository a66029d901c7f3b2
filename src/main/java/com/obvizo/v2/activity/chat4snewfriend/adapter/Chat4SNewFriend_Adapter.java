/*
 * Turns each DuserinfoInfo in the activity's list into a row with an avatar loaded from the
 * server, a plaque name, a name and an add button. Tapping add shows a progress dialog and sends
 * ApprovalFriend4S with the row's position through the static FriendInfoHttp. The activity
 * recognises that reply by the same static instance and removes the row. The context passed in
 * must be a BaseActivity, since the click handler casts it.
 */
package com.obvizo.v2.activity.chat4snewfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

public class Chat4SNewFriend_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<DuserinfoInfo> data;
    private LayoutInflater inflater;
    /**
     * Static so the activity can match approval replies against this one shared instance without
     * holding the adapter.
     */
    public static FriendInfoHttp adapterHttp = new FriendInfoHttp();

    public Chat4SNewFriend_Adapter(Context context,
                               ArrayList<DuserinfoInfo> data) {
        this.context = context;
        // Keeps the caller's list, not a copy, so changes made by the activity show after
        // notifyDataSetChanged.
        this.data = data;
        inflater = LayoutInflater.from(context);
        // The image loader is global; the first adapter initialises it only when nothing else has
        // done so.
        if (!Instance.imageLoader.isInited()) {
            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
                    context).build());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an approved row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a new row looks up its views once and stores them in the tag for
        // reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chat4s_new_friend_list_item, null);
            viewHolder.header = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.nickname = (TextView) convertView
                    .findViewById(R.id.nickname);
            viewHolder.last_msg = (TextView) convertView
                    .findViewById(R.id.last_msg);
            viewHolder.status = (Button) convertView.findViewById(R.id.status_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        context.getResources().getColorStateList(R.color.font_color_gray2);
        // Button text and background are set on every bind, so a recycled row never keeps another
        // row's state.
        viewHolder.status.setText("添加");
        viewHolder.status.setBackgroundResource(R.drawable.obvizo_green_bg_class2);

        // The photo field is a path relative to SxHttpClient.BASE_URL.
        Instance.imageLoader.displayImage(SxHttpClient.BASE_URL + data.get(position).getPhoto(),
                viewHolder.header, Instance.options);
        viewHolder.nickname.setText(data.get(position).getPlaqueName());
        viewHolder.last_msg.setText(data.get(position).getName());

        // Replaced on every bind so the listener captures this row's current position rather than
        // the recycled row's old one.
        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) context).cilckDouble()) {
                    Common.showProgressDialog(context, "提交中......", false, SXProgressDialog.STYLE_DEFAULT);
                    DcustomerInfo dcustomerInfo = new DcustomerInfo();
                    // Appending an empty string turns the user guid into a String whatever its
                    // type.
                    dcustomerInfo.setCustId(Constants.getUserInfo(context).getUserGuid()+"");
                    dcustomerInfo.setUserId(data.get(position).getUserinfoId());
                    adapterHttp.ApprovalFriend4S(dcustomerInfo, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView header;
        private TextView nickname;
        private TextView last_msg;
        private Button status;
        private String guid;
        private String fiGuid;
    }
}

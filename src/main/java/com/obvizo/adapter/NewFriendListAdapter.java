/*
 * Lists friend entries from string-keyed maps and lets the user accept a pending request straight
 * from its row. Each row's status code picks the button text and style, and only rows showing the
 * accept label get a click handler. That handler sends an ApprovalFriend request through
 * adapterHttp. The adapter registers itself on EBCache.EB_HTTP in its constructor and receives the
 * reply in onEventMainThread, where a successful approval flips the matching row's status to 0 and
 * redraws the list. approveList links the two halves by holding the figuid of each request still
 * waiting for its reply.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友信息列表页适配器
 * 
 * 
 */
public class NewFriendListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;
	private Context context;

	/**
	 * Its This() value is what onEventMainThread matches replies against, so replies sent by other
	 * senders are ignored.
	 */
	public FriendInfoService adapterHttp = new FriendInfoHttp();

	private int approvePosition;

	/**
	 * Holds the figuid values of approvals that were sent but not yet confirmed; a value in here
	 * blocks repeat taps on that row.
	 */
	private List<String> approveList;

	// 初始化
	public NewFriendListAdapter(Context ctx, List<HashMap<String, Object>> data) {
		this.context = ctx;
		this.data = data;
		inflater = LayoutInflater.from(ctx);
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(ctx)
					.build()); // 初始化
		}
		EBCache.EB_HTTP.register(this);

		approveList = new ArrayList<String>();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = data.get(position);
		// status is stored as text and parsed here; a missing key or a non-numeric value throws.
		int status = Integer.parseInt(map.get("status").toString());

		ViewHolder viewHolder = null;
		/** 第一次获取convertView时肯定为null,那么这里就需要加载布局 */
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_new_friend_list_item,
					null);
			viewHolder.header = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.last_msg = (TextView) convertView
					.findViewById(R.id.last_msg);
			viewHolder.status = (Button) convertView
					.findViewById(R.id.status_btn);
			// The button's original text colours are saved once per inflated row, so every bind
			// can restore them before applying the gray used by statuses 0 and 3.
			viewHolder.defaultColors = viewHolder.status.getTextColors();
			/** 设置唯一标记 */
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ColorStateList csl = context.getResources().getColorStateList(
				R.color.font_color_gray2);
		// The colour is reset first because a recycled row may still carry the gray from an
		// earlier status.
		viewHolder.status.setTextColor(viewHolder.defaultColors);
		// Codes: 0 is added (gray, no background), 1 is add, 2 is accept and 3 is awaiting
		// verification (gray); any other code leaves the button as it was last bound.
		switch (status) {
		case 0:
			viewHolder.status.setText("已添加");
			viewHolder.status.setBackgroundResource(R.drawable.transparent);

			if (csl != null) {
				viewHolder.status.setTextColor(csl);
			}
			break;
		case 1:
			viewHolder.status.setText("添加");
			viewHolder.status.setBackgroundResource(R.drawable.obvizo_blue_bg_class1);
			break;
		case 2:
			viewHolder.status.setText("接受");
			viewHolder.status.setBackgroundResource(R.drawable.obvizo_green_bg_class2);
			break;
		case 3:
			viewHolder.status.setText("等待验证");
			viewHolder.status.setBackgroundResource(R.drawable.transparent);
			if (csl != null) {
				viewHolder.status.setTextColor(csl);
			}
			break;
		}

		// 头像
		Instance.imageLoader.displayImage((String) map.get("header"),
				viewHolder.header, Instance.options);

		viewHolder.nickname.setText(map.get("nickname").toString());
		viewHolder.last_msg.setText(map.get("last_msg").toString());
		viewHolder.fiGuid = map.get("figuid").toString();
		viewHolder.guid = map.get("guid").toString();
		// The figuid is copied into a final local so that the click handler keeps the value of the
		// row it was bound for.
		final String fiGuid = viewHolder.fiGuid;
		// The old handler is cleared before rebinding, and a new one is attached only when the
		// text is the accept label, which is status 2; tapping a button with any other status does
		// nothing.
		viewHolder.status.setOnClickListener(null);
		if (viewHolder.status.getText().equals("接受")) {
			viewHolder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each figuid is sent once until its reply arrives; if the reply reports
					// failure the value is not removed, so later taps on that row return here.
					if (approveList.contains(fiGuid)) {
						return;
					} else {
						approveList.add(fiGuid);
						SysFlowDetail sfd = new SysFlowDetail();
						sfd.setDtFiGuid(fiGuid);
						sfd.setDtAprGuid(Constants
								.getUserInfo(NewFriendListAdapter.this.context)
								.getUserGuid().toString());
						sfd.setDtAprClid(Constants.getUserInfo(
								NewFriendListAdapter.this.context).getUserClid());
						// The approval carries the entry's figuid, the signed-in user's guid and
						// clid as the approver, and status 1.
						sfd.setDtAprStatus((long) 1);
						NewFriendListAdapter.this.adapterHttp.ApprovalFriend(
								sfd,
								NewFriendListAdapter.this.context,
								String.valueOf(Constants
										.getUserInfo(
												NewFriendListAdapter.this.context)
										.getUserGuid()));
					}
				}
			});
		}
		return convertView;
	}

	protected void onEventMainThread(RdaResultPack http) {
		// Only ApprovalFriend replies from this adapter's adapterHttp are handled, and SuccessData
		// is read as the approved figuid.
		if (http.Match(adapterHttp.This(), "ApprovalFriend")) {
			if (http.Success()) {
				String figuid = (String) http.SuccessData();
				if (figuid != null) {
					if (approveList.contains(figuid)) {
						approveList.remove(figuid);
					}
					// Only the first row with that figuid is updated; setting status "0" makes the
					// next getView show the added label with no click handler.
					for (int i = 0; i < this.getCount(); i++) {

						if (figuid.equals(this.getItem(i).get("figuid"))) {
							getItem(i).put("status", "0");
							break;
						}
					}
					this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 提高ListView显示效率
	 */
	static class ViewHolder {
		/** 头像 **/
		private ImageView header;
		/** 姓名 **/
		private TextView nickname;
		/** 最后消息 **/
		private TextView last_msg;
		/** 接受状态 **/
		private Button status;
		/** 好友关系表主键 **/
		private String fiGuid;
		/** 用户表主键 **/
		private String guid;
		/** 按钮默认文字颜色 **/
		private ColorStateList defaultColors;
	}

}

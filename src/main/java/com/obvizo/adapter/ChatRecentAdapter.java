/*
 * Shows recent conversations, each row a HashMap with keys such as header, nickname, type,
 * content, insert_date, notifNum, isFriends, scene, user_clid and user_guid. getView binds the
 * avatar, a message preview chosen by type, the date and an unread badge. It also attaches an
 * avatar click handler that opens a profile screen chosen by isFriends and scene. The DBHelper
 * built in the constructor is only used by that handler, to find a club for group rows.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ChatType;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

public class ChatRecentAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Created per adapter instance; read only when an avatar of an isFriends 2 row with another
	 * scene is clicked.
	 */
	public DBHelper dbh;

	public ChatRecentAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		
		if(!Instance.imageLoader.isInited()){
			Instance.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		
        dbh=new DBHelper(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final HashMap<String, Object> map = data.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.n_chatting_history_fragmeng_list_item, null);
			viewHolder.header = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.last_msg = (TextView) convertView
					.findViewById(R.id.last_msg);
			viewHolder.last_msg_date = (TextView) convertView
					.findViewById(R.id.last_msg_date);
			viewHolder.tv_notifNum = (TextView) convertView
					.findViewById(R.id.tv_notifNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		System.out.println("##10101 " + map.get("nickname"));
		// The avatar is only loaded when a header path exists; the path is made absolute with
		// BASE_URL and backslashes normalized.
		if (map.get("header") != null)
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ map.get("header").toString().replace('\\', '/'),
					viewHolder.header, Instance.option_square_user_img_b);
		viewHolder.nickname.setText(map.get("nickname") + "");
		// type may be stored as any object, so it goes through a string first; e.g. Integer 1
		// becomes "1", then 1.
		int type = Integer.parseInt(map.get("type") + "");

		byte[] content = (byte[]) map.get("content");
		switch (type) {
		case ChatType.TYPE_TEXT:
			// Text messages keep their body as bytes, decoded here with the platform default
			// charset; other types show a fixed label instead of content.
			viewHolder.last_msg.setText(new String(content));
			break;
		case ChatType.TYPE_VOICE:
			viewHolder.last_msg.setText("语音");
			break;
		case ChatType.TYPE_PIC:
			viewHolder.last_msg.setText("图片");
			break;
		case ChatType.TYPE_FILE:
			viewHolder.last_msg.setText("文件");
			break;
		}
		viewHolder.last_msg_date.setText(map.get("insert_date") + "");

		// The badge hides on "0"; otherwise the count is capped for display, e.g. 5 shows "5",
		// while 99 or 150 show "99".
		if(map.get("notifNum").toString().equals("0")){
			viewHolder.tv_notifNum.setVisibility(View.GONE);
		}else{
			viewHolder.tv_notifNum.setVisibility(View.VISIBLE);
			viewHolder.tv_notifNum.setText(Integer.parseInt(map.get("notifNum").toString())>=99?"99":map.get("notifNum").toString());
		}
		// 用户、车队头像点击查看事件
		viewHolder.header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isFriends 0 opens user info. For 1 and 2, scene "99" opens a repair plant and
				// "100" a merchant. Otherwise 1 opens user info and 2 opens club details.
				switch (Integer.parseInt(map.get("isFriends") + "")) {

				case 0:
					// 点击头像触发查看更多好友信息
					Intent intent = new Intent(context,
							ActiApprUserInfoActivity.class);
					intent.putExtra("remUserID", map.get("user_clid")
							.toString());
					// This flag lets startActivity work when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;

				case 1:
					// 点击头像触发查看更多好友信息
					Intent intent2 = null;
					if (map.get("scene").toString().equals("99")) {
						intent2 = new Intent(context,
								RepairPlantsInfoActivity.class);
						intent2.putExtra("userinfoId", map.get("user_clid")
								.toString());
					} else if (map.get("scene").toString().equals("100")) {
						intent2 = new Intent(context,
								MerchantInfoAcitivity.class);
						intent2.putExtra("userId", map.get("user_clid")
								.toString());
					} else {
						intent2 = new Intent(context,
								ActiApprUserInfoActivity.class);
						intent2.putExtra("remUserID", map.get("user_clid")
								.toString());
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent2);
					break;

				case 2:
					// 点击头像触发进入车队详情
					Intent intent1 = null;
					if (map.get("scene").toString().equals("99")) {
						intent1 = new Intent(context,
								RepairPlantsInfoActivity.class);
						intent1.putExtra("userinfoId", map.get("user_clid")
								.toString());
					} else if (map.get("scene").toString().equals("100")) {
						intent1 = new Intent(context,
								MerchantInfoAcitivity.class);
						intent1.putExtra("userId", map.get("user_clid")
								.toString());
					} else {
						// The club is looked up in the local database by user_guid and user_clid
						// during the click, and its club guid is passed on.
						ContactsClub club = dbh.query_OneFleetInfo(map
								.get("user_guid").toString(), map
								.get("user_clid").toString());
						intent1 = new Intent(context,
								ClubDetailInfoActivity.class);
						intent1.putExtra("clubid", club.getClubGuid());
					}
					context.startActivity(intent1);
					break;

				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the five views of one recycled conversation row.
	 */
	static class ViewHolder {
		private ImageView header;
		private TextView nickname;
		private TextView last_msg;
		private TextView last_msg_date;
		private TextView tv_notifNum;

	}

}

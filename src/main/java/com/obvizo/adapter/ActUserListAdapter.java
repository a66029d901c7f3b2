/*
 * Lists the users who signed up for an activity as rows of avatar and nickname. Avatars are
 * fetched from the server by the shared image loader in the small square user-image style.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.RUserAct;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 活动详情页报名用户列表（头像和昵称）
 */
public class ActUserListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null. getCount reports zero rows in that case, so getItem is never reached for a null
	 * list.
	 */
	private List<RUserAct> data;

	public ActUserListAdapter(Context context, List<RUserAct> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The member reply may not have arrived yet, in which case the grid is empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public RUserAct getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the head and nick views are inflated and cached in a tag holder. A recycled
		// row skips these lookups and is only rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_actuserlistadapter, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.act_user_head_iv);
			holder.nick = (TextView) convertView.findViewById(R.id.act_user_nick_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RUserAct userAct = getItem(position);
		holder.nick.setText(userAct.getRuaUserNickNm());
		// 头像路径为空时显示默认头像
		String head = Common.NullOrEmpty(userAct.getRuaUserIcon()) ? null
				: Configs.BASE_URL + userAct.getRuaUserIcon().replace('\\', '/');
		// The avatar URL is BASE_URL plus the icon path with backslashes turned to slashes, so
		// u\1.png becomes BASE_URL + u/1.png.
		Instance.imageLoader.displayImage(head, holder.head, Instance.option_square_user_img_s);
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView nick;
	}
}

/*
 * Shows the user's club join requests in my_club_check_list_items rows, each from a map of string
 * keys. The numeric user_status is turned into a label, and the avatar path is loaded under
 * BASE_URL. Views are cached in a ViewHolder on the row's tag, and every field is set again on
 * each bind so recycled rows show the current request.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

public class MyCheckListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;

	public MyCheckListAdapter(Context context, List<HashMap<String, Object>> data) {

		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);

		// Initialises the shared image loader with a default configuration only if no other code
		// has done so.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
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
		// The row id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final HashMap<String, Object> map = data.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_club_check_list_items, null);
			viewHolder.user_icon = (ImageView) convertView.findViewById(R.id.my_check_head_image);
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.my_check_nickname);
			viewHolder.user_requstClubName = (TextView) convertView.findViewById(R.id.my_check_club_name);
			viewHolder.user_message = (TextView) convertView.findViewById(R.id.my_check_message);
			viewHolder.user_status = (TextView) convertView.findViewById(R.id.my_check_status_btn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A stored path has its backslashes replaced with slashes before being appended to
		// BASE_URL; a null or empty path shows the bundled default icon instead.
		if (map.get("user_icon") != null && !map.get("user_icon").toString().equals("")) {
			Instance.imageLoader.displayImage(
					Configs.BASE_URL + map.get("user_icon").toString().replace('\\', '/'), viewHolder.user_icon,
					Instance.options);
		} else {
			viewHolder.user_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.club_defult_icon_s));
		}

		// Starting from an empty label means any status other than 0, 1 or 2 clears the text left
		// by a recycled row. 0 maps to "未审核", 1 to "已通过" and 2 to "已驳回".
		String status = "";
		if ("0".equals(map.get("user_status").toString())) {
			status = "未审核";
		} else if ("1".equals(map.get("user_status").toString())) {
			status = "已通过";
		} else if ("2".equals(map.get("user_status").toString())) {
			status = "已驳回";
		}
		viewHolder.user_status.setText(status);
		// The club name, user name and message keys must all be non-null, or binding throws
		// NullPointerException.
		viewHolder.user_requstClubName.setText(map.get("user_requstClubName").toString());
		viewHolder.user_name.setText(map.get("user_name").toString());
		viewHolder.user_message.setText(map.get("user_message").toString());

		return convertView;
	}

	static class ViewHolder {
		private ImageView user_icon;
		private TextView user_name;
		private TextView user_status;
		private TextView user_requstClubName;
		private TextView user_message;
	}
}

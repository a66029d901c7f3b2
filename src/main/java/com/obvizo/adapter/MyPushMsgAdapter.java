/*
 * Shows pushed messages as rows with the sender's name, address, content and photo, plus a badge
 * icon chosen from the sender's userinfo id. Rows are recycled through a ViewHolder kept in the
 * view's tag. Every field, including the photo and the badge, is rewritten on each bind so nothing
 * from a previously shown item stays behind. A null list counts as empty.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.DPush;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class MyPushMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	
	private List<DPush> data;
	
	public MyPushMsgAdapter(Context context,List<DPush> data){
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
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
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_push_msg_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.repair_msg_name_tv);
			holder.address = (TextView) convertView.findViewById(R.id.repair_msg_addr_tv);
			holder.content = (TextView) convertView.findViewById(R.id.repair_msg_con);
			holder.image = (ImageView) convertView.findViewById(R.id.repair_msg_image_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DPush push = data.get(position);
		// StringBuilder.append writes the text "null" when the name is null, as the string
		// concatenations below do for the content and address.
		holder.name.setText(new StringBuilder().append(push.getName()).toString());
		holder.content.setText("推送信息："+push.getPuContent());
		holder.address.setText("地址："+push.getAddress());
		if (push.getPhoto()!=null) {
			// Backslashes in the stored photo path are turned into forward slashes before the path
			// is joined to the base URL.
			Instance.imageLoader.displayImage(Configs.BASE_URL+ push.getPhoto().replace('\\', '/'), holder.image,Instance.options);
		}else{
			// No photo: a null uri drops any pending load for this view and resets the image.
			Instance.imageLoader.displayImage(null, holder.image,Instance.options);
		}
		// Ids containing "XPC" get the xiu drawable to the right of the name, and ids containing
		// "MRD" get the mei drawable. The XPC check runs first, so an id containing both shows
		// xiu. The id must be non-null because indexOf is called on it.
		if (push.getUserinfoId().indexOf("XPC") >= 0) {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.xiu,0);
		}else if (push.getUserinfoId().indexOf("MRD") >= 0) {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.mei,0);
		}else{
			// Clears the badge so a recycled row does not keep the previous item's icon.
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView name;
		public TextView address;
		public TextView content;
		public ImageView image;
	}

}

/*
 * Lists chat contacts, each a DEmployeeInfoChange pairing employee info, which supplies the
 * nickname, with user info, which supplies the organization name, job and photo. Rows reuse
 * recycled views through ViewHolder.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.DEmployeeInfoChange;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 聊天人员列表，适配器
 * 
 */

public class ChatPersonListAdapter extends BaseAdapter {

	
	LayoutInflater inflater = null;
	private List<DEmployeeInfoChange> data;
	
	public ChatPersonListAdapter(Context context,List<DEmployeeInfoChange> data) {
		super();
		this.data=data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_factory_list_item,
					null);
			holder.pic = (ImageView) convertView.findViewById(R.id.chat_person_pic_iv);
			holder.nickName = (TextView) convertView.findViewById(R.id.chat_person_nickname_iv);
			holder.title=(TextView)convertView.findViewById(R.id.chat_person_title_iv);
			holder.job=(TextView)convertView.findViewById(R.id.chat_person_job_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DEmployeeInfoChange info=data.get(position);
		holder.nickName.setText(info.getDEmployeeInfo().getNickname());
		// The organization name is shown after a fixed "from" prefix.
		holder.title.setText("——来自"+info.getDUserinfoInfo().getName());
		holder.job.setText(info.getDUserinfoInfo().getManagerJob());
		// With a photo path the image comes from BASE_URL with backslashes normalized. Without
		// one, a null URI is still passed through the loader so options_acti decides the
		// empty-photo image for the recycled cell.
		if(!Common.NullOrEmpty(info.getDUserinfoInfo().getPhoto())){
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ info.getDUserinfoInfo().getPhoto().replace('\\', '/'),
							holder.pic, Instance.options_acti); 
		} else {
			Instance.imageLoader.displayImage(null, holder.pic, Instance.options_acti);
		}
		
		
		return convertView;
	}

	static class ViewHolder {
		// 头像、昵称、来源、职务
		public ImageView pic;
		public TextView nickName;
		public TextView title;
		public TextView job;
	}

}

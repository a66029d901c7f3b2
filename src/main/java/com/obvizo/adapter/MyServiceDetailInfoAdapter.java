/*
 * Lists service usage rows, each showing a service item name, its used count and its total count,
 * on alternating gray backgrounds. Rows are recycled through a ViewHolder kept in the view's tag,
 * so both the text and the background are rewritten on every bind. The list passed to the
 * constructor must be non-null because getCount reads its size.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.RUserServiceInfo;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我的服务优惠券适配器类
 */

public class MyServiceDetailInfoAdapter extends BaseAdapter {

	private List<RUserServiceInfo> serviceDetailList;
	Context context;

	public MyServiceDetailInfoAdapter(Context context, List<RUserServiceInfo> serviceDetailList) {
		this.context = context;
		this.serviceDetailList = serviceDetailList;
	}

	@Override
	public int getCount() {
		return serviceDetailList.size();
	}

	@Override
	public RUserServiceInfo getItem(int i) {
		return this.serviceDetailList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_service_detail_item, null);
			viewHolder = new ViewHolder();

			viewHolder.my_service_detail_service_name = (TextView) convertView.findViewById(R.id.my_service_detail_service_name);
			viewHolder.my_service_detail_use_num = (TextView) convertView.findViewById(R.id.my_service_detail_use_num);
			viewHolder.my_service_detail_service_num = (TextView) convertView.findViewById(R.id.my_service_detail_service_num);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RUserServiceInfo serviceInfo = getItem(position);
		viewHolder.my_service_detail_service_name.setText(serviceInfo.getServiceItem());
		// Both counts are converted with toString before display, so each must be non-null for
		// every item.
		viewHolder.my_service_detail_use_num.setText(serviceInfo.getUseNum().toString());
		viewHolder.my_service_detail_service_num.setText(serviceInfo.getServiceNum().toString());
		
		// Even positions get bg_gray4 and odd ones bg_gray1, so rows 0 and 2 share one color and
		// rows 1 and 3 the other. The background is set on every bind because a recycled view
		// keeps the one from the position it last showed.
		switch (position % 2) {
	        case 0:
	            convertView.setBackgroundResource(R.color.bg_gray4);
	            break;

	        case 1:
	            convertView.setBackgroundResource(R.color.bg_gray1);
	            break;               
	    }

		return convertView;
	}

	private static class ViewHolder {
		TextView my_service_detail_service_name;
		TextView my_service_detail_use_num;
		TextView my_service_detail_service_num;
	}
}

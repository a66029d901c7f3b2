/*
 * Binds a list of DUserServiceInfoList records to rows of my_service_list_item, one row per record
 * in list order. getView reuses a recycled row through its ViewHolder tag. It loads the photo from
 * Configs.BASE_URL plus the record's photo path and joins the service items with their counts. It
 * then picks the status text, background and remark from the record's integer status. getCount and
 * getItem read the caller's list directly, so the list must not change without the adapter being
 * notified.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.DUserServiceInfoList;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.Calendar;
import java.util.List;

/**
 * 我的服务适配器
 *
 */
public class MyServiceListAdapter extends BaseAdapter {

	private Context context;
	private List<DUserServiceInfoList> serviceList;

	public MyServiceListAdapter(Context context,
			List<DUserServiceInfoList> serviceList) {
		this.context = context;
		this.serviceList = serviceList;
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public DUserServiceInfoList getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row; a recycled row carries its
		// holder in the tag set below, which saves repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_service_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.my_service_item_pic = (ImageView) convertView
					.findViewById(R.id.my_service_item_pic);
			viewHolder.my_service_item_name = (TextView) convertView
					.findViewById(R.id.my_service_item_name);
			viewHolder.my_service_item_serviceName = (TextView) convertView
					.findViewById(R.id.my_service_item_serviceName);
			viewHolder.my_service_item_price = (TextView) convertView
					.findViewById(R.id.my_service_item_price);
			viewHolder.my_service_item_serviceContent = (TextView) convertView
					.findViewById(R.id.my_service_item_serviceContent);
			viewHolder.my_service_item_status = (TextView) convertView
					.findViewById(R.id.my_service_item_status);
			viewHolder.my_service_item_remark = (TextView) convertView
					.findViewById(R.id.my_service_item_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DUserServiceInfoList serviceInfo = getItem(position);
		// The photo value is appended straight onto BASE_URL, so it is expected to be a path
		// relative to that base.
		Instance.imageLoader.displayImage(
				new StringBuilder(String.valueOf(Configs.BASE_URL)).append(serviceInfo.getPhoto())
						.toString(), viewHolder.my_service_item_pic,
				Instance.options_album);
		viewHolder.my_service_item_name.setText(serviceInfo.getName());
		viewHolder.my_service_item_serviceName.setText(serviceInfo
				.getServiceName());
		viewHolder.my_service_item_price
				.setText("￥" + serviceInfo.getNewTotalPrice());

		// 服务项目内容
		String[] contentArray = serviceInfo.getServiceContent().split("/");
		String[] totalArray = serviceInfo.getTotal().split("/");
		String content = "";
		// Service items and their counts are parallel '/'-separated lists paired by index, so
		// content "Wash/Wax" with total "2/1" becomes "Wash x 2/Wax x 1". total must have at least
		// as many parts as content, or the lookup throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < contentArray.length; i++) {
			content += contentArray[i] + " x " + totalArray[i];
			// The separator goes between items only, never after the last one.
			if (i < contentArray.length - 1) {
				content += "/";
			}
		}
		viewHolder.my_service_item_serviceContent.setText(content);

		// getStatus is unboxed here, so a null status throws; values outside 0 to 4 change neither
		// the status view nor the remark view.
		switch (serviceInfo.getStatus().intValue()) {
		case 0:
			viewHolder.my_service_item_status.setText("未支付");
			viewHolder.my_service_item_status
					.setBackgroundResource(R.drawable.service_status_bg02);
			// An unpaid order must be paid within 48 hours of creation: a record created at 09:30
			// gets a deadline at 09:30 two days later, shown as yyyy/MM/dd HH:mm.
			Calendar c = Calendar.getInstance();
			c.setTime(serviceInfo.getCtime());
			c.add(Calendar.HOUR, 48);
			String payTime = new DateTime(c.getTime()).toFormatDate("yyyy/MM/dd HH:mm");
			String remark = "请于 " + payTime + " 前到店支付";
			SpannableStringBuilder style = new SpannableStringBuilder(remark);
			// Only the deadline inside the sentence is coloured orange. Its start is found with
			// indexOf, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
			// inserted at either edge.
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_orange1)), remark.indexOf(payTime), remark.indexOf(payTime) + payTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.my_service_item_remark.setText(style);
			break;
		case 1:
			viewHolder.my_service_item_status.setText("已支付");
			viewHolder.my_service_item_status
					.setBackgroundResource(R.drawable.service_status_bg01);
			// Paid and expired records both show the end date followed by the expiry word; they
			// differ only in label and background.
			remark = new DateTime(serviceInfo.getEndDate())
					.toFormatDate("yyyy/MM/dd") + "到期";
			viewHolder.my_service_item_remark.setText(remark);
			break;
		case 2:
			viewHolder.my_service_item_status.setText("已到期");
			viewHolder.my_service_item_status
					.setBackgroundResource(R.drawable.service_status_bg03);
			remark = new DateTime(serviceInfo.getEndDate())
					.toFormatDate("yyyy/MM/dd") + "到期";
			viewHolder.my_service_item_remark.setText(remark);
			break;
		case 3:
			viewHolder.my_service_item_status.setText("已完成消费");
			viewHolder.my_service_item_status
					.setBackgroundResource(R.drawable.service_status_bg03);
			// A completed record shows its last update time, utime, as the completion date.
			remark = new DateTime(serviceInfo.getUtime())
					.toFormatDate("yyyy/MM/dd") + "完成";
			viewHolder.my_service_item_remark.setText(remark);
			break;
		case 4:
			viewHolder.my_service_item_status.setText("已取消");
			viewHolder.my_service_item_status
					.setBackgroundResource(R.drawable.service_status_bg03);
			// The remark is set to empty explicitly so that a recycled row does not keep the
			// remark of an earlier record.
			remark = "";
			viewHolder.my_service_item_remark.setText(remark);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the seven child views of one row and is stored as that row's tag.
	 */
	private static class ViewHolder {
		ImageView my_service_item_pic;
		TextView my_service_item_name;
		TextView my_service_item_serviceName;
		TextView my_service_item_price;
		TextView my_service_item_serviceContent;
		TextView my_service_item_status;
		TextView my_service_item_remark;
	}
}

/*
 * Shows club search results from a list of ContactsClub entries. Each row has a club picture, a
 * brand picture, name, member count, remark, club GUID, up to three tag icons and an official
 * badge. getView recycles rows through a ViewHolder kept on the view tag, so every visibility is
 * set both ways on each bind. Tag drawables come from the application-wide Resources, while text
 * colours come from the adapter's context.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class SelectOrgResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ContactsClub> data;
	private Context context;

	public SelectOrgResultAdapter(Context context, List<ContactsClub> list) {
		this.context = context;
		this.data = list;
		this.inflater = LayoutInflater.from(context);
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget asks for no rows. getItem and getView still
		// expect a real list.
		return data == null ? 0 : data.size();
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
		ViewHolder vh = null;
		ContactsClub dataClub = data.get(position);
		// Both flags are compared with equals on "0" below, so neither may be null.
		String OfficialFlag = data.get(position).getOfficialFlag();
		String VipFlag = data.get(position).getVipFlag();
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.search_car_org_listresult_items, null);

			// 俱乐部图片
			vh.resultImage = (ImageView) convertView
					.findViewById(R.id.search_org_result_image);
			vh.resultSmallImage = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_image);
			// 俱乐部名称
			vh.resultTitle = (TextView) convertView
					.findViewById(R.id.search_org_result_title);
			vh.resultPeopleNum = (TextView) convertView
					.findViewById(R.id.search_org_result_num);
			vh.resultRemark = (TextView) convertView
					.findViewById(R.id.search_org_result_remark);
			// 俱乐部ID
			vh.resultMessageId = (TextView) convertView
					.findViewById(R.id.search_org_result_messageId);

			vh.search_org_result_small_tag1 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag1);
			vh.search_org_result_small_tag2 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag2);
			vh.search_org_result_small_tag3 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag3);

			// 官方认证
			vh.offical_flag_tv = (TextView) convertView
					.findViewById(R.id.offical_flag_tv);

			// 设置程序内部字体
			AppUtils.setFontStyle(context, vh.resultTitle, 3);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// 按标签代码显示对应的标签图标
		String resultLables = dataClub.getClubTagCode();
		if (resultLables.contains("0")) {
			vh.search_org_result_small_tag1
					.setImageDrawable(getResources().getDrawable(
							R.drawable.n_club_tag_01));
			vh.search_org_result_small_tag1.setVisibility(View.VISIBLE);
		} else {
			// Each tag is set both ways because a recycled row may still show the previous club's
			// tags.
			vh.search_org_result_small_tag1.setVisibility(View.GONE);
		}
		if (resultLables.contains("1")) {
			vh.search_org_result_small_tag2
					.setImageDrawable(getResources().getDrawable(
							R.drawable.n_club_tag_02));
			vh.search_org_result_small_tag2.setVisibility(View.VISIBLE);
		} else {
			vh.search_org_result_small_tag2.setVisibility(View.GONE);
		}
		if (resultLables.contains("2")) {
			vh.search_org_result_small_tag3
					.setImageDrawable(getResources().getDrawable(
							R.drawable.n_club_tag_03));
			vh.search_org_result_small_tag3.setVisibility(View.VISIBLE);
		} else {
			vh.search_org_result_small_tag3.setVisibility(View.GONE);
		}
		// 俱乐部图片
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ dataClub.getClubIcoPic().replace('\\', '/'),
				vh.resultImage, Instance.options);
		// Both picture paths are appended to BASE_URL after backslashes become slashes, so
		// getClubIcoPic and getRemark3 must be non-null. Remark3 supplies the small brand picture,
		// drawn with the brand display options.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ dataClub.getRemark3().replace('\\', '/'),
				vh.resultSmallImage, Instance.options_brand);

		// 俱乐部名称
		vh.resultTitle.setText(dataClub.getClubNm());

		// 俱乐部ID
		vh.resultMessageId.setText(dataClub.getClubGuid());

		// Concatenating with an empty string turns the remark into a String, so a null remark
		// appears as the word null.
		vh.resultRemark.setText(dataClub.getRemark1() + "");

		// Remark2 is shown in the member count field.
		vh.resultPeopleNum.setText(dataClub.getRemark2());

		// A flag of "0" shows the official badge and anything else hides it, which also clears the
		// badge on a recycled row.
		if (OfficialFlag.equals("0")) {
			vh.offical_flag_tv.setVisibility(View.VISIBLE);
		} else {
			vh.offical_flag_tv.setVisibility(View.GONE);
		}

		// A VIP flag of "0" turns the name red1; any other value turns it n_font_color_black1.
		if (VipFlag.equals("0")) {
			vh.resultTitle.setTextColor(context.getResources().getColor(
					R.color.red1));
		} else {
			vh.resultTitle.setTextColor(context.getResources().getColor(
					R.color.n_font_color_black1));
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView resultImage;
		public ImageView resultSmallImage;
		public ImageView search_org_result_small_tag1;
		public ImageView search_org_result_small_tag2;
		public ImageView search_org_result_small_tag3;
		public TextView resultTitle;
		public TextView resultPeopleNum;
		public TextView resultAddress;
		public TextView resultMessageId;
		public TextView resultRemark;
		public TextView offical_flag_tv;
	}

	/**
	 * Tag drawables are fetched from the application instance's Resources rather than from the
	 * adapter's context.
	 */
	private Resources getResources() {
		return ObviZoApplication.getInstance().getResources();
	}

}

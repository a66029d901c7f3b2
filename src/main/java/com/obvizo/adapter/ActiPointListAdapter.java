/*
 * An ArrayAdapter that draws a day-by-day itinerary list from ActivityDay rows. getView picks a
 * layout by each row's bean type: a day header (tag) row, or one of seven activity kinds. It fills
 * a fresh ViewHolder with that layout's widgets, writes the entity's fields into them and attaches
 * click listeners. Edit buttons open the matching editing activity with the item's guid as an
 * intent extra. Delete buttons send the guid to the shared ActivityService, picking the method by
 * type. Header rows set ActiShowActivity's static day number and call its LoadDay.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvizo.activity.ActiAccommodationActivity;
import com.obvizo.activity.ActiAmusementActivity;
import com.obvizo.activity.ActiCateringActivity;
import com.obvizo.activity.ActiPointActivity;
import com.obvizo.activity.ActiShopingActivity;
import com.obvizo.activity.ActiShowActivity;
import com.obvizo.activity.ActiTrafficActivity;
import com.obvizo.activity.ActiViewActivity;
import com.obvizo.rda.entity.ActAccommodation;
import com.obvizo.rda.entity.ActAmusement;
import com.obvizo.rda.entity.ActCatering;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.entity.ActShoping;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiPointListAdapter extends ArrayAdapter<ActivityDay> {
	/**
	 * Built once in the constructor from the adapter's context and reused for every row inflation.
	 */
	LayoutInflater inflater = null;

	private Context context;
	/**
	 * The adapter's own list reference. getCount, getItem and getView all read this field, so
	 * after setArrayList it can differ from the list ArrayAdapter was constructed with.
	 */
	private List<ActivityDay> data;
	/**
	 * Only used by DeleteActListener to delete the entity behind a tapped row.
	 */
	private ActivityService service;

	/**
	 * These values must equal what ActivityDay.getBeanType returns, because the same constants
	 * drive both switches in getView and the dispatch in DeleteActListener.
	 */
	private static final int ACTI_TYPE_ACCOMMODATION = 0;
	private static final int ACTI_TYPE_AMUSEMENT = 1;
	private static final int ACTI_TYPE_CATERING = 2;
	private static final int ACTI_TYPE_POINT = 4;
	private static final int ACTI_TYPE_SHOPING = 5;
	private static final int ACTI_TYPE_TRAFFIC = 6;
	private static final int ACTI_TYPE_VIEW = 7;

	/**
	 * Marks a day header row rather than an activity; such rows carry the zero-based day index as
	 * a string in their remark.
	 */
	private static final int ACTI_TYPE_TAG = 99;

	/**
	 * Holds a field for every widget of every row layout, but getView fills only the group for the
	 * row's own type, so the others stay null for that row.
	 */
	static class ViewHolder {
		TextView tagTextView;
		// 时间
		TextView amuTimeTxt;
		TextView shopingTimeTxt;
		TextView viewTimeTxt;
		TextView trafficTimeTxt;
		TextView accTimeTxt;
		TextView pointTimeTxt;
		TextView cateringTimeTxt;
		// 活动名称
		TextView amuViewTxt;
		TextView shopingViewTxt;
		TextView viewNameTxt;
		TextView trafficNameTxt;
		TextView accViewTxt;
		TextView cateringViewTxt;
		// 活动内容
		TextView trafficDepartTxt;
		TextView trafficArriveTxt;
		TextView accBeginTimeTxt;
		TextView accEndTimeTxt;
		TextView pointAmTxt;
		TextView amuDateTxt;
		TextView shopingDateTxt;
		TextView viewDateTxt;
		TextView accRemarkTxt;
		TextView pointRemark;
		TextView cateringDateTxt;
		TextView trafficRemarkTxt;
		TextView shopingRemarkTxt;
		TextView viewRemarkTxt;
		TextView amuRemarkTxt;
		TextView cateringRemarkTxt;
		TextView trafficDepartTimeTxt;
		// 编辑删除
		TextView amuEdit;
		TextView shopingEdit;
		TextView viewEdit;
		TextView trafficEdit;
		TextView accEdit;
		TextView pointEdit;
		TextView amuDel;
		TextView shopingDel;
		TextView viewDel;
		TextView trafficDel;
		TextView cateringDel;
		TextView accDel;
		TextView pointDel;
		TextView cateringEdit;
	}

	/**
	 * The list goes both to ArrayAdapter and to the data field, so at construction both refer to
	 * the same list.
	 */
	public ActiPointListAdapter(Context context, int resource,
			List<ActivityDay> data, ActivityService service) {
		super(context, resource, data);
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.service = service;
	}

	/**
	 * Only swaps the reference that this adapter's overrides read. The caller must still call
	 * notifyDataSetChanged for the ListView to redraw with the new rows.
	 */
	public void setArrayList(List<ActivityDay> data) {
		this.data = data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Counts the data field rather than ArrayAdapter's internal list, so the count follows
		// setArrayList.
		return this.data.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false tells the ListView not to assume every row is enabled, so it asks
		// isEnabled for each position instead.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public ActivityDay getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current data list.
		return data.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across changes to the list contents.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is read by position from the data field. Its bean type decides both which layout
		// is inflated and which entity getter is used below.
		final ActivityDay activityDay = data.get(position);
		int type = activityDay.getBeanType();

		// A new holder is built on every call. The incoming convertView is replaced by a freshly
		// inflated layout for each handled type, so nothing from a recycled view is reused.
		ViewHolder holder = new ViewHolder();

		// The first switch only inflates the layout and looks up its widgets. The second switch
		// below fills them, so both switches must handle the same set of types.
		switch (type) {
		// Header rows use their own layout with a single text view. That view later shows the date
		// and day number and handles the tap that loads that day.
		case ACTI_TYPE_TAG:
			convertView = inflater.inflate(R.layout.testpage_item_tag, null);
			holder.tagTextView = (TextView) convertView
					.findViewById(R.id.drag_list_item_text);
			break;
		// Accommodation rows show a start time, a name, check-in and check-out date-times, a
		// remark and edit/delete buttons.
		case ACTI_TYPE_ACCOMMODATION:
			convertView = inflater.inflate(
					R.layout.acti_page_show_item_accommodation, null);
			// 时间
			holder.accTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 住宿
			holder.accViewTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_accommodation_viewname_txt);
			// 开始时间
			holder.accBeginTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_accommodation_begintime_txt);
			// 结束时间
			holder.accEndTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_accommodation_endtime_txt);
			// 备注
			holder.accRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_accommodation_remark_txt);
			// 编辑删除
			holder.accEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			// Every activity layout shares the ids acti_page_show_item_edit and
			// acti_page_show_item_del, and each type stores them in its own holder fields.
			holder.accDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		// Amusement, catering, shopping and view rows share the same shape: start time, name, a
		// duration field, remark, and edit/delete.
		case ACTI_TYPE_AMUSEMENT:
			convertView = inflater.inflate(
					R.layout.acti_page_show_item_amusement, null);
			// 时间
			holder.amuTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 活动名称
			holder.amuViewTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_amusement_viewname_txt);
			// 时长
			holder.amuDateTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_amusement_date_txt);
			// 备注
			holder.amuRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_amusement_remark_txt);
			// 编辑删除
			holder.amuEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.amuDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		case ACTI_TYPE_CATERING:
			convertView = inflater.inflate(
					R.layout.acti_page_show_item_catering, null);
			// 时间
			holder.cateringTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 活动名称
			holder.cateringViewTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_catering_viewname_txt);
			// 时长
			holder.cateringDateTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_catering_date_txt);
			// 备注
			holder.cateringRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_catering_remark_txt);
			// 编辑删除
			holder.cateringEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.cateringDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		// Point rows have no duration field; they show a start time, a name text and a remark.
		case ACTI_TYPE_POINT:
			convertView = inflater.inflate(R.layout.acti_page_show_item_point,
					null);
			// 时间
			holder.pointTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 活动名称
			holder.pointAmTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_point_am_txt);

			// 备注
			holder.pointRemark = (TextView) convertView
					.findViewById(R.id.acti_page_show_point_remark_txt);
			// 编辑删除
			holder.pointEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.pointDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		case ACTI_TYPE_SHOPING:
			convertView = inflater.inflate(R.layout.acti_page_show_item_shoping,
					null);
			// 时间
			holder.shopingTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 活动名称
			holder.shopingViewTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_shoping_viewname_txt);
			// 时长
			holder.shopingDateTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_shoping_date_txt);
			// 备注
			holder.shopingRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_shoping_remark_txt);
			// 编辑删除
			holder.shopingEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.shopingDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		// Traffic rows carry depart and arrive places, a departure date-time and a remark in
		// addition to the edit/delete buttons.
		case ACTI_TYPE_TRAFFIC:
			convertView = inflater.inflate(R.layout.acti_page_show_item_traffic,
					null);
			// 时间
			holder.trafficTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 乘坐
			holder.trafficNameTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_traffic_name_txt);
			// 出发
			holder.trafficDepartTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_traffic_depart_txt);
			// 出发时间
			holder.trafficDepartTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_traffic_departtime_txt);
			// 到达
			holder.trafficArriveTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_traffic_arrivecity_txt);
			// 备注
			holder.trafficRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_traffic_remark_txt);
			// 编辑删除
			holder.trafficEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.trafficDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		case ACTI_TYPE_VIEW:
			convertView = inflater.inflate(R.layout.acti_page_show_item_view,
					null);
			// 时间
			holder.viewTimeTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_date_txt);
			// 活动名称
			holder.viewNameTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_view_viewname_txt);
			// 时长
			holder.viewDateTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_view_date_txt);
			// 备注
			holder.viewRemarkTxt = (TextView) convertView
					.findViewById(R.id.acti_page_show_view_remark_txt);
			// 编辑删除
			holder.viewEdit = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_edit);
			holder.viewDel = (TextView) convertView
					.findViewById(R.id.acti_page_show_item_del);
			break;
		}
		// The tag stores the holder built for this call; nothing in this adapter reads it back.
		convertView.setTag(holder);

		// 处理数据
		switch (type) {
		case ACTI_TYPE_TAG:
			// The header date comes from the row's begin time, formatted as year-month-day.
			DateTime dt = new DateTime(activityDay.getBeginTime());
			String beginTimeString = dt.toFormatDate("yyyy-MM-dd");

			// The remark holds the zero-based day index, so the label shows it plus one. For
			// example, a remark of "0" gives "第 1 天". A non-numeric remark makes Integer.parseInt
			// throw NumberFormatException and fails the whole getView call.
			int dayNum = Integer.parseInt(activityDay.getRemark()) + 1;

			holder.tagTextView.setText(" " + beginTimeString + " 第 " + dayNum
					+ " 天");
			// The listener gets the raw zero-based remark, not the shown dayNum, so tapping the
			// header for day 1 passes 0.
			holder.tagTextView
					.setOnClickListener(new LoadOtherDayPointList(activityDay
							.getRemark()));
			break;
		case ACTI_TYPE_ACCOMMODATION:
			// Unlike the other types, accommodation shows full check-in and check-out date-times
			// instead of a computed duration. The HH:mm start-time field repeats the time part of
			// the check-in value.
			ActAccommodation accommodation = activityDay.getActAccommodation();
			// 时间
			holder.accTimeTxt.setText(AppUtils.getFormatDate(
					accommodation.getBeginTime(), "HH:mm"));
			// 住宿
			holder.accViewTxt.setText(accommodation.getAccommodationName());
			// 开始时间
			holder.accBeginTimeTxt.setText("入住："
					+ AppUtils.getFormatDate(accommodation.getBeginTime(),
							"yyyy-MM-dd HH:mm"));
			// 结束时间
			holder.accEndTimeTxt.setText("离开："
					+ AppUtils.getFormatDate(accommodation.getEndTime(),
							"yyyy-MM-dd HH:mm"));
			// 备注
			holder.accRemarkTxt.setText(accommodation.getRemark());
			// 编辑删除
			holder.accEdit.setOnClickListener(new GoToActivityListener(
					ActiAccommodationActivity.class, "accommodation_guid",
					accommodation.getAccommodationGuid()));
			// The guid is the key for both editing and deleting. The type constant tells
			// DeleteActListener which service method to call.
			holder.accDel.setOnClickListener(new DeleteActListener(accommodation
					.getAccommodationGuid(), ACTI_TYPE_ACCOMMODATION));
			break;
		case ACTI_TYPE_AMUSEMENT:
			// The duration text comes from AppUtils.Difference applied to the begin and end times.
			// The same pattern is used for catering, shopping and view rows.
			ActAmusement amusement = activityDay.getActAmusement();
			// 时间
			holder.amuTimeTxt.setText(AppUtils.getFormatDate(
					amusement.getBeginTime(), "HH:mm"));
			// 活动名称
			holder.amuViewTxt.setText(amusement.getAmusementName());
			// 时长
			holder.amuDateTxt.setText(AppUtils.Difference(
					amusement.getBeginTime(), amusement.getEndTime()));
			// 备注
			holder.amuRemarkTxt.setText(amusement.getRemark());
			// 编辑删除
			holder.amuEdit.setOnClickListener(new GoToActivityListener(
					ActiAmusementActivity.class, "amusement_guid", amusement
							.getAmusementGuid()));
			holder.amuDel.setOnClickListener(new DeleteActListener(amusement
					.getAmusementGuid(), ACTI_TYPE_AMUSEMENT));
			break;
		case ACTI_TYPE_CATERING:
			ActCatering catering = activityDay.getActCatering();
			// 时间
			holder.cateringTimeTxt.setText(AppUtils.getFormatDate(
					catering.getBeginTime(), "HH:mm"));
			// 活动名称
			holder.cateringViewTxt.setText(catering.getCateringName());
			// 时长
			holder.cateringDateTxt.setText(AppUtils.Difference(
					catering.getBeginTime(), catering.getEndTime()));
			// 备注
			holder.cateringRemarkTxt.setText(catering.getRemark());
			// 编辑删除
			holder.cateringEdit.setOnClickListener(new GoToActivityListener(
					ActiCateringActivity.class, "catering_guid", catering
							.getCateringGuid()));
			holder.cateringDel.setOnClickListener(new DeleteActListener(
					catering.getCateringGuid(), ACTI_TYPE_CATERING));

			break;
		case ACTI_TYPE_POINT:
			// Point rows read their name from getApNm and their remark from getRemark1, and use
			// getApGuid as the key for editing and deleting.
			ActPoint actPoint = activityDay.getActPoint();
			// 时间
			holder.pointTimeTxt.setText(AppUtils.getFormatDate(
					actPoint.getBeginTime(), "HH:mm"));
			// 活动名称
			holder.pointAmTxt.setText(actPoint.getApNm());
			// 备注
			holder.pointRemark.setText(actPoint.getRemark1());
			// 编辑删除
			holder.pointEdit
					.setOnClickListener(new GoToActivityListener(
							ActiPointActivity.class, "point_guid", actPoint
									.getApGuid()));
			holder.pointDel.setOnClickListener(new DeleteActListener(actPoint
					.getApGuid(), ACTI_TYPE_POINT));
			break;
		case ACTI_TYPE_SHOPING:
			ActShoping shoping = activityDay.getActShoping();
			// 时间
			holder.shopingTimeTxt.setText(AppUtils.getFormatDate(
					shoping.getBeginTime(), "HH:mm"));
			// 活动名称
			holder.shopingViewTxt.setText(shoping.getShopingName());
			// 时长
			holder.shopingDateTxt.setText(AppUtils.Difference(
					shoping.getBeginTime(), shoping.getEndTime()));
			// 备注
			holder.shopingRemarkTxt.setText(shoping.getRemark());

			// 编辑删除
			holder.shopingEdit.setOnClickListener(new GoToActivityListener(
					ActiShopingActivity.class, "shoping_guid", shoping
							.getShopingGuid()));
			holder.shopingDel
					.setOnClickListener(new DeleteActListener(shoping
							.getShopingGuid(), ACTI_TYPE_SHOPING));
			break;
		case ACTI_TYPE_TRAFFIC:
			// Departure and arrival values are shown as full year-month-day hour:minute strings.
			// The arrival place and time are joined into one text with two spaces between them.
			ActTraffic actTraffic = activityDay.getActTraffic();
			// 乘坐
			holder.trafficNameTxt.setText(actTraffic.getDepartCity());
			// 出发
			holder.trafficDepartTxt.setText("出发：" + actTraffic.getDepartCity());
			// 出发时间
			holder.trafficDepartTimeTxt.setText(AppUtils.getFormatDate(actTraffic
					.getDepartTime(), "yyyy-MM-dd HH:mm"));
			// 到达
			holder.trafficArriveTxt.setText("到达："
					+ actTraffic.getArriveCity()
					+ "  "
					+ AppUtils.getFormatDate(actTraffic.getArriveTime(),
							"yyyy-MM-dd HH:mm"));
			// 备注
			holder.trafficRemarkTxt.setText(actTraffic.getRemark());
			// 编辑删除
			holder.trafficEdit
					.setOnClickListener(new GoToActivityListener(
							ActiTrafficActivity.class, "traffic_guid",
							actTraffic.getTrafficGuid()));
			holder.trafficDel.setOnClickListener(new DeleteActListener(
					actTraffic.getTrafficGuid(), ACTI_TYPE_TRAFFIC));
			break;
		case ACTI_TYPE_VIEW:
			ActView actview = activityDay.getActView();
			// 时间
			holder.viewTimeTxt.setText(AppUtils.getFormatDate(
					actview.getBeginTime(), "HH:mm"));
			// 活动名称
			holder.viewNameTxt.setText(actview.getViewName());
			// 时长
			holder.viewDateTxt.setText(AppUtils.Difference(
					actview.getBeginTime(), actview.getEndTime()));
			// 备注
			holder.viewRemarkTxt.setText(actview.getRemark());

			// 编辑删除
			holder.viewEdit.setOnClickListener(new GoToActivityListener(
					ActiViewActivity.class, "view_guid", actview.getViewGuid()));
			holder.viewDel.setOnClickListener(new DeleteActListener(actview
					.getViewGuid(), ACTI_TYPE_VIEW));
			break;
		}

		// For a bean type not listed in the switches, convertView is left as it was passed in, and
		// it is returned after setTag.
		return convertView;
	}

	/**
	 * Opens an activity with a single string extra, used by every edit button. The guid is
	 * captured when the row is bound, not when it is tapped.
	 */
	private class GoToActivityListener implements View.OnClickListener {

		Class<?> activityClass;
		String name;
		String value;

		public GoToActivityListener(Class<?> activityClass, String name,
				String value) {
			this.activityClass = activityClass;
			this.name = name;
			this.value = value;
		}

		@Override
		public void onClick(View v) {
			// The adapter's context launches the activity. Under Android's rules, starting an
			// activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so this context
			// is expected to be an Activity.
			Intent intent = new Intent(context, activityClass);

			intent.putExtra(name, value);

			context.startActivity(intent);
		}

	}

	/**
	 * Handles taps on a day header by pointing ActiShowActivity at that day through static members
	 * rather than through an intent.
	 */
	private class LoadOtherDayPointList implements View.OnClickListener {

		String dayNum;

		public LoadOtherDayPointList(String dayNum) {
			this.dayNum = dayNum;
		}

		@Override
		public void onClick(View v) {
			// The zero-based index is parsed again at tap time and stored in the static field
			// before LoadDay is called. A non-numeric value throws here.
			ActiShowActivity.dayNum = Integer.parseInt(dayNum);
			ActiShowActivity.LoadDay();
		}

	}

	/**
	 * Maps a type constant to the matching ActivityService delete method and passes it the row's
	 * guid.
	 */
	private class DeleteActListener implements View.OnClickListener {

		String value;
		int type;

		public DeleteActListener(String value, int type) {
			this.value = value;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The toast is shown before the service call.
			AppUtils.Toast(ActiPointListAdapter.this.getContext(), "正在删除...");
			// Only the seven activity constants have a case, so a header-type value deletes
			// nothing. Nothing here removes the row from data or notifies the adapter, so the row
			// stays visible until the list is rebuilt elsewhere.
			switch (type) {
			case ACTI_TYPE_ACCOMMODATION:
				service.DeleteActivityAccommodation(value);
				break;
			case ACTI_TYPE_AMUSEMENT:
				service.DeleteActivityAmusement(value);
				break;
			case ACTI_TYPE_CATERING:
				service.DeleteActivityCatering(value);
				break;
			case ACTI_TYPE_POINT:
				service.DeleteActivityPoint(value);
				break;
			case ACTI_TYPE_SHOPING:
				service.DeleteActivityShoping(value);
				break;
			case ACTI_TYPE_TRAFFIC:
				service.DeleteActivityTraffic(value);
				break;
			case ACTI_TYPE_VIEW:
				service.DeleteActivityView(value);
				break;
			}
		}
	}
}

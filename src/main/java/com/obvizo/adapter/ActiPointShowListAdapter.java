/*
 * Renders a day-by-day itinerary list in which each ActivityDay row is either a day header or one
 * entry of type accommodation, amusement, catering, point, shopping, traffic or view, chosen by
 * its bean type. getView inflates the layout for that type, caches the layout's TextViews in a
 * ViewHolder stored as the row's tag, and rebuilds the row when a recycled view was built for
 * another type. Each entry row gets an edit listener that opens a matching activity with the
 * entry's guid as an extra, and a delete listener that calls the matching ActivityService delete
 * method. A header row's click stores its day index in ActiShowActivity's static field and then
 * calls its static LoadDay.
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

public class ActiPointShowListAdapter extends ArrayAdapter<ActivityDay> {

	/**
	 * Built once in the constructor from the adapter's context and reused for every row inflation.
	 */
	LayoutInflater inflater = null;
	private List<ActivityDay> data;
	private Context context;
	private ActivityService service;

	/**
	 * getView handles only these values of ActivityDay.getBeanType: 99 marks a day header row and
	 * the others each pick an entry layout; 3 has no constant here.
	 */
	private final static int ACTI_TYPE_TAG = 99;
	private final static int ACTI_TYPE_ACCOMMODATION = 0;
	private final static int ACTI_TYPE_AMUSEMENT = 1;
	private final static int ACTI_TYPE_CATERING = 2;
	private final static int ACTI_TYPE_POINT = 4;
	private final static int ACTI_TYPE_SHOPING = 5;
	private final static int ACTI_TYPE_TRAFFIC = 6;
	private final static int ACTI_TYPE_VIEW = 7;
	
	/**
	 * The list goes both to the ArrayAdapter superclass and to this adapter's own field. The
	 * service is kept only for the delete listeners.
	 */
	public ActiPointShowListAdapter(Context context, int resource,
			List<ActivityDay> data, ActivityService service) {
		super(context, resource, data);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.service = service;
	}

	/**
	 * Swaps only this adapter's own reference, which getCount, getItem and getView read. The list
	 * handed to the superclass stays the one given to the constructor.
	 */
	public void setArrayList(List<ActivityDay> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returning false tells the list widget that not every row is enabled, so it asks isEnabled
	 * for each position instead of assuming every row is selectable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public ActivityDay getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position itself is the id, so ids shift whenever rows are inserted or removed before it.
	 */
	@Override
	public long getItemId(int int_position) {
		return int_position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ActivityDay adb = data.get(position);
		int bt = adb.getBeanType();
		ViewHolder holder;

		// getViewTypeCount is not overridden, so the list may hand back a view built for another
		// bean type. That view lacks this type's TextViews, so a type mismatch forces a fresh
		// inflate. For example, a header view (beanType 99) recycled for a traffic row (6) is
		// discarded and the traffic layout is inflated.
		if (convertView == null || ((ViewHolder) convertView.getTag()).beanType != bt) {
			holder = new ViewHolder();
			holder.beanType = bt;
			switch (bt) {
				case ACTI_TYPE_ACCOMMODATION:
					// The inflate uses a null parent, so layout params declared on the item
					// layout's root are not applied. The date, edit and delete ids are shared by
					// every entry layout, and each case copies them into its own type's holder
					// fields.
					convertView = inflater.inflate( R.layout.acti_page_show_item_accommodation, null);
					holder.accTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.accViewTxt = (TextView) convertView.findViewById( R.id.acti_page_show_accommodation_viewname_txt);
					holder.accBeginTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_accommodation_begintime_txt);
					holder.accEndTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_accommodation_endtime_txt);
					holder.accRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_accommodation_remark_txt);
					holder.accEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.accDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
				case ACTI_TYPE_AMUSEMENT:
					convertView = inflater.inflate( R.layout.acti_page_show_item_amusement, null);
					holder.amuTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.amuViewTxt = (TextView) convertView.findViewById( R.id.acti_page_show_amusement_viewname_txt);
					holder.amuDateTxt = (TextView) convertView.findViewById( R.id.acti_page_show_amusement_date_txt);
					holder.amuRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_amusement_remark_txt);
					holder.amuEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.amuDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
				case ACTI_TYPE_CATERING:
					convertView = inflater.inflate( R.layout.acti_page_show_item_catering, null);
					holder.cateringTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.cateringViewTxt = (TextView) convertView.findViewById( R.id.acti_page_show_catering_viewname_txt);
					holder.cateringDateTxt = (TextView) convertView.findViewById( R.id.acti_page_show_catering_date_txt);
					holder.cateringRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_catering_remark_txt);
					holder.cateringEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.cateringDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
				case ACTI_TYPE_SHOPING:
					convertView = inflater.inflate( R.layout.acti_page_show_item_shoping, null);
					holder.shopingTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.shopingViewTxt = (TextView) convertView.findViewById( R.id.acti_page_show_shoping_viewname_txt);
					holder.shopingDateTxt = (TextView) convertView.findViewById( R.id.acti_page_show_shoping_date_txt);
					holder.shopingRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_shoping_remark_txt);
					holder.shopingEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.shopingDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
				case ACTI_TYPE_TRAFFIC:
					convertView = inflater.inflate( R.layout.acti_page_show_item_traffic, null);
					holder.trafficTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.trafficNameTxt = (TextView) convertView.findViewById( R.id.acti_page_show_traffic_name_txt);
					holder.trafficDepartTxt = (TextView) convertView.findViewById( R.id.acti_page_show_traffic_depart_txt);
					holder.trafficDepartTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_traffic_departtime_txt);
					holder.trafficArriveTxt = (TextView) convertView.findViewById( R.id.acti_page_show_traffic_arrivecity_txt);
					holder.trafficRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_traffic_remark_txt);
					holder.trafficEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.trafficDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
				case ACTI_TYPE_VIEW:
					convertView = inflater.inflate( R.layout.acti_page_show_item_view, null);
					holder.viewTimeTxt = (TextView) convertView.findViewById( R.id.acti_page_show_item_date_txt);
					holder.viewNameTxt = (TextView) convertView.findViewById( R.id.acti_page_show_view_viewname_txt);
					holder.viewDateTxt = (TextView) convertView.findViewById( R.id.acti_page_show_view_date_txt);
					holder.viewRemarkTxt = (TextView) convertView.findViewById( R.id.acti_page_show_view_remark_txt);
					holder.viewEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.viewDel = (TextView) convertView.findViewById( R.id.acti_page_show_item_del);
					break;
	
				case ACTI_TYPE_TAG:
					convertView = inflater.inflate(R.layout.testpage_item_tag, null);
					holder.tagTextView = (TextView) convertView.findViewById(R.id.drag_list_item_text);
					break;
				case ACTI_TYPE_POINT:
					convertView = inflater.inflate(R.layout.acti_page_show_item_point, null);
					holder.pointTimeTxt = (TextView) convertView.findViewById(R.id.acti_page_show_item_date_txt);
					holder.pointAmTxt = (TextView) convertView.findViewById(R.id.acti_page_show_point_am_txt);
					holder.pointRemark = (TextView) convertView.findViewById(R.id.acti_page_show_point_remark_txt);
					holder.pointEdit = (TextView) convertView.findViewById(R.id.acti_page_show_item_edit);
					holder.pointDel = (TextView) convertView.findViewById(R.id.acti_page_show_item_del);
					break;
			}
			// Storing the holder as the tag lets the type check above and later recycled calls
			// reach it without another findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on every call, recycled or new, because a reused holder still carries the
		// previous row's text and click listeners; each case overwrites both.
		switch (bt) {
			case ACTI_TYPE_ACCOMMODATION:
				ActAccommodation actAcc = adb.getActAccommodation();
				// The short HH:mm begin time fills the shared date slot. Accommodation rows also
				// show the full begin and end times labelled "入住：" (check-in) and "离开：" (leave).
				holder.accTimeTxt.setText(AppUtils.getFormatDate(actAcc.getBeginTime(), "HH:mm"));
				holder.accViewTxt.setText(actAcc.getAccommodationName());
				holder.accBeginTimeTxt.setText("入住："	+ AppUtils.getFormatDate(actAcc.getBeginTime(), "yyyy-MM-dd HH:mm"));
				holder.accEndTimeTxt.setText("离开："	+ AppUtils.getFormatDate(actAcc.getEndTime(), "yyyy-MM-dd HH:mm"));
				holder.accRemarkTxt.setText(actAcc.getRemark());
				// A new listener is attached on each bind so that the guid it carries is always
				// the current row's, not the one from before recycling.
				holder.accEdit.setOnClickListener(new GoToActivityListener( ActiAccommodationActivity.class, "accommodation_guid", actAcc.getAccommodationGuid()));
				holder.accDel.setOnClickListener(new DeleteActListener(actAcc.getAccommodationGuid(), ACTI_TYPE_ACCOMMODATION));
				break;
			case ACTI_TYPE_AMUSEMENT:
				ActAmusement actAmu = adb.getActAmusement();
				holder.amuTimeTxt.setText(AppUtils.getFormatDate(actAmu.getBeginTime(), "HH:mm"));
				holder.amuViewTxt.setText(actAmu.getAmusementName());
				// The second line holds whatever AppUtils.Difference returns for the begin and end
				// times. Catering, shopping and view rows bind the same way.
				holder.amuDateTxt.setText(AppUtils.Difference(actAmu.getBeginTime(),actAmu.getEndTime()));
				holder.amuRemarkTxt.setText(actAmu.getRemark());
				holder.amuEdit.setOnClickListener(new GoToActivityListener( ActiAmusementActivity.class, "amusement_guid", actAmu.getAmusementGuid()));
				holder.amuDel.setOnClickListener(new DeleteActListener(actAmu.getAmusementGuid(), ACTI_TYPE_AMUSEMENT));
				break;
			case ACTI_TYPE_CATERING:
				ActCatering actCat = adb.getActCatering();
				holder.cateringTimeTxt.setText(AppUtils.getFormatDate( actCat.getBeginTime(), "HH:mm"));
				holder.cateringViewTxt.setText(actCat.getCateringName());
				holder.cateringDateTxt.setText(AppUtils.Difference(actCat.getBeginTime(), actCat.getEndTime()));
				holder.cateringRemarkTxt.setText(actCat.getRemark());
				holder.cateringEdit.setOnClickListener(new GoToActivityListener( ActiCateringActivity.class, "catering_guid", actCat.getCateringGuid()));
				holder.cateringDel.setOnClickListener(new DeleteActListener(actCat.getCateringGuid(), ACTI_TYPE_CATERING));
				break;
			case ACTI_TYPE_SHOPING:
				ActShoping actSho = adb.getActShoping();
				holder.shopingTimeTxt.setText(AppUtils.getFormatDate(actSho.getBeginTime(), "HH:mm"));
				holder.shopingViewTxt.setText(actSho.getShopingName());
				holder.shopingDateTxt.setText(AppUtils.Difference(actSho.getBeginTime(), actSho.getEndTime()));
				holder.shopingRemarkTxt.setText(actSho.getRemark());
				holder.shopingEdit.setOnClickListener(new GoToActivityListener( ActiShopingActivity.class, "shoping_guid", actSho.getShopingGuid()));
				holder.shopingDel.setOnClickListener(new DeleteActListener( actSho.getShopingGuid(), ACTI_TYPE_SHOPING));
				break;
			case ACTI_TYPE_TRAFFIC:
				ActTraffic actTra = adb.getActTraffic();
				// The name line holds the depart city. The depart line repeats it after the "出发："
				// (depart) label, and the depart time has its own line.
				holder.trafficNameTxt.setText(actTra.getDepartCity());
				holder.trafficDepartTxt.setText("出发：" + actTra.getDepartCity());
				holder.trafficDepartTimeTxt.setText(AppUtils.getFormatDate(actTra.getDepartTime(), "yyyy-MM-dd HH:mm"));
				// The arrive line is "到达：" (arrive) followed by the arrive city, two spaces, and
				// the arrive time as yyyy-MM-dd HH:mm.
				holder.trafficArriveTxt.setText("到达：" + actTra.getArriveCity()+ "  "+ AppUtils.getFormatDate(actTra.getArriveTime(), "yyyy-MM-dd HH:mm"));
				holder.trafficRemarkTxt.setText(actTra.getRemark());
				holder.trafficEdit.setOnClickListener(new GoToActivityListener(ActiTrafficActivity.class,"traffic_guid", actTra.getTrafficGuid()));
				holder.trafficDel.setOnClickListener(new DeleteActListener(actTra.getTrafficGuid(), ACTI_TYPE_TRAFFIC));
				break;
			case ACTI_TYPE_VIEW:
				ActView actView = adb.getActView();
				holder.viewTimeTxt.setText(AppUtils.getFormatDate( actView.getBeginTime(), "HH:mm"));
				holder.viewNameTxt.setText(actView.getViewName());
				holder.viewDateTxt.setText(AppUtils.Difference( actView.getBeginTime(), actView.getEndTime()));
				holder.viewRemarkTxt.setText(actView.getRemark());
				holder.viewEdit.setOnClickListener(new GoToActivityListener( ActiViewActivity.class, "view_guid", actView.getViewGuid()));
				holder.viewDel.setOnClickListener(new DeleteActListener(actView.getViewGuid(), ACTI_TYPE_VIEW));
				break;
	
			case ACTI_TYPE_TAG:
				// Header rows keep a zero-based day index as a string in the remark, and the label
				// shows it plus one. For example, remark "0" becomes " <date> 第 1 天" (day 1),
				// where the date is the begin time as yyyy-MM-dd. A non-numeric remark throws
				// NumberFormatException here.
				DateTime bTime=new DateTime(adb.getBeginTime());
				String tempDate=bTime.toFormatDate("yyyy-MM-dd");
				int tempNum=Integer.parseInt(adb.getRemark())+1;
				holder.tagTextView.setText(" "+tempDate + " 第 "+tempNum+" 天");
				
				// The raw zero-based remark string, not the displayed number, is what the header
				// listener receives.
				holder.tagTextView.setOnClickListener(new LoadOtherDayPointList(adb.getRemark()));
				break;
			case ACTI_TYPE_POINT:
				ActPoint actPoi = adb.getActPoint();
				holder.pointTimeTxt.setText(AppUtils.getFormatDate(actPoi.getBeginTime(), "HH:mm"));
				// Point rows show their name from getApNm and their remark from getRemark1, and
				// they key edit and delete on getApGuid.
				holder.pointAmTxt.setText(actPoi.getApNm());
				holder.pointRemark.setText(actPoi.getRemark1());
				holder.pointEdit.setOnClickListener(new GoToActivityListener(ActiPointActivity.class,"point_guid",actPoi.getApGuid()));
				holder.pointDel.setOnClickListener(new DeleteActListener(actPoi.getApGuid(), ACTI_TYPE_POINT));
				break;
		}

		return convertView;
	}

	/**
	 * Starts the given activity class from the adapter's context, passing the single string extra
	 * whose key each bind case chooses, such as "traffic_guid".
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

		public void onClick(View v) {
			Intent intent = new Intent(context, activityClass);
			intent.putExtra(name, value);
			context.startActivity(intent);
		}
	}

	/**
	 * Shows a toast reading "正在删除..." (deleting...) and then calls the ActivityService delete
	 * method for the stored type with the entry's guid. The row stays in data; this listener
	 * neither edits the list nor refreshes it.
	 */
	private class DeleteActListener implements View.OnClickListener {
		String value;
		int type;

		public DeleteActListener(String value, int type) {
			this.value = value;
			this.type = type;
		}

		public void onClick(View v) {
			AppUtils.Toast(ActiPointShowListAdapter.this.getContext(), "正在删除...");
			// ACTI_TYPE_TAG has no case because only entry rows are given this listener.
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
				case ACTI_TYPE_SHOPING:
					service.DeleteActivityShoping(value);
					break;
				case ACTI_TYPE_TRAFFIC:
					service.DeleteActivityTraffic(value);
					break;
				case ACTI_TYPE_VIEW:
					service.DeleteActivityView(value);
					break;
				case ACTI_TYPE_POINT:
					service.DeleteActivityPoint(value);
					break;
			}
		}
	}
	
	/**
	 * Parses the stored zero-based day index into ActiShowActivity's static dayNum and only then
	 * calls its static LoadDay. Both are class-level, so no activity instance is needed.
	 */
	private class LoadOtherDayPointList implements View.OnClickListener {
		String dayNum;
		
		public LoadOtherDayPointList(String dayNum){
			this.dayNum=dayNum;
		}
		
		public void onClick(View v) {
			ActiShowActivity.dayNum=Integer.parseInt(dayNum);
			ActiShowActivity.LoadDay();
		}
	}

	/**
	 * One holder type serves every bean type. Only the field group matching beanType is filled and
	 * the rest stay null, so binding a holder under a different type than it was built for would
	 * hit null views; the beanType check in getView prevents that.
	 */
	static class ViewHolder {
		int beanType;
		// Tag
		TextView tagTextView;
		
		// Point
		TextView pointTimeTxt;
		TextView pointAmTxt;
		TextView pointRemark;
		TextView pointEdit;
		TextView pointDel;

		// Traffic
		TextView trafficTimeTxt;
		TextView trafficNameTxt;
		TextView trafficDepartTxt;
		TextView trafficDepartTimeTxt;
		TextView trafficArriveTxt;
		TextView trafficRemarkTxt;
		TextView trafficEdit;
		TextView trafficDel;
		// View
		TextView viewTimeTxt;
		TextView viewNameTxt;
		TextView viewDateTxt;
		TextView viewRemarkTxt;
		TextView viewEdit;
		TextView viewDel;

		// Shoping
		TextView shopingTimeTxt;
		TextView shopingViewTxt;
		TextView shopingDateTxt;
		TextView shopingRemarkTxt;
		TextView shopingEdit;
		TextView shopingDel;
		// Catering
		TextView cateringTimeTxt;
		TextView cateringViewTxt;
		TextView cateringDateTxt;
		TextView cateringRemarkTxt;
		TextView cateringEdit;
		TextView cateringDel;
		// Amusement
		TextView amuTimeTxt;
		TextView amuViewTxt;
		TextView amuDateTxt;
		TextView amuRemarkTxt;
		TextView amuEdit;
		TextView amuDel;
		// Accommodation
		TextView accTimeTxt;
		TextView accViewTxt;
		TextView accBeginTimeTxt;
		TextView accEndTimeTxt;
		TextView accRemarkTxt;
		TextView accEdit;
		TextView accDel;
	}
}

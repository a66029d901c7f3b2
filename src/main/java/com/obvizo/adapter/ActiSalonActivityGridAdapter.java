/*
 * Fills a grid of activity cards from a list of Activity entities. Each cell shows a title, the
 * creator's name and avatar, a shortened place text, the start date, a member count and a cover
 * image. Every cell uses the same layout, so a recycled view's holder can always be reused, and
 * each bind resets every field. The type fixed at construction decides whether the club info block
 * is shown and filled (CLUB_ACTIVITY) or hidden (OPEN_ACTIVITY). Both images are loaded through
 * the shared Instance.imageLoader, with URLs built from the Configs base URLs.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class ActiSalonActivityGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<Activity> activityList;
	/**车迷会活动*/
	public static final int CLUB_ACTIVITY = 0 ;
	/**开放活动*/
	public static final int OPEN_ACTIVITY = 1 ;
	
	/**
	 * Fixed for the adapter's lifetime. A value other than the two constants leaves the club
	 * block's visibility as the layout or recycled view already had it.
	 */
	private int type;
	
	public ActiSalonActivityGridAdapter(Context context , List<Activity> activityList,int type){
		this.context = context ;
		this.activityList = activityList ;
		this.type = type ;
	}
	
	@Override
	public int getCount() {
		return activityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Only one layout exists, so any recycled view already has a matching holder, and no type
        // check is needed.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.acti_salon_activity_grid_item, null);
            holder = new ViewHolder();
            holder.activity_club_info = (LinearLayout) convertView.findViewById(R.id.activity_club_info) ;
            holder.item_fun_title_tv = (TextView) convertView.findViewById(R.id.item_fun_title_tv);//活动title
            
            holder.item_fun_creater_name = (TextView) convertView.findViewById(R.id.item_fun_creater_name);//创建者名字
            holder.activity_creater_head = (ImageView) convertView.findViewById(R.id.activity_creater_head);//创建者头像
            
            holder.car_type_tv = (TextView) convertView.findViewById(R.id.car_type_tv);//活动所属车迷会
            
            holder.item_fun_activity_place = (TextView) convertView.findViewById(R.id.item_fun_activity_place);//活动区域
            holder.item_fun_activity_time = (TextView) convertView.findViewById(R.id.item_fun_activity_time);//活动开始时间
            holder.item_fun_activity_member_count = (TextView) convertView.findViewById(R.id.item_fun_activity_member_count);//活动人数
            holder.item_fun_image_iv = (ImageView) convertView.findViewById(R.id.item_fun_image_iv);//活动封面图片
           
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        Activity activity = (Activity) getItem(position);
        
        holder.item_fun_title_tv.setText(activity.getActNm());
        holder.item_fun_creater_name.setText(activity.getActCreaterNm());
        
        // The description fills the place line. Text longer than 4 characters is cut to its first
        // 3 plus "..."; for example "ABCDE" becomes "ABC...", while "ABCD" is kept whole. A null
        // description fails on length().
        String actPlace = activity.getActDescInfo();
        if(actPlace.length()>4 ){
        	actPlace = actPlace.substring(0,3)+"...";
        }
        holder.item_fun_activity_place.setText(actPlace);
        DateTime startTime = new DateTime(activity.getActStartTime());
        // The start date is shown with a two-digit year, such as 25-03-09 for a date in 2025.
        holder.item_fun_activity_time.setText(startTime.toFormatDate("yy-MM-dd"));
        // The count shows getRemark2 and getActPersonCount joined by a slash; for example "3" and
        // 10 give "3/10".
        holder.item_fun_activity_member_count.setText(activity.getRemark2()+
    			"/"+activity.getActPersonCount());
        
        switch (type) {
		case CLUB_ACTIVITY://车迷会
			// Visibility is set on every bind, so the club block follows the adapter's type even
			// on recycled cells.
			holder.activity_club_info.setVisibility(View.VISIBLE);
			holder.car_type_tv.setText(activity.getActClubNm());
			
			break;
		case OPEN_ACTIVITY:
			holder.activity_club_info.setVisibility(View.GONE);
			break;
		default:
			break;
		}
        
        // The creator avatar path has its backslashes turned into forward slashes and is appended
        // to BASE_URL. Unlike the cover below, it has no empty check, so a null path fails on
        // replace.
        Instance.imageLoader.displayImage( Configs.BASE_URL+ activity.getActCreaterHead().replace('\\', '/'), holder.activity_creater_head, Instance.option_square_user_img_s);
		
		// A non-empty cover path is requested from the small-image base URL; an empty one clears
		// the cover.
		if(!Common.NullOrEmpty(activity.getActBgPic())){
			Instance.imageLoader.displayImage( Configs.BASE_SMALL_URL+ activity.getActBgPic().replace('\\', '/'), holder.item_fun_image_iv, Instance.options3_img);
		}else{
			Instance.imageLoader.displayImage(null, holder.item_fun_image_iv, Instance.options3_img);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		
		TextView item_fun_title_tv ;//活动title
		TextView item_fun_creater_name ;//活动创建者名字
		
		TextView car_type_tv ;//活动所属车迷会
		
		ImageView activity_creater_head ;//活动创建者头像
		
		TextView item_fun_activity_place ;//活动地点
		TextView item_fun_activity_time ;//活动开始时间
		TextView item_fun_activity_member_count ;//活动参与人数
		
		ImageView item_fun_image_iv ;//活动封面图片
		LinearLayout activity_club_info ;//活动车迷会信息
	}
}

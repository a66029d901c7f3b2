/*
 * Lists UserTravel summaries. Each row shows the author's nickname, a title, a name, a club, a
 * comment count, a day count, a cover image and the author's head picture, and both images go
 * through the shared image loader. Tapping the head picture opens PersonInfoActivity, passing the
 * author's guid as "remUserID". update swaps in a new list and redraws the rows.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class FunTravelListAdapter extends BaseAdapter {
	private List<UserTravel> data;
	/**
	 * Also serves as the source of the Context used to start PersonInfoActivity, since the adapter
	 * keeps no Context field.
	 */
	private LayoutInflater inflater;

	static class ViewHolder {  
        public TextView userName;
        public TextView travelTitle;
        public TextView travelName;
        public ImageView userPic;
        public ImageView travelImg;
        public TextView userClub;
        public TextView travelAppraise;
        public TextView travelDay;
    }  
	
	public FunTravelListAdapter(Context context, List<UserTravel> data) {  
		this.data = data;  
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so update(null) shows an empty list instead of failing
		// in getCount.
		return data==null?0:data.size();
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
		ViewHolder holder;
		if(null == convertView){  
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_travel_list_layout, null);
            holder.userName = (TextView) convertView.findViewById(R.id.fun_item_usernm_tv);
            holder.travelName = (TextView) convertView.findViewById(R.id.fun_item_name_tv);
            holder.travelTitle = (TextView) convertView.findViewById(R.id.fun_item_title_tv);
            holder.userPic = (ImageView) convertView.findViewById(R.id.fun_item_userpic_iv);
            holder.travelImg = (ImageView) convertView.findViewById(R.id.fun_item_image_iv);
            holder.userClub = (TextView) convertView.findViewById(R.id.fun_item_club_tv);
            holder.travelAppraise = (TextView) convertView.findViewById(R.id.fun_item_appraise_tv);
            holder.travelDay = (TextView) convertView.findViewById(R.id.fun_item_day_tv);
            //将设置好的属性集保存到ViewHolder中可以依靠位来读取数据，优化ListView
            convertView.setTag(holder);  
        }else{  
            holder = (ViewHolder) convertView.getTag();   
        }
		
		final UserTravel travel = data.get(position);
		
		holder.userName.setText(travel.getUserNickNm());
		// Appending an empty string converts whatever getTitle returns into a String before it is
		// set on the view; the name line below does the same.
		holder.travelTitle.setText(travel.getTitle()+"");
		holder.travelName.setText(travel.getName()+"");
		// The club is prefixed with "来自" only when its name is non-empty; otherwise the text is
		// cleared so that a recycled row does not keep the previous club.
		if(travel.getClubNm() != null&&!travel.getClubNm().equals("")){
			holder.userClub.setText("来自"+travel.getClubNm());
		}else{
			holder.userClub.setText("");
		}
		// Counts are shown with a unit suffix: 5 comments appear as "5评论", and a three-day trip
		// appears as "3天" on the next line.
		holder.travelAppraise.setText(travel.getAppraiseNum()+"评论");
		holder.travelDay.setText(travel.getTripDays()+"天");
		
		if(travel.getPicPath() != null){
			// The cover is loaded from the small-image base URL, while the head picture below uses
			// Configs.BASE_URL.
			Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL + travel.getPicPath().replace('\\', '/'),holder.travelImg,Instance.option_max_img);
		}else{
			// A null path clears the view so a recycled row does not keep the previous picture.
			Instance.imageLoader.displayImage(null,holder.travelImg,Instance.option_max_img);
		}
		
		if(travel.getUserHeadPic() != null){
			// The head picture follows the same rule as the cover: a null path passes null to the
			// loader, which clears the recycled image.
			Instance.imageLoader.displayImage(Configs.BASE_URL + travel.getUserHeadPic().replace('\\', '/'),holder.userPic,Instance.option_square_user_img_s);
		}else{
			Instance.imageLoader.displayImage(null,holder.userPic,Instance.option_square_user_img_s);
		}
		// A new listener is set on every bind and captures this row's travel, so a recycled row
		// opens the profile of the user it now shows.
		holder.userPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass( inflater.getContext() , PersonInfoActivity.class);
                intent.putExtra("remUserID", travel.getUserGuid());
                inflater.getContext().startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Replaces the reference rather than copying it; later changes to the passed list appear after
	 * the next notifyDataSetChanged.
	 */
	public void update(List<UserTravel> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	
	
}

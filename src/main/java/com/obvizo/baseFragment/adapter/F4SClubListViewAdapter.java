/*
 * Lists places, each row showing an image, a distance and a name, followed by up to three club
 * slots. A slot is shown only when its getClubInfoN image path is non-null; it then shows the club
 * name and picture, and tapping it opens the club detail screen with that slot's club id. Rows are
 * recycled through convertView, with a ViewHolder kept in the tag. Every image path has
 * backslashes turned into forward slashes before being appended to BASE_URL.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.entity.tab.ClubInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class F4SClubListViewAdapter extends BaseAdapter {


	private Context context;
	private List<ClubInfo> listClub;

	public F4SClubListViewAdapter(Context context, List<ClubInfo> listClub) {
		this.context = context;
		this.listClub = listClub;
	}

	@Override
	public int getCount() {
		// listClub must not be null: unlike the invite adapter, there is no null guard here.
		return listClub.size();
	}

	@Override
	public Object getItem(int position) {
		return listClub.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for a new row. A recycled row gets its holder back from
		// the tag, so every field below must be set again for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acti_fs_list_item2, null);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.tv_range = (TextView) convertView
					.findViewById(R.id.tv_range);
			holder.tv_fac = (TextView) convertView
					.findViewById(R.id.tv_fac);
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			holder.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.tv_clubName1 = (TextView) convertView.findViewById(R.id.tv_clubName1);
			holder.tv_clubName2 = (TextView) convertView.findViewById(R.id.tv_clubName2);
			holder.tv_clubName3 = (TextView) convertView.findViewById(R.id.tv_clubName3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Backslashes are normalised for the URL. For example, an image path of pics\a.jpg becomes
		// BASE_URL + "pics/a.jpg".
		Instance.imageLoader.displayImage(Configs.BASE_URL+listClub.get(position).getImgUrl().replace('\\','/'), holder.img_icon, Instance.options_acti);
		// The distance is shown with a kilometre suffix, so 3.5 displays as "3.5公里".
		holder.tv_range.setText(listClub.get(position).getDistance()+"公里");
		holder.tv_fac.setText(listClub.get(position).getName());
		// getClubInfo1 is used as the slot's image path, and a null value means the slot is
		// absent.
		if(listClub.get(position).getClubInfo1()!=null){
			holder.ll1.setVisibility(View.VISIBLE);
			holder.tv_clubName1.setText(listClub.get(position).getClubName1());
			
			Instance.imageLoader.displayImage(Configs.BASE_URL+listClub.get(position).getClubInfo1().replace('\\','/'), holder.img1, Instance.option_square_user_img_s);
			// The click handler reads listClub at the captured position when it fires, not when
			// the row is bound. If the list changes in between, it uses whatever element is then
			// at that index.
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ClubDetailInfoActivity.class);
					intent.putExtra("clubid", listClub.get(position).getClubId1());
					context.startActivity(intent);
				}
			});
		}else{
			// Hiding the slot explicitly is needed because a recycled row may still show a club
			// from its previous position.
			holder.ll1.setVisibility(View.GONE);
		}
		if(listClub.get(position).getClubInfo2()!=null){
			holder.ll2.setVisibility(View.VISIBLE);
			holder.tv_clubName2.setText(listClub.get(position).getClubName2());
			Instance.imageLoader.displayImage(Configs.BASE_URL+listClub.get(position).getClubInfo2().replace('\\','/'), holder.img2, Instance.option_square_user_img_s);
			holder.ll2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ClubDetailInfoActivity.class);
					intent.putExtra("clubid", listClub.get(position).getClubId2());
					context.startActivity(intent);
				}
			});
		}else{
			holder.ll2.setVisibility(View.GONE);
		}
		if(listClub.get(position).getClubInfo3()!=null){
			holder.ll3.setVisibility(View.VISIBLE);
			holder.tv_clubName3.setText(listClub.get(position).getClubName3());
			Instance.imageLoader.displayImage(Configs.BASE_URL+listClub.get(position).getClubInfo3().replace('\\','/'), holder.img3, Instance.option_square_user_img_s);
			holder.ll3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ClubDetailInfoActivity.class);
					intent.putExtra("clubid", listClub.get(position).getClubId3());
					context.startActivity(intent);
				}
			});
		}else{
			holder.ll3.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds the header views plus the three club slot containers, images and names.
	 */
	private class ViewHolder {
		public TextView tv_fac,tv_range,tv_clubName1,tv_clubName2,tv_clubName3;
		public ImageView img_icon,img1,img2,img3;
		public LinearLayout ll1,ll2,ll3;
	}
}

/*
 * Binds Play items into rows that show the creator's avatar, name and age badge, the play's topic,
 * a group marker and brand text. Views are reused through a ViewHolder in the view tag. The row
 * layout uses the same view ids as the head-picture adapter's layout.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Play;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class FunEnjoyPlayAdapter extends BaseAdapter{

	List<Play> playList;
	LayoutInflater inflater;

	public FunEnjoyPlayAdapter(Context context,List<Play> playList) {
		this.playList=playList;
		inflater=LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return playList==null?0:playList.size();
	}

	@Override
	public Object getItem(int position) {
		return playList==null?null:playList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 if (convertView==null) {
			 holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fun_enjoy_item_person_info, null);
				holder.userHeadPic = (ImageView) convertView.findViewById(R.id.fun_enjoy_headpic_civ);
				holder.userNickNm = (TextView) convertView.findViewById(R.id.fun_enjoy_nicknm_tv);
				holder.userAge = (TextView) convertView.findViewById(R.id.fun_enjoy_age_tv);
				holder.userRemark = (TextView) convertView.findViewById(R.id.fun_enjoy_remark_tv);
				holder.userGroup = (TextView) convertView.findViewById(R.id.fun_enjoy_group_tv);
				holder.userBrand = (TextView) convertView.findViewById(R.id.fun_enjoy_brand_tv);
				holder.userClub = (TextView) convertView.findViewById(R.id.fun_enjoy_club_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			Play play=playList.get(position);
			holder.userBrand.setText(play.getCbNm());
			holder.userNickNm.setText(play.getPlayCreaterName());
			holder.userRemark.setText(play.getPlayTopic());
			String age = "";
			// -1 shows a fixed placeholder text. Any other age is shown with a trailing space, so
			// 30 becomes "30 ".
			if (play.getUserAge().equals("-1")) {
				age = "未知";
			} else {
				age = play.getUserAge()+" ";
			}
			holder.userAge.setText(age);
			// The marker is reset to visible before the check, so a recycled row hidden for an
			// earlier item shows it again. The empty-string concatenation makes both 0 and "0"
			// hide it.
			holder.userGroup.setVisibility(View.VISIBLE);
			if("0".equals(""+play.getIsGroup()))
				holder.userGroup.setVisibility(View.GONE);
			// The avatar loads only when a path exists, with BASE_URL prefixed and backslashes
			// turned into slashes.
			if(play.getPlayCreaterPic()!=null)
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ play.getPlayCreaterPic().replace('\\', '/'),
						holder.userHeadPic,Instance.option_square_user_img_s);
			// Sex 0 sets the sex_woman_bg background, and 1 sets sex_man_bg.
			if (play.getUserSex().equals("0")) {
				holder.userAge.setBackgroundResource(R.drawable.sex_woman_bg);
			}
			if (play.getUserSex().equals("1")) {
				holder.userAge.setBackgroundResource(R.drawable.sex_man_bg);
			}
		return convertView;
	}

	static class ViewHolder{
		ImageView userHeadPic;
		TextView userNickNm;
		TextView userAge;
		TextView userRemark;
		TextView userGroup;
		TextView userBrand;
		TextView userClub;
	}
}

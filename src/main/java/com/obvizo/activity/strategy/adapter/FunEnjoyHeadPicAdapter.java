/*
 * Binds RUserRec users into rows of avatar, nickname, remark, age badge, group marker and brand
 * text, reusing views through a ViewHolder in the view tag. The visibility of the group and brand
 * views is set on every bind, whichever branch runs.
 */
package com.obvizo.activity.strategy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.RUserRec;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class FunEnjoyHeadPicAdapter extends BaseAdapter{
	List<RUserRec> rUserRecList;
	LayoutInflater inflater;
	Activity activity;
	public FunEnjoyHeadPicAdapter(Context context,List<RUserRec> rUserRecList,Activity  activity) {
		this.rUserRecList=rUserRecList;
		inflater=LayoutInflater.from(context); 
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, and getItem then returns null rather than indexing into it.
		return rUserRecList==null?0:rUserRecList.size();
	}

	@Override
	public Object getItem(int position) {
		return rUserRecList==null?null:rUserRecList.get(position);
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
			convertView = inflater.inflate(R.layout.fun_enjoy_item_headpic, null);
			holder.userHeadPic = (ImageView) convertView.findViewById(R.id.fun_enjoy_headpic_civ);
			holder.userNickNm = (TextView) convertView.findViewById(R.id.fun_enjoy_nicknm_tv);
			holder.remark = (TextView) convertView.findViewById(R.id.fun_enjoy_remark_tv);
			holder.userGroup = (TextView) convertView.findViewById(R.id.fun_enjoy_group_tv);
			holder.userBrand = (TextView) convertView.findViewById(R.id.fun_enjoy_brand_tv);
			holder.userAge = (TextView) convertView.findViewById(R.id.fun_enjoy_age_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		 RUserRec info=rUserRecList.get(position);
		 holder.userNickNm.setText(info.getUserNickNm());
		 holder.remark.setText(info.getUserRemark());
		 String age = "";
			// An age of -1 shows a fixed placeholder text. Any other value shows with a trailing
			// space, so 25 becomes "25 ". getUserAge() must not be null, because equals is called
			// on it.
			if (info.getUserAge().equals("-1")) {
				age = "未知";
			} else {
				age = info.getUserAge()+" ";
			}
			holder.userAge.setText(age);
			if (info.getUserHeadPic() != null) {
				Instance.imageLoader.displayImage(
						Configs.BASE_URL
								+ info.getUserHeadPic()
										.replace('\\', '/'),
						holder.userHeadPic,
						Instance.option_square_user_img_s);
			} else {
				// A null path still calls the loader, which clears the view so a recycled row does
				// not keep the old face.
				Instance.imageLoader.displayImage(null, holder.userHeadPic,
						Instance.option_square_user_img_s);
			}
			// The marker is shown first and then hidden for 0, so a row recycled from a hidden
			// marker gets it back. Concatenating with an empty string turns the value into text,
			// so a numeric 0 and the string 0 both hide it.
			holder.userGroup.setVisibility(View.VISIBLE);
			if("0".equals(info.getIsGroup()+""))
				holder.userGroup.setVisibility(View.GONE);
			// Sex 0 picks the sex_woman_bg background and 1 picks sex_man_bg. getUserSex() must
			// not be null here.
			if (info.getUserSex().equals("0")) {
				holder.userAge.setBackgroundResource(R.drawable.sex_woman_bg);
			}
			if (info.getUserSex().equals("1")) {
				holder.userAge.setBackgroundResource(R.drawable.sex_man_bg);
			}
			// The brand line shows only when the name is non-empty.
			if (info.getCbNm() != null
					&& !info.getCbNm().equals("")) {
				holder.userBrand.setText(info.getCbNm());
				holder.userBrand.setVisibility(View.VISIBLE);
			} else {
				holder.userBrand.setVisibility(View.GONE);
			}
		return convertView;
	}
	static class ViewHolder{
		ImageView userHeadPic;
		TextView userNickNm;
		TextView userAge;
		TextView remark;
		TextView userGroup;
		TextView userBrand;
	}

}

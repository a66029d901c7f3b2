/*
 * Displays club search results as rows with an icon, a brand image, a name, member-count text, a
 * remark, up to three tag icons and an official label. The constructor initialises the shared
 * Instance.imageLoader with a default configuration if it is not yet set up, before any row asks
 * it for images. getView reuses rows through a ViewHolder tag, then rebinds every field of the
 * ContactsClub at that position and turns each tag code and flag into a visibility or a colour.
 * Tag drawables come from the application's resources through getResources, not from the adapter's
 * context.
 */
package com.obvizo.adapter;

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
	    @SuppressWarnings("static-access")
	    public SelectOrgResultAdapter(Context context, List<ContactsClub> data) {
	        this.context = context;
	        this.data = data;
	        inflater = LayoutInflater.from(context);
	        // Initialising only when needed keeps any configuration the shared loader already has
	        // and avoids calling init twice.
	        if (!Instance.imageLoader.isInited()) {
	            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
	        }
	    }

	    public int getCount() {
	        // A null list counts as empty and gives zero rows, but getItem and getView still need
	        // a non-null list.
	        return data == null ? 0 : data.size();
	    }

	    public Object getItem(int position) {
	        return data.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder viewHolder = null;
	        ContactsClub dataClub = data.get(position);
			// The official and VIP flags are read here and compared below with equals, so both
			// must be non-null for every club.
			String OfficialFlag = data.get(position).getOfficialFlag();
			String VipFlag = data.get(position).getVipFlag();
	        // The first use of a row inflates the layout and caches its views, including the three
	        // tag icons and the official label, in a ViewHolder. Later uses read that holder back
	        // from the tag.
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.search_car_org_listresult_items, null);
	            viewHolder.resultImage = (ImageView) convertView.findViewById(R.id.search_org_result_image);
				viewHolder.resultSmallImage=(ImageView) convertView.findViewById(R.id.search_org_result_small_image);
	            viewHolder.resultTitle = (TextView) convertView.findViewById(R.id.search_org_result_title);
	            viewHolder.resultPeopleNum = (TextView) convertView.findViewById(R.id.search_org_result_num);
	            viewHolder.resultRemark = (TextView) convertView.findViewById(R.id.search_org_result_remark);
	            viewHolder.resultMessageId = (TextView) convertView.findViewById(R.id.search_org_result_messageId);
	            
				viewHolder.search_org_result_small_tag1=(ImageView) convertView.findViewById(R.id.search_org_result_small_tag1);
				viewHolder.search_org_result_small_tag2=(ImageView) convertView.findViewById(R.id.search_org_result_small_tag2);
				viewHolder.search_org_result_small_tag3=(ImageView) convertView.findViewById(R.id.search_org_result_small_tag3);
				viewHolder.offical_flag_tv=(TextView) convertView.findViewById(R.id.offical_flag_tv);
	            
	            // Only the title gets the custom font, applied once per inflated row because
	            // recycled rows keep it.
	            AppUtils.setFontStyle(this.context, viewHolder.resultTitle, 3);
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
			// Each digit found anywhere in the tag code turns on one icon: "0" the first, "1" the
			// second, "2" the third. For a code of "02", tags one and three show and tag two is
			// hidden. Every branch sets visibility, so a recycled row drops icons left from the
			// club it showed before.
			String resultLables = dataClub.getClubTagCode();
			if(resultLables.contains("0"))
			{
				viewHolder.search_org_result_small_tag1.setImageDrawable(getResources().getDrawable(R.drawable.n_club_tag_01));
				viewHolder.search_org_result_small_tag1.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.search_org_result_small_tag1.setVisibility(View.GONE);
			}
			if(resultLables.contains("1"))
			{
				viewHolder.search_org_result_small_tag2.setImageDrawable(getResources().getDrawable(R.drawable.n_club_tag_02));
				viewHolder.search_org_result_small_tag2.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.search_org_result_small_tag2.setVisibility(View.GONE);
			}
			if(resultLables.contains("2"))
			{
				viewHolder.search_org_result_small_tag3.setImageDrawable(getResources().getDrawable(R.drawable.n_club_tag_03));
				viewHolder.search_org_result_small_tag3.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.search_org_result_small_tag3.setVisibility(View.GONE);
			}
	        // Icon and brand image paths have backslashes turned into slashes and are appended to
	        // Configs.BASE_URL. The brand image uses Instance.options_brand instead of
	        // Instance.options.
	        Instance.imageLoader.displayImage(
	                Configs.BASE_URL + dataClub.getClubIcoPic().replace('\\', '/'),
	                viewHolder.resultImage, Instance.options);
			Instance.imageLoader.displayImage(
	                Configs.BASE_URL + dataClub.getRemark3().replace('\\', '/'),
					viewHolder.resultSmallImage, Instance.options_brand);
	        viewHolder.resultTitle.setText(dataClub.getClubNm());
	        // The club guid is written into a text view of its own in the row.
	        viewHolder.resultMessageId.setText(dataClub.getClubGuid());
	        // Concatenating an empty string turns the first remark into text whatever its type.
	        viewHolder.resultRemark.setText(dataClub.getRemark1() + "");
	        viewHolder.resultPeopleNum.setText(dataClub.getRemark2());
			// An official flag of "0" shows the official label, and a VIP flag of "0" colours the
			// title red1. Other values hide the label and use black1. Both are set on every bind,
			// so recycled rows are reset.
			if(OfficialFlag.equals("0"))
			{
				viewHolder.offical_flag_tv.setVisibility(View.VISIBLE);
			}else 
			{
				viewHolder.offical_flag_tv.setVisibility(View.GONE);
			}
			if(VipFlag.equals("0"))
			{
				viewHolder.resultTitle.setTextColor(context.getResources().getColor(R.color.red1));
			}
			else 
			{
				viewHolder.resultTitle.setTextColor(context.getResources().getColor(R.color.n_font_color_black1));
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
	        public TextView resultAddress;
	        public TextView resultRemark;
	        public TextView resultPeopleNum;
			public TextView offical_flag_tv;
	        public TextView resultMessageId;
	    }
	    
		/**
		 * Resources come from the application singleton, so the tag drawables do not depend on the
		 * context passed to the constructor.
		 */
		private Resources getResources() {
			return ObviZoApplication.getInstance().getResources();
			}

}

/*
 * Binds a list of RSoInfo records into rows of the my_special_offer_item layout. getCount reports
 * zero for a null list, and getView inflates a row only when no recycled view is offered, keeping
 * its child views in a ViewHolder stored as the view's tag. Each row shows three remark fields, a
 * usage-time label, a state word taken from the appraise status, and an icon.
 */
package com.obvizo.activity.specialoffer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.utils.Instance;
import com.obvizo.v2.customview.CornerImageView;
import com.torbelor.obvizo.R;

import java.util.List;

public class MySpecialOfferAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<RSoInfo> data;

    public MySpecialOfferAdapter(Context context,List<RSoInfo> data) {
        super();
        this.data =data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    
    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    static class ViewHolder {
        public TextView date;
        public TextView title;
        public TextView content;
        public TextView state;
        public CornerImageView title_icon_iv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
		 if (convertView == null) {
			    holder=new ViewHolder();
	            convertView = inflater.inflate(R.layout.my_special_offer_item, null);
	            holder.content = (TextView)convertView.findViewById(R.id.special_content_tv);
	            holder.date = (TextView)convertView.findViewById(R.id.special_date_tv);
	            holder.title = (TextView)convertView.findViewById(R.id.special_title_tv);
	            holder.state=(TextView)convertView.findViewById(R.id.special_state_tv);
	            holder.title_icon_iv = (CornerImageView)convertView.findViewById(R.id.title_icon_iv);

	            convertView.setTag(holder);
	      } else {
	    	    holder = (ViewHolder)convertView.getTag();
	      }
        		 
        // Every field is rewritten on each call because a recycled row still holds the previous
        // item's text.
        RSoInfo mRSoInfo =data.get(position);
        holder.title.setText(mRSoInfo.getRemark1());
        holder.content.setText(mRSoInfo.getRemark2());
        holder.date.setText("使用时间："+mRSoInfo.getRemark3());
        // The status must be non-null: an empty string shows the word for not used, "1" shows
        // reviewed, and any other value, such as "0", shows not reviewed.
        if (mRSoInfo.getAppraiseStatus().equals("")) {
        	holder.state.setText("未使用");
		}else if(mRSoInfo.getAppraiseStatus().equals("1")){
			holder.state.setText("已评价");
		}else{
			holder.state.setText("未评价");
		}
        // The image URI is a fixed literal rather than item data, so every row makes the same
        // request and its look comes from the red_pack_img_b display options.
        Instance.imageLoader.displayImage("",holder.title_icon_iv,Instance.red_pack_img_b);
        return convertView;
    }


}

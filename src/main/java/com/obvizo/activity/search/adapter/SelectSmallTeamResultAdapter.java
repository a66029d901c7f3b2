/*
 * Binds a list of string-keyed maps to rows of a team search result list. The constructor sets up
 * the shared image loader if no one has yet. getView then inflates a row and shows tag icons
 * picked from a pipe-separated label string. It loads the row image from a server path through
 * that loader, or falls back to a bundled default picture. Last, it copies text fields from the
 * map's result entries into the row.
 */
package com.obvizo.activity.search.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps the caller's list by reference, so getCount, getItem and getView all read that list as it
 * is at call time.
 */
public class SelectSmallTeamResultAdapter extends BaseAdapter {
    /**
     * Groups one row's child views for a single binding pass; getView builds a new holder on every
     * call and uses it only during that call.
     */
    class ViewHolder {
        TextView orgId;
        TextView orgTitle;
        TextView orgPeopleNum;
        TextView orgDistance;
        TextView orgRemark;
        ImageView orgImage;
        /**
         * The eight tag icons line up with label values "0" to "7" in order, so tag1 answers to
         * "0" and tag8 to "7".
         */
        ImageView search_org_team_nearby_tag1;
		ImageView search_org_team_nearby_tag2;
		ImageView search_org_team_nearby_tag3;
		ImageView search_org_team_nearby_tag4;
		ImageView search_org_team_nearby_tag5;
		ImageView search_org_team_nearby_tag6;
		ImageView search_org_team_nearby_tag7;
		ImageView search_org_team_nearby_tag8;
    }

    private List<HashMap<String, Object>> data;
    private LayoutInflater inflater = null;
    private Context context;

    public SelectSmallTeamResultAdapter(Context context, List<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        // The loader is one shared instance, so only the first adapter built configures it; later
        // adapters reuse that setup.
        if (!Instance.imageLoader.isInited()) {
            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it moves when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HashMap<String, Object> hm = data.get(position);
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.search_car_small_team_list_item, null);
        viewHolder.orgId = (TextView) view.findViewById(R.id.small_team_search_club_org_id);
        viewHolder.orgImage = (ImageView) view.findViewById(R.id.small_team_search_club_org_image);
        viewHolder.orgTitle = (TextView) view.findViewById(R.id.small_team_search_club_org_title);
        viewHolder.orgPeopleNum = (TextView) view.findViewById(R.id.samll_team_search_club_org_people_num);
        viewHolder.orgRemark = (TextView) view.findViewById(R.id.small_team_search_club_org_remark);
        viewHolder.search_org_team_nearby_tag1 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag1);
		viewHolder.search_org_team_nearby_tag2 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag2);
		viewHolder.search_org_team_nearby_tag3 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag3);
		viewHolder.search_org_team_nearby_tag4 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag4);
		viewHolder.search_org_team_nearby_tag5 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag5);
		viewHolder.search_org_team_nearby_tag6 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag6);
		viewHolder.search_org_team_nearby_tag7 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag7);
		viewHolder.search_org_team_nearby_tag8 = (ImageView) view.findViewById(R.id.small_team_search_org_team_nearby_tag8);
		// 按标签序号显示对应的标签图标
		if(hm.get("resultLables")!=null
				&&!"".equals(hm.get("resultLables").toString())){
			// split takes a regex, so the pipe must be escaped; for "0|3|7" the loop shows tag1,
			// tag4 and tag8. Values outside "0" to "7" are skipped, and no tag is hidden here, so
			// unlisted tags keep the visibility the layout gives them.
			String [] labelsVal = hm.get("resultLables").toString().split("\\|");
			for(String labelV:labelsVal){
				if("0".equals(labelV)){
					viewHolder.search_org_team_nearby_tag1.setVisibility(View.VISIBLE);
				}else if("1".equals(labelV)){
					viewHolder.search_org_team_nearby_tag2.setVisibility(View.VISIBLE);
				}else if("2".equals(labelV)){
					viewHolder.search_org_team_nearby_tag3.setVisibility(View.VISIBLE);
				}else if("3".equals(labelV)){
					viewHolder.search_org_team_nearby_tag4.setVisibility(View.VISIBLE);
				}else if("4".equals(labelV)){
					viewHolder.search_org_team_nearby_tag5.setVisibility(View.VISIBLE);
				}else if("5".equals(labelV)){
					viewHolder.search_org_team_nearby_tag6.setVisibility(View.VISIBLE);
				}else if("6".equals(labelV)){
					viewHolder.search_org_team_nearby_tag7.setVisibility(View.VISIBLE);
				}else if("7".equals(labelV)){
					viewHolder.search_org_team_nearby_tag8.setVisibility(View.VISIBLE);
				}
			}
		}
        // Backslashes in the stored path become slashes before the path is joined to the base URL,
        // so "upload\a.png" is requested as BASE_URL + "upload/a.png".
        if (!(hm.get("resultImage") == null) && !(hm.get("resultImage").toString().equals(""))) {
            Instance.imageLoader.displayImage(Configs.BASE_URL
                    + hm.get("resultImage").toString().replace('\\', '/'),
                    viewHolder.orgImage, Instance.options);
        }
        else {// 默认车队头像
        	// A missing or empty image value gets the bundled team picture, decoded straight into
        	// a bitmap.
        	viewHolder.orgImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.n_obvizo_default_header_team));
        }
        // Each of these keys must hold a non-null value, since toString is called without a check.
        viewHolder.orgId.setText(hm.get("resultMessageId").toString());
        viewHolder.orgTitle.setText(hm.get("resultTitle").toString());
        viewHolder.orgPeopleNum.setText(hm.get("resultPeopleNum").toString());
        viewHolder.orgTitle.setText(hm.get("resultTitle").toString());
        viewHolder.orgRemark.setText(hm.get("resultRemark").toString());

        return view;
    }
}

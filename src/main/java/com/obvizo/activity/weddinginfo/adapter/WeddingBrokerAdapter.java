/*
 * Fills a list with car broker rows, each built from a HashMap with an image path, title, GUID,
 * org-times text and rating string. The constructor initialises the shared Instance.imageLoader
 * once. getView inflates a row only when no recycled view is given and caches its child views in a
 * ViewHolder stored as the row's tag. It then binds the map values on every call. Every map must
 * hold non-null values for the text and rating keys.
 */
package com.obvizo.activity.weddinginfo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 购车经纪人的listview界面样式填充适配器
 */
public class WeddingBrokerAdapter extends BaseAdapter
{

	private List<HashMap<String, Object>> data;//填充数据集合
	private Context context;//上下文

	private LayoutInflater inflater;

	public WeddingBrokerAdapter(Context context, List<HashMap<String, Object>> data)
	{
		this.context = context;
		// The list is kept by reference, so changes the caller makes to it show up after the
		// adapter is refreshed.
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		// The loader is shared, and WeddingMainAdapter does the same check, so whichever adapter
		// is built first initialises it.
		if (!Instance.imageLoader.isInited())
		{
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(this.context).build());
		}
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as its ID; the maps carry no ID of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		HashMap<String, Object> map = data.get(position);

		// A new row gets a ViewHolder; a recycled row reuses the one stored in its tag, which
		// avoids repeated findViewById calls.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.wedding_broker_list_items, null);
			vh.brokerImage = (ImageView) convertView.findViewById(R.id.wedding_broker_list_image);
			vh.brokerTitle = (TextView) convertView.findViewById(R.id.wedding_broker_list_title);
			vh.brokerOrgTimes = (TextView) convertView.findViewById(R.id.wedding_broker_list_orgtimes);
			vh.brokerGuid = (TextView) convertView.findViewById(R.id.wedding_broker_list_userGuid);
			vh.brokerRatingbar = (RatingBar) convertView.findViewById(R.id.wedding_broker_list_ratingbar);
			// The font is set only when the row is created, because recycled rows keep it.
			AppUtils.setFontStyle(context, vh.brokerTitle, 3);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// A non-empty path is appended to BASE_URL with backslashes turned into slashes, e.g.
		// "img\a.jpg" becomes BASE_URL + "img/a.jpg". A null or empty path shows the default icon
		// instead.
		if (map.get("brokerImage") != null && !map.get("brokerImage").toString().equals(""))
		{
			Instance.imageLoader.displayImage(Configs.BASE_URL + map.get("brokerImage").toString().replace('\\', '/'),
					vh.brokerImage, Instance.options);
		}
		else
		{
			vh.brokerImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.club_defult_icon_s));
		}
		// A missing key makes toString() throw NullPointerException.
		vh.brokerTitle.setText(map.get("brokerTitle").toString());
		vh.brokerGuid.setText(map.get("brokerGuid").toString());
		vh.brokerOrgTimes.setText(map.get("brokerOrgTimes").toString());
		System.out.println("brokerRatingbar:========>>>>>>>>>>>"+map.get("brokerRatingbar").toString());
		// The rating is parsed from its string, e.g. "4.5" gives 4.5f. Non-numeric text throws
		// NumberFormatException.
		vh.brokerRatingbar.setRating(Float.valueOf(map.get("brokerRatingbar").toString()));
		return convertView;
	}

	/**
	 * Holds one row's child views so recycled rows can be rebound without new lookups.
	 */
	static class ViewHolder
	{
		public TextView brokerTitle, brokerOrgTimes, brokerGuid;
		public RatingBar brokerRatingbar;
		public ImageView brokerImage;
	}
}

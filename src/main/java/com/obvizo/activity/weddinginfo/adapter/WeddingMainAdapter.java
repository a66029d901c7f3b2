/*
 * Fills the main list with car posts, each built from a HashMap holding a head-image path, title,
 * user name, location, time and user GUID. The constructor sets up the shared Instance.imageLoader
 * if no adapter has done so yet. getView inflates a row only when no recycled view is passed in,
 * keeps its child views in a ViewHolder stored as the row's tag, and binds all values on every
 * call. Each text key must map to a non-null value.
 */
package com.obvizo.activity.weddinginfo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 主页   购、售车信息界面显示适配器
 */
public class WeddingMainAdapter extends BaseAdapter
{

	private List<HashMap<String, Object>> data;// 初始化适配器的时候传入的事件数据集合
	private Context context;

	private LayoutInflater inflater;

	public WeddingMainAdapter(Context context, List<HashMap<String, Object>> data)
	{
		this.context = context;
		// The caller's list is kept by reference, not copied.
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		// The loader is shared, and WeddingBrokerAdapter runs the same check, so it is initialised
		// only once.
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
		// The row position serves as the ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder rh = null;
		HashMap<String, Object> map = data.get(position);

		// The layout is inflated without a parent, and the holder stored in the tag lets recycled
		// rows skip findViewById.
		if (convertView == null)
		{
			rh = new ViewHolder();
			convertView = inflater.inflate(R.layout.wedding_car_main_list_items, null);
			rh.headImage = (ImageView) convertView.findViewById(R.id.wedding_car_main_image);
			rh.title = (TextView) convertView.findViewById(R.id.wedding_car_main_title);
			rh.userName = (TextView) convertView.findViewById(R.id.wedding_car_main_username);
			rh.seekTime = (TextView) convertView.findViewById(R.id.wedding_car_main_time);
			rh.userGuid = (TextView) convertView.findViewById(R.id.wedding_car_main_userGuid);
			rh.location = (TextView) convertView.findViewById(R.id.wedding_car_main_location);
			// The title font is applied only once per created row; recycled rows keep it.
			AppUtils.setFontStyle(context, rh.title, 3);
			convertView.setTag(rh);
		}
		else
		{
			rh = (ViewHolder) convertView.getTag();
		}
		// A non-empty path becomes BASE_URL plus the path with backslashes replaced by slashes. A
		// null or empty one falls back to the default icon, decoded from resources on each bind.
		if (map.get("headImage") != null && !map.get("headImage").toString().equals(""))
		{
			Instance.imageLoader.displayImage(Configs.BASE_URL + map.get("headImage").toString().replace('\\', '/'),
					rh.headImage, Instance.options);
		}
		else
		{
			rh.headImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.club_defult_icon_s));
		}
		// Each of these keys must be present with a non-null value, or toString() throws
		// NullPointerException.
		rh.title.setText(map.get("title").toString());
		rh.userName.setText(map.get("userName").toString());
		rh.location.setText(map.get("location").toString());
		rh.seekTime.setText(map.get("seekTime").toString());
		rh.userGuid.setText(map.get("userGuid").toString());
		return convertView;
	}

	/**
	 * Caches one row's views between binds.
	 */
	static class ViewHolder
	{
		public TextView title;// 标题
		private TextView seekTime, userName;
		private TextView userGuid;// 用户guid
		private ImageView headImage;// 头像图片
		private TextView location;
	}
}

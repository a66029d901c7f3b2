/*
 * Lists clubs as rows with an icon, a name coloured by the club's VIP flag, and a creator marker
 * shown when the given user GUID matches the club's creator. getView inflates a fresh row on every
 * call instead of reusing convertView, so each row starts from the layout's defaults. The
 * constructor initializes the shared image loader only when nothing has done so yet.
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

import com.obvizo.rda.entity.Club;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class SearchOrgMyClubAdapter extends BaseAdapter {
	private List<Club> mList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with each club's creator GUID to decide whether the creator marker is shown. It
	 * must be non-null because equals is called on it.
	 */
	private String userGuid;

	public SearchOrgMyClubAdapter(Context context, List<Club> list,
			String userGuid) {
		this.context = context;
		mList = list;
		this.userGuid = userGuid;
		inflater = LayoutInflater.from(context);
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Club club = mList.get(position);
		String OfficialFlag = mList.get(position).getOfficialFlag();
		String VipFlag = mList.get(position).getVipFlag();
		ViewHolder viewHolder = new ViewHolder();
		view = inflater.inflate(R.layout.my_car_club_list_item, null);
		viewHolder.myClubImage = (ImageView) view
				.findViewById(R.id.search_org_my_club_image);
		viewHolder.myClubTitle = (TextView) view
				.findViewById(R.id.search_org_my_club_name);

		viewHolder.myClubLogo = (TextView) view
				.findViewById(R.id.search_org_my_club_logo);
		view.setTag(viewHolder);

		// A missing or empty icon path falls back to the bundled team header. A present one has
		// its backslashes turned into slashes before being appended to BASE_URL.
		if (club.getClubIcoPic() != null
				&& !club.getClubIcoPic().toString().equals("")) {
			Instance.imageLoader.displayImage(
					Configs.BASE_URL
							+ club.getClubIcoPic().replace('\\', '/'),
					viewHolder.myClubImage, Instance.options_album);
		} else {
			viewHolder.myClubImage
					.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.n_obvizo_default_header_team));
		}
		viewHolder.myClubTitle.setText(club.getClubNm());

		// The marker is only ever made visible here. Because the row is freshly inflated, rows for
		// non-creators keep the visibility the layout declares.
		if (userGuid.equals(club.getClubCreaterGuid())) {
			viewHolder.myClubLogo.setVisibility(View.VISIBLE);
		}

		// A VIP flag of "0" colours the name red1 and any other value colours it white. The flag
		// must be non-null.
		if (VipFlag.equals("0")) {
			viewHolder.myClubTitle.setTextColor(context.getResources().getColor(
					R.color.red1));
		} else {
			viewHolder.myClubTitle.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		return view;
	}

	static class ViewHolder {
		private ImageView myClubImage;
		private TextView myClubTitle;
		private TextView myClubLogo;
	}
}

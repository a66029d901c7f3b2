/*
 * Lists red-packet gifts from a list of DredmanageInfo, filling each row with a logo, service-type
 * tags, title, claim counts, remaining days and distance. The constructor initializes the shared
 * image loader with a default configuration if it has not been set up yet. Each row's confirm
 * button gets a listener that builds a UserRedInfo from the adapter's userGuid and the row's ids
 * and hands it to MyGiftService, so setMyGiftService and setUserGuid must be called before any
 * click reaches it.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.customview.MyGiftDialog;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.Arrays;
import java.util.List;

/**
 * 我的礼包页红包列表适配器
 * 
 * 
 */
public class CouponGiftAdapter extends BaseAdapter {

	private Context context;

	private List<DredmanageInfo> data;

	private LayoutInflater inflater;
	private MyGiftService myGiftService;

	private String userGuid;

	public CouponGiftAdapter(Context context, List<DredmanageInfo> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		// The isInited check keeps an image loader already configured elsewhere from being
		// initialized a second time.
		if (!Instance.imageLoader.isInited()) {
			Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(
					context).build());
		}
	}

	@Override
	public int getCount() {
		// 数据条数
		return data.size();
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
		final DredmanageInfo dredmanageInfo = data.get(position);
		// convertView is ignored and a new row is inflated on every call, so no tag visibility or
		// listener from another row carries over, at the cost of inflating each time.
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.my_gift_page_list_item, null);
		viewHolder.gift_image = (ImageView) convertView
				.findViewById(R.id.my_gift_image);
		viewHolder.gift_title = (TextView) convertView
				.findViewById(R.id.my_gift_item_title_tv);
		viewHolder.gift_content = (TextView) convertView
				.findViewById(R.id.my_gift_content);

		viewHolder.gift_baoyang = (ImageView) convertView
				.findViewById(R.id.my_gift_image_tag1);
		viewHolder.gift_weixiu = (ImageView) convertView
				.findViewById(R.id.my_gift_image_tag2);
		viewHolder.gift_meirong = (ImageView) convertView
				.findViewById(R.id.my_gift_image_tag3);
		viewHolder.gift_butai = (ImageView) convertView
				.findViewById(R.id.my_gift_image_tag4);
		viewHolder.my_gift_claim_person = (TextView) convertView
				.findViewById(R.id.my_gift_claim_person);
		viewHolder.my_gift_charge_person = (TextView) convertView
				.findViewById(R.id.my_gift_charge_person);
		viewHolder.my_gift_charge_time = (TextView) convertView
				.findViewById(R.id.my_gift_charge_time);
		viewHolder.my_gift_item_distance = (TextView) convertView
				.findViewById(R.id.my_gift_item_distance);
		viewHolder.my_gift_sure_btn = (TextView) convertView
				.findViewById(R.id.my_gift_sure_btn);
		viewHolder.my_gift_sure_btn.setVisibility(View.GONE);
		convertView.setTag(viewHolder);

		// A null or empty logo path shows the bundled default icon; otherwise the path is appended
		// to Configs.BASE_URL with backslashes changed to slashes.
		if (dredmanageInfo.getLogoPhoto() == null
				|| dredmanageInfo.getLogoPhoto().equals("")) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.club_defult_icon_s);
			viewHolder.gift_image.setImageBitmap(bitmap);
		} else {
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ dredmanageInfo.getLogoPhoto().replace('\\', '/'),
					viewHolder.gift_image, Instance.options_brand);
		}
		if (dredmanageInfo.getServiceType() != null
				&& !"".equals(dredmanageInfo.getServiceType())) {
			// ServiceType holds one digit code per character; splitting on the empty pattern
			// yields one string per character, so 13 gives 1 and 3 and shows the repair and beauty
			// tags.
			String ServiceType_ = dredmanageInfo.getServiceType();
			// 第一步：正常转换
			char[] ServiceType = ServiceType_.toCharArray();
			System.out.println(Arrays.toString(ServiceType));
			// 第二步：正则分割
			String[] ServiceTypes = ServiceType_.split("");
			// 从0开始，兼容分割结果带或不带前导空串的情况
			for (int i = 0; i <= ServiceTypes.length - 1; i++) {
				System.out.println(ServiceTypes[i]);
				// Codes map 1 to gift_weixiu, 2 to gift_baoyang, 3 to gift_meirong and 4 to
				// gift_butai; any other character is skipped, and a repeated code just sets the
				// same tag visible again.
				if ("1".equals(ServiceTypes[i])) { // 修车
					viewHolder.gift_weixiu.setVisibility(View.VISIBLE);
				} else if ("2".equals(ServiceTypes[i])) { // 保养
					viewHolder.gift_baoyang.setVisibility(View.VISIBLE);
				} else if ("3".equals(ServiceTypes[i])) { // 美容
					viewHolder.gift_meirong.setVisibility(View.VISIBLE);
				} else if ("4".equals(ServiceTypes[i])) {
					viewHolder.gift_butai.setVisibility(View.VISIBLE);
				}
			}
		}
		viewHolder.gift_title.setText(dredmanageInfo.getUserInfoNm());
		viewHolder.gift_content.setText(dredmanageInfo.getRedName());
		// Remaining count is total minus sent, for example total 50 and sent 12 give 已领取12人 and
		// 剩余38人.
		Long remaining = dredmanageInfo.getTotalNumber()
				- dredmanageInfo.getSendNumber();
		viewHolder.my_gift_claim_person.setText("已领取"
				+ dredmanageInfo.getSendNumber() + "人");
		viewHolder.my_gift_charge_person.setText("剩余" + remaining + "人");// 剩余人数
		viewHolder.my_gift_charge_time.setText("剩余"
				+ dredmanageInfo.getSurplusDay() + "天");// 剩余天数
		viewHolder.my_gift_item_distance.setText("距离:"
				+ dredmanageInfo.getDistance() + "公里");// 距离
		// A new listener per row captures that row's entity, so the request always uses the red
		// packet shown in that row.
		viewHolder.my_gift_sure_btn
				.setOnClickListener(new ClickLisener(dredmanageInfo, position));
		return convertView;
	}

	private class ClickLisener implements View.OnClickListener {

		private MyGiftDialog dialog;

		private DredmanageInfo myDredmanageInfo;

		private int position;

		public ClickLisener(DredmanageInfo dredmanageInfo, int position) {
			this.myDredmanageInfo = dredmanageInfo;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the confirm button's id triggers the request; a click from any other view does
			// nothing.
			switch (v.getId()) {
			case R.id.my_gift_sure_btn:
				// userGuid is read from the adapter at click time, so a value set after the rows
				// were drawn is still used.
				UserRedInfo userRedInfo = new UserRedInfo();
				userRedInfo.setUserGuid(userGuid);
				userRedInfo.setRedId(myDredmanageInfo.getRedId());
				userRedInfo.setUserinfoId(myDredmanageInfo.getUserInfoId());
				System.out.println("===============");
				myGiftService.GetAcquireRed(userRedInfo);
				break;
			default:
				;
			}
		}
	}

	static class ViewHolder {
		// 礼包图片
		private ImageView gift_image;

		public TextView gift_title;

		private TextView gift_content; // 礼包内容

		private TextView my_gift_claim_person; // 领取人数

		private TextView my_gift_charge_person; // 剩余人数

		private TextView my_gift_charge_time; // 剩余天数

		private TextView my_gift_item_distance; // 测算距离

		private ImageView gift_baoyang;
		private ImageView gift_weixiu;
		private ImageView gift_meirong;
		private ImageView gift_butai;

		// 我的礼包领取按钮
		private TextView my_gift_sure_btn;
	}

	public MyGiftService getMyGiftService() {
		return myGiftService;
	}

	/**
	 * The owning screen injects the service here; until it does, myGiftService is null and a
	 * confirm click cannot send the request.
	 */
	public void setMyGiftService(MyGiftService myGiftService) {
		this.myGiftService = myGiftService;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

}

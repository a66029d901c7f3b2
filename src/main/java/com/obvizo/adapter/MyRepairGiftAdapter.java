/*
 * Lists red packets offered by merchants, one row per DredmanageInfo. Each row shows a logo,
 * title, name, service-type tags, claim counts, days left, distance and a claim button. Each
 * getView call inflates a fresh row and attaches a new ClickLisener bound to that row's item, so a
 * click acts on the packet shown in that row. Claims go through the MyGiftService the owner
 * supplies with setMyGiftService; nothing here creates it, so it has to be set before any claim
 * button is pressed. The shared ImageLoader gets a default configuration if it has not been
 * initialised.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.obvizo.utils.Constants;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.Arrays;
import java.util.List;

/**
 * 我的红包页签显示红包
 */
public class MyRepairGiftAdapter extends BaseAdapter {
	private Context context;
	private List<DredmanageInfo> data;
	private Resources mResources;
	private LayoutInflater inflater;
	/**
	 * Kept only for its getter and setter; the claim request takes the guid from the stored user
	 * info instead.
	 */
	private String userGuid;
	private MyGiftService myGiftService;
	
	
	public MyRepairGiftAdapter(Context context,Resources resources,List<DredmanageInfo> data){
		this.context = context;
		this.mResources = resources;
		this.data = data;
		
		this.inflater = LayoutInflater.from(context);
		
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DredmanageInfo dredmanageInfo = data.get(position);
		ViewHolder holder = new ViewHolder();
		
		convertView = inflater.inflate(R.layout.my_repair_gifts_item, null);
		//红包信息
		holder.gift_image = (ImageView) convertView.findViewById(R.id.my_gift_image);
		holder.gift_title = (TextView) convertView.findViewById(R.id.my_gift_item_title_tv);
		holder.gift_content = (TextView) convertView.findViewById(R.id.my_gift_content);
		//所属服务
		holder.gift_baoyang = (ImageView) convertView.findViewById(R.id.my_gift_image_tag1);
		holder.gift_weixiu = (ImageView) convertView.findViewById(R.id.my_gift_image_tag2);
		holder.gift_meirong = (ImageView) convertView.findViewById(R.id.my_gift_image_tag3);
		holder.gift_butai = (ImageView) convertView.findViewById(R.id.my_gift_image_tag4);
		
		holder.my_gift_claim_person = (TextView) convertView.findViewById(R.id.my_gift_claim_person);
		holder.my_gift_charge_person = (TextView) convertView.findViewById(R.id.my_gift_charge_person);
		holder.my_gift_charge_time = (TextView) convertView.findViewById(R.id.my_gift_charge_time);
		holder.my_gift_item_distance = (TextView) convertView.findViewById(R.id.my_gift_item_distance);
		//领取button显示
		holder.my_gift_sure_btn = (TextView) convertView.findViewById(R.id.my_gift_sure_btn);
		convertView.setTag(holder);
		
		// A missing or empty logo path falls back to the bundled club default icon decoded from
		// resources. Otherwise backslashes become forward slashes before the path is joined to the
		// base URL.
		if (dredmanageInfo.getLogoPhoto()!=null&&!dredmanageInfo.getLogoPhoto().equals("")) {
			Instance.imageLoader.displayImage(Configs.BASE_URL+ dredmanageInfo.getLogoPhoto().replace('\\', '/'), holder.gift_image,Instance.options_brand);
		}else {
			holder.gift_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.club_defult_icon_s));
		}
		
		// Tags are only ever made visible here. A row whose service type is null or empty keeps
		// whatever visibility the freshly inflated layout gives its tags.
		if (dredmanageInfo.getServiceType() != null && !"".equals(dredmanageInfo.getServiceType())) {
			String source = dredmanageInfo.getServiceType();
			//先将字符串source转换成一个charArray,再调用Arrays.toString的方法打印到控制台
			char[] cs = source.toCharArray();  
			System.out.println (Arrays.toString(cs));  
			
			// Splitting on the empty string yields one element per character, plus a leading empty
			// element on older Java runtimes, which matches no digit and is ignored. For example,
			// "13" shows the weixiu and meirong tags and "24" the baoyang and butai tags;
			// characters other than 1 to 4 show nothing.
			String ss[] = source.split("");
			for(int i = 0;i < ss.length;i++){
				System.out.println(ss[i]);

				if ("1".equals(ss[i])) {
					holder.gift_weixiu.setVisibility(View.VISIBLE);
				}else if ("2".equals(ss[i])) {
					holder.gift_baoyang.setVisibility(View.VISIBLE);
				}else if ("3".equals(ss[i])) {
					holder.gift_meirong.setVisibility(View.VISIBLE);
				}else if ("4".equals(ss[i])) {
					holder.gift_butai.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		holder.gift_title.setText(dredmanageInfo.getUserInfoNm());
		holder.gift_content.setText(dredmanageInfo.getRedName());;
		//已领取+剩余数量=红包总数量
		Long remaining = dredmanageInfo.getTotalNumber()-dredmanageInfo.getSendNumber();
		holder.my_gift_claim_person.setText(new StringBuilder().append("已领取").append(dredmanageInfo.getSendNumber()).append("人").toString());
		holder.my_gift_charge_person.setText(new StringBuilder().append("剩余").append(remaining).append("人").toString());
		holder.my_gift_charge_time.setText(new StringBuilder().append("剩余").append(dredmanageInfo.getSurplusDay()).append("天").toString());
		holder.my_gift_item_distance.setText(new StringBuilder().append("距离:").append(dredmanageInfo.getDistance()).append("公里").toString());
		// Each bind creates a new listener holding this row's item and position, so the claim
		// always targets the packet this row was bound to.
		holder.my_gift_sure_btn.setOnClickListener(new ClickLisener(dredmanageInfo,position));
		
		return convertView;
	}
	
	
	static class ViewHolder{
		public TextView gift_title;
		private TextView gift_content;
		private ImageView gift_image;
		private ImageView gift_baoyang,gift_weixiu,gift_meirong,gift_butai;
		private TextView my_gift_claim_person,my_gift_charge_person,my_gift_charge_time,my_gift_item_distance;
		private TextView my_gift_sure_btn;
	}
	
	/**
	 * Handles the claim button: it builds a UserRedInfo request from the captured packet and hands
	 * it to the service.
	 */
	private class ClickLisener implements View.OnClickListener{
		private DredmanageInfo myDredmanageInfo;
		private int position;
		private MyGiftDialog dialog;
		
		public ClickLisener(DredmanageInfo dredmanageInfo,int position) {
			this.myDredmanageInfo = dredmanageInfo;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// The id check limits the handler to the claim button even if the listener were
			// attached to another view.
			if(v.getId() == R.id.my_gift_sure_btn) {
				//领取红包服务
				UserRedInfo ui = new UserRedInfo();				
				// The claim request carries the signed-in user's guid and the clicked packet's red
				// id and userinfo id (its userId is the merchant's).
				ui.setUserGuid(Constants.getUserInfo(context).getUserGuid());
				ui.setRedId(myDredmanageInfo.getRedId());
				ui.setUserinfoId(myDredmanageInfo.getUserInfoId());
				//领取服务
				System.out.println("===============");
				// Sends the claim through the injected service; myGiftService is assigned only in
				// setMyGiftService.
				myGiftService.GetAcquireRed(ui);
		    }
		}
	}

	
	public MyGiftService getMyGiftService() {
		return myGiftService;
	}

	/**
	 * Must be called before any row is clicked, since every ClickLisener calls this service
	 * directly.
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

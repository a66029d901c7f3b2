/*
 * Fills each row of a list with one promotion record: a logo fetched from the server, service-type
 * tag icons, claimed and remaining counts, days left, distance, and a claim button. Rows are
 * recycled through a ViewHolder stored in the row's tag. Each claim button gets a fresh listener
 * bound to that row's record. On click, the listener builds a UserRedInfo from the outer adapter's
 * userGuid and the record's ids and passes it to the MyGiftService set from outside. Both setters
 * must therefore run before any claim click.
 */
package com.obvizo.activity.redpack.adapter;

import android.content.Context;
import android.content.res.Resources;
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

import java.util.List;

/**
 * 优惠活动列表的数据适配器
 */

public class MyGiftAdapter extends BaseAdapter  {

    private Context context;
    /**
     * Backing list, kept by reference and not copied; getCount, getItem and getView all read it
     * directly, so it must be non-null.
     */
    private List<DredmanageInfo> data;
    private LayoutInflater inflater;
    private Resources mResources;
    /**
     * Null until setMyGiftService is called; onClick calls it without a check.
     */
    private MyGiftService myGiftService;

	public MyGiftAdapter(Context context, Resources res, List<DredmanageInfo> data) {
        this.context = context;
        this.mResources = res;
        this.data = data;
        inflater = LayoutInflater.from(context);
        // The loader is a shared static instance, so only the first adapter built configures it,
        // with default settings from its context; later adapters reuse that setup.
        if (!Instance.imageLoader.isInited()) {      //初始化 imageloader组件
            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context)
                    .build());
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
    public long getItemId(int id) {
        // The row position doubles as the id.
        return id;
    }

    /**
     * given a specific position from ListView data instance(每一项的数据对象），填充内容。
     *ViewHolder为该view的内容样式的承载类。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The record is read before the recycling branch so both paths fill the row from the same
        // record.
        DredmanageInfo myRedBean = data.get(position);
        // Inflates and looks up the subviews only for a brand-new row and caches them in the tag;
        // a recycled row gets them back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_gift_page_list_item, null);
            holder.gift_image = (ImageView) convertView.findViewById(R.id.my_gift_image);
            holder.gift_title = (TextView) convertView.findViewById(R.id.my_gift_item_title_tv);
            holder.gift_content = (TextView) convertView.findViewById(R.id.my_gift_content);
            holder.gift_baoyang = (ImageView) convertView.findViewById(R.id.my_gift_image_tag1);
            holder.gift_weixiu = (ImageView) convertView.findViewById(R.id.my_gift_image_tag2);
            holder.gift_meirong = (ImageView) convertView.findViewById(R.id.my_gift_image_tag3);
            holder.gift_butai = (ImageView) convertView.findViewById(R.id.my_gift_image_tag4);
            holder.my_gift_claim_person = (TextView) convertView.findViewById(R.id.my_gift_claim_person);
            holder.my_gift_charge_person = (TextView) convertView.findViewById(R.id.my_gift_charge_person);
            holder.my_gift_charge_time = (TextView) convertView.findViewById(R.id.my_gift_charge_time);
            holder.my_gift_item_distance = (TextView) convertView.findViewById(R.id.my_gift_item_distance);
            holder.my_gift_sure_btn = (TextView) convertView.findViewById(R.id.my_gift_sure_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //使用ImageLoader显示网络图片
        Instance.imageLoader.displayImage(
                new StringBuilder(Configs.BASE_URL).append(myRedBean.getLogoPhoto().replace('\\', '/')).toString(),
                holder.gift_image, Instance.options_brand);

        // Each digit in the service type shows one tag icon: "1" weixiu, "2" baoyang, "3" meirong,
        // "4" butai. For example, "24" shows baoyang and butai. All icons are hidden first, then
        // the matching ones are shown.
        holder.gift_weixiu.setVisibility(View.GONE);
        // Resetting matters because a recycled row still carries the tag icons of the record it
        // showed last.
        holder.gift_baoyang.setVisibility(View.GONE);
        holder.gift_meirong.setVisibility(View.GONE);
        holder.gift_butai.setVisibility(View.GONE);
        // A null or empty type leaves all four icons hidden. contains() ignores digit order and
        // repeats, so "41" and "114" show the same icons as "14".
        if(myRedBean.getServiceType()!=null&&!"".equals(myRedBean.getServiceType())){
            String gift_tag = myRedBean.getServiceType();
            if(gift_tag.contains("1")){
                holder.gift_weixiu.setVisibility(View.VISIBLE);
            }
            if(gift_tag.contains("2")){
                holder.gift_baoyang.setVisibility(View.VISIBLE);
            }
            if(gift_tag.contains("3")){
                holder.gift_meirong.setVisibility(View.VISIBLE);
            }
            if(gift_tag.contains("4")){
                holder.gift_butai.setVisibility(View.VISIBLE);
            }
        }
        holder.gift_title.setText(myRedBean.getUserInfoNm());
        holder.gift_content.setText(myRedBean.getRedName());
        // Remaining places are total minus sent; for example total 50 and sent 12 shows "剩余38人"
        // next to "已领取12人".
        Long lfy = myRedBean.getTotalNumber() - myRedBean.getSendNumber();
        holder.my_gift_claim_person.setText("已领取"+myRedBean.getSendNumber()+"人");
        holder.my_gift_charge_person.setText("剩余"+lfy+"人");
        holder.my_gift_charge_time.setText("剩余"+myRedBean.getSurplusDay()+"天");
        // A null distance blanks the field instead of printing "null"; 3.2 shows as "距离:3.2公里".
        holder.my_gift_item_distance.setText(myRedBean.getDistance() == null ? "" : "距离:"+myRedBean.getDistance()+"公里");
        //确认领取红包按钮
        holder.my_gift_sure_btn.setOnClickListener(new ClickLisener(myRedBean,position));
		return convertView;
    }
     
    
  //抢红包按钮事件
  	private class ClickLisener implements View.OnClickListener  {
  		 private DredmanageInfo myDredmanageInfo;
  		 private int currentBtn;
  		 private MyGiftDialog dialog;
  		 /**
  		  * A new listener is made on every getView, so a recycled button always claims the record
  		  * it currently shows, not an older one.
  		  */
  		 public ClickLisener(DredmanageInfo myRedInfo,int currentBtn){
  		 	myDredmanageInfo = myRedInfo;
  		 	this.currentBtn = currentBtn;
  		 }
		//领取红包
		@Override
		public void onClick(View v) {
			// The listener is only attached to the claim button, and this id check keeps it from
			// acting for any other view.
			if(v.getId() == R.id.my_gift_sure_btn){
				// The claim request carries the signed-in user and the bound row's red packet and
				// user-info ids.
				UserRedInfo myRedInfo = new UserRedInfo();
				// userGuid is read from the outer adapter at click time, so a later setUserGuid
				// call changes what the next claim sends.
				myRedInfo.setUserGuid(userGuid);
				myRedInfo.setRedId(myDredmanageInfo.getRedId());
				myRedInfo.setUserinfoId(myDredmanageInfo.getUserInfoId());
				System.out.println("===============");
				// The request is only sent from here; nothing in this listener reads a result.
				myGiftService.GetAcquireRed(myRedInfo);
				
			}
			
			
		}
	}

  	public MyGiftService getMyGiftService() {
  		return myGiftService;
  	}

  	public void setMyGiftService(MyGiftService myGiftService) {
  		this.myGiftService = myGiftService;
  	}

  	public String getUserGuid() {
  		return userGuid;
  	}

  	/**
  	 * Sets the user id read by every later claim click.
  	 */
  	public void setUserGuid(String userGuid) {
  		this.userGuid = userGuid;
  	}

  	/**
     * 辅助内部类
     */
    static class ViewHolder {
        public TextView gift_title;      //优惠列表项的Title
        private TextView gift_content;
        private TextView my_gift_claim_person;
        private TextView my_gift_charge_person;
        private TextView my_gift_charge_time;
        private ImageView gift_image;
        /**
         * One icon per service-type digit; see the visibility block in getView.
         */
        private ImageView gift_weixiu;
        private ImageView gift_meirong;
        private ImageView gift_baoyang;
        private ImageView gift_butai;
        private TextView my_gift_sure_btn;
        private TextView my_gift_item_distance;
    }
    
  	/**
  	 * Signed-in user id sent with each claim; null until setUserGuid is called.
  	 */
  	private String userGuid;
}

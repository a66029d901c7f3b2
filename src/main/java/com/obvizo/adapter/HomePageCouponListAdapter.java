/*
 * Lists red packet coupons, each row showing its start and end dates as yyyy.MM.dd, its content
 * and a claim button. The constructor registers the adapter on the EBCache.EB_HTTP event bus. A
 * button tap builds a UserRedInfo from the signed-in user and the row's coupon and sends it
 * through MyGiftService.GetAcquireRed. The reply comes back to onEventMainThread, which matches it
 * to that call, reads resultInfo.result from the JSON and shows a toast for success, for already
 * claimed, or for failure.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.utils.Constants;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Common;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.List;

public class HomePageCouponListAdapter extends BaseAdapter
{
    /**
     * The same service instance sends the claim and is used in onEventMainThread, via This(), to
     * tell its replies apart from other HTTP results on the bus.
     */
    MyGiftService                           myGiftService = new MyGiftHttp();
    /** 上下文 */
    Context                                 context;
    /** 数据集合 */
    private List<DredmanageInfo>                       repairPlantCouponList;

    private LayoutInflater                  mInflater;

    public HomePageCouponListAdapter(Context context, List<DredmanageInfo> repairPlantCouponList)
    {
        this.context = context;
        this.repairPlantCouponList = repairPlantCouponList;
        mInflater = LayoutInflater.from(context);
        // Registration is what lets onEventMainThread receive the result packs of the claim
        // request.
        EBCache.EB_HTTP.register(this);
    }
    
    @Override
    public int getCount()
    {
        return repairPlantCouponList.size();
    }

    @Override
    public DredmanageInfo getItem(int position)
    {
        return repairPlantCouponList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Row views are looked up once per inflated row and cached in the tag, and later binds
        // reuse them.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.red_package_item, null);
            holder.repair_plant_coupon_start_date = (TextView) convertView.findViewById(R.id.repair_plant_coupon_start_date);
            holder.repair_plant_coupon_end_date = (TextView) convertView.findViewById(R.id.repair_plant_coupon_end_date);
            holder.repair_plant_coupon_content = (TextView) convertView.findViewById(R.id.repair_plant_coupon_content);
            holder.repair_plant_receive_coupon_bt = (Button) convertView.findViewById(R.id.repair_plant_receive_coupon_bt);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        DredmanageInfo redInfo = getItem(position);
        DateTime stratDate = new DateTime(redInfo.getStartuseTime());
        DateTime endDate = new DateTime(redInfo.getEnduseTime());
        holder.repair_plant_coupon_start_date.setText(stratDate.toFormatDate("yyyy.MM.dd"));
        holder.repair_plant_coupon_end_date.setText(endDate.toFormatDate("yyyy.MM.dd"));
        holder.repair_plant_coupon_content.setText(redInfo.getContent());
        // A new listener is attached on every bind, so a recycled row's button always claims the
        // coupon now shown in that row.
        holder.repair_plant_receive_coupon_bt.setOnClickListener(new ClickLisener(getItem(position), position));
        return convertView;
    }

    static class ViewHolder
    {
        /** 红包起始日期 */
        private TextView  repair_plant_coupon_start_date;
        /** 红包失效日期 */
        private TextView  repair_plant_coupon_end_date;
        /** 红包内容 */
        private TextView  repair_plant_coupon_content;
        /** 红包领取Button */
        private Button    repair_plant_receive_coupon_bt;
    }
    
    /**
     * Binds one coupon to a claim button, so the click does not depend on the row's later
     * contents.
     */
    private class ClickLisener implements View.OnClickListener
    {
        private DredmanageInfo    myDredmanageInfo;

        private int  position;

        public ClickLisener(DredmanageInfo dredmanageInfo, int position)
        {
            this.myDredmanageInfo = dredmanageInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {   
            // Only the claim button id is handled, and clicks from any other view id do nothing.
            switch (v.getId())
            {
                case R.id.repair_plant_receive_coupon_bt:// 领取红包
                    // The claim request carries the signed-in user's guid, and the red packet id and
                    // the user info id taken from the coupon row.
                    UserRedInfo userRed=new UserRedInfo();
                    userRed.setUserGuid(Constants.getUserInfo(context).getUserGuid());
                    userRed.setRedId(myDredmanageInfo.getRedId());
                    userRed.setUserinfoId(myDredmanageInfo.getUserInfoId());
                    System.out.println("===============");
                    myGiftService.GetAcquireRed(userRed);
                    break;
            }
            }
        
    }
    
    /**
     * 修车厂红包
     * 
     * @param http
     */
    protected void onEventMainThread(RdaResultPack http)
    {
        // Only packs for GetAcquireRed from this adapter's service are handled, and every other
        // result on the bus is ignored.
        if (http.Match(myGiftService.This(), "GetAcquireRed"))
        {
            // A pack that is not a success produces no toast at all.
            if (http.Success())
            {
                String str = (String) http.SuccessData();
                // The reply is a JSON string, and the result code is read from the nested
                // resultInfo.result field.
                String resultMsg = JsonUtil.GetStringByLevel(str, "resultInfo", "result");
                // A missing or empty result code is reported as a failed claim.
                if (Common.NullOrEmpty(resultMsg))
                {
                    Toast.makeText(context, "红包领取失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // The literal "sucess" is matched exactly as spelled. "isAcquired" gives the
                // already-claimed toast, and any other code falls to the failure toast.
                if ("sucess".equals(resultMsg))
                {
                    Toast.makeText(context, "领取成功！", Toast.LENGTH_LONG).show();
                }
                else if ("isAcquired".equals(resultMsg))
                {
                    Toast.makeText(context, "红包已经领取完毕", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(context, "红包领取失败", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }

}

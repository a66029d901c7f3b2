/*
 * Shows red packets as list rows and lets the user claim one from its row. The constructor creates
 * a MyGiftHttp service and registers the adapter on EBCache.EB_HTTP; a click on a row's button
 * sends GetAcquireRed through that service, and the outcome comes back as an RdaResultPack to
 * onEventMainThread. That handler shows a dialog with the returned userRed data on success or an
 * alert otherwise, then clears the loading indicator. The context must be a BaseActivity for the
 * alert and loading calls.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairPlantsInfo_Red_ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DredmanageInfo> listNearRed;
    private MyGiftService myGiftService;

    public RepairPlantsInfo_Red_ListViewAdapter(Context context, List<DredmanageInfo> listNearRed) {
        this.context = context;
        this.listNearRed = listNearRed;
        this.myGiftService = new MyGiftHttp();
        EBCache.EB_HTTP.register(this);
    }

    @Override
    public int getCount() {
        return listNearRed.size();
    }

    @Override
    public Object getItem(int position) {
        return listNearRed.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.repair_plants_red_item,null);
            holder=new ViewHolder();
            holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_instroduce=(TextView) convertView.findViewById(R.id.tv_instroduce);
            holder.tv_used=(TextView) convertView.findViewById(R.id.tv_used);
            holder.tv_lasted=(TextView) convertView.findViewById(R.id.tv_lasted);
            holder.bt_harvest=(Button) convertView.findViewById(R.id.bt_harvest);
            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();

        }

        holder.tv_date.setText(listNearRed.get(position).getRedName());
        holder.tv_instroduce.setText(listNearRed.get(position).getContent());
        holder.tv_used.setText(listNearRed.get(position).getSendNumber()+"人");
        // The remaining count is total minus sent, e.g. total 10 and sent 3 shows 7 followed by
        // the unit suffix.
        holder.tv_lasted.setText((listNearRed.get(position).getTotalNumber()-listNearRed.get(position).getSendNumber())+"个");
        // A new listener is set on every bind because rows are recycled; it captures this call's
        // position, so a reused button claims the packet now shown rather than the one the row was
        // inflated for.
        holder.bt_harvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ////参数
                UserRedInfo userRedInfo=new UserRedInfo();
                // The request carries the signed-in user's guid plus the item's redId and
                // userInfoId, read from the list at click time.
                userRedInfo.setUserGuid(Constants.getUserInfo(context).getUserGuid());
                userRedInfo.setRedId(listNearRed.get(position).getRedId());
                userRedInfo.setUserinfoId(listNearRed.get(position).getUserInfoId());
                myGiftService.GetAcquireRed(userRedInfo);


            }
        });
        return convertView;
    }
    protected  void onEventMainThread(RdaResultPack http){
        // Only GetAcquireRed answers from this adapter's service are handled; other results pass
        // through untouched.
        if(http.Match(myGiftService.This(),"GetAcquireRed")){
            if(http.Success()){
                // The claim counts only when resultInfo.result equals the exact string checked
                // below; any other value, including a missing one, leads to the already-claimed
                // alert.
                String result = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()),"resultInfo","result");
                if("sucess".equals(result)){
                    JsonObject data = JsonUtil.GetJsonObjByLevel(String.valueOf(http.SuccessData()),"resultInfo","userRed");
                    new MyGiftDialog().showZxingDialog(context, context.getResources(), data.toString());
                }else{
                    ((BaseActivity)context).Alert("您已经抢过了该红包");
                }

            }else if(http.HttpFail()){
                ((BaseActivity)context).Alert(http.Message());
            }else if(http.ServerError()){
                ((BaseActivity)context).Alert(http.Message());
            }
            ((BaseActivity)context).RemoveLoading();
        }


    }
    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_instroduce;
        public TextView tv_used;
        public TextView tv_lasted;
        public  Button bt_harvest;
    }
}

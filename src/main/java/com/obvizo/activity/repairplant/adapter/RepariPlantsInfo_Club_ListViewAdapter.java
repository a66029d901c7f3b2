/*
 * Binds Club records to list rows showing icon, name, member text, details and an official marker.
 * getView reads the item's two flags first, then reuses or inflates a row with a ViewHolder on its
 * tag, and styles the row from those flags: a flag of "0" shows the official label or colours the
 * name red.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.Club;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepariPlantsInfo_Club_ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Club>listClucb;

    public RepariPlantsInfo_Club_ListViewAdapter(Context context, List<Club> listClucb) {
        this.context = context;
        this.listClucb = listClucb;
    }

    @Override
    public int getCount() {
        return listClucb.size();
    }

    @Override
    public Object getItem(int position) {
        return listClucb.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Both flags are compared with equals, so each must be non-null or getView throws a
        // NullPointerException.
        String OfficialFlag=listClucb.get(position).getOfficialFlag();
        String VipFlag=listClucb.get(position).getVipFlag();
        if(convertView==null){
            holder=new ViewHolder();
            // Inflating with a null parent means the layout attributes on the item layout's root
            // are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.repair_plants_club_item,null);
            holder.img_icon=(ImageView)convertView.findViewById(R.id.img_icon);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_person=(TextView)convertView.findViewById(R.id.tv_person);
            holder.tv_introduce=(TextView)convertView.findViewById(R.id.tv_introduce);
            holder.offical_flag_tv=(TextView)convertView.findViewById(R.id.offical_flag_tv);
            convertView.setTag(holder);

        }else{

            holder=(ViewHolder)convertView.getTag();
        }

        //拼接图像
        Instance.imageLoader.displayImage(Configs.BASE_URL+listClucb.get(position).getClubIcoPic().replace('\\','/'), holder.img_icon, Instance.options_acti);

        //名称
        holder.tv_name.setText(listClucb.get(position).getClubNm());

        //人数
        holder.tv_person.setText(listClucb.get(position).getRemark2());
        //介绍
        holder.tv_introduce.setText(listClucb.get(position).getClubDetail());

        //官方爱车汇
        if(OfficialFlag.equals("0")){
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the club it showed before.
            holder.offical_flag_tv.setVisibility(View.VISIBLE);
        }else{
            holder.offical_flag_tv.setVisibility(View.GONE);
        }
        //vip爱车汇
        if(VipFlag.equals("0")){
            // Colour is likewise reset either way; e.g. a row first bound to a club with VipFlag
            // "0" would stay red for the next club unless that club's flag sets black here.
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.red1));
        }else{
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.n_font_color_black1));
        }
        return convertView;
    }

    /**
     * Caches the row's views so reuse reads them from the tag instead of calling findViewById
     * again.
     */
    protected class ViewHolder{
        public ImageView img_icon;//爱车汇头像
        public TextView tv_name;//爱车汇名称
        public TextView tv_person;//爱车汇人员
        public TextView tv_introduce;//介绍
        public TextView offical_flag_tv;//官方
    }
}

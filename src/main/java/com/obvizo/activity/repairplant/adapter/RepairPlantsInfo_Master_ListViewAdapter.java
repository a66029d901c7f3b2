/*
 * Binds a list of DEmployeeInfo records to list rows, one row per record, in list order. getCount
 * and getItem read the list passed to the constructor directly, so that list is the data source
 * and changes to it appear once the list view refreshes. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag and fills in photo, nickname, expertise, level and
 * introduction.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.DEmployeeInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairPlantsInfo_Master_ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DEmployeeInfo> listMaster;

    public RepairPlantsInfo_Master_ListViewAdapter(Context context, List<DEmployeeInfo> listMaster) {
        this.context = context;
        this.listMaster = listMaster;
    }

    @Override
    public int getCount() {
        return listMaster.size();
    }

    @Override
    public Object getItem(int position) {
        return listMaster.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder on the tag; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.repair_plants_master_item, null);
            holder = new ViewHolder();
            holder.img_icon = (ImageView) convertView .findViewById(R.id.img_icon);
            holder.tv_name = (TextView) convertView .findViewById(R.id.tv_name);
            holder.tv_level=(TextView) convertView .findViewById(R.id.tv_level);
            holder.tv_workTime =  (TextView) convertView .findViewById(R.id.tv_workTime);
            holder.tv_skill =  (TextView) convertView .findViewById(R.id.tv_skill);
            holder.master_tv=(TextView) convertView .findViewById(R.id.master_tv);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        //图像
        Instance.imageLoader.displayImage(Configs.BASE_URL+listMaster.get(position).getEmployeePhoto().replace('\\','/'), holder.img_icon,Instance.options_acti);
       //名称
        holder.tv_name.setText(listMaster.get(position).getNickname());
        //技能
        holder.tv_skill.setText(listMaster.get(position).getExpertise());
        //等级
        Drawable img_off = context.getResources().getDrawable(R.drawable.plants_g1);
        // The drawable gets bounds from its minimum size because setCompoundDrawables needs bounds
        // already set; every row gets the same icon and the same fixed level text whatever the
        // record holds.
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        holder.tv_level.setCompoundDrawables(img_off, null, null, null);
        holder.tv_level.setText("金牌师傅");

        //介绍
        holder.master_tv.setText(listMaster.get(position).getIntroduce());
        return convertView;
    }
    /**
     * Holds the row's child views, found once when the row is inflated and read back from the view
     * tag on reuse.
     */
    private class ViewHolder {
        public  ImageView img_icon;//头像
        public  TextView  tv_name;//名字
        public  TextView  master_tv;//介绍
        public  TextView  tv_level;//等级
        public  TextView  tv_workTime;//从业时间
        public  TextView  tv_skill;//技能
    }
}

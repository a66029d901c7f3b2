/*
 * Lists car models grouped by sort letter, each row showing its letter as a header only when it is
 * the first row of its group, plus the car name and photo. Section lookup pairs
 * getSectionForPosition, which gives the first letter's char code, with getPositionForSection,
 * which scans for the first row with that letter. Clicking a row opens SelectCarInfoActivity with
 * the car id and name. updateListView swaps in a new list, such as a filtered one, and redraws.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Configs;
import com.obvizo.v2.activity.SelectCarInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.List;

public class ChoseCarAdapter extends BaseAdapter {

    private List<ChoseCarEntity> list = null;
    private Context Context;
    private UserInfo curUser;
    private String CommonStr;
    private UserInfoService userInfoService;
    private DisplayImageOptions options;

    public ChoseCarAdapter(Context mContext, List<ChoseCarEntity> list, UserInfo userinfo, String CommonStr, UserInfoService userInfoService) {
        this.Context = mContext;
        this.list = list;
        this.curUser = userinfo;
        this.CommonStr = CommonStr;
        this.userInfoService = userInfoService;

        // Images are cached in memory and on disk and decoded as RGB_565, 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory
                (true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<ChoseCarEntity> list) {
        // Keeps the caller's list reference rather than copying it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 绘制ListView
     */
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ChoseCarEntity bean = list.get(position);
        // Each call inflates a fresh row, so the incoming view is never reused.
        viewHolder = new ViewHolder();

        view = LayoutInflater.from(Context).inflate(R.layout.chose_car_item, null);
        viewHolder.icon = (ImageView) view.findViewById(R.id.car_icon);
        viewHolder.car_name = (TextView) view.findViewById(R.id.car_name);
        viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
        view.setTag(viewHolder);

        // 该位置是其首字母第一次出现的位置时,显示分类首字母
        int section = getSectionForPosition(position);
        if (position == this.getPositionForSection(section))
        {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(bean.getSortLetters());// 相同的分类就只显示一次
        }
        else
        {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        viewHolder.car_name.setText(bean.getCarName());
        // The photo path is appended to BASE_URL as is, without backslash conversion.
        ImageLoader.getInstance().displayImage(Configs.BASE_URL + bean.getPhotoUrl(), viewHolder.icon, options);

        // The listener captures this row's bean, so the click sends that car's id and name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Context, SelectCarInfoActivity.class);
                intent.putExtra("CarTypeId", bean.getCarId());
                intent.putExtra("CarType", bean.getCarName());
                Context.startActivity(intent);
            }
        });

        return view;

    }

    static final class ViewHolder {
        /**
         * 首字母
         **/
        TextView catalog;
        /**
         * 图标
         **/
        ImageView icon;
        /**
         * 车名
         **/
        TextView car_name;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // The first char of the sort letters is widened to its code, e.g. 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, run once per bound row; returns -1 when no row starts with
        // that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Each varargs array is a [key, value] pair put as a string extra, e.g. new
     * String[]{"id","5"}; the activity is started from the stored context.
     */
    public void GoTo(Class<?> cls, boolean isFinish, String[]... param) {
        Intent intent = new Intent();
        for (String[] strings : param) {
            intent.putExtra(strings[0], strings[1]);
        }
        intent.setClass(Context, cls);
        Context.startActivity(intent);
    }
}

/*
 * Shows club search conditions as grid cells with at most one highlighted choice. choosePosition
 * holds the chosen index, with -1 meaning none; select sets it and updateData resets it to -1 when
 * the list is replaced, and both trigger a redraw. In isChosen mode every cell is styled as a
 * picked item with a delete icon, and highlighting is not applied. getChosenItem reads the chosen
 * condition back from the current list.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.entity.ClubSearchCondition;
import com.torbelor.obvizo.R;

import java.util.List;

public class ClubSearchConditionGridAdapter extends BaseAdapter {
    /**
     * As a list index it must be reset whenever the list changes, which updateData does.
     */
    private int              choosePosition;     //被选中的序号
    Context                  context;
    List<ClubSearchCondition> dataList;
    /**
     * Fixed at construction; it picks the style used for every cell.
     */
    boolean isChosen;

    public ClubSearchConditionGridAdapter(Context context,List<ClubSearchCondition> dataList) {
        this(context, dataList, false);
    }

    /**
     *
     * @param context
     * @param dataList
     * @param isChosen 是否是已选择的数据
     */
    public ClubSearchConditionGridAdapter(Context context,List<ClubSearchCondition> dataList,boolean isChosen) {
        this.context = context;
        this.dataList = dataList;
        this.isChosen = isChosen;
        choosePosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ClubSearchCondition getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更新数据
     * @param dataList
     */
    public void updateData(List<ClubSearchCondition> dataList) {
        this.dataList = dataList;
        this.choosePosition = -1;
        this.notifyDataSetChanged();
    }


    /**
     * 选择
     * @param choosePosition 序号
     */
    public void select(int choosePosition) {
        // The value must be -1 or an index within the current list, since getChosenItem passes it
        // to getItem unchecked.
        this.choosePosition = choosePosition;
        this.notifyDataSetChanged();
    }

    public int getChosenPosition() {
        return choosePosition;
    }

    public ClubSearchCondition getChosenItem() {
        return choosePosition == -1 ? null : getItem(choosePosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.club_search_condition_item,null);
            viewHolder = new ViewHolder();
            viewHolder.condition_chosen_icon = (ImageView) convertView.findViewById(R.id.condition_chosen_icon);
            viewHolder.condition_content = (TextView) convertView.findViewById(R.id.condition_content);
            viewHolder.condition_delete_icon = (ImageView) convertView.findViewById(R.id.condition_delete_icon);
            viewHolder.culb_search_condition = (LinearLayout)convertView.findViewById(R.id.culb_search_condition);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The chosen-check icon is hidden in both modes.
        viewHolder.condition_chosen_icon.setVisibility(View.GONE);
        // Every branch sets the text colour, background and delete icon, so a recycled cell never
        // keeps the previous cell's styling.
        if(isChosen) {
            viewHolder.condition_delete_icon.setVisibility(View.VISIBLE);
            viewHolder.culb_search_condition.setBackgroundResource(R.drawable.club_search_condition_bg);
            viewHolder.condition_content.setTextColor(Color.parseColor("#333333"));
        } else {
            viewHolder.condition_delete_icon.setVisibility(View.GONE);

            // Only in the normal mode does the chosen cell get white text on the bg2 background;
            // e.g. after select(2), cell 2 is highlighted and the others stay plain.
            if(position == choosePosition){
                viewHolder.condition_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.culb_search_condition.setBackgroundResource(R.drawable.club_search_condition_bg2);
            }else{
                viewHolder.condition_content.setTextColor(Color.parseColor("#333333"));
                viewHolder.culb_search_condition.setBackgroundResource(R.drawable.club_search_condition_bg);

            }
        }
        ClubSearchCondition data = getItem(position);
        viewHolder.condition_content.setText(data.getName());


        return convertView;
    }

    /**
     * Returns the list the adapter holds, so edits to it change the cells shown after the next
     * redraw.
     */
    public List<ClubSearchCondition> getData() {
        return dataList;
    }



    private static class ViewHolder {
        private ImageView condition_chosen_icon;
        private TextView condition_content;
        private ImageView condition_delete_icon;
        private LinearLayout culb_search_condition;
    }

}

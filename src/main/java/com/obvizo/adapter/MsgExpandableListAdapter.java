/*
 * Shows message notices in a two-level list under four fixed group labels, using only sample
 * entries that initData builds in code. Each child entry is a map with a "msg" text and a "type"
 * string from "1" to "4" that matches the index of its group plus one. getChildView writes the
 * text into the row and picks an icon by type, and getGroupView shows the label with an expanded
 * or collapsed arrow. Nothing in the adapter changes the data after construction.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgExpandableListAdapter extends BaseExpandableListAdapter
{
    private Context                                 mContext = null;
    
    /**
     * The group labels are copied into groupList in this order, and the four child lists are added
     * to itemList in the same order.
     */
    private String[]                                groups   = { "我的活动消息", "我的4S店消息", "车友验证消息", "车会验证消息" };
    
    /** group的信息集合 */
    private List<String>                            groupList = null;
    
    /** 二级child的信息集合 */
    private List<List<HashMap<String, Object>>>     itemList = null;
    
    public MsgExpandableListAdapter(Context context)
    {
        mContext = context;
        groupList = new ArrayList<String>();
        itemList = new ArrayList<List<HashMap<String, Object>>>();
        initData();
    }
    
    private void initData()
    {
        List<HashMap<String, Object>> item1 = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> item2 = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> item3 = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> item4 = new ArrayList<HashMap<String, Object>>();
        // A new map is created before each entry is filled, so every child is a separate map and
        // no two entries share their values.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("msg", "您报名参加的棋盘山一日游活动，已经通过了验证");
        map.put("type", "1");
        item1.add(map);
        map = new HashMap<String, Object>();
        map.put("msg", "您报名参加的铁岭莲花村本山故居一日游活动，已经通过了验证");
        map.put("type", "1");
        item1.add(map);
        map = new HashMap<String, Object>();
        map.put("msg", "您报名参加的本溪关门山一日游，已经通过了验证");
        map.put("type", "1");
        item1.add(map);
        map = new HashMap<String, Object>();
        map.put("msg", "沈阳浑南大众4S点A10试驾活动，欢迎您来参加");
        map.put("type", "2");
        item2.add(map);
        map = new HashMap<String, Object>();
        map.put("msg", "小明，小刚申请与你加为车友");
        map.put("type", "3");
        item3.add(map);
        map = new HashMap<String, Object>();
        map.put("msg", "黄晓明申请加入车会[猛禽F150越野生活]");
        map.put("type", "4");
        item4.add(map);
        
        // The result is three children in the first group and one in each of the other three.
        for (int i = 0; i < groups.length; i++)
        {
            groupList.add(groups[i]);
        }
        // getChild and getChildrenCount index itemList by group position, so this order must match
        // the group labels.
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        System.out.println(itemList.size() + "####");
    }
    
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return itemList.get(groupPosition).get(childPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent)
    {
        if (convertView == null)
        {
            // A recycled child row is reused, so every view state it carries has to be set again
            // below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatting_address_list_item, null);
        }
        System.out.println("$$$$2");
        ImageView head = (ImageView) convertView.findViewById(R.id.head);
        TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
        System.out.println(itemList.size());
        System.out.println("$$$$3");
        HashMap<String, Object> data = itemList.get(groupPosition).get(childPosition);
        System.out.println("$$$$4");
        // The notice text goes into the view with id nickname, taken from the shared address-list
        // row layout.
        nickname.setText(data.get("msg").toString());
        // Types "3" and "4" show their icon as the view background. Any other type hides the icon
        // view.
        // A recycled row may come with the icon hidden.
        head.setVisibility(View.VISIBLE);
        // The type is compared as a string, so only the exact values "3" and "4" show an icon.
        if (data.get("type").toString().equals("3"))
        {
            head.setBackgroundResource(R.drawable.main_page_msg_box_msg_type_icon2);
        }
        else if (data.get("type").toString().equals("4"))
        {
            head.setBackgroundResource(R.drawable.main_page_msg_box_msg_type_icon1);
        }
        else
        {
            head.setVisibility(View.GONE);
        }
        
        System.out.println("$$$$0");
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // For the built-in data this gives 3, 1, 1 and 1 children for the four groups.
        return itemList.get(groupPosition).size();
    }
    
    @Override
    public Object getGroup(int groupPosition)
    {
        return groupList.get(groupPosition);
    }
    
    @Override
    public int getGroupCount()
    {
        return groupList.size();
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_main_list_group_view_layout, null);
        }
        String name = groupList.get(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.list_group_view_textview);
        ImageView image = (ImageView) convertView.findViewById(R.id.list_group_view_imageview);
        title.setText(name);
        // Both branches set the arrow, so a recycled group view never keeps the state of the group
        // it showed before.
        if (isExpanded)
        {
            image.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_1);
        }
        else
        {
            image.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_0);
        }
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
    
    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }
    
    @Override
    public boolean isEmpty()
    {
        // groupList always holds the four labels, so the list is never reported as empty.
        return false;
    }
    
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
    }
    
    @Override
    public void onGroupExpanded(int groupPosition)
    {
    }
    
}

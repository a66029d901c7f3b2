/*
 * Shows users in a two-level list under two fixed group labels, splitting the given list in half
 * between them. The constructor sets up the shared image loader if needed and then calls initData.
 * initData turns each UserInfo into a map keyed "mid", "nickname", "head", "guid" and "userInfo",
 * and stores the maps in itemList, indexed the same way as groupList. Child rows show the
 * nickname, tag it with the user's guid and load the head image. Group rows show the label with an
 * arrow that reflects whether the group is expanded.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdeasExpandableListAdapter extends BaseExpandableListAdapter
{
    /** 上下文 */
    private Context                                 mContext = null;
    
    /**
     * The group labels are copied into groupList in this order, and itemList receives its child
     * lists in the same order.
     */
    private String[]                                groups   = { "家人", "朋友" };
    
    /** group的信息集合 */
    private List<String>                            groupList = null;
    
    /** 二级child的信息集合 */
    public List<List<HashMap<String, Object>>>      itemList = null;
    
    private List<UserInfo> data;
    
    public IdeasExpandableListAdapter(Context context, List<UserInfo> data)
    {
        mContext = context;
        groupList = new ArrayList<String>();
        itemList = new ArrayList<List<HashMap<String, Object>>>();
        this.data=data;
        if (!Instance.imageLoader.isInited())
        {
            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }
        initData();
    }
    
    private void initData()
    {
        List<HashMap<String, Object>> item1 = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> item2 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null list leaves both child lists empty, so the two groups still show but have no
        // children.
        if(data!=null)
        {
            // The first half of the users goes to the first group, the rest to the second
            for(int i=0;i<data.size();i++){
                // The split uses integer division. With 5 users the limit is 5/2 = 2, so indexes
                // 0–1 go to the first group and 2–4 to the second. A single user gives a limit of
                // 0 and lands in the second group.
                if(i<data.size()/2)
                {
                    map = new HashMap<String, Object>();
                    map.put("mid", data.get(i).getUserClid());
                    map.put("nickname", data.get(i).getUserNickNm());
                    // The full image URL is built here, with backslashes turned into slashes, so
                    // getChildView can pass it straight to the loader.
                    map.put("head", Configs.BASE_URL+data.get(i).getUserHeadPic().replace('\\', '/'));
                    map.put("guid", data.get(i).getUserGuid());
                    map.put("userInfo", data.get(i));
                    item1.add(map);
                }else{
                    map = new HashMap<String, Object>();
                    map.put("mid", data.get(i).getUserClid());
                    map.put("guid", data.get(i).getUserGuid());
                    map.put("nickname", data.get(i).getUserNickNm());
                    map.put("head", Configs.BASE_URL+data.get(i).getUserHeadPic().replace('\\', '/'));
                    map.put("userInfo", data.get(i));
                    item2.add(map);
                }
            }
        }
        for (int i = 0; i < groups.length; i++)
        {
            groupList.add(groups[i]);
        }
        // getChild and getChildrenCount index itemList by group position, so these two adds must
        // stay in the same order as the group labels.
        itemList.add(item1);
        itemList.add(item2);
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
        // A recycled child row is reused as is, and its views are found again on every bind.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatting_address_list_item, null);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.head);
        TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
        System.out.println(itemList.size());
        HashMap<String, Object> data = itemList.get(groupPosition).get(childPosition);
        nickname.setText(data.get("nickname").toString());
        // The guid is stored as a tag keyed by R.id.nickname, so code holding only the row's text
        // view can tell which user it shows.
        nickname.setTag(R.id.nickname, data.get("guid").toString());
        
        
        Instance.imageLoader.displayImage((String) data.get("head"), head, Instance.options);
        
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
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
    
    /**
     * Ids are plain positions, so they are not reported as stable.
     */
    @Override
    public boolean hasStableIds()
    {
        return false;
    }
    
    /**
     * groupList always holds the two labels, so the list is reported as never empty, even when
     * both groups have no children.
     */
    @Override
    public boolean isEmpty()
    {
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

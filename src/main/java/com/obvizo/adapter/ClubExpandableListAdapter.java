/*
 * Supplies an expandable list of three fixed group headers, each with a few club entries built in
 * memory at construction. The header text for group i comes from groupList, and its children come
 * from itemList at the same index; each child is a map whose "nickname" and "head" keys fill a
 * name label and a background picture. Group views swap the arrow drawable by expanded state, and
 * both group and child views reuse convertView when one is given.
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

public class ClubExpandableListAdapter extends BaseExpandableListAdapter{
	private Context mContext=null;
	private String[] groups ={"搜索结果","推荐车会","热门车会"};
	private List<String> groupList=null;
	/**
	 * Public and read live by getChildrenCount and getChildView, so outside code that edits it
	 * changes what the list shows; its outer index must stay aligned with groupList.
	 */
	public  List<List<HashMap<String,Object>>> itemList=null;
	
	public ClubExpandableListAdapter(Context context){
		mContext=context;
		groupList=new ArrayList<String>();
		itemList=new ArrayList<List<HashMap<String,Object>>>();
		
		// Fills both lists once; nothing in the adapter reloads them later.
		initData();
	}
	/**
	 * 初始化数据
	 * */
	private void initData()
	{
		
		// One child list per group: group 0 gets one club, group 1 two and group 2 one, so
		// getChildrenCount returns 1, 2 and 1.
		List<HashMap<String,Object>> item1=new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> item2=new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> item3=new ArrayList<HashMap<String,Object>>();
	
		{
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("mid", "1001");
			map.put("nickname", "保时车会");
			// The drawable id is stored as an Integer and parsed back from its string form in
			// getChildView.
			map.put("head", R.drawable.obvizo_image_default_bg_class5);
			item1.add(map);
		}
		
		{
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("mid", "1002");
			map.put("nickname", "奔驰车会");
			map.put("head", R.drawable.obvizo_image_default_bg_class5);
			item2.add(map);
		}
		{
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("mid", "1003");
			map.put("nickname", "宝马车会");
			map.put("head", R.drawable.obvizo_image_default_bg_class5);
			item2.add(map);
		}
		
		{
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("mid", "1004");
			map.put("nickname", "猛禽车会");
			map.put("head", R.drawable.obvizo_image_default_bg_class5);
			item3.add(map);
		}
		
		
		
		for(int i=0;i<groups.length;i++){
			groupList.add(groups[i]);
		}
		itemList.add(item1);
		itemList.add(item2 );
		itemList.add(item3);
		System.out.println("#1#"+itemList.size());
	}
	
	/**
	 * Returning false tells the list that some items may be disabled, so it asks about each item
	 * instead of assuming all are enabled.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return itemList.get(groupPosition).get(childPosition);
	}

	/**
	 * Child ids are positions within their group, matching hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.chatting_address_list_item,null);
		}
		ImageView head=(ImageView)convertView.findViewById(R.id.head);
		TextView nickname=(TextView)convertView.findViewById(R.id.nickname);
		
		System.out.println(itemList.size());
		HashMap<String,Object> data=itemList.get(groupPosition).get(childPosition);
		
		nickname.setText(data.get("nickname").toString());
		// "head" must hold an int resource id; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		head.setBackgroundResource(Integer.parseInt(data.get("head").toString()));
		
       return convertView;
	}

	
	
	public int getChildrenCount(int groupPosition) {
	    return itemList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_main_list_group_view_layout, null);
		}
		
		String name = groupList.get(groupPosition);
		TextView title=(TextView)convertView.findViewById(R.id.list_group_view_textview);
		ImageView image=(ImageView)convertView.findViewById(R.id.list_group_view_imageview);
		title.setText(name);
		// The arrow drawable reflects the current state on every bind, so recycled headers never
		// keep a stale arrow.
		if(isExpanded){
			image.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_1);
		}else {
			image.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_0);
		}
		return convertView;
	}

	/**
	 * Always reports non-empty, even if every group had no children.
	 */
	public boolean isEmpty() {
		return false;
	}

	
	
	public void onGroupCollapsed(int groupPosition) {
		
	}

	public void onGroupExpanded(int groupPosition) {
		
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

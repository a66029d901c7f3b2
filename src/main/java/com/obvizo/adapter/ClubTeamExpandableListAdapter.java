/*
 * Supplies a two-level list of team rows to an ExpandableListView from data built entirely inside
 * the adapter: three fixed group titles, each paired by index with a list of HashMap rows. The
 * constructor allocates both lists and fills them through initData, so the adapter holds its
 * content as soon as it exists. Group rows show the title and an arrow picked by the expanded
 * state, and child rows show a nickname and a drawable read from each map.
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

/**
 * 车队列表展开式适配器
 */
public class ClubTeamExpandableListAdapter extends BaseExpandableListAdapter {

	// 上下文环境
	private Context mContext = null;
	// 展开关闭的List显示内容
	private String[] groups = { "搜索结果", "推荐车队", "热门车队" };
	// 分组标题列表
	private List<String> groupList = null;
	// 各分组的车队列表
	public List<List<HashMap<String, Object>>> itemList = null;

	public ClubTeamExpandableListAdapter(Context mContext) {
		this.mContext = mContext;
		groupList = new ArrayList<String>();
		// itemList must stay index-aligned with groupList: getGroupCount counts groupList while
		// getChildrenCount and getChild index itemList, so a group added to one list but not the
		// other breaks lookups, including edits made through this public field.
		itemList = new ArrayList<List<HashMap<String, Object>>>();
		initData();
	}

	private void initData() {

		// Each row map uses the keys mid, nickname and head; head holds a drawable resource id,
		// which getChildView turns back into an int through toString and Integer.parseInt, so it
		// must stay a numeric value.
		List<HashMap<String, Object>> child_1 = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> child_2 = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> child_3 = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> temp = null;

		temp = null;
		temp = new HashMap<String, Object>();
		temp.put("mid", "1001");
		temp.put("nickname", "保时车队");
		temp.put("head", R.drawable.obvizo_image_default_bg_class5);
		child_1.add(temp);

		temp = null;
		temp = new HashMap<String, Object>();
		temp.put("mid", "1002");
		temp.put("nickname", "奔驰车队");
		temp.put("head", R.drawable.obvizo_image_default_bg_class5);
		child_2.add(temp);

		temp = null;
		temp = new HashMap<String, Object>();
		temp.put("mid", "1003");
		temp.put("nickname", "宝马车队");
		temp.put("head", R.drawable.obvizo_image_default_bg_class5);
		child_2.add(temp);

		temp = null;
		temp = new HashMap<String, Object>();
		temp.put("mid", "1004");
		temp.put("nickname", "猛禽车队");
		temp.put("head", R.drawable.obvizo_image_default_bg_class5);
		child_3.add(temp);

		// Copies the titles in array order, so the first title becomes group 0 and pairs with
		// child_1 added below.
		for (int i = 0; i < groups.length; i++) {
			groupList.add(groups[i]);
		}

		// Add order fixes the pairing: child_1 (one row) under group 0, child_2 (two rows) under
		// group 1, child_3 (one row) under group 2.
		itemList.add(child_1);
		itemList.add(child_2);
		itemList.add(child_3);
		
		System.out.println("#1#"+itemList.size());

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions inside a group, so the same id repeats across groups;
		// hasStableIds returning false matches this.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row view is reused as is; the image and text views are looked up again on
		// each call because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chatting_address_list_item, null);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		System.out.println(itemList.size());
		HashMap<String, Object> item = itemList.get(groupPosition).get(
				childPosition);
		nickname.setText(item.get("nickname").toString());
		// The head Integer becomes its decimal string and is parsed back to the same int before
		// being set as the background.
		head.setBackgroundResource(Integer.parseInt(item.get("head")
				.toString()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return itemList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_main_list_group_view_layout, null);
		}

		String group_s = groupList.get(groupPosition);
		TextView group_tv = (TextView) convertView
				.findViewById(R.id.list_group_view_textview);
		ImageView group_img = (ImageView) convertView
				.findViewById(R.id.list_group_view_imageview);
		group_tv.setText(group_s);
		// Both branches set the arrow, so a recycled group view never keeps the arrow of the group
		// it showed before.
		if (isExpanded) {
			group_img
					.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_1);
		} else {
			group_img
					.setBackgroundResource(R.drawable.chat_main_c1_list_group_arrow_0);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public boolean isEmpty() {
		// Reports content even if every list were cleared, so the list does not treat this adapter
		// as empty.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}
}

/*
 * Backs an expandable list in which each group is a title string and its children are the Activity
 * entries at the same index of a parallel list of lists. Group rows show the title with the child
 * count in brackets. Child rows show the activity name, its description, the formatted start time
 * and a small cover image. Ids are plain positions and are declared unstable, so rows are rebound
 * by position after the data changes.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Activity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我的活动：按类型分组（组标题和其活动数），每组下是该类活动。
 */
public class ActiSalonMyActivityExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupList;
	/**
	 * Must stay index-aligned with groupList, because getChildrenCount and getChild index it by
	 * group position directly.
	 */
	private List<List<Activity>> childList;

	/**
	 * childList.get(i) holds the activities of groupList.get(i); the caller pads it so both lists
	 * have the same size.
	 */
	public ActiSalonMyActivityExpandableListAdapter(Context context, List<String> groupList,
			List<List<Activity>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Activity getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is just the position inside its group, so the same id appears in several
		// groups. hasStableIds reports false for this reason.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			View groupView = LayoutInflater.from(context).inflate(
					R.layout.item_actisalonmyactivityexpandablelistadapter_group, null);
			holder = new GroupHolder();
			holder.title = (TextView) groupView.findViewById(R.id.acti_salon_my_group_title_tv);
			holder.count = (TextView) groupView.findViewById(R.id.acti_salon_my_group_count_tv);
			groupView.setTag(holder);
			convertView = groupView;
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.title.setText(getGroup(groupPosition));
		// The count comes from the size of the group's child list, so a group holding three
		// activities shows (3).
		holder.count.setText("(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			View childView = LayoutInflater.from(context).inflate(
					R.layout.item_actisalonmyactivityexpandablelistadapter_child, null);
			holder = new ChildHolder();
			holder.cover = (ImageView) childView.findViewById(R.id.acti_salon_my_child_cover_iv);
			holder.name = (TextView) childView.findViewById(R.id.acti_salon_my_child_name_tv);
			holder.time = (TextView) childView.findViewById(R.id.acti_salon_my_child_time_tv);
			holder.place = (TextView) childView.findViewById(R.id.acti_salon_my_child_place_tv);
			childView.setTag(holder);
			convertView = childView;
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		Activity activity = getChild(groupPosition, childPosition);
		holder.name.setText(activity.getActNm());
		// The place line is filled from the activity's description text.
		holder.place.setText(activity.getActDescInfo());
		// A missing start time clears the field, so a recycled row does not keep another
		// activity's time. Otherwise the time is formatted with the pattern yyyy-MM-dd HH:mm.
		if (activity.getActStartTime() != null) {
			holder.time.setText(new DateTime(activity.getActStartTime()).toFormatDate("yyyy-MM-dd HH:mm"));
		} else {
			holder.time.setText("");
		}
		// 封面图取小图地址，和活动卡片一致
		String cover = Common.NullOrEmpty(activity.getActBgPic()) ? null
				: Configs.BASE_SMALL_URL + activity.getActBgPic().replace('\\', '/');
		// Uses BASE_SMALL_URL rather than BASE_URL, with backslashes turned to slashes. An empty
		// path passes null to the loader.
		Instance.imageLoader.displayImage(cover, holder.cover, Instance.options_acti);
		return convertView;
	}

	/**
	 * Returning true lets child clicks reach the list's child click listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The fragment opens the activity from onChildClick.
		return true;
	}

	private static class GroupHolder {
		TextView title;
		TextView count;
	}

	private static class ChildHolder {
		ImageView cover;
		TextView name;
		TextView time;
		TextView place;
	}
}

/*
 * Shows car brands grouped under letters: the groups come from an ordered list of letters, and
 * each group's brands are looked up by letter in a map. A group header is hidden when its letter
 * has no brands. getPositionForSection lets an index bar jump to a letter's group. Each brand row
 * starts SelectCarInfoActivity with that brand's id and name.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.obvizo.v2.activity.SelectCarInfoActivity;
import com.torbelor.obvizo.R;

import java.util.List;
import java.util.Map;

/**
 * 按 A-Z 分组的车辆品牌；点一个品牌进入该品牌的车型信息（SelectCarInfoActivity）。
 */
public class ChoseCarTypeExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	/** 分组字母 A-Z */
	private List<String> parentList;
	/** 字母 -> 该字母下的品牌 */
	private Map<String, List<ChoseCarEntity>> childList;

	public ChoseCarTypeExpandAdapter(Context context, List<String> parentList,
			Map<String, List<ChoseCarEntity>> childList) {
		this.context = context;
		this.parentList = parentList;
		this.childList = childList;
	}

	/**
	 * 字母对应的分组位置，没有该字母的分组时返回 -1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < parentList.size(); i++) {
			String letter = parentList.get(i);
			// Both sides are compared upper-cased, so a or A finds group A. Only the first
			// character of each group string counts.
			if (letter.length() > 0 && letter.toUpperCase().charAt(0) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A letter missing from the map counts as an empty group rather than failing.
		List<ChoseCarEntity> children = childList.get(parentList.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public ChoseCarEntity getChild(int groupPosition, int childPosition) {
		// Reached only for child positions below getChildrenCount, which is zero when the letter
		// has no list in the map.
		return childList.get(parentList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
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
			View groupView = LayoutInflater.from(context).inflate(R.layout.item_chosecartypeexpandadapter_group, null);
			holder = new GroupHolder();
			holder.letter = (TextView) groupView.findViewById(R.id.chose_car_type_letter_tv);
			groupView.setTag(holder);
			convertView = groupView;
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.letter.setText(getGroup(groupPosition));
		// 没有品牌的字母不显示标题
		holder.letter.setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			View childView = LayoutInflater.from(context).inflate(R.layout.item_chosecartypeexpandadapter_child, null);
			holder = new ChildHolder();
			holder.icon = (ImageView) childView.findViewById(R.id.chose_car_type_icon_iv);
			holder.name = (TextView) childView.findViewById(R.id.chose_car_type_name_tv);
			childView.setTag(holder);
			convertView = childView;
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Declared final so the click listener below captures the brand of this bind.
		final ChoseCarEntity bean = getChild(groupPosition, childPosition);
		holder.name.setText(bean.getCarName());
		String icon = Common.NullOrEmpty(bean.getPhotoUrl()) ? null
				: Configs.BASE_URL + bean.getPhotoUrl().replace('\\', '/');
		Instance.imageLoader.displayImage(icon, holder.icon, Instance.options_brand);

		// The screen sets no child listener, so the row opens the brand's car list itself.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras CarTypeId and CarType carry the brand's id and name. Each bind sets a
				// fresh listener, replacing any a recycled row had before.
				Intent intent = new Intent(context, SelectCarInfoActivity.class);
				intent.putExtra("CarTypeId", bean.getCarId());
				intent.putExtra("CarType", bean.getCarName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupHolder {
		TextView letter;
	}

	private static class ChildHolder {
		ImageView icon;
		TextView name;
	}
}

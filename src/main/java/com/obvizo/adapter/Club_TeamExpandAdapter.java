/*
 * Displays clubs and teams from a caller-supplied list of ContactsClub lists in an
 * ExpandableListView, one group per inner list, titled from a fixed two-entry array. Group rows
 * show the title, the child count in brackets and an up or down arrow; child rows load an icon and
 * a brand logo through the shared image loader and fill text from the entity. Index 0 is treated
 * as the club group, with official and VIP markers and an icon click that opens club details;
 * every other index opens team details. Colors come from the application's resources rather than
 * the passed context.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.TeamDetailInfoActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 展开式扩展类
 * 
 */
public class Club_TeamExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	// 获得Inflater来导入布局
	private LayoutInflater mInflater = null;
	// 组列表
	private String[] mGroupStrings = { "车会", "小队" };
	// 组图标
	private int[] mGroupIcons = { R.drawable.club_icon, R.drawable.team_icon };

	private List<List<ContactsClub>> mData = null;

	/**
	 * 构造方法
	 */
	public Club_TeamExpandAdapter(Context mContext,
			List<List<ContactsClub>> mData) {
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so changes the caller makes to it appear on the next
		// redraw.
		this.mData = mData;

	}

	/**
	 * replace data
	 * 
	 */
	public void setData(List<List<ContactsClub>> dataList) {
		// Only swaps the reference; the caller has to call notifyDataSetChanged afterwards for the
		// list to redraw with the new data.
		this.mData = dataList;

	}

	@Override
	public int getGroupCount() {
		// Group count follows mData, but titles come from mGroupStrings, which has two entries, so
		// mData must hold at most two lists or getGroupView indexes past the array.
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).size();
	}

	@Override
	public List<ContactsClub> getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public ContactsClub getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions inside a group and repeat across groups, consistent with
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item_layout, null);
		}

		// A fresh holder is built on every call and never stored with setTag, so the three views
		// are looked up each time.
		groupViewHolder = new GroupViewHolder();

		// 组名称
		groupViewHolder.mGroupName = (TextView) convertView
				.findViewById(R.id.group_name);
		groupViewHolder.mGroupName.setText(mGroupStrings[groupPosition]);

		// 组内数量
		groupViewHolder.mGroupCount = (TextView) convertView
				.findViewById(R.id.group_count);
		// The count is the size of the inner list in brackets, for example three clubs give [3].
		groupViewHolder.mGroupCount.setText("["
				+ mData.get(groupPosition).size() + "]");
		groupViewHolder.arrow_icon = (ImageView) convertView
				.findViewById(R.id.arrow_icon);

		if (isExpanded) {
			groupViewHolder.arrow_icon.setImageResource(R.drawable.clubarrow_up);
		} else {
			groupViewHolder.arrow_icon
					.setImageResource(R.drawable.clubarrow_down);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The entity is read first; its icon and logo paths are later appended to Configs.BASE_URL
		// with backslashes turned into slashes, so a path a\b.png becomes a/b.png, and both paths
		// must be non-null for replace to run.
		ChildViewHolder childViewHolder;

		// 当前子项数据
		final ContactsClub dataClub = mData.get(groupPosition)
				.get(childPosition);

		// 车会官方标识
		String OfficialFlag = dataClub.getOfficialFlag();
		// 车会VIP表示
		String VipFlag = dataClub.getVipFlag();

		// The holder is attached with setTag on first inflation and read back for recycled views,
		// so the view lookups happen once per row view.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.child_item_layout, null);

			childViewHolder.resultImage = (ImageView) convertView
					.findViewById(R.id.search_org_result_image);

			childViewHolder.resultSmallImage = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_image);

			childViewHolder.resultTitle = (TextView) convertView
					.findViewById(R.id.search_org_result_title);

			childViewHolder.resultPeopleNum = (TextView) convertView
					.findViewById(R.id.search_org_result_num);

			childViewHolder.resultRemark = (TextView) convertView
					.findViewById(R.id.search_org_result_remark);

			childViewHolder.resultMessageId = (TextView) convertView
					.findViewById(R.id.search_org_result_messageId);

			childViewHolder.search_org_result_small_tag1 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag1);

			childViewHolder.search_org_result_small_tag2 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag2);

			childViewHolder.search_org_result_small_tag3 = (ImageView) convertView
					.findViewById(R.id.search_org_result_small_tag3);

			childViewHolder.offical_flag_tv = (TextView) convertView
					.findViewById(R.id.offical_flag_tv);

			// 设置Model
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// 显示Icon
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ dataClub.getClubIcoPic().replace('\\', '/'),
				childViewHolder.resultImage,
				Instance.option_square_user_img_b);

		// 显示Icon
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ dataClub.getRemark3().replace('\\', '/'),
				childViewHolder.resultSmallImage,
				Instance.options_brand);
		
		// 显示标题
		childViewHolder.resultTitle.setText(dataClub.getClubNm());
		// The club GUID is also placed in a text view, besides being passed by the click handlers
		// below.
		childViewHolder.resultMessageId.setText(dataClub.getClubGuid());
		// 显示备注
		childViewHolder.resultRemark.setText(dataClub.getRemark1() + "");
		childViewHolder.resultPeopleNum.setText(dataClub.getClubBgPic());

		// Recycled child views can move between groups, so each branch resets the official marker
		// visibility, the title color and the icon click listener instead of relying on the
		// previous row's state.
		if (groupPosition == 0) {
			// 显示车会官方标识与车会VIP非官方不显示
			if (!TextUtils.isEmpty(OfficialFlag)
					&& OfficialFlag.equals("0")) {
				// Shown only when the official flag is exactly the string 0; null, empty or any
				// other value hides it.
				childViewHolder.offical_flag_tv.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.offical_flag_tv.setVisibility(View.GONE);
			}

			// Same rule for VIP: a flag of 0 colors the title red1, anything else resets it to the
			// default black.
			if (!TextUtils.isEmpty(VipFlag) && VipFlag.equals("0")) {
				childViewHolder.resultTitle
						.setTextColor(getResources().getColor(R.color.red1));
			} else {
				childViewHolder.resultTitle.setTextColor(getResources()
						.getColor(R.color.n_font_color_black1));
			}

			// Opens club details with the row's GUID under the extra key clubid; dataClub is final
			// so the listener captures this row's entity, not whatever the view shows later.
			childViewHolder.resultImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 转向新Activity
					Intent intent = new Intent();
					intent.setClass(mContext, ClubDetailInfoActivity.class);

					intent.putExtra("clubid", dataClub.getClubGuid());

					mContext.startActivity(intent);
				}
			});

		} else {
			// 不显示车会官方标识
			childViewHolder.offical_flag_tv.setVisibility(View.GONE);
			childViewHolder.resultTitle.setTextColor(getResources().getColor(
					R.color.n_font_color_black1));
			
			childViewHolder.resultImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 转向新Activity
					Intent intent = new Intent();
					// Team details receive the GUID under the same clubid key that clubs use.
					intent.setClass(mContext, TeamDetailInfoActivity.class);
					
					intent.putExtra("clubid", dataClub.getClubGuid());
					
					mContext.startActivity(intent);
				} 
			});
		}

		// 根据品牌ID显示或隐藏品牌Logo
		if (dataClub.getClubCbId().equals(-1L)) {

			// The logo hides only when getClubCbId returns a Long equal to -1, since equals
			// compares against a boxed Long; any other id shows it, and a null id would throw on
			// the call.
			childViewHolder.resultSmallImage.setVisibility(View.GONE);
		} else {
			childViewHolder.resultSmallImage.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Child type class
	 * 
	 */
	private class ChildViewHolder {
		TextView resultTitle; // 搜索项目
		TextView resultRemark; // 搜索备注
		TextView resultAddress;
		TextView resultPeopleNum;
		ImageView resultImage; // 搜索图标
		TextView resultMessageId; // GUID
		TextView offical_flag_tv; // 车会官方标志
		ImageView resultSmallImage; // 搜索图标

		ImageView search_org_result_small_tag1; // 小品牌Logo
		ImageView search_org_result_small_tag2; // 小品牌Logo
		ImageView search_org_result_small_tag3; // 小品牌Logo
	}

	/**
	 * Group type class
	 * 
	 */
	private class GroupViewHolder {
		TextView mGroupName; // 组标题
		ImageView id_group_img; // 组图标
		TextView mGroupCount; // 组内数量
		ImageView arrow_icon; // 箭头图标
	}

	/**
	 * Colors are resolved through ObviZoApplication.getInstance's Resources, not through mContext.
	 */
	private Resources getResources() {
		return (ObviZoApplication.getInstance().getResources());
	}
}

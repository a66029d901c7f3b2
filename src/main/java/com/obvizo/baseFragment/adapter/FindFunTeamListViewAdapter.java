/*
 * Reuses the club cell binding as is for teams, including the unread badge parsed from
 * clubTeamPlace.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;

import com.obvizo.rda.entity.ContactsClub;

import java.util.List;

/**
 * 发现页"我的车队"格子：队徽和名称，与"我的车会"格子相同（未读数角标亦同）。
 */
public class FindFunTeamListViewAdapter extends FindFunClubListViewAdapter {

	public FindFunTeamListViewAdapter(Context context, List<ContactsClub> list) {
		super(context, list);
	}
}

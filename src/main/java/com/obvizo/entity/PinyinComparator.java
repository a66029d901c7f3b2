package com.obvizo.entity;

import java.util.Comparator;

/**
 * 车型列表按拼音首字母排序: A to Z, "#" last (the same rule as the sort view's comparator).
 */
public class PinyinComparator implements Comparator<ChoseCarEntity> {

	@Override
	public int compare(ChoseCarEntity o1, ChoseCarEntity o2) {
		return com.obvizo.customview.sortview.PinyinComparator.compareLetters(o1.getSortLetters(),
				o2.getSortLetters());
	}
}

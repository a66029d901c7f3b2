package com.obvizo.customview.sortview;

import java.util.Comparator;

/**
 * 按拼音首字母排序: A to Z, with "#" (names that start with no letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	/**
	 * Shared with the car list's comparator: "#" after every letter, letters in order.
	 */
	public static int compareLetters(String l1, String l2) {
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return l1.compareTo(l2);
	}
}

package com.obvizo.customview.sortview;

import static org.junit.Assert.assertEquals;

import com.obvizo.entity.ChoseCarEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The A-Z lists (provinces, regions, car brands and models): names turn into pinyin, each row is
 * filed under its initial ("#" when it is no letter) and the rows sort A to Z with "#" last.
 */
public class PinyinSortTest {

	private final CharacterParser parser = CharacterParser.getInstance();

	/** The sort letter the select screens give a name (SelectProvinceActivity.filledData). */
	private String letterOf(String name) {
		String sortString = parser.getSelling(name).substring(0, 1).toUpperCase();
		return sortString.matches("[A-Z]") ? sortString : "#";
	}

	@Test
	public void namesTurnIntoPinyin() {
		assertEquals("shenyang", parser.getSelling("沈阳"));
		assertEquals("beijing", parser.getSelling("北京"));
		assertEquals("dalian", parser.getSelling("大连"));
		assertEquals("zunyi", parser.getSelling("遵义"));
		assertEquals("a", parser.getSelling("啊"));
		// letters and digits stay as they are
		assertEquals("BMW3xi", parser.getSelling("BMW3系"));
	}

	@Test
	public void rowsSortByInitialWithOthersLast() {
		String[] names = { "沈阳", "1号店", "北京", "安徽", "广州", "奥迪", "Zotye" };
		List<SortModel> rows = new ArrayList<SortModel>();
		for (String name : names) {
			SortModel m = new SortModel();
			m.setName(name);
			m.setSortLetters(letterOf(name));
			rows.add(m);
		}
		Collections.sort(rows, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (SortModel m : rows) {
			order.append(m.getSortLetters()).append(m.getName()).append(' ');
		}
		// equal letters keep their order (安徽 before 奥迪)
		assertEquals("A安徽 A奥迪 B北京 G广州 S沈阳 ZZotye #1号店 ", order.toString());
	}

	@Test
	public void carListSortsTheSameWay() {
		String[] names = { "#", "Z", "B", "#", "A" };
		List<ChoseCarEntity> cars = new ArrayList<ChoseCarEntity>();
		for (String letter : names) {
			ChoseCarEntity e = new ChoseCarEntity();
			e.setSortLetters(letter);
			cars.add(e);
		}
		Collections.sort(cars, new com.obvizo.entity.PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (ChoseCarEntity e : cars) {
			order.append(e.getSortLetters());
		}
		assertEquals("ABZ##", order.toString());
	}
}

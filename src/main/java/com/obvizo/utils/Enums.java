/*
 * Defines the club join-rule codes and splits a combined club code into a rule and a verification
 * flag.
 */
package com.obvizo.utils;

import com.obvizo.entity.ClubIdyInfo;

/**
 * 枚举定义
 */
public class Enums {

	/**
	 * 车队加入规则，代码1到5
	 */
	public enum ClubIdfType {
		ANYONE(1), // 任何人可加入
		ANY_BAND(2), // 有车即可加入
		BAND_LIMIT(3), // 限品牌
		BAND_MODEL_LIMIT(4), // 限品牌车型
		NOONE(5); // 不允许加入

		private final int code;

		ClubIdfType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * 解析车队身份类型：个位为加入规则，十位为1时需要实名认证(如 13 = 限品牌且需认证)
	 */
	public static ClubIdyInfo GetClubIdfType(Long clubIdfType) {
		ClubIdyInfo info = new ClubIdyInfo();
		// A null code is treated as 0. A units digit of 0 or 6 to 9 matches no constant, so
		// setClubidfyType is not called.
		long code = clubIdfType == null ? 0 : clubIdfType;
		for (ClubIdfType t : ClubIdfType.values()) {
			if (t.getCode() == code % 10) {
				info.setClubidfyType(t);
			}
		}
		// Only a tens digit of exactly 1 (codes 10 to 19) sets svNeeded. For example, 25 gives
		// NOONE and false.
		info.setSvNeeded(code / 10 == 1);
		return info;
	}
}

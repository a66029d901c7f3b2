/*
 * Holds a fixed emoji table as two parallel static arrays with 20 entries each. The name at index
 * i in FaceNames goes with the drawable ID at the same index in FaceIds.
 */
package com.obvizo.emoji;

import com.torbelor.obvizo.R;

/**
 * @Description: 表情名字和资源ＩＤ
 */
public class FaceDate {
	static private String[] FaceNames = {
			"无聊","傻笑", "晕了", "寒","再见", "可怜", 
			"老愤怒了","忙碌","鄙视","搞笑","恶心","难过了",
			"委屈了","大哭","呆笑","大吼","无奈","抱抱",
			"惊呆","发怒"
	};
	static private Integer[] FaceIds = { 
			R.drawable.obvizo_01, R.drawable.obvizo_02, R.drawable.obvizo_03, R.drawable.obvizo_04,R.drawable.obvizo_05, R.drawable.obvizo_06,
			R.drawable.obvizo_07, R.drawable.obvizo_08, R.drawable.obvizo_09, R.drawable.obvizo_10,R.drawable.obvizo_11, R.drawable.obvizo_12,
			R.drawable.deer01, R.drawable.deer02, R.drawable.deer03, R.drawable.deer04,R.drawable.deer05, R.drawable.deer06,
			R.drawable.deer07, R.drawable.deer08,
	};
	/**
	 * Returns the static array itself, not a copy, so a caller's writes change it for every
	 * caller.
	 */
	public static String[] getFaceNames() {
		return FaceNames; 
	}  
	public static Integer[] getFaceIds() {
		return FaceIds;
	}
	
	
}

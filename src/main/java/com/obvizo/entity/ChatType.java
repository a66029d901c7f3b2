/*
 * Target kinds (0-2) and content types (1-4) share values, so 1 is both TARGET_GROUP and
 * TYPE_TEXT.
 */
package com.obvizo.entity;

public class ChatType {
	public static final int TARGET_PERSON = 0;
	public static final int TARGET_GROUP = 1;
	public static final int TARGET_STRANGE = 2;

	public static final int TYPE_TEXT = 1;// 文字
	public static final int TYPE_VOICE = 2;// 语音
	public static final int TYPE_PIC = 3;// 图片
	public static final int TYPE_FILE = 4;// 文件
}

package com.obvizo.emoji;

/**
 * 表情: the drawable id, the code written in the text (e.g. "[无聊]") and the drawable's name.
 */
public class ChatEmoji {

	/** 表情图片资源ID */
	private int id;
	/** 表情在文字中的代码 */
	private String character;
	/** 表情图片资源名 */
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}

package com.obvizo.customview;

/**
 * Panels shown by ExpandTabView are told when their drop-down opens and closes.
 */
public interface ViewBaseAction {

	/**
	 * 菜单隐藏
	 */
	public void hide();

	/**
	 * 菜单显示
	 */
	public void show();
}

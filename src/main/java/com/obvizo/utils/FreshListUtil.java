package com.obvizo.utils;

/**
 * 列表刷新事件，发到 EBCache.EB_FRESH_USERRECOMMEND；fresh 为 true 时列表重新请求
 */
public class FreshListUtil {

	private boolean fresh;

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}
}

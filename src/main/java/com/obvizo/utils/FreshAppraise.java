package com.obvizo.utils;

/**
 * 评价刷新事件，发到 EBCache.EB_FRESH_APPRAISE；tag 为 "fresh" 且 fresh 为 true 时列表重新加载
 */
public class FreshAppraise {

	private String tag;
	private boolean fresh;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}
}

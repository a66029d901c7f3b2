package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's POI search: it answers on the main looper, through the
 * listener, from the POIs put in with setPois (those whose title holds the keyword, one page of
 * the query's size); none put in gives an empty page.
 */
public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String queryString;
		private int pageSize = 20;
		private int pageNum;

		// Category and city do not narrow the search here.
		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
		}

		public String getQueryString() {
			return queryString;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageNum() {
			return pageNum;
		}
	}

	private static final List<PoiItem> pois = new ArrayList<PoiItem>();

	/**
	 * The POIs the search knows (a test or a try puts them in); null or empty forgets them.
	 */
	public static synchronized void setPois(List<PoiItem> items) {
		pois.clear();
		if (items != null) {
			pois.addAll(items);
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final PoiResult result = search(query);
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onPoiSearched(result, 0);
				}
			}
		});
	}

	private static synchronized PoiResult search(Query query) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem item : pois) {
			if (item.getTitle() != null && item.getTitle().contains(query.getQueryString())) {
				found.add(item);
			}
		}
		int size = Math.max(1, query.getPageSize());
		int pageCount = (found.size() + size - 1) / size;
		int from = Math.min(found.size(), query.getPageNum() * size);
		int to = Math.min(found.size(), from + size);
		return new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)), pageCount);
	}
}

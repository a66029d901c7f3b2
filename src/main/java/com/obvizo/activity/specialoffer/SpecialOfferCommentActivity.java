/*
 * Shows a pull-to-refresh list of comments for the item whose relationGuid comes from the
 * launching intent, fetching them in batches through RepairService.getSpecialOfferRepairList and
 * receiving each matching reply in onEventMainThread, which appends it to listComment. Further
 * batches are requested with the id of the last loaded comment as markid, so paging follows the
 * list's own contents. A pull-to-refresh waits 1.5 seconds in GetDataTask, then clears the list
 * and asks again with an empty markid. isLoading and refreshPending keep a refresh from mixing its
 * reply with an older load-more reply. Tapping a row opens that comment in a dialog.
 */
package com.obvizo.activity.specialoffer;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.activity.specialoffer.adapter.SpecialOfferCommentAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.BaseLoadingPage;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MySpecialOfferCommentDialog;
import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.entity.SpecialOfferCommentPageEntity;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.service.RepairService;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.special_offer_comment_list)
public class SpecialOfferCommentActivity extends BaseActivity {
	@InjectView(R.id.special_comment_info_lv)
	PullToRefreshListView special_comment_info_lv;

	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;

	@InjectView(R.id.special_offer_back_iv)
	ImageView special_offer_back_iv;
	private ViewGroup parentView;
	private BaseLoadingPage loading;

	@Inject
	RepairService repairService;

	private SpecialOfferCommentAdapter adapterComment;

	private List<AppraiseUserInfo> listComment;

	/**
	 * marknm and rowNum go unchanged into every request; only the markid argument differs between
	 * batches.
	 */
	private String marknm = "duserinfoAppraise";
	private final String rowNum = "15";

	private String relationGuid = "";

	/**
	 * The empty markid is used for the initial request and every reload; load-more sends the last
	 * comment's id in its place, and this field itself is never changed.
	 */
	private String markid = "";
	private boolean isPage;

	/**
	 * True while a load-more request is outstanding; set only by onLastItemVisible and cleared
	 * once a matching reply has been handled.
	 */
	private boolean isLoading;

	/**
	 * Set when a refresh finishes its delay while a load-more is outstanding; the next reply is
	 * then discarded and triggers the reload instead.
	 */
	private boolean refreshPending;

	private ListView commentListView;
	private MySpecialOfferCommentDialog mCommentDialog;

	@Override
	protected void INIT() {
	 
		special_offer_back_iv.setOnClickListener(mOnClickListener);
		
		listComment = new ArrayList<AppraiseUserInfo>();
		relationGuid = this.GetIntentStringValue("relationGuid");
		addLoading(fl_loading, this.getClass().getName());

		ShowAnimeLoading();

		SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
				rowNum, marknm, relationGuid, markid);
		// The initial request does not set isLoading, so a scroll to the end during it can send
		// nothing only because listComment is still empty.
		repairService.getSpecialOfferRepairList(pageEntity);

		InitData();

	}

	private void InitData() {

		adapterComment = new SpecialOfferCommentAdapter(
				this, listComment);

		 
		commentListView = special_comment_info_lv
				.getRefreshableView();
		commentListView.setAdapter(adapterComment);
		commentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The adapter-view position is one higher than the list index, so position
						// 1 opens listComment.get(0).
						mCommentDialog = new MySpecialOfferCommentDialog(
								SpecialOfferCommentActivity.this,
								listComment.get(arg2 - 1));
						mCommentDialog.show();
					}
				});

		special_comment_info_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The refresh goes through GetDataTask, which only waits before deciding
						// whether to reload now or later.
						new GetDataTask().execute();

					}
				});

		special_comment_info_lv
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						isPage = true;
						// Skips when a batch is already due or nothing has loaded yet, since the
						// last comment's id is needed as the cursor; e.g. if the last comment has
						// id 42, markid "42" is sent.
						if (!isLoading && !listComment.isEmpty()) {
							isLoading = true;
							// 加载更多
							SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
									rowNum, marknm, relationGuid, listComment
											.get(listComment.size() - 1)
											.getId() + "");
							repairService.getSpecialOfferRepairList(pageEntity);
						}

					}
				});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			isPage = false;
			if (isLoading) {
				// A load-more reply is still due; the reload is sent once it has arrived.
				refreshPending = true;
			} else {
				reloadComments();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Empties the list on screen at once, then requests again with the empty markid; isLoading is
	 * left unchanged, and the empty list itself stops load-more until this reply arrives.
	 */
	private void reloadComments() {
		listComment.clear();
		adapterComment.notifyDataSetChanged();

		SpecialOfferCommentPageEntity pageEntity = new SpecialOfferCommentPageEntity(
				rowNum, marknm, relationGuid, markid);

		repairService.getSpecialOfferRepairList(pageEntity);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.special_offer_back_iv: // 返回
				SpecialOfferCommentActivity.this.finish();
				break;

			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(repairService.This(), "getSpecialOfferRepairList")) {
			removeLoading(http);
			// The stale reply is not appended and onRefreshComplete is skipped, so the refresh
			// indicator stays until the reload's own reply arrives and completes it.
			if (refreshPending) {
				// This reply answers a load-more sent before the refresh; it is dropped and the
				// reload is sent now.
				refreshPending = false;
				isLoading = false;
				reloadComments();
				return;
			}
			if (http.Success()) {

				// Appends at the end, so batches accumulate in arrival order; a refresh emptied
				// the list beforehand in reloadComments.
				listComment.addAll(listComment.size(),
						(List<AppraiseUserInfo>) http.SuccessData());

				adapterComment.notifyDataSetChanged();

				RemoveAnime();

			} else {
				ErrorAnime();

			}
			// Ends the pull-to-refresh indicator after success and failure alike.
			special_comment_info_lv.onRefreshComplete();

			isLoading = false;

		}
	}

}

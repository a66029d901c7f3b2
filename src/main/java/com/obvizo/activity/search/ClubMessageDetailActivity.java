/*
 * Shows one club's message board as a swipeable list and lets the signed-in user post messages and
 * delete their own. INIT requests the list and registers the activity on the
 * EB_CLUB_ADAPTER_ACTIVITY bus. Every server reply then arrives in onEventMainThread, which
 * rebuilds the adapter after a list load. After a successful send or delete it requests the list
 * again, so the loading indicator shown for that action stays up until the fresh list arrives. The
 * compose dialog is created on the first tap of the send icon, and only rows whose creator guid
 * equals userGuid can be swiped.
 */
package com.obvizo.activity.search;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.activity.search.adapter.ClubMessageListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_message_page)
public class ClubMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@Inject
	private ClubService clubService;
	@InjectView(R.id.club_info_back_btn)
	private ImageView club_info_back_btn;
	@InjectView(R.id.club_send_message_btn)
	private ImageView club_send_message_btn;
	@InjectView(R.id.club_message_lv)
	private SwipeListView club_message_lv;

	/**
	 * Club whose messages are shown, read from the "clubGuid" intent extra; every list reload and
	 * every new message uses it.
	 */
	private String clubGuid;
	/**
	 * Guid of the signed-in user, compared with each message's creator guid to decide who may
	 * swipe and delete; the swipe listener reads it again if it is null.
	 */
	private String userGuid;
	/**
	 * club_message_send_bt and club_message_input stay null until initMessageDialog runs.
	 */
	private Button club_message_send_bt;
	private EditText club_message_input;

	private List<ClubMessageInfo> clubMessageList;
	private ClubMessageListAdapter adapter;
	private Dialog dialog;

	@Override
	protected void INIT() {
		clubGuid = GetIntentStringValue("clubGuid");
		userGuid = Constants.getUserInfo(this).getUserGuid();
		
		club_send_message_btn.setOnClickListener(this);
		club_info_back_btn.setOnClickListener(this);
		// The loading indicator shown below is cleared by the getClubMessageList branch of
		// onEventMainThread, whether or not the request succeeds.
		clubService.getClubMessageList(clubGuid);
		EBCache.EB_CLUB_ADAPTER_ACTIVITY.register(this);
		reload();
		this.ShowLoading("加载中...");
		
		club_message_lv.setSwipeListViewListener(new MySwipeListViewListener());
	}
	
	
	@Override
	protected void onDestroy() {
		// Balances the register call in INIT, so the bus stops delivering results to this finished
		// activity.
		EBCache.EB_CLUB_ADAPTER_ACTIVITY.unregister(this);
		super.onDestroy();
	}

	/**
	 * Only configures swiping: left swipes reveal a row's back view, with a left offset of four
	 * fifths of the screen width (1080 * 4 / 5 = 864 px on a 1080-px display). Animation time 0
	 * makes opening instant, a long press also opens a row, and moving the list closes open rows.
	 */
	private void reload(){
		club_message_lv.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		club_message_lv.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		club_message_lv.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 4 / 5);
		club_message_lv.setAnimationTime(0);
		club_message_lv.setSwipeOpenOnLongPress(true);
		club_message_lv.setSwipeCloseAllItemsWhenMoveList(true);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(clubService.This(), "getClubMessageList")) {
			this.RemoveLoading();
			if (http.Success()) {
				String json = (String) http.SuccessData();
				clubMessageList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "clubMessageList"),
						ClubMessageInfo.class);
				initData();
			}
		}
		// On success the indicator from onClick is kept and the list is fetched again, so it goes
		// away only when the new list arrives; the dialog and input exist here because sending
		// starts only from the dialog's button.
		if (http.Match(clubService.This(), "sendClubMessage")) {
			if (http.Success()) {
				club_message_input.setText("");
				dialog.cancel();
				clubService.getClubMessageList(clubGuid);
			} else {
				this.RemoveLoading();
				this.Alert("信息发送失败，请重试");
			}
		}
		// Same pattern as sending: success refetches the list, failure removes the indicator and
		// shows an alert.
		if (http.Match(clubService.This(), "deleteClubMessage")) {
			if (http.Success()) {
				clubService.getClubMessageList(clubGuid);
			} else {
				this.RemoveLoading();
				this.Alert("信息删除失败，请重试");
			}
		}
	}

	/**
	 * Receives adapters posted on the bus registered in INIT; only a ClubMessageListAdapter shows
	 * the deleting indicator, and other adapters are ignored.
	 */
	protected void onEventMainThread(BaseAdapter adapter) {
		if (adapter instanceof ClubMessageListAdapter) {
			this.ShowLoading("删除中...");
		}
	}

	/**
	 * Builds a new adapter over the parsed list on each load; a null list leaves the current
	 * adapter in place.
	 */
	private void initData() {
		if (clubMessageList != null) {
			adapter = new ClubMessageListAdapter(this, clubMessageList);
			club_message_lv.setAdapter(adapter);
		}
	}

	/**
	 * Runs once, from onClick; the dialog is kept and reused, and its send button shares this
	 * activity's onClick.
	 */
	private void initMessageDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.club_message_send_dialog);
		club_message_send_bt = (Button) window
				.findViewById(R.id.club_message_send_bt);
		club_message_input = (EditText) window
				.findViewById(R.id.club_message_input);
		club_message_send_bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.club_info_back_btn:
			this.finish();
			break;
		case R.id.club_send_message_btn:
			if (dialog == null) {
				initMessageDialog();
			}
			dialog.show();
			break;

		case R.id.club_message_send_bt:
			// Input is trimmed, so whitespace-only text counts as empty and only shows the toast.
			String message = club_message_input.getText().toString().trim();
			if (message.length() > 0) {
				ClubMessageInfo clubMessageInfo = new ClubMessageInfo();
				clubMessageInfo.setMessageClubGuid(clubGuid);
				clubMessageInfo.setMessageCreaterGuid(userGuid);
				clubMessageInfo.setMessageContent(message);
				clubService.sendClubMessage(clubMessageInfo);
				this.ShowLoading("发送中...");
			} else {
				Toast.makeText(this, "请输入留言内容", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	private class MySwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickBackView(int position) {
			// Deletes only the user's own message; the indicator is cleared by a failed delete
			// reply or by the list reload that follows a successful one.
			ClubMessageInfo ch = adapter.getItem(position);
			if (ch != null) {
				if (userGuid == null) {
					userGuid = Constants.getUserInfo(ClubMessageDetailActivity.this).getUserGuid();
				}
				if (userGuid.equals(ch.getMessageCreaterGuid())) {
					ClubMessageDetailActivity.this.ShowLoading("删除中...");
					clubService.deleteClubMessage(ch.getMessageGuid());
				}
			}
		}

		@Override
		public int onChangeSwipeMode(int position) {
			// When userGuid is null, every row gets SWIPE_MODE_NONE.
			ClubMessageInfo ch = adapter.getItem(position);
			// Only the author's own messages may be swiped open
			if (userGuid != null && userGuid.equals(ch.getMessageCreaterGuid())) {
				return SwipeListView.SWIPE_MODE_DEFAULT;
			} else {
				return SwipeListView.SWIPE_MODE_NONE;
			}
		}
	}
}

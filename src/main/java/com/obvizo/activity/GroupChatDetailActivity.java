/*
 * Shows the members of a club chat group and lets the user block or unblock the group's messages
 * and clear its local history. Members come from clubService.GetClubUsers using the "clubGuid"
 * extra and fill a grid whose items open PersonInfoActivity. Group state comes from the Easemob
 * SDK using the "hx_groupId" extra: the local copy is read first, then updateGroup fetches the
 * server copy on a worker thread and applies it on the UI thread. Which of the two switch icons is
 * visible records whether messages are blocked, and onClick reads it to choose the opposite
 * action. A single lazily created ProgressDialog is shared by the block, unblock and clear paths.
 */
package com.obvizo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.GroupChatDetailAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.group_chat_detail_layout)
public class GroupChatDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the clear-history confirmation, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	/**
	 * Starts as the locally cached group from INIT, then is replaced by the server copy in
	 * updateGroup; clearGroupHistory reads its ID.
	 */
	private EMGroup group;
	@InjectView(R.id.group_chat_detail_back_btn) ImageView group_chat_detail_back_btn;
	@InjectView(R.id.title_tv)TextView title_tv;
	@InjectView(R.id.group_chat_detail_gridview)GridView group_chat_detail_gridview;
	@InjectView(R.id.rl_switch_block_groupmsg)
	private RelativeLayout rl_switch_block_groupmsg;
	@InjectView(R.id.iv_switch_block_groupmsg)
	private ImageView iv_switch_block_groupmsg;
	@InjectView(R.id.iv_switch_unblock_groupmsg)
	private ImageView iv_switch_unblock_groupmsg;
	/**
	 * Created by whichever path first needs it and reused afterwards, with its message reset
	 * before each show.
	 */
	private ProgressDialog progressDialog;
	@InjectView(R.id.btn_clear_msg_group)
	private Button clearAllHistory;
	@Inject
	ClubService clubService;

	@Override
	protected void INIT() {
		// The loading view stays until an event reaches onEventMainThread.
		ShowLoading("加载中...");
		clubService.GetClubUsers(GetIntentStringValue("clubGuid"));
		AppUtils.setFontStyle(this, title_tv, 3);
		clearAllHistory.setOnClickListener(this);
		rl_switch_block_groupmsg.setOnClickListener(this);
		group_chat_detail_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
		// Any failure here is only printed, leaving group as it was until updateGroup assigns the
		// server copy.
		try {
			group=EMGroupManager.getInstance().getGroup(GetIntentStringValue("hx_groupId"));
			System.out.println("群主："+group.getOwner());
		} catch (Exception e) {e.printStackTrace();}
		updateGroup();
	}
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// The click listener uses the same list as the adapter, so a grid position maps straight
		// to a member.
		if (http.Match(clubService.This(), "GetClubUsers")) {
		   if (http.Success()) {
			   final List<UserInfo> list=(List<UserInfo>)http.SuccessData();
			   GroupChatDetailAdapter adapter=new GroupChatDetailAdapter(this,list);
			   group_chat_detail_gridview.setAdapter(adapter);
			   group_chat_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				   UserInfo userInfo=list.get(position);
	   			   Intent intent=new Intent();
	   			   intent.setClass(GroupChatDetailActivity.this, PersonInfoActivity.class);
	   			   intent.putExtra("remUserID", userInfo.getUserGuid());
	   			   startActivity(intent);
				}
			  });
		   }
		} else if (http.HttpFail()) {
		} else if (http.ServerError()) { }
		// Runs for every event received, not only the matching GetClubUsers result.
		RemoveLoading();
	}
	/**
	 * Runs on the UI thread right after onActivityResult shows the dialog, then dismisses it.
	 */
	public void clearGroupHistory() {
		EMChatManager.getInstance().clearConversation(group.getGroupId());
		progressDialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		String unblockingMsg = getResources().getString(R.string.Is_unblock);
		final String unblockFailedMsg = getResources().getString(R.string.remove_group_of);
		switch (v.getId()) {
		case R.id.rl_switch_block_groupmsg: // 屏蔽或取消屏蔽群
			// A visible block icon means messages are currently blocked, so this tap unblocks.
			if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
				System.out.println("change to unblock group msg");
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.setMessage(unblockingMsg);
				progressDialog.show();
				// The SDK call runs off the UI thread, and icon changes and dismissal return to it
				// through runOnUiThread; on failure the icons stay as they were and a toast shows.
				new Thread(new Runnable() {
					public void run() {
						try {
							EMGroupManager.getInstance().unblockGroupMessage(GetIntentStringValue("hx_groupId"));
							runOnUiThread(new Runnable() {
								public void run() {
									iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
									iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
									progressDialog.dismiss();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(getApplicationContext(), unblockFailedMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}).start();
			} else {
				// Block branch, mirroring the unblock branch with the icon visibilities swapped.
				String blockingMsg = getResources().getString(R.string.group_is_blocked);
				final String blockFailedMsg = getResources().getString(R.string.group_of_shielding);
				System.out.println("change to block group msg");
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.setMessage(blockingMsg);
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						try {
							EMGroupManager.getInstance().blockGroupMessage(GetIntentStringValue("hx_groupId"));
							runOnUiThread(new Runnable() {
								public void run() {
									iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
									iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
									progressDialog.dismiss();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(getApplicationContext(), blockFailedMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}).start();
			}

			break;
		case R.id.btn_clear_msg_group: //清空聊天记录
			String confirmClearMsg = getResources().getString(R.string.sure_to_empty_this);
			// Opens a confirmation activity with a cancel option; its result arrives in
			// onActivityResult under REQUEST_CODE_CLEAR_ALL_HISTORY.
			Intent intent = new Intent(this, AlertDialog.class);
			intent.putExtra("cancel", true);
			intent.putExtra("titleIsCancel", true);
			intent.putExtra("msg", confirmClearMsg);
			startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String addingMsg = getResources().getString(R.string.being_added);
		String clearingMsg = getResources().getString(R.string.are_empty_group_of_news);
		// Only a confirmed dialog acts; the adding message set on creation is replaced by the
		// clearing message before showing.
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(addingMsg);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				progressDialog.setMessage(clearingMsg);
				progressDialog.show();
				clearGroupHistory();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Fetches the group from the server, stores it in the SDK's local cache, and on the UI thread
	 * hides the block switch for the group owner and shows the icon that matches getMsgBlocked.
	 */
	protected void updateGroup() {
		new Thread(new Runnable() {
			public void run() {
				try {
					final EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(GetIntentStringValue("hx_groupId"));
					EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
					runOnUiThread(new Runnable() {
						public void run() {
							group = returnGroup;
							// The group owner gets no block switch.
							if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
								rl_switch_block_groupmsg.setVisibility(View.GONE);
							}

							// 更新页面显示数据
							if (group.getMsgBlocked()) {
								iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
								iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
							}else {
								iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
								iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
							} 

						}
					});
				} catch (Exception e) {
					// Any exception in fetching or caching only shows an alert; the switch keeps
					// its current icons.
					runOnUiThread(new Runnable() {
						public void run() {
							Alert("!!!!");
						}
					});
				}

			}
		}).start();

	}
}

/*
 * Shows the recent-chat list using the Easemob chat SDK's conversations. onActivityCreated
 * registers this fragment with three EBCache buses, binds the views and calls loadHxData once to
 * build the adapter and the click and long-press handlers. loadConversationsWithRecentChat takes
 * every SDK conversation, drops empty ones and sorts them newest first. fillData then pairs each
 * conversation with the friend's UserInfo in chatList, which the adapter shows. refresh repeats
 * that load in place and notifies the adapter; it runs on resume, when the fragment is shown
 * again, and on CreBM or ChatMsg events.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.baseFragment.adapter.EasemobRecentChatAdapter;
import com.obvizo.baseFragment.entity.ChatHistoryEntity;
import com.obvizo.entity.CreBM;
import com.obvizo.entity.chat.ChatMsg;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.service.CoreService;
import com.obvizo.utils.Instance;
import com.obvizo.v2.utils.NAppUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 新的聊天记录（环信版本）
 */
public class EasemobMainFragmentChat extends Fragment{
	
	private ListView chat_record_list;
	private TextView title_textview_iv;
	private EasemobRecentChatAdapter adapter;
	private FinalDb db;
	/**
	 * Raw SDK conversations behind the list; refresh clears it before reloading so entries are not
	 * appended twice.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * Rows handed to the adapter; fillData clears and refills this same instance, and refresh then
	 * calls notifyDataSetChanged instead of creating a new adapter.
	 */
	private List<ChatHistoryEntity> chatList = new ArrayList<ChatHistoryEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_tab_03, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		EBCache.EB_CHAT_RECENT.register(this);
		EBCache.EB_CHAT_NOTI.register(this);
		EBCache.EB_HTTP.register(this);
		// Must run before loadHxData, which sets the adapter and listeners on chat_record_list and
		// would hit a null list view otherwise.
		initView();
		
		db = FinalDb.create(getActivity(), "carloongchat.db", false, 38, null);
		
		loadHxData();
	}
	
	/**
	 * 加载环信聊天记录
	 */
	public void loadHxData(){
		// 获取有聊天记录的会话，包括陌生人
		conversationList.addAll(loadConversationsWithRecentChat());
		
		// 填充显示数据
		fillData(conversationList);
		
		adapter = new EasemobRecentChatAdapter(getActivity(), 1, chatList);
		chat_record_list.setAdapter(adapter);
		
		// Read once here so the click handler does not look up the resource on each tap.
		final String cantChatWithYourselfTip = getResources().getString(R.string.Cant_chat_with_yourself);
		chat_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatHistoryEntity historyEntity = adapter.getItem(position);
				EMConversation conversation = historyEntity.getEmConversation();
				String username = conversation.getUserName();
				// A conversation whose id equals the logged-in user's own name only shows a toast
				// and opens no chat screen.
				if (username.equals(ObviZoApplication.getInstance().getUserName()))
					Toast.makeText(getActivity(), cantChatWithYourselfTip, Toast.LENGTH_SHORT).show();
				else {
					// 进入聊天页面
					Intent intent = new Intent(getActivity(), com.easemob.chatuidemo.activity.ChatActivity.class);
					// Group conversations pass chatType 2 and the id as groupId; one-to-one chats
					// pass userId plus the friend's UserInfo serialized to JSON with Gson.
					if (conversation.isGroup()) {
						//群聊
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", username);
					}else {
						//单聊
						intent.putExtra("userId", username);
						intent.putExtra("remoteUserInfo",Instance.gson.toJson(historyEntity.getUserInfo()));
					}
					startActivity(intent);
				}
			}
		});
		
		// 注册上下文菜单
		registerForContextMenu(chat_record_list);
	}

	/***
	 * 填充显示数据
	 */
	private void fillData(List<EMConversation> emConversationList) {
		// Cleared first so repeated calls rebuild the rows instead of adding to them.
		if (chatList.size() > 0)
			chatList.clear();
		if (emConversationList.size() > 0) {
			for (EMConversation conversation : emConversationList) {
				// The chat id with the CHAT_EASEMOB_ID part removed is the key used to look up the
				// friend's stored profile.
				UserInfo userInfo = CoreService.getDBH().getFriendsInfo(conversation.getUserName().replace(ObviZoApplication.CHAT_EASEMOB_ID, ""));
				chatList.add(new ChatHistoryEntity(userInfo, conversation));
			}
		}
	}

	public void initView(){
		// Views are found through the activity, so this only works after the fragment's layout is
		// attached, which holds by onActivityCreated.
		chat_record_list = (ListView)getActivity().findViewById(R.id.chat_record_list);
		title_textview_iv = (TextView)getActivity().findViewById(R.id.title_textview_iv);
		NAppUtils.setFontStyle(getActivity(), title_textview_iv, 3);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after the first load, so the list is rebuilt each time the fragment
		// comes back to the foreground.
		refresh();
	}
	
	@Override
	public void onDestroyView() {
		// Undoes the three registrations made in onActivityCreated so the buses stop delivering to
		// a fragment without views.
		EBCache.EB_CHAT_RECENT.unregister(this);
		EBCache.EB_CHAT_NOTI.unregister(this);
		EBCache.EB_HTTP.unregister(this);
		super.onDestroyView();
	}
	
	/**
	 * A CreBM or ChatMsg event posted on a registered bus rebuilds the list.
	 */
	protected void onEventMainThread(CreBM cre) {
		refresh();
	}
	
	public void onEventMainThread(ChatMsg notif){
		refresh();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// 长按会话：删除
		menu.add(0, R.id.delete_message, 0, "删除该聊天");
	}

	@Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.delete_message) {
        	// The row comes from the context-menu info, which is available because the ListView
        	// was registered for context menus in loadHxData.
        	EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).getEmConversation();
            // 删除此会话
        	EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
        	InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
        	inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
        	// Removed from the adapter directly, so the list updates without reloading all
        	// conversations.
        	adapter.remove(adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position));
        	adapter.notifyDataSetChanged();
        	
        	((MainActivityNew)getActivity()).updateUnreadLabel();
        } else {
            // Other menu items are passed on to the default handling, and its return value is
            // returned unchanged.
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }
	
	public void refresh() {
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		
		fillData(conversationList);
		
		// Guards calls that arrive before loadHxData has created the adapter; chatList is still
		// refilled in that case.
		if(null != adapter)
	        adapter.notifyDataSetChanged();
	}
	
	/**
     * 获取所有有聊天记录的EMConversation
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        
        List<EMConversation> list = new ArrayList<EMConversation>();
        for(EMConversation conversation:conversations.values()){
        	// Conversations with no messages are skipped, which also ensures getLastMessage has a
        	// message to return in the sort below.
        	if(conversation.getAllMessages().size() != 0){
        		list.add(conversation);
        	}
        }
        
        // 排序
        sortConversationByLastChatTime(list);
        
        return list;
    }
    
    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
    	// Sorts newest first: with con1 at time 100 and con2 at time 200, con2 is greater, so
    	// compare returns 1 and con2 is placed before con1.
    	Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {
                
            	EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
            	if(con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()){
            		return 0;
            	}else if(con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()){
            		return 1;
            	}else{
            		return -1;
            	}
            	
            }

        });
    }
    
	/**
	 * 重新显示时刷新界面
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden-to-shown changes reload the list; hiding does nothing.
		if(!hidden){
			refresh();
		}
	}
}
